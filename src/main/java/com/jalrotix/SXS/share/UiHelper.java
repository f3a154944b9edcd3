/*
 * Static helpers for one progress dialog, one toast and a plain alert, with their state held in
 * static fields shared by every caller.
 */
package com.jalrotix.SXS.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

public class UiHelper {
	public static String openDocumentAction = "android.intent.action.OPEN_DOCUMENT";
	public static int requestCode = 19;
	private static Dialog progressDialog;
	private static Toast toast;
	private static String hexDigits = "0123456789ABCDEF";

	public static final void dismissDialog() {
		// Setting the field to null after dismissing makes a repeated call do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static final void showToast(final Activity activity,
			final String message) {
		showToast(activity, message, null);
	}

	public static final void showToast(final Activity activity,
			final String message, final String level) {
		final String tag = "w".equals(level) ? "w" : ("e".equals(level) ? "e"
				: "i");

		// The work is posted to the UI thread, so this can be called from any thread. The previous
		// toast is cancelled first, so only the newest one shows.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
					toast = null;
				}
				toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static final void showAlert(Context context, String msg, String title) {
		if (msg != null) {
			// Commas become line breaks, so "a,b" shows as two lines; a null msg shows no dialog.
			msg = msg.replace(",", "\n");
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(title).setMessage(msg)
					.setNegativeButton("知道了", null).create();
			dialog.show();
		}

	}

}
