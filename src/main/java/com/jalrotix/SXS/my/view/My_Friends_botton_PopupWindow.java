/*
 * Bottom popup that offers a four-button radio group and a cancel button, and slides in with the
 * AnimBottom style over a translucent background. Each change of the checked button goes straight
 * to the listener supplied by the caller. The popup closes only through the cancel button or a tap
 * released above the panel.
 */
package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrotix.SXS.R;

public class My_Friends_botton_PopupWindow extends PopupWindow {
	private View mMenuView;

	private Button my_pop_cancel_button;
	private RadioGroup tab_group;
	private RadioButton tab_rb_1, tab_rb_2, tab_rb_3, tab_rb_4;

	@SuppressWarnings("deprecation")
	public My_Friends_botton_PopupWindow(Activity context,
			RadioGroup.OnCheckedChangeListener checkedChangeListener) {
		// init reads mMenuView, so it can run only after the layout has been inflated.
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.my_friends_botton_popupwindow,
				null);
		/**
		 * 获取控件
		 */
		init();
		// 设置按钮监听
		my_pop_cancel_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// Checking a tab does not close the popup itself; closing after a choice is left to the
		// caller's listener.
		tab_group.setOnCheckedChangeListener(checkedChangeListener);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// getY is relative to mMenuView, so if pop_layout starts 400 px down, a finger
				// lifted at y=350 closes the popup and one lifted at y=450 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including ones inside
				// the panel.
				return true;
			}
		});

	}
	private void init() {
		tab_group=(RadioGroup)mMenuView.findViewById(R.id.tab_group);
		tab_rb_1=(RadioButton)mMenuView.findViewById(R.id.tab_rb_1);
		tab_rb_2=(RadioButton)mMenuView.findViewById(R.id.tab_rb_2);
		tab_rb_3=(RadioButton)mMenuView.findViewById(R.id.tab_rb_3);
		tab_rb_4=(RadioButton)mMenuView.findViewById(R.id.tab_rb_4);
		my_pop_cancel_button=(Button)mMenuView.findViewById(R.id.my_pop_cancel_button);
	}

}
