/*
 * Shows a page named by the "notice" extra in a WebView and turns specially formed links into app
 * actions, including sharing to WeChat, QQ and Qzone. onCreate creates the share SDK clients and
 * hands a share icon to ShareIconHelper, then binds the views; initView loads the page and
 * installs the clients. shouldOverrideUrlLoading reads the text after the last "?type=". Register,
 * product and login values start other screens, while a value of 0 parses a share link, updates
 * the share texts and opens a bottom popup. Buttons in that popup reach onClick, which passes the
 * parsed link to the chosen share method. The return button opens the start page when the
 * "startad" extra is "startad", and otherwise finishes.
 */
package com.jalrotix.SXS.actvity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.RegisterActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.share.ShareListener;
import com.jalrotix.SXS.helper.ShareIconHelper;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * linkParams and the share text fields are filled when a share link is intercepted and read later
 * by the popup's click handler, so they stay on the instance between the two events.
 */
public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    /**
     * 公告值
     */
    private String noticeUrl = "";    //网页地址
    private String announcementTitle = "";    //公告名称
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 分享数据设置
     */
    private IWXAPI wxApi;
    /**
     * Static, so every instance shares it, and it is replaced each time onCreate runs.
     */
    private static Tencent tencentApi;
    private BaseDialog sharePopup;
    private String[] urlParams;
    /**
     * urlParams is the share URL split on "&". linkParams is segment 1 split at its first "=", so
     * index 1 holds the link to share, used as is without percent-decoding.
     */
    private String[] linkParams;
    /**
     * onCreate replaces this with the "startad" extra, which is null when absent; onClick compares
     * it with "startad".equals, so null takes the finish path.
     */
    private String startAdFlag = "6";

    /**
     * These are default share texts. A share link's title= or content= overwrites the QQ and
     * WeChat values together.
     */
    private String qqShareTitle = "[金豆豆财富]送你600元启动资金,跟小豆一起取金吧!";
    private String qqShareSummary = "预期15%年化收益，会理财更赚钱！金豆豆，靠谱儿！";

    private String wxShareTitle = "【金豆豆财富】送你600元启动资金,跟小豆一起取金吧!";
    private String wxShareDescription = "我在金豆豆财富，安全可靠福利又多，新手注册即送600元，最高15%年化收益，快来一起赚~";

    @JavascriptInterface
    public void showInfoFromJs(String name) {

    }

    /**
     * 显示分享的浮动层
     */
    private void showSharePopup() {
        // linkParams[1] is the text after the first "=" in the second "&" segment of the share
        // URL. An empty value aborts with a toast.
        if (linkParams[1] == null || linkParams[1].equals("")) {
            ToastUtils.showToast(this, "操作失败，请重试");
            return;
        }
        // The dialog is created once and reused; its animation, gravity, size and listeners are
        // set again on every call.
        if (sharePopup == null) {
            sharePopup = new BaseDialog(this, R.layout.my_friends_botton_popupwindow);
        }

        sharePopup.getWindow().setWindowAnimations(R.style.AnimBottom);
        sharePopup.getWindow().setGravity(Gravity.BOTTOM);
        sharePopup.setSize(AppUtils.getScreenSize(this)[0], 0);

        sharePopup.setClickListener(R.id.tab_rb_1, this);
        sharePopup.setClickListener(R.id.tab_rb_2, this);
        sharePopup.setClickListener(R.id.tab_rb_3, this);
        sharePopup.setClickListener(R.id.tab_rb_4, this);
        sharePopup.setClickListener(R.id.my_pop_cancel_button, null);

        // 显示popup
        if (!isFinishing())
            sharePopup.show();
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(int scene, String urlString) {
        // Builds a webpage message that uses the current WeChat title and description, with the
        // bundled share icon decoded as its thumbnail.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = urlString;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = wxShareTitle;
        msg.description = wxShareDescription;

        Bitmap bmp;
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.sxs_icon_share);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A scene of 0 sends to a chat session; any other value posts to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Sends a QQ share with the current QQ title and summary. The image is given as a file path
     * under external storage, not as a web address.
     */
    private void shareToQQ(String urlString) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", qqShareTitle);
        params.putString("summary", qqShareSummary);
        params.putString("targetUrl", urlString);
        params.putString("imageUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics/sxs_icon_share.png");

        if (tencentApi != null)
            tencentApi.shareToQQ(this, params, new ShareListener(this));
    }

    /**
     * Same texts and target as the QQ share, but here the image path goes inside a list under
     * "imageUrl", and cflag is also set.
     */
    private void shareToQzone(String urlString) {

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", qqShareTitle);//分享的标题。
        params.putString("summary", qqShareSummary);//分享的摘要。
        params.putString("targetUrl", urlString);

        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics/sxs_icon_share.png");
        params.putStringArrayList("imageUrl", imgUrlList);
        params.putInt("cflag", 1);

        if (tencentApi != null)
            tencentApi.shareToQzone(this, params, new ShareListener(this));
    }


    /**
     * Makes a per-request transaction id from the type followed by the current time in
     * milliseconds. A null type gives the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Accepts only the http and https schemes, in any letter case. Null input and strings without
     * a scheme are rejected.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    /**
     * Binds the title, WebView and progress bar and routes the return button to onClick; initView
     * depends on these fields.
     */
    @Override
    protected void findViewById() {
        titleView = (TextView) findViewById(R.id.my_tab_textview);

        this.findViewById(R.id.my_return_button).setOnClickListener(this);
        this.findViewById(R.id.my_return_button).setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.act_announcement_wv_notice_context);
        progressBar = (ProgressBar) findViewById(R.id.act_announcement_progressBar);
    }

    @Override
    protected void initView() {
        // getExtras() is used without a null check, so this screen must be started with extras. A
        // missing "notice" gives null, which isWebUrl rejects.
        noticeUrl = getIntent().getExtras().getString("notice");     //网页地址
        announcementTitle = getIntent().getExtras().getString("announcement");     //公告标题

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //     关闭searchBoxJavaBridge
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Only http or https notice addresses are loaded; any other value leaves the view empty.
        if (isWebUrl(noticeUrl)) {
            webView.loadUrl(noticeUrl);
        }

        WebSettings settings = webView.getSettings();
        // Network images stay blocked until onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);//**关键**关键是使其满屏
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setJavaScriptEnabled(true); // 设置WebView属性，能够执行JavaScript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript打开新的窗口，默认是没有打开的。
        settings.setSaveFormData(false);  // 不保存表单数据
        settings.setDomStorageEnabled(true); // 设置适应Html5的一些方法 开启DOM storage缓存
        settings.setAllowContentAccess(true); // 允许访问content URL
        settings.setAllowFileAccess(true);// 允许运行在一个file:// 协议的URL环境，允许加载本地js
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // set encoding (default is UTF-8)
        settings.setDefaultTextEncodingName("utf-8");
        // set render priority
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Below API 19 automatic image loading starts off; onPageFinished switches it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 19
            settings.setLoadsImagesAutomatically(true);
        }else{
            settings.setLoadsImagesAutomatically(false);
        }
        // Enable database
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            // Title priority is the "announcement" extra, then the page's own title, then the
            // fixed fallback text.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!"".equals(announcementTitle) && announcementTitle != null) {
                    titleView.setText(announcementTitle);
                } else if (!"".equals(view.getTitle()) && view.getTitle() != null) {
                    titleView.setText(view.getTitle());
                } else {
                    titleView.setText("活动");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!NetworkUtils.isNetworkAvailable(AnnouncementActivity.this)) {
                    ToastUtils.showToast(AnnouncementActivity.this, getString(R.string.request_unsuccessful));
                    finish();
                    return false;
                }
                // URLs without "?type=" are treated as plain navigation: http or https loads here,
                // and anything else is consumed.
                if (!url.contains("?type=")) {
                    if (isWebUrl(url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                String thisUrl = url.substring(url.lastIndexOf("?type=") + "?type=".length(), url.length());

                // The values are tested with contains, in order, so a value holding both
                // "register" and "login" counts as register.
                if (thisUrl.contains("register")) {// 注册
                    Intent intent = new Intent(AnnouncementActivity.this, RegisterActivity.class);
                    intent.putExtra("sxsmian", "2");// 统计
                    startActivity(intent);
                    finish();
                    return true;
                } else if (thisUrl.contains("product")) {// 产品
                    ActivityStack.getInstance().finishActivitiesOf(MainActivity.class);
                    // This screen's intent is reused, so its "notice" and "announcement" extras
                    // travel to MainActivity together with selectPosition 1.
                    Intent intents = getIntent();
                    intents.setClass(AnnouncementActivity.this, MainActivity.class);
                    intents.putExtra("selectPosition", 1);
                    PrefsUtils.put(AnnouncementActivity.this, "sxs_app_is_out", false);
                    startActivity(intents);
                    finish();
                    return true;
                } else if (thisUrl.contains("login")) {// 登录
                    // Login is started without asking for a result, and this screen finishes at
                    // once.
                    Intent intent4 = new Intent(AnnouncementActivity.this, HomeLoginActivity.class);
                    intent4.putExtra("sxsmian", "2");// 统计
                    startActivity(intent4);
                    finish();
                    return true;
                } else if (thisUrl.equals("0") || thisUrl.startsWith("0&")) {    //分享链接

                    // The link is read by position, so a share URL must look like
                    // "...?type=0&link=<url>&title=<t>&content=<c>". Segment 1 gives the link.
                    // The title and content are found by their keys.
                    urlParams = url.split("&");
                    // With fewer than two segments there is no link segment, so the URL is
                    // consumed and nothing more happens.
                    if (urlParams.length < 2) {
                        return true;
                    }
                    //获取到链接
                    linkParams = urlParams[1].split("=", 2);

                    // The new title and description stay in effect for later shares from this screen.
                    for (String param : urlParams) {
                        // Keys are matched at the start of each segment and percent-decoded, and a
                        // later duplicate overwrites an earlier one. Example: "title=A%20B" sets
                        // both title fields to "A B".
                        if (param.startsWith("title=")) {
                            //分享标题
                            wxShareTitle = qqShareTitle = Uri.decode(param.substring(6));
                        } else if (param.startsWith("content=")) {
                            //分享描述
                            wxShareDescription = qqShareSummary = Uri.decode(param.substring(8));
                        }
                    }
                    // The popup opens only when "link=http" appears somewhere in the URL.
                    // Otherwise the parsed texts are kept, but nothing is shown.
                    if (url.contains("link=http")) {
                        showSharePopup();
                    }
                    return true;
                }
                else if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100. The bar hides at 100 and shows again for any later
            // value below 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_return_button://返回

                // When the flag matches, the start page opens with "sxsmian" set to "11"; this
                // branch does not call finish itself.
                if ("startad".equals(startAdFlag)) {// 打开启动页
                    AppHelper.getInstance().startPage(this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"11"});

                } else {
                    finish();
                }

                break;


            // All four share buttons read linkParams[1], which is set only after a share link has
            // opened the popup. tab_rb_1 sends to a chat session, and tab_rb_2 posts to the
            // timeline.
            case R.id.tab_rb_1:
                shareToWeChat(0, linkParams[1]);
                break;
            case R.id.tab_rb_2:
                shareToWeChat(1, linkParams[1]);
                break;
            case R.id.tab_rb_3:
                shareToQzone(linkParams[1]);
                break;
            case R.id.tab_rb_4:
                shareToQQ(linkParams[1]);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The share clients are created before the views exist, so the popup's share calls find
        // them already set.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // On every create, the share icon is decoded from resources and handed to ShareIconHelper.
        ShareIconHelper.saveShareIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sxs_icon_share));
        setContentView(R.layout.act_announcement);
        findViewById();
        initView();

        // Read after initView, so the flag only affects onClick and not the page setup.
        startAdFlag = getIntent().getStringExtra("startad");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page end and pause are reported together, keyed by class name; onResume reports the matching
     * start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }
}
