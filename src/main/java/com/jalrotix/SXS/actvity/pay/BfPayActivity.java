/*
 * Runs a bank-card payment screen. It reads the payment details from the launching Intent and the
 * user's name and ID number from stored preferences, and shows them masked. It lets the user
 * request an SMS code and then confirm the payment. A code request posts the phone number to a
 * prepay endpoint. An OK reply stores that phone as the one that got the code, keeps the returned
 * business number and starts a 60-second countdown on the code button. Confirming needs that
 * business number, a six-digit code and the same phone, posts to a recharge endpoint, and on OK
 * returns SUCCESS to the caller and finishes. Replies arrive in success or onFailure, which reset
 * the buttons and countdown and show an error dialog.
 */
package com.jalrotix.SXS.actvity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.KeyBoardHelper;
import com.jalrotix.SXS.view.dialog.LoadingDialog;
import com.jalrotix.SXS.view.dialog.PayDialog;
import com.jalrotix.SXS.view.dialog.PaySureDialog;
import com.jalrotix.util.DensityUtil;
import com.jalrotix.util.DrawableUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ClassName BfPayActivity.java
 *@Description 宝付支付
 */
@SuppressLint("NewApi")
public class BfPayActivity extends BaseActivity implements HttpCallback{
	@BindView(R.id.my_tab_textview)TextView title; //头部标题
	@BindView(R.id.pay_scrollview)ScrollView scrollView;
	@BindView(R.id.pay_money_value) TextView payMoneyValue;//支付金额
	@BindView(R.id.pay_root_view)RelativeLayout payRootView;
    @BindView(R.id.money_investment_bnak_icon)ImageView bnakIcon; //银行icon
    @BindView(R.id.bank_card_name) TextView bankCardName; // 银行名称
    @BindView(R.id.bnak_card_no)TextView bnakCardNo;//银行卡
    @BindView(R.id.limit_amount)TextView limitAmount;//限制金额
    @BindViews({R.id.user_name,R.id.user_identity}) List<TextView> listTextView; // 用户姓名与身份证号
    /**
     * The order in the annotation fixes the indexes used throughout: get(0) is the phone field and
     * get(1) is the code field.
     */
    @BindViews({R.id.pay_phone,R.id.pay_verification_code}) List<EditText> listEditText; //输入的手机号码与验证码
    /**
     * get(0) is the code button that shows the countdown; get(1) is the confirm button, which is
     * disabled while a payment request is in flight.
     */
    @BindViews({R.id.pay_getcode_btn,R.id.confirm_payment}) List<Button>listButton; // 倒计时按钮与确认支付
    @BindDrawable(R.drawable.money_payment_phone_icon) Drawable phoneIcon; // 手机icon
    @BindDrawable(R.drawable.money_recharge_close_btn) Drawable closeIcon; //关闭按钮
    @BindDrawable(R.drawable.money_payment_information_icon) Drawable informationIcon; // 信息icon
    public static final int FAILE=3; //支付失败
    /**
     * Key of the int extra that payState puts on the result Intent; SUCCESS is the value passed on
     * a successful payment.
     */
    public static final String PAY_STATE_KEY="PAY_STATE_KEY"; //支付状态
    public static final int SUCCESS=2; // 支付成功
    /**
     * Tags passed to postRequest and compared in success so the two kinds of reply can be told
     * apart.
     */
    private static final String PAY_VERIFICATION_CODE="payVerificationCode"; // 获取验证码
    private static final String PAY_SURE="paySure"; // 银行卡支付
    /**
     * Starting value of mSeconds; the code-button handler resets mSeconds with the literal 60.
     */
    private static final int TIME_WAIT=60; // 60秒倒计时
    /**
     * Read and written only on the UI thread, including in CountTask.
     */
    private int mSeconds=TIME_WAIT; //记录倒计时的剩余时间
    /**
     * Stays null until a code request gets an OK reply, which sets it from MSG. It is sent with
     * the payment and set back to null after a successful payment. Confirm refuses to proceed
     * while it is null.
     */
    private String businessNo=null; // 交易单号
    /**
     * phone starts as the Intent's mobile extra and is overwritten from the phone field on each
     * request; acceptCodePhone is read from preferences on each confirm.
     */
    private String userId,userName,identityCard,phone,acceptCodePhone,bankCode,sxstrade,
            bankName,money,mIcon,bankNo;
    /**
     * Rebuilt on every errorTips call, so it only refers to the latest error dialog.
     */
    private PaySureDialog.PaySureDialogBuilder builder=null;
    /**
     * Application context, used for toasts, preference reads and dp conversion; dialogs are built
     * with the activity itself because they need a window.
     */
    private Context mContext;
    /**
     * Replaced by a new Timer on each code request. The countdown task is scheduled on it only
     * after an OK reply, and the timer is cancelled on any failed reply and in onDestroy.
     */
    private Timer mTimer; // 倒计时的timer
    private LoadingDialog payDialog; //加载框
    /**
     * Background of the code button. CountTask tints it light gray, and initView and
     * againObtainVerificationCode re-read it and tint it with null.
     */
    private Drawable src; // 用于接收倒计时按钮背景
    /**
     * Millisecond timestamp used by requestUnsuccessful. Two failures 300 ms apart produce one
     * dialog, because the second is within 1000 ms of the first.
     */
    private long time=0; // 上次弹出网络错误对话框的时间


