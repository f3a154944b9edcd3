/*
 * Shows the outcome of an operation from intent extras: "operatingResultsTitle" sets the header,
 * "isSuccess" the button label and "operatingResults" the image. It also requests a banner ad. The
 * reply loads the picture and stores its jump address in the banner's tag, which the banner click
 * reads back. Leaving by the button or the back key waits 500 ms and returns result code 101.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.SXS.actvity.investment.InvestmentActivity;
import com.jalrotix.SXS.actvity.investment.InvestmentdetailsActivity;
import com.jalrotix.SXS.actvity.pay.PayActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordExitRequestActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * 操作结果
     */
    private ImageView imgResult;

    @Override
    protected void findViewById() {

        Button btnOk = (Button) findViewById(R.id.act_record_exit_request_btnOk);
        btnOk.setOnClickListener(this);
        // RecordExitActivity passes true here, so its result page shows "完成"; without the extra
        // the label is "取消".
        if (getIntent().getBooleanExtra("isSuccess", false)){
            btnOk.setText("完成");
        }else{
            btnOk.setText("取消");
        }
        // 信息成功失败
        imgResult = (ImageView) findViewById(R.id.act_record_exit_request_imgOK);
        // Without the extra, the network-failure image is shown.
        int result = getIntent().getIntExtra("operatingResults", R.drawable.bg_netword_connection_failed);
        imgResult.setImageResource(result);

        /**
         * 点击图片跳转广告
         */
        imgBanner = (ImageView) findViewById(R.id.act_record_exit_request_imgBanner);
        // Until the ad reply stores a link in the tag, a tap on the banner finds an empty link and
        // does nothing.
        imgBanner.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        /**
         * 请求广告图片数据
         */
        HttpEntity e = HttpEntity.getPostEntity(ApiUrls.index06Url + PrefsUtils.get(this, "Mid", ""));
        // The URL carries the "Mid" preference. success does not check the action tag, since this
        // is the only request the screen sends.
        new MidRequest(this, e, this).setTag("urlRechargeQing").start();
    }

    /**
     * 广告图片
     */
    private ImageView imgBanner;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.act_record_exit_request_btnOk:// 提交按钮
                try {
                    // The pause runs on the thread handling the click, holding the screen for 500
                    // ms before result 101 is returned.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                setResult(101, intent);
                this.finish();
                break;
            case R.id.act_record_exit_request_imgBanner:
                // The tag holds the "tourl" value from the ad reply; with no tag, the link is
                // empty.
                String linkUrl = v.getTag() == null ? "" : v.getTag() + "";
                if(!linkUrl.equals("") && linkUrl != null){
                    // The link is stored in preferences under "link" before the ad page opens.
                    // Then any open InvestmentActivity, InvestmentdetailsActivity and PayActivity
                    // screens are closed along with this one.
                    PrefsUtils.put(this, "link", linkUrl);
                    // 广告图片
                    AppHelper.getInstance().startPage(this, Advertisingdetails.class, 0, new String[]{"title", "success"}, new Object[]{"广告", "1"});
                    ActivityStack.getInstance().finishActivitiesOf(InvestmentActivity.class);
                    ActivityStack.getInstance().finishActivitiesOf(InvestmentdetailsActivity.class);
                    ActivityStack.getInstance().finishActivitiesOf(PayActivity.class);
                    finish();
                }
                break;
        }
    }

    /**
     * 操作成功失败
     */
    private String resultTitle = "", pendingText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setImmerStateBar(false);
        setContentView(R.layout.act_record_exit_request);
        resultTitle = getIntent().getStringExtra("operatingResultsTitle");
        // A missing title extra falls back to "操作成功".
        initHeadView(resultTitle == null ? "操作成功" : resultTitle);
        findViewById();
        initView();
        // The translucent status bar is applied only on API 19 (KITKAT) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
    }

    @Override
    public void onFailure(String action, String error, HttpEntity he) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key mirrors the button: the same 500 ms pause and result 101. Returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Intent();
            setResult(101);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void success(String action, String result, HttpEntity he) {

        // The ad is read from the raw result under "Key" then "data", and only element 0 is used.
        // A missing key or an empty array throws JSONException, which is logged and leaves the
        // banner as the layout set it.
        if (baseSuccess(he, true) == false) {
            // 返回数据
            try {
                JSONObject json = new JSONObject(result);
                JSONObject jsonbyte = json.getJSONObject("Key");
                JSONArray arrData = jsonbyte.getJSONArray("data");
                JSONObject jsonEntity = arrData.getJSONObject(0);
                String picUrl = jsonEntity.optString("picurl"); //图片地址
                String tourl = jsonEntity.optString("tourl"); // 跳转地址
                ImageLoader.getInstance().displayImage(picUrl, imgBanner, DisplayOptions.withDefaultImage(R.drawable.bg_advertising));
                imgBanner.setTag(tourl);
            } catch (JSONException e) {
                e.printStackTrace();
                ConvertUtils.logException(this, e);
            }
        }
    }

}
