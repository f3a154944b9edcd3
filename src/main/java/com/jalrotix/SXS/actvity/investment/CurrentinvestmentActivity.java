/*
 * Shows the current product's benchmark rate, bonus rate, minimum amount, per-unit amount and
 * load_money amount, and lets the user open its details or start an investment. loadProduct posts
 * to a URL built from the stored "Mid". Through success, it copies the first product in the
 * response into the views and into productId, productSign and dealNo. Those three fields are what
 * the detail and invest intents carry, so until a response arrives they are sent as empty strings.
 * The invest button starts disabled in findViewById and success turns it on only when load_money
 * is not "0"; the invest path then checks login and identity verification before opening the
 * investment form.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.CurrentProduct;
import com.lorsadex.httplib.entity.CurrentProductData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.List;

public class CurrentinvestmentActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private TextView benchmarkView;
    private TextView addBenchmarkView;
    private TextView loadMoneyView;
    private TextView minMoneyView;
    private TextView perMoneyView;
    private TextView withdrawalsView;
    private Button investButton;
    private LinearLayout currentLayout;
    private ImageView lockTimeImage;
    private ImageView newImage;
    private ImageView returnButton;

    /**
     * Filled by success from the first product and sent as "id", "sign" and "deal_no" to the
     * detail and investment screens.
     */
    private String productId = "";
    private String productSign = "";
    private String dealNo = "";

    /**
     * Created in initView and shown by the invest path when identity verification is still
     * pending.
     */
    private CertificationPopup verifyDialog = null;

    private void loadProduct() {
        // The stored "Mid" value is appended straight to the endpoint path.
        String midd = ApiUrls.deal03Url + PrefsUtils.get(this, "Mid", "");
        HttpEntity hqdata = HttpEntity.getPostEntity(midd);
        // Setting the type lets success cast data.getObject() to CurrentProduct.
        hqdata.setType(CurrentProduct.class);
        MidRequest task1 = new MidRequest(this, hqdata, this);
        // The tag is the task name that success matches on.
        task1.setTag("procudeHomeHqTaskName").start();
    }

    @Override
    protected void findViewById() {
        this.benchmarkView = (TextView) this.findViewById(R.id.frg_current_product_tv_benchmark);
        this.addBenchmarkView = (TextView) this.findViewById(R.id.frg_current_product_tv_addbenchmark);
        this.minMoneyView = (TextView) this.findViewById(R.id.frg_current_product_tv_min_money);
        this.loadMoneyView = (TextView) this.findViewById(R.id.frg_current_product_tv_load_money);
        this.investButton = (Button) this.findViewById(R.id.frg_current_product_btn_investment);
        this.withdrawalsView = (TextView) this.findViewById(R.id.frg_current_product_tv_withdrawals);
        this.lockTimeImage = (ImageView) this.findViewById(R.id.frg_current_product_img_lock_time);
        this.newImage = (ImageView) this.findViewById(R.id.frg_current_product_img_is_new);
        this.perMoneyView = (TextView) this.findViewById(R.id.frg_current_product_tv_per_money);
        this.currentLayout = (LinearLayout) this.findViewById(R.id.act_current_layout);
        this.currentLayout.setOnClickListener(this);
        investButton.setOnClickListener(this);

        // 返回按钮
        this.returnButton = (ImageView) this.findViewById(R.id.my_return_button);
        this.returnButton.setOnClickListener(this);
        TextView my_textview = (TextView) this.findViewById(R.id.my_tab_textview);
        this.findViewById(R.id.linearLayout_current_product).setOnClickListener(this);
        my_textview.setText("示例活期");
        // The button starts in the disabled look with clicks off; success switches it to the red,
        // clickable style when the product still has quota.
        investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
        investButton.setTextColor(Color.rgb(255, 82, 79));
        investButton.setClickable(false);

    }

    @Override
    protected void initView() {
        // The popup must exist before any invest click, since the verification branch calls it.
        verifyDialog = new CertificationPopup();
       loadProduct();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_return_button:
                this.finish();
                break;

            case R.id.linearLayout_current_product:
            // Both the product card and the outer layout open the details screen with the
            // currently stored ids.
            case R.id.act_current_layout:
            	 intent.setClass(CurrentinvestmentActivity.this, New_ProductdetailsActivity.class);
                 intent.putExtra("id", productId);
                 intent.putExtra("sign", productSign);
                 intent.putExtra("deal_no", dealNo);
                 startActivity(intent);
                break;
            case R.id.frg_current_product_btn_investment:
                intent = new Intent();
                // Requests the product again on each invest click, so the views and stored ids are
                // refreshed when the answer arrives.
                loadProduct();

                    // Goes on only when the button's links-clickable flag is set.
                    if(investButton.getLinksClickable()) {
                        // An empty stored "id" means no user is logged in; the login screen gets
                        // extra "sxsmian" set to "sxsmian".
                        if ("".equals(PrefsUtils.get(CurrentinvestmentActivity.this, "id", ""))) {
                            intent.setClass(CurrentinvestmentActivity.this, HomeLoginActivity.class);
                            intent.putExtra("sxsmian", "sxsmian");
                            startActivity(intent);
                        } else {
                            // A stored "idcard_true" equal to "0" shows the certification popup
                            // instead of the form.
                            if ("0".equals(PrefsUtils.get(this, "idcard_true", ""))) {
                                verifyDialog.showCertification(this, view, verifyClickListener);
                            } else {
                                    // Opens the investment form with the stored product ids and
                                    // "riqi" set to "0".
                                    intent.setClass(this, InvestmentActivity.class);
                                    intent.putExtra("deal_no", dealNo);
                                    intent.putExtra("id", productId);
                                    intent.putExtra("sign", productSign);
                                    intent.putExtra("riqi", "0");
                                    startActivity(intent);
                            }
                        }
                    }
                break;
        }
    }

    /**
     * Dialog 监听事件
     */
    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
        // Handles the two buttons of the certification popup, told apart by view id.
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.quxiaorenzheng://取消认证
                    // Cancel only closes the popup.
                    verifyDialog.dismissPopup();
                    break;
                case R.id.quedingrenzheng://确认认证
                    intent = new Intent();
                    // Confirm opens the binding settings screen and then closes the popup.
                    intent.setClass(CurrentinvestmentActivity.this, MySettingModifyBindingActivity.class);
                    startActivity(intent);
                    verifyDialog.dismissPopup();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_current_product1);
        findViewById();
        initView();
    }

    @Override
    public void success(String taskName, String message, HttpEntity data) {
        // Only a false baseSuccess result lets the product data be applied.
        if (!baseSuccess(data, true)) {
            if (taskName.equals("procudeHomeHqTaskName")) {
                if (data.getObject() != null) {
                    CurrentProduct product = (CurrentProduct) data.getObject();
                    List<CurrentProductData> beans = product.getData();
                    // Only the first product of the list is used.
                    CurrentProductData single = beans.get(0);
                    this.benchmarkView.setText(single.getBenchmark() + "%");
                    // The bonus line shows the server value, e.g. "(已加息0.5%)", and is hidden
                    // entirely when that value is exactly "0".
                    this.addBenchmarkView.setText("(已加息" + single.getAddbenchmark() + "%)");
                    if (single.getAddbenchmark().equals("0")) {
                        addBenchmarkView.setVisibility(View.GONE);
                    }
                    // The new-product badge is hidden when is_new is "0"; otherwise it stays as
                    // the layout defines it.
                    if (single.getIs_new().equals("0")){
                        newImage.setVisibility(View.GONE);
                    }
                    this.minMoneyView.setText(single.getMin_money() + "元");
                    this.perMoneyView.setText(single.getTool_money() + "元");
                    // A load_money of exactly "0" marks the product as full: the button shows the
                    // sold-out text and stops taking clicks. Any other string enables it in red.
                    if (single.getLoad_money().equals("0")) {
                        investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
                        investButton.setText("本产品已经满额，停止投资了");
                        investButton.setTextColor(Color.rgb(255, 82, 79));
                        investButton.setClickable(false);
                    } else {
                        investButton.setBackgroundResource(R.drawable.investment_button_red_selector);
                        investButton.setText("立即投资");
                        investButton.setTextColor(Color.rgb(255, 255, 255));
                        investButton.setClickable(true);
                    }
                    // These values replace the empty defaults and are read by the next detail or
                    // invest click.
                    productId = single.getId();
                    productSign = single.getSign();
                    dealNo = single.getDeal_no();
                    // The same load_money string is shown formatted as money with a 元 suffix.
                    this.loadMoneyView.setText(MoneyFormatter.formatMoney(single.getLoad_money()) + "元");

                }
            }
          
        }
    }

    @Override
    public void onFailure(String taskName, String errorMsg, HttpEntity data) {
        // Failures only show the error text; the views and stored ids keep their previous values.
        ToastUtils.showToast(this, errorMsg);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
