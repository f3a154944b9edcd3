/*
 * Lists yesterday's income entries from a Base_yesterday_income, one row per map from getMaps(),
 * showing the amount with a "+" in front and its time. Rows are recycled through a ViewHolder tag.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_yesterday_income;

public class My_Yesterday_in_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Base_yesterday_income income;

	public My_Yesterday_in_Adapter(Context contetx,
			Base_yesterday_income income) {
		this.mInflater = LayoutInflater.from(contetx);
		this.income = income;
	}

	@Override
	public int getCount() {
		// Throws if getMaps() returns null.
		return income.getMaps().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches child views only when no recycled view is given.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_yesterday_in_adapter_item, null);
			holder = new ViewHolder();
			holder.my_day_money = (TextView) convertView
					.findViewById(R.id.my_day_money);
			holder.my_day_time = (TextView) convertView
					.findViewById(R.id.my_day_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Adds "+" before "gains": "1.23" shows as "+1.23", and a missing key shows as "+null".
		holder.my_day_money.setText("+"
				+ income.getMaps().get(position).get("gains"));
		holder.my_day_time.setText(income.getMaps().get(position).get("gtime"));
		return convertView;
	}

	public final class ViewHolder {
		// money
		public TextView my_day_money;
		// time
		public TextView my_day_time;
	}
}
