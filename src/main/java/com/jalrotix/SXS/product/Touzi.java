/*
 * Shows an amount-entry screen for the record named by the intent extras "id" and "sign", and lets
 * the user submit an amount. init fills a list with five fixed rows through TouziAdapter, wires
 * the views and records an analytics event, then calls getData when the network is up. getData
 * posts an encrypted request, decrypts the reply and keeps its first data element in object3. That
 * element supplies minloanmoney, maxloanmoney and money, which the text watcher, the handler's
 * plus/minus steps and the submit click all read. chazhi holds the most recent amount minus
 * balance.
 */
package com.jalrotix.SXS.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.lorsadex.httplib.entity.ProduceItem;
import com.jalrotix.SXS.find.Find_webView;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.SXS.my.view.YiChang;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Touzi extends BaseActivity implements View.OnClickListener{
	/**
	 * Backs the TouziAdapter list; init appends one item per index of the parallel arrays below.
	 */
	List<ProduceItem> list=new ArrayList<ProduceItem>();
	/**
	 * money, time, ketoumoney and ischeck are parallel arrays, and init reads index i from each of
	 * them, so all of them need at least money.length entries.
	 */
	String money[]=new String[]{"30","30","30","30","30"};
	String time[]=new String[]{"1992.03.33","1992.03.33","1992.03.33","1992.03.33","1992.03.33"};
	String ketoumoney[]=new String[]{"30","30","30","30","30"};
	Boolean ischeck[]=new Boolean[]{true,true,true,true,true};
	ImageView tongyi,touziView;
	/**
	 * Flipped by each tongyi click; the branch taken while it is true is the one that makes
	 * touziView clickable.
	 */
	Boolean isagree=true;
	Intent intent;
	TextView ketoujine,zuixiaojine,title,keyongyue,shangxuezhifu,jian,jia;
	EditText zuixiaojinedt;
	/**
	 * id comes from the intent in init; userid and sign are set in getData and reused by the
	 * direct purchase request in onClick.
	 */
	String id,userid,sign;
	/**
	 * First element of the decrypted "data" array, and null until getData gets that far; the click
	 * paths check it before use.
	 */
	JSONObject object3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//setcontentview
		setContentView(R.layout.touziviewtwo);
		//友盟
		MobclickAgent.setDebugMode( true );
		// Automatic activity tracking is off, so page timing comes only from the
		// onPageStart/onPageEnd pair in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		//取值
		intent=getIntent();
		//执行init
		init();
	}
	private void init()
	{
		MyListView listView = (MyListView) findViewById(R.id.touzilist);
		// Builds one ProduceItem per index, five in all, from the fixed arrays above.
		for (int i = 0; i < money.length; i++) 
		{
			ProduceItem status=new ProduceItem();
			status.setTime(time[i]);
			status.setChecked(ischeck[i]);
			status.setKetoumoney(ketoumoney[i]);
			status.setMoney(money[i]);
			list.add(status);
		}
		TouziAdapter adapter=new TouziAdapter(Touzi.this, list);
		listView.setAdapter(adapter);
		//控件
		touziView=(ImageView) findViewById(R.id.touziviewtouzi);
		touziView.setOnClickListener(this);
		//返回
		Button fanhui = (Button)findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		tongyi=(ImageView) findViewById(R.id.tongyi);
		tongyi.setOnClickListener(this);
		//标题
		title=(TextView) findViewById(R.id.my_tab_textview);
		title.setText(intent.getStringExtra("deal_no"));
		//可投金额
		ketoujine=(TextView) findViewById(R.id.ktje);
		//起投金额
		zuixiaojine=(TextView) findViewById(R.id.zxje);
		//可用余额
		keyongyue=(TextView) findViewById(R.id.kyye);
		//剩余支付
		shangxuezhifu=(TextView) findViewById(R.id.syzf);
		//加
		jia=(TextView) findViewById(R.id.jia);
		//减
		jian=(TextView) findViewById(R.id.jian);
		//加减监听
		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		//输入
		zuixiaojinedt=(EditText) findViewById(R.id.zxjeedt);
		//id
		id=intent.getStringExtra("id");
		//协议
		TextView xieyi=(TextView) findViewById(R.id.xieyitext);
		xieyi.setText("我已阅读并同意《示例金融用户投资协议》");
		xieyi.setOnClickListener(this);
		//统计
		Map<String,String> map_ekv=new HashMap<String,String>();
		map_ekv.put("sign",intent.getStringExtra("sign"));
		MobclickAgent.onEvent(Touzi.this, "android_touzi",map_ekv);
		//判断网络
		if(!NetworkUtils.isNetworkAvailable(Touzi.this))
		{
			Toast.makeText(Touzi.this, "数据请求失败，请检查网络",Toast.LENGTH_LONG).show();
		}else 
		{
			getData();
		}
	}
	private void getData()
	{
		//设置参数
		Map<String,String> map=new HashMap<String,String>();
		//用户id
		userid=PrefsUtils.get(Touzi.this, "id_key", "")+"";
		//sign
		sign=intent.getStringExtra("sign");
		//Mid
		String Mid=PrefsUtils.get(Touzi.this, "Mid", "").toString().trim();
		//加密
		String encryptjiami=HexCipher.getInstance().encrypt("id="+id+"&user_id="+userid+"&sign="+sign,PrefsUtils.get(Touzi.this, "qianba", "")+"");
		map.put("data",encryptjiami);
		try {
			//获取服务器结果
			String result=Http.postRequest(HttpUtils_Distribution.url_procude_touzi+Mid, map);
			//解析
			JSONObject object=new JSONObject(result);
			//判断异常
			YiChang.yichang(object, Touzi.this, result);
			//判断是否出错
			if (object.getString("Key").equals("Error")) 
			{
				//给提示
				Toast.makeText(Touzi.this, object.getString("MSG"), Toast.LENGTH_LONG).show();
				handler.sendEmptyMessage(1110);
			}
			else
			{
				//解密
				String encrypt=HexCipher.getInstance().decrypt(object.getString("Key"),PrefsUtils.get(Touzi.this, "houqi", "")+"");
				JSONObject object2=new JSONObject(encrypt);
				//取出data
				JSONArray data=object2.getJSONArray("data");
				//取出对象
				object3=data.getJSONObject(0);
				//可投金额
				ketoujine.setText(object3.getString("maxloanmoney")+"元");
				//起投金额
				zuixiaojine.setText(object3.getString("minloanmoney")+"元起投，金额需为"+object3.getString("minloanmoney")+"整数倍");
				//可用余额
				keyongyue.setText(object3.getString("money")+"元");
				//起投金额
				zuixiaojinedt.setText(object3.getString("minloanmoney"));
				// Remaining payment at the minimum amount: for example, minloanmoney 100 and money
				// 30 give 70.0, shown as "70.0元"; money 150 gives -50, which is shown as "0元".
				chazhi=Double.parseDouble(object3.getString("minloanmoney"))-Double.parseDouble(object3.getString("money"));
				//判断需要支付多少钱
				if (chazhi<0) 
				{
					shangxuezhifu.setText("0元");
				}else
				{
					shangxuezhifu.setText(chazhi+"元");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(Touzi.this, "数据请求失败，请检查网络",Toast.LENGTH_LONG).show();
		}
		//购买金额输入时现实剩余金额
		zuixiaojinedt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// These parses also act as a guard: empty or non-integer text throws
					// NumberFormatException and skips the clamp and the recalculation.
					int edyingyue=Integer.parseInt(zuixiaojinedt.getText().toString());
					int mminyingyue=Integer.parseInt(object3.getString("minloanmoney"));
					// With maxloanmoney 5000, typing 6000 resets the text to 5000; that setText
					// runs this watcher again with the clamped value.
					if (Integer.parseInt(zuixiaojinedt.getText().toString())>Integer.parseInt(object3.getString("maxloanmoney"))) {
						zuixiaojinedt.setText(object3.getString("maxloanmoney"));
						Toast.makeText(Touzi.this, "投资金额已最大",Toast.LENGTH_LONG).show();
					}
					chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
					if (chazhi<0) 
					{
						shangxuezhifu.setText("0元");
					}else
					{
						shangxuezhifu.setText(chazhi+"元");
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Any text that starts with "0" is wiped completely, so "05" becomes empty, and
				// the clear runs the watcher again.
				if (s.toString().startsWith("0")) 
				{  
					s.clear();  
				}
				// Empty text shows the whole minloanmoney as the remaining payment, not
				// minloanmoney minus the balance.
				if (s.toString().equals("")) {
					try {
						shangxuezhifu.setText(object3.getString("minloanmoney")+"元");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) 
		{
		//返回键返回
		case R.id.my_return_button:
			finish();
			break;
		case R.id.touziviewtouzi:
			// A null object3 means getData failed or never ran, so there are no limits to check
			// against.
			if (object3 == null) 
			{
				Toast.makeText(Touzi.this, "数据请求失败，请检查网络",Toast.LENGTH_LONG).show();
				break;
			}
			try {
				//起投金额判断
				if (zuixiaojinedt.getText().toString().equals("")||Double.parseDouble(zuixiaojinedt.getText().toString())<Double.parseDouble(object3.getString("minloanmoney")+"")) 
				{
					zuixiaojinedt.setText(object3.getString("minloanmoney"));
					Toast.makeText(Touzi.this, "投资金额不能小于起投金额",Toast.LENGTH_LONG).show();
					break;
				}
				// Double modulo check: with a minimum of 100, 250 % 100 is 50 and is rejected,
				// while 300 passes.
				if (Double.parseDouble(zuixiaojinedt.getText().toString())%Double.parseDouble(object3.getString("minloanmoney")+"")!=0) 
				{
					Toast.makeText(Touzi.this, "所投金额需为起投金额整数倍",Toast.LENGTH_LONG).show();
					break;
				}
				//获取剩余支付金额
				String shangxu=shangxuezhifu.getText().toString();
				String shuzi=shangxu.substring(0, shangxu.length()-1);
				Double shuzii=Double.parseDouble(shuzi);
				//剩余支付不足1元时直接购买，否则进入支付详情
				if (shuzii<1) 
				{
					//设置参数
					Map<String, String> map=new HashMap<String, String>();
					try {
						//加密
						String encrypt=HexCipher.getInstance().encrypt("rech=0&user_id="+userid+"&sign="+sign+"&money="+zuixiaojinedt.getText()+"&redids=0&deal_id="+id+"&redids=0&redpack=0",PrefsUtils.get(Touzi.this, "qianba", "")+"");
						encrypt=encrypt.trim();
						map.put("data", encrypt);
						//获取服务器结果
						String result=Http.postRequest(HttpUtils_Distribution.url_procude_ljtz+PrefsUtils.get(Touzi.this, "Mid", ""), map);
						JSONObject object=new JSONObject(result);
						YiChang.yichang(object, Touzi.this, result);
						// Only a "Key" of "OK" counts as success; any other reply, or any
						// exception, shows the failure toast and the screen stays open.
						if ("OK".equals(object.get("Key"))) 
						{
							Intent intent=new Intent(Touzi.this, Touziwancheng.class);
							intent.putExtra("sign", sign);
							intent.putExtra("onSuccess", true);
							startActivity(intent);
							finish();
						}else
						{
							Toast.makeText(Touzi.this, "购买失败",Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Touzi.this, "购买失败",Toast.LENGTH_LONG).show();
					}
				}else
				{
					// The detail screen gets the amount as gmje, plus sign, title and id, and the
					// label text as sxzf with its suffix still on.
					Intent intent=new Intent(Touzi.this,TouziXiangqing.class);
					intent.putExtra("gmje", zuixiaojinedt.getText().toString());
					intent.putExtra("sign", sign);
					intent.putExtra("title", title.getText().toString());
					intent.putExtra("id", id);
					intent.putExtra("sxzf", shangxuezhifu.getText().toString());
					//可用余额取不到时仍然跳转
					try {
						intent.putExtra("kyye", object3.getString("money"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.jian:
			// Minus posts 0x234 and plus posts 0x123, both only while object3 is set, because the
			// handler reads the limits from it.
			if (object3 != null) handler.sendEmptyMessage(0x234);
			break;
		case R.id.jia:
			if (object3 != null) handler.sendEmptyMessage(0x123);
			break;
		case R.id.tongyi:
			// The true branch shows xieyiicoe and ljtz and enables touziView; the false branch
			// shows butongyi and ljtz1 and disables it.
			if (isagree) 
			{
				tongyi.setImageResource(R.drawable.xieyiicoe);
				touziView.setImageResource(R.drawable.ljtz);
				touziView.setClickable(true);
				isagree=false;
			}else
			{
				tongyi.setImageResource(R.drawable.butongyi);
				touziView.setImageResource(R.drawable.ljtz1);
				touziView.setClickable(false);
				isagree=true;
			}
			break;
		case R.id.xieyitext:
			// Opens Find_webView with sign and the fixed "time" extra "10".
			Intent intent=new Intent(Touzi.this,Find_webView.class);
			intent.putExtra("sign", sign);
			intent.putExtra("time", "10");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	//设置点击键盘之外软键盘消失
	@Override  
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{  
		// On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
		// touch falls outside it, and dispatch then goes on as normal.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{  
			View v = Touzi.this.getCurrentFocus();  
			if (isShouldHideInput(v, ev)) 
			{  
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
				if (imm != null) 
				{  
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
				}  
			}  
			return super.dispatchTouchEvent(ev);  
		}  
		// Other actions follow the usual Activity path: the window handles them first, then
		// onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) 
		{  
			return true;  
		}  
		return onTouchEvent(ev);  
	}  
	/**
	 * Returns true only for an EditText when the touch lies outside its window bounds, and edge
	 * points count as outside. For example, a field at (20,300) sized 200x50 returns false for
	 * (100,320) and true for (100,400).
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) 
	{  
		if (v != null && (v instanceof EditText)) 
		{  
			int[] leftTop = { 0, 0 };  
			v.getLocationInWindow(leftTop);  
			int left = leftTop[0],  
				top = leftTop[1],  
				bottom = top + v.getHeight(),  
				right = left + v.getWidth();  
			if (event.getX() > left && event.getX() < right  
				&& event.getY() > top && event.getY() < bottom) 
			{  
				return false;  
			} else {  
				return true;  
			}  
		}  
		return false;  
	} 
	/**
	 * Amount minus balance from the last recalculation; it stays null until getData or the watcher
	 * computes it.
	 */
	Double chazhi;
	String riqi;
	/**
	 * Created during activity construction, so it is bound to the UI thread's looper and may touch
	 * views directly.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// 0x123 adds one minloanmoney step and clamps the result to [min, max]: with min 100
			// and max 500, 450 becomes 550 and then 500. The first setText also runs the text
			// watcher, which clamps and shows its own toast.
			if (msg.what==0x123) 
			{
				try {
					int i=Integer.parseInt(zuixiaojinedt.getText()+"")+Integer.parseInt(object3.getString("minloanmoney"));
					zuixiaojinedt.setText(i+"");
					//判断是否超出范围
					if (i<Integer.parseInt(object3.getString("minloanmoney"))) 
					{
						//超最低赋值最低
						zuixiaojinedt.setText(object3.getString("minloanmoney")+"");
					}else if(i>Integer.parseInt(object3.getString("maxloanmoney")))
					{
						zuixiaojinedt.setText(object3.getString("maxloanmoney")+"");
					}
					else
					{
						//未超正常显示
						zuixiaojinedt.setText(i+"");
					}
					chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
					//判断需要支付多少钱
					if (chazhi<0) 
					{
						shangxuezhifu.setText("0元");
					}else
					{
						shangxuezhifu.setText(chazhi+"元");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (msg.what==0x234) 
			{
				try {
					// 0x234 subtracts one step; at the minimum, 100 minus 100 gives 0, which is
					// reset to 100.
					int i=Integer.parseInt(zuixiaojinedt.getText()+"")-Integer.parseInt(object3.getString("minloanmoney"));
					zuixiaojinedt.setText(i+"");
					//判断是否超出范围
					if (i<Integer.parseInt(object3.getString("minloanmoney"))) 
					{
						//超最低赋值最低
						zuixiaojinedt.setText(object3.getString("minloanmoney")+"");
					}else if(i>Integer.parseInt(object3.getString("maxloanmoney")))
					{
						zuixiaojinedt.setText(object3.getString("maxloanmoney")+"");
					}
					else
					{
						//未超正常显示
						zuixiaojinedt.setText(i+"");
					}
					chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
					//判断需要支付多少钱
					if (chazhi<0) 
					{
						shangxuezhifu.setText("0元");
					}else
					{
						shangxuezhifu.setText(chazhi+"元");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (msg.what==0x345) 
			{
				try {
					int i=Integer.parseInt(zuixiaojinedt.getText().toString())-Integer.parseInt(object3.getString("minloanmoney").toString());
					if (i<0) 
					{
						zuixiaojinedt.setText(object3.getString("minloanmoney")+"");
						shangxuezhifu.setText("0元");
						Toast.makeText(Touzi.this, "购买金额已最小", Toast.LENGTH_LONG).show();
					}else if (Integer.parseInt(zuixiaojinedt.getText().toString())>Integer.parseInt(object3.getString("maxloanmoney"))) 
					{
						zuixiaojinedt.setText(object3.getString("maxloanmoney")+"");
						//算需要费用
						chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
						shangxuezhifu.setText(chazhi+"元");
					}
					else
					{
						//算需要费用
						chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
						if (chazhi<0) 
						{
							shangxuezhifu.setText("0元");
						}else
						{
							//算需要费用
							chazhi=Double.parseDouble(zuixiaojinedt.getText().toString())-Double.parseDouble(object3.getString("money"));
							shangxuezhifu.setText(chazhi+"元");
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what==0x456) 
			{
				// 0x456 closes the screen.
				finish();
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Touzi");
		MobclickAgent.onResume(Touzi.this);
	}
	@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("Touzi");
			MobclickAgent.onPause(Touzi.this);
		}
		/**
		 * Left empty; the views are found and wired in init.
		 */
		@Override
		protected void findViewById() {
			
		}
		@Override
		protected void initView() {
			
		}
}
