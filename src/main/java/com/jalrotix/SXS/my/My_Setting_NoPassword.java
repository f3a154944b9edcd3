/*
 * Runs a payment-password recovery flow across three panels: phone and SMS-code verification, a
 * first six-digit entry, and a repeat entry. Button clicks and the back key decide which panel is
 * visible. Each of the three request helpers builds a parameter set and passes it to an
 * SXSProgressBar together with the shared handler. The handler's msg.what cases 19, 20 and 84
 * process the replies, and cases 0 and -1 close whichever progress bars are open. Preferences
 * connect the steps, and confirmpwd holds the first entry until the repeat entry is compared with
 * it.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.SecurityPasswordEditText;
import com.jalrotix.jalrotix_android_libs_Utils.IdentityUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 找回支付密码界面
 */
public class My_Setting_NoPassword extends BaseActivity implements View.OnClickListener {

    /**
     * Phone number and SMS code inputs on the verification panel; their current text is read each
     * time a button is tapped, not cached.
     */
    private EditText sxs_dialog_code_nopassword_edittext, sxs_dialog_nopassdword_phong_edittext;
    private MyCodeButton sxs_dialog_noPassword_button; //验证码按钮
    private Button sxs_noPassword_button;
    private Button my_return_button;
    private TextView my_tab_textview;//标题
    /**
     * The three panels the flow switches between: verification, first password entry, and repeat
     * entry; every transition in this class shows one and hides the other two.
     */
    private LinearLayout sxs_my_setting_linear, set_password_confirm_linear, set_password_new_confirm_linear;
    private TextView sxs_my_setting_error_textview;
    private Button my_set_payment_password_confirm_button, my_return_confirm_button;//设置支付密码确认按钮  返回
    private SecurityPasswordEditText password_confirm_edittext;//设置支付密码密码
    private TextView my_tab_confirm_textview; //标题
    private Button my_set_payment_password_new_confirm_button, my_return_new_confirm_button;//设置支付密码确认按钮 返回
    private SecurityPasswordEditText password_new_confirm_edittext;//设置支付密码密码
    private TextView my_tab_new_confirm_textview; //标题
    /**
     * One bar per request kind (code request, code check, password set), so the handler can
     * dismiss the one matching each reply and each helper can tell whether its own request is
     * still pending.
     */
    private SXSProgressBar progressBar1, progressBar2, progressBar3;
    /**
     * Starts empty and is overwritten each time the first-entry confirm button is tapped, even
     * when the entry is then rejected for its length.
     */
    private String confirmpwd = "";//第一次输入的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run before initView, because initView attaches listeners to the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_loging_nopassword);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        //手机号验证界面
        sxs_my_setting_linear = (LinearLayout) findViewById(R.id.sxs_my_setting_linear);
        sxs_dialog_nopassdword_phong_edittext = (EditText) findViewById(R.id.sxs_dialog_nopassdword_phong_edittext);
        sxs_dialog_code_nopassword_edittext = (EditText) findViewById(R.id.sxs_dialog_code_nopassword_edittext);
        sxs_dialog_noPassword_button = (MyCodeButton) findViewById(R.id.sxs_dialog_noPassword_button);
        sxs_noPassword_button = (Button) findViewById(R.id.sxs_noPassword_button);
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        sxs_my_setting_error_textview = (TextView) findViewById(R.id.sxs_my_setting_error_textview);
        // The error text view is made visible once here and is not changed anywhere else in this
        // class.
        sxs_my_setting_error_textview.setVisibility(View.VISIBLE);
        //设置支付密码 - 确认密码
        my_set_payment_password_confirm_button = (Button) findViewById(R.id.my_set_payment_password_confirm_button);
        password_confirm_edittext = (SecurityPasswordEditText) findViewById(R.id.password_confirm_edittext);
        set_password_confirm_linear = (LinearLayout) findViewById(R.id.set_password_confirm_linear);
        my_return_confirm_button = (Button) findViewById(R.id.my_return_confirm_button);
        my_tab_confirm_textview = (TextView) findViewById(R.id.my_tab_confirm_textview);
        //设置支付密码 - 新密码  最新密码
        my_set_payment_password_new_confirm_button = (Button) findViewById(R.id.my_set_payment_password_new_confirm_button);
        password_new_confirm_edittext = (SecurityPasswordEditText) findViewById(R.id.password_new_confirm_edittext);
        set_password_new_confirm_linear = (LinearLayout) findViewById(R.id.set_password_new_confirm_linear);
        my_return_new_confirm_button = (Button) findViewById(R.id.my_return_new_confirm_button);
        my_tab_new_confirm_textview = (TextView) findViewById(R.id.my_tab_new_confirm_textview);
    }

    @Override
    protected void initView() {
        //手机号验证界面监听器
        sxs_dialog_noPassword_button.setOnClickListener(this);
        sxs_noPassword_button.setOnClickListener(this);
        my_return_button.setOnClickListener(this);
        // The main back button is shown explicitly, as the layout may start with it hidden.
        my_return_button.setVisibility(View.VISIBLE);
        my_tab_textview.setText("找回支付密码");
        sxs_my_setting_linear.setVisibility(View.VISIBLE);
        //设置支付密码  - 确认密码
        my_set_payment_password_confirm_button.setOnClickListener(this);
        my_return_confirm_button.setOnClickListener(this);
        //设置支付密码 - 新密码  最新密码
        my_set_payment_password_new_confirm_button.setOnClickListener(this);
        my_return_new_confirm_button.setOnClickListener(this);
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the activity and runs handleMessage there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Generic close: every bar is null-checked and dismissed only if showing, because
                // any of the three may never have been created.
                case 0:
                    if (null != progressBar1 && progressBar1.isShowing()) {
                        progressBar1.dismiss();
                    }
                    if (null != progressBar2 && progressBar2.isShowing()) {
                        progressBar2.dismiss();
                    }
                    if (null != progressBar3 && progressBar3.isShowing()) {
                        progressBar3.dismiss();
                    }
                    break;
                // Reply to the code request; the message object is shown as a toast whether the
                // send succeeded or not.
                case 19://获取验证码 - 回调
                    progressBar1.dismiss();
                    Toast.makeText(My_Setting_NoPassword.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    progressBar2.dismiss();
                    //校验验证码 - 回调
                    String status = PrefsUtils.get(My_Setting_NoPassword.this, "set_payment_password", "").toString();//从缓存里拿到设置支付密码状态码
                    // First-time case: the verified phone is saved as the registered phone, the
                    // pay-password flag is cleared, and the activity closes so another screen can
                    // take over.
                    if ("".equals(status)) {//是否是第一次设置支付密码
                        PrefsUtils.put(My_Setting_NoPassword.this, "Phone_registr", sxs_dialog_nopassdword_phong_edittext.getText().toString());
                        PrefsUtils.put(My_Setting_NoPassword.this, "id_key_pay_password", "");
                        finish();
                    } else {
                        //点击忘记支付密码
                        my_tab_confirm_textview.setText("修改支付密码");//标题
                        my_tab_new_confirm_textview.setText("修改支付密码");
                        sxs_my_setting_linear.setVisibility(View.GONE);
                        set_password_confirm_linear.setVisibility(View.VISIBLE);
                        set_password_new_confirm_linear.setVisibility(View.GONE);
                        password_confirm_edittext.requestFocus();
                        KeyboardUtils.getInstance().showKeyboard(password_confirm_edittext, My_Setting_NoPassword.this);
                    }
                    break;
                // Successful password change: "OK" is stored under the pay-password key, the
                // server text is shown, and the keyboard is hidden before closing so it does not
                // stay over the previous screen.
                case 84://设置支付密码 - 回调
                    progressBar3.dismiss();
                    PrefsUtils.put(My_Setting_NoPassword.this, "id_key_pay_password", "OK");//存储标识
                    Toast.makeText(My_Setting_NoPassword.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    KeyboardUtils.getInstance().hideKeyboard(password_new_confirm_edittext, My_Setting_NoPassword.this);
                    finish();
                    break;
                // Failure path: dismisses only the code-request and code-check bars, then either
                // resets the code button's countdown to 0 ms on a timeout message or shows the
                // error text.
                case -1:
                    if (null != progressBar1 && progressBar1.isShowing()) {
                        progressBar1.dismiss();
                    }
                    if (null != progressBar2 && progressBar2.isShowing()) {
                        progressBar2.dismiss();
                    }
                    if ("请求超时".equals(msg.obj)) {
                        // Restarts the countdown with 0 ms in place of the 60000 ms set on
                        // request, which ends the wait and allows a new code request.
                        sxs_dialog_noPassword_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(0L);
                    } else {
                        Toast.makeText(My_Setting_NoPassword.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sxs_dialog_noPassword_button://获取验证码
                // Checks run in order: empty, then phone format through IdentityUtils, then
                // equality with the stored "Phone_registr" value; the request is sent only when
                // all three pass.
                if ("".equals(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
                    Toast.makeText(My_Setting_NoPassword.this, "您还没有输入手机号，请填写手机号", Toast.LENGTH_SHORT).show();
                    sxs_dialog_nopassdword_phong_edittext.setText("");
                } else if (!IdentityUtils.getInstance().checkPhone(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
                    sxs_dialog_noPassword_button.setNormalText("获取验证码");
                    Toast.makeText(My_Setting_NoPassword.this, "你输入的不是手机号码，请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!sxs_dialog_nopassdword_phong_edittext.getText().toString().equals(PrefsUtils.get(My_Setting_NoPassword.this, "Phone_registr", ""))) {
                    Toast.makeText(My_Setting_NoPassword.this, "你输入的手机号码不是登录的手机号码，请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The 60-second countdown starts before the request is sent; a timeout reply
                    // later shortens it to zero.
                    sxs_dialog_noPassword_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(60000L);
                    getriger_code(sxs_dialog_nopassdword_phong_edittext.getText().toString(), "0");
                }
                break;
            case R.id.sxs_noPassword_button://确认按钮
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server reply handled in case 20.
                if ("".equals(sxs_dialog_code_nopassword_edittext.getText().toString())) {
                    Toast.makeText(My_Setting_NoPassword.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {//校验验证码
                    getriger(sxs_dialog_nopassdword_phong_edittext.getText().toString(), sxs_dialog_code_nopassword_edittext.getText().toString());
                }
                break;
            case R.id.my_set_payment_password_confirm_button://设置支付密码 确认密码 确认按钮
                // Example: an entry of "12345" has length 5 and is rejected; "123456" moves on to
                // the repeat-entry panel, whose input is cleared first.
                confirmpwd = password_confirm_edittext.getInputnumber();
                if (confirmpwd == null || confirmpwd.length() != 6) {
                    Toast.makeText(My_Setting_NoPassword.this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
                } else {
                    sxs_my_setting_linear.setVisibility(View.GONE);
                    set_password_confirm_linear.setVisibility(View.GONE);
                    set_password_new_confirm_linear.setVisibility(View.VISIBLE);
                    password_new_confirm_edittext.requestFocus();//获取焦点;
                    // Clears the repeat-entry input so digits from an earlier attempt are not
                    // compared.
                    password_new_confirm_edittext.getEditNumber_Clean();
                    KeyboardUtils.getInstance().showKeyboard(password_new_confirm_edittext, My_Setting_NoPassword.this);
                }
                break;
            // Going back from the first entry returns to the verification panel; the code already
            // entered there is kept.
            case R.id.my_return_confirm_button://设置支付密码 确认密码 返回按钮
                sxs_my_setting_linear.setVisibility(View.VISIBLE);
                set_password_confirm_linear.setVisibility(View.GONE);
                set_password_new_confirm_linear.setVisibility(View.GONE);
                KeyboardUtils.getInstance().showKeyboard(sxs_my_setting_linear, My_Setting_NoPassword.this);
                break;
            // Going back from the repeat entry clears the first-entry input, so both passwords
            // must be typed again.
            case R.id.my_return_new_confirm_button://设置支付密码 最新密码 返回按钮
                sxs_my_setting_linear.setVisibility(View.GONE);
                set_password_confirm_linear.setVisibility(View.VISIBLE);
                set_password_new_confirm_linear.setVisibility(View.GONE);
                password_confirm_edittext.requestFocus();//获取焦点;
                password_confirm_edittext.getEditNumber_Clean();
                KeyboardUtils.getInstance().showKeyboard(password_confirm_edittext, My_Setting_NoPassword.this);
                break;
            case R.id.my_set_payment_password_new_confirm_button://设置支付密码 最新密码 确认按钮
                String new_confirmpwd = password_new_confirm_edittext.getInputnumber();
                if (new_confirmpwd == null || new_confirmpwd.length() != 6) {
                    Toast.makeText(My_Setting_NoPassword.this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
                } else if (new_confirmpwd.equals(confirmpwd)) {
                    getriger_password(new_confirmpwd);
                } else {
                    // On a mismatch the first-entry panel is shown again and cleared, and the user
                    // must enter both values once more.
                    set_password_confirm_linear.setVisibility(View.VISIBLE);
                    set_password_new_confirm_linear.setVisibility(View.GONE);
                    password_confirm_edittext.getEditNumber_Clean();
                    Toast.makeText(My_Setting_NoPassword.this, "新密码和确认密码不一致,请重新输入或者选择退出", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_return_button://忘记支付密码 返回按钮
                // With a password already set, the screen simply closes. Otherwise it returns
                // result code 4626 with extra "return" = "1" to the caller before closing.
                String status = PrefsUtils.get(My_Setting_NoPassword.this, "set_payment_password", "").toString();//从缓存里拿到设置支付密码状态码
                if (!"".equals(status)) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("return", "1");
                    setResult(4626, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getriger_code(String phong, String string) {
        // The code-request call sends the phone as "user_mobile" along with the "reg" value passed
        // in by the caller, which onClick supplies as "0".
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_mobile", phong);
        params.put("reg", string);
        int[] flag = {19};
        // A new bar, and with it a new request, is created only when none is showing, so repeated
        // taps during a pending request are ignored.
        if (null == progressBar1 || !progressBar1.isShowing()) {
            progressBar1 = new SXSProgressBar(My_Setting_NoPassword.this, handler, params, 19, flag);
            progressBar1.show();
        }
    }

    /**
     * 判断验证码是否正确
     */
    private void getriger(String user_mobile, String verify_string) {
        // The code-check call pairs the typed phone with the typed code; its reply arrives as
        // msg.what 20.
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_mobile", user_mobile);
        params.put("verify", verify_string);
        int[] flag = {20};
        // The same pending-request guard as the code request, here using progressBar2.
        if (null == progressBar2 || !progressBar2.isShowing()) {
            progressBar2 = new SXSProgressBar(My_Setting_NoPassword.this, handler, params, 20, flag);
            progressBar2.show();
        }
    }

    /**
     * 设置支付密码
     */
    private void getriger_password(String new_confirmpwd) {
        EncodeRequestParams params = new EncodeRequestParams();
        // The user id and phone are taken from preferences, not from the screen; if either key is
        // missing, an empty string is sent in its place.
        String phone = PrefsUtils.get(My_Setting_NoPassword.this, "Phone_registr", "").toString();
        String id_key = PrefsUtils.get(My_Setting_NoPassword.this, "id_key", "").toString();
        params.put("user_id", id_key);
        params.put("newpwd", new_confirmpwd);
        params.put("phone",phone);
        int[] flag = {84};
        // The same pending-request guard, here using progressBar3; the reply arrives as msg.what
        // 84.
        if (null == progressBar3 || !progressBar3.isShowing()) {
            progressBar3 = new SXSProgressBar(My_Setting_NoPassword.this, handler, params, 84, flag);
            progressBar3.show();
        }
    }

    /**
     * 返回键：逐级返回上一个界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back one panel at a time, in the same way as the on-screen back
        // buttons: verification closes the activity, first entry returns to verification, and
        // repeat entry returns to a cleared first entry.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sxs_my_setting_linear.getVisibility() == View.VISIBLE) {
                finish();
            } else if (set_password_confirm_linear.getVisibility() == View.VISIBLE) {
                sxs_my_setting_linear.setVisibility(View.VISIBLE);
                set_password_confirm_linear.setVisibility(View.GONE);
                set_password_new_confirm_linear.setVisibility(View.GONE);
                KeyboardUtils.getInstance().showKeyboard(sxs_my_setting_linear, My_Setting_NoPassword.this);
            } else if (set_password_new_confirm_linear.getVisibility() == View.VISIBLE) {
                sxs_my_setting_linear.setVisibility(View.GONE);
                set_password_confirm_linear.setVisibility(View.VISIBLE);
                set_password_new_confirm_linear.setVisibility(View.GONE);
                password_confirm_edittext.requestFocus();//获取焦点;
                password_confirm_edittext.getEditNumber_Clean();
                KeyboardUtils.getInstance().showKeyboard(password_confirm_edittext, My_Setting_NoPassword.this);
            }
            // Returning true consumes every back press, so the default back handling never runs in
            // addition to the panel switch.
            return true;
        } else {
            // Keys other than back go to the superclass unchanged.
            return super.onKeyDown(keyCode, event);
        }
    }
}