    /**
     * Absent extras leave fields null. initView calls substring on bankNo and needs at least four
     * characters in it; bankcode is what fills the limit-amount text.
     */
    private void getIntentByValue(){
    	phone=getIntent().getStringExtra("mobile"); //上个界面传过来的银行绑定的手机
    	bankCode=getIntent().getStringExtra("bankcode"); // 银行code
        bankName=getIntent().getStringExtra("bankname"); //银行名称
        money=getIntent().getStringExtra("money"); // 充值的金额
        mIcon=getIntent().getStringExtra("micon");  //银行icon
        bankNo=getIntent().getStringExtra("bank_no"); //绑定的银行卡
        sxstrade=getIntent().getStringExtra("sxstrade");
    }

    // 获取从Sp里面获取基本的信息
    private void getUserInfo() {
        // Appending "" makes each value a String; a missing key gives the "" default. initView
        // needs at least one character in the name and at least three in the ID number.
        userId = PrefsUtils.get(mContext, "id", "") + "";  //获取userId
        userName = PrefsUtils.get(mContext, "real_name", "") + "";  //获取真实姓名
        identityCard = PrefsUtils.get(mContext, "idcard", "") + "";  // 获取身份证号
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Acts only on ACTION_DOWN and only hides the keyboard; the event is still passed on, so
        // the touched view gets it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.getInstance().isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.getInstance().hideKeyboard(v,this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

	@Override
     protected void onCreate(Bundle savedInstanceState) {
         // Order matters: mContext must be set before getUserInfo reads preferences with it, bind
         // must come before any bound view is used, and both data loaders must run before initView
         // shows their values.
         super.onCreate(savedInstanceState);
         setContentView(R.layout.act_bf_pay);
         mContext = this.getApplicationContext();
         ButterKnife.bind(this);
         getUserInfo();
         getIntentByValue();
         findViewById();
         initView();
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageStart("baofupay");
        MobclickAgent.onResume(this);
        // boardHelper is created in findViewById, which onCreate always runs, so it is set here.
        boardHelper.release();
        // Cancelling stops CountTask from posting further button updates after the screen is gone.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

	@OnClick({R.id.confirm_payment,R.id.pay_getcode_btn})
	void doClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_payment: //确认支付
		    if (!NetworkUtils.isNetworkAvailable(BfPayActivity.this)) {//检查网络
                ToastUtils.showToast(BfPayActivity.this,"当前没有网络，请链接您的网络");
                return;
            }
            // Reads the field again so the checks below use the number currently shown.
            phone=listEditText.get(0).getText().toString().trim();
            // The preference is only written by an OK code reply and is removed in initView, so it
            // is empty until a code has been sent from this screen.
            acceptCodePhone=PrefsUtils.get(mContext, "AcceptCodePhone", "")+""; // 获取成功支付验证码的手机号( 不为空，就是绑定的手机)
                if (Validator.isEmpty(listEditText.get(0).getText().toString())) { //手机号不能为空
                    ToastUtils.showToast(mContext, getString(R.string.phone_cannot_empty));
                    break;
                }
                // The checks run in order and the first failure shows its toast and stops:
                // non-empty phone, a code already requested, a non-empty code, exactly six
                // characters, a valid phone, and the same phone that got the code. For example,
                // requesting a code for phone A and then editing the field to B is stopped at the
                // last check.
                if (businessNo==null) { //点击验证码，业务单号不为空
                    ToastUtils.showToast(mContext, getString(R.string.pay_get_verification_code));
                    break;
                }
                if(Validator.isEmpty(listEditText.get(1).getText().toString())){ // 验证验证码是否为空
                    ToastUtils.showToast(mContext, getString(R.string.input_validate_phone_code));
                    break;
                }
                // Counts the raw text, so spaces count toward the six characters even though
                // paySure trims the code before sending it.
                if (listEditText.get(1).getText().length() != 6) { //验证验证码的位数
                    ToastUtils.showToast(mContext, getString(R.string.pay_verification_code_limit));
                    break;
                }
                if (!Validator.isValidPhone(listEditText.get(0).getText().toString())) { // 手机号码是否合法
                    ToastUtils.showToast(mContext, getString(R.string.validate_phone));
                    break;
                }
                if (!acceptCodePhone.equals(phone)) {
                    ToastUtils.showToast(mContext, getString(R.string.pay_accept_sms_phone));
                    break;
                }
                //支付
                if(inspectNet()) {
                	paySure();
                }
			break;
		case R.id.pay_getcode_btn:
			if (!NetworkUtils.isNetworkAvailable(BfPayActivity.this)) {//检查网络
                ToastUtils.showToast(BfPayActivity.this,"当前没有网络，请链接您的网络");
                return;
            }
            if(TextUtils.isEmpty(listEditText.get(0).getText().toString())){ //判断手机号是否为空
                ToastUtils.showToast(mContext, getString(R.string.phone_cannot_empty));
                break;
            };
            if (!Validator.isValidPhone(listEditText.get(0).getText().toString())) { // 手机号码是否合法
                ToastUtils.showToast(mContext, getString(R.string.validate_phone));
                break;
            }
            //获取验证码
            if (inspectNet()) {
                // The countdown is reset and a new timer made now, but the task is scheduled only
                // when the reply is OK, so the button keeps its state while the loading dialog
                // covers the request.
                mSeconds=60; //初始化时间
                if(mTimer!=null){
                    // purge only drops cancelled tasks from the old timer's queue before the field
                    // is replaced.
                    mTimer.purge();
                }
                mTimer=new Timer();
                getPayVerificationCode(); // 获取验证码
            }
			break;
		}
	}

