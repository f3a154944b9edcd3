/*
 * Builds, without showing, the exit-investment confirmation dialog: it inflates the layout, points
 * three clickable areas at one caller listener and fills the notice with the given rate. The
 * caller tells the areas apart by view id and must show and dismiss the returned dialog itself.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalrotix.SXS.R;

/**
 * 退出投资确认对话框
 */
public class ExitInvestDialog {
	
	/**
	 * 创建退出投资确认对话框
	 * @param rate 当前年化收益率
	 */
	public static Dialog createExitInvestDialog(Context context,String rate,OnClickListener clickListener) {
		
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_second_money, null);
		
		LinearLayout dialogExitInvest = (LinearLayout) view.findViewById(R.id.dialog_sencond_money_exit);
		dialogExitInvest.setOnClickListener(clickListener);
		
		LinearLayout dialogExitInvest1 = (LinearLayout) view.findViewById(R.id.dialog_second_money_yes);
		dialogExitInvest1.setOnClickListener(clickListener);
		
		LinearLayout dialogExitInvest2 = (LinearLayout) view.findViewById(R.id.dialog_second_money_exit);
		dialogExitInvest2.setOnClickListener(clickListener);
		
		TextView dialogExitInvest3 = (TextView) view.findViewById(R.id.act_exit_invest_money_end_texts);
		// The rate is inserted as given, before a percent sign; e.g. "8.5" reads as 收益率8.5%加息.
		dialogExitInvest3.setText("退出后将不再享受当前年化\n收益率"+rate+"%加息,确认退出后,\n资金将退出到您的可用余额。");
		
		
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		
		Dialog loadingDialog = new Dialog(context);
		WindowManager.LayoutParams wl = loadingDialog.getWindow()
				.getAttributes();
		wl.width = LayoutParams.WRAP_CONTENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		loadingDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(view);
		// Not cancelable, so the back key cannot close it; only the listener's handling can.
		loadingDialog.setCancelable(false);		

		return loadingDialog;
	}
	
	
	
	
}
