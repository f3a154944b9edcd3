/*
 * Lists fund-flow records from a Base_Capital_Flow. Each row reads the map at its position for the
 * signed amount, the balance after it, the state text and the log time. getView reuses views
 * through a ViewHolder in the tag and colours the amount by its sign character.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Capital_Flow;
import com.jalrotix.jalrotix_android_libs.Base.Base_Notice_List;

import java.util.Map;

/**
 * 
 * @Describe("资金流水记录")
 * @Name("My_Fund_Flow_Record_Adapter.java")
 *
 */
public class My_Fund_Flow_Record_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Base_Notice_List notice_List;
	private Base_Capital_Flow base_Capital_Flow;
	private Context context;

	public My_Fund_Flow_Record_Adapter(Context context,
			Base_Capital_Flow base_Capital_Flow) {
		mInflater = LayoutInflater.from(context);
		this.base_Capital_Flow = base_Capital_Flow;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Row count is read from the map list on each call, so it follows the current contents of
		// base_Capital_Flow.
		return base_Capital_Flow.getMaps().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record map that getView reads.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_fund_flow_record_adapter_item, null);
			holder = new ViewHolder();
			holder.amount_money_text = (TextView) convertView
					.findViewById(R.id.amount_money_text);
			holder.balance_text = (TextView) convertView
					.findViewById(R.id.balance_text);
			holder.t_c_y_h_t_text = (TextView) convertView
					.findViewById(R.id.t_c_y_h_t_text);
			holder.day_text = (TextView) convertView
					.findViewById(R.id.day_text);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// toString() throws a NullPointerException when a record has no "set_money".
		String set_money = base_Capital_Flow.getMaps().get(position)
				.get("set_money").toString();
		// "+" is checked first, so a value holding both signs is red. A value with neither sign
		// keeps the colour of the recycled view; a view that showed "+100" in red and is reused
		// for "100" stays red.
		if (set_money.contains("+")) {
			holder.amount_money_text.setTextColor(Color.rgb(230, 47, 47));
		} else if (set_money.contains("-")) {
			holder.amount_money_text.setTextColor(Color.rgb(0, 0, 0));
		}
		holder.amount_money_text.setText(set_money);
		holder.balance_text.setText(base_Capital_Flow.getMaps().get(position)
				.get("last_money"));
		holder.t_c_y_h_t_text.setText(base_Capital_Flow.getMaps().get(position)
				.get("state"));
		holder.day_text.setText(base_Capital_Flow.getMaps().get(position)
				.get("logtime"));
		return convertView;
	}

	public final class ViewHolder {
		public TextView amount_money_text, balance_text, t_c_y_h_t_text,
				day_text;

	}

}
