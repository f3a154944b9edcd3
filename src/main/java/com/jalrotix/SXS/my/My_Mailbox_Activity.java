/*
 * Shows either a message list or a notice list, chosen by the "ID" extra. onCreate starts one of
 * two progress-dialog requests, with code 57 for messages when ID is 0 and code 9 for notices
 * otherwise. The shared handler then builds a My_Mailbox_Activity_Adapter from the
 * Base_Notice_List in msg.obj and gives it the same ID. The request starts before the views are
 * looked up, but the adapter is only attached when the handler receives the result. Pulling to
 * load on My_ListView calls onLoad, which asks the existing adapter to update after a delay.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Mailbox_Activity_Adapter;
import com.jalrotix.SXS.my.view.My_ListView;
import com.jalrotix.jalrotix_android_libs.Base.Base_Notice_List;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/*我的消息*/
public class My_Mailbox_Activity extends BaseActivity implements View.OnClickListener, My_ListView.LoadingListener {
    private My_ListView my_mailbox_listview;
    private Button my_return_button;
    private TextView my_tab_textview;
    private Intent intent = null;
    private List<Map<String, String>> list = null;
    private My_Mailbox_Activity_Adapter activity_Adapter;
    /**
     * Fixed in onCreate. It picks which request runs, and the adapter receives it as well, so the
     * same class can render both kinds of list.
     */
    private int ID = 0;
    private SXSProgressBar progressBar1;
    private SXSProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_mailbox_activity);
        // A missing int under "ID" reads as 0 and so selects the message list.
        ID = getIntent().getExtras().getInt("ID");
        if (ID == 0) {
            getmesssage_list();
        } else {
            getNotice_list();
        }
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        my_mailbox_listview = (My_ListView) findViewById(R.id.my_mailbox_listview);
    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(this);

        my_tab_textview.setText("消息中心");
        list = new ArrayList<>();
        // Registers this activity as the list's LoadingListener, which routes its load callback to
        // onLoad.
        my_mailbox_listview.setInterFace(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(My_Mailbox_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 9://通知
                    progressBar1.dismiss();
                    // The freshly built object is thrown away on the next line, when msg.obj
                    // replaces it.
                    Base_Notice_List notice_List1 = new Base_Notice_List();
                    notice_List1 = (Base_Notice_List) msg.obj;
                    activity_Adapter = new My_Mailbox_Activity_Adapter(My_Mailbox_Activity.this, notice_List1, ID);
                    my_mailbox_listview.setAdapter(activity_Adapter);
                    break;
                case 0:
                    // Code 0 closes whichever of the two dialogs exists and is showing; only one
                    // of them is ever created per launch.
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();

                    }
                    if (progressBar1 != null && progressBar1.isShowing()) {
                        progressBar1.dismiss();

                    }

                    break;
                case 57://消息的详情列表
                    // Assumes the message-list dialog from getmesssage_list is the one answering,
                    // since only that request uses code 57.
                    progressBar.dismiss();
                    Base_Notice_List notice_List = new Base_Notice_List();
                    notice_List = (Base_Notice_List) msg.obj;
                    activity_Adapter = new My_Mailbox_Activity_Adapter(My_Mailbox_Activity.this, notice_List, ID);
                    my_mailbox_listview.setAdapter(activity_Adapter);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button://返回按钮
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoad() {
        // A Handler created here on the main thread, so update runs on the UI thread 4000 ms
        // later; it needs an adapter that one of the list results has already set.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_Adapter.update();
            }
        }, 4000);
    }

    /*消息的详情列表*/
    private void getmesssage_list() {
        EncodeRequestParams params = new EncodeRequestParams();
        // Only the message list sends the stored user id; the notice request in getNotice_list
        // goes out with empty params.
        params.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
        int[] flag = new int[1];
        flag[0] = 57;
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(this, handler, params, 57, flag);
            progressBar.show();
        }
    }

    /*通知*/
    private void getNotice_list() {
        EncodeRequestParams params = new EncodeRequestParams();
        int[] flag = new int[1];
        flag[0] = 9;
        // The same show-once guard as getmesssage_list, so a second call while the dialog is
        // showing does nothing.
        if (progressBar1 == null || !progressBar1.isShowing()) {
            progressBar1 = new SXSProgressBar(this, handler, params, 9, flag);
            progressBar1.show();
        }
    }


}
