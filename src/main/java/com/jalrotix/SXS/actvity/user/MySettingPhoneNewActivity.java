/*
 * Second step of the phone-change flow. It reads the code already verified on the old number from
 * the launching intent, sends an SMS code to a newly entered number, then submits the user id,
 * both numbers and both codes in one request. Clicks on the code button, the submit button and the
 * captcha image all go through onClick, and the server replies to both requests come back through
 * success with the tag that was passed to postRequest. An accepted change clears the saved
 * preferences and opens the start page; a rejected one reveals the image captcha, which then gates
 * every later submit.
 */
package com.jalrotix.SXS.actvity.user;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * 个人中心-->设置页-->绑定新手机号页面
 */
public class MySettingPhoneNewActivity extends BaseActivity implements
        View.OnClickListener, HttpCallback {
    /** 原手机号的短信验证码 **/
    private String oldVerifyCode = "";
    private EditText newPhoneEdit;
    /** 短信验证码 **/
    private EditText smsCodeEdit;
    /**
     * Countdown button for requesting the SMS code; it is reset whenever a request can't be made
     * or fails, so the user can press it again.
     */
    private MyCodeButton codeButton;
    private Button submitButton;
    private RelativeLayout captchaLayout;
    private SXS_LineEditText captchaEdit;
    private ImageView captchaImage;

    private String newVerifyCode = "";

    @Override
    protected void findViewById() {
        findViewById(R.id.my_return_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.my_tab_textview)).setText(getString(R.string.binding_verify_phone));
        newPhoneEdit = (EditText) findViewById(R.id.my_setting_new_phonenum_new_code);
        smsCodeEdit = (EditText) findViewById(R.id.my_setting_phonenum_new_code2);
        codeButton = (MyCodeButton) findViewById(R.id.sxs_dialog_code_new_button2);
        submitButton = (Button) findViewById(R.id.my_setting_phonenum_new_code_button2);

        // 图形验证码
        captchaLayout = (RelativeLayout) findViewById(R.id.my_setting_code_new_new_call);
        captchaEdit = (SXS_LineEditText) findViewById(R.id.my_setting_new_callnew_code_edittext);
        captchaImage = (ImageView) findViewById(R.id.my_setting_new_callnew_imageview_code);
    }

    /**
     * Must run after findViewById, because it attaches listeners to the fields that method fills;
     * onCreate keeps that order. oldVerifyCode becomes null if the intent carries no verify extra.
     */
    @Override
    protected void initView() {
        // 上一步已验证的原手机号短信验证码
        oldVerifyCode = getIntent().getStringExtra("verify");
        // 获取验证码按钮点击事件绑定
        codeButton.setOnClickListener(this);
        // 提交的点击事件绑定
        submitButton.setOnClickListener(this);
        // Draws a captcha image up front from the shared CaptchaManager, so one is ready whenever
        // the captcha row is shown; submit compares the input with that same manager's getCode().
        captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        captchaImage.setOnClickListener(this);
        // 01.输入手机号
        newPhoneEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, which keeps the field's own long-press
                // text selection from starting.
                return true;
            }
        });
        // Consuming every touch replaces the field's default touch handling, so this listener
        // shows the keyboard, takes focus and moves the cursor to the end itself; for an 11-digit
        // number the cursor always lands at index 11, never where the user tapped.
        newPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(newPhoneEdit, MySettingPhoneNewActivity.this);
                newPhoneEdit.requestFocus();
                newPhoneEdit.setSelection(newPhoneEdit.getText().length());
                return true;
            }
        });
        // 02.输入短信验证码
        smsCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Same touch handling as the phone field, applied to the SMS code field.
        smsCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(smsCodeEdit, MySettingPhoneNewActivity.this);
                smsCodeEdit.requestFocus();
                smsCodeEdit.setSelection(smsCodeEdit.getText().length());
                return true;
            }
        });
    }

    /**
     * Dispatches by view id. Requesting a code needs both a stored number under moblie and a valid
     * new number, otherwise the countdown is reset. Submitting first passes an image-captcha gate:
     * if the captcha row is not VISIBLE (value 0) the gate is open, otherwise the typed text must
     * equal CaptchaManager's code ignoring case, so 'aB3x' passes for 'AB3X'. Past the gate,
     * checks run in order: new number non-empty, new number valid, SMS code non-empty; the first
     * failure shows its toast and stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.my_return_button:
                KeyboardUtils.getInstance().hideKeyboard(newPhoneEdit, MySettingPhoneNewActivity.this);
                finish();
                break;
            // 获取短信验证码
            case R.id.sxs_dialog_code_new_button2: {
                // The stored current number is checked even though only the new number is sent,
                // and a missing one ends the branch with break before the input is looked at.
                if (PrefsUtils.get(this, "moblie", "").toString().equals("")) {
                    ToastUtils.showToast(MySettingPhoneNewActivity.this, "未获取到当前的手机号,请重新登录");
                    codeButton.reset();
                    break;
                }
                if ("".equals(newPhoneEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneNewActivity.this, "您没有输入手机号,请填写手机号");
                    codeButton.reset();
                } else {
                    // Only a number that PhoneValidator accepts starts the countdown and the
                    // request; a rejected one also clears the field.
                    if (PhoneValidator.getInstance().isMobileNumber(newPhoneEdit.getText().toString())) {
                        // 重新获取短信验证码-倒计时
                        codeButton.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(1000 * 60);
                        // The tag usernewsmsphone routes the reply to the matching branch of
                        // success. reg is sent as 1 here, while the old-number step sends 0 to the
                        // same user06Url endpoint.
                        AppHelper.getInstance().postRequest(this,
                                "usernewsmsphone", 8, "", this, ApiUrls.user06Url, null,
                                new String[]{"user_mobile", "reg"},
                                new String[]{newPhoneEdit.getText().toString(), "1"});
                    } else {
                        ToastUtils.showToast(MySettingPhoneNewActivity.this, "您输入的手机号不正确,请重新输入");
                        codeButton.reset();
                        newPhoneEdit.setText("");
                    }
                }
            }
            break;
            // 点击提交
            case R.id.my_setting_phonenum_new_code_button2:
                // 动态展示绘制当添加验证码的时候进行判断，否则不执行
                if (!(captchaLayout.getVisibility() == 0) || captchaEdit.getText().toString().equalsIgnoreCase(CaptchaManager.getInstance().getCode())){
                    // 01.非空验证
                    if ("".equals(newPhoneEdit.getText().toString())) {
                        ToastUtils.showToast(MySettingPhoneNewActivity.this, "新手机号不能为空");
                    } else {
                        // 02.手机号格式验证
                        if (!PhoneValidator.getInstance().isMobileNumber(newPhoneEdit.getText().toString())) {
                            ToastUtils.showToast(MySettingPhoneNewActivity.this, "新手机号码不正确");
                        } else {
                            // 03.非空验证
                            if ("".equals(smsCodeEdit.getText().toString())) {
                                ToastUtils.showToast(MySettingPhoneNewActivity.this, "验证码不能为空");
                            } else {
                                // 04.短信验证码验证
                                String userId = PrefsUtils.get(this, "id", "").toString();// 用户id
                                // The user id and the old number come from stored preferences, not
                                // from the screen.
                                String oldPhone =  PrefsUtils.get(this, "moblie", "").toString();// 原手机号
                                String newPhone = newPhoneEdit.getText().toString();// 新手机号
                                String smsCode = smsCodeEdit.getText().toString();//短信验证码
                                newVerifyCode=smsCode;
                                // Sends both codes together: oldverify is the code carried over
                                // from the previous step, and newverify is the one just typed. The
                                // reply arrives in success under the tag usernewphone.
                                AppHelper.getInstance().postRequest(this,
                                        "usernewphone", 8, "", this, ApiUrls.changeMobileUrl, null,
                                        new String[]{"user_id", "oldphone", "newphone", "oldverify", "newverify"},
                                        new String[]{userId, oldPhone, newPhone, oldVerifyCode, smsCode});//oldVerifyCode是原短信验证码
                            }
                        }
                    }
                }else {
                    // 图形验证码不正确时刷新图片并提示
                    captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                    // Reached only when the captcha row is visible and the input doesn't match.
                    // The image was just redrawn, so a retry must match the new picture; an empty
                    // field gets a different prompt from a wrong one.
                    if (captchaEdit.getText().toString().length()==0) {
                        ToastUtils.showToast(MySettingPhoneNewActivity.this, "请输入图片验证码");
                    }else {
                        ToastUtils.showToast(MySettingPhoneNewActivity.this, "请输入正确的图片验证码");
                    }
                }

                break;
            case R.id.my_setting_new_callnew_imageview_code:
                captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_setting_phone_new);
        findViewById();
        initView();
    }

    /**
     * baseSuccess runs first, and when it returns true nothing else here runs; a null key then
     * gets a generic network message before the tag is looked at. Only the keys OK and Error are
     * acted on, and any other key is ignored.
     */
    @Override
    public void success(String tag, String json, HttpEntity entity) {
        if (baseSuccess(entity, true)) {

        } else if (entity.getKey()==null){
            ToastUtils.showToast(this, "数据请求失败，请检查网络");
        } else if ("usernewsmsphone".equals(tag)) {
            if (entity == null || entity.getKey() == null) {

            } else if (entity.getKey().equals("OK")) {
                ToastUtils.showToast(MySettingPhoneNewActivity.this, entity.getSxsMsg());
            } else if (entity.getKey().equals("Error")) {
                ToastUtils.showToast(MySettingPhoneNewActivity.this, entity.getSxsMsg());
                // Error on the SMS request resets the countdown so another code can be requested
                // right away; OK leaves the countdown running.
                codeButton.reset();
            }
        } else if ("usernewphone".equals(tag)) {
            if (entity == null || entity.getKey() == null) {
                return;
            }
            if (entity.getKey().equals("OK")) {
                // 清除用户数据，跳转到欢迎页面
                PrefsUtils.clearAll(MySettingPhoneNewActivity.this.getBaseContext());
                // Runs before startPage, so the start page opens only after the saved user data
                // has been wiped.
                PrefsUtils.removeImmediately(this, "Mid");
                // Opens StartpageActivity with the extra sxsmian set to 13, then finish closes
                // this screen.
                AppHelper.getInstance()
                        .startPage(MySettingPhoneNewActivity.this, StartpageActivity.class, 0,
                                new String[]{"sxsmian"}, new Object[]{"13"});
                finish();
            } else if (entity.getKey().equals("Error")) {
                // A rejected change shows the server message and reveals the captcha row, which
                // from then on makes every submit pass the image check in onClick.
                ToastUtils.showToast(MySettingPhoneNewActivity.this, entity.getSxsMsg());
                // 动态展示绘制图形验证码
                captchaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called for either tag; it shows the raw json text and resets the code button even when the
     * submit request is the one that failed.
     */
    @Override
    public void onFailure(String tag, String json, HttpEntity entity) {
        ToastUtils.showToast(MySettingPhoneNewActivity.this, json);
        codeButton.reset();
    }

    /**
     * Reports the page end and pause to MobclickAgent, using the class name as the page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Pairs with onPause, starting the page under the same class name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }
}
