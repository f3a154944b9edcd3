/*
 * Renders account flow records from JSON rows: the signed amount, the balance after the change,
 * the action type and the time. The holder fills its row in bindWithPosition, and this adapter's
 * bindItem is left empty.
 */
package com.jalrotix.SXS.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;

import org.json.JSONObject;

public class FlowRecordAdapter extends BaseDataAdapter<JSONObject> {

	public FlowRecordAdapter(List<JSONObject> items) {
		super(R.layout.item_flow_record, items);
	}

	@Override
	protected ViewHolder createViewHolder(View convertView) {
		return new FlowRecordViewHolder(convertView);
	}

	@Override
	protected void bindItem(JSONObject item, ViewHolder holder) {
	}

	private class FlowRecordViewHolder extends ViewHolder {

		private TextView tvAmount, tvBalance, tvActionType, tvActionDate;

		public FlowRecordViewHolder(View convertView) {
			super(convertView);
		}

		@Override
		public void init() {
			tvAmount = (TextView) findView(R.id.item_flow_record_tvAmountMoney);
			tvBalance = (TextView) findView(R.id.item_flow_record_tvAccountBalance);
			tvActionType = (TextView) findView(R.id.item_flow_record_tvActionType);
			tvActionDate = (TextView) findView(R.id.item_flow_record_tvActionDate);
		}

		@Override
		public void bindWithPosition(Object object, int position) {
			JSONObject obj = (JSONObject)object;
				
			String setMoney = obj.optString("set_money");
			
			// A set_money that contains "+" is shown with "+" placed before the formatted value;
			// other values are shown formatted as they are.
			if(setMoney.contains("+")){
				tvAmount.setText("+"+MoneyFormatter.format(setMoney));
			}else{
				tvAmount.setText(MoneyFormatter.format(setMoney));
			}
			tvBalance.setText(MoneyFormatter.format(obj.optString("last_money")));
			
			String state = obj.optString("state");
			// The color is picked by substrings of state. Investment, withdrawal and reinvestment
			// states use #ff524f; recharge, exit, recovery and any other state use #53ba61.
			if(state.contains("投资")||state.contains("提现")||state.contains("续投")){
				tvAmount.setTextColor(Color.parseColor("#ff524f"));
			}else if(state.contains("充值")||state.contains("退出")||state.contains("回收")){
				tvAmount.setTextColor(Color.parseColor("#53ba61"));
			}else{
				tvAmount.setTextColor(Color.parseColor("#53ba61"));
			}
			
			// optString yields an empty string for a missing state or logtime.
			tvActionType.setText(obj.optString("state"));
			tvActionDate.setText(obj.optString("logtime"));
		}
	}
}
