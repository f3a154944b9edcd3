/*
 * Lower half of the user's home page: recharge and withdraw buttons plus a fixed list of three
 * record shortcuts. Each time the fragment starts with a stored user id, it fetches the user's
 * parameters (code 38) through an SXSProgressBar bound to the shared handler. That result either
 * replaces the parameter field and updates the stored pay password flag, or ends the session. The
 * button listener reads that parameter and the stored preferences to choose a verification popup,
 * a pay password popup, a toast or a withdrawal balance check (code 48). The same handler turns
 * the balance reply into the bank card screen or a refusal toast.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.SXS.my.adapter.My_Home_Bootton_ListView_Adapter;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.jalrotix_android_libs.Base.Base_Cumulatie_Bank;
import com.lorsadex.httplib.entity.base.Base_User_Parameter;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Home_Botton_Fragment extends BaseFragment {
    private View view;
    private Button my_bottom_withdrawals;
    private Button my_bottom_recharge;
    private MyListView my_home_botton_listview;
    private My_Home_Bootton_ListView_Adapter bootton_ListView_Adapter;
    /**
     * Reused by every navigation in the click listeners and in the case 48 result; only the latest
     * Intent is kept.
     */
    private Intent intent = null;
    private List<Map<String, Object>> maps = null;
    private Map<String, Object> map = null;
    private SXSProgressBar progressBar;
    /**
     * Separate spinner for the user parameter request, so it can run beside the withdrawal check
     * held in progressBar; case 0 closes only progressBar.
     */
    private SXSProgressBar progressBar1;
    private Popwindow popupWindow = null;
    /**
     * User data that drives the button checks; null until it is supplied through the constructor
     * or the case 38 result.
     */
    private Base_User_Parameter parameter;

    public My_Home_Botton_Fragment() {
    }

    /**
     * Lets the host pass already loaded user data, so the buttons work before the first fetch
     * returns.
     */
    public My_Home_Botton_Fragment(Base_User_Parameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, and a View can have only one parent, so it is
        // detached from its old container before being returned again. Inflation and wiring happen
        // only the first time.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.my_home_botton_fragment, container, false);
            findviewbyid();
            initView();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the fetch when no user id is stored; otherwise it runs on every start, refreshing
        // the data each time the fragment becomes visible.
        if (!PrefsUtils.get(getActivity(), "id_key", "").toString().equals("")) {
            getuser_parameter();
        }
    }

    /**
     * 初始化方法
     */
    private void initView() {
        my_bottom_recharge.setOnClickListener(clickListener);
        my_bottom_withdrawals.setOnClickListener(clickListener);
        my_bottom_recharge.setOnClickListener(clickListener);
        // Each row is a map with a drawable id under imageid and a label under name, in display
        // order: fixed-term plan records, demand plan records, fund flow records.
        maps = new ArrayList<>();
        map = new HashMap<>();
        map.put("imageid", R.drawable.dqjhjl);
        map.put("name", "定期计划投资记录");
        maps.add(map);
        map = new HashMap<>();
        map.put("imageid", R.drawable.my_regular);
        map.put("name", "活期计划投资记录");
        maps.add(map);
        map = new HashMap<>();
        map.put("imageid", R.drawable.my_firehose);
        map.put("name", "资金流水记录");
        maps.add(map);
        bootton_ListView_Adapter = new My_Home_Bootton_ListView_Adapter(getActivity(), maps);
        my_home_botton_listview.setAdapter(bootton_ListView_Adapter);
        // One popup helper serves both the verification prompt (popwin) and the pay password
        // prompt (pop).
        popupWindow = new Popwindow();
    }

    /**
     * 找到布局中的组件
     */
    private void findviewbyid() {
        my_bottom_recharge = (Button) view.findViewById(R.id.my_bottom_recharge);
        my_bottom_withdrawals = (Button) view.findViewById(R.id.my_bottom_withdrawals);
        my_home_botton_listview = (MyListView) view.findViewById(R.id.my_home_botton_listview);
        my_home_botton_listview.setFocusable(true);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void dbRefresh() {

    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_bottom_recharge:
                    // An empty renzheng preference sends the user to the verification prompt
                    // instead of recharging.
                    if (PrefsUtils.get(getActivity(), "renzheng", "").equals("")) {
                        popupWindow.popwin(My_Home_Botton_Fragment.this.getActivity(), v, clickListener2);
                    } else {
                        // Recharge needs loaded user data whose idcard_true is exactly the string
                        // 1; otherwise a no-data toast is shown.
                        if (parameter != null && !"".equals(parameter.getIdcard_true()) && parameter.getIdcard_true().equals("1")) {
                            intent = new Intent(getActivity(), My_Recharge_Activity.class);
                            intent.putExtra("parameter", parameter);
                            getActivity().startActivity(intent);
                        } else {
                            Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "暂无数据，请尝试点击其他页面或者查看网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.my_bottom_withdrawals:
                    if (PrefsUtils.get(getActivity(), "renzheng", "").equals("")) {
                        popupWindow.popwin(My_Home_Botton_Fragment.this.getActivity(), v, clickListener2);
                    } else {
                        if(parameter==null) {
                            Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "暂无数据，请尝试点击其他页面或者查看网络", Toast.LENGTH_SHORT).show();
                        }else {
                            // Withdrawal is refused outright when cashing is 0.
                            if ("0".equals(parameter.getCashing())) {
                                Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "禁止提现", Toast.LENGTH_SHORT).show();
                            } else {
                                // Here idcard_true is parsed as a number: 1 or 2.0 passes, 0 gives
                                // the recharge-first toast, and a non-numeric value throws
                                // NumberFormatException.
                                if (!"".equals(parameter.getIdcard_true()) && Double.parseDouble(parameter.getIdcard_true()) >= 1) {
                                    // Reads the flag that case 38 stores: empty means no pay
                                    // password is set, so the set-password prompt replaces the
                                    // balance check.
                                    if ("".equals(PrefsUtils.get(getActivity(), "id_key_pay_password", "").toString())) {
                                        popupWindow.pop(getActivity(), v, clickListener3, "提示",  "您还没有设置支付密码", "1");
                                    } else {
                                        getcumulatie();
                                    }
                                } else {
                                    Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "您还未充值，请先充值", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what -1 carries an error text, 0 closes the withdrawal spinner, 38 is the user
            // parameter reply and 48 the withdrawal balance reply.
            switch (msg.what) {
                case -1:
                    Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    break;
                case 38:
                    progressBar1.dismiss();
                    // For this reply msg.obj may be plain text instead of a Base_User_Parameter. A
                    // text saying the account logged in on another device opens SXSMian and clears
                    // the stored id and Mid.
                    if (msg.obj.toString().contains("您的账户已经在其他设备上登陆")) {
                        Intent intent = new Intent(getActivity(), SXSMian.class);
                        getActivity().startActivity(intent);
                        PrefsUtils.remove(My_Home_Botton_Fragment.this.getActivity(), "id_key");
                        PrefsUtils.remove(My_Home_Botton_Fragment.this.getActivity(), "Mid");
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        parameter = (Base_User_Parameter) msg.obj;
                        // A canlogin value other than 1 ends the session the same way, with a
                        // login-forbidden toast.
                        if ("1".equals(parameter.getCanlogin())) {
                            if (parameter != null) {
                                // haspaypwd 0 stores an empty flag and anything else stores OK;
                                // the withdraw button checks this flag.
                                if ("0".equals(parameter.getHaspaypwd())) {
                                    PrefsUtils.put(getActivity(), "id_key_pay_password", "");
                                } else {
                                    PrefsUtils.put(getActivity(), "id_key_pay_password", "OK");
                                }
                            } else {
                                Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), SXSMian.class);
                            getActivity().startActivity(intent);
                            Toast.makeText(getActivity(), "禁止登入", Toast.LENGTH_SHORT).show();
                            PrefsUtils.remove(My_Home_Botton_Fragment.this.getActivity(), "id_key");
                            PrefsUtils.remove(My_Home_Botton_Fragment.this.getActivity(), "Mid");
                        }
                    }
                    break;
                case 48:
                    progressBar.dismiss();
                    Base_Cumulatie_Bank base_Cumulatie_Bank = (Base_Cumulatie_Bank) msg.obj;
                    // Only the first map's countMoney string is read and parsed. For example,
                    // 100.5 opens My_Cumulatie_Bank_Card with the whole record, while 0 or a
                    // negative amount shows the insufficient-balance toast.
                    if (Double.valueOf((String) base_Cumulatie_Bank.getMaps().get(0).get("countMoney")) > 0) {
                        intent = new Intent(getActivity(), My_Cumulatie_Bank_Card.class);
                        intent.putExtra("base_Cumulatie_Bank", base_Cumulatie_Bank);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(My_Home_Botton_Fragment.this.getActivity(), "余额不足，不能提现", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 认证提示弹窗的点击事件
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiaorenzheng:
                    popupWindow.popDismiss();
                    break;
                case R.id.quedingrenzheng:
                    intent = new Intent(getActivity(), My_Setting_ModifyBinding_Activity.class);
                    // Started through the activity, so request code 6 comes back to the activity's
                    // onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, 6);
                    popupWindow.popDismiss();
                    break;
            }
        }
    };

    /**
     * 支付密码提示弹窗的点击事件
     */
    private View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiaorenzheng:
                    popupWindow.popDismiss();
                    break;
                case R.id.quedingrenzheng:
                    intent = new Intent(getActivity(), My_Set_payment_Password.class);
                    intent.putExtra("set_password_text", "设置支付密码");
                    // Request code 7 likewise returns to the activity; the extra passes the label
                    // text to the password screen.
                    getActivity().startActivityForResult(intent, 7);
                    popupWindow.popDismiss();
                    break;

            }
        }
    };

    /**
     * 获得用户信息
     */
    private void getuser_parameter() {
        EncodeRequestParams params = new EncodeRequestParams();
        String user_id = PrefsUtils.get(getActivity(), "id_key", "").toString();
        params.put("user_id", user_id);
        // Sends the app version along with the stored user id.
        params.put("version", AppUtils.getAppVersion(1, getActivity()));
        int[] flag = {38};
        // A request starts only if this spinner is not already showing, so repeated onStart calls
        // while one is pending do not stack requests.
        if (progressBar1 == null || !progressBar1.isShowing()) {
            progressBar1 = new SXSProgressBar(getActivity(), handler, params, 38, flag);
            progressBar1.show();
        }
    }

    /**
     * 是否允许提现
     */
    private void getcumulatie() {
        EncodeRequestParams params = new EncodeRequestParams();
        String user_id = PrefsUtils.get(getActivity(), "id_key", "").toString();
        params.put("user_id", user_id);
        // Code 48 routes the reply to the handler's balance check.
        int[] flag = {48};
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(getActivity(), handler, params, 48, flag);
            progressBar.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
