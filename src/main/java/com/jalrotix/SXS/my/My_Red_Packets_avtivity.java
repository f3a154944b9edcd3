/*
 * Lists the signed-in user's red packets, with two buttons switching between the unused ("0") and
 * used ("1") sets. getuser_red() builds a request with the stored user id and hands it to an
 * SXSProgressBar, which reports back to handler. A message with code 85 carries a
 * Base_Red_User_List that replaces the list adapter, -1 shows its payload as a toast, and 0
 * dismisses the progress bar. The unused set is requested as soon as the screen is created.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Red_Packets_adapter;
import com.jalrotix.jalrotix_android_libs.Base.Base_Red_User_List;
import com.jalrotix.util.PrefsUtils;

import java.util.List;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Red_Packets_avtivity extends BaseActivity implements View.OnClickListener{
	private Button my_red_packets_not;
	private Button my_red_packets_ok;
	private Button my_return_button;
	private ListView red_packets_listview;
	/**
	 * Both lists are declared here; the handler fills the ListView straight from the received
	 * Base_Red_User_List instead.
	 */
	private List<Map<String, String>> list = null;
	private List<Map<String, String>> list1 = null;
	private My_Red_Packets_adapter my_Red_Packets_adapter;
	private SXSProgressBar progressBar;
	
	private TextView red_packets_bant;
	private TextView red_packets_frozen;
	private TextView my_tab_textview;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_red_packets_activity);
		
		// The first load asks for the unused red packets, matching the default tab.
		getuser_red("0");
		
		findViewById();
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//未使用
		case R.id.my_red_packets_not:
			getuser_red("0");
			break;
		//已使用
		case R.id.my_red_packets_ok:
			getuser_red("1");
			break;
		//返回按钮
		case R.id.my_return_button:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void findViewById() {
		my_red_packets_not = (Button) findViewById(R.id.my_red_packets_not);
		my_red_packets_ok = (Button) findViewById(R.id.my_red_packets_ok);
		my_return_button = (Button) findViewById(R.id.my_return_button);
		red_packets_listview = (ListView) findViewById(R.id.red_packets_listview);
		red_packets_bant = (TextView) findViewById(R.id.red_packets_bant);
		red_packets_frozen = (TextView) findViewById(R.id.red_packets_frozen);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
	}

	@Override
	protected void initView() {
		//触发
		my_red_packets_not.setOnClickListener(this);
		my_red_packets_ok.setOnClickListener(this);
		my_return_button.setOnClickListener(this);
		
		my_return_button.setVisibility(View.VISIBLE);
		my_tab_textview.setText("我的红包");
		red_packets_listview.setSelector(android.R.color.transparent);
	}
	
	/**
	 * 获取我的红包
	 */
	private void getuser_red(String usered) {
		EncodeRequestParams erp = new EncodeRequestParams();
		// Falls back to an empty user id when none has been stored under "id_key".
		String SXS_id = PrefsUtils.get(this,"id_key", "").toString();
		erp.put("user_id", SXS_id);
		erp.put("usered", usered);
		final int[] flag = {85};
		if (progressBar == null || progressBar.isShowing() == false) {
			// The code 85 given here must match the case in handler that receives the result.
			progressBar = new SXSProgressBar(this, handler, erp,85, flag);
			progressBar.show();
		}
	}
	
	
	/** 红包消息处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//我的红包
			case 85:
				progressBar.dismiss();
				Base_Red_User_List base_Red_User_List = (Base_Red_User_List) msg.obj;
				// A new adapter is built for every result, so switching tabs replaces the whole
				// list.
				my_Red_Packets_adapter = new My_Red_Packets_adapter(My_Red_Packets_avtivity.this, base_Red_User_List);
				red_packets_listview.setAdapter(my_Red_Packets_adapter);
				my_Red_Packets_adapter.notifyDataSetChanged();
				
				break;
			//异常处理
			case -1:
				// Concatenating with "" turns a null payload into the text "null" instead of
				// throwing.
				Toast.makeText(My_Red_Packets_avtivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
				break;
			//读条取消
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;

			default:
				break;
			}
		}

	};
}
