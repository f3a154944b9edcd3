/*
 * Builds the version update dialog from a JSON object with "currentVersion", "tips" and "size",
 * plus a type code that chooses the button set. Every update button gets the same listener, so the
 * caller tells them apart by view id and dismisses the returned non-cancelable dialog itself.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新对话框
 */
public class UpdateDialog {

	
	public static Dialog createForceUpdateDialog(Context context, int UpDate_Type, OnClickListener updateListener, JSONObject data) {
		
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.forcedupdating2, null);
		TextView updatetitle=(TextView) view.findViewById(R.id.updatetitle);
		
		Button forcedupdatebtn=(Button) view.findViewById(R.id.forcedupdatebtn);
		//更新内容显示
		TextView upadatecontent=(TextView) view.findViewById(R.id.upadatecontent);

		forcedupdatebtn.setOnClickListener(updateListener);
		
		//建议更新时的“稍后更新”按钮
		Button laterupdate = (Button) view.findViewById(R.id.laterupdate);
		laterupdate.setOnClickListener(updateListener);
		//建议更新时的“开始更新”按钮
		Button update = (Button) view.findViewById(R.id.update);
		update.setOnClickListener(updateListener);
		//建议更新框
		LinearLayout recommendedupdate = (LinearLayout) view.findViewById(R.id.recommendedupdate);
		
		TextView updatesize=(TextView) view.findViewById(R.id.updatesize);
		//强制更新底部
		RelativeLayout forceRelativeLayout= (RelativeLayout) view.findViewById(R.id.forceRelativeLayout);
		
		
		// Fields are filled in order, so a missing key stops the rest; e.g. without "tips" the
		// title is set but content and size keep their layout defaults, and the switch below still
		// runs.
		try {
			//版本号
			updatetitle.setText("发现新版本："+"V"+data.getString("currentVersion"));
			//更新内容
			String content=data.getString("tips");
			
			//在分号后换行
			if (content.contains(";")) {
				// Only one kind of semicolon is split: if any ASCII ";" is present, a full-width
				// "；" is left alone; e.g. "a;b" becomes "a;\nb".
				content=content.replace(";", ";\n");
			}else if (content.contains("；")) {
				content=content.replace("；", "；\n");
			}
			
			upadatecontent.setText(content);
			//更新包大小
			updatesize.setText("大小："+data.getString("size"));
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Types 1 and 2 both show the suggested-update box and hide the forced button; type 3
		// hides the forced bottom bar and shows updatelayout with its own button; any other value
		// keeps the layout's default visibility.
		switch (UpDate_Type) {
		case 1:
			//建议更新
			recommendedupdate.setVisibility(View.VISIBLE);
			forcedupdatebtn.setVisibility(View.GONE);
			break;
            
            
		case 2:
			//建议更新
			recommendedupdate.setVisibility(View.VISIBLE);
			forcedupdatebtn.setVisibility(View.GONE);
		
			break;
            
            
		case 3:
			//强制更新
			forceRelativeLayout.setVisibility(View.GONE);
			LinearLayout updatelayout=(LinearLayout) view.findViewById(R.id.updatelayout);

			updatelayout.setVisibility(View.VISIBLE);
			
			Button sureupdate=(Button) view.findViewById(R.id.sureupdate);
			
			sureupdate.setOnClickListener(updateListener);
			
			break;

		default:

			break;
		}
         
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);

		Dialog loadingDialog = new Dialog(context);
		WindowManager.LayoutParams wl = loadingDialog.getWindow().getAttributes();
		wl.width = LayoutParams.WRAP_CONTENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);

		// Requested before setContentView, as Android requires for window features.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(false);
		
		return loadingDialog;
	}
	
}
