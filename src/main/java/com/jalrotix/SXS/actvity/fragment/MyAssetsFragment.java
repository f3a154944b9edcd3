/*
 * Shows the signed-in user's asset figures, a five-cell grid of feature pages, and the recharge
 * and withdrawal entry points. Reloads go through MidLoader.fetchMid with this fragment as
 * listener, started when the fragment becomes visible, on resume while visible, on refresh, after
 * certain activity results and on a withdrawal tap. onResult checks the saved login values and
 * posts two requests. Their answers arrive in success, told apart by the tags
 * "taskYesterdayGainsAmount" and "taskUserParams". The gains answer fills the text views, the grid
 * amounts and bankcardnum, while the user-parameter answer fills userParameterData and the stored
 * pay-password flag.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Seting;
import com.lorsadex.httplib.entity.UserParameter;
import com.lorsadex.httplib.entity.UserParameterData;
import com.lorsadex.httplib.entity.YesterdayGainsAmount;
import com.lorsadex.httplib.entity.YesterdayGainsAmountData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.CumulativeAmountAvtivity;
import com.jalrotix.SXS.actvity.common.FundFlowRecordActivity;
import com.jalrotix.SXS.actvity.common.RechargeMoneyActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.common.TotalAssetsActivity;
import com.jalrotix.SXS.actvity.common.WithdRawalsActivityTwo;
import com.jalrotix.SXS.actvity.common.YesterdayGainsActivity;
import com.jalrotix.SXS.actvity.home.MyEMailActivity;
import com.jalrotix.SXS.actvity.investment.CurrentPlanRecordActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.user.InviteFriendActivity;
import com.jalrotix.SXS.actvity.user.MyRedPacketActivity;
import com.jalrotix.SXS.actvity.user.MySetPaymentPasswordActivity;
import com.jalrotix.SXS.actvity.user.MySettingActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.actvity.user.MySettingPaymentPasswordModifyActivity;
import com.jalrotix.SXS.adapter.SettingsAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.dialog.CertificationDialog;
import com.jalrotix.SXS.view.dialog.SingleButtonDialog.SingleButtonBuilder;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructors exist; the no-argument one leaves hostActivity null until the view is created,
 * and hostActivity is what the login redirect, the mail page and several reloads use.
 */
@SuppressLint("ValidFragment")
public class MyAssetsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback, ActionListener {

    private Activity hostActivity;
    LinearLayout grid;
    /**
     * Backing list for the grid adapter; it holds the same map objects as featureItems, so writing
     * into featureItems[i] changes what the adapter shows after notifyDataSetChanged.
     */
    List<Map<String, Object>> data_list;
    /**
     * Saved values read in onResult in the order id, idcard_true, idcard, id_key_pay_password, so
     * index 0 is the user id sent as user_id in both requests.
     */
    List<Object> userInfo;
    SettingsAdapter adapter;
    private List<Seting> settings = new ArrayList<>();
    private TextView tvYesterdayGains;
    private TextView tvTotalAssets;
    private TextView tvAccumulatedEarnings;
    private TextView tvAmountAvailable;
    private TextView tvAmountFrozen;
    private Button btnWithdrawals;
    private GridView gv;
    private Button set;
    // 昨日收益
    private YesterdayGainsAmountData yesterdayGainsData;
    /**
     * First entry of the user-parameter response; it stays null until that response arrives, and
     * while it is null checkRecharge and checkWithdrawals do nothing.
     */
    private UserParameterData userParameterData;
    //银行卡数量
    private int bankcardnum = 0;
    //实名认证弹窗
    private CertificationPopup popupHelper = null;
    // 记录是否是提现操作
    private boolean isWithdraw = false;
    /**
     * Anchor view for the certification popup shown from checkWithdrawals; it is set on the
     * withdrawal tap, before the reload answer arrives.
     */
    private View viewBtnWithdrawals;

    public MyAssetsFragment() {
    }

    public MyAssetsFragment(Activity activity) {
        hostActivity = activity;
    }


