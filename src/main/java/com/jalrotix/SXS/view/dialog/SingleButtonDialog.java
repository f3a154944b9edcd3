/*
 * Builds a standard dialog, centred on the screen, with a title, up to three message lines and an
 * optional confirm button from a custom layout. The builder stores values. create() inflates the
 * layout and fills each message view only when its text was set. It wires the button to the
 * caller's listener with the dialog and BUTTON1, then returns the dialog unshown.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;

/**
 * 标准弹窗
 */
public class SingleButtonDialog extends Dialog {

	public SingleButtonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * setTitle, setMessage1 and setConfirmButton return the builder for chaining. setMessage2 and
	 * setMessage3 return nothing and must be called as separate statements.
	 */
	public static class SingleButtonBuilder {
		private Context context;
		private String confirmText, title, message1, message2, message3;// 1-3为内容
		private Button confirmButton;

		private OnClickListener confirmListener;

		public SingleButtonBuilder(Context context) {
			this.context = context;
		}

		public SingleButtonBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public SingleButtonBuilder setMessage1(String message) {
			this.message1 = message;
			return this;
		}

		/**
		 * This setter returns void, so it cannot be used in a setter chain.
		 */
		public void setMessage2(String message2) {
			this.message2 = message2;
 		}

		public void setMessage3(String message3) {
			this.message3 = message3;
		}

		public SingleButtonBuilder setConfirmButton(String text,
				OnClickListener listener) {
			this.confirmText = text;
			this.confirmListener = listener;
			return this;
		}

		public SingleButtonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final SingleButtonDialog dialog = new SingleButtonDialog(context,
					R.style.customPayDialogStyle);
			// Taps outside the window do not close it.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(layoutParams);

			View layout = inflater.inflate(R.layout.custom_my_dialog, null);
			confirmButton = (Button) layout
					.findViewById(R.id.confirm_btn_single_dialog);
			// add the custom view to the dialog
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			((TextView) layout.findViewById(R.id.custom_single_dialog_title))
					.setText(title);
			// Each line is filled only when it was set. For example, setting message1 and message3
			// leaves the second view with its inflated text.
			if (message1 != null) {
				((TextView) layout.findViewById(R.id.custom_single_dialog_message1))
						.setText(message1);
			}
			if (message2 != null) {
				((TextView) layout.findViewById(R.id.custom_single_dialog_message2))
						.setText(message2);
			}
			if (message3 != null) {
				((TextView) layout.findViewById(R.id.custom_single_dialog_message3))
						.setText(message3);
			}

			// set the confirm button
			if (confirmText != null) {
				((Button) layout.findViewById(R.id.confirm_btn_single_dialog))
						.setText(confirmText);
				// Without confirmText the button is hidden. With confirmText but no listener, the
				// button shows without a listener from this builder.
				if (confirmListener != null) {
					layout.findViewById(R.id.confirm_btn_single_dialog)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									confirmListener.onClick(dialog,
											Dialog.BUTTON1);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.confirm_btn_single_dialog)
						.setVisibility(View.GONE);
			}

			// set the content view
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
