/*
 * Backs a list of bank-card rows with a list of string maps, one row per map. Each row view is
 * inflated once and its child views cached in a ViewHolder tag. Binding sets only the "add card"
 * button's click handler, which opens My_Cumulatie_Bank_Card; the text views are cached but given
 * no text from the maps.
 */
package com.jalrotix.SXS.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.My_Cumulatie_Bank_Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class My_Withdrawals_Activity_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor argument, so this empty list is never used; a null argument
	 * makes getCount throw.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private Context context;

	public My_Withdrawals_Activity_Adapter(Context context,
			List<Map<String, String>> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Finds the child views only for a newly inflated row and stores them in the tag for
		// reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.my_withdrawals_activity_adapter_item, null);
			holder = new ViewHolder();
			holder.my_w_ada_bank_button = (Button) convertView
					.findViewById(R.id.my_w_ada_bank_button);
			holder.my_w_ada_bank_linear = (LinearLayout) convertView
					.findViewById(R.id.my_w_ada_bank_linear);
			holder.my_w_ada_bank_textview = (TextView) convertView
					.findViewById(R.id.my_w_ada_bank_textview);
			holder.my_w_ada_bank_textview1 = (TextView) convertView
					.findViewById(R.id.my_w_ada_bank_textview1);
			holder.my_w_ada_bank_textview2 = (TextView) convertView
					.findViewById(R.id.my_w_ada_bank_textview2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 添加新的银行卡按钮 **/
		holder.my_w_ada_bank_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the screen from the adapter's context; a non-Activity context would need
				// FLAG_ACTIVITY_NEW_TASK, which is not set here.
				Intent addCard = new Intent(context, My_Cumulatie_Bank_Card.class);
				context.startActivity(addCard);
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		// 银行卡布局
		public LinearLayout my_w_ada_bank_linear;
		// 银行卡名称
		public TextView my_w_ada_bank_textview;
		// 卡号
		public TextView my_w_ada_bank_textview1;
		// 预留电话
		public TextView my_w_ada_bank_textview2;
		// 添加新的银行卡
		public Button my_w_ada_bank_button;
	}
}
