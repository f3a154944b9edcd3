/*
 * Shows red packets from a Base_Red_User_List, one row per map in getList(). Each row's integer
 * "state" picks one of four looks (0 active, 1 frozen, 2 used, 3 expired), setting backgrounds,
 * which views show and their text. Rows are recycled through a ViewHolder, so each state branch
 * sets every view that another branch may have changed. A second pair of setter methods can swap
 * the inflater and context or store a string and list for later use.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Red_User_List;

import java.util.List;
import java.util.Map;

public class My_Red_Packets_adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The data source for getCount and getView; only the constructor sets it.
	 */
	private Base_Red_User_List base_Red_User_List;
	private Context context;
	private String string = "";
	/**
	 * Set only by the first getRed_Packets_adapter overload; getView reads base_Red_User_List
	 * instead.
	 */
	private List<Map<String, String>> list;

	public My_Red_Packets_adapter(Context context,
			Base_Red_User_List base_Red_User_List) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.base_Red_User_List = base_Red_User_List;
	}

	public void getRed_Packets_adapter(String string,
			List<Map<String, String>> list) {
		this.list = list;
		this.string = string;
	}

	/**
	 * Replaces the inflater and context but keeps the current base_Red_User_List; the list
	 * argument is not stored.
	 */
	public void getRed_Packets_adapter(Context context,
			Base_Red_User_List base_Red_User_List) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public int getCount() {
		// Gives 0 when getList() is null or empty, so the view draws no rows and getView is never
		// asked for one.
		return (base_Red_User_List.getList() != null && base_Red_User_List
				.getList().size() > 0) ? base_Red_User_List.getList().size()
				: 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_red_packets_adapter_item, null);
			holder = new ViewHolder();
			holder.my_red_packets_relative = (LinearLayout) convertView
					.findViewById(R.id.my_red_packets_relative);
			holder.my_packets_red = (TextView) convertView
					.findViewById(R.id.my_packets_red);
			holder.my_red_packets_money_text = (TextView) convertView
					.findViewById(R.id.my_red_packets_money_text);
			holder.my_red_packets_time_text = (TextView) convertView
					.findViewById(R.id.my_red_packets_time_text);
			// Saves the layout's own text colors once, at inflation, so state 0 can restore them
			// after a recycled row was grayed by states 1 or 3.
			holder.my_red_packets_time_text_colors = holder.my_red_packets_time_text
					.getTextColors();
			holder.my_red_packets_obtain = (TextView) convertView
					.findViewById(R.id.my_red_packets_obtain);
			holder.my_red_packets_use_linear = (LinearLayout) convertView
					.findViewById(R.id.my_red_packets_use_linear);
			holder.my_red_packets_time_text_use_text = (TextView) convertView
					.findViewById(R.id.my_red_packets_time_text_use_text);

			holder.my_red_packets_time_text_use_touzi = (TextView) convertView
					.findViewById(R.id.my_red_packets_time_text_use_touzi);
			holder.my_packets_red_user_button = (Button) convertView
					.findViewById(R.id.my_packets_red_user_button);
			holder.my_red_packets_imagetview = (ImageView) convertView
					.findViewById(R.id.my_red_packets_imagetview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Guards the lookup below; getCount already returns 0 for a null or empty list, so this
		// only matters if getView is called directly.
		if (base_Red_User_List.getList() != null
				&& base_Red_User_List.getList().size() > 0)

		{
			// "state" must be a decimal integer string; a null or non-numeric value makes parseInt
			// throw NumberFormatException.
			switch (Integer.parseInt(base_Red_User_List.getList().get(position)
					.get("state"))) {
			// Active packet: red backgrounds, no status button, the normal time line in its
			// original colors, and the used-details block hidden.
			case 0:

				holder.my_red_packets_relative
						.setBackgroundResource(R.drawable.my_red_packets_bonous_red);
				holder.my_red_packets_imagetview
						.setBackgroundResource(R.drawable.my_red_packets_red);

				holder.my_packets_red.setText(base_Red_User_List.getList()
						.get(position).get("name"));
				// Hidden here because states 1 to 3 make it visible on a recycled row.
				holder.my_packets_red_user_button.setVisibility(View.GONE);
				holder.my_red_packets_time_text.setVisibility(View.VISIBLE);
				holder.my_red_packets_time_text
						.setTextColor(holder.my_red_packets_time_text_colors);
				holder.my_red_packets_use_linear.setVisibility(View.GONE);
				holder.my_red_packets_time_text.setText(base_Red_User_List
						.getList().get(position).get("cantime"));
				holder.my_red_packets_money_text.setText("¥"
						+ base_Red_User_List.getList().get(position)
								.get("money"));
				holder.my_red_packets_obtain.setText(base_Red_User_List
						.getList().get(position).get("obtain_source"));
				break;
			// Frozen packet: gray backgrounds, the button shows "冻结中", and the time line is shown
			// in gray.
			case 1:
				holder.my_red_packets_relative
						.setBackgroundResource(R.drawable.my_red_packets_bonous_gray);
				holder.my_red_packets_imagetview
						.setBackgroundResource(R.drawable.my_red_packets_gray);
				holder.my_packets_red.setText(base_Red_User_List.getList()
						.get(position).get("name"));
				holder.my_packets_red_user_button.setVisibility(View.VISIBLE);
				holder.my_packets_red_user_button.setText("冻结中");
				holder.my_red_packets_time_text.setVisibility(View.VISIBLE);
				holder.my_red_packets_time_text.setTextColor(Color.GRAY);
				holder.my_red_packets_use_linear.setVisibility(View.GONE);
				holder.my_red_packets_time_text.setText(base_Red_User_List
						.getList().get(position).get("cantime"));
				holder.my_red_packets_money_text.setText("¥"
						+ base_Red_User_List.getList().get(position)
								.get("money"));
				holder.my_red_packets_obtain.setText(base_Red_User_List
						.getList().get(position).get("obtain_source"));
				break;
			// Used packet: gray backgrounds, the button shows "已使用", and the single time line is
			// swapped for the block with "cantime" and "sysm".
			case 2:
				holder.my_red_packets_relative
						.setBackgroundResource(R.drawable.my_red_packets_bonous_gray);
				holder.my_red_packets_imagetview
						.setBackgroundResource(R.drawable.my_red_packets_gray);
				holder.my_packets_red.setText(base_Red_User_List.getList()
						.get(position).get("name"));
				holder.my_packets_red_user_button.setVisibility(View.VISIBLE);
				holder.my_packets_red_user_button.setText("已使用");
				// State 2 writes "cantime" into the used-block text view, not
				// my_red_packets_time_text, since that view is hidden below.
				holder.my_red_packets_time_text_use_text
						.setText(base_Red_User_List.getList().get(position)
								.get("cantime"));
				holder.my_red_packets_time_text_use_touzi
						.setText(base_Red_User_List.getList().get(position)
								.get("sysm"));
				holder.my_red_packets_time_text.setVisibility(View.GONE);
				holder.my_red_packets_use_linear.setVisibility(View.VISIBLE);
				holder.my_red_packets_money_text.setText("¥"
						+ base_Red_User_List.getList().get(position)
								.get("money"));
				holder.my_red_packets_obtain.setText(base_Red_User_List
						.getList().get(position).get("obtain_source"));
				break;
			// Expired packet: same layout as state 1 but the button shows "已过期".
			case 3:
				holder.my_red_packets_relative
						.setBackgroundResource(R.drawable.my_red_packets_bonous_gray);
				holder.my_red_packets_imagetview
						.setBackgroundResource(R.drawable.my_red_packets_gray);
				holder.my_packets_red.setText(base_Red_User_List.getList()
						.get(position).get("name"));
				holder.my_packets_red_user_button.setVisibility(View.VISIBLE);
				holder.my_packets_red_user_button.setText("已过期");
				holder.my_red_packets_time_text.setVisibility(View.VISIBLE);
				holder.my_red_packets_time_text.setTextColor(Color.GRAY);
				holder.my_red_packets_use_linear.setVisibility(View.GONE);
				holder.my_red_packets_time_text.setText(base_Red_User_List
						.getList().get(position).get("cantime"));
				holder.my_red_packets_money_text.setText("¥"
						+ base_Red_User_List.getList().get(position)
								.get("money"));
				holder.my_red_packets_obtain.setText(base_Red_User_List
						.getList().get(position).get("obtain_source"));
				break;

			// Any other state number changes nothing, so a recycled row keeps the look and text of
			// the row it last showed.
			default:
				break;
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		private LinearLayout my_red_packets_relative, my_red_packets_use_linear;
		/** 红包名称 **/
		private TextView my_packets_red;
		/** 红包来源 **/
		private TextView my_red_packets_obtain;
		/** 使用时间 **/
		private TextView my_red_packets_time_text;
		/**
		 * Holds the colors saved at inflation, not a view; state 0 sets them back on the time
		 * text.
		 */
		private ColorStateList my_red_packets_time_text_colors;
		private TextView my_red_packets_time_text_use_text;
		private TextView my_red_packets_time_text_use_touzi;
		private Button my_packets_red_user_button;
		/** 红包金额 **/
		private TextView my_red_packets_money_text;
		private ImageView my_red_packets_imagetview;
	}
}
