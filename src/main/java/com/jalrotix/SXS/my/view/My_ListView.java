/*
 * ListView with a footer of a progress bar and a text label that acts as a load-more indicator.
 * onScroll records the last visible position and the total item count. When scrolling stops with
 * the end in view, the footer is shown, the listener's onLoad is called, and a Timer hides the
 * footer again after four seconds through the handler. setInterFace must be called before the user
 * reaches the end, because onLoad is called without a null check.
 */
package com.jalrotix.SXS.my.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrotix.SXS.R;

import java.util.Timer;
import java.util.TimerTask;

public class My_ListView extends ListView implements AbsListView.OnScrollListener {
	ProgressBar progressBar;
	TextView textView;
	private Context context;
	private View view;
	LoadingListener loadinglistner;
	
	/**
	 * The handler is created with the view, so the Timer thread's message is handled on the view's
	 * thread, where touching the footer views is allowed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				progressBar.setVisibility(View.GONE);
				textView.setVisibility(GONE);
				isLoading = false;
				Toast.makeText(context, "刷新完成", 1).show();
			}
			super.handleMessage(msg);
		};
	};

	public My_ListView(Context context) {
		super(context);
		initView(context);
	}

	public My_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public My_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.my_listview_footer_item, null);
		progressBar = (ProgressBar) view
				.findViewById(R.id.my_mailbox_listview_foot_progresbar);
		textView = (TextView) view
				.findViewById(R.id.my_mailbox_listview_foot_textview);
		textView.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		// The footer is added once, in initView, which every constructor calls.
		this.addFooterView(view);
		this.setOnScrollListener(this);	
	}

	private int totalItemCount = 0;
	/**
	 * firstVisibleItem plus visibleItemCount, which is the position just past the last visible
	 * row.
	 */
	private int lastitem = 0;
	private boolean isLoading = false;

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer counts toward totalItemCount: with 20 rows plus the footer, first visible 15
		// and 6 visible gives lastitem 21, which equals the total, so the end is reached.
		if (totalItemCount == lastitem && scrollState == SCROLL_STATE_IDLE) {
			if (isLoading == false) {
				isLoading = true;
				progressBar.setVisibility(View.VISIBLE);
				textView.setVisibility(VISIBLE);
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						// 通知加载结束
						handler.sendMessage (message);
						// Cancelling after the single run ends the timer's own thread.
						timer.cancel();
					}
				};
				// The footer hides after a fixed 4000 ms, whether or not the work started by
				// onLoad has finished.
				timer.schedule (task, 4000);
			}
			// onLoad is called on every idle stop at the end, including while the footer is still
			// showing.
			loadinglistner.onLoad();
		}
	}

		public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastitem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
		
		public void setInterFace(LoadingListener loadinglistner) {
			this.loadinglistner = loadinglistner;
		}
		public interface LoadingListener {
			public void onLoad();
		}
}
