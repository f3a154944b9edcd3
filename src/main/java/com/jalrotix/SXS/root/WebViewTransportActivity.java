/*
 * Full-screen page that loads the "notice" URL from the intent into an X5WebView and intercepts
 * navigation to drive the app. URLs carrying "?type=" either open a native screen (register,
 * product start page, login) and finish this activity, or, for type 0, set up a share: the URL is
 * split into parts, link/title/content overwrite the share fields, and initShare builds the SDK
 * clients and shows a bottom dialog. Each dialog button reaches onClick, which calls the WeChat,
 * Qzone or QQ sender with the stored targetUrl. The chrome client turns JS alerts into native
 * dialogs and drives the progress bar and title. File-chooser results with request code 0 go back
 * to the web view.
 */
package com.jalrotix.SXS.root;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.share.ShareListener;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.RegisterActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.ShareIconHelper;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class WebViewTransportActivity extends BaseActivity implements View.OnClickListener{

	X5WebView webView;
	
	
	private TextView titleView;//标题
	private ProgressBar  progressBar = null;
	/**
	 * Read from the "notice" extra in onCreate and loaded once into the web view.
	 */
	private String noticeUrl = "";  //h5地址
	private String announcement = ""; //公告标题
	/**
	 * Replaced in onCreate by the "startad" extra, which may be null; only the exact value
	 * "startad" changes what the return button does.
	 */
	private String startAd = "6"; 
	
	private String qqShareTitle = "[示例钱包]送你600元启动资金,跟小示一起取金吧!";
	private String qqShareSummary = "预期15%年化收益，会理财更赚钱！示例，靠谱儿！";
	private String wxShareTitle = "【示例钱包】送你600元启动资金,跟小示一起取金吧!";
	private String wxShareDescription = "我在示例钱包，安全可靠福利又多，新手注册即送600元，最高15%年化收益，快来一起赚~";
	
	/**
	 * Created on the first share request and reused for later ones within this activity.
	 */
	private BaseDialog shareDialog; 
	private IWXAPI wxApi; // 微信对象
	/**
	 * Static, so every instance of this activity shares it; each initShare call replaces it with a
	 * new instance.
	 */
	private static Tencent tencent; // QQ分享对象
	private String[] urlParts; // 切割之后的QQ/微信分享参数。(按参数名link=提取用于分享的URL,
								// title=提取用于分享的title, content=提取用于分享的描述)
	private String targetUrl; // 分享的目标地址(该字段为分享的目标地址)
	
	/**
	 * 初始化进度条
	 */
	private void initProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Max 100 matches the 0–100 range that onProgressChanged passes in.
		progressBar.setMax(100);
		progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
	}

	/**
	 * Sends the current wxShareTitle and wxShareDescription with a link to targetUrl; platform
	 * picks the WeChat scene.
	 */
	private void shareToWeChat(int platform, String targetUrl) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = targetUrl;
		WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
		mediaMessage.title = this.wxShareTitle;
		mediaMessage.description = this.wxShareDescription;
		Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sxs_icon_share); //需要优化(目前用的固定的图片链接)
		mediaMessage.setThumbImage(thumbBitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		// 0 sends to a single chat, 1 posts to the timeline, and any other value also falls back
		// to the timeline.
		switch (platform) {
		case 0:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		case 1:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;
		default:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;
		}
		// wxApi stays null until initShare runs, and in that case nothing is sent.
		if (wxApi != null) {
			wxApi.sendReq(req);
		}
	}
	/**
	 * Shares a link to QQ with the current qqShareTitle and qqShareSummary, reporting the outcome
	 * to a ShareListener.
	 */
	private void shareToQQ(String targetUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", this.qqShareTitle);
		bundle.putString("summary", this.qqShareSummary);
		bundle.putString("targetUrl", targetUrl);
		// imageUrl is a local file path under external storage, not a web address; Qzone uses the
		// same file.
		bundle.putString("imageUrl", Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics/"+ "sxs_icon_share.png");
		if (tencent != null) {
			tencent.shareToQQ(this, bundle, new ShareListener(this));
		}
	}
	/**
	 * Must run after the share fields and targetUrl have been filled from the URL, because the
	 * dialog buttons read them. It rebuilds both SDK clients, saves the share icon, and then
	 * either reports failure or shows the dialog.
	 */
	private void initShare() {
		// 微信分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// QQ分享
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// 确定分享的图标
		Bitmap qqShareBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sxs_icon_share);//需要优化(目前用的固定的图片链接)

		ShareIconHelper.saveShareIcon(qqShareBitmap);
		// targetUrl is null when no part of the URL started with "link=".
		if (targetUrl == null || targetUrl.equals("")) {
			ToastUtils.showToast(this, "操作失败，请重试");
		} else {
			// Created only once; the window, size and listeners below are reapplied on every call.
			if (shareDialog == null) {
				shareDialog = new BaseDialog(this, R.layout.my_friends_botton_popupwindow);
			}
			shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
			shareDialog.getWindow().setGravity(Gravity.BOTTOM);
			// Width is the first value that AppUtils.getScreenSize returns.
			shareDialog.setSize(AppUtils.getScreenSize(this)[0], 0);
			shareDialog.setClickListener(R.id.tab_rb_1, this);
			shareDialog.setClickListener(R.id.tab_rb_2, this);
			shareDialog.setClickListener(R.id.tab_rb_3, this);
			shareDialog.setClickListener(R.id.tab_rb_4, this);
			// The cancel button gets a null listener, so it is left to BaseDialog's own handling;
			// the four tabs go to onClick.
			shareDialog.setClickListener(R.id.my_pop_cancel_button, null);
			// Skipped while the activity is finishing, because showing a dialog on a window that
			// is going away fails.
			if (!isFinishing()) {
				shareDialog.show();
			}
		}
	}
	/**
	 * Qzone needs imageUrl as a list of paths rather than a single string as in shareToQQ.
	 */
	private void shareToQzone(String targetUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", this.qqShareTitle);
		bundle.putString("summary",
				this.qqShareSummary);
		bundle.putString("targetUrl", targetUrl);

		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(Environment.getExternalStorageDirectory()
				.getAbsolutePath()  + "/cache/pics/" + "sxs_icon_share.png");
		bundle.putStringArrayList("imageUrl", imageList);

		bundle.putInt("cflag", 0x01);
		if (tencent != null) {
			tencent.shareToQzone(this, bundle, new ShareListener(this));
		}
	}

	/**
	 * Makes a transaction id from the type followed by the current milliseconds, for example
	 * "webpage" plus the millisecond count; a null type gives the bare count.
	 */
	private String buildTransaction(String type) {
	    return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private String findUrlPart(String prefix) {
		for (String part : urlParts) {
			if (part.startsWith(prefix)) {
				return part.substring(prefix.length());
			}
		}
		return null;
	}


	/**
	 * Views are looked up in onCreate, so both of these base-class hooks are left empty.
	 */
	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void initView() {
		
	}
	
	/** 执行点击事件监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			// Only when the launch extra was exactly "startad" does the app go to the start page
			// with sxsmian "11"; a null or any other value just closes this screen.
			if("startad".equals(startAd)){
				AppHelper.getInstance().startPage(WebViewTransportActivity.this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"11"});
			}else{
				finish();
			}
			break;
			
		case R.id.tab_rb_1: // 微信好友
			this.shareToWeChat(0, this.targetUrl);
			break;
		case R.id.tab_rb_2: // 朋友圈
			this.shareToWeChat(1, this.targetUrl);
			break;
		case R.id.tab_rb_3: // QQ空间
			this.shareToQzone(this.targetUrl);
			break;
		case R.id.tab_rb_4: // QQ好友
			this.shareToQQ(this.targetUrl);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_web);
		titleView = (TextView) findViewById(R.id.my_tab_textview);
		
		findViewById(R.id.my_return_button).setOnClickListener(this);
		findViewById(R.id.my_return_button).setVisibility(View.VISIBLE);
		
		// The intent must carry extras, because getExtras() is dereferenced directly for "notice"
		// and "announcement".
		startAd = getIntent().getStringExtra("startad");
		noticeUrl = getIntent().getExtras().getString("notice");
		announcement = getIntent().getExtras().getString("announcement");
		initProgressBar();
		// This static flag applies to every X5WebView and must be set before a page can open a
		// window, so that onCreateWindow adds a child view.
		X5WebView.setSmallWebViewEnabled(true);
		webView = (X5WebView) findViewById(R.id.full_web_webview);
		webView.loadUrl(noticeUrl);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no network the activity closes, and returning false leaves the URL to the
				// web view's default handling.
				if (!NetworkUtils.isNetworkAvailable(WebViewTransportActivity.this)) {
       				ToastUtils.showToast(WebViewTransportActivity.this, getString(R.string.request_unsuccessful));
       				WebViewTransportActivity.this.finish();
       				return false;
       			}
				if (url.contains("?type=")) {
					String end = url.substring(url.lastIndexOf("?type=") + "?type=".length(),url.length());
					// The checks run in order and use contains, so a share URL whose remaining
					// text includes "register", "product" or "login" anywhere, even inside its
					// link, opens that screen instead.
					if (end.contains("register")) {
						AppHelper.getInstance().startPage(WebViewTransportActivity.this, RegisterActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"2"});
	       				WebViewTransportActivity.this.finish();
	       				return true;
					}else if (end.contains("product")) {
						AppHelper.getInstance().startPage(WebViewTransportActivity.this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"12"});
		  				WebViewTransportActivity.this.finish();
		  				return true;
					}else if (end.contains("login")) {
						AppHelper.getInstance().startPage(WebViewTransportActivity.this, HomeLoginActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"2"});
						WebViewTransportActivity.this.finish();
		  				return true;
					}else if (end.equals("0") || end.startsWith("0&")) {
						
						// Splitting on "&" gives the query parts that findUrlPart scans; the first
						// part still holds the page address and "?type=0".
						urlParts = url.split("&");
						targetUrl = findUrlPart("link=");
						
						String sharePart = findUrlPart("title=");
						// Decoded values replace both the WeChat and QQ texts and stay in place
						// for later shares from this activity.
						if (url.contains("title=") && sharePart != null) {
							wxShareTitle = qqShareTitle = Uri.decode(sharePart);
						}
						sharePart = findUrlPart("content=");
						if (url.contains("content=") && sharePart != null) {
							wxShareDescription = qqShareSummary = Uri.decode(sharePart);
						}
						// The dialog opens only when the link starts with "http"; otherwise the
						// fields are updated silently.
						if (url.contains("link=http")) {
							initShare();
						}
						// Returning true keeps the web view on the current page for share URLs.
						return true;
					}
				}
				// Every other URL is loaded inside this same web view instead of in an external
				// browser.
				view.loadUrl(url);
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(WebViewTransportActivity.this);
					b.setTitle(getString(R.string.web_title));
					b.setIcon(R.drawable.ic_launcher);
					b.setMessage(message);
					b.setPositiveButton(getString(R.string.sure), null);
					b.show();
					// Confirmed right away, so the page's script carries on without waiting for
					// the user to tap OK.
					result.confirm();
					return true;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible below 100; at 100 it is hidden and the title is set.
				if (progressBar != null && newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
					// The page title is stored in announcement, so after the first full load the
					// heading stays fixed and later pages keep it.
					if (announcement == null || announcement.equals("")) {//如果有传回公告标题，则使用传回公告，如果没有，则使用webview获取到的标题
						announcement = view.getTitle();//获取webview标题
					}
					if (announcement != null && !announcement.equals("")) {
						titleView.setText(announcement);
					}
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the X5 engine's resources for this view when the screen closes.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the web view's file chooser.
		if (requestCode == 0) {
			// Passes the result on so the page's pending file input gets its value and is cleared.
			webView.onFileChosen(resultCode, data);
		}
	}
}
