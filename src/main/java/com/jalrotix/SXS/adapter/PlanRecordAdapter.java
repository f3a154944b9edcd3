/*
 * Shows current-plan records: an icon and label for the record's state, the signed amount, the
 * join time and, for locked records, the lock time. bind asks stateText for the label, which also
 * sets the icon, then uses that label to pick the sign and style of the amount.
 */
package com.jalrotix.SXS.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.httplib.entity.CurrentPlanRecorData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.util.ConvertUtils;

import java.util.List;

public class PlanRecordAdapter extends BaseDataAdapter<CurrentPlanRecorData> {

	public PlanRecordAdapter(List<CurrentPlanRecorData> items) {
		super(R.layout.item_current_plan_record, items);
	}

	@Override
	protected ViewHolder createViewHolder(View convertView) {

		return new PlanRecordViewHolder(convertView);
	}

	@Override
	protected void bindItem(CurrentPlanRecorData item, ViewHolder holder) {
		holder.bind(item);
	}

	private class PlanRecordViewHolder extends ViewHolder {

		private TextView tvUserJoin, tvJoinTime, tvJoinMoney;
		private TextView tvLock, tvLockTime;

		private ImageView ivExit;

		public PlanRecordViewHolder(View convertView) {
			super(convertView);
		}

		/**
		 * Maps state 0 to join, 1 to earnings, 2 to exit, 3 to the failed-bid label and anything
		 * else to unknown. Only 0, 1 and 2 set an icon; for 3 and other values the icon is left as
		 * it was.
		 */
		private String stateText(CurrentPlanRecorData planRecord) {
			String state;
			switch (planRecord.getState()) {
			case 0:
				ivExit.setImageResource(R.drawable.ic_join);
				state = "加入";
				break;
			case 1:
				ivExit.setImageResource(R.drawable.ic_earnings);
				state = "收益";
				break;
			case 2:
				ivExit.setImageResource(R.drawable.ic_current_exit);
				state = "退出";
				break;
			case 3:
				state = "流标";
				break;
			default:
				state = "未知";
				break;
			}
			return state;
		}


		@Override
		public void init() {
			tvUserJoin = (TextView) findView(R.id.item_current_plan_record_tvUserJoin);
			ivExit = (ImageView) findView(R.id.item_current_plan_record_imgIcExit);
			tvJoinTime = (TextView) findView(R.id.item_current_plan_record_tvUserJoinTime);
			tvLock = (TextView) findView(R.id.item_current_plan_record_tvLock);
			tvLockTime = (TextView) findView(R.id.item_current_plan_record_tvLockTime);
			tvJoinMoney = (TextView) findView(R.id.item_current_plan_record_tvUserJoinMoney);
		}

		@Override
		public void bind(Object object) {
			CurrentPlanRecorData planRecord = (CurrentPlanRecorData) object;

			String text = stateText(planRecord);
			tvUserJoin.setText(text);

			// Exit rows show the amount in #ff0000 with a minus sign, using HTML markup; all
			// others get a plus sign, e.g. 100 becomes +100.
			if (text.equals("退出"))
				tvJoinMoney.setText(Html.fromHtml("<font color='#ff0000'>-" + planRecord.getMoney() + "</font>"));
			else
				tvJoinMoney.setText("+" + planRecord.getMoney());


			tvJoinTime.setText(planRecord.getIntime());
			// Rows whose locked value parses above 0.0 show the lock label and time; otherwise
			// both are hidden, which also clears them on recycled views.
			if (ConvertUtils.parseDouble(planRecord.getLocked()) > 0.0) {
				tvLock.setVisibility(View.VISIBLE);
				tvLockTime.setVisibility(View.VISIBLE);

				tvLockTime.setText(planRecord.getLocktime());
			} else {
				tvLock.setVisibility(View.GONE);
				tvLockTime.setVisibility(View.GONE);
			}
		}

	}
}
