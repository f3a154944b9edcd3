/*
 * Shows one fixed-term investment's details and a three-stage timeline: invested, interest started
 * and exited. initView takes dq_id and state from the launching intent and the user id from prefs,
 * and loadInvestDetail then posts them. success fills the fields from the first record and
 * highlights the interest stage when state is "1". It also animates the progress bar to the
 * record's completion ratio and highlights the exit stage at 100 or more. Clicks open either the
 * project page for the same dq_id or the agreement in a web view.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Investdetaildate;
import com.lorsadex.httplib.entity.bean.ExitInvestData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.InvestmentProject;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvestdetailsActivity extends BaseActivity implements View.OnClickListener,HttpCallback{
	private TextView investMoneyView;
	private TextView makeMoneyView;
	private TextView dqNumberView;
	private TextView rateView;
	private TextView holdDateView;
	private TextView dealTermView;
	private TextView investDateView;
	private TextView bearingDateView;
	private TextView overDateView;
	private TextView successTimeView;
	private TextView holdTimeView;
	private TextView exitMoneyView;

	private ImageView progressBgImage;
	private ProgressBar progressBar;
	private ImageView statusImage;
	private ImageView exitStatusImage;
	private ImageView exitBar;

	private String dqId;
	private String userId;
	/**
	 * Current step of the progress animation; the background thread in animateProgress advances
	 * it.
	 */
	private int abc = 0;
	/**
	 * The "state" extra from the launching intent; "1" turns on the interest-started highlight in
	 * success.
	 */
	private String state="";
	/**
	 * 	动态设置ProgressBar的长度
	 */
	private void animateProgress(final ProgressBar bar,final int progress){
				Runnable runnable=new Runnable(){
								@Override
								public void run() {
									// Steps the bar one unit every 50 ms from the counter up to
									// and including the target; starting from 0, a target of 38
									// takes 39 steps, roughly two seconds.
									while (abc <= progress) {
										bar.setProgress(abc);
										try {
											Thread.sleep(50);//暂停50毫秒
										} catch (InterruptedException e){
											e.printStackTrace();
										}
										abc++;
									}
								}
							};
				// Runs on a new thread so the sleeps do not block the UI thread.
				new Thread(runnable).start();
			}

	/**
	 * 投资详情数据
	 */
	private void loadInvestDetail(String dqId){
		String midd= ApiUrls.indexApiUrl;
		// The base address is everything before the first "/Index" in the index URL; with no
		// "/Index" the whole URL is kept, since split then returns the original string as its only
		// element.
		String[] ress=midd.split("/Index");
		String  valurp=ress[0] + "/InvestRecord/investInfo/auth_id/";
		// The task name is empty; success does not check the name, only that a message and a
		// decoded payload are present.
		AppHelper.getInstance().postRequest(this,"", 0, "", this, valurp,Investdetaildate.class,new String[]{"dq_id","user_id"},new String[]{dqId,userId});
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.my_return_button).setOnClickListener(this);
		((TextView)findViewById(R.id.my_tab_textview)).setText("投资详情");
		// Opens the investment project page for this dq_id.
		findViewById(R.id.invesdeailbut).setOnClickListener(this);

		investMoneyView=(TextView)findViewById(R.id.investdetailmoney);
		makeMoneyView=(TextView)findViewById(R.id.investdetailmakemoney);
		dqNumberView=(TextView)findViewById(R.id.dq_number);
		rateView=(TextView)findViewById(R.id.rate);
		holdDateView=(TextView)findViewById(R.id.hold_date);
		dealTermView=(TextView)findViewById(R.id.deal_term);
		investDateView=(TextView)findViewById(R.id.invest_date);
		bearingDateView=(TextView)findViewById(R.id.bearing_date);
		overDateView=(TextView)findViewById(R.id.over_date);
		successTimeView=(TextView)findViewById(R.id.sucesstime);
		progressBgImage=(ImageView)findViewById(R.id.progressBar2);
		holdTimeView=(TextView)this.findViewById(R.id.hoidtime);
		progressBar=(ProgressBar)this.findViewById(R.id.progressBar3);
		statusImage=(ImageView)this.findViewById(R.id.image2);
		exitMoneyView=(TextView)findViewById(R.id.exitmoney);
		exitStatusImage=(ImageView)this.findViewById(R.id.image3);
		exitBar=(ImageView)this.findViewById(R.id.progressBar4);

		// Opens the agreement in a web view.
		findViewById(R.id.lookargree).setOnClickListener(this);

	}
	@Override
	protected void initView() {
		Intent intent=getIntent();
		dqId= intent.getStringExtra("dq_id");
		state= intent.getStringExtra("state");
		// toString turns the stored preference into the user_id used by both the detail request
		// and the agreement URL.
		userId=PrefsUtils.get(this,"id","").toString();
		loadInvestDetail(dqId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.invesdeailbut:
			AppHelper.getInstance().startPage(this, InvestmentProject.class, 0, new String[]{"dq_id"},new Object[]{dqId});
			break;
			case R.id.lookargree:
				String midd= ApiUrls.indexApiUrl;
				String[] ress=midd.split("/Index");
				// The agreement URL carries auth_id from the stored "Mid", plus dq_id and user_id
				// as query parameters.
				String  valurp=ress[0] + "/InvestRecord/lookAgreement?auth_id="+PrefsUtils.get(this,"Mid","")+"&dq_id="+dqId + "&user_id=" + userId;
				// The displayed investment number text is passed along with the URL under
				// "announcement".
				AppHelper.getInstance().startPage(this, WebViewTransportActivity.class, 0,new String[]{"notice","announcement"},new Object[]{valurp,dqNumberView.getText().toString()});
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_investdetails);
		findViewById();
		initView();
		// Applies the status bar tint and then a background image from the myback drawable.
		stateBarTint("#ff524f",false);
		StatusBarUtil.setStatusBarImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.myback));
	}

	@Override
	public void success(String taskName, String message, HttpEntity data) {
		// Goes on only when baseSuccess returns false, a message is present and a decoded payload
		// exists.
		if (!baseSuccess(data, true)) {
			if (message != null) {
				if(data.getDecodingKey()!=null) {
					Investdetaildate  investdetaildate =(Investdetaildate) data.getObject();
					List<ExitInvestData> datas= investdetaildate.getData();
					// Only the first record is displayed.
					ExitInvestData invesData=datas.get(0);
					investMoneyView.setText(MoneyFormatter.formatMoney(invesData.getInvest_money()));
					makeMoneyView.setText(invesData.getGains());
					dqNumberView.setText(invesData.getDq_number());
					rateView.setText(invesData.getRate()+"%");
					holdDateView.setText(invesData.getHold_date()+"天");
					dealTermView.setText(invesData.getDeal_term()+"个月");
					investDateView.setText(invesData.getIn_date());
					bearingDateView.setText(invesData.getBearing_date());
					overDateView.setText(invesData.getOver_date());
					successTimeView.setText("投资成功\n投资金额"+MoneyFormatter.formatMoney(invesData.getInvest_money())+"元");
					// State "1" recolours the invest date, bearing date and holding text, and
					// swaps the stage icon to show that interest has started.
					if("1".equals(state)){
						progressBgImage.setBackgroundColor(Color.rgb(255,116,84));
						investDateView.setTextColor(Color.rgb(255,82,69));
						holdTimeView.setText("开始计息\n已持有"+invesData.getHold_date()+"天\n已赚收益"+invesData.getGains()+"元");
						holdTimeView.setTextColor(Color.rgb(255,82,69));
						bearingDateView.setTextColor(Color.rgb(255,82,69));
						statusImage.setImageResource(R.drawable.invejixir);
					}

					int units = 100;
					progressBar.setMax(units);         //设置进度条上限
					// bfb is a fraction: e.g. "0.375" becomes 37.5, DecimalFormat("0") rounds
					// half-even to "38", and the bar animates to 38 of 100.
					double bfb=Double.parseDouble(invesData.getBfb());
					bfb=bfb*100;          //百分比
					DecimalFormat    df   = new DecimalFormat("0");

					int idf=Integer.parseInt(df.format(bfb).toString());
					animateProgress(progressBar,idf);
					// At 100 or more, the exit stage is highlighted too.
					if(idf>=100){
						exitMoneyView.setTextColor(Color.rgb(255,82,69));
						overDateView.setTextColor(Color.rgb(255,82,69));
						exitStatusImage.setImageResource(R.drawable.inveexiter);
						exitBar.setBackgroundColor(Color.rgb(255,82,69));
					}
				}
				}
			}
		}

		@Override
		public void onFailure(String taskName, String errorMsg, HttpEntity date) {

		}

}
