/*
 * Shows a list of JSON records as rows built from the item_yesterday_gains layout, each row
 * showing a gain amount and its time. The adapter's own bindItem does nothing, so row text is set
 * only when GainsViewHolder.bindWithPosition runs.
 */
package com.jalrotix.SXS.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class GainsAdapter extends BaseDataAdapter<JSONObject>{

	public GainsAdapter(List<JSONObject> datas) {
		super(R.layout.item_yesterday_gains, datas);
	}

	@Override
	protected ViewHolder createViewHolder(View view) {
		return new GainsViewHolder(view);
	}

	@Override
	protected void bindItem(JSONObject item, ViewHolder holder) {

	}
	
	private class GainsViewHolder extends ViewHolder{
		private TextView timeView, moneyView;
		
		public GainsViewHolder(View view) {
			super(view);
		}

		@Override
		public void init() {
			// Both views are looked up once here, so bindWithPosition can fill them without
			// searching the row again.
			timeView = (TextView) findView(R.id.item_yesterday_gains_tvTime);
			moneyView = (TextView) findView(R.id.item_yesterday_gains_tvMoney);
		}

		@Override
		public void bindWithPosition(Object item, int position) {
			JSONObject json = (JSONObject) item;
			// optString returns an empty string for a missing key, so a record without "gains"
			// shows a bare "+" rather than failing.
			moneyView.setText("+" + json.optString("gains"));
			timeView.setText(json.optString("gtime"));
		}
		
	}

}
