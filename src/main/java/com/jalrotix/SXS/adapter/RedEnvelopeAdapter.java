/*
 * Lists red envelopes (ProduceItem) with a check box each and reports check box taps to a Handler
 * passed in by the caller. getView binds amount, name, usage text and expiry, and tags the check
 * box with its position. onClick reads that tag, computes the opposite of the item's stored
 * checked state, and sends it with the index to the handler. The adapter never writes the item's
 * checked state, so the next bind shows whatever the item then holds.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsadex.httplib.entity.ProduceItem;
import com.jalrotix.SXS.R;

import java.util.List;

/**
 * app的红包适配器
 * 
 * 
 */
public class RedEnvelopeAdapter extends BaseAdapter implements View.OnClickListener {

	LayoutInflater inflater;
	List<ProduceItem> items;
	Context context;
	Handler handler;
	RedEnvelopeHolder holder;

	/**
	 * 构造一个新的RedEnvelopeAdapter
	 * @param context
	 * @param items
	 * @param handler
	 */
	public RedEnvelopeAdapter(Context context, List<ProduceItem> items,
			Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = inflater.inflate(R.layout.redenvelope, null);
			holder = new RedEnvelopeHolder();

			holder.checkBox = (CheckBox) view.findViewById(R.id.redcheckBox);
			holder.moneyView = (TextView) view.findViewById(R.id.redmoney);
			holder.timeView = (TextView) view.findViewById(R.id.redtime);
			holder.typeView = (TextView) view.findViewById(R.id.redtype);
			holder.usedView = (TextView) view.findViewById(R.id.used);

			view.setTag(holder);
		} else {
			holder = (RedEnvelopeHolder) view.getTag();
		}

		holder.moneyView.setText(items.get(position).getMoney());
		// The box is set from the item on every bind, so a recycled box does not carry over the
		// previous row's mark.
		holder.checkBox.setChecked(items.get(position).isChecked());
		holder.checkBox.setOnClickListener(this);
		holder.checkBox.setTag(position);
		holder.typeView.setText(items.get(position).getName());
		// An empty or null usage text both fall back to the fixed default line.
		if ("".equals(items.get(position).getStas())
				|| items.get(position).getStas() == null) {
			holder.usedView.setText("可用于购买师傅化缘");
		} else {
			holder.usedView.setText(items.get(position).getStas());
		}
		holder.timeView.setText("有效期截止：" + items.get(position).getTime());
		return view;
	}

	public class RedEnvelopeHolder {

		private CheckBox checkBox;
		private TextView moneyView;
		private TextView timeView;
		private TextView typeView;
		private TextView usedView;
	}

	@Override
	public void onClick(View v) {

		// The tag is the Integer position written in getView.
		int index = Integer.parseInt(v.getTag().toString());

		switch (v.getId()) {
		case R.id.redcheckBox:

			Boolean bool = items.get(index).isChecked();
			if (bool == false) {
				bool = true;
			} else {
				bool = false;
			}

			// The message carries what 291, the new checked value in obj and the row index in
			// arg1.
			Message msg = new Message();
			msg.what = 291;
			msg.obj = bool;
			msg.arg1 = index;
			// dispatchMessage runs the handler's handling at once on the calling thread rather
			// than queuing the message.
			handler.dispatchMessage(msg);
			break;

		default:
			break;
		}

	}
}
