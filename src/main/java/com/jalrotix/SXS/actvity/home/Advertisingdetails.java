/*
 * Shows a web page whose base address is read from stored preferences under "link", with a query
 * added that carries the stored registration state and mobile number. onCreate stores the base
 * link in newUrl. findViewById then binds the views, and initView appends the query, loads the
 * page and installs the WebView clients. The WebViewClient intercepts navigation: a URL containing
 * "product" opens the main screen on tab 1, one containing "login" opens the login screen for a
 * result, and other http or https URLs load in place. Returning from any started screen rebuilds
 * the URL from the stored link and loads it again. The back key and the return button both start
 * the main screen and close this one.
 */
package com.jalrotix.SXS.actvity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * newUrl is built by appending a query to it, so each build must start from a freshly assigned
 * base link; onCreate and onActivityResult both do that before appending.
 */
public class Advertisingdetails extends BaseActivity implements View.OnClickListener {


    private WebView wv_notice_context;
    private TextView tv_faXian_name;

    private ProgressBar pb_progressBar;
    /**
     * Empty only until onCreate assigns the stored link. Each later use appends exactly one query
     * to a newly assigned base, so the query is never doubled.
     */
    private String newUrl = "";

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Binds the title, WebView and progress bar and shows the return button routed to onClick. It
     * must run before initView, which uses all of these fields.
     */
    @Override
    public void findViewById() {
        tv_faXian_name = (TextView) findViewById(R.id.my_tab_textview); //公告标题


        this.findViewById(R.id.my_return_button).setOnClickListener(this);
        this.findViewById(R.id.my_return_button).setVisibility(View.VISIBLE);

        wv_notice_context = (WebView) findViewById(R.id.act_announcement_wv_notice_context);
        pb_progressBar = (ProgressBar) findViewById(R.id.act_announcement_progressBar);
    }

    @Override
    public void initView() {
        // This text from the caller's "title" extra is shown until onPageFinished, which may
        // replace it with the page's own title.
        tv_faXian_name.setText(getIntent().getStringExtra("title"));

        wv_notice_context.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
//     关闭searchBoxJavaBridge
        wv_notice_context.removeJavascriptInterface("searchBoxJavaBridge_");
        if (PrefsUtils.get(this, "id", "").toString().equals("")
                || PrefsUtils.get(this, "moblie", "").toString().equals("")) {
            newUrl += "?register=0&mobile=&channel=1";
        } else {
            newUrl += "?register=1" + "&mobile=" + PrefsUtils.get(this, "moblie", "").toString() + "&channel=1";
        }
        wv_notice_context.loadUrl(newUrl);

        WebSettings settings = wv_notice_context.getSettings();
        // Network images are blocked while the page loads; onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);//**关键**关键是使其满屏
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setJavaScriptEnabled(true); // 设置WebView属性，能够执行JavaScript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript打开新的窗口，默认是没有打开的。
        settings.setSaveFormData(false);  // 不保存表单数据
        settings.setDomStorageEnabled(true); // 设置适应Html5的一些方法 开启DOM storage缓存
        settings.setAllowContentAccess(true); // 允许访问content URL
        settings.setAllowFileAccess(true);// 允许运行在一个file:// 协议的URL环境，允许加载本地js
        // File URL cross access is switched off on API 16 and above, the levels that have these
        // setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // set encoding (default is UTF-8)
        settings.setDefaultTextEncodingName("utf-8");
        // set render priority
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 启用缓存机制
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Below API 19 automatic image loading starts off, and onPageFinished switches it on after
        // the first page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
//        加载图片
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Enable database
        settings.setDatabaseEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wv_notice_context.setWebViewClient(new WebViewClient() {
            // After each load this lifts the image block and switches image loading on if it was
            // off. It shows the page title when that title is non-empty, and otherwise falls back
            // to the intent's "title" extra.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!"".equals(view.getTitle()) && view.getTitle() != null) {
                    tv_faXian_name.setText(view.getTitle());
                } else {
                    tv_faXian_name.setText(getIntent().getStringExtra("title"));
                }
            }

            // Checks run in order. Without a network the screen shows a toast, closes and returns
            // false. Next, "product" is checked before "login", so a URL containing both counts as
            // product. Other http or https URLs load in this view, and any remaining scheme is
            // swallowed by returning true.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!NetworkUtils.isNetworkAvailable(Advertisingdetails.this)) {
                    ToastUtils.showToast(Advertisingdetails.this, getString(R.string.request_unsuccessful));
                    finish();
                    return false;
                }

                else if (url.contains("product")) {// 产品
                    // Matches "product" anywhere in the URL, including its query. Any MainActivity
                    // known to ActivityStack is finished before a fresh one is started on tab 1.
                    ActivityStack.getInstance().finishActivitiesOf(MainActivity.class);
                    // This screen's own intent is reused, so its extras, such as "title", travel
                    // to MainActivity together with selectPosition 1.
                    Intent intents = getIntent();
                    intents.setClass(Advertisingdetails.this, MainActivity.class);
                    intents.putExtra("selectPosition", 1);
                    PrefsUtils.put(Advertisingdetails.this, "sxs_app_is_out", false);
                    startActivity(intents);
                    finish();
                    return true;
                } else if (url.contains("login")) {// 登录
                    // Request code 17 is used here. When login returns, onActivityResult reloads
                    // the page with the stored login state.
                    Intent intent4 = new Intent(Advertisingdetails.this, HomeLoginActivity.class);
                    intent4.putExtra("sxsmian", "10");// 统计
                    startActivityForResult(intent4, 17);
                    return true;
                } else if (isWebUrl(url)) {

                    // The URL is loaded in this same view rather than being passed to another app.
                    view.loadUrl(url);
                }


                // Non-web URLs also return true, so they are neither loaded here nor handed to the
                // system.
                return true;


            }


        });
        wv_notice_context.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100. The bar hides at 100 and reappears for any later value
            // below 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb_progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    pb_progressBar.setVisibility(View.GONE);
                } else {
                    pb_progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, including a cancelled login. The base link is
        // reread and register=1 is sent only when both id and moblie are stored.
        newUrl = PrefsUtils.get(this, "link", "").toString();// 加载的activity
        if (PrefsUtils.get(this, "id", "").toString().equals("")
                || PrefsUtils.get(this, "moblie", "").toString().equals("")) {
            newUrl += "?register=0&mobile=&channel=1";
        } else {
            newUrl += "?register=1"
                    + "&mobile="
                    + PrefsUtils.get(this, "moblie", "").toString()
                    + "&channel=1";// 加载的activity
        }
        //刷新页面
        wv_notice_context.reload();
        // Issued right after reload, so the rebuilt URL is the last navigation requested.
        wv_notice_context.loadUrl(newUrl);
    }

    /**
     * Only the return button is handled. It starts MainActivity with a new intent that has no
     * extras, then closes this screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_return_button:
                intent.setClass(Advertisingdetails.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * newUrl must hold the stored link before initView appends the query, so it is set before
     * findViewById and initView run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement);
        newUrl = PrefsUtils.get(this, "link", "").toString();// 加载的activity
        findViewById();
        initView();

    }

    /**
     * Back opens a new MainActivity and finishes this screen. Every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intents = new Intent(this, MainActivity.class);
            startActivity(intents);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
