/*
 * Shows entries of a regular-plan record list, one row per map, giving signed amount, a status
 * word, join time and, for some states, a lock period in days. The string "state" picks the
 * branch: "0" join, "1" earning, "2" exit, "3" failed, "10" confirming. Rows come only from the
 * list given to the second constructor; with the Base_Current_All constructor the list stays empty
 * and getCount returns 0. Callers change the list they passed in and then call update().
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Current_All;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class My_rgular_activity_adapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Stored by the first constructor but not read by getCount or getView.
	 */
	private Base_Current_All base_Current_All;
	private Context context;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public My_rgular_activity_adapter(Context context,
			Base_Current_All base_Current_All) {
		this.mInflater = LayoutInflater.from(context);
		this.base_Current_All = base_Current_All;
		this.context = context;
	}

	public My_rgular_activity_adapter(Context context,
			List<Map<String, String>> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {

		// Counts the map list only; base_Current_All does not add rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh item view is inflated every time; recycled views are not reused
		convertView = mInflater.inflate(
				R.layout.my_rgular_activity_adapter_itme, null);
		ViewHolder holder = new ViewHolder();
		holder.my_rgular_name = (TextView) convertView
				.findViewById(R.id.my_rgular_name);
		holder.my_rgular_amount = (TextView) convertView
				.findViewById(R.id.my_rgular_amount);
		holder.my_rgular_time = (TextView) convertView
				.findViewById(R.id.my_rgular_time);

		holder.jiarujine = (TextView) convertView.findViewById(R.id.jrjine);
		holder.jiarushijian = (TextView) convertView.findViewById(R.id.jrtime);
		holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);

		holder.suoding = (TextView) convertView.findViewById(R.id.suoding);
		holder.suodingqi = (TextView) convertView.findViewById(R.id.suodingqi);

		holder.icon = (ImageView) convertView.findViewById(R.id.iconi);
		convertView.setTag(holder);
		// Throws NullPointerException if a map has no "state"; any state other than the five
		// handled leaves the amount, status and icon as inflated.
		if (list.get(position).get("state").equals("0")) {
			holder.jiarujine.setText("+" + list.get(position).get("money"));
			holder.zhuangtai.setText("加入");
			holder.icon.setImageResource(R.drawable.dqjhze);
			// "locktime" must parse as an integer; for "30" the lock views appear and show "30天",
			// for "0" they stay as the layout sets them.
			if (Integer.parseInt((list.get(position).get("locktime"))) > 0) {

				holder.suoding.setVisibility(View.VISIBLE);
				holder.suodingqi.setVisibility(View.VISIBLE);
				holder.suodingqi.setText(list.get(position).get("locktime")
						+ "天");

			}
		} else if (list.get(position).get("state").equals("1")) {
			holder.jiarujine.setText("+" + list.get(position).get("money"));
			holder.zhuangtai.setText("收益");
			holder.icon.setImageResource(R.drawable.shouyizhong);

		} else if (list.get(position).get("state").equals("2")) {
			// Exit is the only state whose amount gets "-" instead of "+".
			holder.jiarujine.setText("-" + list.get(position).get("money"));
			holder.zhuangtai.setText("退出");

		} else if (list.get(position).get("state").equals("3")) {
			holder.jiarujine.setText("+" + list.get(position).get("money"));
			holder.zhuangtai.setText("流标");

		} else if (list.get(position).get("state").equals("10")) {
			holder.jiarujine.setText("+" + list.get(position).get("money"));
			holder.zhuangtai.setText("确认中");
			if (Integer.parseInt((list.get(position).get("locktime"))) > 0) {

				holder.suoding.setVisibility(View.VISIBLE);
				holder.suodingqi.setVisibility(View.VISIBLE);
				holder.suodingqi.setText(list.get(position).get("locktime")
						+ "天");

			}

		}
		// Adding "" makes a missing "intime" show as "null" instead of throwing.
		holder.jiarushijian.setText(list.get(position).get("intime") + "");

		return convertView;
	}

	public final class ViewHolder {
		private TextView my_rgular_name;
		private TextView my_rgular_amount;
		private TextView my_rgular_time;

		private TextView jiarujine;
		private TextView jiarushijian;

		private TextView zhuangtai;
		private ImageView icon;

		private TextView suoding;
		private TextView suodingqi;
	}

	/**
	 * 刷新数据
	 */
	public void update() {
		// Makes the list view read the current list again through getCount and getView.
		this.notifyDataSetChanged();
	}
}
