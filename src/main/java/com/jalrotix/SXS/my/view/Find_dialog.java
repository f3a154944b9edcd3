/*
 * Shows a full-screen dialog with a back button, a shortened title and a WebView that loads a
 * server page for the given id, plus a progress bar that tracks the load. dialogfind builds the
 * dialog and sets the shared fields webView, progressbar and url. The viewClient and the inner
 * WebChromeClient then read those fields from their callbacks, so dialogfind must run before any
 * page event arrives. The reloaded flag is never reset, so each Find_dialog instance retries a
 * failed main-frame load at most once.
 */
package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class Find_dialog {
	
	private WebView webView;
	private ProgressBar progressbar;
	private String url = "";
	private boolean reloaded = false;
	WebSettings mWebSettings;

	/**
	 * shuju must not be null, because its length is read before anything else is done with it;
	 * url1 is appended to the request path without any encoding.
	 */
	public void dialogfind(Activity context,String url1,String shuju){
		LayoutInflater inflater = context.getLayoutInflater();
		final ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.xieyibanben2, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The dialog style comes from resources, and the window is stretched to the full screen
		// with a transparent background so the inflated layout shows its own look.
		final Dialog dialog = new Dialog(context,
				R.style.Dialog_Fullscreen);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(v);
		dialog.show();

		Button btn_cancel = (Button) v
				.findViewById(R.id.my_return_button);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView my_text = (TextView) v.findViewById(R.id.my_tab_textview);
		
		// Labels longer than five characters are cut to five characters plus six dots, so
		// "abcdefgh" becomes "abcde......"; the single-line ellipsis below trims anything that
		// still does not fit.
		if(shuju.length()>5){
			shuju = shuju.substring(0, 5)+"......";
		}
		my_text.setEllipsize(TextUtils.TruncateAt.END);
		my_text.setSingleLine(true);
		my_text.setText(shuju);
		my_text.setTextSize(16);
		
		webView = (WebView) v.findViewById(R.id.xieyiweb);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebSettings =webView.getSettings();
		// 让WebView能够查看网页宽度，否则有些HTML网页显示不全
				mWebSettings.setUseWideViewPort(true);
				// 让WebView支持JavaScript （重要）
				mWebSettings.setJavaScriptEnabled(true);
				
		progressbar = (ProgressBar) v.findViewById(R.id.pb);
		// A maximum of 100 matches the 0 to 100 progress values passed to onProgressChanged.
		progressbar.setMax(100);
		url = "http://api.example/Api/Api.php/Index/faxian_cont/id/"+url1;
		webView.removeJavascriptInterface("searchBoxJavaBridge_");	// 移除系统注入的searchBoxJavaBridge_接口
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(viewClient);
		
	}
	
	/**
	 * Links are loaded back into the same webView and true is returned, so navigation stays inside
	 * the dialog instead of opening another app.
	 */
	private WebViewClient viewClient = new WebViewClient() {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			webView.loadUrl(url);
			return true;
		};

		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			// Here url is the field set in dialogfind, so a main-frame error reloads the first
			// page, not the failed request, once.
			if (request.isForMainFrame() && !reloaded) {
				reloaded = true;
				webView.loadUrl(url);
			}
			super.onReceivedError(view, request, error);
		};

	};
	/**
	 * At 100 the bar is hidden; any lower value shows it again if it was hidden, so a link click
	 * or the retry load brings the bar back.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {

		public WebChromeClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {						//设置进度条
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
