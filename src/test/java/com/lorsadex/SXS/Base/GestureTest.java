package com.lorsadex.SXS.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotix.SXS.OldVersionTestCase;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The older gesture lock: set it after registering, and the check on coming back to the app. */
public class GestureTest extends OldVersionTestCase {

    /** Draws through the dots (1 to 9, row by row) of the screen's 3x3 grid, as a finger would. */
    private void draw(Activity screen, int... cells) {
        ViewGroup container = screen.findViewById(R.id.gesture_container);
        View pattern = container.getChildAt(0);
        ViewGroup dots = (ViewGroup) container.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            View dot = dots.getChildAt(cells[i] - 1);
            float x = (dot.getLeft() + dot.getRight()) / 2f, y = (dot.getTop() + dot.getBottom()) / 2f;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(1500);
    }

    private String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_tip)).getText().toString();
    }

    @Test
    public void setsTheGestureByDrawingItTwiceTheSame() {
        PrefsUtils.put(app, "id_key", "101");
        GestureEditActivity edit = start(GestureEditActivity.class,
                new Intent(app, GestureEditActivity.class).putExtra("bundle", "4"));
        draw(edit, 1, 2, 3);
        assertEquals("最少链接4个点, 请重新输入", tip(edit));
        draw(edit, 1, 2, 3, 6);
        assertEquals("再次绘制", tip(edit));
        draw(edit, 1, 2, 3, 5);
        assertEquals("请重新绘制", tip(edit));
        draw(edit, 1, 2, 3, 6);
        draw(edit, 1, 2, 3, 6);
        assertEquals("手势密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        List<Map<String, Object>> record = PrefsUtils.getInfo(app, (String) PrefsUtils.get(app, "101", ""));
        assertEquals("1236", record.get(0).get("id_key_inputCode"));
        assertEquals("true", record.get(0).get("FIRST"));
    }

    @Test
    public void leavingWithTheHomeKeyAsksForTheGestureOnReturn() {
        registerUser("13800000001", "abc123");
        SXSMian main0 = startMainScreen();
        logInOld(main0, "13800000001", "abc123");
        String id = (String) PrefsUtils.get(app, "id_key", "");
        PrefsUtils.put(app, id, "[{\"FIRST\":true,\"id_key_inputCode\":\"1478\"}]");

        ActivityController<SXSMian> main = Robolectric.buildActivity(SXSMian.class).setup();
        main.pause().stop().restart().start().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(100);
        main.pause().stop().restart().start().resume();
        Intent next = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(GestureVerifyActivity.class.getName(), next.getComponent().getClassName());

        GestureVerifyActivity verify = start(GestureVerifyActivity.class, next);
        draw(verify, 1, 4, 7, 9);
        assertEquals("密码错误", tip(verify));
        draw(verify, 1, 4, 7, 8);
        assertTrue(verify.isFinishing());
        assertEquals(8, shadowOf(verify).getResultCode());
        assertEquals("false", shadowOf(verify).getResultIntent().getStringExtra("FIRST"));
    }
}
