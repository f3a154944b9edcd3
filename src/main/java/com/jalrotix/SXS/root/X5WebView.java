/*
 * WebView subclass that turns on JavaScript, storage, caching, zoom and multiple windows, and
 * keeps every navigation inside the view. Its chrome client sends prompts from pages whose URL
 * starts with "local_js_bridge::" to callbacks looked up in bridgeMethods. It opens a system file
 * chooser with request code 0 and keeps the page's callback until the hosting activity calls
 * onFileChosen. While the static smallWebViewEnabled flag is on, window.open requests get a
 * centred child view inside this one.
 */
package com.jalrotix.SXS.root;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class X5WebView extends WebView {
    TextView titleView;

    /**
     * Loads each requested URL in the same view and returns true, so links never leave the app.
     * The empty auth handler supplies no credentials.
     */
    private WebViewClient defaultClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        }


    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }


        // 打开文件选择器
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            ((Activity) (Activity) getContext()).startActivityForResult( Intent.createChooser(i, "choose files"), 0);
            // Kept for the chooser's result, which the activity hands to onFileChosen.
            X5WebView.this.uploadFile = uploadFile;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            // For bridge pages the prompt message is the method name and defaultValue is the
            // block. They are not passed to the default handling, so an unregistered key returns
            // false.
            if (isBridgeCall(url)) {
                return callBridgeMethod(message, defaultValue);
            }
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            // When the flag is off nothing is created and the message is not sent, yet true is
            // still returned.
            if (smallWebViewEnabled) {
                WebViewTransport webViewTransport = (WebViewTransport) message.obj;
                WebView newWebView = new WebView(getContext()) {

                    Paint paint = new Paint();

                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        paint.setColor(Color.GREEN);
                        paint.setTextSize(15.0f);
                        // The green "新建窗口" label drawn at (10,10) marks the child as a separate
                        // window.
                        canvas.drawText("新建窗口", 10.0f, 10.0f, paint);
                    }

                };
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                // The child view is fixed at 400×600 pixels and centred over this view.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400,
                        600);
                params.gravity = Gravity.CENTER;
                addView(newWebView, params);
                webViewTransport.setWebView(newWebView);
                // Sending the transport message, once the new view is set on it, makes the engine
                // load the opened window into newWebView.
                message.sendToTarget();
            }

            return true;
        }

        // 视频播放相关的方法

    View customView;
        View customViewContainer;
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

        }

        @Override
        public void onHideCustomView() {
            // Nulled after use so the hide callback fires only once per shown view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            // Puts customViewContainer back in the parent in place of the full-screen view.
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(customViewContainer);
            }
        }
    };

    private boolean isBridgeCall(String url) {
        return url != null && url.startsWith("local_js_bridge::");
    }

    private Map<String, Object> bridgeMethods;

    /**
     * Key format is "block" + block + "-method" + name. Example: name "share" with block "7" gives
     * "block7-methodshare"; a null block gives "blocknull-…". It returns true only when a callback
     * was found and run.
     */
    private boolean callBridgeMethod(String methodName, String methodBlock) {
        String key = "block"+methodBlock + "-method" + methodName;
        boolean result = false;
        if (bridgeMethods != null && bridgeMethods.containsKey(key)) {
            JsBridgeCallback callback = (JsBridgeCallback) bridgeMethods.get(key);
            callback.invoke();
            result = true;
        }
        return  result;
    }

    public X5WebView(Context context) {
        this(context, null);
        this.setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setWebViewClient(defaultClient);
        this.setWebChromeClient(chromeClient);


        this.getSettings().setJavaScriptEnabled(true);

        // Together with setSupportMultipleWindows, this lets window.open reach onCreateWindow.
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setSupportMultipleWindows(true); // 支持多窗口

        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical cap on the app cache.
        this.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        this.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        this.getSettings().setCacheMode(2);
        this.getView().setClickable(true);
        // Returning false leaves touches unconsumed, so the view's own scrolling and clicks still
        // work.
        this.getView().setOnTouchListener(new OnTouchListener(){
             @Override
             public boolean onTouch(View view, MotionEvent event) {
                  return false;
             }
        });
    }

    /**
     * Static, so one setting applies to every X5WebView in the process until it is changed again.
     */
    private static boolean smallWebViewEnabled = false;

    public static void setSmallWebViewEnabled(boolean enabled) {
        smallWebViewEnabled = enabled;
    }

    private ValueCallback<Uri> uploadFile;

    /** Hands the file picked in the chooser, or null if none was, to the page's file input. */
    public void onFileChosen(int resultCode, Intent data) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            // Cleared so that a later request-code-0 result cannot reach a callback that has
            // already been answered.
            uploadFile = null;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        return super.drawChild(canvas, view, drawingTime);
    }

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }
}
