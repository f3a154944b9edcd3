/*
 * Shows one investment product's details, identified by the ID, SIGN and DEAL_NO intent extras,
 * and routes the user to the login, investment, agreement, plan, record or identity-binding pages.
 * onCreate must run findViewById, then initView, then loadData. loadDetail posts a request with
 * this activity as callback, so success fills the views and saves dealNo, lockTime and timeLimit,
 * which openPage later forwards. The invest button checks login, then identity status, then a
 * server state check before opening the investment page. onRestart reloads the details.
 */
package com.jalrotix.SXS.actvity.investment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.ProductData;
import com.lorsadex.httplib.entity.Productdetailsdata;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.Constants;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductdetailsActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {

	/**
	 * Header view; initView sets it to the intent's DEAL_NO, and its text is passed as the title
	 * to the agreement and plan pages.
	 */
	TextView title;
	/**
	 * Null until a detail reply sets it; then forwarded to the agreement, record and binding
	 * pages.
	 */
	String timeLimit;
	/**
	 * Read from the intent in initView and sent as "tid" in the state check.
	 */
	String productId;
	String sign;

	@Override
	protected void findViewById() {
		
		// Binds views only; it needs setContentView first, and it must run before initView, which
		// writes to these views.
		ImageView backButton = (ImageView)this.findViewById(R.id.my_return_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		investButton = (Button) findViewById(R.id.act_product_deails_btn_investment);
		investButton.setOnClickListener(this);
		principalView = (TextView) findViewById(R.id.act_product_deails_principal);
		dailyEarningsView = (TextView) findViewById(R.id.act_product_deails_daily_earnings);
		interestView = (TextView) findViewById(R.id.act_product_deails_tv_interest);
		investTimeView = (TextView) findViewById(R.id.act_procudt_deails_tv_investmenttime);// 装入日期
		drawTimeView = (TextView) findViewById(R.id.act_product_deails_tv_anddrawtime);// 开放支取日期
		endTimeView = (TextView) findViewById(R.id.act_product_deailstv_endtime);
		arriveTimeView = (TextView) findViewById(R.id.act_product_peails_tv_arrivetime);
		lockTimeView = (TextView) findViewById(R.id.act_product_deails_tv_locktime);
		rateView = (TextView) findViewById(R.id.act_product_deails_tv_reta);
		title = (TextView) this.findViewById(R.id.my_tab_textview);
		amountView = (TextView) this.findViewById(R.id.act_product_deails_tv_amountcast);
		earningsView = (TextView) findViewById(R.id.act_product_deails_tv_earnings);
		basisNumView = (TextView) findViewById(R.id.act_product_deails_basisnum);

		findViewById(R.id.act_product_deails_img_drotocoldetails)
				.setOnClickListener(this);
		findViewById(R.id.act_product_deails_img_plandetails)
				.setOnClickListener(this);
		findViewById(R.id.act_product_deails_img_investmentrecord)
				.setOnClickListener(this);
		
		// The button starts grey and unclickable, so it cannot be used until a detail reply with
		// nonzero load money enables it.
		investButton.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
		investButton.setClickable(false);
		
	}

	@Override
	protected void initView() {
		sign = this.getIntent().getStringExtra(Constants.getInstance().SIGN);
		productId = this.getIntent().getStringExtra(Constants.getInstance().ID);
		dealNo = this.getIntent().getStringExtra(Constants.getInstance().DEAL_NO);
		title.setText(dealNo);
		
		// Only the SIGN that equals inve_dq gets the fixed-term texts; any other SIGN hides the
		// earnings and basis views.
		if(getString(R.string.inve_dq).equals(this.getIntent().getStringExtra(Constants.getInstance().SIGN))){
			arriveTimeView.setText(getString(R.string.inve_expiration_exit));
			earningsView.setText(
					this.getIntent().getStringExtra(Constants.getInstance().DQNUM));
			
			// The lock line is built only when DQNUM is non-null and non-empty; otherwise
			// lockTimeView keeps its layout text.
			if(null != this.getIntent().getStringExtra(Constants.getInstance().DQNUM) && !"".equals(this.getIntent().getStringExtra(Constants.getInstance().DQNUM))){
				String lockTag = "- -"+getString(R.string.inve_lockout)+this.getIntent().getStringExtra(Constants.getInstance().DQNUM)+"- -";
				SpannableString ss = new SpannableString(lockTag);
				// Grey runs from index 2 to length-2. For DQNUM "30" and a one-character label,
				// lockTag has 9 characters and the grey covers indices 2 to 6, from the inner
				// leading dash to the first trailing dash.
				ss.setSpan(new ForegroundColorSpan(Color.rgb(136,136,136)), 2, lockTag.length()-2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		        ss.setSpan(new TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        lockTimeView.setText(ss);
			}
			
			basisNumView.setText(
					this.getIntent().getStringExtra(Constants.getInstance().DQNUM));
			dailyEarningsView.setText(getString(R.string.inve_available_income));
		}else{
			earningsView.setVisibility(View.GONE);
			basisNumView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Also handles the certification popup's cancel and confirm buttons, because
		// showCertification is given this activity as listener.
		switch (view.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.act_product_deails_img_drotocoldetails:
			// lockTime is still "0" if no detail reply has arrived yet.
			openPage(2, getIntent().getStringExtra(Constants.getInstance().ID),
					getIntent().getStringExtra(Constants.getInstance().SIGN), dealNo,
					timeLimit, lockTime,title.getText().toString());
			break;
		case R.id.act_product_deails_img_plandetails:// 查看计划详情
			openPage(3, getIntent().getStringExtra(Constants.getInstance().ID), getIntent()
					.getStringExtra(Constants.getInstance().SIGN), "", "", "",title.getText().toString());
			break;
		case R.id.act_product_deails_img_investmentrecord:// 投资记录
			openPage(4, getIntent().getStringExtra(Constants.getInstance().ID), getIntent()
					.getStringExtra(Constants.getInstance().SIGN), "", timeLimit, "","");
			break;
		case R.id.act_product_deails_btn_investment:
			// An empty stored ID means no login, so the user goes to the login page.
			if ("".equals(PrefsUtils.get(ProductdetailsActivity.this, Constants.getInstance().ID, ""))) {
				openPage(0, "", "", "", "", "","");
			} else {// 是否有实名制需求
				// Only an IDCARD_TRUE value equal to inve_zero opens the popup; any other stored
				// value goes on to the state check.
				if (isZero(PrefsUtils.get(ProductdetailsActivity.this, Constants.getInstance().IDCARD_TRUE, "").toString())) {
					authDialog.showCertification(this, view, this);
				} else {
					AppHelper.getInstance().postRequest(this, "", 0, "",  new HttpCallback() {

						// A failed state check shows nothing and leaves the button unchanged.
						@Override
						public void onFailure(String code, String message,
								HttpEntity entity) {
						}

						@Override
						public void success(String code, String message,
								HttpEntity entity) {
							if (message != null && !message.equals("")) {
								JSONObject json;
								try {
									json = new JSONObject(message);
									// Key "OK" opens the investment page. Otherwise, if MSG
									// contains 满 or 锁, the button is disabled and the amount shows
									// 0. Any other message does nothing, and a missing key ends in
									// the JSONException catch.
									if ("OK".equals(json.getString("Key"))) {
										openPage(1, ProductdetailsActivity.this
												.getIntent().getStringExtra(
														Constants.getInstance().ID),
												ProductdetailsActivity.this
														.getIntent()
														.getStringExtra(
																Constants.getInstance().SIGN),
												dealNo, "", lockTime,"");
									} else if(json.getString("MSG").contains("满") || json.getString("MSG").contains("锁")){//如果产品已被抢光
										ToastUtils.showToast(ProductdetailsActivity.this, json.getString("MSG"));
										investButton
												.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
										investButton.setText(getString(R.string.inve_stop_investment));
										investButton.setClickable(false);

										amountView.setText("0元");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, ApiUrls.checkStateUrl, Cjinvest.class, new String[]{"sign","tid"}, new String[]{sign,productId});
				}
			}
			break;
		case R.id.quxiaorenzheng:
			authDialog.dismissPopup();
			// 取消
			break;
		case R.id.quedingrenzheng:
			authDialog.dismissPopup();
			// Confirming the popup opens the identity-binding page (type 5).
			openPage(5, this.getIntent().getStringExtra(Constants.getInstance().ID), this
					.getIntent().getStringExtra(Constants.getInstance().SIGN), "", timeLimit,
					"","");
			break;
		default:
			break;
		}
	}

	/**
	 * 页面跳转
	 */
	private void openPage(int type, String id, String sign, String dealNo,
			String timeLimit, String time, String title) {
		// Type codes: 0 login, 1 investment, 2 agreement, 3 plan web page, 4 investment records, 5
		// identity binding.
		switch (type) {
		case 0:
			AppHelper.getInstance().startPage(this, HomeLoginActivity.class, 0,
					new String[] { Constants.getInstance().LOGIN }, Constants.getInstance().LOGIN);
			break;
		case 1:
			// SIGN equal to inve_hq opens InvestmentActivity, and any other SIGN opens
			// InvestregularlyActivity. Both get the same four extras, with time under DATE.
			if (getString(R.string.inve_hq).equals(sign)) {
				AppHelper.getInstance().startPage(this, InvestmentActivity.class, 0,
						new String[] { Constants.getInstance().DEAL_NO, Constants.getInstance().ID,
								Constants.getInstance().SIGN,Constants.getInstance().DATE}, dealNo, id, sign,time);
			} else {
				AppHelper.getInstance().startPage(this, InvestregularlyActivity.class, 0,
						new String[] { Constants.getInstance().DEAL_NO, Constants.getInstance().ID,
								Constants.getInstance().SIGN,Constants.getInstance().DATE}, dealNo, id, sign,time);
			}
			break;
		case 2:
			// Passes "xieyi" under "type", and lockTime under TIME.
			AppHelper.getInstance().startPage(this, ProtocolversionActivity.class, 0,
					new String[] { Constants.getInstance().ID, Constants.getInstance().SIGN, "type",Constants.getInstance().TIME_LIMIT,
							Constants.getInstance().TITLE,Constants.getInstance().TIME }, id, sign,
					"xieyi", timeLimit,title,time);
			break;
		case 3:
			// For example, MID "12", sign "s" and id "5" give deal04Url + "12/sign/s/pid/5".
			String url = ApiUrls.deal04Url
					+ PrefsUtils.get(this, Constants.getInstance().MID,"")
					+ "/sign/" + sign + "/pid/" + id;
			
			// The web page gets the URL under "notice" and the title under "announcement".
			AppHelper.getInstance().startPage(this, WebViewTransportActivity.class, 0, new String[]{"notice","announcement"}, url,title);
			break;
		case 4:
			AppHelper.getInstance().startPage(
					this,
					InvestmentlistActivity.class,
					0,
					new String[] { Constants.getInstance().ID, Constants.getInstance().SIGN,
							Constants.getInstance().DEAL_TERM }, id, sign, timeLimit);
			break;
		case 5:
			// Opened with no extra keys.
			AppHelper.getInstance().startPage(this, MySettingModifyBindingActivity.class, 0,
					null, "");
			// 实名制
			break;
		default:
			break;
		}
	}

	// 刷新界面
	private void loadData() {
		// With no network the page shows a toast and closes; otherwise the wait dialog is shown
		// before the request, and success or onFailure dismisses it.
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastUtils.showToast(this, getString(R.string.inve_new));
			this.finish();
		}else{
			loadDataWait();
			loadDetail();
		}
	}

	/**
	 * 加载详情任务
	 */
	private void loadDetail() {
		// Called from loadData, onRestart and the single retry in success. It always sends the
		// intent's ID and SIGN.
		AppHelper.getInstance().postRequest(this,"",0, "",  this, ApiUrls.deal01Url, Productdetailsdata.class,
				new String[] { Constants.getInstance().ID, Constants.getInstance().SIGN }, getIntent()
						.getStringExtra(Constants.getInstance().ID),
				getIntent().getStringExtra(Constants.getInstance().SIGN));
	}

	@Override
	public void success(String code, String message, HttpEntity dataList) {
		// When baseSuccess returns true, the rest is skipped, including waitDismiss.
		if(super.baseSuccess(dataList, true)){
			return;
		}
		// A reply with no object requests the details again, once; this reply still dismisses the
		// wait dialog.
		if (null == dataList.getObject()) {
			if (!detailRetried) {
				detailRetried = true;
				loadDetail();
			}
		} else {
			// Clearing the flag lets a later empty reply retry once more.
			detailRetried = false;
			Productdetailsdata data = (Productdetailsdata) dataList.getObject();
			// Only the first entry is used. An empty list returns at the next check, before
			// waitDismiss.
			ProductData detail = data.getData().isEmpty() ? null : data.getData().get(0);
			if (null == detail) {
				return;
			}
			principalView.setText(detail.getBenchmark() + getString(R.string.inve_sign));
			lockTime = detail.getLock_time();
			// An addbenchmark that parses to 0 hides the extra-interest view; for example, "1.5"
			// shows it in brackets with the percent sign string.
			double addBenchMark = ConvertUtils.parseDouble(detail.getAddbenchmark().toString());
			if (0 == (addBenchMark)) {
				interestView.setVisibility(View.GONE);
			} else {
				interestView.setVisibility(View.VISIBLE);
				interestView.setText(getString(R.string.inve_left_bracket)+getString(R.string.inve_has_inve)+ detail.getAddbenchmark()
						+ getString(R.string.inve_sign) + getString(R.string.inve_right_bracket));
			}

			// INVISIBLE hides the new badge but keeps its layout space.
			if (isZero(detail.getIs_new())) {// 是否不是最新标
				findViewById(R.id.act_product_deails_img_isnew).setVisibility(
						View.INVISIBLE);
			} else {
				findViewById(R.id.act_product_deails_img_isnew).setVisibility(
						View.VISIBLE);
			}
			// Overwrites the intent's DEAL_NO for later investment pages, while the title keeps
			// the intent value.
			dealNo = detail.getDeal_no();
			investTimeView.setText(detail.getTimeC());
			drawTimeView.setText(detail.getTimeO());
			endTimeView.setText(detail.getTimeE());
			rateView.setText(detail.getReta() + getString(R.string.inve_element));
			amountView.setText(MoneyFormatter.formatAmount(detail.getLoad_money()) + getString(R.string.inve_element));

			// Compares the raw string, so only load money text exactly equal to inve_zero disables
			// the button.
			if (isZero(detail.getLoad_money())) {
				investButton
						.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
				investButton.setText(getString(R.string.inve_stop_investment));
				investButton.setClickable(false);
			} else {
				investButton
						.setBackgroundResource(R.drawable.bg_button_red_selector);
				investButton.setText(getString(R.string.inve_immediate_investment));
				investButton.setClickable(true);
			}
			timeLimit = detail.getTime_limit();
		}
		waitDismiss();
	}

	/**
	 * 是否为零
	 */
	private boolean isZero(String s) {
		// Exact match with the inve_zero resource; null gives false.
		return getString(R.string.inve_zero).equals(s);
	}

	private TextView lockTimeView;
	private TextView dailyEarningsView;
	private TextView principalView;
	private TextView interestView;
	/**
	 * Set after one retry on an empty reply, which keeps empty replies from looping.
	 */
	private boolean detailRetried = false;
	private TextView basisNumView;
	private TextView investTimeView;
	private TextView drawTimeView;
	private TextView endTimeView;
	private TextView arriveTimeView;
	private TextView rateView;
	private TextView amountView;
	private TextView earningsView;
	private Button investButton;
	String dealNo = "";
	/**
	 * Stays "0" until a detail reply supplies lock_time.
	 */
	String lockTime = "0";

	/**
	 * Shared popup; its buttons call back into onClick.
	 */
	CertificationPopup authDialog = new CertificationPopup();

	@Override
	public void onFailure(String code, String message, HttpEntity entity) {
		// Shows the server message and dismisses the wait dialog.
		ToastUtils.showToast(this, message);
		waitDismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_deails2);
		findViewById();
		initView();
		loadData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return without loadData's network check or its wait dialog.
		loadDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPause.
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
