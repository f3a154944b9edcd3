/*
 * Shows a withdrawal screen. onCreate inflates the layout, then findViewById binds the views and
 * initView wires the back button, sets the title and fills the list. The list is fed by two
 * locally built maps, each holding only "id" = "1", so the adapter receives fixed rows instead of
 * fetched data. Tapping the back button finishes the activity.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Withdrawals_Activity_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Describe("提现页面")
 * @Name("My_Withdrawals_Activity.java")
 *
 */
public class My_Withdrawals_Activity extends BaseActivity implements View.OnClickListener {
	
	private TextView account_balance, the_principal, cash_income,my_tab_textview;
	private ListView withdrawals_listview;
	private Button my_return_button;
	private My_Withdrawals_Activity_Adapter my_Withdrawals_Activity_Adapter;
	private List<Map<String, String>> list = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_withdrawals_activity);
		// findViewById must run before initView, because initView dereferences every view it
		// assigns; in the other order initView would throw a NullPointerException.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		account_balance = (TextView) findViewById(R.id.account_balance);
		the_principal = (TextView) findViewById(R.id.the_principal);
		cash_income = (TextView) findViewById(R.id.cash_income);
		withdrawals_listview = (ListView) findViewById(R.id.withdrawals_listview);
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		
	}

	@Override
	protected void initView() {
		my_return_button.setOnClickListener(this);
		my_return_button.setVisibility(View.VISIBLE);
		my_tab_textview.setText("提现");
		list=new ArrayList<Map<String,String>>();
		
		// Adds two maps with the same "id" value of "1"; the loop bound decides how many maps the
		// adapter is given.
		for (int i = 0; i < 2; i++) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("id","1");
			list.add(map);
		
		}
		my_Withdrawals_Activity_Adapter=new My_Withdrawals_Activity_Adapter(My_Withdrawals_Activity.this, list);
		withdrawals_listview.setAdapter(my_Withdrawals_Activity_Adapter);
		
	
	}

	@Override
	public void onClick(View v) {
		// Only the back button has a case; clicks from any other view reach default and do
		// nothing.
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		default:
			break;
			
		}
		
	}

}
