/*
 * Shows a modal, untitled dialog with a message and two buttons. The dismiss button closes it and,
 * when mode is 0, opens MainActivity and finishes the current activity. The settings button opens
 * the system application settings with startActivityForResult, so the result comes back to the
 * activity under requestCode.
 */
package com.jalrotix.SXS.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.MainActivity;

public class PressDialog {
	
	Dialog dialog;
	
	public void show(final Activity activity,String msg,final int mode ,final int requestCode) {
        
		View view = LayoutInflater.from(activity).inflate(R.layout.pressdilog,null);
		TextView msgg = (TextView) view.findViewById(R.id.presstitle);
		TextView diss = (TextView) view.findViewById(R.id.pressdiss);
		TextView setting = (TextView) view.findViewById(R.id.pressseting);
		msgg.setText(msg);
		dialog = new Dialog(activity);
		WindowManager.LayoutParams au = dialog.getWindow().getAttributes();
		au.width = WindowManager.LayoutParams.WRAP_CONTENT;
		au.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
	    // Android requires window features to be requested before content is set, so this must
	    // stay ahead of setContentView.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    dialog.setContentView(view);
	    dialog.setCancelable(false);//不能回退框,Touch外围也不能取消
	    // This skips showing the dialog on an activity that is already finishing, whose window may
	    // be going away.
	    if(!activity.isFinishing()){
	    	  dialog.show();
	    }
	  
	    diss.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mode == 0) {
					// 回到主界面
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
	    	
	    });
	    setting.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
				activity.startActivityForResult(intent, requestCode);
			}
	    	
	    });
       
	}
	
}
