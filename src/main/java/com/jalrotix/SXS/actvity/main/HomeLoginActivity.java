/*
 * Login screen that checks input locally, obtains a MidLoader result and then posts the
 * credentials. Text watchers on both fields show the phone field's clear icon and switch the login
 * button on or off. validateAndLogin checks phone length, password length and character set, and
 * the captcha when its row is visible, before calling MidLoader.fetchMid. onResult sends the
 * request and success stores the login data. fromTag, read from the "sxsmian" extra in onCreate,
 * selects the result code on back and on success.
 */
package com.jalrotix.SXS.actvity.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.bean.MyLogin;
import com.lorsadex.httplib.entity.bean.MyLoginData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.user.UpdatePasswordActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.SXS.view.DisableSelectionCallback;
import com.jalrotix.SXS.view.EditTextEnhancer;
import com.jalrotix.SXS.view.PasswordInputWatcher;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.SXS.view.dialog.ExitInvestChecker;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login screen. The input is checked locally, then MidLoader is called, and the login request is
 * sent from onResult. The result code depends on fromTag.
 */
public class HomeLoginActivity extends BaseActivity implements View.OnClickListener, HttpCallback, ActionListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private TextView forgetPasswordView;
    private ImageView codeImage;
    private Button loginButton;
    private TextView registerView;
    private ImageView backImage;
    /**
     * Captcha text read from CaptchaManager at the moment of the check.
     */
    private String validateCode;
    /**
     * Replaced in onCreate by the "sxsmian" extra before any handler reads it.
     */
    private String fromTag = "5";
    /**
     * Captcha row; success makes it visible after a server error, and only then does
     * validateAndLogin check the code.
     */
    private RelativeLayout codeLayout;
    /**
     * Clear icon built in initView; the phone watcher shows it while the field has text.
     */
    private Drawable clearDrawable;

    @Override
    protected void findViewById() {
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        // Consuming the long press blocks the selection and paste menu. The touch handler consumes
        // every touch, so it shows the keyboard, focuses the field and puts the cursor at the end;
        // the cursor cannot be placed mid-text by touch.
        phoneEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(phoneEdit, HomeLoginActivity.this);
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.getText().length());
                return true;
            }
        });
        passwordEdit = (EditText) findViewById(R.id.login_password);
        passwordEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(passwordEdit, HomeLoginActivity.this);
                passwordEdit.requestFocus();
                passwordEdit.setSelection(passwordEdit.getText().length());
                return true;
            }
        });
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        loginButton = (Button) findViewById(R.id.login_btn);
        registerView = (TextView) findViewById(R.id.register_account);
        backImage = (ImageView) findViewById(R.id.login_back);
        codeEdit = (SXS_LineEditText) findViewById(R.id.verification_code);
        codeImage = (ImageView) findViewById(R.id.imageview_code);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        // This watcher is separate from loginTextWatcher, which initView adds later.
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        //去除EditText选项卡
        passwordEdit.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
    }

    /**
     * 自动清除输入框的清空按钮
     */
    TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows whether the phone field is empty. The button state changes
            // only when the phone has exactly 11 characters: with a 6-character password it turns
            // on in red, and with 5 it turns off in gray. At any other phone length the button
            // keeps its last state.
            if (phoneEdit.getText().toString().length() > 0) {
                phoneEdit.setCompoundDrawables(null, null, clearDrawable, null);
                if (phoneEdit.getText().toString().length() == 11) {
                    if (passwordEdit.getText().toString().length() > 5) {
                        loginButton.setEnabled(true);
                        loginButton.setTextColor(getResources().getColor(R.color.red));
                    } else if (passwordEdit.getText().toString().length() < 6) {
                        loginButton.setEnabled(false);
                        loginButton.setTextColor(getResources().getColor(R.color.darker_gray));
                    }
                }
            } else {
                phoneEdit.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    @Override
    protected void initView() {
        // 初始化验证码
        codeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
        codeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Prefills the number saved by registration. onCreate later overwrites it with a stored
        // remember_phone.
        if (!"".equals(PrefsUtils.get(this, "Phone_registr", ""))) {
            phoneEdit.setText(PrefsUtils.get(this, "Phone_registr", "").toString());
        }
        /**
         * 设置清空图片
         */
        clearDrawable = getResources().getDrawable(R.drawable.bg_clean_text);
        /** 这一步必须要做,否则不会显示. */
        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(),
                clearDrawable.getMinimumHeight());

        // Sets the icon for any prefilled text, since the watcher added below only reacts to later
        // edits; the remembered number set in onCreate goes through the watcher.
        if (phoneEdit.getText().toString().length() > 0) {
            phoneEdit.setCompoundDrawables(null, null, clearDrawable, null);
        } else {
            phoneEdit.setCompoundDrawables(null, null, null, null);
        }
        // The same watcher is on both fields, so an edit to either re-evaluates the button.
        phoneEdit.addTextChangedListener(loginTextWatcher);
        passwordEdit.addTextChangedListener(loginTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                KeyboardUtils.getInstance().hideKeyboard(backImage, this);
                // For "10" the caller gets code 17 with success "0" and an empty number; for
                // "sxsmian" it gets 0; for any other value no result is set.
                if (fromTag.equals("10")) {
                    Intent intent = getIntent();
                    intent.putExtra("success", "0");
                    intent.putExtra("moblie", "");
                    setResult(17, intent);
                } else if (fromTag.equals("sxsmian")) {
                    setResult(0);
                }
                finish();
                break;
            case R.id.register_account:
                // Passes the current fromTag on to registration under the same "sxsmian" key and
                // closes this screen.
                AppHelper.getInstance().startPage(this, RegisterActivity.class, 0, new String[]{"sxsmian"}, new Object[]{fromTag});
                finish();
                break;
            case R.id.forget_password:
                AppHelper.getInstance().startPage(this, UpdatePasswordActivity.class, 0, new String[]{"set_payment_password"}, new Object[]{getString(R.string.retrieve_password)});
                break;
            case R.id.login_btn:
                KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
                validateAndLogin();
                break;
            case R.id.imageview_code:
                codeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
                break;
        }

    }

    /**
     * 校验输入后登录
     */
    private void validateAndLogin() {
        // 验证手机号码是否合法
        if (6 > phoneEdit.getText().toString().length()
                || phoneEdit.getText().toString().length() > 20) {
            // Accepted phone length is 6 to 20 characters inclusive; "12345" shows the toast and
            // clears the field.
            ToastUtils.showToast(HomeLoginActivity.this, getString(R.string.validate_phone));
            phoneEdit.setText("");
            return;
        }
        // 验证密码是否合法
        if (6 > passwordEdit.getText().toString().length()
                || passwordEdit.getText().toString().length() > 20) {
            // A length failure clears the password; the else branch holds the remaining checks, so
            // nothing else runs.
            ToastUtils.showToast(HomeLoginActivity.this, getString(R.string.validate_password));
            passwordEdit.setText("");
        } else {
            //  密码限制只能输入英文、数字和符号
            String letterPwd = "^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$";
            // The password must consist of 6 to 20 characters from the listed set.
            Pattern pLetterPwd = Pattern.compile(letterPwd);
            Matcher mLetterPwd = pLetterPwd.matcher(passwordEdit.getText().toString());

            //  汉字正则表达式
            String chStr = "^[\\u4e00-\\u9fa5]{6,20}$";
            Pattern p = Pattern.compile(chStr);
            Matcher chPwd = p.matcher(passwordEdit.getText().toString());

            // Rejects a password that fails the allowed set, contains a space, or is made up
            // entirely of Chinese characters.
            if (mLetterPwd.matches() == false || passwordEdit.getText().toString().contains(" ") || chPwd.matches()) {
                if (passwordEdit.getText().toString().length() != 0) {
                    ToastUtils.showToast(HomeLoginActivity.this, getString(R.string.limit_pwd_r_class_character));
                }
                //	限制密码验证不能有中文
            } else {
                if (codeLayout.getVisibility() == View.VISIBLE) {
                    String levelCode = codeEdit.getText().toString();
                    validateCode = CaptchaManager.getInstance().getCode();
                    // The typed code is compared without regard to case. A mismatch draws a new
                    // captcha, so the next attempt needs the new code.
                    if (!levelCode.equalsIgnoreCase(validateCode)) {
                        codeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
                        if (levelCode.length() == 0) {
                            ToastUtils.showToast(this, getString(R.string.input_validate_code));
                        } else {
                            ToastUtils.showToast(this, getString(R.string.input_sure_validate_code));
                        }
                        return;
                    }
                }
                // Nothing is sent here. The request follows in onResult once the result is "true".
                MidLoader.fetchMid(HomeLoginActivity.this, this);
            }
        }
    }

    @Override
    public void onResult(Object result) {
        // 结果为 "true" 时才发起登录请求
        if ("true".equals(result.toString())) {
            try {
                // The password is URL-encoded in GBK before sending; "ab@12345" becomes
                // "ab%4012345". The phone is sent as typed.
                String encodedPwd = URLEncoder.encode(passwordEdit.getText().toString(), "GBK");
                // The "loging" key is what success matches to recognise this response.
                AppHelper.getInstance().postRequest(this, "loging", 0, "", this, ApiUrls.loginUrl, MyLogin.class,
                        new String[]{"phone", "userpwd"}, new String[]{phoneEdit.getText().toString(), encodedPwd});
            } catch (UnsupportedEncodingException e) {
                // If the encoding fails, the trace is printed and no request or toast follows.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Read before the views are built; the back, key and success handlers all branch on it.
        fromTag = getIntent().getStringExtra("sxsmian");
        setImmerStateBar(false);
        setContentView(R.layout.act_login);

        // findViewById must run first, because initView uses the fields it sets.
        findViewById();
        initView();

        // A stored remembered number replaces any number set from Phone_registr in initView.
        String phone = PrefsUtils.get(this, "remember_phone", "").toString();
        if (!"".equals(phone)) {
            phoneEdit.setText(phone);
        }
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);

        // Sizes the placeholder view to the status bar height and makes it transparent, so with a
        // translucent status bar the content starts below the bar.
        View stateView = findViewById(R.id.stateView);
        //6.0及以上或魅族、小米
        if (stateView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
            setTranslucentStatus(true);

            stateView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);

            stateView.setLayoutParams(stateView.getLayoutParams());
            stateView.setBackgroundColor(Color.TRANSPARENT);
        }

        new EditTextEnhancer(this).attachClearButton(phoneEdit);
    }

    @Override
    public void success(String key, String value, HttpEntity w) {
        // A response without a key counts as a failed request and only shows a generic toast.
        if (w.getKey() == null) {
            ToastUtils.showToast(this, getString(R.string.request_unsuccessful));
        } else if ("loging".equals(key)) {
            // On "Error" the server message is shown and the captcha row is revealed, so every
            // later attempt on this screen must pass the captcha.
            if (w.getKey().equals("Error")) {
                ToastUtils.showToast(this, w.getSxsMsg());
                //登录错误时若出现验证码一直显示
                codeLayout.setVisibility(View.VISIBLE);
            } else {
                // The first entry of the response data is taken as the logged-in user.
                MyLoginData myLoginData = (MyLoginData) ((MyLogin) w.getObject()).getData().get(0);
                Map<String, String> map = new HashMap<String, String>();

                // The analytics event carries one string with the phone, the stored "MD5"
                // preference, the device model and the user id.
                map.put("loginAction", "phone=" + myLoginData.getMoblie() + "&kid=" + PrefsUtils.get(this, "MD5", "") + "&phonetype=" + Build.MODEL + "&id=" + myLoginData.getId());
                MobclickAgent.onEvent(this, "and_loginsuccess", map);
                // Saves the typed number as remember_phone, which onCreate fills in on the next
                // visit.
                PrefsUtils.put(this, "remember_phone", phoneEdit.getText().toString());
                PrefsUtils.saveLoginData(this, myLoginData);
                PrefsUtils.put(this, "isRemind", "0");
                PrefsUtils.put(this, "InvestDialog", "0");
                ExitInvestChecker.getInstance().requestExitInfo(this, 1);
                PrefsUtils.put(this, "sxs_app_is_out", false);
                // Result codes: "10" gives 17 with success "1", "sxsmian" gives 999, and any other
                // value gives RESULT_OK (the gesture screen's re-login waits for it).
                if (fromTag.equals("10")) {
                    Intent intent = new Intent();
                    intent.putExtra("success", "1");
                    // The number returned is read from the "moblie" preference after saveLoginData
                    // has run.
                    intent.putExtra("moblie", PrefsUtils.get(this, "moblie", "").toString());
                    setResult(17, intent);
                } else if (fromTag.equals("sxsmian")) {
                    setResult(999);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void onFailure(String key, String msg, HttpEntity w) {
        // Shows the failure message, then calls waitDismiss.
        ToastUtils.showToast(this, msg);
        waitDismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Differs from the back image: for "sxsmian" this opens StartpageActivity with "11"
            // and sets no result, and any other value returns 0. Returning true consumes the key,
            // so the default back handling does not run.
            if (fromTag.equals("10")) {
                Intent intent = getIntent();
                intent.putExtra("success", "0");
                intent.putExtra("moblie", "");
                setResult(17, intent);
            } else if (fromTag.equals("sxsmian")) {
                AppHelper.getInstance().startPage(this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"11"});
            } else {
                setResult(0);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics page is named "login" here rather than after the class.
        MobclickAgent.onPageEnd("login");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("login");
        MobclickAgent.onResume(this);
    }

}
