/*
 * Entry step of the phone-change flow. It checks the typed login password locally for length and
 * allowed characters, encrypts it with PasswordEncryptor, and posts it with the stored user id to
 * checkPwdUrl. An OK reply opens the old-number verification screen, and an Error reply shows the
 * server message.
 */
package com.jalrotix.SXS.actvity.user;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.PasswordEncryptor;
import com.jalrotix.SXS.view.DisableSelectionCallback;
import com.jalrotix.SXS.view.PasswordInputWatcher;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心-->设置页-->更换手机号-00.验证登录密码页面
 */
public class MySettingPhonePsdActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private EditText passwordEdit;

    @Override
    protected void findViewById() {
        findViewById(R.id.my_return_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.my_tab_textview)).setText("登录密码验证");
        // passwordEdit is bound only in initView; onCreate calls initView right after this, before
        // any click can arrive.
        findViewById(R.id.my_setting_phonenumpsd_button).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        passwordEdit = (EditText) findViewById(R.id.my_setting_phonenumber_loging_psd);

        passwordEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Consumes every touch, so it shows the keyboard, takes focus and moves the cursor to the
        // end itself. Together with the long-click listener above, this keeps long presses and
        // taps from placing a selection in the field.
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(passwordEdit, MySettingPhonePsdActivity.this);
                passwordEdit.requestFocus();
                passwordEdit.setSelection(passwordEdit.getText().length());
                return true;
            }
        });
        // 密码输入监听
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        // 密码框的文本选择操作回调
        passwordEdit.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_return_button:// 返回
                KeyboardUtils.getInstance().hideKeyboard(passwordEdit, MySettingPhonePsdActivity.this);
                finish();
                break;
            // Hides the keyboard first, then validates in order: empty, length 6 to 20, allowed
            // characters. Only input that passes all three is encrypted and sent.
            case R.id.my_setting_phonenumpsd_button:KeyboardUtils.getInstance().hideKeyboard(passwordEdit, MySettingPhonePsdActivity.this);
                if ("".equals(passwordEdit.getText().toString())) {
                    ToastUtils.showToast(this, "您登录密码不能为空,请填写登录密码");
                } else {// 08.匹配正则表达式6-20位
                    // Length is counted in chars, so 'abc12' (5) and any 21-char string are both
                    // rejected here.
                    if (passwordEdit.getText().toString().length() > 20
                            || passwordEdit.getText().toString().length() < 6) {
                        ToastUtils.showToast(this, "您输入的密码不符合范围，请输入长度为6-20位的密码");
                    } else {
                        // 8.1密码规则 包括英文,数字,字符(不允许空格)
                        Pattern p = Pattern.compile("^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$");
                        // The first pattern must match the whole text, 6 to 20 characters all
                        // drawn from its bracket class.
                        Matcher m = p.matcher(passwordEdit.getText().toString());
                        // 8.2密码规则 不允许中文
                        p = Pattern.compile("^[\\u4e00-\\u9fa5]{6,20}$");
                        // The second pattern matches only text made entirely of CJK ideographs in
                        // the range U+4E00 to U+9FA5, 6 to 20 of them.
                        Matcher m_s = p.matcher(passwordEdit.getText().toString());
                        // Rejects the input if the whole-text pattern fails, if any space is
                        // present, or if the text is all CJK ideographs; for example, 'abc 123' is
                        // rejected.
                        if (!m.matches() || passwordEdit.getText().toString().contains(" ") || m_s.matches()) {
                            if (passwordEdit.getText().toString().length() == 0) {

                            } else {
                                ToastUtils.showToast(this, getString(R.string.limit_pwd_r_class_character));
                            }


                        } else {

                            // Only the PasswordEncryptor output is sent, never the typed text; the
                            // user id comes from preferences under id.
                            String encryptedPassword = PasswordEncryptor.encrypt(passwordEdit.getText().toString());

                            AppHelper.getInstance().postRequest(this,
                                    "userpassword", 8, "", this, ApiUrls.checkPwdUrl, null,
                                    new String[]{"user_id", "mypwd"},
                                    new String[]{PrefsUtils.get(this, "id", "").toString(), encryptedPassword});
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_setting_phone_psd);
        findViewById();
        initView();
    }

    /**
     * baseSuccess is checked first, and if it returns true it ends handling; a null key gets a
     * network message. Only the userpassword tag is handled.
     */
    @Override
    public void success(String tag, String json, HttpEntity entity) {
        if (baseSuccess(entity, true)) {

        } else if (entity.getKey() == null) {
            ToastUtils.showToast(this, "数据请求失败，请检查网络");
        } else if ("userpassword".equals(tag)) {
            if (entity == null || entity.getKey() == null) {

            } else if (entity.getKey().equals("OK")) {
                // Opens the old-number screen with no extra keys; this screen is not finished
                // here.
                AppHelper.getInstance().startPage(this,
                        MySettingPhoneOldActivity.class, 0, null, new Object[]{""});
            } else if (entity.getKey().equals("Error")) {
                ToastUtils.showToast(this, entity.getSxsMsg());
            }
        }
    }

    /**
     * Shows the raw json text; this screen has no countdown to reset.
     */
    @Override
    public void onFailure(String tag, String json, HttpEntity entity) {
        ToastUtils.showToast(this, json);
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
}
