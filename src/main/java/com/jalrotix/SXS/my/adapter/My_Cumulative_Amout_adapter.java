package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import java.util.List;
import java.util.Map;

/**
 * 累计收益列表：每行一个产品（Id 1 活期、2 定期），显示名称、累计投资和累计收益
 */
public class My_Cumulative_Amout_adapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public My_Cumulative_Amout_adapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cumulative_amout, null);
		}
		Map<String, String> map = list.get(position);
		((ImageView) convertView.findViewById(R.id.item_cumulative_amount_imaIcon))
				.setImageResource("2".equals(map.get("Id")) ? R.drawable.sxs_icon_ding : R.drawable.sxs_icon_huoqi);
		((TextView) convertView.findViewById(R.id.item_cumulative_amount_tvName)).setText(map.get("name"));
		((TextView) convertView.findViewById(R.id.item_cumulative_amount_tvInvestmentName)).setText("累计投资");
		((TextView) convertView.findViewById(R.id.item_cumulative_amount_tvInvestment)).setText(map.get("investment"));
		((TextView) convertView.findViewById(R.id.item_cumulative_amount_tvAmountName)).setText("累计收益");
		((TextView) convertView.findViewById(R.id.item_cumulative_amount_tvAmount)).setText(map.get("profit"));
		return convertView;
	}
}
