/*
 * A full-width popup that loads a content page for a given id in a WebView and shows loading
 * progress in a bar until the page completes. The constructor builds the whole window: it inflates
 * the layout, makes the popup as tall as the screen minus 48 pixels and shortens the title. It
 * also sets up the WebView with JavaScript and a fit-to-screen layout, and wires the back button
 * to dismiss the popup. The inner WebChromeClient reads the shared progressbar field to show or
 * hide loading state.
 */
package com.jalrotix.SXS.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class SelectPicPopupWindow extends PopupWindow {
	Button btn_cancel;// 取消按钮
	private View mMenuView;
	private ProgressBar progressbar;// 加载进度条
	WebSettings mWebSettings;
	/**
	 * Screen size read from the default display in the constructor; height sets the popup height.
	 */
	int height, screenWidth;

	/**
	 * Context cx:上下文
	 * 
	 * @param itemsOnClick
	 * @param id
	 * @param title
	 */
	public SelectPicPopupWindow(Activity cx,
			final View.OnClickListener itemsOnClick, String id, String title) {
		super(cx);

		String url = "http://cc.finance-app.example/Api/Api.php/Index/faxian_cont/id/"
				+ id;
		LayoutInflater inflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.xieyibanben2, null);
		WindowManager wm = (WindowManager) cx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		height = display.getHeight();
		screenWidth = display.getWidth();
		btn_cancel = (Button) mMenuView.findViewById(R.id.my_return_button);
		TextView textView = (TextView) mMenuView
				.findViewById(R.id.my_tab_textview);
		// Keeps at most the first four characters, so a nine-character title shows only its first
		// four and shorter titles are left whole; the ellipsis and 100-pixel width below then
		// apply to that text.
		String str = title.length() > 4 ? title.substring(0, 4) : title;
		textView.setText(str);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine(true);
		textView.setMaxWidth(100);
		WebView web_view = (WebView) mMenuView.findViewById(R.id.xieyiweb);
		web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebSettings = web_view.getSettings();
		// Wide viewport with overview mode lays the page out at its own width and zooms out so it
		// fits the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		progressbar = (ProgressBar) mMenuView.findViewById(R.id.pb);
		progressbar.setMax(100);
		// The inner WebChromeClient declared below, not the platform class, so progress updates
		// reach the progress bar.
		web_view.setWebChromeClient(new WebChromeClient());
		web_view.setWebViewClient(new WebViewClient() {
			// Loads each followed link in this same WebView and returns true so the system does
			// not hand the URL to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;

			}
		});
		
		web_view.removeJavascriptInterface("searchBoxJavaBridge_");
		web_view.loadUrl(url);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(height - 48);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 辅助类 继承WebChromeClient 处理加载的状态改变等功能
	 * 
	 * 
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {

		/**
		 * At 100 the bar hides; any lower value shows it again if hidden and sets its level, so a
		 * later link load brings the bar back.
		 */
		@Override
		// 处理网页加载的状态改变
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
