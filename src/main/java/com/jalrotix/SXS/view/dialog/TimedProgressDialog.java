/*
 * Progress dialog that shows and dismisses only while its activity is not finishing, and closes
 * itself after the HTTP timeout.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.lorsadex.httplib.config.HttpConfig;
import com.jalrotix.SXS.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 超时后自动关闭的 ProgressDialog
 */

@SuppressWarnings("deprecation")
public class TimedProgressDialog extends ProgressDialog {

	private Activity activity = null;

	public TimedProgressDialog(Activity activity) {
		super(activity, R.style.CustomProgressDialog);
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		// With a null activity, this method never closes the dialog.
		if (activity != null) {
			if (!activity.isFinishing()) {
				super.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxs_progressbar_layout);
		setIndeterminate(false);
		setCancelable(false);
	}

	@Override
	public void show() {
		if (activity != null) {
			if (!activity.isFinishing()) {
				super.show();
			}
		}

		// Every show() starts a new timer, even when the dialog was not shown; after
		// HttpConfig.getTimeout() milliseconds its own thread calls dismiss and stops the timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				dismiss();
				timer.cancel();
			}
		}, HttpConfig.getTimeout());

	}

}
