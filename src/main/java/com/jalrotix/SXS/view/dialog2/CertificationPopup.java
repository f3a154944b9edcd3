/*
 * Builds a full-screen popup from the certification layout, shows it centred over a given anchor
 * view, and keeps it in a field so dismissPopup can close it later. Both text views in the layout
 * get the caller's click listener. Each call to showCertification replaces the stored popup, so
 * dismissPopup only reaches the most recent one. Before the first show, dismissPopup does nothing
 * and returns null.
 */
package com.jalrotix.SXS.view.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class CertificationPopup {
	private PopupWindow popupWindow;
	
	/**dismiss Popup*/
	public PopupWindow dismissPopup(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Returns the stored popup whether or not it was showing, and null if none was ever shown.
		return popupWindow;
	}
	
	/**
	 * Certification Popup
	 * @param context
	 * @param v anchor view
	 * @param clickListener listener for the popup buttons
	 * @return the shown popup
	 */
	public PopupWindow showCertification(Context context,View v,OnClickListener clickListener){
		LayoutInflater inflater = LayoutInflater.from(context);
		View popupView = inflater.inflate(R.layout.certification, null);
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		
		TextView quxiaorenzheng = (TextView) popupView.findViewById(R.id.quxiaorenzheng);
		// The cancel view is hidden but still gets the listener below, so showing it again needs
		// no other change.
		quxiaorenzheng.setVisibility(View.GONE);
		TextView queding= (TextView) popupView.findViewById(R.id.quedingrenzheng);
		
		quxiaorenzheng.setOnClickListener(clickListener);
		queding.setOnClickListener(clickListener);
		
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// 设置允许在外点击消失
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// ARGB colour with partial alpha and zero RGB, drawn behind the inflated layout across the
		// whole window.
		ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(colorDrawable);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		return popupWindow;
	}
}
