/*
 * Runs a card payment inside a WebView that sits behind a native form, and passes data between the
 * two both ways. The native phone and code fields copy their text into the page's inputs through
 * injected scripts. The page sends name, ID, phone, card, quota, code-button and error text back
 * through methods this activity exposes to JavaScript, and most of these become numbered messages
 * to mHander so the views change on the UI thread. A one-second polling loop started in initMyView
 * reads the page until finish or onDestroy sets isStopCodes. Most outcomes go through payState,
 * which stores a state constant in the result intent and closes the activity.
 */
package com.jalrotix.SXS.actvity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.PasswordEncryptor;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.LoadingDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.ToastUtils;

/**
 * The activity is itself the JavaScript bridge, registered as "baofoosdk" in initWebView, and the
 * Handler.Callback for mHander, so page callbacks and UI updates meet in this one object.
 */
@SuppressLint("JavascriptInterface")
public class PayActivity extends BaseActivity implements Handler.Callback {


    public static final String PAY_TOKEN = "PAY_TOKEN";
    public static final String PAY_BUSINESS = "PAY_BUSINESS";
    public static final String PAY_RESULT = "PAY_RESULT";
    public static final String PAY_MESSAGE = "PAY_MESSAGE";
    public static final int PAY_RESULT_CODE = 199;
    public static final String PAY_STATE_KEY = "PAY_STATE_KEY";
    /**
     * State codes that payState puts under PAY_STATE_KEY for the caller; the result code is
     * RESULT_OK even for CANCEL and FAILE, so callers must read this extra.
     */
    public static final int CANCEL = 1;
    public static final int SUCCESS = 2;// 成功
    public static final int FAILE = 3;// 失败
    public static final int NOT_ENOUGH_MONEY = 4;// 余额不足
    public static final int OTHER_BROWSER = 5;
    public static final int CUOTEN_SUCCESS = 6;
    /**
     * MSG_VIEW_WEBVIEW is also used as the WebView's view id in initWebView.
     */
    public static final int MSG_VIEW_WEBVIEW = 15;
    public static final int MSG_VIEW_NOT_FOUND = 20;
    public static final int MSG_WAIT = 30;
    private static final int MAX = 1000;
    private static final String PIC_GUIDE = "launch_guide.png";
    private static final String PIC_NOTFOUND = "not_found.png";
    /**
     * initParam picks one of these two gateway URLs from PAY_BUSINESS; isPayPage then uses its
     * host as one of the two hosts allowed to use the stored card.
     */
    public static final String URL_BAOFOO_GATEWAY_TEST = "https://tgw.baofoo.com/apipay/orderRequest"; // 测试地址
    public static final String URL_BAOFOO_GATEWAY_BUSINESS = "https://gw.baofoo.com/apipay/orderRequest";// 生产地址
    /**
     * Preference file name, the key of the stored card string, and the key that PasswordEncryptor
     * uses for it in readData and saveData.
     */
    public static final String PAY_SDK_STORE_V1 = "PAY_SDK_STORE_V1";
    public static final String PAY_SDK_STORE_CARD = "PAY_SDK_STORE_CARD";
    public static final String PAY_SDK_STORE_KEY = "YOUR_PAY_SDK_STORE_KEY";
    private boolean isBusiness;
    private TextView mLayoutSxsPayTvPay;// 应付款多少
    private TextView mLayoutSxsPayBankName;// 银行卡类型
    private ImageView mLayoutSxsPayBankIcon;// 银行卡图标
    private TextView mLayoutSxsPayTvBankCardNo;// 银行卡号 ****后几位
    private TextView mLayoutSxsPayTvQuota;// 限额 每次限制
    private TextView mLayoutSxsPayTvUserName;// 用户姓名 ***^
    private TextView mLayoutSxsPayTvUserCard;// 用户身份证号
    private EditText mLayoutSxsPayEtUserPhone;// 用户手机号
    private EditText mLayoutSxsPayEtUserCode;// 用户手机验证码
    private Button mLayoutSxsPayBtnGetCode;// 获取手机验证码
    private LoadingDialog payDialog;
    private WebView webView;
    private SharedPreferences walletPreferences;
    private Handler mHander;
    private String paysdkurl;
    private BaseDialog xSxsDialog;
    private TextView layout_sxs_pay_btnNext;

    /**
     * Set once the pay button submits; from then on, page loads and errors no longer show or
     * dismiss the loading dialog, so the payment's own dialog stays up.
     */
    private boolean booleandialog = false;

    private LinearLayout linearLayout;

