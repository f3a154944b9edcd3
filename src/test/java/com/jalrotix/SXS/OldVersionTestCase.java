package com.jalrotix.SXS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalrotix.jalrotix_android_libs.Base.Base_Operation;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Tests of the older version against the stand-in server. Its URL table is HttpUtils_Distribution,
 * whose public fields are its setting: each one that starts with the table's base (url_string) is
 * pointed at the server by replacing that base, and so are the copies Base_Operation took of them.
 */
public abstract class OldVersionTestCase extends ServerTestCase {

    @Before
    public void pointTheOldVersionAtTheServer() throws Exception {
        String oldBase = HttpUtils_Distribution.url_string, newBase = ApiUrls.indexApiUrl;
        rebase(HttpUtils_Distribution.class, null, oldBase, newBase);
        rebase(Base_Operation.class, null, oldBase, newBase);
        rebase(Base_Operation.class, Base_Operation.getInstance(), oldBase, newBase);
    }

    /** The main screen as the older version starts; it fetches the Mid first. */
    protected SXSMian startMainScreen() {
        SXSMian main = start(SXSMian.class);
        assertTrue(!"".equals(PrefsUtils.get(app, "Mid", "")));
        return main;
    }

    /** The login screen the main screen opens when the "my" tab is picked while logged out. */
    protected Home_Loging_Activity openLogin(SXSMian main) {
        main.findViewById(R.id.tab_rb_3).performClick();
        Intent next = nextStarted(main);
        assertEquals(Home_Loging_Activity.class.getName(), next.getComponent().getClassName());
        return start(Home_Loging_Activity.class, next);
    }

    /** Logs in through the older login screen. */
    protected void logInOld(SXSMian main, String phone, String password) {
        Home_Loging_Activity login = openLogin(main);
        type(login, R.id.sxs_dialog_loging_phong_edittext, phone);
        type(login, R.id.sxs_dialog_password_edittext, password);
        login.findViewById(R.id.sxs_dialog_button).performClick();
        waitUntil(login::isFinishing);
    }

    private static void rebase(Class<?> type, Object instance, String oldBase, String newBase) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            if (f.getType() == String.class && Modifier.isStatic(f.getModifiers()) == (instance == null)) {
                f.setAccessible(true);
                String value = (String) f.get(instance);
                if (value != null && value.startsWith(oldBase)) {
                    f.set(instance, newBase + value.substring(oldBase.length()));
                }
            }
        }
    }
}
