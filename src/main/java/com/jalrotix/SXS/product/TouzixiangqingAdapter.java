package com.jalrotix.SXS.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import java.util.List;

/**
 * 支付银行卡列表：每行显示银行图标、银行名称和限额
 */
public class TouzixiangqingAdapter extends BaseAdapter {
	private List<TouziItem> list;
	private LayoutInflater inflater;

	public TouzixiangqingAdapter(Context context, List<TouziItem> list) {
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
			convertView = inflater.inflate(R.layout.touzixiangqingview, null);
		}
		TouziItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.my_bank_imageview)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.hangname)).setText(item.getHangname());
		((TextView) convertView.findViewById(R.id.my_list_xinding)).setText(item.getJine());
		return convertView;
	}
}
