/*
 * Result screen after a withdrawal: the OK extra picks the image, 1 for success and anything else
 * for failure, and the done button and the back key both close it.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;

public class My_Cumulatie_Bank_Card_OK_ON extends BaseActivity{
	private String Ok="";
	private ImageView OK;
	
	private Button wancheng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touzisecc);
		// Extras must be present; a missing OK key leaves Ok null, which shows the failure image.
		Ok=this.getIntent().getExtras().getString("OK");
		findViewById();
		initView();
	}
	@Override
	protected void findViewById() {
		OK=(ImageView) findViewById(R.id.OK);
		wancheng=(Button) findViewById(R.id.wancheng);
	}
	@Override
	protected void initView() {
		if("1".equals(Ok)){
			OK.setImageResource(R.drawable.tixianchenggong);
		}else{
			OK.setImageResource(R.drawable.touzishibai);
		}
		wancheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		// After finish the key still goes to super, which also handles back.
		return super.onKeyDown(keyCode, event);
	}

}
