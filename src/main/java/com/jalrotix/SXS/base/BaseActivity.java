/*
 * Base for the app's screens. It registers each activity in ActivityStack, retints the status bar
 * after every setContentView, and throttles activity starts and blocks them while offline. It
 * records in preferences when the user leaves the app, through a screen-off event or a saved state
 * while another app is on top. On a later resume or screen-on, more than 60 seconds away can lead
 * to the invest dialog and a gesture password check. It also offers a progress dialog, title bar
 * setup, JSON list parsing of HttpEntity replies and handling of reply code "104". Receivers and
 * key listeners are created in onStart and onResume and released in onDestroy.
 */
package com.jalrotix.SXS.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.GuidepageActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.actvity.user.GestureVerifyActivity;
import com.jalrotix.SXS.broadcast.HomeKeyListener;
import com.jalrotix.SXS.broadcast.ScreenStateListener;
import com.jalrotix.SXS.listener.RefreshListener;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.service.ForegroundKeepAliveService;
import com.jalrotix.SXS.service.KeepAliveJobService;
import com.jalrotix.SXS.service.SxsLService;
import com.jalrotix.SXS.service.SxsRService;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.ExitInvestChecker;
import com.jalrotix.SXS.view.dialog.NoNetworkDialog;
import com.jalrotix.SXS.view.dialog.TimedProgressDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity implements ScreenStateListener.PowerKeyListener, RefreshListener {


    /**
     * Preference key holding the time the user left, in milliseconds.
     */
    protected static final String APP_OUT = "sxs_app_out";

    /**
     * Preference flag set on leaving. It is cleared by a return within WAIT_EXIT_TIME or by a
     * successful gesture check.
     */
    protected static final String APP_IS_OUT = "sxs_app_is_out";

    /**
     * In seconds. startGestureVerfy compares it against milliseconds as WAIT_EXIT_TIME * 1000,
     * that is 60000.
     */
    private static final int WAIT_EXIT_TIME = 60;

    protected Handler mHandler = null;
    private IntentFilter intentFilter;
    private NetChangeReceiver receiver;
    private ScreenStateListener mPowerKeyObserver;

    private BaseDialog mRemindDialog;
    private Context mContext;

    private TimedProgressDialog mSxsProgressBar;
    private ImageView backView;
    private NoNetworkDialog notWorkDialog;

    /**
     * Time of the last accepted activity start. The starting value of -1 lets the first start
     * through.
     */
    private long time = -1;

    /**
     * When false, stateBarTint skips setting the bar color but still applies the light-icon mode.
     */
    private boolean isImmerStateBar = true;
    /**
     * The color and flag below are what every setContentView passes to stateBarTint.
     */
    private String color = "#ffffff";
    private boolean flag = true;

    // Flyme: toggles dark status bar icons through Meizu's hidden layout flags.
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag =
                        WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is read from a static field, hence the null instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                // Reached only if every reflective step succeeded. Any exception, such as a device
                // lacking these fields, leaves the result false.
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    // MIUI: toggles dark status bar icons through the hidden setExtraFlags window method.
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the instance passed to getInt is not used.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both calls pass the dark-mode flag as the second argument. The first
                    // argument is the flag to turn dark icons on, and 0 to turn them off.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Any start within 1000 ms of the last accepted one is dropped silently. For example, a
        // start at 5000 is accepted, one at 5600 is dropped, and one at 6100 is accepted.
        if(System.currentTimeMillis() - time < 1000) return;
        // The time is updated before the network test, so a start refused while offline still
        // opens a new one-second window.
        time = System.currentTimeMillis();
        // Offline, only intents without a component and the guide, start and gesture pages may open.
        // Anything else shows a toast and is dropped.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (intent.getComponent() == null
                    || intent.getComponent().getClassName().equals(GuidepageActivity.class.getName())
                    || intent.getComponent().getClassName().equals(StartpageActivity.class.getName())
                    || intent.getComponent().getClassName().equals(GestureVerifyActivity.class.getName())) {
            } else {
                ToastUtils.showToast(this, getString(R.string.request_unsuccessful));
                return;
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Called once from onStart. The listener is registered in onResume and unregistered in
     * onDestroy.
     */
    private void initHomeListen() {
        mHomeListen = new HomeKeyListener(this);
        mHomeListen.setOnHomeKeyListener(new HomeKeyListener.OnHomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                // From API 20 the job-based keep-alive service is started. Older versions start
                // the two other services instead.
                if (Build.VERSION.SDK_INT >= 20) {
                    startService(new Intent(BaseActivity.this, KeepAliveJobService.class));
                } else {
                    startService(new Intent(BaseActivity.this, SxsLService.class));
                    startService(new Intent(BaseActivity.this, SxsRService.class));
                }

                // On Xiaomi devices at API 19 this also starts the job service. At API 20 and
                // above, that is a second start of the service already started above.
                if (Build.BRAND.contains("Xiaomi") && Build.VERSION.SDK_INT >= 19) {
                    startService(new Intent(BaseActivity.this, KeepAliveJobService.class));
                }
            }

            @Override
            public void onRecentAppsPressed() {
                startService(new Intent(BaseActivity.this, ForegroundKeepAliveService.class));
            }
        });
    }





    /**
     * Returns true only when the top activity of the most recent task has this class name. Since
     * API 21, getRunningTasks reports only the caller's own tasks.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isDestroyed = false;



    /**
     * The dialog is built only once, so the message shown is the one from the first call. Later
     * calls just reshow it. The dialog cannot be cancelled, so the OK button is the only way to
     * close it.
     */
    private void remind(String message, boolean isShow) {
        if (mRemindDialog == null) {
            mRemindDialog = new BaseDialog(this, R.layout.dia_dropped);
            mRemindDialog.setCancelable(false);
            TextView textView = (TextView) mRemindDialog.findViewById(R.id.dia_dropped_content);
            // A message of "0" is replaced by a fixed notice about a long time since the last
            // login.
            if ("0".equals(message)) {
                textView.setText("距离上次登录时间过长");
            } else {
                textView.setText(message);
            }

            // Width is 80% of the first screen-size value. For example, 1080 gives 864.
            mRemindDialog.setSize((int) (AppUtils.getScreenSize(BaseActivity.this)[0] * 0.8), 0);

            Button btnOk = (Button) mRemindDialog.findViewById(R.id.dia_dropped_btn_ok);
            View btnCancel = mRemindDialog.findViewById(R.id.dia_dropped_btn_cancel);
            btnCancel.setVisibility(View.GONE);
            View view_line1 = mRemindDialog.findViewById(R.id.view_line1);
            view_line1.setVisibility(View.GONE);

            // OK closes the dialog and opens StartpageActivity, passing the key "sxsmian" with the
            // value "11" through AppHelper.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mRemindDialog.dismiss();
                    AppHelper.getInstance().startPage(BaseActivity.this, StartpageActivity.class, 0,
                            new String[]{"sxsmian"}, new Object[]{"11"});
                }
            });
        }
        if (mRemindDialog != null) {
            if (!mRemindDialog.isShowing()) {
                mRemindDialog.show();
            }
        }
    }

    /**
     * Acts only when the leave flag is set. It reads the leave time and the flag written by
     * onPowerKeyPressed or onSaveInstanceState.
     */
    private void startGestureVerfy() {
        long timemils = (Long) PrefsUtils.get(BaseActivity.this, APP_OUT, 0L);
        boolean isOut = (Boolean) PrefsUtils.get(BaseActivity.this, APP_IS_OUT, false);
        if (isOut) {
            long nowTimemils = System.currentTimeMillis();
            long differTime = nowTimemils - timemils;
            // For example, leaving at 100000 and returning at 130000 gives 30000, which is under
            // 60000. The flag is then cleared and no check is made.
            if (differTime < WAIT_EXIT_TIME * 1000) {
                PrefsUtils.put(BaseActivity.this, APP_IS_OUT, false);
                return;
            }
            // The invest dialog may show even when no gesture check follows.
            ExitInvestChecker.getInstance().showInvestDialogIfNeeded(BaseActivity.this);
            String gestureString = GestureVerifyActivity.getGesturePassword(BaseActivity.this);
            // Without a stored gesture password, or with gestures turned off, the flag stays set.
            if (gestureString.equals("") || !GestureVerifyActivity.isGestureOpen(BaseActivity.this)) {
                return;
            }
            // Only a stored, non-empty "id" leads to the check. The check is skipped while
            // GestureVerifyActivity itself is showing, so it does not open itself again.
            if (!PrefsUtils.get(BaseActivity.this, "id", "").toString().equals("")) {
                if (!getClass().getName().equals(GestureVerifyActivity.class.getName())) {
                    Intent intent = new Intent(BaseActivity.this, GestureVerifyActivity.class);
                    intent.putExtra("user_operating", 102);
                    // This goes through the throttled, network-gated startActivityForResult above,
                    // where GestureVerifyActivity is allowed offline. The flag is cleared only in
                    // onActivityResult on success.
                    startActivityForResult(intent, 10000);
                    return;
                }
            }
        }
    }

    /**
     * Subclasses must call this before their own setContentView, because requestWindowFeature
     * fails once content has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.getInstance().pushActivity(this);
        mContext = this.getApplicationContext();
    }

    /**
     * 10000 is the request code used by startGestureVerfy. A successful check clears the leave
     * flag, so the next resume does not ask again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (10000 == requestCode && resultCode == RESULT_OK) {
            PrefsUtils.put(BaseActivity.this, APP_IS_OUT, false);
        }
    }


    /**
     * Releases what onResume and onStart registered, plus the remind dialog, so no receiver
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;

        if (mRemindDialog != null) {
            mRemindDialog.dismiss();
        }
        if (null != mPowerKeyObserver) {
            mPowerKeyObserver.unregister();
            mPowerKeyObserver = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != mHomeListen) {
            mHomeListen.unregister();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Screen off counts as leaving the app and records the time and the flag for
     * startGestureVerfy.
     */
    @Override
    public void onPowerKeyPressed() {
        PrefsUtils.put(BaseActivity.this, APP_OUT, System.currentTimeMillis());
        PrefsUtils.put(BaseActivity.this, APP_IS_OUT, true);
    }

    /**
     * Runs only when this activity is on top, so a background activity does not start a second
     * check.
     */
    @Override
    public void onPowerKeyPressedOn() {
        if (isForeground(BaseActivity.this, this.getClass().getName())) {
            String s = "" + PrefsUtils.get(BaseActivity.this, "InvestDialog", "0");
            if ("0".equals(s)) {
                PrefsUtils.put(BaseActivity.this, "isRemind", "0");
                PrefsUtils.put(BaseActivity.this, "InvestDialog", "0");
            }
            startGestureVerfy();
        }
    }

    /**
     * Hook for subclasses. It receives the "netChangeStateInt" extra, or 0 when the extra is
     * missing, and does nothing here.
     */
    protected void netWorkChange(int state) {

    }

    /**
     * The receiver and the screen observer are created at most once per instance. They stay
     * registered until onDestroy, so later resumes do not register them again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            // Both actions are app-defined broadcasts and are handled by NetChangeReceiver.
            intentFilter.addAction("netChangeStateAction");
            intentFilter.addAction("exitMsg");
        }
        if (null == receiver) {
            receiver = new NetChangeReceiver();
            registerReceiver(receiver, intentFilter);
        }

        if (null == mPowerKeyObserver) {
            mPowerKeyObserver = new ScreenStateListener(this);
            mPowerKeyObserver.setListener(this);
            mPowerKeyObserver.register();
        }

        // The gesture check and Home key registration run on every resume except in
        // HomeLoginActivity. mHomeListen already exists here because onStart runs before onResume.
        if (!getClass().getName().equals(HomeLoginActivity.class.getName())) {
            startGestureVerfy();
            if (null != mHomeListen)
                mHomeListen.register();
        }
    }



    @Override
    public void onRefresh() {
    }


    /**
     * Handles "exitMsg" by showing the invest dialog if needed. Any other action, which with this
     * filter is the network one, is passed on to netWorkChange.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("exitMsg")) {
                ExitInvestChecker.getInstance().showInvestDialogIfNeeded(BaseActivity.this);
            }
            else {
                if (intent != null) {
                    int state = intent.getIntExtra("netChangeStateInt", 0);
                    netWorkChange(state);
                }
            }

        }
    }

    /**
     * All three overloads reapply the tint from the color and flag fields, so setImmerStateBar
     * must be called before setContentView to take effect. Only this overload also sets a white
     * window background.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().getDecorView().setBackgroundResource(R.color.white);
        stateBarTint(color, flag);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateBarTint(color, flag);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        stateBarTint(color, flag);
    }

    public void setImmerStateBar(boolean immerStateBar) {
        isImmerStateBar = immerStateBar;
    }

    /**
     * Acts only on API 23 and above or on Meizu and Xiaomi brands. Color.parseColor throws on a
     * string it cannot parse.
     */
    public void stateBarTint(String color, boolean fla) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || (Build.BRAND.contains("Meizu")) || (Build.BRAND.contains("Xiaomi"))) {
            if (isImmerStateBar) {
                StatusBarUtil.setStatusBarColor(BaseActivity.this, Color.parseColor(color));
            }
            // Both vendor calls are always tried. Each one fails quietly and returns false on
            // devices without its hidden API.
            FlymeSetStatusBarLightMode(getWindow(), fla);
            MIUISetStatusBarLightMode(getWindow(), fla);
            // Dark icons also set the standard light-status-bar flag, together with layout
            // fullscreen, so content is laid out under the status bar.
            if (fla)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Adds or removes FLAG_TRANSLUCENT_STATUS on the window and reapplies the attributes so the
     * change takes effect.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If another package's task is on top when state is saved, or the app's process has left
        // the foreground (from API 21 getRunningTasks reports only the app's own tasks), the app
        // is marked as left.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        // This assumes getRunningTasks returns at least one entry.
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        String currentActivity = cn.getPackageName();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.getMyMemoryState(process);
        }
        // Staying inside the app in the foreground records nothing. Any other case writes the
        // leave time, resets "isRemind" and sets the leave flag.
        if (currentActivity.equals(getPackageName())
                && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        } else {
            PrefsUtils.put(BaseActivity.this, APP_OUT, System.currentTimeMillis());
            PrefsUtils.put(BaseActivity.this, "isRemind", "0");
            PrefsUtils.put(BaseActivity.this, APP_IS_OUT, true);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the Home key listener only on the first start of this instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (null == mHomeListen)
            initHomeListen();
    }

    protected abstract void findViewById();

    protected abstract void initView();

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Opens by action name, adding the bundle's extras only when a bundle is given.
     */
    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * Opens by class within this app. A null bundle adds no extras.
     */
    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * One TimedProgressDialog is reused, and it is shown only if not already showing, so repeated
     * calls do not stack dialogs. waitDismiss, called by the reply helpers below, closes it.
     */
    protected void loadDataWait() {
        if (mSxsProgressBar == null) {
            mSxsProgressBar = new TimedProgressDialog(this);
        }
        if (!mSxsProgressBar.isShowing()) {
            mSxsProgressBar.show();
        }
    }

    protected void waitDismiss() {
        if (mSxsProgressBar != null) {
            mSxsProgressBar.dismiss();
        }

    }

    protected View initHeadView(int resId) {
        return initHeadView(getString(resId));
    }

    /**
     * The current layout must contain my_tab_textview and my_return_button, or this throws. The
     * back button hides the keyboard and then finishes the activity.
     */
    protected View initHeadView(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.my_tab_textview);
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.my_tab_textview);
        }
        tvTitle.setText(title);

        backView = (ImageView) findViewById(R.id.my_return_button);
        if (backView == null) {
            backView = (ImageView) findViewById(R.id.my_return_button);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                KeyboardUtils.getInstance().hideKeyboard(backView, BaseActivity.this);
                finish();
            }
        });
        backView.setVisibility(View.VISIBLE);
        return backView;
    }

    /**
     * baseSuccess returns true only for code "104", so that case yields an empty list. Every other
     * reply is parsed.
     */
    protected List<JSONObject> getJSONObjects(HttpEntity reEntity, boolean isShow) {
        List<JSONObject> list;
        waitDismiss();
        if (baseSuccess(reEntity, isShow)) {
            list = new ArrayList<>();
        } else {
            list = getJSONObjects(reEntity);
        }
        return list;
    }

    /**
     * A reply flagged for the customer shows its message as a toast and yields an empty list.
     * Otherwise the decoded text is parsed.
     */
    protected List<JSONObject> getJSONObjects(HttpEntity reEntity) {
        List<JSONObject> list;
        waitDismiss();
        if (reEntity.isRemindCustomer()) {
            ToastUtils.showToast(BaseActivity.this, reEntity.getSxsMsg());
            list = new ArrayList<>();
        }
        else {
            String s = reEntity.getDecodingKey();
            if (s != null) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonArray = json.optJSONArray("data");
                    // A missing "data" array gives length 0 and an empty list. Malformed JSON or
                    // null text also ends in an empty list, never null.
                    int length = jsonArray == null ? 0 : jsonArray.length();
                    list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // For example, {"data":[{"a":1},{"b":2}]} gives two objects. optJSONObject
                        // returns null for an element that is not an object, so the list can hold
                        // nulls.
                        list.add(jsonArray.optJSONObject(i));
                    }

                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            list = new ArrayList<>();
        }
        return list;
    }


    /**
     * Returns true only for code "104", and false for a null entity or any other code. It always
     * closes the progress dialog first.
     */
    public boolean baseSuccess(HttpEntity entity, boolean isShow) {
        waitDismiss();
        if (entity == null) {
            return false;
        }
        else {
            String code = entity.getSxsCode();
            // For code "104", the two flags are written and all preferences are cleared with
            // clearAll. The remind dialog then shows the server message, and its OK button leads
            // back to the start page.
            if ("104".equals(code)) {
                PrefsUtils.put(BaseActivity.this, "isRemind", "1");
                PrefsUtils.put(BaseActivity.this, "InvestDialog", "1");
                PrefsUtils.clearAll(getBaseContext());
                remind(entity.getSxsMsg(), isShow);

                return true;
            }
            return false;
        }

    }

    protected void dissNotWorkDialog() {
        if (null != notWorkDialog) {
            notWorkDialog.dismiss();
        }

    }

    /**
     * One dialog is reused, with this activity as its refresh listener, so onRefresh overrides
     * handle the retry.
     */
    protected void showNotWorkDialog() {
        if (null == notWorkDialog) {
            notWorkDialog = new NoNetworkDialog(this);
            notWorkDialog.setRefreshListener(this);
        }
        // The dialog is shown only while the window has focus and the activity is not finishing.
        // Otherwise the call just keeps the dialog built.
        if (this.hasWindowFocus() && !isFinishing()) {
            notWorkDialog.show();
        }

    }

    /**
     * Stays null until onStart first calls initHomeListen.
     */
    private HomeKeyListener mHomeListen = null;
}
