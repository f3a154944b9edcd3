/*
 * Turns raw touch events into horizontal scroll offsets for a FlingListener. handleTouch reports
 * finger drags directly, then feeds each event to a GestureDetector. On a fling, a Scroller is
 * started at 0 and a Handler message loop polls it, reporting each change in position until it
 * stops. lastX is shared by both paths: it holds the last finger x while dragging and the last
 * scroller x while flinging, and ACTION_DOWN cancels any running fling before reusing it.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class FlingScroller {
	private Context context;
	private GestureDetector gestureDetector;
	private Scroller scroller; // 滑动控制器
	private int lastX;

	private FlingListener listener;

	/**
	 * The same id is used to post and to remove fling steps, so ACTION_DOWN can drop any step
	 * still queued.
	 */
	private final int scrollMessage = 0x0001;

	public FlingScroller(Context context, FlingListener listener) {
		this.context = context;
		this.listener = listener;
		this.initGesture();
	}

	/**
	 * 初始化手势控制器
	 */
	private void initGesture() {
		this.gestureDetector = new GestureDetector(context, gestureListener);
		this.gestureDetector.setIsLongpressEnabled(false);
		// 控制滑动的scroll
		this.scroller = new Scroller(context);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 如果返回true,说明滑动没有结束
			boolean isScrollerComputed = scroller.computeScrollOffset();

			// 获取Scroller当前的偏移量
			int newX = scroller.getCurrX();
			// The scroller runs on the negated velocity, so lastX - newX matches the drag sign: if
			// currX goes from 0 to -50, the offset is 0 - (-50) = 50.
			int newOffset = lastX - newX;
			if (listener != null)
				listener.onScrollBy(newOffset);
			// 保存当前lastX
			lastX = newX;
			// 如果当前还没有滑动完，那么就继续发送消息
			if (isScrollerComputed) {
				// The step is posted with no delay, so polling repeats as fast as the message
				// queue delivers it until the Scroller reports it has finished.
				handler.sendEmptyMessage(scrollMessage);
			} else {
				// 滑动结束
				listener.onScrollFinished();
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The scroller starts at x = 0, so the first step must be measured from 0 and not from
			// the last finger position.
			lastX = 0;
			// The y velocity and y bounds are 0 and the x bounds are ±Integer.MAX_VALUE, so the
			// fling is horizontal and practically unbounded.
			scroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE,
					Integer.MAX_VALUE, 0, 0);
			handler.sendEmptyMessage(scrollMessage);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Drag movement is already reported in handleTouch, so this only consumes the event.
			return true;
		}

	};

	/**
	 * 处理触摸事件
	 * 
	 * @param event
	 * @return 总是返回true
	 */
	public boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Stopping the scroller and removing queued steps ends any fling loop before the new
			// drag reuses lastX.
			scroller.forceFinished(true);
			handler.removeMessages(scrollMessage);
			lastX = (int) event.getX();

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int deltaX = (int) (event.getX() - lastX);
			if (deltaX != 0) { // 这里进行滑动
				listener.onScrollBy(deltaX);
				lastX = (int) event.getX();
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// If the detector then reports a fling, more offsets follow and onScrollFinished is
			// called again when the fling loop ends.
			listener.onScrollFinished();
		}

		// The detector runs after the branches above, so onFling's reset of lastX takes effect
		// after the ACTION_UP handling.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public interface FlingListener {

		public void onScrollBy(int offset);

		public void onScrollFinished();

	}

}
