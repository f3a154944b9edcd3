package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.service.NewUp;
import com.jalrotix.util.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import standin.State;

/** The settings hub: profile, avatar, hotline, version check, gesture switch, log out. */
public class MySettingActivityTest extends ServerTestCase {

    /** Opens the settings as the account tab does, once the profile has come. */
    private MySettingActivity open(String phone) {
        registerUser(phone, "abc123");
        logIn(phone, "abc123");
        MySettingActivity page = start(MySettingActivity.class);
        TextView name = page.findViewById(R.id.my_set_ll_tv_username);
        waitUntil(() -> name.getText().length() > 0);
        return page;
    }

    /** A photo as the camera or the gallery keeps it. */
    private static void photo(OutputStream out) {
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    @Test
    public void profileHotlineAndLogOut() {
        registerUser("13800000011", "abc123");
        State.User user = server.state().userByPhone("13800000011");
        user.realName = "李四";
        user.idcard = "11010519491231002X";
        user.payPwd = "123456";
        logIn("13800000011", "abc123");
        MySettingActivity page = start(MySettingActivity.class);
        TextView name = page.findViewById(R.id.my_set_ll_tv_username);
        waitUntil(() -> "李四".equals(name.getText().toString()));
        assertEquals(page.getString(R.string.chage_pay_passward),
                ((TextView) page.findViewById(R.id.my_set_re_tv_password)).getText().toString());
        assertEquals(page.getString(R.string.authentication_ok),
                ((TextView) page.findViewById(R.id.my_set_ll_tv_bank_status)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.my_set_ll_bu_modify_binding).getVisibility());

        page.findViewById(R.id.my_set_ll_telephone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.call), ((Button) call.findViewById(R.id.left_btn_double_dialog)).getText().toString());
        call.findViewById(R.id.left_btn_double_dialog).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + page.getString(R.string.customer_service_phone), dial.getDataString());

        idle(1000);
        page.findViewById(R.id.my_set_bu_sign_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right_btn_double_dialog).performClick(); // cancel
        assertFalse(confirm.isShowing());
        assertEquals(user.id, PrefsUtils.get(app, "id", ""));
        page.findViewById(R.id.my_set_bu_sign_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn_double_dialog).performClick();
        Intent next = nextStarted(page);
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("sxsmian"));
        assertEquals("", PrefsUtils.get(app, "id", ""));
        assertNull(user.mid);
    }

    /** The system's media provider, which turns the camera's file into a content URI. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The crop screen answers; the cropped photo is uploaded and the server's copy shown. */
    private void cropAndSee(MySettingActivity page, String phone) {
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        idle(1000);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
        State.User user = server.state().userByPhone(phone);
        waitUntil(() -> user.avatar != null);
        waitUntil(() -> PrefsUtils.get(app, "micon", "").toString().endsWith("/avatar/" + user.id + "_1.jpg"));
        String micon = (String) PrefsUtils.get(app, "micon", "");
        ImageView avatar = page.findViewById(R.id.my_set_ll_imageview_circle);
        waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(micon)));
        String key = ImageLoader.getInstance().getMemoryCache().keys().stream().filter(k -> k.startsWith(micon)).findFirst().get();
        assertSame(ImageLoader.getInstance().getMemoryCache().get(key), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }

    @Test
    public void avatarFromTheCamera() throws IOException {
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MySettingActivity page = open("13800000012");
        page.findViewById(R.id.my_set_ll_imageview_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream f = new FileOutputStream(page.photoPath)) {
            photo(f);
        }
        idle(1000);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndSee(page, "13800000012");
    }

    @Test
    public void avatarFromTheGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MySettingActivity page = open("13800000013");
        page.findViewById(R.id.my_set_ll_imageview_circle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo(jpeg);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(chosen,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        idle(1000);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        cropAndSee(page, "13800000013");
    }

    private Dialog updateDialog(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.updatetitle) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionCheck() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MySettingActivity page = open("13800000014");
        View version = page.findViewById(R.id.my_set_re_version_update);
        version.performClick();
        Dialog current = updateDialog(null);
        assertEquals(View.VISIBLE, current.findViewById(R.id.updatelayout).getVisibility());
        assertEquals(View.GONE, current.findViewById(R.id.forceRelativeLayout).getVisibility());
        current.findViewById(R.id.sureupdate).performClick();
        assertFalse(current.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        server.state().catalogue.getAsJsonObject("app").addProperty("currentVersion", "1.1");
        version.performClick();
        Dialog newer = updateDialog(current);
        assertEquals("发现新版本：V1.1", ((TextView) newer.findViewById(R.id.updatetitle)).getText().toString());
        assertEquals(View.VISIBLE, newer.findViewById(R.id.recommendedupdate).getVisibility());
        newer.findViewById(R.id.update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(NewUp.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith("/apk/sxs-1.0.apk"));
        assertFalse(newer.isShowing());
    }

    /** The switch opens the gesture screen; what it reports back turns the lock on and off. */
    @Test
    public void gestureSwitch() {
        MySettingActivity page = open("13800000015");
        ToggleButton toggle = page.findViewById(R.id.my_set_re_tobg_gesture_password);
        View modify = page.findViewById(R.id.my_set_re_modify_gesture_password);
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, modify.getVisibility());

        toggle.performClick();
        ShadowActivity.IntentForResult set = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10000, set.requestCode);
        GestureVerifyActivity gesture = start(GestureVerifyActivity.class, set.intent);
        GestureVerifyActivityTest.draw(gesture, "14789");
        GestureVerifyActivityTest.draw(gesture, "14789");
        shadowOf(page).receiveResult(set.intent, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());
        assertEquals(page.getString(R.string.gesture_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, modify.getVisibility());

        idle(1000);
        modify.performClick();
        ShadowActivity.IntentForResult change = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10001, change.requestCode);
        assertEquals(101, change.intent.getIntExtra("user_operating", 0));

        idle(1000);
        toggle.performClick();
        ShadowActivity.IntentForResult close = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10002, close.requestCode);
        gesture = start(GestureVerifyActivity.class, close.intent);
        GestureVerifyActivityTest.draw(gesture, "14789");
        shadowOf(page).receiveResult(close.intent, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());
        assertEquals(page.getString(R.string.gesture_pwd_close), ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, modify.getVisibility());
        assertEquals("", GestureVerifyActivity.getGesturePassword(app));
    }
}
