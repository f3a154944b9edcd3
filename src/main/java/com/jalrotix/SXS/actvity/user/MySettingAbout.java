/*
 * Shows the About screen with the app version prefixed by "V" and handles three taps. Back
 * finishes the page. The phone row asks for confirmation and then opens the dialer with the
 * customer service number. The WeChat row copies an account string to the clipboard. All lookups
 * and listeners are set up directly in onCreate, so the findViewById and initView overrides stay
 * empty. Analytics page timing runs from onResume to onPause.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.dialog.DoubleButtonDialog.DoubleButtonBuilder;
import com.jalrotix.util.AppUtils;

/**
 * 关于
 * 
 */
public class MySettingAbout extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        ((TextView)findViewById(R.id.act_about_version)).setText("V" + AppUtils.getAppVersion(1, this));
        
        // This activity listens for all three rows, and onClick tells them apart by view id.
        findViewById(R.id.my_return_button).setOnClickListener(this);
        findViewById(R.id.bodadianhua).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
        ((TextView)findViewById(R.id.my_tab_textview)).setText(getString(R.string.my_set_re_about));
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    	
    }

    /**
     * onClick:控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:// 返回按钮
                finish();
                break;
            case R.id.bodadianhua:// 拨打电话
            	showCallDialog();
                break;
            // The copy uses android.text.ClipboardManager, whose setText places the
            // R.string.weixin_account text on the clipboard as plain text; the toast then confirms
            // the copy.
            case R.id.ll_weixin://复制到剪贴板
            	((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setText(getString(R.string.weixin_account));
            	Toast.makeText(this, R.string.wechat_copyed, Toast.LENGTH_SHORT).show();
            	break;
            default:
                break;
        }
    }
    
    /**
     * Builds a two-button dialog: the right button only dismisses it, and the left button starts
     * ACTION_DIAL with a "tel:" URI. ACTION_DIAL opens the dialer with the number filled in and
     * waits for the user to place the call.
     */
    private void showCallDialog(){
        DoubleButtonBuilder doubleBuild = new DoubleButtonBuilder(this);
        doubleBuild.setMessage(getString(R.string.customer_service_phone_call));
        doubleBuild.setRightButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        doubleBuild.setLeftButton(getString(R.string.call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getString(R.string.customer_service_phone))));
                // The dialog is dismissed after the dialer intent is started, so going back
                // returns to this page with no dialog left open.
                dialog.dismiss();
            }
        });
        doubleBuild.create().show();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }
}
