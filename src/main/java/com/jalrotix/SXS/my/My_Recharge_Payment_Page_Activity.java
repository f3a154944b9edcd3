/*
 * Hosts a hosted-payment form inside a WebView, using a trade token passed in the launching
 * intent. init() reads the token and business flag and picks the business or test gateway URL, or
 * finishes with a cancelled result. code() asks the BaoFooPay singleton for the form HTML, loads
 * it into the WebView and keeps the view hidden. WebView callbacks post messages to mhandler,
 * which reveals the view after a non-data page finishes or records a load error. Messages are
 * acted on only while mIsOnpause is false: onResume clears it and onDestroy sets it again.
 */
package com.jalrotix.SXS.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.jalrotix_android_libs_Utils.BaoFooPay;

public class My_Recharge_Payment_Page_Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Starts true so handler messages arriving before the first onResume are ignored.
	 */
	public boolean mIsOnpause = true;
	private WebView webview;
	private boolean isBusiness;
	
	public static final int MSG_VIEW_WEBVIEW = 15;
	public static final int MSG_VIEW_NOT_FOUND = 20;
	public static final int MSG_WAIT = 30;
	
	private Button my_return_button;
	private TextView my_tab_textview,payment_page_button;
	private String tradeNo;
	
	private TextView payment_page_money;
	private TextView payment_page_name_textview;   //银行卡名称
	private TextView payment_page_bank_code;     //银行卡编号
	private TextView payment_page_tagging_textview;   //备注
	
	private TextView payment_page_full_name;    //姓名
	private TextView payment_page_id_card_number;   //身份证号码
	private EditText payment_page_phone;           // 手机号码
	private EditText payment_page_code;   //短信验证码
	private MyCodeButton sxs_dialog_code_button;
	
    private String paysdkurl;
    private boolean connected = false;
	/**
	 * Gates the not-found handler; while false, each MSG_VIEW_NOT_FOUND is re-posted instead of
	 * hiding the view.
	 */
	private boolean firstshowdown = false;
	/**
	 * Set once any load error is reported; afterwards the back key is no longer routed into the
	 * page.
	 */
	private boolean isnotfound = false;
	private ImageView payment_page_bank_imageview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		payment_page_button = (TextView) findViewById(R.id.payment_page_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		payment_page_money = (TextView) findViewById(R.id.payment_page_money);
		payment_page_name_textview = (TextView) findViewById(R.id.payment_page_name_textview);
		payment_page_bank_code = (TextView) findViewById(R.id.payment_page_bank_code);
		payment_page_tagging_textview = (TextView) findViewById(R.id.payment_page_tagging_textview);
		payment_page_full_name = (TextView) findViewById(R.id.payment_page_full_name);
		payment_page_id_card_number = (TextView) findViewById(R.id.payment_page_id_card_number);
		payment_page_phone = (EditText) findViewById(R.id.payment_page_phone);
		payment_page_code = (EditText) findViewById(R.id.payment_page_code);
		sxs_dialog_code_button = (MyCodeButton) findViewById(R.id.sxs_dialog_code_button);
		payment_page_bank_imageview = (ImageView) findViewById(R.id.payment_page_bank_imageview);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initView() {
		// Portrait is locked while the form is hidden; mhandler unlocks rotation only once the
		// gateway page is shown.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Order matters: init() must set paysdkurl and tradeNo before code() builds the form from
		// them.
		init();
		code();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onResume() {
		mIsOnpause = false;
		super.onResume();
	}

	/**
	 * Needs a non-empty PAY_TOKEN string extra. When it is missing, the caller receives
	 * RESULT_CANCELED with PAY_RESULT "fatal" and an error message.
	 */
	private void init(){
		Bundle extras = this.getIntent().getExtras();
		if(extras != null && !extras.isEmpty() && extras.containsKey(BaoFooPay.getInstance().PAY_TOKEN) && !extras.getString(BaoFooPay.getInstance().PAY_TOKEN).isEmpty()) {
			this.tradeNo = extras.getString(BaoFooPay.getInstance().PAY_TOKEN);
			Log.i("zzx", "tradeNo received");
			this.isBusiness = extras.getBoolean(BaoFooPay.getInstance().PAY_BUSINESS);
			//选择测试环境或生产环境
			if(this.isBusiness) {
				this.paysdkurl = BaoFooPay.getInstance().URL_BAOFOO_GATEWAY_BUSINESS;
			}else{
				this.paysdkurl = BaoFooPay.getInstance().URL_BAOFOO_GATEWAY_TEST;
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra(BaoFooPay.getInstance().PAY_RESULT,"fatal");
			intent.putExtra(BaoFooPay.getInstance().PAY_MESSAGE,"交易单号不能为空");
			this.setResult(RESULT_CANCELED, intent);
			// finish() only schedules closing, so initView() still goes on to run code() with
			// tradeNo and paysdkurl left null.
			this.finish();
		}
	}
	
	/**
	 * 加载支付表单
	 */
	private void code(){
		this.initWebView();
		// The HTML is built from the chosen gateway URL and the trade token.
		String formHtml=BaoFooPay.getInstance().getHtmlData(paysdkurl,tradeNo);
		// Removes the search-box bridge that some older WebView builds register by default, so
		// only the "baofoosdk" interface added in initWebView stays exposed to page script.
		this.webview.removeJavascriptInterface("searchBoxJavaBridge_");
		this.webview.loadData(formHtml, "text/html", "utf-8");
		walletPreferences=getApplicationContext().getSharedPreferences(BaoFooPay.getInstance().PAY_SDK_STORE_V1,Activity.MODE_PRIVATE);
    	showGuide();
	}
	
	private SharedPreferences walletPreferences;
	private void showGuide(){
			if(this.webview!=null){
				// The locally loaded form stays invisible; onPageFinished reveals the WebView only
				// after the page it navigates to has loaded.
				this.webview.setVisibility(View.GONE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * 初始化webview属性
	 */
	private void initWebView(){
		// The view id reuses the value 15 of MSG_VIEW_WEBVIEW.
		this.webview.setId(MSG_VIEW_WEBVIEW);
		this.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			    super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result){
				Dialog alertDialog = new AlertDialog.Builder(My_Recharge_Payment_Page_Activity.this)
				            .setMessage(message).create();
				alertDialog.show();
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(My_Recharge_Payment_Page_Activity.this);
				builder.setMessage(message);
				builder.setPositiveButton("是", new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setNegativeButton("否", new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.setCancelable(true);
				builder.show();
				return true;
			}
		});
		this.webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Content passed to loadData reports a "data:" URL, so finishing the local form is
				// skipped. For example, when the form loads the gateway page over https, that load
				// sends MSG_VIEW_WEBVIEW and the view appears.
				if (url != null && !url.startsWith("data")){
					mhandler.sendEmptyMessage(MSG_VIEW_WEBVIEW);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// Any load error, including one on the local form, sends MSG_VIEW_NOT_FOUND.
				mhandler.sendEmptyMessage(MSG_VIEW_NOT_FOUND);
			}
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		this.webview.setInitialScale(100);
		this.webview.setNetworkAvailable(true);
		this.webview.setScrollContainer(true);
		this.webview.setVerticalScrollBarEnabled(true);
		// Exposes this activity to page script as the "baofoosdk" object.
		this.webview.addJavascriptInterface(this, "baofoosdk");
		WebSettings setting = this.webview.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setSaveFormData(false);
		setting.setDomStorageEnabled(true);
		setting.setAllowContentAccess(true);
		setting.setAllowFileAccess(true);
		// Every load goes to the network, so the payment page is never served from cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	/**
	 * 后退键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onret = false;
		// Back is handed to the page only when connected is true and no load error has been seen;
		// otherwise the default handling runs, which normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.connected && !isnotfound) {
			// Calls the page's goBack() when it defines one, else steps back in WebView history;
			// the key is consumed either way.
			this.webview.loadUrl("javascript:(typeof(goBack)=='function'?goBack():window.history.back());");
			onret = true;
		}else{
			onret = super.onKeyDown(keyCode, event);
		}
		return onret;
	}
	
	private Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after onDestroy, or before the first onResume, are dropped.
			if(!mIsOnpause){
				switch (msg.what) {
				case MSG_VIEW_WEBVIEW:
					if(webview!=null){
						webview.setVisibility(View.VISIBLE);
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					break;
				case MSG_VIEW_NOT_FOUND:
					isnotfound=true;
					if(firstshowdown){
						if(webview!=null){
							webview.setVisibility(View.GONE);
						}
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}else{
						// Re-checks every 500 ms until firstshowdown turns true or the messages
						// are removed in onDestroy.
						sendEmptyMessageDelayed(MSG_VIEW_NOT_FOUND, 500);
					}
					break;
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsOnpause = true;
		this.webview.setWebViewClient(null);
		this.webview.setWebChromeClient(null);
		// Removing pending messages stops the delayed not-found retry loop from running after the
		// activity is gone.
		this.mhandler.removeMessages(MSG_VIEW_WEBVIEW);
		this.mhandler.removeMessages(MSG_VIEW_NOT_FOUND);
		this.mhandler.removeMessages(MSG_WAIT);
		this.webview=null;
	}
}
