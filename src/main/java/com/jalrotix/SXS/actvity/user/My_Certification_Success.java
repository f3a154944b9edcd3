/*
 * Confirmation screen shown after a certification submission. Its only action is a button that
 * closes the screen, and it reports page start and end to analytics.
 */
package com.jalrotix.SXS.actvity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;

/**
 * 个人中心页面--认证页面--提交成功页面
 *
 */
public class My_Certification_Success extends BaseActivity {
    private Button finishButton;
    private String message = "";

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_certifincation_success);
        // The button is bound directly in onCreate, not in the empty findViewById and initView
        // overrides.
        finishButton = (Button) findViewById(R.id.wancheng);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                My_Certification_Success.this.finish();
            }
        });

    }

    /**
     * Reports the page end to MobclickAgent; onResume pairs with it using the same class name.
     */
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
}
