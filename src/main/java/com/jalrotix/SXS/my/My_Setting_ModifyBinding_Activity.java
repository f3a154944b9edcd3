/*
 * Collects a real name and an ID-card number and submits them for verification. Tapping the name
 * row or the ID row reveals the matching field. The next button checks that both trimmed values
 * are present, re-encodes the name, and hands the parameters together with the handler to
 * SXSProgressBar. The handler then reacts to message codes 0, 36 and -1. On 36 it stores the
 * results in preferences, returns result code 6 with the name, and finishes.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.util.PrefsUtils;

import java.io.UnsupportedEncodingException;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Setting_ModifyBinding_Activity extends BaseActivity implements View.OnClickListener {

    // 返回
    private ImageView my_return_button;

    // 标题
    private TextView my_tab_textview;

    // 姓名栏
    private LinearLayout my_modifybinding_button;

    // 身份证栏
    private LinearLayout my_modifybinding_number;

    // 真实姓名
    private EditText my_setting_edittext;

    // 身份证号码
    private EditText my_setting_edittext_number;

    // 下一步
    private Button nmy_setting_ext_step;

    /**
     * This is kept so that a tap made while a request is still showing does not start another one.
     * The handler dismisses it.
     */
    private SXSProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_settting_modifybinding_activity);
        // findViewById must run before initView, because initView sets listeners on the views it
        // assigns.
        findViewById();
        initView();

    }

    @Override
    protected void findViewById() {

        // 返回
        my_return_button = (ImageView) findViewById(R.id.my_return_button);

        // 标题
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);

        // 姓名栏
        my_modifybinding_button = (LinearLayout) findViewById(R.id.my_modifybinding_button);

        // 身份证栏
        my_modifybinding_number = (LinearLayout) findViewById(R.id.my_modifybinding_number);

        // 真实姓名
        my_setting_edittext = (EditText) findViewById(R.id.my_setting_edittext);

        // 身份证号码
        my_setting_edittext_number = (EditText) findViewById(R.id.my_setting_edittext_number);

        // 下一步
        nmy_setting_ext_step = (Button) findViewById(R.id.nmy_setting_ext_step);

    }

    @Override
    protected void initView() {

        // 返回
        my_return_button.setOnClickListener(this);
        my_return_button.setVisibility(View.VISIBLE);

        // 标题
        my_tab_textview.setText("用户认证");

        // 姓名栏
        my_modifybinding_button.setOnClickListener(this);

        // 身份证栏
        my_modifybinding_number.setOnClickListener(this);

        // 下一步
        nmy_setting_ext_step.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.my_return_button:
                finish();
                break;

            case R.id.my_modifybinding_button:
                // Row clicks only make a field visible; nothing here hides it again.
                my_setting_edittext.setVisibility(View.VISIBLE);
                break;

            case R.id.my_modifybinding_number:
                my_setting_edittext_number.setVisibility(View.VISIBLE);
                break;

            case R.id.nmy_setting_ext_step:
                // Both empty checks use the trimmed text, as do the values sent.
                if ("".equals(my_setting_edittext.getText().toString().trim())) {
                    Toast.makeText(this, "您输入姓名不能为空,请填写姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(my_setting_edittext_number.getText().toString().trim())) {
                    Toast.makeText(this, "您输入身份证不能为空,请填写身份证", Toast.LENGTH_SHORT).show();
                } else {

                    String relname = my_setting_edittext.getText().toString().trim();
                    String icard = my_setting_edittext_number.getText().toString().trim();
                    String user_id = PrefsUtils.get(this, "id_key", "").toString().trim();

                    // 姓名的字节按 ISO-8859-1 重新组成字符串后提交
                    String rel = null;
                    try {
                        // getBytes uses the platform default charset, and the bytes are then read
                        // back as ISO-8859-1, one char per byte. Example: a two-character name
                        // that encodes to six bytes becomes a six-character string.
                        rel = new String(relname.getBytes(), "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    getset_renzheng(rel, icard, user_id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实名认证
     */
    private void getset_renzheng(String relname, String icard, String user_id) {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("relname", relname);
        params.put("icard", icard);
        params.put("user_id", user_id);
        // The same 36 is passed both as the int argument and inside flag, and it matches the
        // handler's case 36.
        int[] flag = { 36 };
        // A new bar is built only when none exists or the last one is no longer showing, so
        // repeated taps during a request do nothing.
        if (progressBar == null || progressBar.isShowing() == false) {
            progressBar = new SXSProgressBar(this, handler, params, 36, flag);
            progressBar.show();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which
     * lets its cases update views and start toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 dismisses the bar only if one exists and is showing.
                    if (null != progressBar && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    break;
                case 36:
                    // Case 36 dismisses with no null check and relies on getset_renzheng having
                    // set progressBar. msg.obj is cast to String and stored under "renzheng". The
                    // name and ID are saved from the untrimmed field text, not from the trimmed
                    // values that were sent.
                    progressBar.dismiss();
                    PrefsUtils.put(My_Setting_ModifyBinding_Activity.this, "renzheng", (String) msg.obj);
                    PrefsUtils.put(My_Setting_ModifyBinding_Activity.this, "name", my_setting_edittext.getText().toString());
                    PrefsUtils.put(My_Setting_ModifyBinding_Activity.this, "name_ID", my_setting_edittext_number.getText().toString());

                    // This intent is never started; it only carries "name" back to the caller with
                    // result code 6.
                    Intent intent = new Intent(My_Setting_ModifyBinding_Activity.this, My_Certification_Success.class);

                    intent.putExtra("name", my_setting_edittext.getText() + "");
                    setResult(6, intent);
                    finish();
                    break;

                case -1:
                    // Case -1 shows msg.obj as a toast and does not dismiss the bar.
                    Toast.makeText(My_Setting_ModifyBinding_Activity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
