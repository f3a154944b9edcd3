/*
 * Settings screen for a logged-in user. On start it binds its views, sets listeners and posts an
 * encrypted user request that fills in the display name, verification status and avatar, with the
 * avatar downloaded on a worker thread and delivered through the handler. Clicks go through
 * onClick to child screens started for result with codes 6, 7 and 8 and the photo codes, and
 * onActivityResult applies their replies to the labels, the gesture toggle and the avatar. Logout
 * goes through a confirm popup, then an SXSProgressBar whose message 80 clears the stored login
 * keys. Shared preferences carry the user id, member id, gesture record and flags across screens,
 * and one popupWindow field is shared by the update, dial and logout dialogs.
 */
package com.jalrotix.SXS.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.Base.GestureEditActivity;
import com.lorsadex.SXS.Base.GestureVerifyActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.SXS.my.view.ApkDownLoad;
import com.jalrotix.SXS.view.CircleImageView;
import com.jalrotix.SXS.my.view.My_setting_PopupWindow;
import com.jalrotix.SXS.my.view.YiChang;
import com.jalrotix.permissiongen_utils.PermissionFail;
import com.jalrotix.permissiongen_utils.PermissionGen;
import com.jalrotix.permissiongen_utils.PermissionSuccess;
import com.jalrotix.jalrotix_android_libs.Base.Set_Touxiang_Info;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 我的---设置
 */
public class My_Setting_Activity extends BaseActivity implements OnClickListener {
    private Button my_return_button;
    private TextView my_tab_textview;
    private CircleImageView head_imageview;
    private TextView my_setting_username;
    private TextView my_setting_bank_status;
    private Button my_setting_modify_binding_button;
    private RelativeLayout set_password;
    private RelativeLayout set_loging;
    private RelativeLayout set_version_update;
    private RelativeLayout set_about;
    private RelativeLayout set_phone;
    private ToggleButton set_gesture_password;
    /**
     * Shown and hidden together with set_modify_gesture_password in every branch that changes
     * gesture visibility.
     */
    ImageView shoushixian;
    private RelativeLayout set_modify_gesture_password;
    private TextView set_password_text;
    /**
     * Reused for several launches; a few cases in onClick declare a local Intent that shadows it.
     */
    private Intent intent = null;
    private Button logout;
    private SXSProgressBar progressBar;
    private SXSProgressBar progressBar1;
    private SXSProgressBar progressBar2;
    /**
     * Written by the avatar download thread in getSerDate and read on the main thread when message
     * 4628 arrives, which is sent only after the assignment.
     */
    Bitmap bitmap;
    Set_Touxiang_Info touxianginfo;

    /* 请求码 */
    public static final int NONE = 0;
    /**
     * Request code for the camera capture; its result is read from temp.jpg, not from the returned
     * Intent.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    /**
     * Request code of the crop step; startPhotoZoom passes the literal 3, which must stay equal to
     * this value.
     */
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the gallery pick, whose returned URI is forwarded to the crop step.
     */
    public static final int PHOTOZOOM = 2; // / 缩放

    AlertDialog customDialog = null;

