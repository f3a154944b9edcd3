package com.jalrotix.SXS.my.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的外框：布局里它的唯一子 View 是内容（列表或滚动区）。
 * 内容到顶时下拉、到底时上拉，拉过一定距离松手即回调 OnRefreshListener，
 * 调用者处理完后用 refreshFinish / loadmoreFinish 告知结果（0 成功，其他失败）
 */
public class PullToRefreshLayout extends LinearLayout {
	/** 松手即刷新（加载）的拉动距离 */
	private final int triggerHeight;
	private final int touchSlop;
	private TextView headView, loadmoreView;
	private View content;
	private OnRefreshListener listener;
	private float downY;
	/** 1 下拉中，-1 上拉中，0 没有拉动 */
	private int pulling;
	private boolean busy;
	private Handler handler = new Handler();

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		headView = createTipView();
		loadmoreView = createTipView();
		addView(headView, 0);
		addView(loadmoreView);
	}

	private TextView createTipView() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (busy) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && !content.canScrollVertically(-1)) {
				pulling = 1;
			} else if (dy < -touchSlop && !content.canScrollVertically(1)) {
				pulling = -1;
			}
			return pulling != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (busy || pulling == 0) {
			return super.onTouchEvent(ev);
		}
		int distance = (int) Math.max(0, (ev.getY() - downY) * pulling / 2);
		TextView tipView = pulling > 0 ? headView : loadmoreView;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setTipHeight(tipView, distance);
			if (pulling > 0) {
				tipView.setText(distance >= triggerHeight ? "释放立即刷新" : "下拉刷新");
			} else {
				tipView.setText(distance >= triggerHeight ? "释放立即加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance >= triggerHeight && listener != null) {
				busy = true;
				setTipHeight(tipView, triggerHeight);
				if (pulling > 0) {
					tipView.setText("正在刷新...");
					listener.onRefresh(this);
				} else {
					tipView.setText("正在加载...");
					listener.onLoadMore(this);
				}
			} else {
				setTipHeight(tipView, 0);
			}
			pulling = 0;
			return true;
		}
		return true;
	}

	/**
	 * 刷新结束：显示结果，一秒后收起
	 */
	public void refreshFinish(int refreshResult) {
		finish(headView, refreshResult == 0 ? "刷新成功" : "刷新失败");
	}

	/**
	 * 加载结束：显示结果，一秒后收起
	 */
	public void loadmoreFinish(int refreshResult) {
		finish(loadmoreView, refreshResult == 0 ? "加载成功" : "加载失败");
	}

	private void finish(final TextView tipView, String text) {
		tipView.setText(text);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setTipHeight(tipView, 0);
				busy = false;
			}
		}, 1000);
	}

	private void setTipHeight(TextView tipView, int height) {
		tipView.getLayoutParams().height = height;
		tipView.requestLayout();
	}
}
