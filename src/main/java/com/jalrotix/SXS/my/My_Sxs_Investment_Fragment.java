/*
 * Shows one demand-deposit product and opens its detail or investment screen. On creation, views
 * are bound and an SXSProgressBar request with code 6 is started. The handler's case 6 fills the
 * labels from the first element of the reply's data array and saves the product's id, sign and
 * deal_no. The two buttons pass those saved values to Shouyexiangqing or Touzi through one reused
 * Intent.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.home.Shouyexiangqing;
import com.jalrotix.SXS.product.Touzi;
import com.jalrotix.jalrotix_android_libs.Base.Procude_Home_HQ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 活期产品页面，展示活期数据并跳转到详情或投资
 */
public class My_Sxs_Investment_Fragment extends BaseActivity implements View.OnClickListener{
	private Intent intent=null;//跳转意图
	private LinearLayout include;
	private Button my_return_button;
	private TextView my_tab_textview,load_money,addbenchmark,benchmark,min_money;
	private ImageView is_New;
	private TextView per_money;	
	private ImageView lock_time;
	private TextView suishitixian;	
	/**
	 * Holds the last reply handled by case 6.
	 */
	Procude_Home_HQ huoqi;
	String hqId,hqSigin,hqdeal_no;	
	String dqId,dqSigin,dqdeal_no;	
	String dqnum;
	
	/**
	 * findViewById has to come first, because initView uses include, my_return_button and
	 * my_tab_textview, which it binds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produteone);
		findViewById();
		initView();
	}
	
	protected void findViewById() {	
		        // The invest button and detail area get their listeners here, while the return
		        // button gets its listener in initView.
		        Button touziLayout=(Button)findViewById(R.id.touzione);//投资
				touziLayout.setOnClickListener(this);
				LinearLayout onexq=(LinearLayout)findViewById(R.id.onexiangqing);//详情
				onexq.setOnClickListener(this);
				load_money=(TextView)findViewById(R.id.load_money);//待加入金额
				addbenchmark=(TextView)findViewById(R.id.addbenchmark);//加息
				benchmark=(TextView)findViewById(R.id.benchmark);//年化升益
				min_money=(TextView)findViewById(R.id.min_money);//起投金额
				is_New=(ImageView)findViewById(R.id.is_new);//新手标
				
				per_money=(TextView)findViewById(R.id.per_money);//每次递增
				lock_time=(ImageView)findViewById(R.id.lock_time);//锁定时间
				suishitixian=(TextView)findViewById(R.id.suishitixian);
				
				include=(LinearLayout)findViewById(R.id.include);
				
				my_return_button=(Button)findViewById(R.id.my_return_button);
				my_tab_textview=(TextView) findViewById(R.id.my_tab_textview);
	}

	private SXSProgressBar progressBar;
	private Handler handler=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 0://默认
				if (progressBar != null && progressBar.isShowing()){progressBar.dismiss();}
				break;

     		case 6:
     			//活期
     			progressBar.dismiss();
     			// Only element 0 of the data array is read. An empty array throws JSONException
     			// inside getJSONObject, the catch swallows it, and the ids stay null.
     			huoqi=(Procude_Home_HQ) msg.obj;
     			JSONArray array=huoqi.getData();
				try {
					JSONObject object=array.getJSONObject(0);
					// The raise label is always filled first and hidden afterwards when
					// "addbenchmark" is "0". For example, "1.5" shows 已加息1.5%, while "0" hides the
					// view.
					addbenchmark.setText("已加息"+object.getString("addbenchmark")+"%");					
					benchmark.setText(object.getString("benchmark")+"%");
					if (object.getString("addbenchmark").equals("0")) {
						addbenchmark.setVisibility(View.GONE);
					}
					if (object.getString("is_new").equals("0")) {
						is_New.setVisibility(View.GONE);
					} 
					
					min_money.setText(object.getString("min_money")+"元");
					per_money.setText(object.getString("per_money")+"元");
					// The lock icon and text change only when lock_time is exactly "7". For "7"
					// with type "月" the text reads 锁定7个月. With any other value these views keep
					// their layout defaults.
					if (object.getString("lock_time").equals("7")) {
						lock_time.setImageResource(R.drawable.lockday);
						if (object.getString("lock_time_type").equals("月")) {
							suishitixian.setText("锁定"+object.getString("lock_time")+"个月");		
						} else {
							suishitixian.setText("锁定"+object.getString("lock_time")+object.getString("lock_time_type"));
						}
					}	
					// These ids are set only after a successful parse. Before that, taps on detail
					// or invest do nothing.
					hqId=object.getString("id"); 
					hqSigin=object.getString("sign"); 
					hqdeal_no=object.getString("deal_no");
					// Reads run in order inside one try. A missing key aborts everything after it,
					// so a missing "deal_no" leaves both load_money and hqdeal_no unset.
					load_money.setText(object.getString("load_money")+"元");
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				break;			
			}
		};
	};
	/**
	 * 获取活期数据
	 */
	private void getHuoQiDate(){
		// The request carries no parameters. Code 6 ties the reply to the handler's case 6.
		EncodeRequestParams requestParams = new EncodeRequestParams();
		
		int[] flag = { 6};
		if (progressBar == null || !progressBar.isShowing()){
		     progressBar = new SXSProgressBar(My_Sxs_Investment_Fragment.this, handler, requestParams, 6, flag);
		     progressBar.show();
		}
	}


	@Override
	protected void initView() {
		// Starts the request, then creates the Intent that the click handlers reuse.
		getHuoQiDate();
		intent=new Intent();
		include.setVisibility(View.VISIBLE);
		my_return_button.setVisibility(View.VISIBLE);
		my_return_button.setOnClickListener(this);
		my_tab_textview.setText("小沙化缘");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;

		case R.id.onexiangqing:
			if (hqdeal_no == null) break;
			// The same Intent is reused for both targets. setClass replaces the target, and
			// putExtra overwrites the same keys with the current saved values.
			intent.setClass(this, Shouyexiangqing.class);	
             intent.putExtra("id", hqId);
             intent.putExtra("sign", hqSigin);
             intent.putExtra("deal_no", hqdeal_no);
             startActivity(intent);
			break;
			case R.id.touzione:
				//投资详情
				if (hqdeal_no == null) break;
				// Sends the same three values as the detail case, with deal_no put first.
				intent.setClass(this, Touzi.class);
				intent.putExtra("deal_no", hqdeal_no);
	             intent.putExtra("id", hqId);
	             intent.putExtra("sign", hqSigin);
	             startActivity(intent);
				break;
		default:
			break;
		}
		
	}
}
