/*
 * Feeds the rows of a fixed-term plan list. Each row reads the map at its position from
 * periodic_Plans.getMaps() and fills four text views and a ColorArcProgressBar. getView reuses
 * recycled views through a ViewHolder kept in the view tag, so any value not set on a call stays
 * from the row that view showed before. The map list is read again on every call, so getCount and
 * the rows follow the current contents of the shared Base_Periodic_Plans object.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ColorArcProgressBar;
import com.jalrotix.jalrotix_android_libs.Base.Base_Periodic_Plans;

import java.util.List;
import java.util.Map;

/**
 * 我的页面当期计划内部的ListView适配器
 * 
 * 
 */
public class DqplanAdapter extends BaseAdapter {
	List<Map<String, Object>> list;// 数据源
	LayoutInflater mInflater;// 布局装载器对象
	private Base_Periodic_Plans periodic_Plans;
	Context context;

	/**
	 * Keeps the plan object itself, not a copy of its maps, so later changes to it show up after
	 * the list is redrawn.
	 */
	public DqplanAdapter(Base_Periodic_Plans periodic_Plans, Context context) {
		this.periodic_Plans = periodic_Plans;
		this.context = context;
		mInflater = LayoutInflater.from(context); // 给mInflater初始化内容
	}

	@Override
	public int getCount() {
		// A null periodic_Plans or a null map list throws here, on the first layout pass.
		return periodic_Plans.getMaps().size();
	}

	@Override
	public Object getItem(int position) {
		return periodic_Plans.getMaps().get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder is stored as the tag for later reuse.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.dqplanadapter, null);
			holder = new ViewHolder();

			holder.already_gains_text = (TextView) convertView
					.findViewById(R.id.already_gains_text);
			holder.regular_date_text = (TextView) convertView
					.findViewById(R.id.regular_date_text);
			holder.investment_amount_text = (TextView) convertView
					.findViewById(R.id.investment_amount_text);
			holder.regular_item_number = (TextView) convertView
					.findViewById(R.id.regular_item_number);

			holder.regular_progressBar = (ColorArcProgressBar) convertView
					.findViewById(R.id.regular_progressBar);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.regular_item_number.setText("项目编号:"
				+ periodic_Plans.getMaps().get(position).get("deal_no"));
		// "".equals(null) is false, so this first test never throws; a null or empty accrual then
		// shows "0" instead of blank text.
		if (!"".equals(periodic_Plans.getMaps().get(position).get("accrual"))
				&& null != periodic_Plans.getMaps().get(position)
						.get("accrual")) {
			holder.already_gains_text.setText(periodic_Plans.getMaps()
					.get(position).get("accrual"));
		} else
			holder.already_gains_text.setText("0");

		holder.investment_amount_text.setText(periodic_Plans.getMaps()
				.get(position).get("in_money"));
		// A null or empty in_date clears the date view's text.
		if (!"".equals(periodic_Plans.getMaps().get(position).get("in_date"))
				&& null != periodic_Plans.getMaps().get(position)
						.get("in_date"))
			holder.regular_date_text.setText(periodic_Plans.getMaps()
					.get(position).get("in_date"));
		else
			holder.regular_date_text.setText("");

		// parseInt throws a NumberFormatException for a null or non-numeric state. States 0, 1 and
		// 2 choose a title; any other value leaves the title a recycled view already had, for
		// example "收益中" from an earlier state-1 row.
		switch (Integer.parseInt(periodic_Plans.getMaps().get(position)
				.get("state"))) {
		case 0:
			holder.regular_progressBar.setTitle("投资中");
			break;
		case 1:
			holder.regular_progressBar.setTitle("收益中");
			break;
		case 2:
			holder.regular_progressBar.setTitle("已结束");
			break;
		default:
			break;
		}
		holder.regular_progressBar.setIsNeedTitle(true);
		holder.regular_progressBar.setIsNeedUnit(true);
		holder.regular_progressBar.setHintSize(10);
		// "bfb" is shown as the unit text beside the arc; the cast expects it to be a String.
		holder.regular_progressBar.setUnit((String) periodic_Plans.getMaps()
				.get(position).get("bfb"));
		// The same "progress" string is passed as both arguments of setProgressValues.
		String string = (String) periodic_Plans.getMaps().get(position).get("progress");
		holder.regular_progressBar.setProgressValues(string, string);
		
		

		return convertView;
	}

	public final class ViewHolder {

		public TextView already_gains_text, investment_amount_text,
				regular_item_number, regular_date_text;
		public ColorArcProgressBar regular_progressBar;
	}
}
