/*
 * Shows one investment product's details and sends the user on to investing, the contract, the
 * plan page, the investment record, login or identity binding. Intent extras "id", "sign" and
 * "deal_no" seed the screen in initView. onCreate then checks the network and requests the
 * details, and onRestart requests them again each time the page returns. success fills the views
 * and stores dealNo, timeLimit and lockTimeValue, which the click handlers later pass to other
 * pages through jumpTo. The invest button stays unclickable until a details response with a
 * non-zero remaining amount enables it, and a tap then checks login, certification and a server
 * state check in that order.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.ProductData;
import com.lorsadex.httplib.entity.Productdetailsdata;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 *产品详情
 */
public class New_ProductdetailsActivity extends BaseActivity implements View.OnClickListener,HttpCallback {
    /**
     * success fills these views from the details response; earningsView, basisNumView and
     * lockTimeView show the "dqnum" extra only for the inve_dq product kind and are hidden for
     * other kinds.
     */
    private TextView lockTimeView, hiddenView, dailyEarningsView, principalView,
            interestView, basisNumView, investmentTimeView, drawTimeView, endTimeView, arriveTimeView, retaView,
            amountCastView, earningsView;
    private Button investButton;
    /**
     * productSign and productId come from the intent and go to the state check. dealNo, timeLimit
     * and lockTimeValue are replaced by each details response, so navigating before the first
     * response sends the intent deal number, a null term and the lock time "0".
     */
    String productSign, productId, dealNo = "", timeLimit, lockTimeValue = "0";
    TextView tabTitle;
    /**
     * The popup is given this activity as its click listener, so its cancel and confirm buttons
     * arrive in onClick as quxiaorenzheng and quedingrenzheng.
     */
    CertificationPopup authDialog = new CertificationPopup();
    /**
     * Limits the retry for a response without an object to one request; it is set before the retry
     * is sent and cleared once a response carries an object.
     */
    private boolean detailsRetried = false;

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start are both keyed by the class name, so the analytics page session
        // matches across pause and resume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_act_product_deails);
        // Must run before initView, because initView writes to tabTitle, lockTimeView and other
        // fields bound here.
        findViewById();
        initView();
        // 检测网络
        checkNetworkThenLoad();
    }

    @Override
    protected void onRestart() {
        // Fetches the details again on each return to this page, so the remaining amount and the
        // button state are refreshed; no wait dialog is shown on this path.
        super.onRestart();
        // 重新加载产品详情
        loadProductDetails();
    }

    @Override
    protected void findViewById() {
        ImageView imageView = (ImageView) findViewById(R.id.my_return_button);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);

        investButton = (Button) findViewById(R.id.act_product_deails_btn_investment);
        investButton.setOnClickListener(this);

        principalView = (TextView) findViewById(R.id.act_product_deails_principal);
        dailyEarningsView = (TextView) findViewById(R.id.act_product_deails_daily_earnings);

        interestView = (TextView) findViewById(R.id.act_product_deails_tv_interest);
        investmentTimeView = (TextView) findViewById(R.id.act_procudt_deails_tv_investmenttime);
        drawTimeView = (TextView) findViewById(R.id.act_product_deails_tv_anddrawtime);
        endTimeView = (TextView) findViewById(R.id.act_product_deailstv_endtime);
        arriveTimeView = (TextView) findViewById(R.id.act_product_peails_tv_arrivetime);
        lockTimeView = (TextView) findViewById(R.id.act_product_deails_tv_locktime);
        hiddenView = (TextView) findViewById(R.id.act_product_deails_hidden);
        hiddenView.setVisibility(View.INVISIBLE);
        retaView = (TextView) findViewById(R.id.act_product_deails_tv_reta);
        tabTitle = (TextView) findViewById(R.id.my_tab_textview);

        amountCastView = (TextView) findViewById(R.id.act_product_deails_tv_amountcast);
        earningsView = (TextView) findViewById(R.id.act_product_deails_tv_earnings);
        basisNumView = (TextView) findViewById(R.id.act_product_deails_basisnum);

        // These three rows are not stored in fields; onClick tells them apart by view id.
        findViewById(R.id.act_product_deails_img_drotocoldetails).setOnClickListener(this);
        findViewById(R.id.act_product_deails_img_plandetails).setOnClickListener(this);
        findViewById(R.id.act_product_deails_img_investmentrecord).setOnClickListener(this);

        investButton.setClickable(false);//刚进入的时候设为不可点击，数据加载完成后可设置为可点击

    }

    @Override
    protected void initView() {
        productSign = getIntent().getStringExtra("sign");
        productId = getIntent().getStringExtra("id");
        dealNo = getIntent().getStringExtra("deal_no");
        // The title starts as the deal number extra, and the contract and plan pages receive this
        // title text as their heading.
        tabTitle.setText(dealNo);

        // Compares the "sign" extra with the inve_dq string. For that kind the "dqnum" extra fills
        // the earnings and basis views and, when non-empty, a "锁定期" lock-time label. Other kinds
        // hide those three views.
        if (getString(R.string.inve_dq).equals(getIntent().getStringExtra("sign"))) {
            arriveTimeView.setText(getString(R.string.inve_expiration_exit));
            earningsView.setText(getIntent().getStringExtra("dqnum"));
            if (getIntent().getStringExtra("dqnum") != null && !"".equals(getIntent().getStringExtra("dqnum"))) {
                lockTimeView.setText("锁定期" + getIntent().getStringExtra("dqnum"));
            }
            basisNumView.setText(getIntent().getStringExtra("dqnum"));
            dailyEarningsView.setText(getString(R.string.inve_available_income));
        } else {
            lockTimeView.setVisibility(View.INVISIBLE);
            earningsView.setVisibility(View.GONE);
            basisNumView.setVisibility(View.GONE);
            arriveTimeView.setText("收益到账");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                finish();
                break;
            case R.id.act_product_deails_img_drotocoldetails:// 合同
                // The contract page gets the term and lock time from the latest details response.
                jumpTo(2, getIntent().getStringExtra("id"), getIntent().getStringExtra("sign"),
                        dealNo, timeLimit, lockTimeValue, tabTitle.getText().toString());

                break;
            case R.id.act_product_deails_img_plandetails:// 计划书
                jumpTo(3, getIntent().getStringExtra("id"), getIntent().getStringExtra("sign"),
                        "", "", "", tabTitle.getText().toString());

                break;
            case R.id.act_product_deails_img_investmentrecord:// 投资记录
                jumpTo(4, getIntent().getStringExtra("id"), getIntent().getStringExtra("sign"),
                        "", timeLimit, "", "");

                break;
            case R.id.act_product_deails_btn_investment:
                // After the fast-click guard, an empty stored "id" sends the user to login, and an
                // "idcard_true" equal to inve_zero opens the certification popup. The server state
                // check runs only when neither applies.
                if (MoneyFormatter.isFastClick()) {return;}
                // 立即投资
                if ("".equals(PrefsUtils.get(this, "id", ""))) {
                    jumpTo(0, "", "", "", "", "", "");

                } else if (isZeroAmount(PrefsUtils.get(this, "idcard_true", "").toString())) {
                    authDialog.showCertification(this, v,this);
                } else {
                    // 检查产品额度
                    AppHelper.getInstance().postRequest(New_ProductdetailsActivity.this, "", 0, "",
                            new HttpCallback() {
                                @Override
                                public void success(String jsonStr, String dataStr, HttpEntity entity) {
                                    // Empty data ends the callback with no message and leaves the
                                    // button unchanged.
                                    if (dataStr == null || dataStr.equals("")) {
                                        return;
                                    }
                                    try {
                                        JSONObject data = new JSONObject(dataStr);
                                        // "OK" under Key opens the investment page with the
                                        // current dealNo and lockTimeValue. A MSG containing "满"
                                        // or "锁" shows it, marks the product full and sets the
                                        // shown remaining amount to "0元". Any other MSG changes
                                        // nothing, and a missing key throws JSONException, which
                                        // is caught below.
                                        if ("OK".equals(data.getString("Key"))) {
                                            jumpTo(1, getIntent().getStringExtra("id"),
                                                    getIntent().getStringExtra("sign"),
                                                    dealNo, "", lockTimeValue, "");

                                        } else if (data.getString("MSG").contains("满") || data.getString("MSG").contains("锁")) {
                                            ToastUtils.showToast(New_ProductdetailsActivity.this, data.getString("MSG"));
                                            investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
                                            investButton.setText("该产品已经满额,停止投资了");
                                            investButton.setTextColor(Color.rgb(255, 82, 79));
                                            investButton.setClickable(false);

                                            amountCastView.setText("0元");

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String jsonStr, String msgStr, HttpEntity e) {

                                }
                            }, ApiUrls.checkStateUrl, Cjinvest.class,
                            new String[]{"sign", "tid"},
                            new String[]{productSign, productId});

                }
                break;
            //取消认证弹框
            case R.id.quxiaorenzheng:
                if (!MoneyFormatter.isFastClick()) {
                    authDialog.dismissPopup();
                }
                break;
            //去认证
            case R.id.quedingrenzheng:
                if (!MoneyFormatter.isFastClick()) {
                    // Confirming closes the popup before opening the card-binding page.
                    authDialog.dismissPopup();
                    jumpTo(5, getIntent().getStringExtra("id"), getIntent().getStringExtra("sign"), "", timeLimit, "", "");
                }
                break;
        }
    }

    /**
     * 页面跳转
     */

    private void jumpTo(int flag, String id, String sign, String dealNo, String dealTerm, String insureTime, String notices) {
        // The flag selects the target: 0 login, 1 invest, 2 contract, 3 plan web page, 4
        // investment record, 5 binding; any other value does nothing. Parameters are reused per
        // target: insureTime carries the lock time as "riqi" for investing and "time" for the
        // contract, and notices carries the title.
        switch (flag) {
            case 0://去登陆

                AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, HomeLoginActivity.class, 0,
                        new String[]{"sxsmian"}, new Object[]{"sxsmian"});
                break;
            case 1: //立即投资(FROM产品详情)
                // An inve_hq sign opens InvestmentActivity, and any other sign opens
                // InvestregularlyActivity with the same extras.
                if (getString(R.string.inve_hq).equals(sign)) {
                    AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, InvestmentActivity.class, 0,
                            new String[]{"deal_no", "id", "sign", "riqi"},
                            new Object[]{dealNo, id, sign, insureTime});
                } else {
                    AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, InvestregularlyActivity.class, 0,
                            new String[]{"deal_no", "id", "sign", "riqi"},
                            new Object[]{dealNo, id, sign, insureTime});
                }
                break;
            case 2:// 合同
                AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, ProtocolversionActivity.class, 0,
                        new String[]{"id", "sign", "type", "time_limit", "title", "time"},
                        new Object[]{id, sign, "xieyi", dealTerm, notices, insureTime});
                break;
            case 3://计划书
                // The URL is deal04Url plus the stored "Mid", then "/sign/", sign, "/pid/" and id;
                // with Mid "7", sign "s" and id "3" the suffix is "7/sign/s/pid/3".
                String url = ApiUrls.deal04Url + PrefsUtils.get(this, "Mid", "")
                        + "/sign/" + sign + "/pid/" + id;
                AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, WebViewTransportActivity.class, 0,
                        new String[]{"notice", "announcement"},
                        new Object[]{url, notices});
                break;
            case 4: // 投资记录
                AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, InvestmentlistActivity.class, 0,
                        new String[]{"id", "sign", "deal_term"},
                        new Object[]{id, sign, dealTerm});
                break;
            case 5: // 跳转认证绑卡界面
                AppHelper.getInstance().startPage(New_ProductdetailsActivity.this, MySettingModifyBindingActivity.class, 0, null, new Object[]{""});
                break;
        }
    }

    /**
     * 是否0元
     */
    private boolean isZeroAmount(String pNum) {
        // Compared against the inve_zero string resource; a null argument gives false, not an
        // exception.
        return getString(R.string.inve_zero).equals(pNum);
    }

    private void checkNetworkThenLoad() {
        // With a network, the wait dialog opens before the request and is closed by success or
        // onFailure. Without one, a toast shows and the page finishes, so it is never shown
        // unloaded.
        if (NetworkUtils.isNetworkAvailable(this)) { // 网络已连接
            loadDataWait();
            // 加载网络数据
            loadProductDetails();
        } else {
            // 无网络：提示并关闭页面
            ToastUtils.showToast(this, getString(R.string.inve_new));
            finish();
        }
    }

    /**
     * 获取产品详情数据
     */
    private void loadProductDetails() {
        // Sends the same "id" and "sign" extras that initView stores; the response comes back to
        // this activity's success or onFailure.
        AppHelper.getInstance().postRequest(this, "", 0, "", this, ApiUrls.deal01Url,
                Productdetailsdata.class,
                new String[]{"id", "sign"},
                new String[]{getIntent().getStringExtra("id"), getIntent().getStringExtra("sign")});
    }

    @Override
    public void success(String jsonStr, String dataStr, HttpEntity entity) {
        // The body runs only when baseSuccess returns false. The wait dialog is closed at its end,
        // including after a retry has been sent, but not when baseSuccess returns true.
        if (!baseSuccess(entity, true)) {
            // A response with no object sends the same details request again, once.
            if (entity.getObject() == null) {
                if (!detailsRetried) {
                    detailsRetried = true;
                    loadProductDetails();
                }
            } else {
                detailsRetried = false;
                Productdetailsdata pdData = (Productdetailsdata) entity.getObject();
                List<ProductData> pdList = pdData.getData();
                // Only the first entry is used. An empty list returns before the button is
                // touched, and before waitDismiss, so the invest button stays unclickable.
                ProductData pData = pdList.isEmpty() ? null : pdList.get(0);
                if (pData == null) {
                    return;
                }
                principalView.setText(pData.getBenchmark() + getString(R.string.inve_sign));//投资基数+元

                // Kept for the invest and contract pages, which receive it as "riqi" and "time".
                lockTimeValue = pData.getLock_time();

                // A zero add-on rate hides the line. Otherwise it reads "(" + inve_has_inve +
                // value + inve_sign + ")".
                if (ConvertUtils.parseDouble(pData.getAddbenchmark().toString()) == 0) {
                    interestView.setVisibility(View.GONE);
                } else {
                    interestView.setVisibility(View.VISIBLE);
                    String str = getString(R.string.inve_left_bracket) + getString(R.string.inve_has_inve) + pData.getAddbenchmark() + getString(R.string.inve_sign) + getString(R.string.inve_right_bracket);
                    interestView.setText(str);
                }

                // An is_new value equal to inve_zero hides the badge; any other value shows it.
                if(isZeroAmount(pData.getIs_new())){
                    findViewById(R.id.act_product_deails_img_isnew).setVisibility(View.INVISIBLE);
                }else{
                    findViewById(R.id.act_product_deails_img_isnew).setVisibility(View.VISIBLE);
                }

                // Later investing and contract navigation use the server deal number, while the
                // title keeps the intent value.
                dealNo = pData.getDeal_no();
                // Only strings that contain '-' are rewritten, with every '-' becoming '.', so
                // "a-b-c" shows as "a.b.c". Otherwise the view keeps its earlier text, and the
                // same rule holds for the two time fields below.
                if (!Validator.isEmpty(pData.getTimeC()) && pData.getTimeC().contains("-")) {
                    String timeC = pData.getTimeC().replace("-", ".");
                    investmentTimeView.setText(timeC);
                }

                if (!Validator.isEmpty(pData.getTimeO()) && pData.getTimeO().contains("-")) {
                    String timeO = pData.getTimeO().replace("-", ".");
                    drawTimeView.setText(timeO);
                }

                if (!Validator.isEmpty(pData.getTimeE()) && pData.getTimeE().contains("-")) {
                    String timeE = pData.getTimeE().replace("-", ".");
                    endTimeView.setText(timeE);
                }

                retaView.setText(pData.getReta());
                // The remaining amount is formatted and then given the inve_element unit.
                amountCastView.setText(MoneyFormatter.format(pData.getLoad_money()) + getString(R.string.inve_element));

                // A remaining amount equal to inve_zero shows the full state and disables the
                // button. Any other value restores the red style, the white text and clicking, so
                // a later refresh can re-enable the button.
                if (isZeroAmount(pData.getLoad_money())) {
                    investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
                    investButton.setText("该产品已经满额,停止投资了");
                    investButton.setTextColor(Color.rgb(255, 82, 79));
                    investButton.setClickable(false);
                } else {
                    investButton.setBackgroundResource(R.drawable.investment_button_red_selector);
                    investButton.setText(getString(R.string.inve_immediate_investment));
                    investButton.setClickable(true);
                    investButton.setTextColor(Color.rgb(255, 255, 255));
                }
                // Saved for the contract, investment record and binding navigation.
                timeLimit = pData.getTime_limit();
            }
            // 关闭进度框
            waitDismiss();
        }
    }

    @Override
    public void onFailure(String jsonStr, String msgStr, HttpEntity entity) {
        // Shows the server message and closes the wait dialog; no retry is made on this path.
        ToastUtils.showToast(this, msgStr);
        // 关闭进度框
        waitDismiss();
    }
}