    /**
     * Created during activity construction on the main thread, so with no Looper argument it runs
     * handleMessage there and may touch views. getriger_code hands it to SXSProgressBar together
     * with code 80.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4628:
                    // If the download failed, bitmap is null and setImageBitmap(null) clears the
                    // avatar image.
                    head_imageview.setImageBitmap(bitmap);
                    break;
                case 35:
                    // There is no break here, so message 35 also runs every logout step of case 80
                    // below.
                    progressBar1.dismiss();

                case 80:
                    progressBar2.dismiss();
                    Toast.makeText(My_Setting_Activity.this, "退出成功", Toast.LENGTH_SHORT).show();
                    // The main screen is started before the stored keys are removed and before
                    // finish(), so this settings screen is closed last.
                    Intent intent = new Intent(My_Setting_Activity.this, SXSMian.class);
                    startActivity(intent);

                    // Removes the stored user id, member id, name and phone values; screens that
                    // read them later get their defaults.
                    PrefsUtils.remove(My_Setting_Activity.this, "id_key");
                    PrefsUtils.remove(My_Setting_Activity.this, "Mid");
                    PrefsUtils.remove(My_Setting_Activity.this, "name");
                    PrefsUtils.remove(My_Setting_Activity.this, "Phone_registr");
                    PrefsUtils.remove(My_Setting_Activity.this, "Phone");

                    // Rebuilds a one-entry gesture record with FIRST false and an empty input
                    // code. It is stored under the id_key field, which initView read before the
                    // removal above, so it replaces the record of the user who is logging out. For
                    // example, if id_key was "42", the key "42" gets the new serialized list.
                    list = new ArrayList<Map<String, Object>>();
                    map = new HashMap<>();
                    map.put("FIRST", false);
                    map.put("id_key_inputCode", "");
                    list.add(map);

                    PrefsUtils.put(My_Setting_Activity.this, id_key, PrefsUtils.saveInfo(My_Setting_Activity.this, list));

                    My_Setting_Activity.this.finish();
                    break;
                case 0:
                    // Each bar is checked for null because only the bars that were actually
                    // created can be dismissed; a bar that is not showing is left alone.
                    if (progressBar != null && progressBar.isShowing()) progressBar.dismiss();
                    if (progressBar1 != null && progressBar1.isShowing()) progressBar1.dismiss();
                    if (progressBar2 != null && progressBar2.isShowing()) progressBar2.dismiss();
                    break;
            }
        }
    };

    /**
     * Filled in initView from the "id_key" preference. It is also the preference key under which
     * the gesture record list is stored.
     */
    private String id_key = "";
    /**
     * Gesture record read in initView; null or empty means no gesture has been stored, which the
     * toggle listener uses to pick the editor mode.
     */
    private List<Map<String, Object>> list = null;
    private Map<String, Object> map = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_activity);

        // Must run before initView, which dereferences the view fields bound here.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        my_return_button = (Button) findViewById(R.id.my_return_button);

        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        head_imageview = (CircleImageView) findViewById(R.id.head_imageview);
        my_setting_username = (TextView) findViewById(R.id.my_setting_username);
        my_setting_bank_status = (TextView) findViewById(R.id.my_setting_bank_status);
        my_setting_modify_binding_button = (Button) findViewById(R.id.my_setting_modify_binding_button);
        set_password = (RelativeLayout) findViewById(R.id.set_password);
        set_loging = (RelativeLayout) findViewById(R.id.set_loging);
        shoushixian = (ImageView) findViewById(R.id.shoushixian);
        set_version_update = (RelativeLayout) findViewById(R.id.set_version_update);
        set_about = (RelativeLayout) findViewById(R.id.set_about);
        set_phone = (RelativeLayout) findViewById(R.id.set_phone);
        set_modify_gesture_password = (RelativeLayout) findViewById(R.id.set_modify_gesture_password);

        logout = (Button) findViewById(R.id.my_setting_sign);

        ImageView bohao = (ImageView) findViewById(R.id.bohao);
        bohao.setOnClickListener(this);

        logout.setOnClickListener(this);

        set_gesture_password = (ToggleButton) findViewById(R.id.set_gesture_password);

        set_password_text = (TextView) findViewById(R.id.set_password_text);
    }

    /**
     * Builds "user_id=<id>", encrypts it with the "qianba" preference value and posts it to
     * url_set_shouye plus the stored member id. The reply's "Key" field is decrypted with the
     * "houqi" preference value, and only the first element of its "data" array is used. Any
     * network, JSON or missing-field exception is printed and leaves the views as they were. Runs
     * from initView and again from onRestart.
     */
    private void getSerDate() {
        Map<String, String> map = new HashMap<>();
        map.put("data", HexCipher.getInstance().encrypt("user_id=" + PrefsUtils.get(this, "id_key", ""),
                PrefsUtils.get(this, "qianba", "") + ""));
        try {
            String result = Http.postRequest(HttpUtils_Distribution.url_set_shouye + PrefsUtils.get(My_Setting_Activity.this, "Mid", ""), map);
            JSONObject jsonObject = new JSONObject(result);
            YiChang.yichang(jsonObject, My_Setting_Activity.this, result);
            String jiemires = HexCipher.getInstance().decrypt(jsonObject.getString("Key"), PrefsUtils.get(this, "houqi", "") + "");
            JSONObject jsonObject1 = new JSONObject(jiemires);
            JSONObject jsonObject3 = jsonObject1.getJSONArray("data").getJSONObject(0);

            // An empty real name falls back to the registered phone number kept under
            // "Phone_registr".
            if (jsonObject3.getString("real_name").equals("")) {
                my_setting_username.setText(PrefsUtils.get(My_Setting_Activity.this, "Phone_registr", "") + "");
            } else {
                my_setting_username.setText(jsonObject3.getString("real_name"));
            }

            // Only "1" counts as verified. The modify-binding button is hidden here but never
            // shown again by this method.
            if ("1".equals(jsonObject3.getString("idcard_true"))) {
                my_setting_bank_status.setText("您已认证成功");
                my_setting_modify_binding_button.setVisibility(View.GONE);
            } else {
                my_setting_bank_status.setText("未认证用户，赶快绑定认证");
            }

            // Tests the decrypted text for the substring, not the JSON object. If "micon" is not a
            // field of the first data entry, getString throws and the outer catch ends the method.
            if (jiemires.contains("micon")) {
                final String micon = jsonObject3.getString("micon");
                PrefsUtils.put(this, "id_key_set_icon", micon);
                // The download runs on a worker thread and the view update is passed back through
                // the handler, because views may be changed only on the main thread. An empty
                // micon skips both the download and the message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!"".equals(micon)) {
                            bitmap = returnBitMap(micon);
                            handler.sendEmptyMessage(4628);
                        }
                    }
                }).start();

                // Stores the same micon value a second time, under "icon", alongside
                // "id_key_set_icon" above.
                PrefsUtils.put(My_Setting_Activity.this, "icon", jsonObject3.getString("micon").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(this);
        my_tab_textview.setText("设置");
        set_password.setOnClickListener(this);
        my_setting_modify_binding_button.setOnClickListener(this);
        head_imageview.setOnClickListener(this);
        set_loging.setOnClickListener(this);
        set_version_update.setOnClickListener(this);
        set_about.setOnClickListener(this);
        set_phone.setOnClickListener(this);
        set_modify_gesture_password.setOnClickListener(this);

        if (((PrefsUtils.get(My_Setting_Activity.this, "id_key_pay_password", ""))).equals("OK")) {
            set_password_text.setText("修改支付密码");
        } else {
            set_password_text.setText("设置支付密码");
        }

        // Runs before the gesture state is read, so a failed request does not affect the gesture
        // rows below.
        getSerDate();


        // 如果没设置手势 把控件隐藏，反之显示
        id_key = PrefsUtils.get(this, "id_key", "").toString();
        // Two lookups: the user id, then the value stored under that id. For example, with id_key
        // "42", the preference "42" holds the serialized gesture list that getInfo parses.
        String string_sh = PrefsUtils.get(this, id_key, "").toString();

        list = PrefsUtils.getInfo(this, string_sh);

        // A record whose first FIRST value is "false" hides the modify row and leaves the toggle
        // unchecked. Any other value checks the toggle and shows the row, and a null or empty list
        // hides the row.
        if (null != list && list.size() > 0) {
            if (list.get(0).get("FIRST").equals("false")) {
                set_modify_gesture_password.setVisibility(View.GONE);
                shoushixian.setVisibility(View.GONE);
            } else {
                set_gesture_password.setChecked(true);
                set_modify_gesture_password.setVisibility(View.VISIBLE);
                shoushixian.setVisibility(View.VISIBLE);
            }
        } else {
            set_modify_gesture_password.setVisibility(View.GONE);
            shoushixian.setVisibility(View.GONE);
        }




        // By the time onClick runs the ToggleButton has already flipped, so isChecked gives the
        // new state. All three launches use request code 8, and onActivityResult later sets the
        // toggle again from the editor's FIRST extra.
        set_gesture_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set_gesture_password.isChecked()) {
                    // Switching on opens the editor in mode "4" when a stored record exists and
                    // mode "3" when none does. The rows are shown at once, before any result comes
                    // back.
                    if (null != list && list.size() > 0) {
                        intent = new Intent(My_Setting_Activity.this, GestureEditActivity.class);
                        intent.putExtra("bundle", "4");
                        startActivityForResult(intent, 8);
                        set_modify_gesture_password.setVisibility(View.VISIBLE);
                        shoushixian.setVisibility(View.VISIBLE);
                    } else {
                        intent = new Intent(My_Setting_Activity.this, GestureEditActivity.class);
                        intent.putExtra("bundle", "3");
                        startActivityForResult(intent, 8);
                        set_modify_gesture_password.setVisibility(View.VISIBLE);
                        shoushixian.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Switching off opens the verifier, hides the rows and sets the "open" flag to
                    // "1".
                    intent = new Intent(My_Setting_Activity.this, GestureVerifyActivity.class);
                    startActivityForResult(intent, 8);
                    set_modify_gesture_password.setVisibility(View.GONE);
                    shoushixian.setVisibility(View.GONE);
                    PrefsUtils.put(My_Setting_Activity.this, "open", "1");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles both this screen's views and the content of the update popups, because
        // showpopwindow registers this activity as their listener; their ids are reached only
        // while such a popup is up.
        switch (v.getId()) {
            case R.id.my_return_button:
                finish();
                break;
            case R.id.set_password://设置支付密码
                intent = new Intent(this, My_Set_payment_Password.class);
                // Passes the same wording initView chose, so the child screen's title matches the
                // label. Its reply is matched with request code 7.
                if (((PrefsUtils.get(My_Setting_Activity.this, "id_key_pay_password", ""))).equals("OK")) {
                    intent.putExtra("set_password_text", "修改支付密码");
                } else {
                    intent.putExtra("set_password_text", "设置支付密码");
                }
                startActivityForResult(intent, 7);
                break;
            case R.id.my_setting_modify_binding_button://修改绑定
                intent = new Intent(this, My_Setting_ModifyBinding_Activity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.head_imageview:
                // Asks for the camera permission with code 200, answered in openCamera or
                // failOpenCamera, but shows the picker straight away without waiting for the
                // answer.
                PermissionGen.needPermission(My_Setting_Activity.this, 200,
                        Manifest.permission.CAMERA
                );
                setting_PopupWindow = new My_setting_PopupWindow(this, itemsOnClick);
                setting_PopupWindow.showAtLocation((View) findViewById(R.id.head_imageview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                // 修改头像
                break;
            case R.id.set_loging:              // 修改密码
                intent = new Intent(this, My_Setting_ChangePassword_Activity.class);
                startActivity(intent);
                break;
            case R.id.quxiaoxiazai://取消更新
                popupWindow.dismiss();
                break;
            case R.id.xiazai://确认更新
                // banbenurl is set by the version check just before this popup opens. An empty URL
                // only closes the popup; otherwise ApkDownLoad is started with it.
                if (banbenurl.equals("")) {
                    popupWindow.dismiss();
                } else {
                    new ApkDownLoad(My_Setting_Activity.this, banbenurl, "沙小僧", "版本升级").execute();
                    popupWindow.dismiss();
                }
                break;
            case R.id.set_modify_gesture_password: {// 修改手势密码
                // Sets the "sxs_sxsmain" and "open_ge" flags before opening the editor in mode
                // "2"; the reply returns through request code 8.
                PrefsUtils.put(My_Setting_Activity.this, "sxs_sxsmain", "1");
                Intent intent = new Intent(this, GestureEditActivity.class);
                Bundle bunde = new Bundle();
                bunde.putString("bundle", "2");
                intent.putExtras(bunde);
                PrefsUtils.put(My_Setting_Activity.this, "open_ge", "2");
                startActivityForResult(intent, 8);
                break;
            }
            case R.id.set_version_update:// 版本更新
                Map<String, String> map = new HashMap<>();
                // Posts an empty map to url_string + "/checkVersion/" + the local version and
                // reads the first entry of "data". The versions are compared only as strings:
                // local "1.2" against server "1.3" opens the update popup (mode 1), and "1.2"
                // against "1.2" opens the no-update popup (mode 2). Any server value that differs,
                // even an older one, counts as an update. On any exception no popup is shown.
                String verson = AppUtils.getAppVersion(1, My_Setting_Activity.this);
                try {
                    String result = Http.postRequest(HttpUtils_Distribution.url_string + "/checkVersion/" + verson, map);
                    JSONObject json = new JSONObject(result);
                    json = json.getJSONArray("data").getJSONObject(0);
                    banbenurl = json.getString("dowloadurl");
                    genxincone = json.getString("updates_notes");
                    if (!verson.equals(json.getString("version"))) {
                        showpopwindow(v, 1);
                    } else {
                        showpopwindow(v, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.set_about: {// 关于我们
                Intent intent = new Intent(this, My_Setting_About.class);
                startActivity(intent);
                break;
            }
            case R.id.set_phone: {//修改手机号专属服务侧
                Intent intent = new Intent(this, My_Setting_PhoneNumber_Activity.class);
                startActivity(intent);
                break;
            }
            case R.id.bohao:
                showpopwindow_phone(v);
                break;
            case R.id.my_setting_sign://退出得出登录
                showpopwindow_0ut(v);
                break;
            case R.id.qrbgx://确定不更新
                popupWindow.dismiss();
                break;
        }
    }

    private void getriger_code() {
        // Sends the stored member id as auth_id. The logout cleanup itself happens in the
        // handler's case 80, not here.
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("auth_id", PrefsUtils.get(this, "Mid", "").toString());
        int[] flag = {80};
            // Skips creating a second dialog while one is already showing, so repeated confirms do
            // not stack requests.
            if (progressBar2 == null || !progressBar2.isShowing()) {
                progressBar2 = new SXSProgressBar(My_Setting_Activity.this, handler, params, 80, flag);
                progressBar2.show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NONE equals Activity.RESULT_CANCELED (0), so a cancelled result from any child is
        // dropped before any request code is checked.
        if (resultCode == NONE) {
            return;
        }
        // Handled before the data null check because the capture intent gave EXTRA_OUTPUT, so its
        // result may have no data. The photo is read back from the same temp.jpg path the capture
        // wrote to.
        if (requestCode == My_Setting_Activity.PHOTOHRAPH) {
            // 读取拍照保存的文件并裁剪
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            startPhotoZoom(Uri.fromFile(picture));
        }
        // All later branches read data, so a null Intent ends processing here.
        if (data == null) {
            return;
        }
        if (requestCode == My_Setting_Activity.PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        // The crop was asked for return-data, so the 64x64 bitmap comes back in the "data" extra.
        // It is shown at once, then Base64-encoded and uploaded by getData.
        if (requestCode == My_Setting_Activity.PHOTORESOULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                head_imageview.setImageBitmap(photo);
                String bie = bitmapToBase64(photo);
                getData(bie);

            }
        }
        // 修改绑定
        if (requestCode == 6 && resultCode == 6) {
            my_setting_username.setText(data.getStringExtra("name"));
            my_setting_bank_status.setText("您已认证成功");
            my_setting_modify_binding_button.setVisibility(View.GONE);
        }
        // 支付密码
        if (requestCode == 7 && resultCode == 7) {
            PrefsUtils.put(this, "id_key_pay_text", "1");
            set_password_text.setText(data.getExtras().getString("set_password_text"));
        }
        // 手势密码
        if (requestCode == 8 && resultCode == 8) {

            // FIRST "true" hides the modify row and unchecks the toggle. Any other value, or no
            // extra at all, shows the row and checks it. For example, "true" gives an unchecked
            // toggle, while "false" or null gives a checked one.
            String string = data.getExtras().getString("FIRST");

            if ("true".equals(string)) {

                set_modify_gesture_password.setVisibility(View.GONE);
                shoushixian.setVisibility(View.GONE);
                set_gesture_password.setChecked(false);
            } else {

                set_modify_gesture_password.setVisibility(View.VISIBLE);
                shoushixian.setVisibility(View.VISIBLE);
                set_gesture_password.setChecked(true);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the server data each time the user comes back to this screen.
        getSerDate();


        String string = PrefsUtils.get(this, "FIRST_String", "").toString();

        // The "FIRST_String" flag, when "1", turns the gesture rows off. It is then reset to empty
        // so the change applies only once.
        if ("1".equals(string)) {

            set_modify_gesture_password.setVisibility(View.GONE);
            shoushixian.setVisibility(View.GONE);
            set_gesture_password.setChecked(false);

            PrefsUtils.put(this, "FIRST_String", "");
        }

    }

    /**
     * 头像更新
     */
    private void getData(String str) {
        // Posts the user id and the Base64 avatar to url_set_touxiang plus the member id. Both
        // branches show the server's "MSG" text; exceptions are only printed.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PrefsUtils.get(this, "id_key", "") + "");
        map.put("myico", str);
        try {
            String Result = Http.postRequest(HttpUtils_Distribution.url_set_touxiang + PrefsUtils.get(this, "Mid", ""), map);
            JSONObject jsonObject = new JSONObject(Result);
            YiChang.yichang(jsonObject, My_Setting_Activity.this, Result);
            if ("OK".equals(jsonObject.getString("Key"))) {
                Toast.makeText(this, jsonObject.getString("MSG"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jsonObject.getString("MSG"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bitmap 转 Base64 字符串
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap. Otherwise it encodes full-quality JPEG bytes with
        // Base64.DEFAULT, which inserts line breaks in the output.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // ByteArrayOutputStream.close has no effect, so toByteArray still returns all
                // written bytes after close.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for a malformed URL, for an I/O failure, or when BitmapFactory cannot decode
     * the stream. It blocks on the network, which is why getSerDate calls it from a worker thread.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private boolean exists(String URLName) {
        boolean result = false;
        try {
            // setFollowRedirects is static, so it turns off redirects for every HttpURLConnection
            // made afterwards. Here a redirect answer gives false, and only a 200 reply to the
            // HEAD request gives true.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            result = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Download URL and update notes filled by the version check, then read by the update popup and
     * its download button.
     */
    String banbenurl;
    private String genxincone = "";
    View contentview;
    /**
     * Shared by all three dialogs; each show replaces the reference, so dismiss calls reach only
     * the most recent popup.
     */
    private PopupWindow popupWindow;


    /**
     * Mode 1 inflates the update layout with the notes and the download and cancel buttons; mode 2
     * inflates the single-confirm layout.
     */
    private void showpopwindow(View view, int i) {
        if (i == 1) {
            contentview = LayoutInflater.from(this).inflate(R.layout.gengxin, null);

            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


            TextView quxiao = (TextView) contentview.findViewById(R.id.quxiaoxiazai);

            quxiao.setOnClickListener(this);
            TextView xiazai = (TextView) contentview.findViewById(R.id.xiazai);
            TextView gengxinneirong = (TextView) contentview.findViewById(R.id.gengxinneirong);
            gengxinneirong.setText(genxincone);
            xiazai.setOnClickListener(this);
            quxiao.setOnClickListener(this);
        } else if (i == 2) {

            contentview = LayoutInflater.from(this).inflate(R.layout.bugengxin, null);

            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            LinearLayout queren = (LinearLayout) contentview.findViewById(R.id.qrbgx);

            queren.setOnClickListener(this);
        }

        // The size set in the constructor is replaced here, so both modes cover the full screen.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // ARGB colour with alpha 0xb0, a mostly opaque black scrim behind the dialog.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


    }

    /**
     * Listener for the customer-service dial popup only; cancel closes the popup.
     */
    private View.OnClickListener clickListener2 = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiaobohao:
                    popupWindow.dismiss();
                    break;
                case R.id.hujiao:
                    // On API 23 and up the contact and SMS permissions are requested with code
                    // 100, but the dial intent is sent without waiting for the answer.
                    if (Build.VERSION.SDK_INT >= 23) {
                        PermissionGen.with(My_Setting_Activity.this)
                                .addRequestCode(100)
                                .permissions(
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.RECEIVE_SMS,
                                        Manifest.permission.WRITE_CONTACTS
                                ).request();
                    }

                    Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so it needs no call permission.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + "4001234567"));
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;

            }
        }
    };

    private void showpopwindow_phone(View view) {

        // Same full-screen scrim setup as showpopwindow, with cancel and call buttons wired to
        // clickListener2.
        contentview = LayoutInflater.from(this).inflate(R.layout.kefudianhu, null);

        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        /**
         * 取消拨号
         */
        TextView quxiaobohao = (TextView) contentview.findViewById(R.id.quxiaobohao);
        quxiaobohao.setOnClickListener(clickListener2);

        /**
         * 拨打电话
         */
        TextView hujiao = (TextView) contentview.findViewById(R.id.hujiao);
        hujiao.setOnClickListener(clickListener2);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    private void showpopwindow_0ut(View view) {

        // Logout confirmation popup; both buttons go to clickListener.
        contentview = LayoutInflater.from(this).inflate(R.layout.tuichuwindow, null);

        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        TextView quxiao = (TextView) contentview.findViewById(R.id.butuichu);
        quxiao.setOnClickListener(clickListener);


        TextView queren = (TextView) contentview.findViewById(R.id.qdtuichu);

        queren.setOnClickListener(clickListener);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.butuichu://取消退出登录
                    popupWindow.dismiss();
                    break;
                case R.id.qdtuichu://确定退出登录
                    // Starts the logout request before dismissing the popup; the screen closes
                    // later, when message 80 is handled.
                    getriger_code();
                    popupWindow.dismiss();
                    break;

            }
        }
    };

    /**
     * 显示选择拍照或者照片的布局
     */
    private My_setting_PopupWindow setting_PopupWindow;

    /**
     * 为弹出窗口实现监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        // The picker is dismissed before branching, so it closes for any button, including ids
        // that reach the default case.
        public void onClick(View v) {
            setting_PopupWindow.dismiss();
            switch (v.getId()) {
                // 照相
                case R.id.btn_take_photo:

                    // The storage permissions are requested with code 100, and the capture intent
                    // is sent without waiting for the answer.
                    if (Build.VERSION.SDK_INT >= 23) {
                        PermissionGen.with(My_Setting_Activity.this)
                                .addRequestCode(100)
                                .permissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).request();
                    }


                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Writes to temp.jpg at the external storage root, the same path that
                    // onActivityResult reads for PHOTOHRAPH.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, PHOTOHRAPH);


                    break;
                // 相册选择
                case R.id.btn_pick_photo:
                    if (Build.VERSION.SDK_INT >= 23) {
                        PermissionGen.with(My_Setting_Activity.this)
                                .addRequestCode(100)
                                .permissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).request();
                    }

                    // Lets the user pick any openable image; the result returns under PHOTOZOOM
                    // and is passed on to the crop step.
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent1.setType(IMAGE_UNSPECIFIED);
                    intent1.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent1, PHOTOZOOM);
                    break;
                default:
                    break;
            }
        }
    };

    // 裁剪图片方法实现

    public void startPhotoZoom(Uri uri) {

        // Asks for a square 1:1 crop scaled to 64x64 and returned inline through return-data. The
        // literal 3 is PHOTORESOULT, so the cropped bitmap comes back in that branch of
        // onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**************************************************************************
     * 权限
     ******************************************************************************************/


    @PermissionSuccess(requestCode = 100)
    public void test() {
        // Called through PermissionGen when the code-100 request is granted; it only writes a log
        // line.
        Log.d("", "imei");
    }

    /**
     * Called on denial of the code-100 request; nothing else depends on it.
     */
    @PermissionFail(requestCode = 100)
    private void test2() {
        Log.d("", "contact fail");
    }

    // 添加响应回调方法
    @PermissionSuccess(requestCode = 200)
    public void openCamera() {
        // Called when the code-200 camera request is granted. The picker was already shown, so
        // this only logs.
        Log.d("", "open camera success");
    }

    /**
     * Called on camera denial. The picker stays open and the capture intent can still be sent.
     */
    @PermissionFail(requestCode = 200)
    public void failOpenCamera() {
        Log.d("", "Camera permission is not granted");
    }

    // 在回调中添加方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes every permission result to PermissionGen, which calls the annotated method whose
        // request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Dismisses any popup still showing so its window is not left attached to the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (setting_PopupWindow != null && setting_PopupWindow.isShowing()) {
            setting_PopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
