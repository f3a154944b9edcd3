/*
 * Plays a sequence of GifFrame bitmaps in an ImageView by running on the view's message queue.
 * Each run shows the current frame, schedules the next run after that frame's delay, and wraps
 * back to the first frame. startTask posts the first run, and stopTask removes pending runs,
 * recycles the bitmaps and drops the view and frame references.
 */
package com.jalrotix.SXS.my.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.jalrotix.jalrotix_android_libs_Utils.CommonUtils_GifHelper.GifFrame;

public class PlayGifTask implements Runnable {

	int i = 0;

	/**
	 * Sum of all frame delays, for example three frames of 100 each give 300.
	 */
	int oncePlayTime = 0;
	int framelen;

	GifFrame[] frames;

	ImageView loadingImageView;

	/**
	 * frames must be non-null and hold at least one frame, because run reads frames[i] without a
	 * bounds check.
	 */
	public PlayGifTask(ImageView imageView, GifFrame[] frames) {
		super();
		this.loadingImageView = imageView;
		this.frames = frames;
		this.framelen = frames.length;

		for (int n = 0; n < framelen; n++) {
			oncePlayTime += frames[n].delay;
		}
	}

	@Override
	public void run() {

		if (frames[i].image != null) {
			// 记下当前帧，i 在显示前已经前移
			final Bitmap image = frames[i].image;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (loadingImageView != null) {
						loadingImageView.setImageBitmap(image);
					}

				}
			});

		}

		// The next run is scheduled with the delay of the frame just shown, and only then does i
		// move forward.
		loadingImageView.postDelayed(this, frames[i++].delay);

		// With three frames, i runs 0, 1, 2, 0 and so on.
		i %= framelen;
	}

	public void startTask() {
		loadingImageView.post(this);
	}

	/**
	 * After this call run must not execute again, since it reads loadingImageView and frames,
	 * which are now null.
	 */
	public void stopTask() {
		if (loadingImageView != null) {
			loadingImageView.removeCallbacks(this);
		}

		loadingImageView = null;

		if (frames != null) {
			for (GifFrame f : frames) {
				if (f.image != null && !f.image.isRecycled()) {
					f.image.recycle();
					f.image = null;
				}
			}
			frames = null;
		}

		System.gc();
	}

	Handler handler = new Handler();
}
