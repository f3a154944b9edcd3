/*
 * Confirmation dialog with optional name and prompt lines plus cancel and confirm buttons. Its
 * views are bound only in onCreate, so the getters return null until the first show. Both buttons
 * route through onClick, which passes the click to one caller listener and then closes the dialog.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;

/**
 *  认证对话框
 */
public class CertificationDialog extends Dialog implements View.OnClickListener {

	private TextView nameView, cancelButton, confirmButton;
	private TextView promptView;
	private View.OnClickListener clickListener;

	public CertificationDialog(Context context) {
		super(context, R.style.customDialog);
	}

	public TextView getNameView() {
		return nameView;
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setName(String value){
		if (nameView == null) {
			// Showing runs onCreate, which binds nameView; without this the next line would hit a
			// null field.
			show();
		}
		nameView.setText(value);
		nameView.setVisibility(View.VISIBLE);
	}
	
	public TextView getCancelButton() {
		return cancelButton;
	}

	public void setPrompt(String value){
		if (promptView == null) {
			// Same as in setName: show() forces onCreate so promptView exists before it is used.
			show();
		}
		promptView.setText(value);
		promptView.setVisibility(View.VISIBLE);
	}
	
	public TextView getConfirmButton() {
		return confirmButton;
	}

	
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// The caller tells the buttons apart by the view passed in; the dialog closes after the
		// listener runs, whether or not one is set.
		if(clickListener != null) {
			clickListener.onClick(v);
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification);
		nameView = (TextView)findViewById(R.id.name);
		promptView = (TextView)findViewById(R.id.prompt);
		// Both lines start hidden and only appear once setName or setPrompt is called.
		nameView.setVisibility(View.GONE);
		promptView.setVisibility(View.GONE);
		cancelButton = (TextView)findViewById(R.id.quxiaorenzheng);
		confirmButton = (TextView)findViewById(R.id.quedingrenzheng);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

}
