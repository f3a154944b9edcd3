/*
 * Runs the registration screen: it checks the phone number and SMS code on the device, then asks
 * the server. "Get code" validates the phone and posts a "registermsg" request while a 60-second
 * countdown runs. The register button checks the phone, the SMS code and, when the picture-captcha
 * row is visible, the captcha, and then posts "registernext". Both replies arrive in success, told
 * apart by the tag passed to postRequest. A failed code request resets the countdown, an OK check
 * opens the password screen with the phone, the code and the origin tag, and an error reveals the
 * captcha row. The "sxsmian" extra, held in form, decides whether leaving returns to the login
 * screen.
 */
package com.jalrotix.SXS.actvity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.user.UpdatePasswordNewpsdActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    /**************************************** View ****************************************/
    private SXS_LineEditText phoneEdit;
    private SXS_LineEditText codeEdit;
    private EditText validateCodeEdit;
    private MyCodeButton sendCodeButton;
    private Button registerButton;
    /**
     * Agreement text; tapping it opens the agreement page in a web view.
     */
    private TextView protocolText;
    private CheckBox agreementCheck;
    private ImageView validateCodeImage;
    /**
     * Picture-captcha row; it is shown once the server rejects a "registernext" request.
     */
    private RelativeLayout validateCodeLayout;

    /**************************************** 数据 ****************************************/
    // 协议是否同意
    private boolean isReqChecked = false;
    // 引导登陆
    private String form = "";
    // 验证码
    private String stringVercode;

    @Override
    protected void findViewById() {
        // 返回
        findViewById(R.id.register_back_btn).setOnClickListener(this);
        // 手机号
        phoneEdit = (SXS_LineEditText) findViewById(R.id.edttxt_register_phong);
        // Consuming long presses keeps the text selection menu from opening on this field.
        phoneEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Touches are handled here: the keyboard is shown, the field takes focus and the cursor
        // goes to the end. Returning true means a tap cannot place the cursor inside the text.
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                KeyboardUtils.getInstance().showKeyboard(phoneEdit, RegisterActivity.this);
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.getText().length());
                return true;
            }
        });
        // 验证码
        codeEdit = (SXS_LineEditText) findViewById(R.id.edttxt_register_code);
        // Same long-press and touch handling as the phone field.
        codeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        codeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                KeyboardUtils.getInstance().showKeyboard(codeEdit, RegisterActivity.this);
                codeEdit.requestFocus();
                codeEdit.setSelection(codeEdit.getText().length());
                return true;
            }
        });
        // 获取验证码
        sendCodeButton = (MyCodeButton) findViewById(R.id.btn_phone_code);

        // 注册
        registerButton = (Button) findViewById(R.id.btn_regiter);
        // 现在登陆
        findViewById(R.id.txt_now_login).setOnClickListener(this);
        // 协议复选框
        agreementCheck = (CheckBox) findViewById(R.id.chk_agreement);
        // 协议
        protocolText = (TextView) findViewById(R.id.txt_protocol);
        // 图片验证码
        validateCodeImage = (ImageView) findViewById(R.id.img_btn_code);
        // 图片验证码布局
        validateCodeLayout = (RelativeLayout) findViewById(R.id.rl_phone_code);
        // 图片验证码输入框
        validateCodeEdit = (SXS_LineEditText) findViewById(R.id.edttxt_validate_code);
        // Same long-press and touch handling as the phone field.
        validateCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        validateCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                KeyboardUtils.getInstance().showKeyboard(validateCodeEdit, RegisterActivity.this);
                validateCodeEdit.requestFocus();
                validateCodeEdit.setSelection(validateCodeEdit.getText().length());
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Keeps isReqChecked equal to the checkbox state.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    isReqChecked = true;
                } else {
                    isReqChecked = false;
                }
            }
        });
        agreementCheck.setClickable(true);
        // Shows the current image from the shared CaptchaManager; tapping the image replaces it.
        validateCodeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
        validateCodeImage.setOnClickListener(this);
        // 文本监听
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);

        protocolText.setOnClickListener(this);
    }

    /**
     * 文本输入框监听
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only for an 11-character phone and a 6-character code. A phone
            // of 11 with a code of 5 disables it. If the phone is not 11 characters, or the code
            // is longer than 6, the button keeps its current state.
            if (phoneEdit.getText().toString().length() == 11) {
                if (codeEdit.getText().toString().length() == 6) {
                    registerButton.setEnabled(true);
                    registerButton.setTextColor(getResources().getColor(R.color.red));
                } else if (codeEdit.getText().toString().length() < 6) {
                    registerButton.setEnabled(false);
                    registerButton.setTextColor(getResources().getColor(R.color.darker_gray));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setImmerStateBar(false);
        setContentView(R.layout.act_register);
        // The origin tag must be read before any click or back handling, since each one compares
        // it.
        form = getIntent().getExtras().getString("sxsmian");
        findViewById();
        initView();
        // Automatic activity tracking is turned off, and the onPageStart and onPageEnd calls in
        // onResume and onPause record this page instead.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        View stateView = findViewById(R.id.stateView);
        if (stateView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
            this.setTranslucentStatus(true);
            // Sizes the spacer view to the status bar height and makes it transparent, so the
            // layout sits below the translucent bar.
            stateView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(RegisterActivity.this);
            stateView.setLayoutParams(stateView.getLayoutParams());
            stateView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed to startPage for the password screen, so returning from
        // it keeps this screen open; any other result closes it.
        if (requestCode != 1000) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back_btn:
                // 返回
                KeyboardUtils.getInstance().toggleKeyboard(protocolText, this);
                // For the origin tags "sxsmian", "2" and "10" the login screen reopens with form
                // passed on; every path then closes this screen.
                if (form.equals("sxsmian") || form.equals("2") || form.equals("10")) {
                    AppHelper.getInstance().startPage(RegisterActivity.this, HomeLoginActivity.class, 0, new String[] { "sxsmian" },
                            new Object[] { form });
                }
                finish();
                break;
            case R.id.btn_phone_code:
                // An empty phone sets the button texts with a zero-length countdown and shows a
                // toast, and no request is sent.
                if ("".equals(phoneEdit.getText().toString())) {
                    sendCodeButton.setCountdownText(getString(R.string.from_time_gain)).setNormalText(getString(R.string.gain_code)).startCountdown(0L);
                    ToastUtils.showToast(RegisterActivity.this, getString(R.string.phone_isnot_empty));
                } else {
                    if (!PhoneValidator.getInstance().isValid(phoneEdit.getText().toString())) {// 手机格式填写错误
                        ToastUtils.showToast(RegisterActivity.this, getString(R.string.phone_format_error));
                    } else {
                        // The 60 000 ms countdown starts before the request. The request carries
                        // user_mobile and reg "1" and is tagged "registermsg" so success can
                        // recognise its reply.
                        sendCodeButton.setCountdownText(getString(R.string.from_time_gain)).setNormalText(getString(R.string.gain_code)).startCountdown(60 * 1000L);
                        // 获取验证码
                        AppHelper.getInstance().postRequest(
                                RegisterActivity.this,
                                "registermsg",
                                8,
                                "",
                                this,
                                ApiUrls.user06Url,
                                null,
                                new String[] { "user_mobile", "reg"},
                                new String[] { phoneEdit.getText().toString().trim(), "1"});
                    }
                }
                break;
            // 图片验证码
            case R.id.img_btn_code:
                // Shows a fresh captcha image.
                validateCodeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
                break;
            // 协议
            case R.id.txt_protocol:
                KeyboardUtils.getInstance().toggleKeyboard(protocolText, this);
                AppHelper.getInstance().startPage(RegisterActivity.this, WebViewTransportActivity.class, 0, new String[] { "notice", "announcement" },
                        new Object[] { ApiUrls.agreementLimitUrl, getString(R.string.sxs_protocol) });
                break;

            case R.id.btn_regiter:
                KeyboardUtils.getInstance().toggleKeyboard(registerButton, this);
                // 注册
                String phone = phoneEdit.getText().toString();// 手机号
                String smsCode = codeEdit.getText().toString();// 短信验证码
                // Checks run in order: empty phone, phone format (which also clears the field),
                // then empty SMS code.
                if ("".equals(phone)) {
                    ToastUtils.showToast(RegisterActivity.this, getString(R.string.phone_isnot_empty));
                } else if (!PhoneValidator.getInstance().isValid(phone)) {
                    ToastUtils.showToast(RegisterActivity.this, getString(R.string.phone_format_error));
                    phoneEdit.setText("");
                } else if ("".equals(smsCode)) {
                    ToastUtils.showToast(RegisterActivity.this, getString(R.string.sms_validate_code));
                } else {
                    // When the captcha row is visible, the entry is compared case-insensitively
                    // with CaptchaManager's current code, so "ab3D" matches "AB3d". On a mismatch
                    // a new image is shown, a toast tells the user whether the field was empty or
                    // wrong, and nothing is sent.
                    if (validateCodeLayout.getVisibility() == View.VISIBLE) {
                        String imageCode = validateCodeEdit.getText().toString();
                        stringVercode = CaptchaManager.getInstance().getCode();
                        if (!imageCode.equalsIgnoreCase(stringVercode)) {
                            validateCodeImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
                            if (imageCode.length() == 0) {
                                ToastUtils.showToast(RegisterActivity.this, getString(R.string.input_validate_code));
                            } else {
                                ToastUtils.showToast(RegisterActivity.this, getString(R.string.input_sure_validate_code));
                            }
                            return;
                        }
                    }
                    if (!isReqChecked) {
                        AppHelper.getInstance().postRequest(
                                RegisterActivity.this,
                                "registernext",
                                8,
                                "",
                                this,
                                ApiUrls.checkVerify2Url,
                                null,
                                new String[] { "mobile", "verify" },
                                new String[] { phoneEdit.getText().toString(), codeEdit.getText().toString() });
                        // Logs the "and_registered" analytics event with an empty attribute map
                        // after the request is sent.
                        Map<String, String> map = new HashMap<>();
                        MobclickAgent.onEvent(this, "and_registered", map);
                    } else {
                        ToastUtils.showToast(RegisterActivity.this, getString(R.string.agreement_protocol));
                    }
                }
                break;
            case R.id.txt_now_login:// 现在登陆
                if (form.equals("sxsmian") || form.equals("2") || form.equals("10")) {
                    AppHelper.getInstance().startPage(RegisterActivity.this, HomeLoginActivity.class, 0, new String[] { "sxsmian" },
                            new Object[] { form });
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String url, String message, HttpEntity entity) {
        // baseSuccess processes the reply first, and the reply is examined here only when it
        // returns false. A missing key is treated as a failed request and frees the code button by
        // resetting its countdown.
        if (!baseSuccess(entity, true)) {
            if (entity.getKey() == null) {
                ToastUtils.showToast(RegisterActivity.this, getString(R.string.request_unsuccessful));
                sendCodeButton.resetCountdown();
            } else {
                // An "Error" reply to the code request resets the countdown so the user can ask
                // for a new code at once.
                if ("registermsg".equals(url)) {
                    if (entity != null && entity.getKey() != null) {
                        if (entity.getKey().equals("OK")) {
                            ToastUtils.showToast(RegisterActivity.this, entity.getSxsMsg());
                        } else if (entity.getKey().equals("Error")) {
                            ToastUtils.showToast(RegisterActivity.this, entity.getSxsMsg());
                            sendCodeButton.resetCountdown();
                        }
                    }
                } else if ("registernext".equals(url)) {
                    if (entity != null && entity.getKey() != null) {
                        // An OK check opens the password screen with request code 1000, passing
                        // the phone, the SMS code and the origin tag.
                        if (entity.getKey().equals("OK")) {
                            AppHelper.getInstance()
                                    .startPage(
                                            RegisterActivity.this,
                                            UpdatePasswordNewpsdActivity.class,
                                            1000,
                                            new String[] { "phone", "verify", "sxsmian" },
                                            new Object[] { phoneEdit.getText().toString(), codeEdit.getText().toString(), form });
                        } else if (entity.getKey().equals("Error")) {
                            ToastUtils.showToast(RegisterActivity.this, entity.getSxsMsg());
                            // From now on the captcha row is visible, so every later register
                            // attempt must pass the captcha check.
                            validateCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onFailure(String url, String message, HttpEntity entity) {
        // Shows the failure message only; the code countdown keeps running.
        ToastUtils.showToast(RegisterActivity.this, message);
    }

    /**
     * 处理back事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key follows the same path as the back button, and the event still goes on
            // to super.
            if (form.equals("sxsmian") || form.equals("2") || form.equals("10")) {
                AppHelper.getInstance().startPage(RegisterActivity.this, HomeLoginActivity.class, 0, new String[] { "sxsmian" },
                        new Object[] { form });
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page name "registered" pairs these calls with those in onResume.
        MobclickAgent.onPageEnd("registered");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("registered");
        MobclickAgent.onResume(this);
    }
}
