/*
 * Lists investment projects, each a map with a deal number and an amount, and opens an
 * AnnouncementActivity when one of a row's two buttons is tapped. getView binds the texts and tags
 * each child view with its row position. The adapter itself is the buttons' click listener:
 * onClick reads that tag back to find the row, then picks the "agreement_url" or "info_url" value
 * by the tapped button's id. Both methods read the same data list, so a tag must still index a
 * valid entry when the click arrives.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;
import java.util.Map;

public class InvestmentProjectAdapter extends BaseAdapter implements
		View.OnClickListener {
	LayoutInflater inflater;
	Context context;
	List<Map<String, String>> data;
	private String no = "";

	public InvestmentProjectAdapter(Context context,
			List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InvestmentProjectHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.investmentprojectadapter, null);
			holder = new InvestmentProjectHolder();

			holder.agreeButton = (Button) view.findViewById(R.id.checkagree);
			holder.detailButton = (Button) view
					.findViewById(R.id.productdetail);

			holder.dealNoView = (TextView) view.findViewById(R.id.loan_deal_no);
			holder.moneyView = (TextView) view.findViewById(R.id.invest_money);

			view.setTag(holder);
		} else {
			holder = (InvestmentProjectHolder) view.getTag();
		}

		// Tags are rewritten on every bind because a recycled row now stands for a different
		// position. An old tag would open another entry's link.
		holder.agreeButton.setTag(position);
		holder.dealNoView.setTag(position);
		holder.detailButton.setTag(position);
		holder.moneyView.setTag(position);

		// toString is called on the "loan_deal_no" value, so a map without that key throws here.
		no = data.get(position).get("loan_deal_no").toString();
		holder.dealNoView.setText(no);

		// "invest_money" is likewise required. MoneyFormatter turns the raw amount text into the
		// displayed form.
		holder.moneyView.setText(MoneyFormatter.formatMoney(data.get(position)
				.get("invest_money").toString()));

		holder.agreeButton.setOnClickListener(this);
		holder.detailButton.setOnClickListener(this);

		return view;
	}

	class InvestmentProjectHolder {
		Button agreeButton;
		Button detailButton;
		TextView dealNoView;
		TextView moneyView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView, read back through its string form.
		int tag = Integer.parseInt(v.getTag().toString());
		Intent intent = new Intent(context, AnnouncementActivity.class);
		switch (v.getId()) {
		case R.id.checkagree:
			intent.putExtra("notice", data.get(tag).get("agreement_url"));
			// Both buttons send the URL under "notice" together with an empty "announcement"
			// extra.
			intent.putExtra("announcement", "");
			context.startActivity(intent);
			break;
		case R.id.productdetail:
			intent.putExtra("notice", data.get(tag).get("info_url"));
			intent.putExtra("announcement", "");
			context.startActivity(intent);
			break;
		// A click from a view with any other id opens nothing.
		default:
			break;
		}
	}

}
