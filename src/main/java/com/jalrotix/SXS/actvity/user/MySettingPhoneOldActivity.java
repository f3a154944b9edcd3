/*
 * First verification step after the password check. It sends an SMS code to the number stored
 * under moblie, checks the code the user types against checkVerify2Url, and on success opens the
 * new-number screen with that code as the verify extra. onClick starts each request, and success
 * handles the replies by the tags useroldphone and useroldphonenext. A rejected code reveals the
 * image captcha, which then must also be solved before each further check.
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
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * 个人中心-->设置页-->更换手机号-01.验证手机号页面
 */
public class MySettingPhoneOldActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private EditText verifyCodeEdit;

    private MyCodeButton codeButton;
    private Button nextButton;
    /**
     * 当前已绑定的手机号
     **/
    private TextView oldPhoneText;
    /**
     * Holds the SMS code exactly as last submitted. success forwards this value, not the current
     * field text, to the next screen, so edits made while the check is in flight are not carried
     * over.
     */
    private String verifyCode = "";
    // 图形验证码
    private SXS_LineEditText captchaEdit;
    private ImageView captchaImage;
    /**
     * Captcha row; its visibility decides whether onClick checks the image code before the SMS
     * check.
     */
    private RelativeLayout captchaLayout;

    @Override
    protected void findViewById() {
        findViewById(R.id.my_return_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.my_tab_textview)).setText(getString(R.string.verify_phone));
        // The label is filled once, when the views are bound, so it shows the number saved at that
        // moment; an empty moblie shows the prefix alone.
        oldPhoneText = (TextView) findViewById(R.id.my_setting_text_oldphone);
        // 显示已绑定的手机号，取值
        oldPhoneText.setText("您当前绑定的手机号为:" + PrefsUtils.get(this, "moblie", "").toString());
        verifyCodeEdit = (EditText) findViewById(R.id.my_setting_phonenum_old_code);
        codeButton = (MyCodeButton) findViewById(R.id.sxs_dialog_code_oldbutton);
        nextButton = (Button) findViewById(R.id.my_setting_phonenum_next_button);
        captchaLayout = (RelativeLayout) findViewById(R.id.my_setting_code_new_phone);
        captchaEdit = (SXS_LineEditText) findViewById(R.id.my_setting_new_phone_code_edittext);
        captchaImage = (ImageView) findViewById(R.id.my_setting_new_phone_imageview_code);
    }

    @Override
    protected void initView() {
        // Wires listeners after findViewById has filled the fields; onCreate calls the two in that
        // order.
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        captchaImage.setOnClickListener(this);
        // 输入短信验证码
        verifyCodeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps the field's own long-press text selection from
                // starting.
                return true;
            }
        });
        // Consumes every touch so the default cursor placement never runs; instead the keyboard is
        // shown, focus is taken and the cursor is put at the end, for example at index 6 for a
        // 6-digit code.
        verifyCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(verifyCodeEdit, MySettingPhoneOldActivity.this);
                verifyCodeEdit.requestFocus();
                verifyCodeEdit.setSelection(verifyCodeEdit.getText().length());
                return true;
            }
        });
    }

    /**
     * Handles four ids: back, request code, redraw captcha and next. The next button uses the same
     * captcha gate as the new-number screen: the gate is skipped unless the row is VISIBLE (0),
     * otherwise the typed text must equal CaptchaManager's code ignoring case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:// 返回
                KeyboardUtils.getInstance().hideKeyboard(verifyCodeEdit, MySettingPhoneOldActivity.this);
                finish();
                break;
            case R.id.sxs_dialog_code_oldbutton// 获取验证码
                    : {
                // Without a stored number there is nothing to send a code to, so the countdown is
                // reset and the branch ends.
                if (PrefsUtils.get(this, "moblie", "").toString().equals("")) {
                    ToastUtils.showToast(MySettingPhoneOldActivity.this, "未获取到当前的手机号,请重新登录");
                    codeButton.reset();
                    break;

                } else {
                    // 重新获取短信验证码-倒计时
                    codeButton.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(1000 * 60);

                    // reg is 0 here, while the new-number screen calls the same user06Url with 1.
                    // The reply comes back to success under the tag useroldphone.
                    AppHelper.getInstance().postRequest(this,
                            "useroldphone", 8, "", this, ApiUrls.user06Url, null,
                            new String[]{"user_mobile", "reg"},
                            new String[]{PrefsUtils.get(this, "moblie", "").toString(), "0"});
                }
            }
            break;
            case R.id.my_setting_new_phone_imageview_code:
                captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                break;

            // 下一步：校验短信验证码
            case R.id.my_setting_phonenum_next_button:
                // 动态展示绘制当添加验证码的时候进行判断，否则不执行
                if (!(captchaLayout.getVisibility() == 0) || captchaEdit.getText().toString().equalsIgnoreCase(CaptchaManager.getInstance().getCode())) {
                    // 判断输入的验证码不能为空
                    if (!verifyCodeEdit.getText().toString().equals("")) {
                        // 进行短信验证码的检验
                        verifyCode = verifyCodeEdit.getText().toString();
                        // The check is sent for the stored number, not a typed one; the tag
                        // useroldphonenext routes the reply.
                        AppHelper.getInstance().postRequest(this,
                                "useroldphonenext", 8, "", this, ApiUrls.checkVerify2Url, null,
                                new String[]{"mobile", "verify"},
                                new String[]{PrefsUtils.get(this, "moblie", "").toString(), verifyCode});
                    } else {
                        ToastUtils.showToast(MySettingPhoneOldActivity.this, "验证码不能为空");
                    }
                } else {
                    // 图形验证码不正确时刷新图片并提示
                    captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                    // The image was just redrawn, so the next attempt must match the new picture;
                    // empty input and wrong input get different prompts.
                    if (captchaEdit.getText().toString().length() == 0) {
                        ToastUtils.showToast(MySettingPhoneOldActivity.this, "请输入图片验证码");
                    } else {
                        ToastUtils.showToast(MySettingPhoneOldActivity.this, "请输入正确的图片验证码");
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_setting_phone_old);
        findViewById();
        initView();
    }


    /**
     * baseSuccess goes first, and if it returns true it ends handling; a null key gives a network
     * message. Unlike the new-number screen, an Error on the SMS request here leaves the countdown
     * running.
     */
    @Override
    public void success(String tag, String json, HttpEntity entity) {
        if (baseSuccess(entity, true)) {

        } else if (entity.getKey() == null) {
            ToastUtils.showToast(this, "数据请求失败，请检查网络");
        } else if ("useroldphone".equals(tag)) {// 获取原手机号的验证码
            if (entity == null || entity.getKey() == null) {

            } else if (entity.getKey().equals("OK")) {
                ToastUtils.showToast(MySettingPhoneOldActivity.this, entity.getSxsMsg());
            } else if (entity.getKey().equals("Error")) {
                ToastUtils.showToast(MySettingPhoneOldActivity.this, entity.getSxsMsg());
            }
        } else if ("useroldphonenext".equals(tag)) {// 验证输入的短信验证码 是否正确
            if (entity == null || entity.getKey() == null) {

            } else if (entity.getKey().equals("OK")) {
                ToastUtils.showToast(MySettingPhoneOldActivity.this, entity.getSxsMsg());
                // Passes the code kept in verifyCode under the key verify, which the new-number
                // screen reads in initView and later sends as oldverify.
                AppHelper.getInstance()
                        .startPage(MySettingPhoneOldActivity.this, MySettingPhoneNewActivity.class, 0,
                                new String[]{"verify"}, new Object[]{verifyCode});
            } else if (entity.getKey().equals("Error")) {
                // A rejected code reveals the captcha row, which turns on the image check for
                // every later press of next.
                ToastUtils.showToast(MySettingPhoneOldActivity.this, entity.getSxsMsg());
                // 动态展示绘制图形验证码
                captchaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String tag, String json, HttpEntity entity) {
        // Shows the raw json text for either request and resets the countdown button.
        ToastUtils.showToast(MySettingPhoneOldActivity.this, json);
        codeButton.reset();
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