    //尝试充值操作
    private void checkRecharge(View v) {
        // Needs the user-parameter response first, because the card count sent to the recharge
        // page comes from it; a tap before that response does nothing.
        if (userParameterData == null) {
            return;
        }
        //未认证则显示认证窗口
        if ("".equals(PrefsUtils.get(getActivity(), "idcard_true", ""))
                || "0".equals(PrefsUtils.get(getActivity(), "idcard_true", ""))) {
            // The stored flag decides first, and MoneyFormatter.isCertified is asked only when the
            // flag is empty or "0". The method returns here in both cases, so the recharge page
            // opens only when the flag holds some other value.
            boolean getR = MoneyFormatter.isCertified();
            if (!getR) {
                popupHelper.showCertification(getActivity(), v, popupClickListener);
            }
            return;
        }
        // A bank card count that does not parse is passed on as 0.
        int userBankNumber;
        try {
            userBankNumber = Integer.parseInt(userParameterData.getBankcardnum());
        } catch (NumberFormatException e) {
            userBankNumber = 0;
        }
        // Opens the recharge page with the parsed count under the key "userBankNumber", for
        // example "2" gives 2.
        AppHelper.getInstance().startPage(getActivity(), RechargeMoneyActivity.class, 0, new String[]{"userBankNumber"}, new Object[]{userBankNumber});
    }


    // 功能界面图标、文字、内容
    private int[] image = {
            R.drawable.money_my_red_icon, R.drawable.money_my_invitation_icon,
            R.drawable.money_my_xshy_icon, R.drawable.money_my_sfhy_icon,
            R.drawable.money_my_record_icon};
    /**
     * Filled in initGVData and index-aligned with image, so entry i gives the icon, title and
     * amount of grid cell i; only cells 0 and 1 carry an amount.
     */
    private String[] text;
    private String[] content;
    {
        // Initializers run in textual order, so image is already assigned here and the array gets
        // image.length (5) slots; featureItems has no initializer of its own, so the array made
        // here is kept.
        featureItems = new HashMap[image.length];
    }

    private Map<String, Object>[] featureItems;

