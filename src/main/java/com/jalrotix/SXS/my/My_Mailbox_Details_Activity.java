/*
 * Shows one mailbox message: the title and content come from the launching Intent's "titie" and
 * "content" extras, the title goes into the header text view and the content is loaded as a URL
 * into a WebView. onCreate reads both extras before findViewById and initView because initView
 * uses both the strings and the views, and the return button closes the screen.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;

//我的邮箱详细界面
public class My_Mailbox_Details_Activity extends BaseActivity implements View.OnClickListener {
    private TextView my_tab_textview;
    private Button my_return_button;
    private WebView new_webview;
    private Intent intent = null;
    private String titie = "";
    private String content = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_mailbox_details_activit);
        intent = getIntent();
        // The key is spelled "titie" and must match the sender; a missing extra makes
        // getStringExtra return null, replacing the "" default.
        titie  = intent.getStringExtra("titie");
        content  = intent.getStringExtra("content");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // The casts assume these ids in my_mailbox_details_activit are a WebView, TextView and
        // Button; initView dereferences all three.
        new_webview = (WebView) findViewById(R.id.new_webview);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        my_return_button = (Button) findViewById(R.id.my_return_button);
    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(this);
        my_tab_textview.setText(titie);
        //设置软件加速
        new_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //javascript注入漏洞
        new_webview.removeJavascriptInterface("searchBoxJavaBridge_");
        //加载需要显示的网页
        new_webview.loadUrl(content);
        //WebSettings设置
        WebSettings mWebSettings = new_webview.getSettings();
        //打开Java和JavaScript运行
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        //设置可以缩放
        mWebSettings.setSupportZoom(true);
        //设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        //配置缓存，使用默认缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //自适应屏幕
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled click is the return button, which ends the activity; other ids fall
            // through and do nothing.
            case R.id.my_return_button:
                this.finish();
                break;
            default:
                break;
        }
    }
}
