/*
 * Vertical container that stacks a header, a content view and a footer, and turns vertical drags
 * into a pull down (header) or a pull up (footer) by scrolling itself. dispatchTouchEvent computes
 * a damped offsetY from the finger, scrolls by it and, on release, either calls the listener and
 * holds the indicator open or snaps back. onInterceptTouchEvent runs inside
 * super.dispatchTouchEvent and reads that same offsetY to decide whether the children lose the
 * gesture. finishRefresh and finishLoadMore notify the indicators and post a message;
 * handleMessage handles it by resetting the scroll two seconds later.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.listener.RefreshIndicator;
import com.lorsadex.httplib.util.NetworkUtils;

public class PullRefreshView extends LinearLayout implements
		Handler.Callback {

	private PullRefreshListener pullListener;
	private Handler handler;
	private RefreshHeadView headView;
	private RefreshContentView contentView;
	private RefreshFootView footView;
	private Context context;
	/**
	 * Point the drag is measured from; it is moved to the current y whenever a pull is cancelled,
	 * so the offset restarts at zero.
	 */
	private float downY;
	private float downX;
	private float deltaY;
	private float deltaX;
	private boolean upRefreshEnabled = true;
	private boolean downRefreshEnabled = true;
	/**
	 * Scroll offset in pixels: negative exposes the header (finger moved down), positive exposes
	 * the footer.
	 */
	private float offsetY = 0;
	private int headHeight = 0;
	private int footHeight = 0;
	/**
	 * 是否正在刷新
	 */
	private boolean refreshing = false;
	/**
	 * POINTEROUT after a second-pointer event, so later moves are consumed without scrolling until
	 * the next ACTION_DOWN.
	 */
	private int pointerState = 0;
	private int gestureDirection = 0;
	private double refreshRatio = 0.1;
	/**
	 * Squared-distance threshold: a move must exceed 5 px along its dominant axis before the
	 * gesture is classified.
	 */
	private static final int DEGITALN = 25;
	private static final int NO_DIRECTION = 0;
	private static final int HOR_DIRECTION = 1;
	private static final int VER_DIRECTION = 2;
	private static final int POINTERNORMAL = 0;
	private static final int POINTEROUT = -1;
	private static final int REFRESHFINISH = 0;
	/**
	 * Damping exponent: 100 px of finger travel scrolls about 55 px.
	 */
	private static final double EXISIT = 0.87;

	private boolean intercepting = false;

	/**
	 * 0-->none 1-->down 2-->up
	 */
	private int pullDirection = 0;

	public PullRefreshView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();

	}

	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		// Messages are delivered to handleMessage on the thread that created this view.
		handler = new Handler(this);
		
		headView  = new RefreshHeadView(getContext());
		footView = new RefreshFootView(getContext());
		contentView = new RefreshContentView(getContext());
		addChildViews();

	}

	/**
	 * 添加子视图
	 */
	private void addChildViews() {
		// Each child is added only when non-null; onLayout then places every child explicitly
		// rather than relying on LinearLayout's stacking.
		if (headView!=null){
			this.addView(headView);
		}
		if (this.contentView!=null){
			this.addView(contentView);
		}
		if (this.footView!=null){
			this.addView(footView);
		}
	}

	public void finishRefresh(String retMessage) {
		if (null != headView && headView instanceof RefreshIndicator)
			headView.onRefreshFinish(retMessage);
		if (null != footView && footView instanceof RefreshIndicator)
			footView.onRefreshFinish(retMessage);
		// handleMessage ignores the message's what value, so any message sent here resets the view
		// after 2000 ms.
		handler.sendEmptyMessageDelayed(REFRESHFINISH, 2000);
	}

	public boolean refreshIfNetworkOk() {
		// Either branch reports a result to both indicators and schedules the reset; only the
		// return value differs.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			finishRefresh("刷新失败");
			return false;
		}
		finishRefresh("刷新成功");
		return true;
	}

	public void finishLoadMore(String retMessage) {
		if (null != headView && headView instanceof RefreshIndicator)
			headView.onLoadFinish(retMessage);
		if (null != footView && footView instanceof RefreshIndicator)
			footView.onLoadFinish(retMessage);
		handler.sendEmptyMessageDelayed(REFRESHFINISH, 2000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While a refresh is running and the network is up, every event is consumed, so neither
		// the children nor the drag logic see it.
		if (refreshing && refreshIfNetworkOk())
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downX = event.getX();
			pointerState = POINTERNORMAL;
			break;
		case MotionEvent.ACTION_UP:
			pullDirection = NO_DIRECTION;
			if (gestureDirection == HOR_DIRECTION) {
				gestureDirection = NO_DIRECTION;
				intercepting = false;
				return super.dispatchTouchEvent(event);
			}
			if (intercepting) {
				intercepting = false;
				return super.dispatchTouchEvent(event);
			}
			intercepting = false;
			gestureDirection = NO_DIRECTION;
			// Released more than headHeight past the top (compared as squares): starts a refresh,
			// but only when a listener is set.
			if (offsetY < 0 && offsetY * offsetY > headHeight * headHeight) {
				if (null != this.pullListener) {
					this.pullListener.onRefresh(true);
					headView.onRefreshStart();
					refreshing = true;
				}
			}
			if (offsetY > 0 && offsetY * offsetY > footHeight * footHeight) {
				if (null != this.pullListener) {
					this.pullListener.onRefresh(false);
					footView.onRefreshStart();
					refreshing = true;
				}
			}
			// Beyond the limit the view stays scrolled to exactly the indicator height, with or
			// without a listener, until handleMessage resets it; the children never receive this
			// UP.
			if (offsetY < 0 && offsetY < -headHeight) {
				scrollTo(0, -headHeight);
				invalidate();
				return true;
			}
			if (offsetY > 0 && offsetY > footHeight) {
				scrollTo(0, footHeight);
				invalidate();
				return true;
			}
			// A release inside the limits snaps back to zero and clears refreshing.
			refreshing = false;
			offsetY = 0;
			scrollTo(0, 0);
			invalidate();
			break;
		// 5 and 6 are the values of ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		case 5:
		case 6:
			pointerState = POINTEROUT;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves after a second pointer, or with no network, are consumed without scrolling.
			if (pointerState != POINTERNORMAL || !refreshIfNetworkOk())
				return true;
			// Damping keeps the sign: a finger 100 px below downY gives an offsetY of about -55.
			offsetY = downY - event.getY();
			if (offsetY > 0)
				offsetY = (float) Math.pow(offsetY, EXISIT);
			else
				offsetY = -(float) Math.pow(-offsetY, EXISIT);
			deltaY = event.getY() - downY;
			deltaX = event.getX() - downX;
			// The direction is fixed once per gesture and stays until ACTION_UP clears it.
			if (gestureDirection == NO_DIRECTION) {
				if (deltaX * deltaX > deltaY * deltaY) {
					if (deltaX * deltaX > DEGITALN) {
						gestureDirection = HOR_DIRECTION;
					}
				} else {
					if (deltaY * deltaY > DEGITALN) {
						gestureDirection = VER_DIRECTION;
					}
				}
			}
			// Horizontal or still-undecided moves leave the view unscrolled and go to the
			// children.
			if (gestureDirection == HOR_DIRECTION
					|| gestureDirection == NO_DIRECTION) {
				offsetY = 0;
				return super.dispatchTouchEvent(event);
			}
			// These four checks cancel a pull toward a missing or disabled indicator, restarting
			// the measurement from the current finger position.
			if (headView == null && offsetY < 0) {
				downY = event.getY();
				offsetY = 0;
			}
			if (footView == null && offsetY > 0) {
				downY = event.getY();
				offsetY = 0;
			}
			if (!downRefreshEnabled && offsetY < 0) {
				downY = event.getY();
				offsetY = 0;
			}
			if (!upRefreshEnabled && offsetY > 0) {
				downY = event.getY();
				offsetY = 0;
			}
			// Content not at its top owns a downward drag, unless the pull has already passed the
			// header height.
			if (null != contentView && !contentView.isAtTop() && offsetY < 0
					&& pullDirection != 1) {
				downY = event.getY();
				intercepting = true;
				offsetY = 0;
			}
			if (null != contentView && !contentView.isAtBottom() && offsetY > 0
					&& pullDirection != 2) {
				downY = event.getY();
				intercepting = true;
				offsetY = 0;
			}
			if (intercepting && offsetY != 0) {
				return super.dispatchTouchEvent(event);
			}
			if (null != headView && headView instanceof RefreshIndicator) {
				// Indicators receive the distance pulled toward them as a positive value, with
				// their own height as the limit.
				headView.onPull(-offsetY, headHeight);
				if (-offsetY > headHeight)
					pullDirection = 1;
			}
			if (null != footView && footView instanceof RefreshIndicator) {
				footView.onPull(offsetY, footHeight);
				if (offsetY > footHeight)
					pullDirection = 2;
			}
			scrollTo(0, (int) offsetY);
			invalidate();
			break;
		default:
			break;
		}
		// Events that were not returned early still reach the children; super also calls
		// onInterceptTouchEvent, which sees the offsetY set above.
		super.dispatchTouchEvent(event);
		refreshIfNetworkOk();
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs 2 s after a finish call and clears the pull whatever the gesture state is at that
		// moment.
		offsetY = 0;
		refreshing = false;
		scrollTo(0, 0);
		invalidate();
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			deltaY = ev.getY() - downY;
			deltaX = ev.getX() - downX;
			if (gestureDirection == NO_DIRECTION) {
				if (deltaX * deltaX > deltaY * deltaY) {
					if (deltaX * deltaX > DEGITALN) {
						gestureDirection = HOR_DIRECTION;
					}
				} else {
					if (deltaY * deltaY > DEGITALN) {
						gestureDirection = VER_DIRECTION;
					}
				}
			}
			if (gestureDirection == HOR_DIRECTION
					|| gestureDirection == NO_DIRECTION) {
				scrollTo(0, 0);
				return false;
			}
			// The whole condition is true whenever offsetY is non-zero, that is whenever
			// dispatchTouchEvent has scrolled the view.
			if (offsetY < 0 && offsetY < -headHeight || offsetY > 0
					&& offsetY > footHeight || offsetY != 0) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headView != null) {
			// With a height of 1000 and a ratio of 0.1, the header is 100 px tall and sits at
			// -100..0, hidden until the view scrolls.
			headHeight = (int) (getHeight() * refreshRatio);
			headView.layout(0, -headHeight, r - l, 0);
			if (headView.getChildCount() > 0
					&& headView.getChildAt(0) != null)
				headView.getChildAt(0).layout(0, 0, r - l,
						headHeight);
		}
		if (contentView != null) {
			contentView.layout(0, 0, r - l, b - t);
			if (contentView.getChildCount() > 0
					&& contentView.getChildAt(0) != null)
				contentView.getChildAt(0).layout(0, 0, r - l, b - t);
		}
		if (footView != null) {
			footHeight = (int) (getHeight() * refreshRatio);
			// The footer sits just below the visible area, for example at 1000..1100, and shows
			// when offsetY is positive.
			footView.layout(0, b - t, r - l, b - t + footHeight);
			if (footView.getChildCount() > 0
					&& footView.getChildAt(0) != null)
				footView.getChildAt(0).layout(0, 0, r - l,
						footHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (headView != null && headView.getChildCount() > 0
				&& headView.getChildAt(0) != null) {
			// The indicator children are measured at the same fraction of the height that onLayout
			// uses.
			headView.getChildAt(0).measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(
							(int) (height * refreshRatio), mode));
		}
		if (contentView != null && contentView.getChildCount() > 0
				&& contentView.getChildAt(0) != null) {
			contentView.getChildAt(0).measure(widthMeasureSpec,
					heightMeasureSpec);

		}
		if (footView != null
				&& footView.getChildCount() > 0
				&& footView.getChildAt(0) != null) {
			footView.getChildAt(0).measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(
							(int) (height * refreshRatio), mode));
		}
	}

	public void setContentView(RefreshContentView contentView) {
		if (contentView == null)
			return;
		this.contentView = contentView;
		// Removing and re-adding every child keeps the head, content and foot order after a
		// replacement.
		this.removeAllViews();
		addChildViews();
	}

	public void setDownRefresh(boolean enable) {
		this.downRefreshEnabled = enable;
	}

	public void setFootView(RefreshFootView footView) {
		if (footView == null)
			return;
		this.footView = footView;
		this.removeAllViews();
		addChildViews();
	}

	public void setHeadView(RefreshHeadView headView) {
		if (headView == null)
			return;
		this.headView = headView;
		this.removeAllViews();
		addChildViews();
	}

	public void setPullRefresh(PullRefreshListener pullListener) {
		this.pullListener = pullListener;
	}

	/**
	 * The new ratio takes effect at the next measure and layout.
	 */
	public void setRefresViewHeight(double ratio) {
		this.refreshRatio = ratio;
	}

	public void setUpRefresh(boolean enable) {
		this.upRefreshEnabled = enable;
	}
}
