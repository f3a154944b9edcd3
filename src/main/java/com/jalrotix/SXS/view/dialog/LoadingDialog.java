/*
 * Wraps one reusable, non-cancelable dialog with a frame animation, created on the first show()
 * and kept for later calls. show() displays it only while the activity has window focus and is not
 * finishing; otherwise nothing appears and isLoadingShowing stays false.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.jalrotix.SXS.R;

/**
 * 加载等待对话框
 */
public class LoadingDialog {

	Dialog loadingDialog;
	AnimationDrawable frameAnimation;
	Activity activity;

	/**
	 * 构造函数
	 */
	public LoadingDialog(Activity activity) {
		
		this.activity = activity;
	}
	
	public void show() {
		
		// A fresh view is inflated on each call but used only the first time; later calls reuse
		// the dialog built then.
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popwind, null);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);

		if (loadingDialog == null) {
			loadingDialog = new Dialog(activity, R.style.customDialog);
			ImageView gifImage = (ImageView) view.findViewById(R.id.gifimage);

			gifImage.setImageResource(R.drawable.anim_frame);
			frameAnimation = (AnimationDrawable) gifImage.getDrawable();
			// Started once at creation; the same running animation stays with the reused dialog.
			frameAnimation.start();

			loadingDialog.setContentView(view);
			loadingDialog.setCancelable(false);
		}

		if (loadingDialog != null) {
				if (activity.hasWindowFocus()) {
					if (!activity.isFinishing()) {
							loadingDialog.show();
					}
				}
		}

	}

	/**
	 * 关闭对话框
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			// The dialog is kept after dismissal so the next show() reuses it.
			loadingDialog.dismiss();
		}
	}

	public boolean isLoadingShowing() {
		if (loadingDialog == null) {
			return false;
		} else {
			return loadingDialog.isShowing();
		}
	}

}