    /**
     * Time of the last pay-button tap, used for the three-second tap filter in the pay button's
     * handler.
     */
    private long longlong = 0;
    /**
     * Polls the page: each run injects three scripts that call checkAccess, checkAccess1 and
     * getCode with the current error banner, card-selection box and code-button text, then
     * re-posts itself one second later while isStopCodes is false.
     */
    private void countdown(long millis) {
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != webView) {

                    //公共加载
                    webView.loadUrl("javascript:window.baofoosdk.checkAccess($('.error')[0].style.display,document.getElementsByClassName('error')[0].innerHTML);");
                    webView.loadUrl("javascript:window.baofoosdk.checkAccess1(document.getElementById('selectbox').style.display,\"该银行卡未开通认证支付，需电脑登录https://www.95516.com/portal/open/init.do?entry=open开通银联在线支付功能。\");");
                    webView.loadUrl("javascript:window.baofoosdk.getCode($('.captcha_btn').val());");
                }
                // isStopCodes is checked after the scripts run, so the round that sees the flag
                // still polls once more before the chain ends.
                if (!isStopCodes) {
                    countdown(1000);
                }
            }
        }, millis);
    }


    /**
     * True after the user asks for a code; it makes getCode count down instead of passing the
     * page's label through, and handleMessage clears it when the count reaches zero.
     */
    private boolean codeboolean = false;

    /**
     * Counts ten-second ticks and re-posts itself each time; the pay button restarts the chain and
     * onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            cout++;
            if (cout >= 10) {
                mHander.hasMessages(CUOTEN_SUCCESS);
            }
            mHander.postDelayed(runnable, 10000);
        }
    };

    private int cout = 0;
    private String userOrderNumber = "";

    /**
     * getIntent
     *
     * @param businessParams 交易单号
     * @param amount         交易金额,单位(元)
     * @param bankName       银行名称
     * @param bankIcon       银行图标
     * @param bankCardNo     银行卡号
     * @param bankQuota      限额文字说明
     * @param userName       用户姓名
     * @param userCardNo     用户身份证号
     * @param userPhone      用户手机号
     * @return 意图
     */
    public static Intent getIntent(String businessParams, String amount, String bankName, String bankIcon, String bankCardNo, String bankQuota,
                                   String userName, String userCardNo, String userPhone) {
        // Builds the extras that initMyViewData and initParam read; the PAY_TOKEN value is loaded
        // directly as the page URL in onCreate.
        Intent intent = new Intent();
        intent.putExtra("rechargeAmount", amount);
        intent.putExtra("bankName", bankName);
        intent.putExtra("bankIcon", bankIcon);
        intent.putExtra("bankCardNo", bankCardNo);
        intent.putExtra("bankQuota", bankQuota);
        // An empty name or ID number is stored as an empty string, which initMyViewData takes as a
        // sign to leave that label as the layout has it.
        if (!"".equals(userName)) {
            intent.putExtra("userName", userName);
        } else {
            intent.putExtra("userName", "");
        }
        if (!"".equals(userCardNo)) {
            intent.putExtra("userCardNo", userCardNo);
        } else {
            intent.putExtra("userCardNo", "");
        }
        intent.putExtra("userPhone", userPhone);
        intent.putExtra(PAY_TOKEN, businessParams);
        // PAY_BUSINESS is always true here, so an intent from this builder makes initParam choose
        // the production gateway URL.
        intent.putExtra(PAY_BUSINESS, true);
        return intent;
    }


    private final String codes = "免费获取";

    /**
     * Set by finish and onDestroy; the countdown loop checks it after each round.
     */
    private boolean isStopCodes = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
    }

    /**
     * connected becomes true the first time the page reads the stored card; from then on onKeyDown
     * sends the back key to the page instead of cancelling.
     */
    private boolean connected = false, firstshowdown = false;
    private boolean  isnotfound = false;
    /** The host of the page shown, set as each page starts. */
    private volatile String pageHost;
    /**
     * Counts reloads of pages that finish with an empty title; after 1000 of them, onPageFinished
     * gives up and closes the activity.
     */
    private int number = 0;

    /**
     * Order matters: initParam picks the gateway, initMyView reads PAY_TOKEN into userOrderNumber
     * and starts polling, initWebView enables scripts and the bridge, and only then is the order
     * page loaded.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay);
        mHander = new Handler(this);
        webView = (WebView) findViewById(R.id.webView);
        initParam();
        initMyView();
        initWebView();
        payDialog = new LoadingDialog(this);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // userOrderNumber holds the PAY_TOKEN extra, which is used here as the URL of the payment
        // page.
        webView.loadUrl(userOrderNumber);

        // The preference file is opened last; readData and saveData use it, and both are reached
        // only from page scripts after loading starts.
        walletPreferences = getApplicationContext().getSharedPreferences(PAY_SDK_STORE_V1, Activity.MODE_PRIVATE);
    }

    private boolean codeboo = false;
    private long time = 0;
    private boolean boolea = false;

    /**
     * Setting the flag stops the polling loop even while the activity is still tearing down.
     */
    @Override
    public void finish() {
        super.finish();
        isStopCodes = true;
    }

    /**
     * Removes the ten-second runnable chain; the countdown chain ends on its own because
     * isStopCodes is now true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStopCodes = true;
        mHander.removeCallbacks(runnable);
    }

    private void initMyView() {
        // The header back button asks the page to go back, then at once reports CANCEL and closes,
        // so the page's navigation is never awaited.
        initHeadView(R.string.pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:(typeof(goBack)=='function'?goBack():window.history.back());");
                payState(1);
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // EditText控件 用户手机验证码
        mLayoutSxsPayEtUserCode = (EditText) findViewById(R.id.layout_sxs_pay_etUserCode);
        // EditText控件 用户手机号
        mLayoutSxsPayEtUserPhone = (EditText) findViewById(R.id.layout_sxs_pay_etUserPhone);
        // 应付款多少
        mLayoutSxsPayTvPay = (TextView) findViewById(R.id.layout_sxs_pay_tvPay);
        // 银行卡类型
        mLayoutSxsPayBankName = (TextView) findViewById(R.id.layout_sxs_pay_bankName);
        // 银行卡图标
        mLayoutSxsPayBankIcon = (ImageView) findViewById(R.id.layout_sxs_pay_bankIcon);
        // 银行卡号 ****后几位
        mLayoutSxsPayTvBankCardNo = (TextView) findViewById(R.id.layout_sxs_pay_tvBankCardNo);
        mLayoutSxsPayTvQuota = (TextView) findViewById(R.id.layout_sxs_pay_tvQuota);// 限额
        // 用户姓名 ***^
        mLayoutSxsPayTvUserName = (TextView) findViewById(R.id.layout_sxs_pay_tvUserName);
        // 用户身份证号
        mLayoutSxsPayTvUserCard = (TextView) findViewById(R.id.layout_sxs_pay_tvUserCard);

        initMyViewData();
        // Consuming the long press blocks the text selection menu, so a code cannot be pasted; the
        // phone field does the same below.
        mLayoutSxsPayEtUserCode.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The touch is consumed, so the field does not handle it normally; instead it shows the
        // keyboard, takes focus and puts the cursor after the last character.
        mLayoutSxsPayEtUserCode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 弹出键盘
                KeyboardUtils.getInstance().showKeyboard(mLayoutSxsPayEtUserCode, PayActivity.this);
                mLayoutSxsPayEtUserCode.requestFocus();
                mLayoutSxsPayEtUserCode.setSelection(mLayoutSxsPayEtUserCode.getText().length());
                return true;
            }
        });
        // Each edit is copied into the page's valid_sms input, and the blur then runs the page's
        // own handlers for that field as if the user had typed there.
        mLayoutSxsPayEtUserCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                webView.loadUrl("javascript:$('[name= \"valid_sms\"]').val(\"" + s.toString() + "\")");
                webView.loadUrl("javascript:$('[name=\"valid_sms\"]').blur()");
            }
        });
        mLayoutSxsPayEtUserPhone.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mLayoutSxsPayEtUserPhone.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 弹出键盘
                KeyboardUtils.getInstance().showKeyboard(mLayoutSxsPayEtUserPhone, PayActivity.this);
                mLayoutSxsPayEtUserPhone.requestFocus();
                mLayoutSxsPayEtUserPhone.setSelection(mLayoutSxsPayEtUserPhone.getText().length());
                return true;
            }
        });
        mLayoutSxsPayEtUserPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                webView.loadUrl("javascript:$('[name= \"mobile\"]').val(\"" + s.toString() + "\")");
                webView.loadUrl("javascript:$('[name=\"mobile\"]').blur()");
            }
        });

        // The empty listener makes the layout consume clicks, so taps there do not pass to views
        // beneath it.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        layout_sxs_pay_btnNext = (TextView) findViewById(R.id.layout_sxs_pay_btnNext);
        layout_sxs_pay_btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击支付的时候向网页发出去请求进行支付
                // 隐藏键盘
                KeyboardUtils.getInstance().hideKeyboard(mLayoutSxsPayEtUserCode, PayActivity.this);
                // Both the code and the phone must be non-empty before the page's confirmPay is
                // triggered; otherwise only a toast is shown.
                if ((mLayoutSxsPayEtUserCode.getText().toString().equals("") || mLayoutSxsPayEtUserPhone.getText().toString().equals(""))) {
                    ToastUtils.showToast(PayActivity.this, "您的验证码或者手机号为空");
                } else {
                    booleandialog = true;
                    // A submit needs three seconds since the previous tap, and the stamp is
                    // updated on every tap. For example, taps at 0 s, 2 s, 4 s and 7.5 s submit at
                    // 0 s and 7.5 s only, because the 4 s tap is measured from the 2 s one.
                    if (System.currentTimeMillis() - longlong >= 3000) {
                        payDialog.show();
                        webView.loadUrl("javascript:confirmPay($(\".btn_next\"))");
                        codeboo = false;
                        // One polling chain at a time: a second tap restarts it.
                        mHander.removeCallbacks(runnable);
                        mHander.post(runnable);
                    }
                    longlong = System.currentTimeMillis();
                }
            }
        });

        mLayoutSxsPayBtnGetCode = (Button) findViewById(R.id.layout_sxs_pay_btnGetCode);
        mLayoutSxsPayBtnGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's label is the page's code-button text as relayed by getCode, so a
                // new request is allowed only when the label is back to codes, not while it shows
                // a countdown.
                if (!mLayoutSxsPayBtnGetCode.getText().equals(codes)) {
                    ToastUtils.showToast(PayActivity.this, "请稍后再获取");
                } else {
                    // Clicks the page's own captcha button through its sendVercationCode function,
                    // and codeboolean switches getCode into countdown mode.
                    webView.loadUrl("javascript:sendVercationCode($(\".fr.captcha_btn\"))");
                    codeboolean = true;
                }
            }
        });

        // Starts the one-second polling loop right away; it runs until isStopCodes is set.
        countdown(1);
    }


    /**
     * Fills the native form from the launching intent. The card number must have at least four
     * characters, because only "****" and its last four are shown. The userPhone extra must be
     * present, because toString is called on it.
     */
    private void initMyViewData() {
        // 在 Intent中获得传过来的值
        Intent intent1 = getIntent();
        // This field is loaded as the page URL in onCreate, which is why initMyView must run
        // before that load.
        userOrderNumber = intent1.getStringExtra(PAY_TOKEN);
        // 应付款多少
        mLayoutSxsPayTvPay.setText(Html.fromHtml("支付金额：<font color='#ff0000'>" + MoneyFormatter.format(intent1.getStringExtra("rechargeAmount")) + "</font>元"));
        // 银行卡类型
        mLayoutSxsPayBankName.setText(intent1.getStringExtra("bankName"));
        // 银行卡号 ****后几位
        mLayoutSxsPayTvBankCardNo.setText("****" + intent1.getStringExtra("bankCardNo").substring(intent1.getStringExtra("bankCardNo").length() - 4, intent1.getStringExtra("bankCardNo").length()));
        // 银行卡图标
        ImageLoader.getInstance().displayImage(intent1.getStringExtra("bankIcon"), mLayoutSxsPayBankIcon, DisplayOptions.withDefaultImage(R.drawable.ic_home_default));
        // 限额
        mLayoutSxsPayTvQuota.setText(intent1.getStringExtra("bankQuota"));
        // 用户姓名 ***^
        String userName = intent1.getStringExtra("userName");
        // The first character of the name is replaced by one star, so "ABC" shows as "*BC".
        if (!"".equals(userName)) {
            mLayoutSxsPayTvUserName.setText("姓    名 *" + userName.substring(1, userName.length()));
        }
        // 用户身份证号
        String userCardNo = intent1.getStringExtra("userCardNo");
        // The first four and last four characters of the ID are kept around ten stars, so the
        // number must have at least four characters; an 18-character number shows as 4 + 10 + 4
        // characters.
        if (!"".equals(userCardNo)) {
            mLayoutSxsPayTvUserCard.setText("身份证 " + userCardNo.substring(0, 4) + "**********" + userCardNo.substring(userCardNo.length() - 4, userCardNo.length()));
        }
        // 用户手机号
        if (!"".equals(intent1.getStringExtra("userPhone").toString())) {
            mLayoutSxsPayEtUserPhone.setText(intent1.getStringExtra("userPhone"));
        }
        // Copies the phone into the page's mobile input and blurs it, as the phone watcher does
        // after each edit.
        webView.loadUrl("javascript:$('[name= \"mobile\"]').val(\"" + mLayoutSxsPayEtUserPhone.getText().toString() + "\")");
        webView.loadUrl("javascript:$('[name=\"mobile\"]').blur()");
    }

    /**
     * 参数判断
     */
    private void initParam() {
        // Without a non-empty PAY_TOKEN, the caller gets RESULT_CANCELED with PAY_RESULT "fatal"
        // and a message, and the activity finishes; otherwise the gateway URL is chosen.
        Bundle arg = getIntent().getExtras();
        if (arg == null || arg.isEmpty() || !arg.containsKey(PAY_TOKEN) || arg.getString(PAY_TOKEN).isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(PAY_RESULT, "fatal");
            intent.putExtra(PAY_MESSAGE, "交易单号不能为空");
            setResult(Activity.RESULT_CANCELED, intent);
            ToastUtils.showToast(this, "交易单号不能为空");
            finish();
        } else {
            // A missing PAY_BUSINESS reads as false and selects the test gateway.
            isBusiness = arg.getBoolean(PAY_BUSINESS);// 是否为生产环境
            if (isBusiness) {
                paysdkurl = URL_BAOFOO_GATEWAY_BUSINESS;
            } else {
                paysdkurl = URL_BAOFOO_GATEWAY_TEST;
            }
        }
    }

    /**
     * Sets up the WebView: the bridge, viewport and zoom, script and storage settings, and a
     * client that drives the payment flow from page titles and load events.
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        // 设置webView的id
        webView.setId(MSG_VIEW_WEBVIEW);
        webView.setInitialScale(100);
        webView.setNetworkAvailable(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        // WebView添加JS接口
        webView.addJavascriptInterface(this, "baofoosdk");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebSettings settings = webView.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDPI = dm.densityDpi;
        // Sets a default zoom only for 120, 160 and 240 dpi screens; other densities keep the
        // WebView's default.
        if (densityDPI == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDPI == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDPI == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // WebView启用js代码
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // WebView关闭保存功能
        settings.setSaveFormData(false);
        // WebView启用DOM存储
        settings.setDomStorageEnabled(true);
        // WebView允许访问内容提供者
        settings.setAllowContentAccess(true);
        // WebView允许访问文件系统
        settings.setAllowFileAccess(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it is stale, and
        // goes to the network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The host is recorded before the page can run scripts, so isPayPage judges bridge
                // calls by the page now loading.
                pageHost = Uri.parse(url).getHost();
                if (!booleandialog) {
                    payDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect is loaded in this same WebView, so the flow never leaves
                // the activity from here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 判断页面
                if (view.getTitle() == null || view.getTitle().equals("")) {
                    // A page that finishes with an empty or missing title is reloaded, up to 1000
                    // times by the number counter, before the activity shows a failure toast and
                    // closes.
                    if (number < 1000) {
                        number++;
                        view.loadUrl(url);
                    } else {
                        ToastUtils.showToast(PayActivity.this, "支付失败，请重试");
                        finish();
                    }
                } else if (url != null && !url.startsWith("data") && view.getTitle().contains("交易失败")) {
                    view.loadUrl("javascript:window.baofoosdk.faileMsg($('.TAC')[0].innerHTML);");
                    payState(FAILE);
                    codeboo = true;
                    mHander.hasMessages(CUOTEN_SUCCESS);
                } else if (url != null && !url.startsWith("data") && view.getTitle().contains("交易成功")) {
                    view.loadUrl("javascript:window.baofoosdk.faileSuccess($('.ofh').find('p').text());");
                    payState(SUCCESS);
                    codeboo = true;
                    mHander.hasMessages(CUOTEN_SUCCESS);
                } else if (url != null && !url.startsWith("data")) {
                    pageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows the WebView's description and reports FAILE, which also
                // finishes the activity.
                ToastUtils.showToast(PayActivity.this, description);
                payState(FAILE);
                if (!booleandialog) {
                    payDialog.dismissLoading();
                }
            }

            // 如果该网页开启了SSL证书保护，在WebView自动打开页面时会验证是否是受信任的证书，然后再打开页面
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);
                // The load is cancelled, so a page with a certificate error does not load.
                sslErrorHandler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, httpAuthHandler, host, realm);
            }
        });
    }

    private String newUrl;

    /**
     * Stores the URL and sends message 1365 to the inner handler, which opens userOrderNumber in
     * an external viewer and reports OTHER_BROWSER.
     */
    private void post(String url) {
        newUrl = url;
        Message mess = handler.obtainMessage();
        mess.what = 1365;
        handler.sendMessage(mess);
    }

    /**
     * This handler is separate from mHander: it handles only what 1365, and showInfoFromJs asks it
     * about what 7.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1365) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(userOrderNumber));
                startActivity(intent);
                payState(OTHER_BROWSER);
            }
        }
    };


    /**
     * Asks the page to report phone, code-button text, quota, the form's spans, the card line and
     * the whole HTML through the bridge, then checks five seconds later whether any data came
     * back.
     */
    private void pageFinished() {
        webView.loadUrl("javascript:window.baofoosdk.getUserPhone($('.isNumber').val());");
        webView.loadUrl("javascript:window.baofoosdk.getCode($('.captcha_btn').val());");
        webView.loadUrl("javascript:window.baofoosdk.getQuota($('.rightcon').find('span')[0].innerHTML)");
        // Only indexes 2 and 3 are used by getSpanValue, for name and ID; 0 and 1 are requested
        // but ignored.
        for (int i = 0; i < 4; i++) {
            webView.loadUrl("javascript:window.baofoosdk.getSpanValue(" + i + ",$('.input').find('.rightcon')[" + i + "].innerHTML);");
        }
        webView.loadUrl("javascript:window.baofoosdk.getBankNo($('.rightcon')[0].innerText)");
        webView.loadUrl("javascript:window.baofoosdk.showInfoFromJs($('html')[0].innerHTML)");
        // After five seconds, FAILE is reported if the loading dialog is closed and neither
        // getQuota nor showInfoFromJs has been called.
        mHander.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!payDialog.isLoadingShowing() && !isGetData && !isData) {
                    payState(FAILE);
                }
            }
        }, 5000);
    }

    /**
     * Puts the state into the launching intent, returns it with RESULT_OK and finishes; a later
     * call on a finishing activity replaces the result but cannot reopen it.
     */
    private void payState(int state) {
        Intent intent_SxsSign = getIntent();
        intent_SxsSign.putExtra(PAY_STATE_KEY, state);
        setResult(RESULT_OK, intent_SxsSign);
        finish();
    }

    /**
     * Builds the reminder dialog only once and keeps it in xSxsDialog; the text argument is used
     * only as the clipboard label.
     */
    private void ramind(final String text) {
        if (null == xSxsDialog) {
            xSxsDialog = new BaseDialog(this, R.layout.dia_dropped);
            xSxsDialog.setCancelable(false);

            final TextView aboutSxsContent = (TextView) xSxsDialog.findViewById(R.id.dia_dropped_content);
            TextView aboutSxsText = (TextView) xSxsDialog.findViewById(R.id.dia_dropped_text);
            // The dialog is 80% of the screen width, so a 1080-pixel-wide screen gives 864.
            int width = AppUtils.getScreenSize(this)[0];
            width = (int) (width * 0.8);
            xSxsDialog.setSize(width, 0);

            aboutSxsText.setVisibility(View.VISIBLE);
            aboutSxsContent.setText(Html
                    .fromHtml("部分邮政储蓄、浦发银行卡未开通银联认证支付,需电脑登录<font color=\"#ff524f\">https://www.95516.com/portal/open/init.do?entry=open</font>开通银联在线支付 功能。点击确定按钮可复制地址到剪贴板,发送至电脑开通银行在线支付功能。"));
            Button i_Know = (Button) xSxsDialog.findViewById(R.id.dia_dropped_btn_ok_button);
            xSxsDialog.findViewById(R.id.dia_dropped_btn_ok).setVisibility(View.GONE);
            xSxsDialog.findViewById(R.id.dia_propped_lins).setVisibility(View.VISIBLE);
            xSxsDialog.findViewById(R.id.dia_dropped_btn_cancel).setVisibility(View.GONE);
            xSxsDialog.findViewById(R.id.view_line1).setVisibility(View.GONE);
            i_Know.setVisibility(View.VISIBLE);
            // Closing the dialog copies the link to the clipboard and reports CANCEL, which ends
            // the payment.
            i_Know.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    xSxsDialog.dismiss();
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(text, "https://www.95516.com/portal/open/init.do?entry=open"));
                    payState(CANCEL);
                }
            });

            // A long press on the text copies the same link but keeps the dialog open.
            aboutSxsContent.setOnLongClickListener(new View.OnLongClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(text, "https://www.95516.com/portal/open/init.do?entry=open"));
                    ToastUtils.showToast(PayActivity.this, "您已经把内容复制到剪切板,请您用第三方工具在电脑上打开");
                    return true;
                }
            });
        }
        // Showing is skipped while the dialog is already up, the window lacks focus or the
        // activity is finishing; the one-second poll calls this again, so it shows once those
        // conditions pass.
        if (null != xSxsDialog && !xSxsDialog.isShowing() && hasWindowFocus() && !PayActivity.this.isFinishing()) {
            xSxsDialog.show();
        }
    }


    /**
     * 弹出提示框
     */
    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public void alert(String msg[]) {
        // Only a one-element array is shown; any other length is ignored.
        if (msg != null && msg.length == 1) {
            String string = msg[0];
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(string);
            dialog.show();
        }
    }

    /**
     * 银行卡校验
     */
    @JavascriptInterface
    public void checkAccess(String display, final String msg) {
        // Error banners are handled at most once every three seconds, so the one-second poll does
        // not repeat the same message; an empty banner containing "&nbsp" or one that is not
        // displayed as block is ignored.
        if (System.currentTimeMillis() - time > 3000) {  //没有提示信息,不予处理
            if (!msg.contains("&nbsp")) {
                if ("block".equals(display)) {
                    time = System.currentTimeMillis();
                    codeboo = true;
                    mHander.hasMessages(CUOTEN_SUCCESS);
                    // The page calls this on the web view's own thread; the toasts and finish
                    // belong on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkIsFaile(msg);
                        }
                    });
                }
            }
        }

    }

    /**
     * 未开通认证支付时弹出提醒
     */
    @JavascriptInterface
    public void checkAccess1(String display, final String msg) {
        // Runs on every poll, so the page-load dialog closes within about a second unless the pay
        // button has set booleandialog.
        if (!booleandialog) {
            payDialog.dismissLoading();
        }
        if ("block".equals(display)) {
            // As in checkAccess: the reminder dialog is made and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ramind(msg);
                }
            });
        }
    }

    @JavascriptInterface
    public void payResult(String msg[]) {
        for (int i = 0; i < msg.length; i++) {

        }
    }

    @JavascriptInterface
    public void confirm(String msg[]) {
        // Expects the message, then the names of the page functions for yes and for no; cancelling
        // the dialog also calls the no function.
        if (msg != null && msg.length == 3) {
            String title = msg[0];
            final String doyes = msg[1];
            final String dono = msg[2];
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(title);
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.loadUrl("javascript:" + doyes + "();");

                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.loadUrl("javascript:" + dono + "();");
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    webView.loadUrl("javascript:" + dono + "();");
                }
            });
            builder.setCancelable(true);
            builder.show();
        }
    }


    /**
     * Maps the page's error text to a state: refusal and the repeated-failure limit give FAILE,
     * and low balance gives NOT_ENOUGH_MONEY. Any other text only shows a toast and leaves the
     * activity open.
     */
    public void checkIsFaile(String msg) {
        payDialog.dismissLoading();
        if (msg.contains("交易拒绝")) {
            payState(FAILE);
        } else if (msg.contains("余额不足")) {
            payState(NOT_ENOUGH_MONEY);
        } else {
            if (msg.contains("该卡连续交易失败次数超限")) {
                boolea = true;
                payState(FAILE);
            }
        }
        // boolea stays set once the failure limit is hit, so every later call shows the fixed
        // 24-hour toast instead of the page text.
        if (boolea) {
            ToastUtils.showToast(PayActivity.this, "该卡连续操作交易失败,请您24小时之后在操作.");
        } else {
            ToastUtils.showToast(this, msg);
        }
    }

    @JavascriptInterface
    public void faileMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @JavascriptInterface
    public void faileSuccess(String msg) {

    }

    /**
     * btncode is the last label sent to the code button; btn counts down the seconds from 120
     * while a code request is pending.
     */
    private String btncode = "";
    private int btn = 120;
    private String quoTa = "";
    /**
     * isGetData and isData record whether getQuota or showInfoFromJs has run; without either, the
     * five-second check in pageFinished and message 7 report failure.
     */
    private boolean isGetData = false, isData = false;

    /**
     * 获取用户银行卡号
     */
    @JavascriptInterface
    public void getBankNo(String no) {
        // The card line is read from the same container as the quota, so the quota text saved by
        // getQuota is removed first; pageFinished asks for the quota before the card line.
        String nook = no.replace(quoTa, "");
        Message mess = new Message();
        mess.what = 5;
        mess.obj = nook;
        mHander.sendMessage(mess);
    }

    /**
     * 获取验证码按钮状态
     */
    @JavascriptInterface
    public void getCode(String code) {
        btncode = code;
        // Before a request, a label equal to codes is passed through unchanged. Because btncode
        // was just set to code, the second branch handles every other call and counts down.
        if (!codeboolean && codes.equals(code)) {
            Message mess = new Message();
            mess.what = 3;
            mess.obj = btncode;
            mHander.sendMessage(mess);
        } else if (btncode.equals(code)) {
            // Each poll takes one second off: btn 120 becomes 119 and the label reads "120秒".
            // After 120 polls btn is 0, and the next poll restores codes, which handleMessage
            // takes as the cue to reset btn to 120.
            if (btn <= 0) {
                btncode = codes;
            } else {
                btn--;
                btncode = btn + 1 + "秒";
            }
            Message mess = new Message();
            mess.what = 3;
            mess.obj = btncode;
            mHander.sendMessage(mess);
        }
    }

    /**
     * 获取用户成功失败
     */
    @JavascriptInterface
    public void getCodeMonitor(String code) {
        // Closes the loading dialog right away and sends message 6, which reports SUCCESS unless
        // an error or the final page has already set codeboo.
        payDialog.dismissLoading();
        Message mess = new Message();
        mess.what = 6;
        mess.obj = code;
        mHander.sendMessage(mess);
    }

    /**
     * 获取用银行卡最高限额
     */
    @JavascriptInterface
    public void getQuota(String quota) {
        // The quota is kept for getBankNo, and isGetData marks that the page answered; message 4
        // changes no view.
        quoTa = quota;
        Message mess = new Message();
        mess.what = 4;
        mess.obj = quota;
        mHander.sendMessage(mess);
        isGetData = true;
    }

    /**
     * 获取用户姓名 身份证号
     */
    @JavascriptInterface
    public void getSpanValue(int i, String value) {
        // Only indexes 2 and 3 are forwarded, as messages 0 and 1 for the name and ID labels.
        if (i == 2) {
            Message mess = new Message();
            mess.what = 0;
            mess.obj = value;
            mHander.sendMessage(mess);
        } else if (i == 3) {
            Message mess = new Message();
            mess.what = 1;
            mess.obj = value;
            mHander.sendMessage(mess);
        }
    }

    /**
     * 获取用户手机号
     */
    @JavascriptInterface
    public void getUserPhone(String phone) {
        Message mess = new Message();
        mess.what = 2;
        mess.obj = phone;
        mHander.sendMessage(mess);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An empty-string payload is dropped and returns true; a null obj turns into the text
        // "null" and is handled like any other value.
        if (!"".equals("" + msg.obj)) {
            switch (msg.what) {
                case 0:
                    // 姓名 身份证号
                    mLayoutSxsPayTvUserName.setText("姓   名 " + msg.obj);
                    break;
                case 1:
                    mLayoutSxsPayTvUserCard.setText(("身份证" + msg.obj).toString().replace("\r", ""));
                    break;
                case 2:
                    // 手机号
                    mLayoutSxsPayEtUserPhone.setText(msg.obj + "");
                    break;
                case 3:
                    // When the countdown has reached zero, btn is reset to 120 and code mode ends,
                    // so the next label equal to codes unlocks the button.
                    if (btn <= 0) {
                        btn = 120;
                        codeboolean = false;
                    }
                    mLayoutSxsPayBtnGetCode.setText(msg.obj + "");

                    break;
                case 4:
                    // 最高 限额

                    break;
                case 5:
                    // 银行 银行卡号
                    String string = msg.obj + "";
                    // The card line is split on "**": the part before is shown as the bank name
                    // and the part after as the digits, so "Bank**1234" shows "Bank" and
                    // "****1234"; a line without "**" changes nothing.
                    String temp[] = string.split("\\*\\*");
                    if (temp.length > 1) {
                        mLayoutSxsPayTvBankCardNo.setText("****" + temp[1]);
                        mLayoutSxsPayBankName.setText(temp[0]);
                    }
                    break;
                // codeboo is set by error banners and by the final success or failure page, so the
                // page's status callback cannot report SUCCESS a second time after that.
                case 6:
                    // 成功失败监听
                    if (!codeboo) {
                        payState(SUCCESS);
                    }
                    break;
                case 7:
                    // The same check as the five-second timer in pageFinished, with a toast about
                    // a garbled page added.
                    if (!payDialog.isLoadingShowing() && !isGetData && !isData) {
                        ToastUtils.showToast(PayActivity.this, "网页加载混乱");
                        payState(FAILE);
                    }
                    break;
            }
            return false;
        }
        return true;
    }

    /**
     * Whether the page shown is the order's own or the gateway's: only those read or write the
     * stored card through the bridge, which every page the view reaches can call.
     */
    private boolean isPayPage() {
        // A null host, before any page has started, gives false, so the stored card is neither
        // read nor written until the order page or the gateway page is loading.
        return pageHost != null && (pageHost.equals(Uri.parse(userOrderNumber).getHost())
                || pageHost.equals(Uri.parse(paysdkurl).getHost()));
    }

    @JavascriptInterface
    public String readData() {
        if (!isPayPage()) {
            return "";
        }
        // A successful read also switches the back key to navigate inside the page, through
        // connected.
        connected = true;
        String string = walletPreferences.getString(PAY_SDK_STORE_CARD, "");
        if (string != null && !"".equals(string)) {
            // An empty or missing value is returned as it is; only stored text is decrypted with
            // PAY_SDK_STORE_KEY.
            string = PasswordEncryptor.decrypt(string, PAY_SDK_STORE_KEY);
        }

        return string;
    }

    @JavascriptInterface
    public void saveData(String str) {
        if (!isPayPage()) {
            return;
        }
        SharedPreferences.Editor editor = walletPreferences.edit();
        // The card string is encrypted before storage, and commit writes it synchronously on the
        // bridge thread.
        editor.putString(PAY_SDK_STORE_CARD, PasswordEncryptor.encrypt(str, PAY_SDK_STORE_KEY));
        editor.commit();
    }

    /**
     * 页面刚刚加载完毕时调用
     */
    @JavascriptInterface
    public void showInfoFromJs(String html) {
        // Marks that the page answered, which keeps the five-second check in pageFinished from
        // reporting failure.
        isData = true;
        handler.hasMessages(7);
    }


    /**
     * back键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the page has read the stored card, back goes to the page's goBack or history;
        // before that, back reports CANCEL and closes. Other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && connected && !isnotfound) {
            webView.loadUrl("javascript:(typeof(goBack)=='function'?goBack():window.history.back());");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            payState(PayActivity.CANCEL);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("investment");  // "investment"为页面名称
        // The page start and end calls in onResume and onPause are paired, so the analytics agent
        // times this screen under one name.
        MobclickAgent.onResume(this);
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("investment");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
    }
}
