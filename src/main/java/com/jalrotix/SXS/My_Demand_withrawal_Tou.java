/*
 * Shows an outcome screen whose image is chosen from the "length" string in the launching intent's
 * extras, and closes with result code 1 when the wancheng button is tapped.
 */
package com.jalrotix.SXS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorsadex.SXS.Base.BaseActivity;

public class My_Demand_withrawal_Tou extends BaseActivity implements
		View.OnClickListener {

	private ImageView OK;
	Intent intent;
	String sign;

	@Override
	protected void initView() {
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.touzisecc);
		Bundle extras = getIntent().getExtras();
		String length = extras.getString("length");
		Button wancheng = (Button) findViewById(R.id.wancheng);
		OK = (ImageView) findViewById(R.id.OK);
		wancheng.setOnClickListener(this);
		// The intent must carry extras with a "length" string. Only the exact value "true" shows
		// tou_shenqing; any other value, including "TRUE", shows touzishibai.
		if (length.equals("true")) {
			OK.setImageResource(R.drawable.tou_shenqing);

		} else {
			OK.setImageResource(R.drawable.touzishibai);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wancheng:
			// Code 1 is what a caller that used startActivityForResult receives.
			setResult(1);
			finish();
			break;

		default:
			break;
		}

	}

}
