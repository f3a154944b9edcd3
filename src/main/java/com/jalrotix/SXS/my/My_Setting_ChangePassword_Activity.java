/*
 * Lets the user change the login password. onCreate binds the views and then wires the listeners.
 * onClick checks the three fields and, once they pass, builds a query string from the stored user
 * id and both passwords, encrypts it with a key read from preferences, and posts it as the single
 * "data" field. When the JSON reply carries Key "OK", a popup opens; its confirm button leads back
 * to the login screen and removes the stored "id_key".
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.SXS.my.view.YiChang;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.jalrotix_android_libs_Utils.IdentityUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class My_Setting_ChangePassword_Activity extends BaseActivity implements View.OnClickListener {

    // 返回
    private Button my_return_button;

    // 标题
    private TextView my_tab_textview;

    // 旧密码
    private EditText my_setting_passwrod_old;

    // 新密码
    private EditText my_setting_passwrod_new;

    // 确定密码
    private EditText my_setting_passwrod_ascertain;

    // 提交密码
    private Button my_setting_password;

    /**
     * This is created in initView and used both to show the success popup and to close it from
     * clickListener, so initView must run before any submit.
     */
    private Popwindow popwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_seting_changepassword_activity);
        // This must come before initView, because initView sets text and listeners on the views
        // this call assigns.
        findViewById();
        initView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                finish();
                break;
            case R.id.my_setting_password:
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows: the empty checks come first, then the IdentityUtils format check on each
                // field, then whether the new and confirm values match. Example: if the old field
                // holds "abc" and the new field is empty, the empty-new-password toast shows, not
                // the format one.
                if (my_setting_passwrod_old.getText().toString().equals("")) {
                    Toast.makeText(this, "您输入原密码不能为空,请填写愿密码", Toast.LENGTH_SHORT).show();
                } else if (my_setting_passwrod_new.getText().toString().equals("")) {
                    Toast.makeText(this, "您输入新密码不能为空,请填写新密码", Toast.LENGTH_SHORT).show();
                } else if (my_setting_passwrod_ascertain.getText().toString().equals("")) {
                    Toast.makeText(this, "您输入确定密码不能为空,请填写确定密码", Toast.LENGTH_SHORT).show();
                } else if (!IdentityUtils.getInstance().sxs_password(my_setting_passwrod_old.getText().toString())) {
                    Toast.makeText(this, "请输入6-20位数字和英文字母组成的原密码", Toast.LENGTH_SHORT).show();
                } else if (!IdentityUtils.getInstance().sxs_password(my_setting_passwrod_new.getText().toString())) {
                    Toast.makeText(this, "请输入6-20位数字和英文字母组成的新密码", Toast.LENGTH_SHORT).show();
                } else if (!IdentityUtils.getInstance().sxs_password(my_setting_passwrod_ascertain.getText().toString())) {
                    Toast.makeText(this, "请输入6-20位数字和英文字母组成的确定密码", Toast.LENGTH_SHORT).show();
                } else if (!my_setting_passwrod_new.getText().toString().equals(my_setting_passwrod_ascertain.getText().toString())) {
                    Toast.makeText(this, "新密码和确定密码不同，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new HashMap<String, String>();

                    // 请求参数加密后以 data 字段提交
                    String jiamiyuan = "act=change&user_id=" + PrefsUtils.get(this, "id_key", "") + "&oldpwd="
                            + my_setting_passwrod_old.getText() + "&newpwd=" + my_setting_passwrod_new.getText();

                    // The cipher key is the "qianba" preference, or "" when it is unset; appending
                    // "" turns the returned value into a String.
                    String jiamires = HexCipher.getInstance().encrypt(jiamiyuan, PrefsUtils.get(this, "qianba", "") + "");

                    map.put("data", jiamires);

                    try {
                        // The URL is the fixed endpoint followed by the stored "Mid" value. Any
                        // exception thrown by the request, by JSON parsing, or by a missing Key or
                        // MSG is only printed, so the user sees no toast in that case.
                        String result = Http.postRequest(HttpUtils_Distribution.url_seting_loginpass + PrefsUtils.get(this, "Mid", ""), map);
                        JSONObject object = new JSONObject(result);
                        // YiChang.yichang is given the parsed object, this activity and the raw
                        // reply before Key is read.
                        YiChang.yichang(object, this, result);
                        // Key is read with get and then has "" appended, so a non-string value can
                        // still be compared with "OK".
                        String key = object.get("Key") + "";
                        if ("OK".equals(key)) {
                            Toast.makeText(this, object.getString("MSG"), Toast.LENGTH_SHORT).show();
                            // On success, a toast shows the server MSG and the popup opens; the
                            // popup's buttons report to clickListener.
                            popwindow.pop(this, v, clickListener, "提示", "您的登入密码修改成功", "");
                        } else {
                            Toast.makeText(this, object.getString("MSG"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    @Override
    protected void findViewById() {

        // 返回
        my_return_button = (Button) findViewById(R.id.my_return_button);

        // 标题
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);

        // 旧密码
        my_setting_passwrod_old = (EditText) findViewById(R.id.my_setting_passwrod_old);

        // 新密码
        my_setting_passwrod_new = (EditText) findViewById(R.id.my_setting_passwrod_new);

        // 确定密码
        my_setting_passwrod_ascertain = (EditText) findViewById(R.id.my_setting_passwrod_ascertain);

        // 提交密码
        my_setting_password = (Button) findViewById(R.id.my_setting_password);

    }

    @Override
    protected void initView() {

        // 返回
        my_return_button.setVisibility(View.VISIBLE);// 显示
        my_return_button.setOnClickListener(this);

        // 标题
        my_tab_textview.setText("更改登录密码");

        // 提交密码
        my_setting_password.setOnClickListener(this);

        popwindow = new Popwindow();

    }

    /**
     * Handles clicks inside the success popup. Only the quedingrenzheng button acts; every other
     * id is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quedingrenzheng:

                    // This opens the login screen with the extra "sxsmian" and then removes
                    // "id_key", so no user id stays stored. The popup is dismissed before finish
                    // is called.
                    Intent intent = new Intent(My_Setting_ChangePassword_Activity.this, Home_Loging_Activity.class);
                    intent.putExtra("sxsmian", "sxsmian");
                    startActivity(intent);
                    
                    //清除登录状态

                    PrefsUtils.remove(My_Setting_ChangePassword_Activity.this, "id_key");

                    popwindow.popDismiss();
                    finish();

                    break;

                default:
                    break;
            }

        }
    };

}
