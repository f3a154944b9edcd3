/*
 * Invite-friends screen. It sets the title, shows the return button, and fills two containers with
 * fragments: My_Friends_Tab_Fragment on top and My_Friends_Botton_Fragment at the bottom. Both
 * placements go into one fragment transaction. Only the return button has click handling in
 * onClick.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;

/**
 * 我的邀请好友页面
 */
public class My_Friends_Activity extends BaseActivity implements
        View.OnClickListener {
    private TextView my_tab_textview, activity_rules;
    private Button my_return_button;
    private My_Friends_Tab_Fragment friends_Tab_Fragment;
    private My_Friends_Botton_Fragment friends_Botton_Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_friends_activity);
        findViewById();
        // Must follow findViewById, because it sets listeners on the views that call looks up.
        onclickListener();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_return_button:
            finish();
            break;
        // Clicks on activity_rules arrive here and do nothing.
        default:
            break;
        }
    }

    @Override
    protected void findViewById() {
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        activity_rules = (TextView) findViewById(R.id.activity_rules);
    }

    private void onclickListener() {
        my_return_button.setOnClickListener(this);
        activity_rules.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_tab_textview.setText("邀请好友");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 初始化tab页面
        friends_Tab_Fragment = new My_Friends_Tab_Fragment();
        // replace removes any fragment already in the container, so running initView again swaps
        // in fresh fragments instead of stacking them.
        transaction.replace(R.id.my_friends_tab_framelayout,
                friends_Tab_Fragment);
        // 初始化底部页面
        friends_Botton_Fragment = new My_Friends_Botton_Fragment();
        transaction.replace(R.id.my_friends_botton_framelayout,
                friends_Botton_Fragment);
        // Both replacements are applied together when the commit runs; commit schedules the
        // transaction rather than running it at once.
        transaction.commit();
    }
}
