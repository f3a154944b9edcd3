/*
 * Shows cumulative totals per account type from JSON rows, creating one holder per row view and
 * binding each item to it. Rows with Id 3 relabel both value lines and recolor the first value.
 * Every other row restores the labels and color captured from the layout when the holder was
 * built, so a recycled view does not keep an Id 3 look.
 */
package com.jalrotix.SXS.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class CumulativeAmountAdapter extends BaseDataAdapter<JSONObject> {

	public CumulativeAmountAdapter(List<JSONObject> items) {
		super(R.layout.item_cumulative_amout, items);
	}

	@Override
	protected ViewHolder createViewHolder(View convertView) {
		return new CumulativeViewHolder(convertView);
	}

	@Override
	protected void bindItem(JSONObject item, ViewHolder holder) {
		holder.bind(item);
	}

	private class CumulativeViewHolder extends ViewHolder {

		private ImageView ivIcon;
		private TextView tvName, tvInvestmentName, tvInvestment, tvAmountName, tvAmount;
		private CharSequence defaultInvestmentName, defaultAmountName;
		private ColorStateList defaultInvestmentColor;

		public CumulativeViewHolder(View convertView) {
			super(convertView);
		}

		@Override
		public void init() {
			ivIcon = (ImageView) findView(R.id.item_cumulative_amount_imaIcon);
			tvName = (TextView) findView(R.id.item_cumulative_amount_tvName);
			// investment-account-book
			tvInvestment = (TextView) findView(R.id.item_cumulative_amount_tvInvestment);
			// Income-account-book
			tvAmount = (TextView) findView(R.id.item_cumulative_amount_tvAmount);
			// investment-name
			tvInvestmentName = (TextView) findView(R.id.item_cumulative_amount_tvInvestmentName);
			// income_name
			tvAmountName = (TextView) findView(R.id.item_cumulative_amount_tvAmountName);
			// Captures the layout's original labels and text color once, before any bind changes
			// them, so bind can restore them later.
			defaultInvestmentName = tvInvestmentName.getText();
			defaultAmountName = tvAmountName.getText();
			defaultInvestmentColor = tvInvestment.getTextColors();

		}

		@Override
		public void bind(Object object) {
			JSONObject obj = (JSONObject) object;

			// Ids 1 and 2 only choose an icon and then fall through to the shared text below; an
			// Id other than 1, 2 or 3 sets no icon.
			if (obj.optString("Id").equals("1")) {
				ivIcon.setImageResource(R.drawable.sxs_icon_huoqi);
			} else if (obj.optString("Id").equals("2")) {
				ivIcon.setImageResource(R.drawable.sxs_icon_ding);
			} else if (obj.optString("Id").equals("3")) {
				// Id 3 shows lucky_money and rebate under its own labels and returns early, so the
				// defaults below are not restored.
				ivIcon.setImageResource(R.drawable.sxs_reward_platform);
				tvName.setText(obj.optString("name"));
				tvInvestmentName.setText("红包累计使用金额");
				tvInvestment.setText(obj.optString("lucky_money"));
				tvInvestment.setTextColor(Color.parseColor("#e62f2f"));
				tvAmountName.setText("返利累计获取金额");
				tvAmount.setText(obj.optString("rebate"));
				return;
			}
			// Undoes labels and color that an earlier Id 3 row may have left on this recycled
			// view.
			tvInvestmentName.setText(defaultInvestmentName);
			tvAmountName.setText(defaultAmountName);
			tvInvestment.setTextColor(defaultInvestmentColor);
			// optString returns an empty string for a missing key, so absent fields show blank.
			tvName.setText(obj.optString("name"));
			tvInvestment.setText(obj.optString("investment"));
			tvAmount.setText(obj.optString("profit"));
		}

	}
}
