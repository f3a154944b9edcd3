/*
 * Runs the launch splash screen: it secures external-storage permission, then, when the network is
 * available, posts a version check and after that requests a cover advertisement. Responses come
 * back through success and onFailure. A version response may open an update dialog, whose buttons
 * in clickListener later resume the ad flow. An ad response with code "2000" loads the image and
 * starts a one-second countdown driven by handler messages. The fields prompt, startCode,
 * delayTime and adLink carry state between these callbacks, and onDestroy clears pending handler
 * work.
 */
package com.jalrotix.SXS.actvity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.broadcast.SxsBroadcastReceiver;
import com.jalrotix.SXS.utils.ChannelHelper;
import com.jalrotix.SXS.service.NewUp;
import com.jalrotix.SXS.service.SxsLService;
import com.jalrotix.SXS.service.SxsRService;
import com.jalrotix.SXS.view.dialog.DoubleButtonDialog;
import com.jalrotix.SXS.view.dialog.ExitInvestChecker;
import com.jalrotix.SXS.view.dialog.UpdateDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：StartpageActivity 开屏界面
 */

public class StartpageActivity extends Activity
        implements View.OnClickListener, HttpCallback {

    /**
     * Message code sent after the storage permission for an update is granted; handleMessage then
     * dismisses the update dialog and resumes the ad flow from startCode.
     */
    private static final int SKIPBUTTON = 0x123;// 授权后关闭更新框并继续
    /**
     * Message code for one countdown tick; scheduleCountdown posts it and each handled tick lowers
     * delayTime by one.
     */
    private static final int SHOW_DIALOG = 0x7b;// 广告倒计时
    /**
     * Milliseconds between countdown ticks, so one tick is one second of delayTime.
     */
    private final int countdownInterval = 1000;// 倒计时间隔时间
    private String appVersion = "";// 版本号
    private String downloadUrl = "";// 下载地址
    private String versionCode = "";// 响应码 2000成功
    /**
     * Holds the server's prompt level as text. While it equals "false", an ad response shows the
     * image at once; otherwise the update dialog's buttons decide later. onRestart forces it to
     * "true".
     */
    private String prompt = "false";// 提示级别
    private String adLink = "";// 广告链接跳转地址
    /**
     * Stays null until an ad response has been parsed; clickListener and handleMessage use it to
     * choose between showing the ad and opening the main page.
     */
    private String startCode;// 启动图的响应码
    private String imgUrl;// 图片地址
    private String needLogin;// 是否需要登录
    /**
     * Seconds the ad stays up, parsed from the ad response; it is 0 until then, so a tick before
     * any response opens the main page.
     */
    private int delayTime;// 倒计时时间
    /**
     * Set once the ad detail page opens; it stops further countdown ticks and makes onRestart open
     * the main page.
     */
    private boolean adClicked = false;// 判断用户是否点击了广告
    private Button skipButton;// 跳过按钮
    private ImageView adImage;// 展示图片
    private Dialog updateDialog;// 强制更新对话框
    /**
     * Value of "state" from the version response; 3 means no update dialog is created, and the ad
     * parse error path treats it like no prompt.
     */
    private int updateState = 0;// 更新状态

    /**
     * Toggles only the translucent-status bit and leaves the other window flags as they were: true
     * ORs the bit in, false masks it out with ~bits.
     */
    protected void setFullscreen(boolean fullscreen) {// 设置状态栏透明
        final Window window = getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (fullscreen) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed copy of the attributes takes effect only once it is written back to the
        // window.
        window.setAttributes(winParams);
    }

    /** 处理点击事件 */

    @Override
    public void onClick(View v) {
        // The ad image and the skip button share this listener, so the view id picks the action.
        switch (v.getId()) {
            case R.id.start_ad_rl_iv:// 点击广告
                if (!adLink.equals("") && adLink != null) {
                    // Type 1 opens the ad detail page without finishing this activity, so the user
                    // can come back here.
                    openTarget(true, 1);
                }

                break;
            case R.id.start_ad_rl_next:// 跳过按钮
                // Skipping opens the main page and finishes the splash.
                openTarget(false, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any setContentView call, or Android throws
        // an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_startpage);
        // On KITKAT and later, or on the two listed brands, the first layout is replaced by the
        // alternate one and the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || Build.BRAND.contains("Meizu")
                || Build.BRAND.contains("Xiaomi")) {
            setContentView(R.layout.act_startpage_new);
            setFullscreen(true);
        }
        skipButton = (Button) findViewById(R.id.start_ad_rl_next);
        skipButton.setOnClickListener(this);
        adImage = (ImageView) findViewById(R.id.start_ad_rl_iv);
        adImage.setOnClickListener(this);
        // The image stays hidden until ImageLoader reports success in onLoadingComplete.
        adImage.setVisibility(View.GONE);
        ExitInvestChecker.getInstance().requestExitInfo(this, 1);
        // appVersion is embedded in both the version check URL and the ad request URL.
        appVersion = AppUtils.getAppVersion(1, this);// 获取版本号
        // Without storage permission, the request goes out with code 102 and the version check
        // waits for onRequestPermissionsResult. With the permission granted, the flow continues
        // right here.
        if (ContextCompat.checkSelfPermission(StartpageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 申请权限
            ActivityCompat
                    .requestPermissions(
                            StartpageActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            102);
        } else {
            // With no network, neither request is made; the main page opens after one second and a
            // toast explains why.
            if (!NetworkUtils.isNetworkAvailable(StartpageActivity.this)) {// 当前网络不可用
                goToMain();
                ToastUtils.showToast(StartpageActivity.this,
                        getString(R.string.state_network_fail));
            } else {
                checkVersion();// 检查版本
            }
        }
        // A non-empty stored "id" counts as logged in. Because of the else-if chain, at most one
        // of the three running components is stopped, checked in the order L service, R service,
        // receiver.
        if (!"".equals(PrefsUtils.get(StartpageActivity.this, "id", ""))) {// 已经登录判断拦账和红包广播
            boolean Lservice = MoneyFormatter.isServiceRunning(this,
                    "com.jalrotix.SXS.service.SxsLService");
            boolean Rservice = MoneyFormatter.isServiceRunning(this,
                    "com.jalrotix.SXS.service.SxsRService");
            boolean broadcast = MoneyFormatter
                    .isServiceRunning(this,
                            "com.jalrotix.SXS.broadcast.SxsBroadcastReceiver");
            if (Lservice) {// 关闭服务
                stopService(new Intent(this, SxsLService.class));
            } else if (Rservice) {
                stopService(new Intent(this, SxsRService.class));
            } else if (broadcast) {// 关闭广播
                unregisterReceiver(new SxsBroadcastReceiver());
            }
        }
        // When "isfirst1" is true, every preference is cleared, including the "id" and "MD5" read
        // elsewhere. The flag is then written back as false, so the clearing runs once until
        // something sets it true again.
        if ((Boolean) PrefsUtils.get(StartpageActivity.this, "isfirst1", false)) {// 第一次进入应用，清除保存的数据
            PrefsUtils.clearAll(this);
            PrefsUtils.put(StartpageActivity.this, "isfirst1", false);
        }

    }

    /** 检查版本 */
    private void checkVersion() {
        // The base address is the part of ApiUrls.indexApiUrl before "/Index". For example, a
        // value of the form base + "/Index/home" splits so that element 0 is base.
        String[] postParams = ApiUrls.indexApiUrl.split("/Index");
        if (!("" + PrefsUtils.get(StartpageActivity.this, "MD5", "")).equals("")
                || PrefsUtils.get(StartpageActivity.this, "MD5", "") != null) {
            // Posts under the category "versionnum", so the reply is routed to the version branch
            // of success, or to onFailure. The path carries the stored MD5, the OS release and
            // appVersion.
            AppHelper.getInstance().postRequest(
                    StartpageActivity.this,
                    "versionnum",
                    0,
                    "",
                    this,
                    postParams[0] + "/sys/check_version/kid/"
                            + PrefsUtils.get(StartpageActivity.this, "MD5", "")
                            + "/source/android/sys_version/"
                            + Build.VERSION.RELEASE + "/version/" + appVersion
                            + "/auth_id/", null, null, new String[] { "" });

        }
    }

    /** 请求开屏广告的接口 */
    private void requestStartAd(String scr, String version) {
        String[] postParams = ApiUrls.indexApiUrl.split("/Index");
        // The ad URL is built from the base, the source, the app version and the install channel,
        // and ends with "/auth_id/", the same way as the version URL.
        String AD_STARTPAGE_URL = postParams[0] + "/advertise/cover/src/" + scr
                + "/version/" + version + "/channel/"
                + ChannelHelper.getChannel(this) + "/auth_id/";
        // The category "STARTAD" routes the reply to the ad branch of success.
        AppHelper.getInstance().postRequest(StartpageActivity.this, "STARTAD",
                0, "", this, AD_STARTPAGE_URL,
                null, null, new String[] { "" });

    }

    /*
     * 打开开屏页目标跳转页面
     * @target_from_user true 用户点击跳转 false 自动跳转
     * 
     * @target_type 0 主界面，1 活动页，2、3 主界面指定页
     */
    private void openTarget(boolean target_from_user, int target_type) {
        // Types 0, 2 and 3 open MainActivity and finish the splash. Types 2 and 3 pass
        // selectPosition 1 and 2. Type 1 opens the ad page only when a usable link exists.
        switch (target_type) {
            case 0:
                AppHelper.getInstance().startPage(StartpageActivity.this,
                        MainActivity.class, 0, null, new Object[] { "" });
                finish();
                break;
            case 1:
                // The link must be neither empty nor the literal text "null". It reaches the
                // detail page through the "link" preference, not through the intent.
                if (!adLink.equals("") && !adLink.equals("null")) {
                    PrefsUtils.put(StartpageActivity.this, "link",
                            adLink);
                    AppHelper.getInstance().startPage(this,
                            Advertisingdetails.class, 0,
                            new String[] { "title", "success" },
                            new Object[] { "", "0" });
                    // From here on, countdown ticks do nothing, and returning to this activity
                    // through onRestart opens the main page.
                    adClicked = true;
                    handler.hasMessages(SHOW_DIALOG);
                }
                break;
            case 2:
                AppHelper.getInstance().startPage(this, MainActivity.class, 0,
                        new String[] { "selectPosition" }, new Object[] { 1 });
                finish();
                break;
            case 3:
                AppHelper.getInstance().startPage(this, MainActivity.class, 0,
                        new String[] { "selectPosition" }, new Object[] { 2 });
                finish();
                break;
            default:
                break;
        }
        // The transition is applied after every call, including type 1 with no link and unknown
        // types, where no page is started.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out_exit);
    }

    private void goToMain() {
        // Every fallback path leaves after one second. The runnable is posted on the activity's
        // handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing removes the splash from the back stack, so Back from the main page
                // does not return here.
                AppHelper.getInstance().startPage(StartpageActivity.this,
                        MainActivity.class, 0, null, new Object[] { "" });
                StartpageActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * 计划下一次倒计时
     */
    private void scheduleCountdown() {
        // No tick is posted once the activity is finishing, which ends the countdown chain when
        // the splash is leaving.
        if (!isFinishing()) {
            Message message = new Message();
            message.what = SHOW_DIALOG;
            handler.sendMessageDelayed(message, countdownInterval);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all pending ticks, SKIPBUTTON messages and goToMain runnables, so no page is
        // started after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailure(String reqCategory, String response, HttpEntity entity) {
        // A response of the literal text "null" suppresses the toast. Either way the main page
        // opens after one second.
        if (!response.equals("null")) {
            // 网络请求失败弹出吐司框提示用户
            ToastUtils.showToast(StartpageActivity.this, response);
        }
        goToMain();// 进入主页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started with onPageStart.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 comes from the update buttons in clickListener; code 102 comes from onCreate
        // before the version check.
        if (requestCode == 100) {
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 已授权
                // Once the permission is granted, the download page opens with downloadUrl.
                // SKIPBUTTON then dismisses the dialog and resumes the ad flow on the handler.
                AppHelper.getInstance().startPage(StartpageActivity.this,
                        NewUp.class, 214748364, new String[] { "url" },
                        new Object[] { downloadUrl });
                handler.sendEmptyMessage(SKIPBUTTON);
            } else {
                // After a denial, a false rationale result means the user chose not to be asked
                // again. The dialog then offers cancel, which opens the main page, or settings.
                // When a rationale could still be shown, nothing happens and the update dialog
                // stays open.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        StartpageActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 点击过不再提示
                    DoubleButtonDialog.DoubleButtonBuilder builder = new DoubleButtonDialog.DoubleButtonBuilder(
                            StartpageActivity.this);
                    builder.setMessage(getString(R.string.refuse_visit_sd_card));
                    builder.setRightButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    AppHelper.getInstance().startPage(
                                            StartpageActivity.this,
                                            MainActivity.class, 0, null,
                                            new Object[] { "" });
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.setLeftButton(getString(R.string.setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Opens the system list of application settings; this activity
                                    // and the dialog stay as they are.
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    builder.create().show();
                }
            }

        }
        // Result of the request made in onCreate: on a grant, the same network check and version
        // check as in onCreate follow.
        if (requestCode == 102) {
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 已授权
                if (!NetworkUtils.isNetworkAvailable(StartpageActivity.this)) {// 当前网络不可用
                    goToMain();
                    ToastUtils.showToast(StartpageActivity.this,
                            getString(R.string.state_network_fail));
                } else {
                    checkVersion();// 检查版本
                }
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        StartpageActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {// 点击过不再提示
                    DoubleButtonDialog.DoubleButtonBuilder builder = new DoubleButtonDialog.DoubleButtonBuilder(
                            StartpageActivity.this);
                    builder.setMessage(getString(R.string.refuse_visit_sd_card));
                    builder.setRightButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    AppHelper.getInstance().startPage(
                                            StartpageActivity.this,
                                            MainActivity.class, 0, null,
                                            new Object[] { "" });
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    builder.setLeftButton(getString(R.string.setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    builder.create().show();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(StartpageActivity.this)) {// 当前网络不可用
                        goToMain();
                        ToastUtils.showToast(StartpageActivity.this,
                                getString(R.string.state_network_fail));
                    } else {
                        checkVersion();// 检查版本
                    }
                }
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With prompt set to "true", the ad response requested next neither shows the image nor
        // opens the main page by itself.
        prompt = "true";
        // The ad is requested again every time the activity comes back from the stopped state.
        requestStartAd("android", appVersion);// 获取开屏广告界面数据
        // Coming back from the ad detail page leads straight to the main page.
        if (adClicked) {
            openTarget(false, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "sxsmian" extra values "11", "12" and "13" map to openTarget types 0, 2 and 3, after
        // every activity in ActivityStack is finished.
        String perfromjumptab = getIntent().getStringExtra("sxsmian");
        if ("11".equals(perfromjumptab)) {// 跳去主界面
            ActivityStack.getInstance().finishAllActivities();
            openTarget(false, 0);
        } else if ("12".equals(perfromjumptab)) {
            ActivityStack.getInstance().finishAllActivities();
            openTarget(false, 2);
        } else if ("13".equals(perfromjumptab)) {
            ActivityStack.getInstance().finishAllActivities();
            openTarget(false, 3);
        }
        // Starts the analytics page that onPause ends.
        MobclickAgent.onPageStart(getClass().getName());// 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void success(String reqCategory, String response, HttpEntity entity) {
        // Version branch: unless a parse error occurs, it always ends by requesting the ad, so
        // both responses are handled in sequence.
        if ("versionnum".equals(reqCategory)) {// 检查版本响应
            // A null body skips the version handling and goes straight to the ad request.
            if (response == null) {// 为空直接请求广告
                requestStartAd("android", appVersion);// 获取开屏广告界面数据
            } else {
                try {
                    JSONObject versionObj = new JSONObject(response);
                    versionCode = versionObj.getString("code");// 响应状态
                    // Only code "2000" is parsed further; any other code falls through to the ad
                    // request with no dialog.
                    if ("2000".equals(versionCode)) {// 成功继续解析数据
                        JSONObject data = versionObj.getJSONObject("data");
                        if (data.has("prompt")) {
                            prompt = data.getString("prompt");// 提示级别 false:不提示更新
                                                              // true:提示更新
                        }
                        if (data.has("downloadUrl")) {
                            downloadUrl = data.getString("downloadUrl");// 下载地址
                        }
                        // Unlike the has() guard above, this reads "prompt" directly, so a missing
                        // key throws JSONException and the catch branch opens the main page.
                        if (!data.getString("prompt").equals("false")) {// true提示更新
                            updateState = Integer
                                    .parseInt(data.getString("state"));// 提示类型，3 不弹出更新框
                            if (updateState != 3) {
                                updateDialog = UpdateDialog
                                        .createForceUpdateDialog(
                                                StartpageActivity.this,
                                                updateState, clickListener,
                                                data);
                                // The dialog is shown only while the activity is not finishing; a
                                // window cannot be shown for an activity that is going away.
                                if (!this.isFinishing()) {
                                    updateDialog.show();
                                }
                            }
                        }
                    }
                    // The ad is requested even while the update dialog is open. prompt then
                    // decides whether the ad shows at once or waits for a dialog button.
                    requestStartAd("android", appVersion);// 获取开屏广告界面数据
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConvertUtils.logException(StartpageActivity.this, e);
                    // A parse error skips the ad request and opens the main page after one second.
                    goToMain();// 进入主页面
                }
            }
        } else if (reqCategory.equals("STARTAD")) {// 开屏广告界面
            try {
                if (response == null) {
                    goToMain();
                } else {
                    JSONObject job = new JSONObject(response);
                    // startCode is saved before its check so the dialog buttons and SKIPBUTTON can
                    // later tell whether ad data exists.
                    startCode = job.getString("code");
                    if (startCode.equals("2000")) {
                        JSONObject data = job.getJSONObject("data");
                        if (data.has("imgUrl")) {
                            imgUrl = data.getString("imgUrl");// 图片地址
                        }
                        if (data.has("delayTime")) {
                            // delayTime arrives as text and is parsed to whole seconds; "5" shows
                            // the label with 5 and opens the main page on the fifth tick.
                            delayTime = Integer.parseInt(data
                                    .getString("delayTime"));// 停留时间
                        }
                        if (data.has("needLogin")) {
                            needLogin = data.getString("needLogin");// 是否需要登录
                        }
                        if (data.has("link")) {
                            adLink = data.getString("link");// 跳转链接
                        }
                        // With no update prompt, the image loads and the countdown starts
                        // together. Otherwise the fields saved above wait for a dialog button to
                        // call showAdImage.
                        if (prompt.equals("false")) { // 判断是否可以显示广告图片
                            showAdImage();
                            scheduleCountdown();
                        }
                    } else {
                        // A non-2000 code opens the main page only when no prompt is pending;
                        // otherwise the dialog buttons see startCode and call openTarget type 0.
                        if (prompt.equals("false") && !startCode.equals("2000")) {
                            goToMain();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ConvertUtils.logException(StartpageActivity.this, e);
                // A malformed ad response leads to the main page when the version check
                // returned state 3 or no update prompt is pending.
                if (updateState == 3 || prompt.equals("false")) {
                    goToMain();// 进入主页面
                }
            }
        }

    }

    /**
     * 显示图片
     */
    private void showAdImage() {
        // Only a URL containing "jpg" or "png" anywhere is loaded; any other URL, or none, leads
        // to the main page. Every caller schedules the countdown next, so ticks run while the
        // image loads.
        if (imgUrl != null && (imgUrl.contains("jpg") || imgUrl.contains("png"))) {
            ImageLoader.getInstance().displayImage(imgUrl, adImage, new ImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The fade runs for one second, from fully transparent to opaque.
                    fadeIn.setDuration(1000);
                    adImage.setVisibility(View.VISIBLE);// 显示广告图片
                    adImage.setAnimation(fadeIn);// 设置淡入
                    skipButton.setVisibility(View.VISIBLE);
                    // The skip label is the skip string followed by the seconds left; for example,
                    // delayTime 3 shows the label with 3.
                    skipButton.setText(getString(R.string.start_skip) + delayTime);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load opens the main page after one second, while any countdown
                    // already posted keeps running until then.
                    goToMain();// 进入主页面
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            goToMain();// 进入主页面
        }
    }

    /**
     * 广告图片淡入动画
     */
    final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    /** 强制更新点击事件 **/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A forced update opens the download page and dismisses the dialog, but unlike the
                // update button it does not resume the ad flow. Without permission, the request
                // uses code 100, and onRequestPermissionsResult continues from there.
                case R.id.forcedupdatebtn:// 强制更新
                    if (ContextCompat.checkSelfPermission(StartpageActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(StartpageActivity.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 100);
                    } else {
                        AppHelper.getInstance().startPage(StartpageActivity.this, NewUp.class,
                                214748364, new String[] {
                                    "url"
                                }, new Object[] {
                                    downloadUrl
                                });
                        updateDialog.dismiss();
                    }
                    break;
                case R.id.update:// 升级
                    if (ContextCompat.checkSelfPermission(StartpageActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(StartpageActivity.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 100);
                    } else {
                        AppHelper.getInstance().startPage(StartpageActivity.this, NewUp.class,
                                214748364, new String[] {
                                    "url"
                                }, new Object[] {
                                    downloadUrl
                                });
                        updateDialog.dismiss();// 取消升级提示框
                        // A null startCode means no ad response has been parsed yet, so the main
                        // page opens after one second instead of showing an ad.
                        if (startCode != null) {
                            if (startCode.equals("2000")) {
                                showAdImage();
                                scheduleCountdown();
                            } else {
                                openTarget(false, 0);
                            }
                        } else {
                            goToMain();// 进入主页面
                        }
                    }
                    break;
                case R.id.laterupdate:// 稍后升级
                    // Later skips the download but resumes the splash in the same way as the
                    // update button does after it starts the download.
                    updateDialog.dismiss();// 取消升级提示框
                    if (startCode != null) {
                        if (startCode.equals("2000")) {
                            showAdImage();
                            scheduleCountdown();
                        } else {
                            openTarget(false, 0);
                        }
                    } else {
                        goToMain();// 进入主页面
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /** 更新UI **/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SKIPBUTTON:
                    // Reached only after a grant for code 100, which comes from a dialog button,
                    // so updateDialog has already been set.
                    updateDialog.dismiss();
                    if ("2000".equals(startCode)) {
                        showAdImage();
                        scheduleCountdown();
                    } else {
                        openTarget(false, 0);
                    }
                    break;
                case SHOW_DIALOG:// 广告显示倒计时
                    // Once the ad has been clicked, the tick is dropped and no further tick is
                    // scheduled, so the countdown stops for good.
                    if (!adClicked) {
                        // The countdown ends once delayTime is 1 or less. With delayTime 3
                        // the first tick comes one second after scheduling and sets the text to 2,
                        // the second sets it to 1, and the third opens the main page about three
                        // seconds after the ad response.
                        if (delayTime <= 1) {
                            openTarget(false, 0);
                        } else {
                            delayTime = delayTime - 1;
                            skipButton.setText(getString(R.string.start_skip)
                                    + delayTime);
                            scheduleCountdown();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}// end
