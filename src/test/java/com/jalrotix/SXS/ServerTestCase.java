package com.jalrotix.SXS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Tests of the jobs against the stand-in server: each test gets a fresh server on 127.0.0.1 and
 * the app pointed at it with the app's own setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected StandInServer server;
    protected Application app;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server = new StandInServer();
        app = RuntimeEnvironment.getApplication();
        ApiUrls.saveBaseUrl(app, server.start());
        ApiUrls.loadUrls(app);
        // A fresh process: MidLoader's guard (one handshake per 5 s) and its listeners start over,
        // and so does AppUtils' 1.5-second double-tap filter.
        Field lastFetch = MidLoader.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(null, -1L);
        MidLoader.clearCallbacks();
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // FileProvider keeps its roots, which are in the external storage folder each test gets anew.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopTheServer() {
        server.stop();
        // A TimedProgressDialog still up closes itself from a timer thread 20 s later, by then in
        // another test's looper, where the window's removal fails: close it in its own test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Lets the main looper run (answers, timers) until the condition holds; fails after 10 s. */
    protected void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(50);
        }
    }

    /** Lets real time and the main looper's clock pass. */
    protected void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** The next activity the screen (or the app) started, waiting for it; fails when none comes. */
    protected Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A user the server knows, with this password. */
    protected void registerUser(String phone, String password) {
        server.state().register(phone, standin.State.pe(password), "");
    }

    /** Logs the user in through the app's login screen, as the account tab sends it there. */
    protected void logIn(String phone, String password) {
        HomeLoginActivity login = start(HomeLoginActivity.class,
                new Intent(app, HomeLoginActivity.class).putExtra("sxsmian", "sxsmian"));
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        assertTrue(!"".equals(PrefsUtils.get(app, "id", "")));
    }
}
