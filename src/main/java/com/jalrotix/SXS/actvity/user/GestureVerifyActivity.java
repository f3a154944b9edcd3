/*
 * Drives the gesture lock screen for the signed-in account in one of three modes: drawing a new
 * pattern, replacing an old one after checking it, or checking it. initOperatingMode picks the
 * mode from the stored pattern and the "user_operating" extra. onCreate binds the views,
 * findViewById fills in the masked name, phone and avatar, and initView builds a GestureLockLayout
 * that calls back onVerifySuccess, onVerifyFailed or onPatternComplete. Drawing takes two matching
 * passes, tracked by drawStep, before the pattern is saved. Every stored key is suffixed with the
 * preference "id", so each account keeps its own pattern and on/off switch.
 */
package com.jalrotix.SXS.actvity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.MidLoader;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.CircleImageView;
import com.jalrotix.SXS.view.GestureLockLayout;
import com.jalrotix.SXS.view.PatternLockView;
import com.jalrotix.SXS.view.dialog.CertificationDialog;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * 手势密码界面
 * 不同帐号,手势密码不同
 */
public class GestureVerifyActivity extends BaseActivity implements OnClickListener,
        PatternLockView.OnPatternListener {

    /**
     * Static, so every instance shares it; onCreate overwrites it, and the jump-over click
     * compares it with "10" to choose the next page.
     */
    public static String jumpOverType = "0";

    // 当前手势密码的操作 0-表示设置新手势, 1-表示重置旧手势，2-表示手势密码校验
    private int operatingMode = 0;
    /**
     * Holds the confirming drawing, which onPatternComplete compares against firstPassword.
     */
    private String secondPassword;
    private FrameLayout verifyContainer;
    private CircleImageView userIconView;
    private TextView userNameView;
    private TextView phoneNumberView;
    private GestureLockLayout gestureLockView;
    /**
     * Comes from the "isJumpOver" extra; it shows the skip button and makes finishVerify turn the
     * gesture switch on.
     */
    private boolean jumpOverAllowed;
    private TextView jumpOverView;
    private TextView unlockPatternView;
    private TextView forgetGestureView;
    /**
     * 3 means the screen waits for the first drawing and 4 for the confirming one; a mismatch sets
     * it back to 3.
     */
    private int drawStep = 3;
    private String firstPassword;

    //重新登录后修改重新登录标志
    private int reLoginState = 0;//0:正常流程 1:重新登录成功 2:重新登录未成功
    /**
     * Pattern read from preferences in initOperatingMode; mode 0 empties it so the lock view is
     * built without a pattern to check.
     */
    private String savedPassword = null;

    /**
     * The key is "GestureVerifyActivity_pasdIsOpen" plus the stored user id, e.g. id 42 gives
     * "GestureVerifyActivity_pasdIsOpen42".
     */
    public static void setGestureOpen(Context context, boolean isOpen) {
        PrefsUtils.put(context,
                "GestureVerifyActivity_pasdIsOpen" + PrefsUtils.get(context, "id", ""), isOpen);
    }

    /**
     * Reads the same per-account key as setGestureOpen and falls back to false when it was never
     * written.
     */
    public static boolean isGestureOpen(Context context) {
        return (Boolean) PrefsUtils.get(context,
                "GestureVerifyActivity_pasdIsOpen" + PrefsUtils.get(context, "id", ""), false);
    }

    /**
     * Both keys are built from the current "id", so this must run while that id is still stored.
     */
    public static void clearGesturePassword(Context context) {
        PrefsUtils.remove(context, "userGestureVerifyPassword" + PrefsUtils.get(context, "id", ""));
        setGestureOpen(context, false);
    }

    /**
     * Appending "" forces a String result; callers treat an empty result as meaning no pattern is
     * stored.
     */
    public static String getGesturePassword(Context context) {
        return PrefsUtils.get(context, "userGestureVerifyPassword" + PrefsUtils.get(context, "id", ""), "") + "";
    }


    /**
     * 保存手势密码
     */
    private void saveGesturePassword(String password) {
        // Uses the same "userGestureVerifyPassword" plus id key that getGesturePassword and
        // clearGesturePassword build.
        PrefsUtils.put(this, "userGestureVerifyPassword" + PrefsUtils.get(this, "id", ""), password);

    }

    /**
     * Shared exit after a correct check or a confirmed new pattern. It stores the current time
     * under "ten_minutes", starts a forwarded "startActivityIntent" extra if one was passed, and
     * returns RESULT_OK with reLoginState under "reLoginKey" (0, 1 or 2).
     */
    private void finishVerify() {
        PrefsUtils.put(this, "ten_minutes", System.currentTimeMillis());
        if (getIntent().hasExtra("startActivityIntent")) {
            Intent intent = getIntent().getParcelableExtra("startActivityIntent");
            startActivity(intent);
        }
        // Only when skipping was offered does finishing clear "sxs_app_is_out" and turn the
        // gesture switch on.
        if (jumpOverAllowed) {
            PrefsUtils.put(this, "sxs_app_is_out", false);
            setGestureOpen(this, true);
        }

        Intent intent = new Intent();
        intent.putExtra("reLoginKey", reLoginState);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onVerifySuccess() {

        gestureLockView.setDrawDelay(1000);//密码正确停留1秒后消失
        // In reset mode, a correct old pattern switches the view to drawing. drawStep is still 3,
        // so onPatternComplete then runs the two-step confirmation.
        if (operatingMode == 1) {//重置手势密码，密码输入正确的时候重新绘制
            gestureLockView.setVerify(false);
            showTip("请绘制您的新密码", false);
        } else {
            // In verify mode, a correct pattern closes the screen.
            finishVerify();
        }
    }

    @Override
    public void onPatternComplete(String pasd) {
        // A short pattern leaves drawStep as it was, so the user redraws the same pass; for
        // example, a 3-character result at step 4 stays at step 4.
        if (pasd == null || pasd.length() < 4) {
            showTip("手势密码最少连接4个点", true);
            gestureLockView.setDrawDelay(500);
            return;
        }
        // The first pass only remembers the pattern and asks for a repeat; nothing is saved yet.
        if (drawStep == 3) {
            // 第一步绘制
            this.firstPassword = pasd;
            gestureLockView.setDrawDelay(1000);
            showTip("再次绘制您的密码", false);
            drawStep = 4;
        } else if (drawStep == 4) {
            this.secondPassword = pasd;
            // Any difference between the passes discards both, and the user starts again from the
            // first pass.
            if (!this.firstPassword.equals(secondPassword)) {
                showTip("两次手势密码不一致,请重新绘制", true);
                this.drawStep = 3;
                gestureLockView.setDrawDelay(500);
                return;
            }
            // Matching passes turn the switch on, persist the pattern under the account key and
            // leave through finishVerify.
            setGestureOpen(this, true);
            saveGesturePassword(pasd);
            finishVerify();
        }

    }

    @Override
    public void onVerifyFailed() {
        // Half the delay used on success, so a wrong pattern clears sooner.
        gestureLockView.setDrawDelay(500);
        showTip("密码错误", true);
    }

    @Override
    protected void findViewById() {
        // Avatar URL from preferences; it is loaded only when non-empty, with the default avatar
        // as placeholder.
        String micon = PrefsUtils.get(this, "micon", "") + "";
        if (micon != null && !micon.equals("")) {
            ImageLoader.getInstance().displayImage(micon, userIconView, DisplayOptions.withDefaultImage(R.drawable.ic_my_set_ll_circleimagview_avatar));
        }
        String realName = PrefsUtils.get(this, "real_name", "") + "";
        if (realName != null && !realName.equals("")) {
            // Keeps only the last character of the real name and shows it after a single "*", e.g.
            // a three-character name appears as "*" plus its final character.
            realName = realName.substring(realName.length() - 1, realName.length());
            userNameView.setText("*" + realName);
            userNameView.setVisibility(View.VISIBLE);
            phoneNumberView.setVisibility(View.GONE);
        } else {
            userNameView.setVisibility(View.GONE);
            phoneNumberView.setVisibility(View.VISIBLE);
        }
        String phoneNumber = PrefsUtils.get(this, "moblie", "") + "";
        if (phoneNumber != null && !phoneNumber.equals("")) {
            // Keeps the first 3 and last 4 characters, e.g. an 11-character number shows its first
            // 3, then "****", then its last 4.
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
            phoneNumberView.setVisibility(View.VISIBLE);
            phoneNumberView.setText(phoneNumber);
        } else {
            phoneNumberView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // The mode must be known first, because setupGestureView chooses between drawing and
        // checking from it.
        initOperatingMode();

        // Mode 0 passes an empty pattern so the layout starts a fresh drawing; modes 1 and 2 pass
        // the saved pattern to check against.
        setupGestureView(operatingMode == 0, operatingMode == 0 ? "" : savedPassword);
        stateBarTint("#ff524f", true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只有重新登录成功才进入重新绘制
        if (resultCode != Activity.RESULT_OK) {
            // Any unsuccessful result, whatever the request code, counts as a failed re-login and
            // sends the user to the start page.
            reLoginState = 2;
            //登录未成功时,返回启动页
            AppHelper.getInstance().startPage(GestureVerifyActivity.this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"13"});
            return;
        }
        // 10000 is the request code used when the forget-gesture dialog opens the login page.
        if (requestCode == 10000) {
            ToastUtils.showToast(this, "你已经重新登录成功，请绘制您的新密码");
            findViewById(R.id.act_gesture_verify_return_button).setVisibility(View.GONE);
            jumpOverView.setVisibility(View.VISIBLE);
            //登录成功后,清除手势
            clearGesturePassword(this);

            // The pattern was just cleared, so this read comes back empty and the mode falls back
            // to 0, the new-pattern flow.
            this.savedPassword = getGesturePassword(this);
            if (this.savedPassword == null || this.savedPassword.equals("")) {
                operatingMode = 0;
            }

            // Marks a successful re-login; finishVerify returns this value, and it stops the
            // jump-over button from navigating.
            reLoginState = 1;
            forgetGestureView.setVisibility(View.GONE);
            gestureLockView.setVerify(false);
            showTip("请绘制您的新密码", false);
        }
    }

    protected void setupGestureView(boolean isFirstDraw, String savedPassword) {

        if (isFirstDraw) {
            showTip("开始第一次绘制", false);
        }
        // The forget link is shown only when a stored pattern is being checked outside reset mode,
        // which with modes 0 to 2 means verify mode.
        this.setForgetVisible(!isFirstDraw && 1 != operatingMode);
        // Replaces gestureLockView; the new layout is attached to verifyContainer and reports back
        // through this activity's listener methods.
        gestureLockView = new GestureLockLayout(this, !isFirstDraw, savedPassword, this);
        gestureLockView.setParentView(verifyContainer);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gesture_verify);
        // Looks up the extra whose key is the current value of the static jumpOverType and stores
        // the result back into it.
        jumpOverType = getIntent().getExtras().getString(jumpOverType);
        verifyContainer = (FrameLayout) findViewById(R.id.act_gesture_verify_fl);
        userNameView = (TextView) findViewById(R.id.act_gesture_verify_tvUserName);
        userIconView = (CircleImageView) findViewById(R.id.act_gesture_verify_imgUserIcon);
        phoneNumberView = (TextView) findViewById(R.id.act_gesture_verify_tvPhoneNumber);
        unlockPatternView = (TextView) findViewById(R.id.act_gesture_verify_tvUnlockPattern);
        forgetGestureView = (TextView) findViewById(R.id.act_gesture_verify_tvForgetGesture);
        jumpOverView = (TextView) findViewById(R.id.act_gesture_verify_tvJumpOver);

        jumpOverAllowed = this.getIntent().getBooleanExtra("isJumpOver", false);
        jumpOverView.setVisibility(jumpOverAllowed ? View.VISIBLE : View.GONE);

        findViewById(R.id.act_gesture_verify_return_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button shows only when the caller passed "isBack"; onKeyDown applies the same
        // test to the hardware back key.
        findViewById(R.id.act_gesture_verify_return_button).setVisibility(getIntent().hasExtra("isBack") ? View.VISIBLE : View.GONE);

        jumpOverView.setOnClickListener(this);

        forgetGestureView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        // findViewById fills the views bound above, so it must run after them; initView then
        // builds the lock view.
        findViewById();
        initView();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Without the "isBack" extra the back key is consumed, so only the flows that call finish
        // can close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().hasExtra("isBack")) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_gesture_verify_tvJumpOver:
                // After a re-login (state 1), skipping only finishes. In the normal flow it first
                // opens the advertising page when jumpOverType is "10", and otherwise the start
                // page.
                if (reLoginState == 0) {
                    if ("10".equals(jumpOverType)) {
                        PrefsUtils.put(this, "sxs_app_is_out", false);
                        AppHelper.getInstance().startPage(this, Advertisingdetails.class, 0, new String[]{"success"}, new Object[]{"1"});
                    } else {
                        PrefsUtils.put(this, "sxs_app_is_out", false);
                        AppHelper.getInstance().startPage(this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"13"});
                    }
                }
                this.finish();
                break;
            case R.id.act_gesture_verify_tvForgetGesture:
                /** 清除手势密码，跳至登录页，登录成功后，跳至重新设置手势密码 */
                final CertificationDialog dialog = new CertificationDialog(GestureVerifyActivity.this);
                dialog.setName("重新设置手势密码\n需要重新登录");
                dialog.setPrompt("提示");
                dialog.getNameView().setGravity(Gravity.CENTER);

                // The dialog is shown only while the activity is not finishing; its confirm
                // listener is attached afterwards.
                if (!isFinishing())
                    dialog.show();

                dialog.getConfirmButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The pattern is removed while the account id is still stored, and only
                        // then does clearAll wipe every preference; the login started with request
                        // 10000 returns to onActivityResult.
                        clearGesturePassword(GestureVerifyActivity.this);
                        PrefsUtils.clearAll(getBaseContext());
                        MidLoader.fetchMid(GestureVerifyActivity.this, null);
                        AppHelper.getInstance().startPage(GestureVerifyActivity.this, HomeLoginActivity.class, 10000, new String[]{"sxsmian"}, new Object[]{"3"});
                        dialog.dismiss();
                    }
                });
                break;

        }
    }

    private void showTip(String msg, boolean isShake) {
        unlockPatternView.setVisibility(View.VISIBLE);
        // The message is wrapped in an HTML font tag so it renders white; error messages also play
        // the shake animation.
        unlockPatternView.setText(Html.fromHtml("<font color='#ffffff'>" + msg + "</font>"));
        if (isShake) {
            Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            unlockPatternView.startAnimation(shakeAnim);
        }
    }

    private void setForgetVisible(boolean visible) {
        forgetGestureView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls are paired with the ones in onPause so the analytics SDK can time this page.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化操作方式[绘制新手势密码,重置手势密码,验证手势密码]
     */
    private void initOperatingMode() {
        // The default extra 100 means set a new pattern and blanks savedPassword; 101 means reset
        // and 102 means verify. An unknown code leaves the mode unchanged. With no stored pattern,
        // the mode is 0 whatever the extra says.
        savedPassword = GestureVerifyActivity.getGesturePassword(this);
        if (savedPassword != null && !savedPassword.equals("")) {
            int operating = getIntent().getIntExtra("user_operating", 100);
            switch (operating) {
                case 100:
                    savedPassword = "";
                    operatingMode = 0;
                    break;
                case 101:
                    operatingMode = 1;
                    break;
                case 102:
                    operatingMode = 2;
                    break;
            }
        } else {
            operatingMode = 0;
        }
    }

}
