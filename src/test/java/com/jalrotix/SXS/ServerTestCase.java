package com.jalrotix.SXS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.request.BaseRequest;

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

import okhttp3.OkHttpClient;

import standin.StandInServer;
import standin.State;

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
        // and so do AppUtils' 1.5-second double-tap filter and the main screen's 300 ms tab guard.
        midWaitPassed();
        MidLoader.clearCallbacks();
        setStatic(AppUtils.class, "lastClickTime", 0L);
        setStatic(MainActivity.class, "lastClickTime", 0L);
        // FileProvider keeps its roots, which are in the external storage folder each test gets anew.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, long value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** MidLoader asks for a Mid at most once in 5 s: the next ask goes through, as once they have passed. */
    protected static void midWaitPassed() {
        setStatic(MidLoader.class, "lastFetchTime", -1L);
    }

    @After
    public void stopTheServer() throws Exception {
        // Answers still on their way reach their screens in this test, not in the next test's start.
        Field field = BaseRequest.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        if (client != null) {
            waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
            idle(0);
        }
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

    /** The screen the activity started next, which must be a type, started as the app starts it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The Mid the app fetches first (as the start and home pages do), once it is stored. */
    protected String fetchMid() {
        MidLoader.fetchMid(app, null);
        waitUntil(() -> !"".equals(PrefsUtils.get(app, "Mid", "")));
        return "" + PrefsUtils.get(app, "Mid", "");
    }

    /** A card of the bank with id 1 (ICBC), bound to the user and the user's phone. */
    protected static State.Card bindCard(State.User user) {
        user.card = new State.Card();
        user.card.bankId = "1";
        user.card.bankCode = "ICBC";
        user.card.bankName = "中国工商银行";
        user.card.cardNo = "6222021234567890128";
        user.card.mobile = user.mobile;
        return user.card;
    }

    /** A user the server knows, with this password. */
    protected void registerUser(String phone, String password) {
        server.state().register(phone, State.pe(password), "");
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
