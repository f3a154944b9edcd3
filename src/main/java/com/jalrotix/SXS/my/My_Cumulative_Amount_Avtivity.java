/*
 * Shows accumulated income as a two-row list. initView reads the first map of the serialized
 * Base_Accumulated_Income extra and builds one row from its hq keys and one from its dq keys. Each
 * row holds an Id, a display name, an investment and a profit, and the finished list goes to
 * My_Cumulative_Amout_adapter. The return button only finishes the screen.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Cumulative_Amout_adapter;
import com.jalrotix.jalrotix_android_libs.Base.Base_Accumulated_Income;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_Cumulative_Amount_Avtivity extends BaseActivity implements
		View.OnClickListener {
	// 我的累积收益  累积收益记录
	private Button my_return_button;
	private TextView my_tab_textview;
	private ListView cumulative_amout;
	private Base_Accumulated_Income accumulated_Income;
	
	private List<Map<String, String>> list = null;
	private My_Cumulative_Amout_adapter amout_adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cumulative_amount_avtivity);
		// Extras must be present with this key, and getMaps() needs at least one map, since only
		// index 0 is read.
		accumulated_Income = (Base_Accumulated_Income) getIntent().getExtras()
				.getSerializable("accumulated_Income");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		cumulative_amout=(ListView) findViewById(R.id.cumulative_amout);
	}

	@Override
	protected void initView() {
		my_return_button.setOnClickListener(this);
		my_return_button.setVisibility(View.VISIBLE);
		my_tab_textview.setText("累计收益");
		
		list=new ArrayList<Map<String,String>>();
		
		// The loop runs once, so the list always has exactly two rows, with Id 1 and 2.
		for(int i=0;i<1;i++){
			Map<String,String> map=new HashMap<String, String>();	
			map.put("Id","1");
			map.put("name","小沙化缘");
			// Values are copied as strings; a missing key stores null in the row.
			map.put("investment",accumulated_Income.getMaps().get(0).get("hqamount"));
			map.put("profit",accumulated_Income.getMaps().get(0).get("hqearnings"));
			list.add(map);
			Map<String,String> map1=new HashMap<String, String>();	
			map1.put("Id","2");
			map1.put("name","师傅化缘");
			map1.put("investment",accumulated_Income.getMaps().get(0).get("dqamount"));
			map1.put("profit",accumulated_Income.getMaps().get(0).get("dqearnings"));
			list.add(map1);
		}
		
		amout_adapter=new My_Cumulative_Amout_adapter(this,list);
		
		cumulative_amout.setAdapter(amout_adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		}
	}

}
