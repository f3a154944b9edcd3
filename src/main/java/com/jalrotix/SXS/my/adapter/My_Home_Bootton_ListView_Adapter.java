/*
 * Builds the menu list at the bottom of the "my" page. Each map supplies a "name" text and an
 * "imageid" drawable resource, and tapping a row's layout starts an activity chosen by row
 * position. Positions 0 to 4 open, in order, Dq_plan_record, My_Current_activity,
 * My_Fund_Flow_Record_Activity, My_Red_Packets_avtivity and My_Friends_Activity, and any other
 * position does nothing. The maps passed in must follow that order. Views are reused through a
 * ViewHolder kept in the tag.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.Dq_plan_record;
import com.jalrotix.SXS.my.My_Current_activity;
import com.jalrotix.SXS.my.My_Friends_Activity;
import com.jalrotix.SXS.my.My_Fund_Flow_Record_Activity;
import com.jalrotix.SXS.my.My_Red_Packets_avtivity;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Describe("我的页面底部ＨｏｍｅListView的Adapter")
 * @Name("My_Home_Bootton_ListView_Adapter.java")
 *
 */
public class My_Home_Bootton_ListView_Adapter extends BaseAdapter {

	private List<Map<String, Object>> maps = null;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Shared by all click listeners; it only ever holds the intent of the last click.
	 */
	private Intent intent = null;

	public My_Home_Bootton_ListView_Adapter(Context context,
			List<Map<String, Object>> maps) {
		this.context = context;
		this.maps = maps;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the click listener below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_home_button_listview_adapter_item, null);
			holder = new ViewHolder();
			holder.my_home_button_adapter_item_textview = (TextView) convertView
					.findViewById(R.id.my_home_button_adapter_item_textview);
			holder.my_home_button_adapter_item_imageview = (ImageView) convertView
					.findViewById(R.id.my_home_button_adapter_item_imageview);
			holder.my_home_button_layout = (LinearLayout) convertView
					.findViewById(R.id.my_home_button_layout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// toString() throws a NullPointerException when a map has no "name".
		holder.my_home_button_adapter_item_textview.setText(maps.get(position)
				.get("name").toString());
		// The cast expects an Integer resource id; a missing "imageid" throws a
		// NullPointerException when it is unboxed.
		holder.my_home_button_adapter_item_imageview
				.setImageResource((Integer) maps.get(position).get("imageid"));
		// A new listener is set on every bind, replacing the one a recycled view carried, so the
		// captured position always matches the row now shown.
		holder.my_home_button_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intents carry no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity;
				// startActivity from other contexts throws without that flag.
				if (position == 0) {
					intent = new Intent(context, Dq_plan_record.class);// 当期
					context.startActivity(intent);
				} else if (position == 1) {// 活期计划
					intent = new Intent(context, My_Current_activity.class);
					context.startActivity(intent);
					
				} else if (position == 2) {// 资金流水
					intent = new Intent(context,
							My_Fund_Flow_Record_Activity.class);
					context.startActivity(intent);
				} else if (position == 3) {// 我的红包
					intent = new Intent(context,
							My_Red_Packets_avtivity.class);
					context.startActivity(intent);
				}

				else if (position == 4) {// 我的朋友
					intent = new Intent(context,
							My_Friends_Activity.class);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	static class ViewHolder {
		private TextView my_home_button_adapter_item_textview;
		private ImageView my_home_button_adapter_item_imageview;
		private LinearLayout my_home_button_layout;

	}

}
