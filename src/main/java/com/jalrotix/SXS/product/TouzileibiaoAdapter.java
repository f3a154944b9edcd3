package com.jalrotix.SXS.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 投资记录列表：每行显示投资人，以及投资金额和投资时间
 */
public class TouzileibiaoAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;

	public TouzileibiaoAdapter(List<Map<String, String>> list, Context context) {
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
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		Map<String, String> map = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(map.get("invest_user"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(map.get("in_money") + "元　" + map.get("in_date"));
		return convertView;
	}
}
