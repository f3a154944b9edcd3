/*
 * Lists exited investments from maps of server fields. Each recycled row view inflates the layout
 * once and keeps its six text views in a holder stored as the view's tag. getView fills that
 * holder from the map at the position: term in months, deal number, exit date, rate, formatted
 * amount invested and accrual.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;
import java.util.Map;

public class ExitMoneyListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> data;

	public ExitMoneyListAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);
		// The list is held by reference, so later changes to it show only after the caller calls
		// notifyDataSetChanged again.
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ExitMoneyViewHolder holder;
		if (null == convertView) {
			// Inflating with a null parent means the root layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.act_exit_money_list_item, null);
			holder = new ExitMoneyViewHolder();

			holder.tvMonths = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_months);
			holder.tvNums = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_nums);
			holder.tvDate = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_date);
			holder.tvEveryYear = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_everyyear);
			holder.tvToNum = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_tounum);
			holder.tvGetNum = (TextView) convertView.findViewById(R.id.act_exit_money_list_item_getnum);

			convertView.setTag(holder);
		} else {
			holder = (ExitMoneyViewHolder) convertView.getTag();
		}
		// deal_term is joined as text, so a missing key shows "null月".
		holder.tvMonths.setText(data.get(position).get("deal_term") + "月");
		// The casts here and below require deal_no, chmark and accrual to be CharSequence values;
		// any other type throws ClassCastException.
		holder.tvNums.setText((CharSequence) data.get(position).get("deal_no"));
		// Dashes in due_time become dots and the exit suffix is appended; a missing due_time
		// throws on toString.
		String dateTime= data.get(position).get("due_time").toString().replace("-", ".")+" 已退出";
		holder.tvDate.setText(dateTime);
		holder.tvEveryYear.setText((CharSequence)data.get(position).get("chmark"));
		// in_money is turned into a string first, so numeric and text values both go through
		// formatAmount.
		holder.tvToNum.setText(MoneyFormatter.formatAmount(""+data.get(position).get("in_money")));
		holder.tvGetNum.setText((CharSequence)data.get(position).get("accrual"));

		return convertView;
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById.
	 */
	static class ExitMoneyViewHolder {
		private TextView tvMonths;// 投资期限
		private TextView tvNums;// 投资编号
		private TextView tvDate;// 投资时间
		private TextView tvEveryYear;// 基准
		private TextView tvToNum;// 投资金额
		private TextView tvGetNum;// 获得收益
	}

}
