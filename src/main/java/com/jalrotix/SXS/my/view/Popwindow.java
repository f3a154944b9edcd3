package com.jalrotix.SXS.my.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;

/**
 * 全屏的提示弹框（布局 certification）：popwin 提示去实名认证，pop 显示标题和提示语；
 * 两个按钮 quxiaorenzheng / quedingrenzheng 的点击交给调用者
 */
public class Popwindow {
	private PopupWindow popupWindow;

	/**
	 * 实名认证提示
	 */
	public void popwin(Context context, View v, View.OnClickListener clickListener) {
		show(context, v, clickListener);
	}

	/**
	 * @param title  标题
	 * @param prompt 提示语
	 * @param cancel "1" 时显示取消按钮，否则只有确定
	 */
	public void pop(Context context, View v, View.OnClickListener clickListener, String title, String prompt,
			String cancel) {
		View popupView = show(context, v, clickListener);
		((TextView) popupView.findViewById(R.id.name)).setText(title);
		((TextView) popupView.findViewById(R.id.prompt)).setText(prompt);
		((TextView) popupView.findViewById(R.id.quedingrenzheng)).setText(R.string.sure);
		if (!"1".equals(cancel)) {
			popupView.findViewById(R.id.quxiaorenzheng).setVisibility(View.GONE);
		}
	}

	public void popDismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private View show(Context context, View v, View.OnClickListener clickListener) {
		View popupView = LayoutInflater.from(context).inflate(R.layout.certification, null);
		popupView.findViewById(R.id.quxiaorenzheng).setOnClickListener(clickListener);
		popupView.findViewById(R.id.quedingrenzheng).setOnClickListener(clickListener);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		return popupView;
	}
}
