/*
 * Lists the crash-log files in the CrashLogUtils log directory, but only after a PIN dialog shown
 * at startup accepts the input. onCreate sets up the header delete button and then calls
 * findViewById, which opens the dialog; the list stays empty until onInputFinished calls
 * loadFiles. The shared files list backs the adapter, and both item handlers index into it by
 * position. A tap opens a bottom dialog with the log text and the app's package name marked in
 * red, a long press shares the file, and the delete button clears the directory and reloads.
 */
package com.jalrotix.SXS.actvity.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.util.CrashLogUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.BaseDataAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.SXS.view.ViewHolder;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.PayPasswordDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PwdEditText.InputFinishListener {

    private ListView listView;

    /**
     * Backing list for FileAdapter; onItemClick and onItemLongClick read it by list position.
     * loadFiles only appends to it, so a caller must clear it before reloading or entries would
     * appear twice.
     */
    private List<File> files = new ArrayList<>();

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.act_crash_lvData);

        // showWithCallback sends the entered value to onInputFinished. setCancelable(false) stops
        // the back key from dismissing the dialog, so the way out is either entering a value or
        // tapping the relabelled link below.
        final PayPasswordDialog dialog = new PayPasswordDialog(this);
        dialog.showWithCallback(this);
        dialog.setCancelable(false);
        // The dialog's forgot-password link is reused as a cancel action that closes both the
        // dialog and this screen.
        TextView tvFotget = (TextView) dialog.findViewById(R.id.dia_input_pay_pasd_tvForgetPassword);
        tvFotget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        tvFotget.setText("取消");

        // Relabels the first child of the link's parent, taken to be the dialog's prompt; the
        // instanceof check leaves a non-text first child untouched.
        ViewGroup parent = (ViewGroup) tvFotget.getParent();
        if (parent != null) {
            View view = parent.getChildAt(0);
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText("请输入密码^_^");
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Deletes each entry that listFiles returns, which is null when the path cannot be listed.
        // It then empties files before loadFiles so the list is rebuilt from what remains; when
        // every file is gone, the empty-list toast shows.
        if (v.getId() == R.id.my_set_button) {
            File f = new File(CrashLogUtils.getLogDir());
            if (f.exists()) {
                File[] files1 = f.listFiles();
                if (files1 != null) {
                    for (File file : files1) {
                        file.delete();
                    }
                }
            }
            files.clear();
            loadFiles();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the header and button lookups. findViewById and initView
        // are then called by hand, after the shared header button has been made visible with a
        // transparent background.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_crash);
        initHeadView(R.string.title_activity_crash);
        Button button = (Button) findViewById(R.id.my_set_button);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundColor(Color.parseColor("#00000000"));
        button.setText("删除崩溃日志");
        findViewById();
        initView();
    }

    /**
     * Adapter giving one item_seting row per file, showing only the file name.
     */
    private class FileAdapter extends BaseDataAdapter<File> {

        public FileAdapter(List<File> dataSources) {
            super(R.layout.item_seting, dataSources);
        }

        @Override
        protected ViewHolder createViewHolder(View v) {
            return new ItemHolder(v);
        }

        @Override
        protected void bindItem(File data, ViewHolder holder) {
            ((ItemHolder) holder).getContentView().setText(data.getName());
        }
    }

    private class ItemHolder extends ViewHolder {
        private TextView contentView;

        public ItemHolder(View v) {
            super(v);
        }

        @Override
        public void init() {
            // Hides the row's icon and keeps the text view that bindItem fills; getContentView
            // returns null until this has run.
            findView(R.id.item_seting_img_icon).setVisibility(View.GONE);
            contentView = (TextView) findView(R.id.item_seting_tvContent);
        }

        public TextView getContentView() {
            return contentView;
        }
    }

    /**
     * Appends every directory entry to files, shows a toast when the list is still empty, then
     * sets a new adapter and re-registers both item listeners on each call. For example, after the
     * delete button runs on a directory of three logs, files is cleared, nothing is found, the
     * toast shows and the adapter wraps an empty list.
     */
    private void loadFiles() {
        File itemDir = new File(CrashLogUtils.getLogDir());
        if (itemDir.exists()) {
            File[] files1 = itemDir.listFiles();
            if (files1 != null) {
                for (File file : files1) {
                    files.add(file);
                }
            }
        }
        if (files.size() == 0) {
            ToastUtils.showToast(CrashActivity.this, "暂无崩溃日志");
        }
        listView.setAdapter(new FileAdapter(files));
        listView.setOnItemClickListener(CrashActivity.this);
        listView.setOnItemLongClickListener(CrashActivity.this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Bottom-anchored dialog that spans the full screen width and 80% of its height; a
        // 1080x1920 screen gives 1080x1536.
        BaseDialog baseDialog = new BaseDialog(this, R.layout.dia_crash);
        baseDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        baseDialog.getWindow().setGravity(Gravity.BOTTOM);
        baseDialog.setSize(AppUtils.getScreenSize(this)[0], (int) (AppUtils.getScreenSize(this)[1] * 0.8));
        final TextView textView = (TextView) baseDialog.findViewById(R.id.dia_crash_content);
        // The file is read as UTF-8 and HTML-escaped first, so characters such as < and & in the
        // log show as text. Only then are newlines turned into <br> and each occurrence of the
        // package name wrapped in a red font tag. Escaping after adding the tags would print the
        // tags literally.
        textView.setText(
                Html.fromHtml(
                        TextUtils.htmlEncode(CrashLogUtils.readFile(
                                files.get(position).getAbsolutePath(),
                                "utf-8")
                                .toString())
                                .replace("\n", "<br>")
                                .replace(getPackageName(), "<font color='#ff0000'>" + getPackageName() + "</font>")
                )
        );
        ((TextView) baseDialog.findViewById(R.id.dia_crash_title)).setText(files.get(position).getName());
        // Both views are routed to this activity's onClick, which acts only on R.id.my_set_button,
        // so that method does no work for these clicks.
        baseDialog.setClickListener(R.id.dia_crash_btn_ok, this);
        baseDialog.setClickListener(R.id.dia_crash_content, this);
        baseDialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works in pixels read from the paint and steps by one pixel. At 200 the size
                // becomes 201, and any later tap returns early.
                float textSize = textView.getPaint().getTextSize();
                if (textSize > 200) {
                    return;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 1);
            }
        });
        baseDialog.findViewById(R.id.less).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower limit: at 10 the size can still drop to 9, below 10 nothing changes.
                float textSize = textView.getPaint().getTextSize();
                if (textSize < 10) {
                    return;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
            }
        });
        // A dialog is not shown while the activity is finishing, because its window is being torn
        // down.
        if (!isFinishing()) {
            baseDialog.show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Shares the raw log through the system chooser, using a file Uri for the selected entry.
        // Returning true consumes the long press so the item's tap handler does not also run.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        //设置分享内容的类型
        shareIntent.setType("*/*");
        //添加分享内容
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(position)));
        shareIntent = Intent.createChooser(shareIntent, "Share");
        startActivity(shareIntent);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same class name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onInputFinished(String password) {
        // Only the expected password, in a debuggable build, loads the list; a release build keeps
        // the logs shut. Any other input closes the screen with no retry.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && password.equals("123456")) {
            // files is still empty at this point, since only loadFiles fills it.
            loadFiles();
        } else {
            finish();
        }
    }
}
