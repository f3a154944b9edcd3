/*
 * A ViewPager with a view touch mode. While the mode is on, the pager intercepts every touch so
 * its children get none, arrow-key paging is off and a fake drag stays open. Otherwise it behaves
 * like ViewPager, except that arrow scrolling is limited to left and right.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager{

	private boolean viewTouchMode = false;

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean arrowScroll(int direction) {
		if (!viewTouchMode && (direction == FOCUS_LEFT || direction == FOCUS_RIGHT)) {
			return super.arrowScroll(direction);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (viewTouchMode) {
			// Intercept every touch event while in view touch mode
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean returnValue = false;
		// Any exception from the superclass touch handling is caught, and the event is then
		// reported as not handled.
		try {
			returnValue = super.onTouchEvent(ev);
		} catch (Exception ex) {

		}

		return returnValue;
	}

	public void setViewTouchMode(boolean viewTouchMode) {
		// A fake drag is begun or ended only when its state differs from the requested mode.
		if (viewTouchMode && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!viewTouchMode && isFakeDragging()) {
			endFakeDrag();
		}

		this.viewTouchMode = viewTouchMode;
	}
}
