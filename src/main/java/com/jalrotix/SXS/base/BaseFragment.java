/*
 * Base for fragments that inflate a layout into a kept root view, count how often they become
 * visible, and share a loading dialog and a forced-logout dialog. onCreateView calls getLayoutId
 * and then initView after inflation, so findView already works inside initView. Server responses
 * go through handleResponse, which reacts only to code "104": it wipes preferences and shows a
 * dialog whose OK button opens the start page. Both activity-start overrides drop calls made
 * within one second of the last attempt and refuse to start while offline.
 */
package com.jalrotix.SXS.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.listener.RefreshListener;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.TimedProgressDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

public abstract class BaseFragment extends Fragment implements RefreshListener {

    /**
     * 布局根视图
     */
    private View rootView;
    /**
     * Incremented by setUserVisibleHint each time the fragment is set visible; nothing here resets
     * it.
     */
    protected int visibleCount = 0;// 页面被设为可见的次数

    public void markVisible() {
        visibleCount++;
    }

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 此对象的资源Id
     */
    protected abstract int getLayoutId();

    /**
     * 根据id查找控件
     *
     * @param paramInt 控件id
     * @return 根视图为空时返回null
     */
    protected View findView(int paramInt) {
        return this.rootView == null ? null : this.rootView.findViewById(paramInt);
    }
    /**
     * 加载中对话框
     */
    private TimedProgressDialog loadingDialog;


    /**
     * Returns true only for a non-null entity whose code is "104". In that case, while attached,
     * all saved preferences are cleared and the tip dialog is shown. Any other entity, or null,
     * returns false and is left to the caller.
     */
    public boolean handleResponse(HttpEntity entity, boolean displayDialog) {
        if (entity != null && "104".equals(entity.getSxsCode())) {
            // Without an activity there is nothing to clear or show, yet the code is still
            // reported as handled.
            if (this.getActivity() == null) {
                return true;
            }
            PrefsUtils.clearAll(this.getActivity());
            showTipDialog(entity.getSxsMsg(), displayDialog);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 异地登陆时的提醒对话框
     */
    private BaseDialog tipDialog;

    /**
     * 显示提醒对话框
     *
     * @param message        提示信息
     * @param displayDialog  为true时对话框不可取消
     */
    private void showTipDialog(String message, boolean displayDialog) {
        // The dialog is built once and reused; later calls only update its text, cancelability and
        // size.
        if (tipDialog == null) {
            tipDialog = new BaseDialog(this.getActivity(), R.layout.dia_dropped);
        }
        tipDialog.setCancelable(!displayDialog);
        TextView tv_tip = (TextView) tipDialog.findViewById(R.id.dia_dropped_content);
        // A message of "0" is replaced by fixed text; any other message is shown as received.
        if ("0".equals(message)) {
            tv_tip.setText("距离上次登录时间过长");
        } else {
            tv_tip.setText(message);
        }
        // The width is 80% of the screen width, with height 0; for example, a screen 1080 px wide
        // gives (int) 864.0 = 864.
        tipDialog.setSize((int) (AppUtils.getScreenSize(this.getActivity().getApplication())[0] * 0.8), 0);
        Button btn_ok = (Button) tipDialog.findViewById(R.id.dia_dropped_btn_ok);
        // Hiding the cancel button and the divider leaves OK as the only action.
        View btn_cancel = tipDialog.findViewById(R.id.dia_dropped_btn_cancel);
        btn_cancel.setVisibility(View.GONE);
        View view_line1 = (View) tipDialog.findViewById(R.id.view_line1);
        view_line1.setVisibility(View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Code 0 makes startPage use a plain startActivity, with the extra "sxsmian" set
                // to "11".
                AppHelper.getInstance().startPage(BaseFragment.this.getActivity(), StartpageActivity.class, 0, new String[]{"sxsmian"}, "11");
            }
        });
        // The dialog is shown only while the fragment is visible to the user and its activity is
        // not finishing; otherwise it is prepared but stays hidden.
        if (BaseFragment.this.getUserVisibleHint() && !BaseFragment.this.getActivity().isFinishing()) {
            tipDialog.show();
        }
    }

    /**
     * 显示加载中对话框
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new TimedProgressDialog(this.getActivity());
        }
        // Same visibility rule as the tip dialog: an invisible fragment creates the dialog but
        // does not show it.
        if (BaseFragment.this.getUserVisibleHint()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载中对话框
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing the support library's saved fragment state keeps child fragments from being
            // restored from this bundle.
            savedInstanceState.remove("android:support:fragments");
        }
        rootView = inflater.inflate(getLayoutId(), container, false);

        initView();

        return rootView;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            markVisible();
        }
    }

    public void onPageChanged(int position) {

    }


    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    @Override
    public void startActivity(Intent intent,Bundle options) {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is updated before the network check and is shared with
        // startActivityForResult. Any attempt, even one refused for lack of network, therefore
        // blocks both methods for 1000 ms. For example, calls at 0, 600 and 1000 ms start only at
        // 0 and 1000.
        if ((curClickTime - lastClickTime) >= 1000) {
            lastClickTime = curClickTime;
            // 判断网络是否连接
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), "当前没有网络，请链接您的网络");
                return;
            } else {
                super.startActivity(intent,options);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,Bundle options) {
        // Same one-second throttle and network check as startActivity, using the same
        // lastClickTime.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= 1000) {
            lastClickTime = curClickTime;
            // 判断网络是否连接
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), "当前没有网络，请链接您的网络");
                return;
            } else {
                super.startActivityForResult(intent,requestCode,options);

            }
        }
    }
}
