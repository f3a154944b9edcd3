/*
 * Decides whether to show the exit-investment reminder and refreshes the data behind it.
 * requestExitInfo posts the logged-in user's id to a prompt endpoint; the response reaches
 * success, which saves deal fields under keys ending in "ExitInvest" and may broadcast "exitMsg".
 * showInvestDialogIfNeeded later reads those preferences plus the "isRemind" and "InvestDialog"
 * flags to show InvestExpireDialog. The one shared instance keeps the latest application context
 * and broadcast flag between a request and its response.
 */
package com.jalrotix.SXS.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.CjinvestData;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出投资提醒
 */
public class ExitInvestChecker implements HttpCallback{
	/**
	 * Created on the first getInstance call; each request's HTTP callback passes its response to
	 * this instance.
	 */
	private static ExitInvestChecker instance = null;
	private String num = "";
	/**
	 * Value 1 makes a successful response broadcast "exitMsg"; any other value stores the data
	 * silently.
	 */
	private int broadcastFlag = 0;

	public static ExitInvestChecker getInstance() {
		if (null == instance) {
			instance = new ExitInvestChecker();
		}
		return instance;
	}

	
	public void showInvestDialogIfNeeded(final Activity activity) {
		
		if(activity==null){
			return;
		}
		
		// 获取用户id，如果为null或者空，则不显示
		String id = "" + PrefsUtils.get(activity, "id", "");

		// Prefixing with "" turns a null value into the text "null", so both "null" and "" mean no
		// logged-in user, and nothing is shown.
		if (!"null".equals(id) && !"".equals(id)) {// 准入场

			String deal_no = "" + PrefsUtils.get(activity, "deal_noExitInvest", "");
			String deal_term = "" + PrefsUtils.get(activity, "deal_termExitInvest", "");
			String dq_id = "" + PrefsUtils.get(activity, "dq_idExitInvest", "");
			String nums = "" + PrefsUtils.get(activity, "numsExitInvest", "");
			
			String rate= "" + PrefsUtils.get(activity, "rateExitInvest", "");

			
			// Activities, matched by simple class name, on which the reminder is never shown.
			ArrayList<String> str_page = new ArrayList<String>();
			str_page.add("ExitInvestTimeActivity");//退出投资最终确定页
			str_page.add("ExitInvestTimeYesActivity");//退出投资是否同意页
			str_page.add("PayActivity");//支付页面
			str_page.add("RecordExitRequestActivity");//申请退出投资页面
			str_page.add("RegularRenewalActivity");//定期续期页面
			str_page.add("AnnouncementActivity");//系统公告
			str_page.add("Advertisingdetails");//广告详细信息页
			str_page.add("InvestmentdetailsActivity");//投资详细信息页
			str_page.add("GestureVerifyActivity");//手势验证页
			str_page.add("StartpageActivity");//页面启动开始页
			str_page.add("MyMailboxDetailsActivity");//信箱详细信息页面
			str_page.add("RechargeMoneyActivity");//充值页面
			str_page.add("Investmentdetailstwo");//投资页面二
			str_page.add("BfPayActivity");//支付页

			// A count that is empty or "0" means there is nothing to remind about; e.g. "2"
			// passes, "0" returns without a dialog.
			if(nums!=null && !nums.equals("0") && !"".equals(nums) && !"0".equals(nums)){//准入场
				
                 //这些页面上不弹出对话框
				if(str_page.contains(activity.getClass().getSimpleName())){
					return;
				}
				
					/* 对话框已显示过则不再弹出 */
					String dialog_state = ""+PrefsUtils.get(activity, "InvestDialog", "0");//退出投资提示对话框状态标识   0未显示 1已显示
					// InvestDialog becomes "1" once the dialog has been shown or a 104 response
					// was handled, and that blocks any further showing.
					if("1".equals(dialog_state)){
						return;
					}
				
				String isRemind = ""
						+ PrefsUtils.get(activity, "isRemind", "");

				// 只有 isRemind 为 "0" 时才显示提示框
				if ("0".equals(isRemind)) {
					// A missing or empty isRemind also blocks the dialog; only the exact value "0"
					// reaches this line.
					Dialog dialog = InvestExpireDialog.create(activity); 
					// The flag is written before show(), so a repeated call while the dialog is
					// open finds "1" and returns.
					PrefsUtils.put(activity, "InvestDialog", "1");//退出投资提示对话框状态标识   0未显示 1已显示
					dialog.show();
				} 
				
			}
		}
	}