    /**
     * Must run after data_list, gv and grid are set in initView, since it fills the list and reads
     * both views.
     */
    private void initGVData() {
        text = new String[]{
                getString(R.string.my_red_money),
                getString(R.string.my_invst_friend),
                getString(R.string.my_regular_plan_record),
                getString(R.string.my_current_plan_record),
                getString(R.string.my_fund_flow_record)};
        content = new String[]{getString(R.string.zero_point_zero_zero),
                getString(R.string.zero_point_zero_zero), "", "", ""};
        // Each map carries the keys "icon", "title" and "content"; the loop assumes text and
        // content have at least image.length entries.
        for (int i = 0; i < image.length; i++) {
            featureItems[i] = new HashMap<>();
            featureItems[i].put("icon", image[i]);
            featureItems[i].put("title", text[i]);
            featureItems[i].put("content", content[i]);
            data_list.add(featureItems[i]);
        }

        // The third argument is the container height divided by three. Before the first layout
        // pass that height can still be 0, and the global layout listener in initView passes the
        // measured size later.
        adapter = new SettingsAdapter(data_list, getActivity(), grid.getHeight() / 3);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 4 follow the same order as image and text, so each cell opens the page
        // matching its icon and title.
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(getActivity(), MyRedPacketActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), InviteFriendActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), RegularPlanRecordActivity1.class);
                break;
            case 3:
                intent = new Intent(getActivity(), CurrentPlanRecordActivity.class);
                break;
            case 4:
                intent = new Intent(getActivity(), FundFlowRecordActivity.class);
                break;
            default:
                break;
        }
        // Request code 10001 makes onActivityResult reload the asset data when the opened page
        // returns.
        startActivityForResult(intent, 10001);
    }

    //尝试提现
    private void checkWithdrawals() {
        // Called from success when a gains answer arrives after a withdrawal tap, so bankcardnum
        // is fresh at this point; like checkRecharge, it does nothing before the user-parameter
        // response.
        if (userParameterData == null) {
            return;
        }
        // 检测实名认证
        if ("".equals(PrefsUtils.get(getActivity(), "idcard_true", ""))
                || "0".equals(PrefsUtils.get(getActivity(), "idcard_true", ""))) {
            // Same certification gate as checkRecharge, but anchored to the saved withdrawal
            // button; whenever the stored flag is empty or "0" the method returns after this
            // block.
            boolean getR = MoneyFormatter.isCertified();
            if (!getR) {
                popupHelper.showCertification(getActivity(), viewBtnWithdrawals, popupClickListener);
            }
            return;
        }

        // With gains data loaded and a card count of 0 or less, only a toast appears. Next the
        // stored pay-password flag is checked, which the user-parameter branch of success writes
        // as "" or "OK". Only a non-empty flag opens the withdrawal page.
        if (!(yesterdayGainsData == null) && bankcardnum <= 0) {
            ToastUtils.showToast(getActivity(), getString(R.string.no_recharge));
        } else if ("".equals(PrefsUtils.get(getActivity(), "id_key_pay_password", "").toString())) {
            // 如果没有设置则需要设置支付密码。
            showSetPaymentPasswordDialog();
        } else {
            AppHelper.getInstance().startPage(getActivity(), WithdRawalsActivityTwo.class, 0, null, new Object[]{""});
        }
    }


    // 个人设置支付密码弹窗
    private void showSetPaymentPasswordDialog() {
        // The dialog is shown only while the host activity is not finishing; its listener is
        // attached after show and reacts only to the confirm button.
        final CertificationDialog dialog = new CertificationDialog(getActivity());

        dialog.setName("\n" + getString(R.string.no_pay_passward) + "\n");
        dialog.getNameView().setGravity(Gravity.CENTER);
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog.getConfirmButton() == v) {
                    if (userInfo.get(2).equals("OK")) {
                        AppHelper.getInstance().startPage(getActivity(), MySettingPaymentPasswordModifyActivity.class, 0, new String[]{"set_password_text"}, new Object[]{getString(R.string.chage_pay_passward)});
                    } else {
                        AppHelper.getInstance().startPage(getActivity(), MySetPaymentPasswordActivity.class, 0, new String[]{"set_password_text"}, new Object[]{getString(R.string.set_pay_passward)});
                    }
                }
            }
        });
    }

    // 冻结资金说明弹窗
    private SingleButtonBuilder freezeDialog;

    /**
     * Each call creates a new builder that replaces freezeDialog, so every tap shows a fresh
     * dialog whose single button dismisses it.
     */
    private void showFreezeDialog() {
        freezeDialog = new SingleButtonBuilder(getActivity());

        freezeDialog.setTitle(getString(R.string.my_fund_freeze_title));
        freezeDialog.setMessage1(getString(R.string.my_fund_freeze_msg1));
        freezeDialog.setMessage2(getString(R.string.my_fund_freeze_msg2));
        freezeDialog.setMessage3(getString(R.string.my_fund_freeze_msg3));
        freezeDialog.setConfirmButton(getString(R.string.pay_my_sure_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        freezeDialog.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_frg_my_assets;
    }

    /*
    用户自动登录处理
     */
    @Override
    public void onResult(Object mid) {
        // Redirects to login when no user id is saved, or when idcard_true is "1" but the saved
        // idcard is "0", empty or "null". All preferences are cleared before the login page opens
        // with the "sxsmian" extra.
        userInfo = AppHelper.getInstance().getSavedValues(getActivity(), new Object[]{"id", "idcard_true", "idcard", "id_key_pay_password"});

        //未登录或实名信息无效时跳转登录页
        if ((userInfo.get(0) == null || "".equals(userInfo.get(0)))
                || (("1").equals(userInfo.get(1)) && (("0").equals(userInfo.get(2)) || "".equals(userInfo.get(2)) || "null".equals(userInfo.get(2))))) {
            //清除信息并设置退出
            PrefsUtils.clearAll(getActivity());
            AppHelper.getInstance().startPage(hostActivity, HomeLoginActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"sxsmian"});
        } else {
            //自动登录判断及处理
            boolean getR = "true".equals("" + mid);
            // mid is compared through its string form, so a null mid becomes "null" and no
            // requests go out; only "true" loads data.
            if (getR) {
                // The gains branch of success, its fallback branch or onFailure hides this
                // indicator; the user-parameter branch leaves it alone.
                showLoading();

                // Both requests send the saved user id and this version string under "user_id" and
                // "version". The tag each one passes comes back to success and selects the branch
                // that parses the answer.
                String startInt = AppUtils.getAppVersion(1, getActivity());

                // 获取昨日收益
                AppHelper.getInstance().postRequest(getActivity(), "taskYesterdayGainsAmount", 0, "", this, ApiUrls.user02Url, YesterdayGainsAmount.class, new String[]{"user_id", "version"}, new String[]{userInfo.get(0) + "", startInt});

                // 获取用户参数
                AppHelper.getInstance().postRequest(getActivity(), "taskUserParams", 0, "", this, ApiUrls.user03AltUrl, UserParameter.class, new String[]{"user_id", "version"}, new String[]{userInfo.get(0) + "", startInt});

            }
        }
    }

    @Override
    public void markVisible() {
        super.markVisible();

        // Every time BaseFragment marks this fragment visible, the asset data is reloaded.
        MidLoader.fetchMid(getActivity(), this);
    }

    @Override
    protected void initView() {

        // The popup helper and data_list must exist before initGVData and the click handlers use
        // them.
        popupHelper = new CertificationPopup();

        data_list = new ArrayList<>();
        TextView headTitle = (TextView) findView(R.id.my_tab_textview);
        headTitle.setTextColor(getResources().getColor(R.color.white));
        headTitle.setText(R.string.my_assets);

        set = (Button) findView(R.id.my_set_button);
        set.setOnClickListener(this);
        set.setVisibility(View.VISIBLE);
        findView(R.id.frg_my_assets_imgMyEmile).setOnClickListener(this);

        // 昨日收益
        tvYesterdayGains = (TextView) findView(R.id.sxs_my_fragment_tvYesterdayGains);
        // 总资产
        tvTotalAssets = (TextView) findView(R.id.sxs_my_fragment_tvTotalAssets);
        // 累计收益
        tvAccumulatedEarnings = (TextView) findView(R.id.sxs_my_fragment_tvAccumulatedEarnings);
        // 可用余额
        tvAmountAvailable = (TextView) findView(R.id.sxs_my_fragment_tvAmountAvailable);
        // 冻结金额
        tvAmountFrozen = (TextView) findView(R.id.sxs_my_fragment_tvAmountFrozen);
        //充值按钮
        findView(R.id.sxs_my_fragment_btnRecharge).setOnClickListener(this);
        // 提现按钮
        btnWithdrawals = (Button) findView(R.id.sxs_my_fragment_btnWithdrawals);
        btnWithdrawals.setOnClickListener(this);


        findView(R.id.sxs_my_fragment_tvYesterdayGains).setOnClickListener(this);
        findView(R.id.sxs_my_fragment_tvTotalAssets).setOnClickListener(this);
        findView(R.id.sxs_my_fragment_imgAmountFrozen).setOnClickListener(this);

        findView(R.id.right_bottom).setOnClickListener(this);
        findView(R.id.right_top).setOnClickListener(this);
        findView(R.id.left_bottom).setOnClickListener(this);

        gv = (GridView) findView(R.id.sxs_my_fragment1_gv);
        grid = (LinearLayout) findView(R.id.sxs_my_fragment1_ll);
        // Runs only after gv and grid are found, because initGVData reads both.
        initGVData();
        // 根据LinearLayout的长度动态确定GirdView绘制的长度
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Fires on the first layout pass, hands the measured grid size to the adapter, then
            // removes itself so the size is set once. removeOnGlobalLayoutListener exists from API
            // 16, and older releases use the deprecated name.
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                adapter.setScreenSize(grid.getHeight(), grid.getWidth());

                if (Build.VERSION.SDK_INT > 15) {
                    grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        tvAccumulatedEarnings.setOnClickListener(this);
        tvAmountAvailable.setOnClickListener(this);
        tvAmountFrozen.setOnClickListener(this);

        View stateView = findView(R.id.stateView);
        // Sizes the stateView spacer to the status bar height so the header sits below the status
        // bar.
        if (stateView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
            int statusBarH = StatusBarUtil.getStatusBarHeight(getActivity());
            stateView.getLayoutParams().height = statusBarH;
            stateView.setLayoutParams(stateView.getLayoutParams());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1000, RESULT_OK reloads the data, RESULT_CANCELED switches the main
        // screen to tab 0, and any other result switches it to tab 2.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                MidLoader.fetchMid(getActivity(), this);
            } else if (resultCode == Activity.RESULT_CANCELED) {


                MainActivity.selectTab(0);

            } else {


                MainActivity.selectTab(2);

            }
        } else if (requestCode == 10000 || requestCode == 10001) {

            // onItemClick uses 10001; both codes reload the data when the opened page returns.
            MidLoader.fetchMid(hostActivity, this);

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sxs_my_fragment_btnRecharge:
                //尝试启动充值操作
                checkRecharge(v);

                break;
            //昨日收益
            case R.id.left_bottom:
            case R.id.sxs_my_fragment_tvYesterdayGains:
                // The yesterday-gains and total-assets pages receive the text now on screen. That
                // is the formatted amount from the last gains answer, or the layout's initial text
                // if none has arrived yet.
                AppHelper.getInstance().startPage(getActivity(), YesterdayGainsActivity.class, 0, new String[]{"yesterdayGains"}, new Object[]{tvYesterdayGains.getText().toString()});
                break;
            //总资产
            case R.id.sxs_my_fragment_tvTotalAssets:
                AppHelper.getInstance().startPage(getActivity(), TotalAssetsActivity.class, 0, new String[]{"totalAssets"}, new Object[]{tvTotalAssets.getText().toString()});
                break;
            //其他操作
            case R.id.sxs_my_fragment_imgAmountFrozen:
            case R.id.sxs_my_fragment_tvAmountFrozen:
            case R.id.right_bottom:
                // 弹出冻结资金提醒
                showFreezeDialog();
                break;
            //累计收益
            case R.id.sxs_my_fragment_tvAccumulatedEarnings:
            case R.id.right_top:
                startActivity(new Intent(getActivity(), CumulativeAmountAvtivity.class));
                break;
            //提现
            case R.id.sxs_my_fragment_btnWithdrawals:
                //提现需要先判断状态
                MidLoader.fetchMid(hostActivity, this);
                // A withdrawal does not open directly: the tap starts a reload, and when the gains
                // answer arrives, success sees isWithdraw, runs checkWithdrawals with the fresh
                // card count and clears the flag.
                isWithdraw = true;
                viewBtnWithdrawals = v;
                break;
            case R.id.frg_my_assets_imgMyEmile:
                AppHelper.getInstance().startPage(hostActivity, MyEMailActivity.class, 0, new String[]{"id"}, new Object[]{1});
                break;
            //设置
            case R.id.my_set_button:
                Intent mIntent = new Intent(getActivity(), MySettingActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns off Umeng's automatic activity duration tracking, so page timing comes from the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        if (hostActivity == null) {
            hostActivity = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void success(String actionUrl, String startId, HttpEntity httpEntity) {
        // handleResponse belongs to BaseFragment; when it returns true the response counts as
        // handled and neither branch runs.
        if (handleResponse(httpEntity, true)) {
            return;
        }
        if ("taskYesterdayGainsAmount".equals(actionUrl) && httpEntity.getObject() != null) { // 昨日收益及理财信息
            YesterdayGainsAmount yesterdayGains = (YesterdayGainsAmount) httpEntity.getObject();
            // Only the first element of the data list is used. An empty list leaves the views and
            // bankcardnum unchanged but still hides the loading indicator.
            if (yesterdayGains != null && yesterdayGains.getData() != null
                    && yesterdayGains.getData().size() > 0) {

                yesterdayGainsData = (YesterdayGainsAmountData) yesterdayGains.getData().get(0);

                tvYesterdayGains.setText(MoneyFormatter.format(yesterdayGainsData.getYesterday()));
                tvTotalAssets.setText(MoneyFormatter.format(yesterdayGainsData.getTotal_money()));
                tvAccumulatedEarnings.setText(MoneyFormatter.format(yesterdayGainsData.getLoad_earnings()));
                tvAmountAvailable.setText(MoneyFormatter.format(yesterdayGainsData.getMoney()));
                tvAmountFrozen.setText(MoneyFormatter.format(yesterdayGainsData.getLock_money()));


                try {
                    // If parsing throws, bankcardnum becomes 0 and the withdrawal check below
                    // treats the account as having no bound card.
                    bankcardnum = Integer.parseInt(yesterdayGainsData.getBankcardnum());
                } catch (Exception e) {
                    bankcardnum = 0;
                    ConvertUtils.logException(getActivity(), e);
                }

                //需要拦截检测绑卡等状态，在此执行提现操作
                if (isWithdraw) {
                    checkWithdrawals();
                    isWithdraw = false;
                }
                // 更新GridView数据
                featureItems[0].put("content", MoneyFormatter.format(yesterdayGainsData.getLuck_money()));//红包
                // featureItems[0] and [1] are the same maps held in data_list, so changing
                // "content" and calling notifyDataSetChanged updates the red packet and rebate
                // cells.
                featureItems[1].put("content", MoneyFormatter.format(yesterdayGainsData.getRebate()));//返利
                adapter.notifyDataSetChanged();
                // 昨日收益加载完成恢复提现按钮点击状态
                btnWithdrawals.setClickable(true);

            }
            hideLoading();
        } else if ("taskUserParams".equals(actionUrl) && httpEntity.getObject() != null) {//用户参数
            UserParameter userParameter = (UserParameter) httpEntity.getObject();
            // Takes the first element of the response data.
            userParameterData = (UserParameterData) userParameter.getData().get(0);

            // When canlogin is "0", a toast appears, all preferences are cleared and the main
            // screen switches to tab 0.
            if (userParameterData.getCanlogin().equals("0")) {
                ToastUtils.showToast(getActivity(), getString(R.string.forbid_landing));
                PrefsUtils.clearAll(getActivity());
                ((MainActivity) getActivity()).selectTab(0);

            } else {
                // checkWithdrawals reads the flag written here: haspaypwd "0" stores an empty
                // string, and any other value stores "OK".
                if ("0".equals(userParameterData.getHaspaypwd())) {
                    PrefsUtils.put(getActivity(), "id_key_pay_password", "");
                } else {
                    PrefsUtils.put(getActivity(), "id_key_pay_password", "OK");
                }
            }
        } else {
            // Reached when the response object is null or the tag matches neither request.
            hideLoading();
            ToastUtils.showToast(getActivity(), getString(R.string.inve_new));

        }

    }

    @Override
    public void onFailure(String s, String s1, HttpEntity httpEntity) {
        // The second string argument becomes the toast text.
        hideLoading();
        ToastUtils.showToast(getActivity(), s1);
    }

    /**
     * Shared by the certification popups of checkRecharge and checkWithdrawals. The cancel button
     * only closes the popup, while the confirm button opens the binding page and then closes it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiaorenzheng:
                    popupHelper.dismissPopup();
                    break;
                case R.id.quedingrenzheng:
                    AppHelper.getInstance().startPage(MyAssetsFragment.this.getActivity(), MySettingModifyBindingActivity.class, 0, null, new Object[]{""});
                    popupHelper.dismissPopup();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
        // Reloads on resume only when the user-visible hint is set, so a fragment resumed while
        // hidden does not fetch.
        boolean getR = getUserVisibleHint();
        if (getR) {
            MidLoader.fetchMid(hostActivity, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // A refresh reloads through the same fetchMid path as the other triggers.
        MidLoader.fetchMid(hostActivity, this);

    }
}