    /**
     * 关闭支付界面
     */
    @OnClick(R.id.back_img_btn)
    void goBack(){
        // Asks before leaving. The right button dismisses the dialog and finishes the activity,
        // and the left one only dismisses it. The back key is routed here as well.
        PayDialog.PayDialogBuilder payBuilder=new PayDialog.PayDialogBuilder(BfPayActivity.this);
        payBuilder.setBackgroundRes(R.drawable.money_payment_popup);
        payBuilder.setMessage(getString(R.string.pay_give_up_deal));
        payBuilder.setRightButton(getString(R.string.pay_give_up),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        payBuilder.setLeftButton(getString(R.string.pay_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        payBuilder.create().show();
    }
    /*------------------ 网络数据加载 Start-------------------- */

    /**
     * 检查网络，没有网络时提示
     */
    private boolean inspectNet(){
        // Returns false and shows the network-error toast when no network is reported; callers
        // skip their request in that case.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            ToastUtils.showToast(mContext, getString(R.string.pay_net_error));
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getPayVerificationCode(){
        payDialog.show();
        phone = listEditText.get(0).getText().toString().trim(); //获取手机号码
        // Keeps the text before the first "/Index" as the base, so "base/Index/x" gives "base". If
        // "/Index" is absent, urls[0] is the whole string.
        String[] urls=ApiUrls.indexApiUrl.split("/Index");
        // The parameter names and values are paired by position, so user_id, phone and sxstrade
        // take userId, phone and sxstrade.
        AppHelper.getInstance().postRequest(this,PAY_VERIFICATION_CODE,9,"",this, urls[0]+"/Transaction/prepay/auth_id/",null,
                new String[]{"user_id","phone","sxstrade"},new String[]{userId,phone,sxstrade});
    }

    private void paySure() {
        //支付
        payDialog.show();
        String smsCode=listEditText.get(1).getText().toString().trim();
        // Shows the waiting text and disables confirm so the payment cannot be sent twice while a
        // request is in flight; success and requestUnsuccessful restore the button.
        listButton.get(1).setText(getString(R.string.pay_wait));
        listButton.get(1).setClickable(false);
        String[] urls=ApiUrls.indexApiUrl.split("/Index");
        AppHelper.getInstance().postRequest(this,PAY_SURE,0,"",this, urls[0]+"/Transaction/recharge/auth_id/",Cjinvest.class,
                new String[]{"user_id","business_no","sms_code"},new String[]{userId,businessNo,smsCode});
    }


    @Override
	public void success(String tag, String json, HttpEntity obj) {
        payDialog.dismissLoading();
		// The reply handling below runs only when baseSuccess returns false.
		if(!baseSuccess(obj, true)){
            if(tag.equals(PAY_VERIFICATION_CODE)){ // 获取验证码
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // Key is matched in two casings. getString throws when Key is absent, which
                    // ends in the catch below and shows the network-error dialog.
                    if ("Error".equals(jsonObject.getString("Key")) ||"error".equals(jsonObject.getString("Key"))) {
                        againObtainVerificationCode();
                        if(jsonObject.has("MSG")){
                            // On Android, getString returns a JSON null as the text "null", and
                            // errorTips then replaces it with the default message.
                            if(jsonObject.getString("MSG")!=null){
                                errorTips("hide_msg",jsonObject.getString("MSG"),"");
                            }else{
                                errorTips("hide_msg",getString(R.string.pay_net_error),"");
                            }
                        }else {
                            errorTips("hide_msg",getString(R.string.pay_net_error),"");
                        }
                        return;
                    }
                    if ("OK".equals(jsonObject.getString("Key")) ||"ok".equals(jsonObject.getString("Key"))) {
                        // Confirm compares the phone field against this stored number.
                        PrefsUtils.put(mContext, "AcceptCodePhone", phone); //成功了就把当前绑定的手机号存储至本地
                        businessNo=jsonObject.getString("MSG");
                        // A delay of 0 shows "60S" at once, and each following second counts down
                        // by one.
                        mTimer.schedule(new CountTask(), 0, 1000); //初始化计时
                        ToastUtils.showToast(mContext, getString(R.string.pay_send_code_to_phone));
                        return;
                    }
                    //请求不成功
                    againObtainVerificationCode();
                    // For any other Key the detail comes from the decoded body's data object. A
                    // missing field throws JSONException, which shows the network error dialog.
                    JSONObject data=new JSONObject(obj.getDecodingKey()); //解密字段
                    JSONObject json1=data.getJSONObject("data");
                    String msg=json1.getString("msg");
                    String code=json1.getString("code");
                    String state=json1.getString("state");
                    // Uses contains, so a state holding both "1" and "0" takes the "hide" branch.
                    // A state with neither digit and no "null" ends without a dialog. The type
                    // string is passed to the dialog builder's button and message options.
                    if(state.contains("1")){
                        errorTips("hide",msg,code);
                        return;
                    }
                    if(state.contains("0")||state.contains("null")){
                        errorTips("show",msg,code);
                        return;
                    }
                } catch (JSONException e) {
                    // Any parse failure also re-enables the code button, so the user can request a
                    // new code.
                    againObtainVerificationCode();
                    errorTips("hide_msg",getString(R.string.pay_net_error),"");
                } 
            }else if(tag.equals(PAY_SURE)){ // 银行卡支付
                //恢复支付按钮
                listButton.get(1).setText(getString(R.string.pay_sure));
                // Runs before any parsing, so the confirm button comes back on every path of this
                // branch.
                listButton.get(1).setClickable(true);
                // An empty body shows the network-error dialog.
                if(json==null||json.equals("")){
                    errorTips("hide_msg",getString(R.string.pay_net_error),"");
                    return;
                }
                //解析数据
                try {
                    JSONObject jsonResult=new JSONObject(json);
                    //请求不成功
                    if("Error".equals(jsonResult.getString("Key")) ||"error".equals(jsonResult.getString("Key"))){
                        if(jsonResult.has("MSG")){
                            if(jsonResult.getString("MSG")!=null){
                                errorTips("hide_msg",jsonResult.getString("MSG"),"");
                            }else{
                                errorTips("hide_msg",getString(R.string.pay_net_error),"");
                            }
                        }else {
                            errorTips("hide_msg",getString(R.string.pay_net_error),"");
                        }
                        return;
                    }
                    if("OK".equals(jsonResult.getString("Key"))|| "ok".equals(jsonResult.getString("Key"))){
                        // Clearing the number means a further payment would need a new code;
                        // payState then reports SUCCESS and closes the screen.
                        businessNo=null; // 成功后把交易单号置为null
                        payState(SUCCESS);
                        return;
                    }
                    // Any Key other than Error or OK stops the countdown so a new code can be
                    // requested, then reads msg, code and state from the decoded body, as the
                    // code-request branch does.
                    againObtainVerificationCode();
                    JSONObject data=new JSONObject(obj.getDecodingKey()); //解密字段
                    JSONObject json1=data.getJSONObject("data");
                    String msg=json1.getString("msg");
                    String code=json1.getString("code");
                    String state=json1.getString("state");
                    if(state.contains("1")){
                        errorTips("hide",msg,code);
                        return;
                    }
                    if(state.contains("0")||state.contains("null")){
                        errorTips("show",msg,code);
                        return;
                    }

                } catch (JSONException e) {
                    // Here only the dialog is shown; the code button is left as it was.
                    errorTips("hide_msg",getString(R.string.pay_net_error),"");
                }

            }

		}
	}
    /*-----------------网络数据加载End----------------------*/

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity only closes through the
		// confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFailure(String tag, String version, HttpEntity obj) {
        // The tag is ignored, so both kinds of request get the same reset and error dialog.
        requestUnsuccessful();
	}

	@Override
	protected void findViewById() {
        // Waits for the first layout that gives the top view a height, then removes the listener
        // so the margin is set once.
        final View view=findViewById(R.id.pay_top);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(view.getHeight()>0){
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    View viewMiddle=findViewById(R.id.pay_middle);
                    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) viewMiddle.getLayoutParams();
                    // Places the middle view half over the top view's lower edge, 15dp lower. For
                    // example, a top of 300px, a middle of 200px and 15dp of 45px give 300 - 100 +
                    // 45 = 245px.
                    params.topMargin=view.getHeight()-viewMiddle.getHeight()/2+DensityUtil.dip2px(mContext,15);
                    viewMiddle.setLayoutParams(params);
                }
            }
        });
        //监听数字键盘的弹出与收起，并屏蔽ScrollView的触摸
        boardHelper=new KeyBoardHelper(this);
        // The keyboard listener moves the ScrollView up and down instead of letting it scroll.
        boardHelper.init();
        boardHelper.setKeyBoardListener(onKeyBoardStatusChangeListener);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch that reaches the ScrollView itself, so it never scrolls by
                // drag.
                return true;
            }
        });
	}

	@Override
	protected void initView() {
        payDialog = new LoadingDialog(this);
        // The current background is kept so later tints start from it.
        src=listButton.get(0).getBackground();
        listButton.get(0).setClickable(true);
        if(Build.VERSION.SDK_INT >= 16){
            listButton.get(0).setBackground(DrawableUtils.tintDrawable(src,null));
        }else {
            listButton.get(0).setBackgroundDrawable(DrawableUtils.tintDrawable(src,null));
        }
        title.setText(getString(R.string.pay)); //标题 支付
        payMoneyValue.setText(money); //设置支付的金额
        bankCardName.setText(bankName); // 银行名称
        ImageLoader.getInstance().displayImage(mIcon, bnakIcon, DisplayOptions.withDefaultImage(R.drawable.ic_home_default)); //icon
        // Shows only the last four characters, so a number ending in 1234 appears as ****1234.
        bnakCardNo.setText("****"+bankNo.substring(bankNo.length()-4,bankNo.length())); // 银行卡号
        limitAmount.setText(bankCode); //限额
        // 设置名字为**某
        String xingshi="**";
        // Masks all but the last character. Two-character names get "*", three get "**", four get
        // "***", and any other length keeps "**", so a three-character name shows as ** plus its
        // last character.
        if(userName.length()==2){
            xingshi="*";
        }
        if(userName.length()==3){
            xingshi="**";
        }
        if(userName.length()==4){
            xingshi="***";
        }
        listTextView.get(0).setText(xingshi+userName.substring(userName.length()-1, userName.length()));
        // 只显示身份证号码的前三位和最后一位
        listTextView.get(1).setText(identityCard.substring(0, 3)+"**************"+identityCard.substring(identityCard.length()-1, identityCard.length()));

        //设置输入的手机号码
        listEditText.get(0).setText(phone);
        if(!Validator.isEmpty(phone)){
            // Moves the cursor to the end of the prefilled number.
            listEditText.get(0).setSelection(phone.length());
        }
        // Removing the stored phone means only a code sent during this visit can satisfy the
        // confirm check.
        PrefsUtils.removeImmediately(mContext,"AcceptCodePhone");
        //设置图片
        phoneIcon.setBounds(0, 0,phoneIcon.getMinimumWidth(), phoneIcon.getMinimumHeight());
        closeIcon.setBounds(0, 0,closeIcon.getMinimumWidth(), closeIcon.getMinimumHeight());
        informationIcon.setBounds(0, 0,informationIcon.getMinimumWidth(), informationIcon.getMinimumHeight());
        //设置手机输入框
        listEditText.get(0).setCompoundDrawables(phoneIcon, null, closeIcon, null); // 输入手机的输入框
        listEditText.get(0).addTextChangedListener(mEditText);
        // A tap is a clear when ACTION_UP lands beyond width minus right padding minus the icon
        // width. With a width of 600, padding of 20 and an icon of 48, any x above 532 clears the
        // field. Returning false leaves normal focus and cursor handling in place.
        listEditText.get(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable=listEditText.get(0).getCompoundDrawables()[2];
                if(drawable==null){
                    return false;
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if (event.getX() > listEditText.get(0).getWidth()
                            - listEditText.get(0).getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        listEditText.get(0).setText("");
                    }
                }
                return false;
            }
        });

        //设置验证码输入框
        listEditText.get(1).addTextChangedListener(mEditText);
        listEditText.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable=listEditText.get(1).getCompoundDrawables()[2];
                if(drawable==null){
                    return false;
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if (event.getX() > listEditText.get(1).getWidth()
                            - listEditText.get(1).getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        listEditText.get(1).setText("");
                    }
                }
                return false;
            }
        });
	}

	@Override
	protected void onPause() {
		 super.onPause();	
		 // Ends the analytics page started in onResume under the same page name.
		 MobclickAgent.onPageEnd("baofupay");
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("baofupay");
	    MobclickAgent.onResume(this);
	}

    /*---------------------------- Error Start ---------------------------*/

    /**
     * 请求不成功，相应的处理
     */
    private void requestUnsuccessful(){
        // Restores the loading dialog and the confirm button the same way the success paths do,
        // and stops the countdown.
        payDialog.dismissLoading();
        listButton.get(1).setText(getString(R.string.pay_sure));
        listButton.get(1).setClickable(true);
        againObtainVerificationCode();  // 再次获取验证码
        // 网络错误
        if(System.currentTimeMillis()-time>=1000){ // 确保只有一个弹框
            time=System.currentTimeMillis();
            errorTips("hide_msg",getString(R.string.pay_net_error),"");
        }
    }

    /**
     * 再次获取验证码
     */

    private void againObtainVerificationCode(){
        // Setting zero makes any tick already queued stop the countdown instead of showing a
        // number.
        mSeconds=0;
        if(mTimer!=null){
            mTimer.purge();
            // A cancelled Timer cannot take new tasks, which is why the code-button handler makes
            // a new one.
            mTimer.cancel();
        }
        // Re-reads the background and tints it with null, as initView does, replacing the gray
        // tint set by CountTask.
        src=listButton.get(0).getBackground();
        listButton.get(0).setClickable(true);
        if(Build.VERSION.SDK_INT >= 16){
            listButton.get(0).setBackground(DrawableUtils.tintDrawable(src,null));
        }else {
            listButton.get(0).setBackgroundDrawable(DrawableUtils.tintDrawable(src,null));
        }
        listButton.get(0).setText(getString(R.string.pay_again_obtain_verification_code));
    }


    /**
     * 请求支付不成功时候的提示
     */
    private void errorTips(String type,String msg,String code) {
        // A null or empty value, or any text containing "null", is replaced by the pay_msg or
        // pay_code string resource.
        if(msg==null || msg.equals("") || msg.contains("null")){
            msg=getString(R.string.pay_msg);
        }
        if(code==null || code.equals("") || code.contains("null")){
            code=getString(R.string.pay_code);
        }
        builder=new PaySureDialog.PaySureDialogBuilder(this);
        builder.setCloseButton(type,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setServiceButton(type,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the service number filled in; it does not
                // place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getString(R.string.customer_service_phone))));
            }
        });
        builder.setTitle(msg);
        // The code, or its default, is shown in parentheses after the error-code label.
        builder.setMessage("错误码("+code+")");
        builder.setMessageOption(type);
        builder.setConfirmButton(getString(R.string.pay_sure_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设置支付状态，然后设置回调做出相应的处理
     * @param state 支付状态
     */
    private void payState(int state){
        // Reuses the launching Intent as the result data with the state added, then finishes so
        // the caller receives it.
        Intent intent=getIntent();
        intent.putExtra(PAY_STATE_KEY, state);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 倒计时的时间
     *
     */
    class CountTask extends TimerTask {
        /**
         * Runs on the Timer's thread, so all view changes are posted to the UI thread.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks show 60S down to 1S, each followed by a decrement. The tick that finds
                    // zero stops the timer and resets the button, about sixty seconds after the
                    // first.
                    if(mSeconds<=0){
                        againObtainVerificationCode();
                        return;
                    }
                    String remainTime0=mSeconds+"S";
                    // Kept unclickable and gray on every tick until the countdown ends.
                    listButton.get(0).setClickable(false);
                    if(Build.VERSION.SDK_INT >= 16){
                        listButton.get(0).setBackground(DrawableUtils.tintDrawable(src, ColorStateList.valueOf(Color.LTGRAY)));
                    }else {
                        listButton.get(0).setBackgroundDrawable(DrawableUtils.tintDrawable(src, ColorStateList.valueOf(Color.LTGRAY)));
                    }
                    listButton.get(0).setText(remainTime0);
                    mSeconds--;
                }
            });
        }
    }
    /*/*---------------------------- Error End ---------------------------*/
    

    // 输入框有内容时显示清除按钮
    TextWatcher mEditText=new TextWatcher() {

        @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

        @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

        @Override
            public void afterTextChanged(Editable s) {
                // Shared by both fields, so any change updates both fields' right icons. The clear
                // icon appears only when a field has text.
                if(listEditText.get(0).getText().toString().length()>0){
                    listEditText.get(0).setCompoundDrawables(phoneIcon, null, closeIcon, null);
                }else {
                    listEditText.get(0).setCompoundDrawables(phoneIcon, null, null, null);
                }
               if(listEditText.get(1).getText().toString().length()>0){
                   listEditText.get(1).setCompoundDrawables(informationIcon, null, closeIcon, null);
               }else{
                   listEditText.get(1).setCompoundDrawables(informationIcon, null, null, null);
               }
            }
    };

    /**
     * 数字键盘监听
     */
    private KeyBoardHelper.KeyBoardListener onKeyBoardStatusChangeListener= new KeyBoardHelper.KeyBoardListener() { //弹出数字键盘，隐藏数字键盘时的监听
        @Override
        public void OnKeyBoardClose(int oldHeight) {
            ViewGroup.MarginLayoutParams mpLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            // Changes the layout only when the margin is not already zero, which avoids a layout
            // pass on every close.
            if (mpLayoutParams.topMargin != 0) {
                mpLayoutParams.topMargin = 0;
                scrollView.setLayoutParams(mpLayoutParams);
            }
        }

        @Override
        public void OnKeyBoardPop(int height) {
            // The offset is the negative keyboard height divided by a dp-based step, with 120
            // taken off. The step is 8.5dp on screens wider than 1080px and 4.5dp otherwise. For
            // example, a height of 800 and a step of 13px give -800 / 13 = -61 by integer
            // division, so the margin is -181.
            if (height >= 0) {
                int offset = 0 - height;
                ViewGroup.MarginLayoutParams mpLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                if (screenWidth > 1080) {
                    mpLayoutParams.topMargin = 0 + offset
                            / DensityUtil.dip2px(mContext, 8.5f)-120;
                } else {
                    mpLayoutParams.topMargin = 0 + offset
                            / DensityUtil.dip2px(mContext, 4.5f)-120;
                }
                scrollView.setLayoutParams(mpLayoutParams);
            }

        }
    };

    /**
     * Assigned in findViewById and released in onDestroy.
     */
    private KeyBoardHelper boardHelper;//数字键盘的工具类
}
