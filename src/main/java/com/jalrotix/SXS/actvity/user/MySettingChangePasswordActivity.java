/*
 * Changes the login password from three fields: old, new and confirm. A confirm tap runs the
 * checks in onClick, then calls MidLoader.fetchMid, whose result comes back in onResult. onResult
 * encrypts the old and new values with PasswordEncryptor and posts them. success parses the raw
 * JSON reply. On a Key of "OK" it clears all preferences, removes "Mid", sets "sxs_app_is_out" to
 * false, opens StartpageActivity and finishes. Otherwise it only shows the server's MSG. Each
 * field gets its own PasswordInputWatcher and DisableSelectionCallback instance.
 */
package com.jalrotix.SXS.actvity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.PasswordEncryptor;
import com.jalrotix.SXS.view.DisableSelectionCallback;
import com.jalrotix.SXS.view.PasswordInputWatcher;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的修改登录密码
 */
public class MySettingChangePasswordActivity extends BaseActivity implements
        View.OnClickListener, HttpCallback,ActionListener {
    /**
     * posswrodnew_old holds the old password, posswrodnew the new one and posswrodnews the
     * confirmation. The confirmation is never sent, because onClick requires it to equal the new
     * one.
     */
    private TextView bian_top_baiti_name;
    private EditText posswrodnew, posswrodnews, posswrodnew_old;

    /**
     * onCreate:页面加载
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_seting_changepassword_activity);
        // initView is not called because it is empty; the title, listeners and field setup all
        // happen in findViewById.
        findViewById();

    }

    // 校验通过后提交修改登录密码请求
    @Override
    public void onResult(Object bundle) {
        // Only the value "true" from MidLoader.fetchMid submits. Any other value shows no wait
        // dialog and sends nothing.
        if ("true".equals(bundle.toString())) {
            loadDataWait();
            // The fields are read again here when the callback arrives, not captured at click
            // time. The old and new texts are each passed to PasswordEncryptor.encrypt before
            // sending.
            String strOldNew = posswrodnew_old.getText().toString();
            strOldNew = PasswordEncryptor.encrypt(strOldNew);
            String strNewPass = posswrodnew.getText().toString();
            strNewPass = PasswordEncryptor.encrypt(strNewPass);
            // The request key is not checked in success. The name and value arrays pair by index:
            // act="change", user_id from pref "id" (or "" if it is missing), oldpwd and newpwd as
            // the encrypted strings.
            AppHelper.getInstance().postRequest(
                    this,
                    "MySettingChangePasswordActivity",
                    0,
                    "",
                    this,
                    ApiUrls.changePwdUrl,
                    null,
                    new String[] { "act", "user_id", "oldpwd", "newpwd" },
                    new String[] { "change",
                            PrefsUtils.get(this, "id", "").toString(),
                            strOldNew, strNewPass });
        }
    }

    /**
     * findViewById:控件初始化
     */
    @Override
    protected void findViewById() {
        // The back button and the confirm button both route to onClick, which tells them apart by
        // view id.
        findViewById(R.id.my_return_button).setOnClickListener(this);
        bian_top_baiti_name = (TextView) findViewById(R.id.my_tab_textview);
        posswrodnew_old = (EditText) findViewById(R.id.my_setting_passwrod_old);
        posswrodnew = (EditText) findViewById(R.id.my_setting_passwrod_new);
        posswrodnews = (EditText) findViewById(R.id.my_setting_passwrod_ascertain);
        findViewById(R.id.my_setting_password).setOnClickListener(this);
        bian_top_baiti_name.setText("更改登录密码");
        // Each field gets its own watcher instance built with this activity; the same happens for
        // the selection callbacks below.
        posswrodnew_old.addTextChangedListener(new PasswordInputWatcher(this));
        posswrodnew.addTextChangedListener(new PasswordInputWatcher(this));
        posswrodnews.addTextChangedListener(new PasswordInputWatcher(this));
        posswrodnew_old.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
        posswrodnew.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
        posswrodnews.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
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
                // The keyboard is hidden through the confirm field before finishing, so it does
                // not stay open over the previous screen.
                KeyboardUtils.getInstance().hideKeyboard(posswrodnews,
                        MySettingChangePasswordActivity.this);
                finish();
                break;
            case R.id.my_setting_password:// 确定按钮
                // Checks run in a fixed order and stop at the first failure with its own toast.
                // First the old, new and confirm fields must not be empty, then each must be 6 to
                // 20 long. Then new must equal confirm, and last the character rules apply to old,
                // new and confirm. Only when every check passes does MidLoader.fetchMid run.
                KeyboardUtils.getInstance().hideKeyboard(posswrodnews,
                        MySettingChangePasswordActivity.this);
                // The three emptiness checks run in order (old, new, confirm), and their messages
                // sit at the far end of the nesting, at the else branches for confirm, new and old
                // in reverse order.
                if (!((posswrodnew_old.getText().toString()).equals(""))) {
                    if (!((posswrodnew.getText().toString()).equals(""))) {
                        if (!(posswrodnews.getText().toString()).equals("")) {
                            // Length limits are inclusive: 6 and 20 characters pass, while 5 or 21
                            // fail. A failure on the old field gives "请输入正确的原密码", and failures on
                            // new or confirm give their own 6-20 message.
                            if (6 <= posswrodnew_old.getText().toString()
                                    .length()
                                    && posswrodnew_old.getText().toString()
                                            .length() <= 20) {
                                if (6 <= posswrodnew.getText().toString()
                                        .length()
                                        && posswrodnew.getText().toString()
                                                .length() <= 20) {
                                    if (6 <= posswrodnews.getText().toString()
                                            .length()
                                            && posswrodnews.getText()
                                                    .toString().length() <= 20) {
                                        // The comparison is exact and case-sensitive: "Abc123"
                                        // against "abc123" fails and shows the mismatch toast.
                                        if ((posswrodnew.getText().toString())
                                                .equals(posswrodnews.getText()
                                                        .toString())) {
                                            Pattern p1 = Pattern
                                                    .compile("^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$");
                                            Matcher m1 = p1
                                                    .matcher(posswrodnew_old
                                                            .getText()
                                                            .toString());
                                            Pattern p12 = Pattern
                                                    .compile("^[\\u4e00-\\u9fa5]{6,20}$");
                                            Matcher m12 = p12
                                                    .matcher(posswrodnew_old
                                                            .getText()
                                                            .toString());
                                            // If any of the three conditions fails for the old
                                            // field, the matching else branch below shows
                                            // limit_pwd_r_class_character.
                                            if (m1.matches()
                                                    && !posswrodnew_old
                                                            .getText()
                                                            .toString()
                                                            .contains(" ")
                                                    && !m12.matches()) {

                                                // The new field is checked with the same three
                                                // conditions as the old one, and only after the old
                                                // one has passed.
                                                Pattern p = Pattern
                                                        .compile("^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$");
                                                Matcher m = p
                                                        .matcher(posswrodnew
                                                                .getText()
                                                                .toString());
                                                Pattern p2 = Pattern
                                                        .compile("^[\\u4e00-\\u9fa5]{6,20}$");
                                                Matcher m2 = p2
                                                        .matcher(posswrodnew
                                                                .getText()
                                                                .toString());
                                                if (m.matches()
                                                        && !posswrodnew
                                                                .getText()
                                                                .toString()
                                                                .contains(" ")
                                                        && !m2.matches()) {
                                                    // The confirm field is checked last with the same
                                                    // conditions. Only when it passes does fetchMid run,
                                                    // and the request then continues in onResult.
                                                    Pattern p3 = Pattern
                                                            .compile("^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$");
                                                    Matcher m3 = p3
                                                            .matcher(posswrodnews
                                                                    .getText()
                                                                    .toString());
                                                    Pattern p4 = Pattern
                                                            .compile("^[\\u4e00-\\u9fa5]{6,20}$");
                                                    Matcher m4 = p4
                                                            .matcher(posswrodnews
                                                                    .getText()
                                                                    .toString());
                                                    if (m3.matches()
                                                            && !posswrodnews
                                                                    .getText()
                                                                    .toString()
                                                                    .contains(" ")
                                                            && !m4.matches()) {
                                                        // 校验通过，结果回调到 onResult
                                                        MidLoader.fetchMid(
                                                                MySettingChangePasswordActivity.this,
                                                                MySettingChangePasswordActivity.this);

                                                    } else {
                                                        // Each of these character-rule toasts is shown only
                                                        // when the field it belongs to has a non-zero
                                                        // length.
                                                        if (0 != (posswrodnews
                                                                .getText()
                                                                .toString()
                                                                .length())) {
                                                            ToastUtils
                                                                    .showToast(
                                                                            this,
                                                                            getString(R.string.limit_pwd_r_class_character));
                                                        }
                                                    }
                                                } else {
                                                    if (0 != (posswrodnew
                                                            .getText()
                                                            .toString()
                                                            .length())) {
                                                        ToastUtils
                                                                .showToast(
                                                                        this,
                                                                        getString(R.string.limit_pwd_r_class_character));
                                                    }
                                                }
                                            } else {
                                                if (0 != (posswrodnew_old
                                                        .getText().toString()
                                                        .length())) {
                                                    ToastUtils
                                                            .showToast(
                                                                    this,
                                                                    getString(R.string.limit_pwd_r_class_character));
                                                }
                                            }
                                        } else {
                                            ToastUtils
                                                    .showToast(this, "新密码和确定密码不同，请重新输入");
                                        }
                                    } else {
                                        ToastUtils
                                                .showToast(this, "请输入6-20位数字、字母、字符组成的确定密码");
                                    }
                                } else {
                                    ToastUtils
                                            .showToast(this, "请输入6-20位数字、字母、字符组成的新密码");

                                }
                            } else {
                                ToastUtils.showToast(this, "请输入正确的原密码");
                            }
                        } else {
                            ToastUtils.showToast(this,
                                    "您输入确定密码不能为空,请填写确定密码");
                        }
                    } else {
                        ToastUtils.showToast(this, "您输入新密码不能为空,请填写新密码");
                    }
                } else {
                    ToastUtils.showToast(this, "您输入原密码不能为空,请填写原密码");
                }
                break;
        }
    }

    @Override
    public void success(String key, String res, HttpEntity entity) {
        waitDismiss();
        if (baseSuccess(entity, true)) {
            return;
        }
        // The reply is read from the raw res string, not from entity. A missing "Key" or "MSG"
        // throws JSONException, which the catch logs without showing a toast or closing the page.
        try {
            JSONObject jsonObject = new JSONObject(res);
            final Object strKey = jsonObject.get("Key");
            // "OK".equals(strKey) is true only when Key is the string "OK"; any other value,
            // including a non-string, takes the error branch.
            if ("OK".equals(strKey)) {
                final String strMsg = jsonObject.getString("MSG");
                ToastUtils.showToast(MySettingChangePasswordActivity.this,strMsg);
                // The order matters: clearAll runs first, so the "sxs_app_is_out" false written
                // two lines later is kept rather than wiped.
                PrefsUtils.clearAll(MySettingChangePasswordActivity.this.getBaseContext());
                PrefsUtils.removeImmediately(MySettingChangePasswordActivity.this, "Mid");
                PrefsUtils.put(MySettingChangePasswordActivity.this, "sxs_app_is_out", false);
                // StartpageActivity is opened with the extra "sxsmian" set to "13", and this page
                // finishes right after, so it is not left on the back stack.
                AppHelper.getInstance().startPage(MySettingChangePasswordActivity.this,
				        StartpageActivity.class, 0, new String[] { "sxsmian" }, new Object[] { "13" });
                MySettingChangePasswordActivity.this.finish();
            } else {
                // 返回数据错误
                final String strMsg = jsonObject.getString("MSG");
                ToastUtils.showToast(MySettingChangePasswordActivity.this,strMsg);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ConvertUtils.logException(MySettingChangePasswordActivity.this,e1);
        }
    }

    @Override
    public void onFailure(String key, String res, HttpEntity entity) {
        // A failed request dismisses the wait dialog and shows the raw res text, and nothing
        // stored in preferences changes.
        waitDismiss();
        ToastUtils.showToast(MySettingChangePasswordActivity.this,res);

    }

    /**
     * Each pause ends the analytics page timing that onResume started, keyed by this class name.
     */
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