	/**
	 * 网络请求查询退出投资提示
	 */
	
	private Context context;
	public void requestExitInfo(Context context,int flag) {
		
		this.context = context == null ? null : context.getApplicationContext();
		this.broadcastFlag = flag;
		// Each request captures its own flag, because another requestExitInfo call may overwrite
		// the shared field before this response arrives.
		final int requestFlag = flag;
		
		if(context==null){
			return;
		}
		
		// 获取用户id，如果为null或者空，则不请求
		String id = "" + PrefsUtils.get(context, "id", "");
		
		
		if (!"null".equals(id) && !"".equals(id)) {// 准入场
			// Keeps everything before the first "/Index" in indexApiUrl as the base and appends
			// the prompt path; if "/Index" does not occur, the whole URL becomes the base.
			String[] saveData = ApiUrls.indexApiUrl.split("/Index");
			String str = saveData[0];
			String UserCenterInfoUrl = str + "/Investment/prompt/auth_id/" ;
			AppHelper.getInstance().postRequest(context,"dialogfir", 0, "", new HttpCallback() {
				@Override
				public void onFailure(String action, String sxsCode, HttpEntity entity) {
					ExitInvestChecker.this.onFailure(action, sxsCode, entity);
				}

				@Override
				public void success(String action, String sxsCode, HttpEntity entity) {
					// Restores this request's flag just before handling, so success broadcasts
					// according to the call that issued it.
					broadcastFlag = requestFlag;
					ExitInvestChecker.this.success(action, sxsCode, entity);
				}
			}, UserCenterInfoUrl, CjinvestData.class, new String[]{"user_id"}, new String[]{id});
		}
	}

	
	/**
	 * 退出投资提示网络请求回调
	 */
	private static String dealNo;
	private static String dqId;
	@Override
	public void onFailure(String action, String sxsCode, HttpEntity entity) {

	}
	
	@Override
	public void success(String action, String sxsCode, HttpEntity entity) {
		
				
			if ("dialogfir".equals(action)) {
				
				
				// Returns only when both the decoded object and the decoding key are missing; the
				// non-104 branch below still needs the key itself.
				if (entity.getObject() == null && entity.getDecodingKey() == null) {// 防止接口错误
					return;
				}
				

				// Code 104 marks the reminder as unwanted and already shown, then calls
				// PrefsUtils.clearAll and saves no deal data.
				if ("104".equals(entity.getSxsCode())) {
					
					PrefsUtils.put(context, "isRemind", "1");
					PrefsUtils.put(context, "InvestDialog", "1");//退出投资提示对话框状态标识   0未显示 1已显示

					PrefsUtils.clearAll(context);
					
					return;
				}else{
					
				if (entity.getDecodingKey() == null) {// 防止接口错误
					return;
				}
				
				try {
					
					
					// The key holds a JSON object whose "data" member is itself a JSON string,
					// hence the second parse; a missing "data" throws and is only logged.
					JSONObject json = new JSONObject(entity.getDecodingKey().toString()); 
					JSONObject jsonPt = new JSONObject(json.getString("data"));
					
					// optString gives "" for absent fields, so missing values are saved as empty
					// strings, and an empty num later suppresses the dialog.
					dealNo=jsonPt.optString("deal_no").toString();
					String deal_term=jsonPt.optString("deal_term").toString();
					dqId=jsonPt.optString("dq_id").toString();
					num=jsonPt.optString("num").toString();
					String rate=jsonPt.optString("rate").toString();
					
					PrefsUtils.put(context, "deal_noExitInvest", dealNo);
					PrefsUtils.put(context, "deal_termExitInvest", deal_term);
					PrefsUtils.put(context, "dq_idExitInvest", dqId);
					PrefsUtils.put(context, "numsExitInvest", num);
					PrefsUtils.put(context, "rateExitInvest", rate);
					
				    // Listeners to "exitMsg" see the new values, because the preferences are
				    // written before the broadcast.
				    if (broadcastFlag == 1){ 
						Intent intent = new Intent("exitMsg");
						PrefsUtils.removeImmediately(context, "dianum");
						context.sendBroadcast(intent);
				    }
				    

					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			   }

			}
	}
	
}
