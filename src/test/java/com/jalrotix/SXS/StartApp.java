package com.jalrotix.SXS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (see the README): runs the stand-in server, points the app at it, launches the
 * manifest's launcher activity under Robolectric and follows the screens the app opens, printing
 * each one, then saves a picture of the last one as target/start-screen.png. It is not one of the
 * tests (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        Application app = RuntimeEnvironment.getApplication();
        ApiUrls.saveBaseUrl(app, server.start());
        ApiUrls.loadUrls(app);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        for (int step = 0; step < 10; step++) {
            grantWhatItAsks(screen);
            Intent next = waitForNextScreen(screen);
            if (next == null && screen.findViewById(R.id.button) != null
                    && screen.getClass().getSimpleName().equals("GuidepageActivity")) {
                // The guide waits for its last page's button, as a user would press it.
                screen.findViewById(R.id.button).performClick();
                next = waitForNextScreen(screen);
            }
            if (next == null) {
                break;
            }
            screen = open(next);
        }
        save(screen, new File("target/start-screen.png"));
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("[start] screen: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Grants the permissions the screen asks for, as the user answers the system's dialog. */
    private void grantWhatItAsks(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
            System.out.println("[start] granted: " + String.join(", ", asked.requestedPermissions));
        }
    }

    /** Lets the screen work (answers, countdowns) for up to 10 s and returns what it starts. */
    private Intent waitForNextScreen(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(screen.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private void save(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] last screen saved as " + file.getPath());
    }
}
