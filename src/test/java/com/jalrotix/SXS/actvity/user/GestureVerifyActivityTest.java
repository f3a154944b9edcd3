package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The gesture lock: setting it, the check after the app was left a while, "forgot gesture". */
public class GestureVerifyActivityTest extends ServerTestCase {

    /** Draws the cells (1..9, row by row) on the screen's grid, as a finger does, and waits out the pause after it. */
    public static void draw(Activity screen, String cells) {
        ViewGroup frame = screen.findViewById(R.id.act_gesture_verify_fl);
        ViewGroup grid = (ViewGroup) frame.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int k = 0; k < cells.length(); k++) {
            View dot = grid.getChildAt(cells.charAt(k) - '1');
            x = (dot.getLeft() + dot.getRight()) / 2f;
            y = (dot.getTop() + dot.getBottom()) / 2f;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.act_gesture_verify_tvUnlockPattern)).getText().toString();
    }

    /** A user with the gesture 1236 set and switched on; logged in through the login screen or left so by an earlier run. */
    private void userWithGesture(String phone, boolean logIn) {
        registerUser(phone, "abc123");
        if (logIn) {
            logIn(phone, "abc123");
        } else {
            PrefsUtils.put(app, "id", server.state().userByPhone(phone).id);
            PrefsUtils.put(app, "moblie", phone);
        }
        PrefsUtils.put(app, "userGestureVerifyPassword" + PrefsUtils.get(app, "id", ""), "1236");
        GestureVerifyActivity.setGestureOpen(app, true);
    }

    @Test
    public void aNewGestureIsDrawnTwiceAndBothMustMatch() {
        PrefsUtils.put(app, "id", "7");
        GestureVerifyActivity screen = start(GestureVerifyActivity.class,
                new Intent(app, GestureVerifyActivity.class).putExtra("user_operating", 100).putExtra(GestureVerifyActivity.jumpOverType, "sxsmian"));
        assertEquals("开始第一次绘制", tip(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.act_gesture_verify_tvForgetGesture).getVisibility());

        // the dots show what the finger touched
        ViewGroup grid = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.act_gesture_verify_fl)).getChildAt(1);
        Object untouched = grid.getChildAt(0).getBackground().getCurrent();
        draw(screen, "123");
        assertEquals("手势密码最少连接4个点", tip(screen));

        draw(screen, "1236");
        assertEquals("再次绘制您的密码", tip(screen));
        draw(screen, "1478");
        assertEquals("两次手势密码不一致,请重新绘制", tip(screen));
        assertEquals("", GestureVerifyActivity.getGesturePassword(app));

        draw(screen, "1236");
        View dot = grid.getChildAt(0);
        dot.setSelected(true);
        assertNotSame(untouched, dot.getBackground().getCurrent());
        dot.setSelected(false);
        draw(screen, "1236");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1236", PrefsUtils.get(app, "userGestureVerifyPassword7", ""));
        assertTrue(GestureVerifyActivity.isGestureOpen(app));
    }

    @Test
    public void theGestureIsAskedWhenTheAppOrTheScreenComesBackAfterAMinute() {
        userWithGesture("13800004444", true);
        ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup();
        onTop(MySettingActivity.class.getName());

        // screen off and on again at once: no check
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
        assertEquals(false, PrefsUtils.get(app, "sxs_app_is_out", true));

        // the user goes home (the system still reports the app's own task on top), a minute
        // passes, the app comes back
        foreground(false);
        settings.pause().stop().saveInstanceState(new android.os.Bundle());
        aMinutePasses();
        foreground(true);
        settings.restart().resume();
        Intent ask = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(102, ask.getIntExtra("user_operating", 0));

        GestureVerifyActivity lock = start(GestureVerifyActivity.class, ask);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.act_gesture_verify_tvForgetGesture).getVisibility());
        assertTrue(lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        draw(lock, "1239");
        assertEquals("密码错误", tip(lock));
        draw(lock, "3214");
        assertFalse(lock.isFinishing());
        draw(lock, "1236");
        assertTrue(lock.isFinishing());
        shadowOf(settings.get()).receiveResult(ask, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertEquals(false, PrefsUtils.get(app, "sxs_app_is_out", true));

        // screen off a minute, then on
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        aMinutePasses();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertEquals(GestureVerifyActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the system reports as the top activity. */
    private void onTop(String className) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), className);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /** Whether the system reports the app's process in the foreground. */
    private void foreground(boolean on) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The time the app was left moves a minute back (and a second passes, as the screens let one start through a second). */
    private void aMinutePasses() {
        idle(1000);
        PrefsUtils.put(app, "sxs_app_out", (Long) PrefsUtils.get(app, "sxs_app_out", 0L) - 61000);
    }

    @Test
    public void forgotGestureLogsOutAndAfterLoggingInANewOneIsDrawn() {
        userWithGesture("13800005555", false);
        String id = PrefsUtils.get(app, "id", "").toString();
        GestureVerifyActivity lock = start(GestureVerifyActivity.class,
                new Intent(app, GestureVerifyActivity.class).putExtra("user_operating", 102));

        lock.findViewById(R.id.act_gesture_verify_tvForgetGesture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quedingrenzheng).performClick();
        assertEquals("", PrefsUtils.get(app, "id", ""));
        assertEquals("", PrefsUtils.get(app, "userGestureVerifyPassword" + id, ""));
        Intent toLogin = nextStarted(lock);
        assertEquals(HomeLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        HomeLoginActivity login = start(HomeLoginActivity.class, toLogin);
        type(login, R.id.login_phone, "13800005555");
        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        idle(1000);
        shadowOf(lock).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("请绘制您的新密码", tip(lock));
        assertNull(shadowOf(lock).getNextStartedActivity());

        draw(lock, "7895");
        draw(lock, "7895");
        assertTrue(lock.isFinishing());
        assertEquals(1, shadowOf(lock).getResultIntent().getIntExtra("reLoginKey", 0));
        assertEquals("7895", GestureVerifyActivity.getGesturePassword(app));
    }
}
