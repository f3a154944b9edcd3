/*
 * Displays one mailbox message. onCreate reads its title and a content URL from the "titie" and
 * "content" extras, findViewById binds the WebView, title and back button, and initView shows the
 * title and loads the URL with JavaScript, zoom and DOM storage enabled.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;

/**
 * 消息详情主界面
 *
 */
public class MyMailboxDetailsActivity extends BaseActivity implements OnClickListener {
    /**
     * 解析intent传递过来的数据对象
     */
    private Intent bkIntent = null;
    private WebView webView; // 资讯详情html文章
    /**
     * 通过intent传递过来的文章标题、内容
     */
    private String titie = "", content = "";
    private TextView titieTextView;
    private ImageView backImgView;

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById(R.id.new_webview);
        titieTextView = (TextView) findViewById(R.id.my_tab_textview);
        backImgView = (ImageView) findViewById(R.id.my_return_button);


    }

    @Override
    protected void initView() {
        backImgView.setVisibility(View.VISIBLE);
        backImgView.setOnClickListener(this);
        titieTextView.setText(titie);
        // Renders this WebView on a software layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Removes the JavaScript interface named "searchBoxJavaBridge_" before anything loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load starts before the settings below are applied.
        webView.loadUrl(content);// 加载内容链接
        // 设置webview基本属性参数
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mailbox_detail);
        // Extras are read before initView runs, because it uses titie and content.
        bkIntent = this.getIntent();
        titie = bkIntent.getStringExtra("titie");
        content = bkIntent.getStringExtra("content");
        findViewById();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only click handled, and it closes the screen.
            case R.id.my_return_button:// 点击返回按钮
                MyMailboxDetailsActivity.this.finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
