/*
 * Shows the user's total assets and their breakdown into current, regular, available and frozen
 * amounts. The headline total comes from the "totalAssets" intent extra. The breakdown is fetched
 * from the server; findViewById, not initView, starts that request after binding the views. The
 * response arrives in success, which fills the four fields and dismisses the wait indicator that
 * loadTotalAssets shows. onFailure dismisses it too.
 */
package com.jalrotix.SXS.actvity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.MoneyFormatter;

import java.util.List;

import org.json.JSONObject;

public class TotalAssetsActivity extends BaseActivity implements HttpCallback {

	private TextView moneyText;

	private TextView currentText;

	private TextView regularText;
	
	private TextView availableText;

	private TextView freezeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_total_assets);
		initHeadView(R.string.total_assets);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		moneyText = (TextView) findViewById(R.id.act_yesterday_gains_tvMoney);
		// Shown as passed by the caller; the server response does not update this field.
		moneyText.setText(getIntent().getStringExtra("totalAssets"));

		TextView tvName = (TextView) findViewById(R.id.layout_yesterday_gains_tvName);
		tvName.setText(R.string.total_assets_money);

		currentText = (TextView) findViewById(R.id.act_total_assets_tvCurrent);
		regularText = (TextView) findViewById(R.id.act_total_assets_tvRegular);
		availableText = (TextView) findViewById(R.id.act_total_assets_tvAmountAvailable);
		freezeText = (TextView) findViewById(R.id.act_total_assets_tvFreezeAmount);
		
		View videwback = findViewById(R.id.viewback);
		videwback.setVisibility(View.GONE);
		TextView head = (TextView) findViewById(R.id.my_tab_textview);
		head.setTextColor(Color.rgb(255, 255, 255));
		ImageView returnButton;
		returnButton = (ImageView) findViewById(R.id.my_return_button);
		returnButton.setImageResource(R.drawable.back_red);
		// Sets the status bar color; the asset request is sent after this, once the four breakdown
		// views are bound.
		stateBarTint("#ff524f", false);
		// 加载资产详情
		loadTotalAssets();

	}

	/**
	 * Empty because all view setup and the initial load happen in findViewById.
	 */
	@Override
	protected void initView() {
	}

	
	/**
	 * 加载资产详情
	 */
	private void loadTotalAssets() {
		// Every path out of the request, success or onFailure, calls waitDismiss to close this
		// indicator.
		loadDataWait();
		HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.user20AltUrl
				+ PrefsUtils.get(this, "Mid", ""));
		// Posts the stored user id to user20AltUrl with the stored "Mid" appended.
		entity.postParams("user_id", PrefsUtils.get(this, "id", "") + "");
		entity.setInterfaceLevel(10, true);
		entity.build(TotalAssetsActivity.this, this, "taskTotalAssets");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void success(String key, String value, HttpEntity httpEntity) {
		waitDismiss();
		// Only the first returned object is read. Its hqmoney, dqmoney, mymoney and lockmoney fill
		// the current, regular, available and frozen fields, each passed through
		// MoneyFormatter.formatMoney.
		List<JSONObject> jsonObjects = (List<JSONObject>) getJSONObjects(
				httpEntity, true);
		currentText.setText(MoneyFormatter.formatMoney(jsonObjects.get(0).optString("hqmoney")));
		regularText.setText(MoneyFormatter.formatMoney(jsonObjects.get(0).optString("dqmoney")));
		availableText.setText(MoneyFormatter.formatMoney(jsonObjects.get(0).optString("mymoney")));
		freezeText.setText(MoneyFormatter.formatMoney(jsonObjects.get(0).optString("lockmoney")));
	}

	@Override
	public void onFailure(String key, String value, HttpEntity httpEntity) {
		waitDismiss();
		// Shows the failure message from the request as a toast; the breakdown fields keep
		// whatever the layout set.
		ToastUtils.showToast(this, value);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

}
