/*
 * Lists bank cards from a Base_List_Bank_Cards. Each row reads the map at its position, shows its
 * "name" and "edu" text, and passes its "icon" value to CustomBitmapUtils to fill the ImageView.
 * Views are reused through a ViewHolder in the tag, and one CustomBitmapUtils, made in the
 * constructor, serves every row.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.SXS.util.CustomBitmapUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_List_Bank_Cards;

import java.util.Map;

/**
 * 
 * @Describe("银行卡列表适配器")
 * @Name("My_List_Bank_Cards_Adapter.java")
 *
 */
public class My_List_Bank_Cards_Adapter extends BaseAdapter {
	private Base_List_Bank_Cards base_List_Bank_Cards;
	private LayoutInflater mInflater; // 布局装载器对象
	private Context context;
	private CustomBitmapUtils utils;

	public My_List_Bank_Cards_Adapter(Context context,
			Base_List_Bank_Cards bank_Cards) {
		this.context = context;
		this.base_List_Bank_Cards = bank_Cards;
		mInflater = LayoutInflater.from(context); // 给mInflater初始化内容
		// Created once per adapter rather than once per row, so all rows share the same instance.
		utils = new CustomBitmapUtils();
	}

	@Override
	public int getCount() {
		// Row count is read from the card map list on every call, so it follows its current size.
		return base_List_Bank_Cards.getMaps().size();
	}

	@Override
	public Object getItem(int position) {
		return base_List_Bank_Cards.getMaps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Without a recycled view a row is inflated and its holder is stored as the tag, so later
		// calls skip the findViewById lookups.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.touzixiangqingview, null);
			holder = new ViewHolder();
			holder.hangname = (TextView) convertView.findViewById(R.id.hangname);
			holder.my_list_xinding = (TextView) convertView.findViewById(R.id.my_list_xinding);
			holder.my_bank_imageview = (ImageView) convertView.findViewById(R.id.my_bank_imageview);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Appending "" turns a null icon value into the text "null" instead of passing null to
		// display.
		utils.display(holder.my_bank_imageview, base_List_Bank_Cards.getMaps().get(position).get("icon")+"");
		holder.hangname.setText(base_List_Bank_Cards.getMaps().get(position).get("name"));
		holder.my_list_xinding.setText(base_List_Bank_Cards.getMaps().get(position).get("edu"));

		return convertView;
	}

	static class ViewHolder {
		private TextView  hangname,my_list_xinding;
		private ImageView my_bank_imageview;

	}

}
