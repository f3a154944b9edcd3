/*
 * Lists the current user's red packets, either the used ones or the unused ones depending on
 * isUsed. MidLoader.fetchMid runs on view creation and again in markVisible with this fragment as
 * listener, and onResult loads the list only when the result reads "true". The request tag
 * includes isUsed, so each instance accepts only its own response. success splits the summary text
 * into two totals, fills the adapter and shows either the list layout or the empty layout.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.RedPacket;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.RedPacketAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RedPacketFragment extends BaseFragment implements ActionListener, HttpCallback {
	private ListView listView;
	private RedPacketAdapter adapter;
	private TextView unusedText, usedText;
	private LinearLayout hasDataLayout, noDataLayout;
	/**
	 * The default is false, so the no-argument constructor gives the unused list.
	 */
	private boolean isUsed = false;

	public RedPacketFragment() {
	}

	public RedPacketFragment(boolean isUsed) {
		this.isUsed = isUsed;
	}

	private void loadRedPacketList() {
		showLoading();
		// The "usered" key is sent as "1" for used packets and "0" for unused ones.
		AppHelper.getInstance().postRequest(getActivity(), "taskRedPacketList" + isUsed, 0, "", this,
				ApiUrls.user27Url, RedPacket.class, new String[]{"user_id", "usered"}, new
				String[]{"" + PrefsUtils.get(getActivity(), "id", ""), isUsed == true ? "1" : "0"});
	}

	@Override
	public void onResult(Object result) {
		// Concatenating with an empty string turns null into "null", so a null result never starts
		// a load, while Boolean.TRUE or the string "true" does.
		if ("true".equals(result + ""))
			loadRedPacketList();
	}

	@Override
	public void markVisible() {
		MidLoader.fetchMid(getContext(), this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_red_packet;
	}

	@Override
	protected void initView() {

		unusedText = (TextView) findView(R.id.frg_red_packet_tvUnused);
		usedText = (TextView) findView(R.id.frg_red_packet_tvUsed);
		listView = (ListView) findView(R.id.frg_red_packet_lvData);
		hasDataLayout = (LinearLayout) findView(R.id.frg_red_packet_llRedPacket);
		noDataLayout = (LinearLayout) findView(R.id.frg_red_packet_llNotRedPacket);
		// The empty layout shows until a successful response with items switches to the list.
		hasDataLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		// The unused total is hidden on the used-packets list.
		if(isUsed) {
			unusedText.setVisibility(View.GONE);
		} else
			unusedText.setVisibility(View.VISIBLE);
		adapter = new RedPacketAdapter(new ArrayList<>(), isUsed);
		listView.setAdapter(adapter);

		unusedText.setText("还有1000000万未使用");
		usedText.setText("已使用1000000万");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MidLoader.fetchMid(getContext(), this);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onFailure(String tag, String message, HttpEntity result) {
		hideLoading();
		ToastUtils.showToast(getActivity(), message);
	}

	@Override
	public void success(String tag, String message, HttpEntity result) {
		hideLoading();
		// Processing stops if handleResponse returns true or if the result is flagged to remind
		// the customer.
		if (handleResponse(result, true))
			return;
		if (result.isRemindCustomer())
			return;
		if (("taskRedPacketList" + isUsed).equals(tag)) {
			if (result.getObject() == null)
				return;
			RedPacket data = (RedPacket) result.getObject();
			String s = data.getShuoming();
			String[] ss;
			// When the summary contains the marker, the first piece without its last character
			// goes to unusedText and the second piece without its first character goes to
			// usedText, both through MoneyFormatter. Otherwise the whole text goes to usedText.
			if (s.contains("[n]")) {
				ss = s.split("[n]");
				unusedText.setText(MoneyFormatter.format(ss[0].subSequence(0, ss[0].length() - 1) + ""));
				usedText.setText(MoneyFormatter.format(ss[1].substring(1, ss[1].length())));
			} else {
				usedText.setText(s);
			}
			if (data != null) {
				adapter.setItems(data.getData());
				// The adapter count after setItems decides which layout shows, so an empty data
				// list brings back the empty layout.
				if (adapter.getCount() != 0) {
					hasDataLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				} else {
					hasDataLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
