/*
 * Dialog that shows a caller's view centered in a full-display container and, on cancel, shrinks
 * it away with an animation before closing. showCentered sets up the window and content and then
 * shows it; cancel uses the container created there, so it must come after showCentered. The
 * dialog is not cancelable, so the closing animation runs only when cancel is called directly.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.jalrotix.SXS.R;

public class ScaleOutDialog extends Dialog {
	LinearLayout contentContainer;
	View content;
	int screenWidth;
	int screenHeight;

	public ScaleOutDialog(Context context, View v) {
		super(context, R.style.customDialog);
		this.content = v;
		WindowManager mgr = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = mgr.getDefaultDisplay().getWidth();
		screenHeight = mgr.getDefaultDisplay().getHeight();

	}

	public void showCentered() {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Window features must be requested before the setContentView call that follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentContainer = new LinearLayout(getContext());
		contentContainer.setGravity(Gravity.CENTER);

		contentContainer.addView(content);

		this.setContentView(contentContainer);

		// Sizing the container to the whole display and centering its gravity keeps the content in
		// the middle of the screen.
		contentContainer.getLayoutParams().width = getWindow()
				.getWindowManager().getDefaultDisplay().getWidth();
		contentContainer.getLayoutParams().height = getWindow()
				.getWindowManager().getDefaultDisplay().getHeight();
		contentContainer.setLayoutParams(contentContainer.getLayoutParams());
		setCancelable(false);
		show();
	}

	@Override
	public void cancel() {

		int[] locatin = new int[2];
		content.getLocationOnScreen(locatin);
		int x = locatin[0];
		int y = locatin[1];
		// No pivot is given, so the scaling runs from the top-left corner, from full size down to
		// zero on both axes.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
		// Shifts the container by 95% of its own width to the right and 4% of its own height down
		// while it shrinks, over the same 1000 ms.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.95f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.04f);
		trans.setDuration(1000);
		scaleAnim.setDuration(1000);

		final AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnim);
		set.addAnimation(trans);
		// Fill-after keeps the shrunk final state until dismissal, so the content does not snap
		// back to full size.
		set.setFillAfter(true);
		set.setFillBefore(true);
		contentContainer.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting delays dismiss until after this animation callback has returned.
				content.post(new Runnable() {

					@Override
					public void run() {
						dismiss();
					}
				});

			}
		});

	}
}
