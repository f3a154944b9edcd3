/*
 * Builds a two-button payment dialog from a custom layout with a background image chosen by the
 * caller. The builder only stores values. create() inflates the layout, applies the image, text
 * and listeners, and returns the dialog without showing it.
 */
package com.jalrotix.SXS.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;

@SuppressLint("NewApi")
public class PayDialog extends Dialog{
		public PayDialog(Context context, int theme) {
			super(context, theme);
		}

/**
 * The setters may be called in any order, and the last value set wins.
 */
public static class PayDialogBuilder {
	private Context context;
	private String leftText, rightText, message;
	private Button leftButton, rightButton;
	private OnClickListener leftListener, rightListener;
	/**
	 * This stays 0 unless setBackgroundRes is called, and setBackgroundResource(0) leaves the
	 * image view with no background.
	 */
	private int backgroundRes;

	public PayDialogBuilder(Context context) {
		this.context = context;
	}

	public PayDialogBuilder setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
		return this;
	}
	
	public PayDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public PayDialogBuilder setLeftButton(String text, OnClickListener listener) {
		this.leftText = text;
		this.leftListener = listener;
		return this;
	}

	public PayDialogBuilder setRightButton(String text, OnClickListener listener) {
		this.rightText = text;
		this.rightListener = listener;
		return this;
	}

	public PayDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final PayDialog dialog = new PayDialog(context, R.style.customPayDialogStyle);
		// Taps outside the window do not close it.
		dialog.setCanceledOnTouchOutside(false);
		View layout = inflater.inflate(R.layout.custom_pay_dialog, null);
		leftButton = (Button) layout.findViewById(R.id.left_btn_double_dialog);
		rightButton = (Button) layout.findViewById(R.id.right_btn_double_dialog);
		// add the custom view to the dialog
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// set the background png
		layout.findViewById(R.id.pay_popup_img).setBackgroundResource(backgroundRes);
		// set the left button
		final Button button = (Button) layout.findViewById(R.id.left_btn_double_dialog);
		button.setText(leftText);
		// Both listeners must be set before the user clicks, because they are called without a
		// null check. Left reports BUTTON2 and right reports BUTTON1, so a shared listener can
		// tell them apart.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				leftListener.onClick(dialog, Dialog.BUTTON2);
			}
		});
		// set the right button
		final Button button2 = (Button) layout.findViewById(R.id.right_btn_double_dialog);
		button2.setText(rightText);
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rightListener.onClick(dialog, Dialog.BUTTON1);
			}
		});

		// set the message
		if (message != null) {
			((TextView) layout.findViewById(R.id.custom_double_dialog_message))
			.setText(message);
		}
		// set the content view
		dialog.setContentView(layout);
		// The caller must show the returned dialog.
		return dialog;
	}
}
}
