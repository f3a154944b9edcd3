/*
 * Runs a three-step screen for changing the phone number bound to the logged-in account. Step 1
 * checks the login password, step 2 checks an SMS code sent to the stored phone, and step 3 sends
 * a code to a new number and submits the change. Each step is one of three layouts, and only one
 * is shown at a time. Button clicks go through onClick, which validates input and then, inside a
 * MidLoader.fetchMid callback, calls one of the request helpers. Each helper tags its request, and
 * success and onFailure use that tag to decide which layout to show next or which countdown button
 * to reset.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.decode.Utils_passwod;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.PasswordEncryptor;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

//设置绑定手机
public class MySettingPhoneActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private Button backButtonStep1;
    private EditText loginPasswordEdit;
    private Button confirmButton;
    private LinearLayout layoutStep1;
    private LinearLayout layoutStep2;
    private Button backButtonStep2;
    private TextView boundPhoneText;
    private EditText oldPhoneCodeEdit;
    private MyCodeButton oldPhoneCodeButton;
    private Button oldPhoneCodeSendButton;
    private LinearLayout layoutStep3;
    private Button backButtonStep3;
    private EditText newPhoneEdit;
    private EditText newPhoneCodeEdit;
    private MyCodeButton newPhoneCodeButton;
    private Button newPhoneCodeSendButton;

    private String requestParams; // 请求参数字符串
    /**
     * Written only by changePhoneNumber; the other request helpers overwrite requestParams with
     * their encrypted string instead.
     */
    private String encryptedParams;
    /**
     * Read once in findViewById from the "moblie" preference, with "" as the default. It is used
     * by step 2 and by the final change request, and an empty value blocks sending the step-2
     * code.
     */
    private String mobile; // 用户绑定的手机号

    private RelativeLayout oldCaptchaLayout;           // 登录密码步骤的图片验证码布局
    private SXS_LineEditText oldCaptchaEdit;                  // 登录密码步骤的图片验证码输入框
    private ImageView oldCaptchaImage;                 // 登录密码步骤的图片验证码
    private SXS_LineEditText newCaptchaEdit;                  // 原手机验证步骤的图片验证码输入框
    private ImageView newCaptchaImage;
    private RelativeLayout newCaptchaLayout;            // 原手机验证步骤的图片验证码布局
    private SXS_LineEditText newCallCaptchaEdit;           // 新手机步骤的图片验证码输入框
    private ImageView newCallCaptchaImage;
    private RelativeLayout newCallCaptchaLayout;    // 新手机步骤的图片验证码布局

    private String captchaText = "";        // 比对的验证码文本
    private String newCaptchaCode = "";     // 原手机验证步骤图片验证码的文本
    private String newCallCaptchaCode = ""; // 新手机号步骤图片验证码的文本

    // 原手机号发送短信验证码的网络请求
    private void requestOldPhoneVerify(String moblie, String type) {
        // Builds the plain query string and then replaces it with its encrypted form, using the
        // key from MidLoader.getQianba. The URL is the SMS endpoint followed by the stored "Mid"
        // preference. The "useroldphone" tag sends the reply to the matching branch in success.
        requestParams = "user_mobile=" + moblie + "&reg=" + type;
        requestParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.user06Url + PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), requestParams);
        entity.setInterfaceLevel(8, true);
        new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("useroldphone").start();
    }

    // 验证旧手机
    private void verifyOldPhone(String loginPason, String moblie, String moblieCode) {
        // The branch is picked by which arguments are empty. A password with both phone arguments
        // empty sends a password check tagged "userpassword". An empty password with both phone
        // arguments filled sends a code check tagged "userpasswordtwo". Any other mix sends
        // nothing. onClick passes (password, "", ""), so it takes the first branch.
        if (!loginPason.equals("") && moblie.equals("") && moblieCode.equals("")) { // 登录密码
            // The password goes through PasswordEncryptor.encrypt on its own, and then the whole
            // string is encrypted again by Utils_passwod.jiaMi.
            requestParams = "user_id=" + PrefsUtils.get(MySettingPhoneActivity.this, "id", "").toString() + "&mypwd=" + PasswordEncryptor.encrypt(loginPason); // 密码或者验证码
            requestParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
            HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.checkPwdUrl + PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), requestParams);
            entity.setInterfaceLevel(8, true);
            new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("userpassword").start();
        } else if (loginPason.equals("") && !moblie.equals("") && !moblieCode.equals("")) { // 手机验证码
            requestParams = "user_mobile=" + moblie + "&verify=" + moblieCode; // 密码或者验证码
            requestParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
            HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.checkPwdUrl + PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), requestParams);
            entity.setInterfaceLevel(8, true);
            new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("userpasswordtwo").start();
        }
    }

    // 新手机号的短信发送
    private void requestNewPhoneSms(String moblie, String type) {
        // Uses the same endpoint as requestOldPhoneVerify. It differs in the reg value its caller
        // passes ("1" here, "0" for the old phone) and in its tag. The "usernewsmsphone" tag also
        // lets onFailure reset the new-phone countdown button instead of the old one.
        requestParams = "user_mobile=" + moblie + "&reg=" + type;
        requestParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.user06Url + PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), requestParams);
        entity.setInterfaceLevel(8, true);
        new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("usernewsmsphone").start();
    }

    // 更换手机号码
    private void changePhoneNumber(String oldphone, String newphone, String verify) {
        // The one verify argument is sent as both oldverify and newverify. The plain string stays
        // in requestParams, and only encryptedParams is posted.
        requestParams = "user_id=" + PrefsUtils.get(MySettingPhoneActivity.this, "id", "").toString() + "&oldphone=" + oldphone + "&newphone=" + newphone + "&oldverify=" + verify + "&newverify=" + verify;
        encryptedParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.changeMobileUrl+ PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), encryptedParams);
        entity.setInterfaceLevel(8, true);
        new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("usernewphone").start();
    }

    //验证旧手机发来的验证码
    private void checkOldPhoneCode(String mobile, String verify) {
        // This endpoint takes the keys mobile and verify, not user_mobile. An "OK" reply for tag
        // "useroldphonenext" moves the screen to step 3.
        requestParams = "mobile=" + mobile + "&verify=" + verify;
        requestParams = Utils_passwod.jiaMi(requestParams, MidLoader.getQianba(this));
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.checkVerify2Url + PrefsUtils.get(MySettingPhoneActivity.this, "Mid", ""), requestParams);
        entity.setInterfaceLevel(8, true);
        new MidRequest(MySettingPhoneActivity.this, entity, MySettingPhoneActivity.this).setTag("useroldphonenext").start();
    }

    @Override
    protected void findViewById() {
        // Binds the views for all three steps. onCreate must call this before it touches any
        // layout field, because every field is null until it runs.
        layoutStep1 = (LinearLayout) findViewById(R.id.my_setting_phone_linear);
        backButtonStep1 = (Button) findViewById(R.id.my_setting_psd_my_return_button_shemi1);
        loginPasswordEdit = (EditText) findViewById(R.id.my_setting_phonenumber_loging);
        // Returning true consumes the long press, so the field's default long-press selection and
        // paste menu never appear.
        loginPasswordEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Returning true consumes every touch, so the EditText's own touch handling never runs.
        // Instead it opens the keyboard, takes focus and puts the cursor at the end, which means
        // the cursor cannot be placed by tapping.
        loginPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(loginPasswordEdit, MySettingPhoneActivity.this);
                loginPasswordEdit.requestFocus();
                loginPasswordEdit.setSelection(loginPasswordEdit.getText().length());
                return true;
            }
        });
        confirmButton = (Button) findViewById(R.id.my_setting_phonenumber_button);

        layoutStep2 = (LinearLayout) findViewById(R.id.my_setting_phone_linear1);
        backButtonStep2 = (Button) findViewById(R.id.my_setting_psd_my_return_button_shemi2);
        boundPhoneText = (TextView) findViewById(R.id.my_setting_text);
        oldPhoneCodeEdit = (EditText) findViewById(R.id.my_setting_phonenumber_code);
        // Same long-press and touch handling as the password field, applied to the step-2 SMS code
        // field.
        oldPhoneCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        oldPhoneCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(oldPhoneCodeEdit, MySettingPhoneActivity.this);
                oldPhoneCodeEdit.requestFocus();
                oldPhoneCodeEdit.setSelection(oldPhoneCodeEdit.getText().length());
                return true;
            }
        });
        oldPhoneCodeButton = (MyCodeButton) findViewById(R.id.sxs_dialog_code_button);
        oldPhoneCodeSendButton = (Button) findViewById(R.id.my_setting_phonenumber_code_button);

        layoutStep3 = (LinearLayout) findViewById(R.id.my_setting_phone_linear2);
        backButtonStep3 = (Button) findViewById(R.id.my_setting_psd_my_return_button_shemi3);
        newPhoneEdit = (EditText) findViewById(R.id.my_setting_new_phonenumber_code);
        // Same long-press and touch handling, applied to the new phone number field.
        newPhoneEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        newPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(newPhoneEdit, MySettingPhoneActivity.this);
                newPhoneEdit.requestFocus();
                newPhoneEdit.setSelection(newPhoneEdit.getText().length());
                return true;
            }
        });
        newPhoneCodeEdit = (EditText) findViewById(R.id.my_setting_phonenumber_code2);
        // Same long-press and touch handling, applied to the step-3 SMS code field.
        newPhoneCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        newPhoneCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(newPhoneCodeEdit, MySettingPhoneActivity.this);
                newPhoneCodeEdit.requestFocus();
                newPhoneCodeEdit.setSelection(newPhoneCodeEdit.getText().length());
                return true;
            }
        });
        newPhoneCodeButton = (MyCodeButton) findViewById(R.id.sxs_dialog_code_button2);
        newPhoneCodeSendButton = (Button) findViewById(R.id.my_setting_phonenumber_code_button2);
        // Read once here and not refreshed, so the change request always uses the number stored
        // when the screen was created.
        mobile = PrefsUtils.get(MySettingPhoneActivity.this, "moblie", "").toString();
        // Three captcha groups, one per step. Each group is a layout, an input field and an image,
        // and each check in onClick runs only while its layout is visible.
        oldCaptchaLayout = (RelativeLayout) findViewById(R.id.my_setting_code_password);
        oldCaptchaEdit = (SXS_LineEditText) findViewById(R.id.my_setting_dialog_verification_code_edittext);
        oldCaptchaImage = (ImageView) findViewById(R.id.my_setting_my_imageview_code);

        newCaptchaLayout = (RelativeLayout) findViewById(R.id.my_setting_code_new_phone);
        newCaptchaEdit = (SXS_LineEditText) findViewById(R.id.my_setting_new_phone_code_edittext);
        newCaptchaImage = (ImageView) findViewById(R.id.my_setting_new_phone_imageview_code);

        newCallCaptchaLayout = (RelativeLayout) findViewById(R.id.my_setting_code_new_call);
        newCallCaptchaEdit = (SXS_LineEditText) findViewById(R.id.my_setting_new_call_code_edittext);
        newCallCaptchaImage = (ImageView) findViewById(R.id.my_setting_new_call_imageview_code);
    }

    @Override
    protected void initView() {
        // One listener, this activity, handles every button, and onClick tells them apart by view
        // id.
        backButtonStep1.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButtonStep2.setOnClickListener(this);
        oldPhoneCodeButton.setOnClickListener(this);
        oldPhoneCodeSendButton.setOnClickListener(this);
        backButtonStep3.setOnClickListener(this);
        newPhoneCodeButton.setOnClickListener(this);
        newPhoneCodeSendButton.setOnClickListener(this);

        // The step-1 image does not store its code. The step-1 check reads
        // CaptchaManager.getCode() when the button is clicked instead.
        oldCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        oldCaptchaImage.setOnClickListener(this);
        // For the step-2 and step-3 images, the code is read with getCode right after createBitmap
        // and kept in a field, and the check compares against that field.
        newCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        newCaptchaCode = CaptchaManager.getInstance().getCode();
        newCaptchaImage.setOnClickListener(this);
        newCallCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        newCallCaptchaCode = CaptchaManager.getInstance().getCode();
        newCallCaptchaImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch works by view id. The three image ids redraw their captcha, the back ids
        // change steps, and the others validate input before starting a request.
        switch (v.getId()) {
            // Back on step 1 closes the screen.
            case R.id.my_setting_psd_my_return_button_shemi1:
                KeyboardUtils.getInstance().hideKeyboard(loginPasswordEdit, MySettingPhoneActivity.this);
                finish();
                break;
            case R.id.my_setting_my_imageview_code: // 刷新图片验证码
                oldCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                break;
            // Checks run in this order: password not empty, length from 6 to 20 inclusive, then
            // the captcha if its layout is visible. For example, a 5-character password is
            // rejected and a 20-character one passes.
            case R.id.my_setting_phonenumber_button: // 输入原手机号-1-登录密码
                KeyboardUtils.getInstance().hideKeyboard(loginPasswordEdit, MySettingPhoneActivity.this);
                if ("".equals(loginPasswordEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "您登录密码不能为空,请填写登录密码");
                    return;
                }
                if (loginPasswordEdit.getText().toString().length() > 20 || loginPasswordEdit.getText().toString().length() < 6) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "您输入的密码不符合范围，请输入长度为6-20位的密码");
                    return;
                }
                if (oldCaptchaLayout.getVisibility() == View.VISIBLE) {
                    String codeText = oldCaptchaEdit.getText().toString();
                    captchaText = CaptchaManager.getInstance().getCode();
                    // Case is ignored, so "aB3" matches "ab3". On a mismatch a new image is drawn,
                    // so the next try is against a fresh code.
                    if (!codeText.equalsIgnoreCase(captchaText)) {
                        oldCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                        if (codeText.length() == 0) {
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入图片验证码");
                        } else {
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入正确的图片验证码");
                        }
                        return;
                    }
                }
                // The bound number is written into step 2 before the request, so it is already
                // shown when a successful check reveals that step.
                boundPhoneText.setText("您当前绑定的手机号为:" + mobile);
                // The request runs inside the fetchMid callback, so it is sent only after fetchMid
                // reports back. The request URL ends with the stored "Mid" value.
                MidLoader.fetchMid(MySettingPhoneActivity.this, new ActionListener() {
                    @Override
                    public void onResult(Object obj) {
                        // The password is read again inside the callback, not captured when the
                        // click happened.
                        verifyOldPhone(loginPasswordEdit.getText().toString(), "", "");
                    }
                });
                break;
            // Back on step 2 returns to step 1 and hides the other layouts.
            case R.id.my_setting_psd_my_return_button_shemi2:
                KeyboardUtils.getInstance().hideKeyboard(oldPhoneCodeEdit, MySettingPhoneActivity.this);
                layoutStep1.setVisibility(View.VISIBLE); // 重置页面
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.GONE);
                break;
            case R.id.sxs_dialog_code_button: // 点击发送验证码
                // With no stored number there is nothing to send to, so the countdown button is
                // reset and no request is made.
                if (mobile.equals("")) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "未获取到当前的手机号,请重新登录");
                    oldPhoneCodeButton.reset(); // 刷新数据
                    return;
                }
                // The 60000 ms (60 s) countdown starts before the request. onFailure resets it,
                // but an "Error" reply for "useroldphone" only shows a toast and leaves the
                // countdown running.
                oldPhoneCodeButton.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(60000);
                MidLoader.fetchMid(MySettingPhoneActivity.this, new ActionListener() {
                    @Override
                    public void onResult(Object obj) {
                        requestOldPhoneVerify(mobile, "0");
                    }
                });
                break;
            case R.id.my_setting_new_phone_imageview_code: // 刷新图片验证码
                newCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                newCaptchaCode = CaptchaManager.getInstance().getCode();
                break;
            // The captcha is checked only while newCaptchaLayout is visible, and success shows it
            // after an "Error" reply to this step's code check. The comparison uses the stored
            // newCaptchaCode.
            case R.id.my_setting_phonenumber_code_button: // 输入原手机号--2---下一步
                if (newCaptchaLayout.getVisibility() == View.VISIBLE) {
                    String codeString = newCaptchaEdit.getText().toString();
                    captchaText = newCaptchaCode;
                    if (!codeString.equalsIgnoreCase(captchaText)) {
                        newCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                        newCaptchaCode = CaptchaManager.getInstance().getCode();
                        if (codeString.length() == 0)
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入图片验证码");
                        else
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入正确的图片验证码");
                        return;
                    }
                }
                // An empty code stops the request here, and the button text is set back to its
                // normal label.
                if (oldPhoneCodeEdit.getText().toString().equals("")) {
                    oldPhoneCodeButton.setNormalText("获取验证码"); // 恢复button 显示--输入的验证码为空时
                    ToastUtils.showToast(MySettingPhoneActivity.this, "验证码不能为空");
                    return;
                }
                MidLoader.fetchMid(MySettingPhoneActivity.this, new ActionListener() {
                    @Override
                    public void onResult(Object obj) {
                        checkOldPhoneCode(mobile, oldPhoneCodeEdit.getText().toString()); // 下一步
                    }
                });
                break;
            // Back on step 3 goes to step 2, not step 1, so the old-phone code does not have to be
            // checked again.
            case R.id.my_setting_psd_my_return_button_shemi3:
                KeyboardUtils.getInstance().hideKeyboard(newPhoneEdit, MySettingPhoneActivity.this);
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.VISIBLE);
                layoutStep3.setVisibility(View.GONE);
                break;
            case R.id.sxs_dialog_code_button2: // 新手机号发送短信-3-
                // An empty number and an invalid number both reset the countdown button. Only the
                // invalid case also clears the field.
                if ("".equals(newPhoneEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "您没有输入手机号,请填写手机号");
                    newPhoneCodeButton.reset(); // 刷新页面
                    return;
                }
                if (!PhoneValidator.getInstance().isMobileNumber(newPhoneEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "您输入的手机号不正确,请重新输入");
                    newPhoneCodeButton.reset(); // 刷新页面
                    newPhoneEdit.setText("");
                    return;
                }
                // Starts the 60 s countdown. If the request fails, or the reply is "Error", the
                // button is reset for this tag.
                newPhoneCodeButton.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(60000);
                MidLoader.fetchMid(MySettingPhoneActivity.this, new ActionListener() {
                    @Override
                    public void onResult(Object obj) {
                        requestNewPhoneSms(newPhoneEdit.getText().toString(), "1"); // 修改手机验证码
                    }
                });
                break;
            case R.id.my_setting_new_call_imageview_code: // 刷新图片验证码
                newCallCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                newCallCaptchaCode = CaptchaManager.getInstance().getCode();
                break;
            // Checks run in this order: step-3 captcha (only while visible, which an "Error" on
            // the change request causes), new number not empty, new number valid, code not empty.
            case R.id.my_setting_phonenumber_code_button2: // 确定
                if (newCallCaptchaLayout.getVisibility() == View.VISIBLE) {
                    String codeString = newCallCaptchaEdit.getText().toString();
                    captchaText = newCallCaptchaCode;
                    if (!codeString.equalsIgnoreCase(captchaText)) {
                        newCallCaptchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                        newCallCaptchaCode = CaptchaManager.getInstance().getCode();
                        if (codeString.length() == 0)
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入图片验证码");
                        else
                            ToastUtils.showToast(MySettingPhoneActivity.this, "请输入正确的图片验证码");
                        return;
                    }
                }
                if ("".equals(newPhoneEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "新手机号不能为空");
                    return;
                }
                if (!PhoneValidator.getInstance().isMobileNumber(newPhoneEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "新手机号码不正确");
                    return;
                }
                if ("".equals(newPhoneCodeEdit.getText().toString())) {
                    ToastUtils.showToast(MySettingPhoneActivity.this, "验证码不能为空");
                    return;
                }
                MidLoader.fetchMid(MySettingPhoneActivity.this, new ActionListener() {
                    @Override
                    public void onResult(Object obj) {
                        // The old number is the stored mobile, and the new number and code are
                        // read again inside the callback.
                        changePhoneNumber(mobile, newPhoneEdit.getText().toString(), newPhoneCodeEdit.getText().toString());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can bind views. initView runs last because it
        // attaches listeners and bitmaps to those bound views.
        setContentView(R.layout.act_my_setting_phone);
        findViewById();
        // The screen always opens on step 1.
        layoutStep1.setVisibility(View.VISIBLE);
        layoutStep2.setVisibility(View.GONE);
        layoutStep3.setVisibility(View.GONE);
        initView();
    }

    @Override
    public void onFailure(String reqTag, String failMsg, HttpEntity key) {
        // A failed new-phone SMS request resets the new-phone countdown button; any other failed
        // request resets the old-phone countdown button.
        ToastUtils.showToast(MySettingPhoneActivity.this, failMsg);
        if ("usernewsmsphone".equals(reqTag)) {
            newPhoneCodeButton.reset();
        } else {
            oldPhoneCodeButton.reset(); // 刷新页面
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume. Both calls use the class name so
        // the start and end pair up.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session that onPause ends.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void success(String reqTag, String message, HttpEntity key) {
        // The tag handling below runs only when baseSuccess(key, true) returns false. When it
        // returns true, this method does nothing more.
        boolean isSuccess = baseSuccess(key, true);
        if (!isSuccess) {
            // A null key is treated as a network failure, and no tag branch runs.
            if (key.getKey() == null) {
                ToastUtils.showToast(MySettingPhoneActivity.this, "数据请求失败，请检查网络");
            } else if ("userpassword".equals(reqTag) && (key != null || key.getKey() != null)) { // 密码验证
                // Each tag branch acts only on "OK" or "Error". Any other key value changes
                // nothing.
                if (key.getKey().equals("OK")) { // 请求成功
                    ToastUtils.showToast(MySettingPhoneActivity.this, "密码验证成功");
                    // A successful password check moves the screen from step 1 to step 2.
                    layoutStep1.setVisibility(View.GONE);
                    layoutStep2.setVisibility(View.VISIBLE);
                    layoutStep3.setVisibility(View.GONE);
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                }
            } else if ("userpasswordtwo".equals(reqTag) && (key != null || key.getKey() != null)) { // 短信验证
                // A successful code check through verifyOldPhone also moves the screen to step 2,
                // the same as the password branch.
                if (key.getKey().equals("OK")) { // 请求成功
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                    layoutStep1.setVisibility(View.GONE);
                    layoutStep2.setVisibility(View.VISIBLE);
                    layoutStep3.setVisibility(View.GONE);
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                }
            } else if ("useroldphone".equals(reqTag) && (key != null || key.getKey() != null)) { // 输入原手机点击发送验证码
                // Sending the old-phone code only shows the server message, whether the reply is
                // "OK" or "Error", and it does not change steps.
                if (key.getKey().equals("OK")) { // 请求成功
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                }
            } else if ("useroldphonenext".equals(reqTag) && (key != null || key.getKey() != null)) { // 输入原手机号下一步
                if (key.getKey().equals("OK")) { // 请求成功
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                    // A correct old-phone code moves the screen to step 3.
                    layoutStep1.setVisibility(View.GONE);
                    layoutStep2.setVisibility(View.GONE);
                    layoutStep3.setVisibility(View.VISIBLE);
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                    // After a wrong code, the step-2 captcha is shown, so every later press of
                    // next must also pass the image check.
                    newCaptchaLayout.setVisibility(View.VISIBLE); // 显示图片验证码
                }
            } else if ("usernewsmsphone".equals(reqTag) && (key != null || key.getKey() != null)) { // 输入新手机点击发送验证码
                if (key.getKey().equals("OK")) { // 请求成功
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                    // A refused new-phone SMS resets the countdown so a code can be requested
                    // again right away.
                    newPhoneCodeButton.reset();
                }
            } else if ("usernewphone".equals(reqTag) && (key != null || key.getKey() != null)) { // 修改成功
                if (key.getKey().equals("OK")) { // 请求成功
                    // After the number changes, all stored preferences are cleared and the "Mid"
                    // value is removed. A new Mid is fetched with no listener.
                    PrefsUtils.clearAll(getBaseContext());
                    PrefsUtils.removeImmediately(MySettingPhoneActivity.this, "Mid");
                    MidLoader.fetchMid(this, null);
                    // Every activity in the stack is closed, and then MainActivity starts fresh
                    // with selectPosition 2 and the sxs_app_is_out flag stored as false.
                    ActivityStack.getInstance().finishAllActivities();
                    Intent intent = new Intent(MySettingPhoneActivity.this, MainActivity.class);
                    intent.putExtra("selectPosition", 2);
                    PrefsUtils.put(MySettingPhoneActivity.this, "sxs_app_is_out", false);
                    startActivity(intent);
                    finish();
                } else if (key.getKey().equals("Error")) { // 请求错误
                    ToastUtils.showToast(MySettingPhoneActivity.this, key.getSxsMsg());
                    // After a refused change, the step-3 captcha is shown, so the next confirm
                    // must also pass the image check.
                    newCallCaptchaLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
