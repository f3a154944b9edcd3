/*
 * Builds a two-button dialog from a custom layout. The builder stores a message and the text and
 * listener for each button. create() inflates the layout, binds those values and returns the
 * dialog without showing it. Each button click goes to its own listener along with the dialog and
 * a distinct which code, so the caller decides whether to dismiss.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;

/**
 * 简单按钮弹窗
 */
public class DoubleButtonDialog extends Dialog {

	public DoubleButtonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The setters only store values, and nothing is inflated until create(). They may be called in
	 * any order, and a later call overwrites an earlier value.
	 */
	public static class DoubleButtonBuilder {
		private Context context;
		private String leftText, rightText, message;
		private Button leftButton, rightButton;
		private OnClickListener leftListener, rightListener;

		public DoubleButtonBuilder(Context context) {
			this.context = context;
		}

		public DoubleButtonBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public DoubleButtonBuilder setLeftButton(String text,
				OnClickListener listener) {
			this.leftText = text;
			this.leftListener = listener;
			return this;
		}

		public DoubleButtonBuilder setRightButton(String text,
				OnClickListener listener) {
			this.rightText = text;
			this.rightListener = listener;
			return this;
		}

		public DoubleButtonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DoubleButtonDialog dialog = new DoubleButtonDialog(context,
					R.style.customDialogStyle);
			// Taps outside the window never close it. The back key still cancels, because
			// setCancelable is left at its default.
			dialog.setCanceledOnTouchOutside(false);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The whole dialog window is drawn at 90 percent opacity.
			params.alpha = 0.9f;
			window.setAttributes(params);

			View layout = inflater.inflate(R.layout.custom_dialog, null);
			leftButton = (Button) layout
					.findViewById(R.id.left_btn_double_dialog);
			rightButton = (Button) layout
					.findViewById(R.id.right_btn_double_dialog);
			// add the custom view to the dialog
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			final Button button = (Button) layout
					.findViewById(R.id.left_btn_double_dialog);
			button.setText(leftText);
			// Both listeners must be set before the user clicks, because these handlers call them
			// without a null check. The left button reports BUTTON2 and the right reports BUTTON1,
			// so one listener shared by both can tell them apart by its which argument.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					leftListener.onClick(dialog, Dialog.BUTTON2);
				}
			});
			final Button button2 = (Button) layout
					.findViewById(R.id.right_btn_double_dialog);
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

			// The caller must call show() on the returned dialog.
			return dialog;
		}
	}
}
