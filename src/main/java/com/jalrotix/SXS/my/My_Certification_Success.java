/*
 * Confirms a finished certification and returns the "name" extra to the caller with result code 6.
 * The return happens whether the user taps the finish button or presses back.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;

public class My_Certification_Success extends BaseActivity{
	private Button wancheng;
	private String name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_certifincation_success);
		//获取账户名
		name=getIntent().getExtras().getString("name");
		wancheng=(Button) findViewById(R.id.wancheng);
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("name", name);
				My_Certification_Success.this.setResult(6, intent);
				My_Certification_Success.this.finish();
			}
		});
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void initView() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check handles a held back key only once; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			Intent intent=new Intent();
			intent.putExtra("name", name);
			this.setResult(6, intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
