/*
 * Drives the purchase screen for one product: it loads the user's red envelopes and the product's
 * investment limits, keeps a purchase amount and a derived amount-to-pay in step, and submits the
 * purchase. The path depends on the sign extra. When sign matches the inve_hq string, the
 * red-envelope views are hidden and only the investment data is fetched; otherwise the
 * red-envelope request runs first and its response starts the investment request. Every request
 * passes this activity as callback, so all responses land in success or onFailure and are told
 * apart by tag. Confirming sets isfinsh, posts a state check, and on an OK reply reloads the same
 * data so the investment response calls submitInvestment instead of refilling the form.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.InvestmentData;
import com.lorsadex.httplib.entity.InvestmentDatalist;
import com.lorsadex.httplib.entity.ProduceItem;
import com.lorsadex.httplib.entity.RedEnvelopeDataActivity;
import com.lorsadex.httplib.entity.RedEnvelopeListData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.adapter.InvestmentAdapter;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.KeyboardUtils;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and HTTP callback, so every view listener and every postRequest
 * call below passes this instance.
 */
public class InvestmentActivity extends BaseActivity implements View.OnClickListener , HttpCallback{
    private TextView Touzijine;// 投资金额
    private TextView Touzijines;// 底部投资金额
    private EditText purchaseAmount;// 购买金额
    private TextView Jianshu;// 减
    private TextView Jiashu;// 加
    private TextView Hongbaojine;// 红包金额
    private TextView Kyuee;// 可用余额
    private ImageView fanhui;// 返回
    private ImageView mohu;
	private LinearLayout zonge;
    private TextView rename;// 订单号
    private TextView whatsDingtou;// 需要支付的金额
    private ListView redList;	//红包列表
    private LinearLayout wuhongbao;//无可用红包
    Button btn_Firm;
    /**
     * Product-type flag from the launching intent, compared against the inve_hq and inve_dq
     * strings to choose layout, starting amount and pay formula.
     */
    private String sign = "";
    private String uid = "";
    private String dealno = "";
    /**
     * Filled from the same "id" extra as dealid; productid goes to the investment and submit
     * requests, dealid to the state check.
     */
    private String productid = "";
    /**
     * Maximum purchase amount from the investment response; the text watcher and the plus and
     * minus buttons clamp to it.
     */
    private String keyong = "";
    /**
     * Balance from the investment response, shown as available balance and subtracted from the
     * purchase when working out what still has to be paid.
     */
    private String jine = "";
    private String hongbaojine = "";
    private  ProduceItem produceItem;
    /**
     * Red envelopes for the list, shared with InvestmentAdapter; only items whose checked flag is
     * set are sent on submit.
     */
    private   List<ProduceItem> produceItemlist=new ArrayList<ProduceItem>();
    /**
     * Minimum purchase from the investment response, also used as the plus/minus step and as the
     * divisor the amount must be a multiple of.
     */
    private String hhh = "";
	/**
	 * False while loading for display. Once confirm sets it, the red-envelope response no longer
	 * adds items and the investment response submits instead of refilling the form.
	 */
	boolean isfinsh = false;
    /**
     * Purchase minus balance minus red-envelope total (the red-envelope part is left out for hq),
     * recomputed after each amount or envelope change.
     */
    private double needpay=0;
	/**
	 * Set when the state check reports the product full or locked; back then also closes
	 * New_ProductdetailsActivity.
	 */
	boolean Lock=false;
	/**
	 * While true, the next tap on the agreement icon shows the agreed image and enables the
	 * confirm button; each tap flips it.
	 */
	private boolean isCheck = true;
	ImageView isAgree;

    /**
     * needpay rounded to two places with HALF_UP, the value shown in the pay field.
     */
    private double payAmount;
    /**
     * Red-envelope total from the server, used as the starting value of the red-envelope amount
     * because every envelope starts checked.
     */
    private String allSum = "";//红包总额
    String dealid;//用于跳转后台请求接口id

    /**
     * Runs one UI action chosen by methods (0 to 6). Each case reads only the parameters it needs,
     * which is why callers pass empty strings for the rest.
     */
    private void zongeguan(int methods, String sign, String times,
                           String gmje, String title,
                           String id, String ridsd,
                           String hongbao, String xufei2, String nglu) {
     switch (methods) {
         case 0:
            // Opens the protocol page with sign and the given time value as extras.
            AppHelper.getInstance().startPage(InvestmentActivity.this, ProtocolversionActivity.class,0,new String[]{"sign","time"}, new Object[] {sign,times});

           	break;
		 case 1:
			 // Confirm path: with no network it only shows a toast, so isfinsh stays unchanged and
			 // the button is not disabled.
			 if (!NetworkUtils.isNetworkAvailable(this)) {
				 ToastUtils.showToast(InvestmentActivity.this,InvestmentActivity.this.getString(R.string.inve_new));
			 }else {
				 KeyboardUtils.getInstance().hideKeyboard(purchaseAmount,InvestmentActivity.this);		//关闭键盘
				 // Marks the second pass, so the responses that follow loadData in success submit
				 // rather than reset the form.
				 isfinsh = true;		//请求下一步
				 sendButtonState(false); //确定之前不能点击
				 // State check tagged HQInvest; its OK reply is what triggers the reload that ends
				 // in submitInvestment.
				 AppHelper.getInstance().postRequest(InvestmentActivity.this,"HQInvest",0,"",InvestmentActivity.this, ApiUrls.checkStateUrl, Cjinvest.class, new String[]{"sign", "tid"}, new String[]{"hq", dealid});
			 }

		 	break;
		 case 2:
		       // Agreement toggle, the only case that enables or disables the button directly
		       // instead of through message 257.
		       if(isCheck){
		    	   isAgree.setImageResource(R.drawable.xieyiicoe);
		    	   btn_Firm.setBackgroundResource(R.drawable.bg_button_red_selector);
		    	   isCheck = false;
		    	   btn_Firm.setClickable(true);
		    }else{
		    	 isAgree.setImageResource(R.drawable.butongyi);
		    	 btn_Firm.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
		    	 btn_Firm.setClickable(false);
		    	  isCheck = true;
		    }
		   break;
		 case 3:
		        // Login page opened from onCreate when the saved user or identity state is
		        // incomplete; this screen is not finished.
		        AppHelper.getInstance().startPage(InvestmentActivity.this, HomeLoginActivity.class,0,new String[]{"sxsmian"}, new Object[] {"sxsmian"});
		   break;
		 case 4:
			     // Payment-detail page for amounts that still need paying, given purchase amount,
			     // title, product id, the pipe-joined red-envelope ids, red total, pay amount and
			     // balance.
			     AppHelper.getInstance().startPage(InvestmentActivity.this,Investmentdetailstwo.class,0,new String[]{"gmje","sign","title","id","redids","red","sxzf","kyye"}, new Object[] {gmje, sign, title, id, ridsd, hongbao, xufei2.replace(",",","),jine});
		   break;
		 case 5:
				// Reached after the result page returns code 101; opens the record list matching
				// the product type and closes this screen.
				if(isHq(sign)){
					AppHelper.getInstance().startPage(this, CurrentPlanRecordActivity.class,0,null, new Object[] {""});
				}else{
					AppHelper.getInstance().startPage(this, RegularPlanRecordActivity1.class,0,null, new Object[] {""});
				}
				finish();
		   break;
		 case  6:
				 // Result page opened with request code 100, so its reply comes back through
				 // onActivityResult.
				 AppHelper.getInstance().startPage(InvestmentActivity.this, RecordExitRequestActivity.class, 100,new String[]{"operatingResults","operatingResultsTitle","isSuccess"}, new Object[] {R.drawable.bg_investment_success,InvestmentActivity.this.getString(R.string.inve_investment_success),true});
			 break;
         default:
     }
	}
    
    private boolean isHq(String sign2) {
    	// A null sign gives false, so it takes the non-hq paths.
    	return this.getString(R.string.inve_hq).equals(sign2);
	}
    
    
	/**
	 * Handler created as a field during construction, so messages are handled on the main thread
	 * after the current callback returns. Message 256 carries a list index in arg1 and a Boolean
	 * in obj; 257 carries the button state in obj.
	 */
	Handler uiHandler=new Handler(){
    	 @Override
    	 public void handleMessage(android.os.Message msg) {
    		 if(msg.what==256){
    			 int ttt=msg.arg1;
			 	 ConvertUtils.validateNonEmpty(""+ produceItemlist.get(ttt).getMoney(),Hongbaojine.getText().toString(),purchaseAmount.getText().toString(),jine,Hongbaojine.getText().toString());

				 // The red total is adjusted by the toggled envelope's money: added when obj is
				 // true, subtracted otherwise.
				 double conditionHongbao=ConvertUtils.parseDouble(Hongbaojine.getText().toString());
				 double selectCheckHongbao= ConvertUtils.parseDouble(""+ produceItemlist.get(ttt).getMoney());

				 String nowHongbao="";
				 if((Boolean) msg.obj){
					 nowHongbao=""+(conditionHongbao+selectCheckHongbao);
			    }else{
			    	nowHongbao=""+(conditionHongbao-selectCheckHongbao);
			    }
				 // The concatenated double ends in ".0" for whole amounts, so cutting two
				 // characters shows a whole number; for example 10 + 5 gives "15.0", shown as
				 // "15".
				 Hongbaojine.setText(nowHongbao.substring(0,nowHongbao.length()-2));
				 // Example: purchase 1000, balance 200, red total 15 gives 785; below zero the pay
				 // field shows the inve_zero text.
				 needpay = ConvertUtils.parseDouble(purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine)-ConvertUtils.parseDouble(Hongbaojine.getText().toString());
				 if (needpay < 0) {
						whatsDingtou.setText(InvestmentActivity.this.getString(R.string.inve_zero));
				}else {
						BigDecimal bg = new BigDecimal(needpay);
						whatsDingtou.setText(""+bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				}
    		 }else if(msg.what==257){
    			 // The button is enabled only when obj is true and its label does not contain the
    			 // inve_full text, so a full product stays disabled even after a true message.
    			 if((boolean) msg.obj&&!btn_Firm.getText().toString().contains(InvestmentActivity.this.getString(R.string.inve_full))){
    				 btn_Firm.setBackgroundResource(R.drawable.bg_button_red_selector);
					 btn_Firm.setClickable(true);
    			 }else{
    				 btn_Firm.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
    				 btn_Firm.setClickable(false);
    			 }
    		 }
    	};
    };

	/**
	 * For non-hq the adapter is bound to the shared list before the red-envelope response fills
	 * it; that response then starts loadInvestData, so the two requests run one after the other.
	 */
	private void loadData() {
		  if(isHq(sign)){
				redList.setVisibility(View.GONE);
				zonge.setVisibility(View.GONE);
				mohu.setVisibility(View.GONE);
				loadInvestData();
		}else{
			loadRedData();
			InvestmentAdapter ia=new InvestmentAdapter(this,produceItemlist,uiHandler);
			redList.setAdapter(ia);
		}
	}


	private void loadInvestData() {
		loadDataWait();// 加载等待
		// Tagged "investment"; the reply is parsed into InvestmentData and supplies balance,
		// minimum and maximum.
		AppHelper.getInstance().postRequest(this,"investment",0,"", this, ApiUrls.deal07Url, InvestmentData.class,new String[]{"id", "user_id", "sign"}, new String[]{productid,uid,sign});
	}

	private void loadRedData() {
		loadDataWait();// 加载等待
		// Tagged "RedEnvelope"; the reply is parsed into RedEnvelopeDataActivity.
		AppHelper.getInstance().postRequest(this,"RedEnvelope",0,"", this, ApiUrls.user42Url, RedEnvelopeDataActivity.class,new String[]{"user_id", "sign"}, new String[]{uid,sign});
	}

	/**
	 * 投资请求
	 * 		需要支付的金额不大于0时直接提交投资,否则跳转到支付详情页
	 */
	private void  submitInvestment(){
		
		 // An empty amount or one below the minimum is reset to the minimum and the button
		 // re-enabled, with no request sent.
		 if (purchaseAmount.getText().toString().equals("")||ConvertUtils.parseInt(purchaseAmount.getText().toString()) < ConvertUtils.parseInt(""+hhh)) {
			 purchaseAmount.setText(hhh);
			 ToastUtils.showToast(InvestmentActivity.this,InvestmentActivity.this.getString(R.string.inve_less_than));
			sendButtonState(true);
		}else if(ConvertUtils.parseInt(purchaseAmount.getText().toString())%ConvertUtils.parseInt(hhh)!=0){
			ToastUtils.showToast(InvestmentActivity.this,InvestmentActivity.this.getString(R.string.inve_place_from_integer_multiple));
			sendButtonState(true);
		} else{	//投资金额大于等于最小投资金额

			// Reads back the displayed pay amount, removing the grouping commas and the
			// inve_element unit text added when it was formatted.
			double temp=ConvertUtils.parseDouble(whatsDingtou.getText().toString().replace(",","").replace(this.getString(R.string.inve_element),""));
			sendButtonState(false);
			 // Nothing left to pay means balance plus red envelopes cover the purchase, so the
			 // order is posted directly with rech "0".
			 if (temp <= 0.0) {
					loadDataWait();// 加载等待

		String redIds = "0";
		String redPack = "0";
		// hq products never send envelopes; for others the checked ids and the displayed red total
		// go with the order.
		if (!isHq(sign)) {
			redIds = getSelectedRedIds();
			redPack = Hongbaojine.getText().toString();
		}
					AppHelper.getInstance().postRequest(this, "investmentpost", 0, "", this, ApiUrls.deal08Url, null, new String[]{"rech", "user_id", "sign", "money", "deal_id", "redids", "redpack"}, new String[]{"0", uid, sign, purchaseAmount.getText().toString(), productid, redIds, redPack});
			 } else {

					//红包已经选过啦  有可能选择多个红包
					zongeguan(4, sign, "", purchaseAmount.getText().toString(), rename.getText().toString(), productid, getSelectedRedIds(), Hongbaojine.getText().toString(), whatsDingtou.getText().toString(), jine);
					// The button is re-enabled because this screen stays open behind the
					// payment-detail page.
					sendButtonState(true);
			}

		}
	}


	/**
	 * Joins the ids of checked envelopes with "|"; for example checked ids 11 and 12 give "11|12",
	 * and none checked gives "".
	 */
	private String getSelectedRedIds() {
		String nameStr = "";
		for (int i = 0; i < produceItemlist.size(); i++) {
			if (produceItemlist.get(i).isChecked()) {
				nameStr = "".equals(nameStr) ? produceItemlist.get(i).getHongbaoid() : nameStr + "|" + produceItemlist.get(i).getHongbaoid();
			}
		}
		return nameStr;
	}

	private void reduction() {
		/**
		 * 购买金额减去最小投资金额,并重新计算需要支付的金额
		 */
		ConvertUtils.validateNonEmpty(""+purchaseAmount.getText(),hhh);

		// Subtracts one step and clamps the result to the range from the minimum to the maximum;
		// for example 500 with a step of 100 becomes 400, and 100 stays at 100. Each setText also
		// fires the text watcher, which recomputes the pay field before this method does.
		double aa = ConvertUtils.parseDouble(""+purchaseAmount.getText()) - ConvertUtils.parseDouble(hhh);
		purchaseAmount.setText(""+ConvertUtils.parseInt(""+aa));
		if (aa < ConvertUtils.parseDouble(hhh)) {
			purchaseAmount.setText(""+ConvertUtils.parseInt(hhh));
		} else if (aa > ConvertUtils.parseDouble(keyong)) {
			purchaseAmount.setText(""+ConvertUtils.parseInt(keyong));
		} else {
			purchaseAmount.setText(""
					+ ConvertUtils.parseInt(""+aa));
		}
		// hq leaves out the red-envelope amount because those envelope views are hidden for hq.
		if(isHq(sign)){
			ConvertUtils.validateNonEmpty(purchaseAmount.getText().toString(),jine);
			needpay =  ConvertUtils.parseDouble( purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine);
		}else{
			needpay = ConvertUtils.parseDouble(""+ purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(""+ jine)
					- ConvertUtils.parseDouble(Hongbaojine.getText().toString());
		}

		// The negative case here shows inve_zero0, while the handler and text watcher use
		// inve_zero.
		if (needpay < 0) {
			whatsDingtou.setText(getString(R.string.inve_zero0));
		} else {
			whatsDingtou.setText(MoneyFormatter.format("" + needpay));
		}
	}

	private void addAmount() {
		/**
		 * 购买金额加上最小投资金额,并重新计算需要支付的金额
		 */

		double aa = ConvertUtils.parseDouble(""+purchaseAmount.getText()) + ConvertUtils.parseDouble(hhh);
        purchaseAmount.setText(""+ConvertUtils.parseInt(""+aa));			//取整
        if (aa < ConvertUtils.parseDouble(hhh)) {
            purchaseAmount.setText(""+ConvertUtils.parseInt(hhh));
        } else if (aa > ConvertUtils.parseDouble(keyong)) {
            purchaseAmount.setText(""+ConvertUtils.parseInt(keyong));
        } else {
            purchaseAmount.setText(""+ConvertUtils.parseInt(""
                    + aa));
        }
        if(isHq(sign)){
            needpay =  ConvertUtils.parseDouble( purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine) ;
        }else{
            needpay = ConvertUtils.parseDouble(purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(""+ jine)
                    - ConvertUtils.parseDouble(Hongbaojine.getText().toString());
        }
         if (needpay < 0) {
            whatsDingtou.setText(getString(R.string.inve_zero0));
        } else {
            whatsDingtou.setText(MoneyFormatter.format("" + needpay));
        }
    }

	/**
	 * 发送禁或者启动的消息
	 * @param canNextStep true 可以点击
	 */
	public void sendButtonState(Boolean canNextStep){
		// Goes through uiHandler, so the button change happens after the current code returns
		// rather than immediately.
		Message msg=new Message();
		msg.obj=canNextStep;
		msg.what=257;
		uiHandler.sendMessage(msg);
	}

    @Override
    protected void findViewById() {
        // Looks up every view and registers this activity as click listener on minus, plus, back,
        // protocol, confirm and agreement.
        Touzijine=(TextView) findViewById(R.id.investment_amountcanbecast);
        Touzijines=(TextView) findViewById(R.id.investment_Theamount);
        purchaseAmount=(EditText) findViewById(R.id.investment_Purchaseamount);
        purchaseAmount.clearFocus();
        KeyboardUtils.getInstance().hideKeyboard(purchaseAmount,this);
        Jianshu = (TextView) findViewById(R.id.investment_Reduction);
        Jianshu.setOnClickListener(this);
        Jiashu = (TextView) findViewById(R.id.investment_add);
        Jiashu.setOnClickListener(this);
        Hongbaojine = (TextView) findViewById(R.id.investment_amountofred);
        Kyuee=(TextView) findViewById(R.id.investment_Availablebalance);
        fanhui = (ImageView) findViewById(R.id.my_return_button);
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setOnClickListener(this);
        findViewById(R.id.investment_Protocol).setOnClickListener(this);
        rename = (TextView) findViewById(R.id.my_tab_textview);
        whatsDingtou = (TextView) findViewById(R.id.investment_needpay);
        redList = (ListView) findViewById(R.id.investment_list);
        wuhongbao = (LinearLayout) findViewById(R.id.Noredenvelope);
        btn_Firm = (Button) findViewById(R.id.investment_img);
        // Confirm stays disabled until the investment response sends a true state.
        sendButtonState(false);
        btn_Firm.setOnClickListener(this);
        mohu = (ImageView) findViewById(R.id.hbview);
        zonge=(LinearLayout) findViewById(R.id.hbzonge);
        isAgree=(ImageView) findViewById(R.id.argree);
        isAgree.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        // Reads the type flag, the saved user id, the title text and the product id; must run
        // after findViewById because it writes into rename.
        Intent intent = getIntent();
        sign  = intent.getStringExtra("sign");
        uid = PrefsUtils.get(this, "id", "")+"";
        Intent intent1 = getIntent();
        dealno  = intent1.getStringExtra("deal_no");
        rename.setText(dealno);
        productid = getIntent().getStringExtra("id");
		dealid =  getIntent().getStringExtra("id");
		Map<String,String> map=new HashMap<String, String>();
		map.put("sign",sign);
		// Analytics event "android_touzi" tagged with the product type.
		MobclickAgent.onEvent(InvestmentActivity.this,"android_touzi",map);
		purchaseAmount.clearFocus();
		KeyboardUtils.getInstance().hideKeyboard(purchaseAmount,this);
		// Consumes long presses so no text selection starts; it only drops focus and hides the
		// keyboard.
		purchaseAmount.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				purchaseAmount.clearFocus();
				KeyboardUtils.getInstance().hideKeyboard(purchaseAmount,InvestmentActivity.this);
				return true;
			}
		});
		// Consumes every touch event on the field, so the usual tap handling is replaced: each
		// event shows the keyboard, focuses the field and puts the cursor at the end.
		purchaseAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.getInstance().showKeyboard(purchaseAmount,InvestmentActivity.this);
				purchaseAmount.requestFocus();
				purchaseAmount.setCursorVisible(true);
				purchaseAmount.setSelection(purchaseAmount.getText().length());
				return true;
			}
		});

		purchaseAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                    purchaseAmount.setSelection(purchaseAmount.getText().length());    //将光标移至文字末尾
                    ConvertUtils.validateNonEmpty(""+purchaseAmount.getText().toString(),keyong);
                    if (purchaseAmount.getText().toString().length() > 0) {
                        // An amount above the maximum is replaced by the maximum with a toast.
                        // That setText re-enters this watcher, and the return skips the remaining
                        // checks for the larger value.
                        if (ConvertUtils.parseDouble(purchaseAmount.getText().toString()) > ConvertUtils.parseDouble(InvestmentActivity.this.getString(R.string.inve_zero)+ keyong)) {
                            purchaseAmount.setText(keyong);
                            ToastUtils.showToast(InvestmentActivity.this,InvestmentActivity.this.getString(R.string.inve_largest));
                            return;
                        } else {
							// hq pays purchase minus balance; other types also subtract the
							// red-envelope total.
							if(isHq(sign)){	/*活期收益计算规则*/
                                ConvertUtils.validateNonEmpty(purchaseAmount.getText().toString(),jine);
								needpay = ConvertUtils.parseDouble(purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine) ;
							}else{	/*需要支付的金额=购买金额-本金-红包金额*/
                                ConvertUtils.validateNonEmpty(purchaseAmount.getText().toString(),jine,Hongbaojine.getText().toString());
                                needpay = ConvertUtils.parseDouble(purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine) - ConvertUtils.parseDouble(Hongbaojine.getText().toString());
							}

                        if (needpay < 0) {
                            whatsDingtou.setText(InvestmentActivity.this.getString(R.string.inve_zero));
                        }else {
								// Example: a needpay of 784.555 rounds to 784.56 before
								// formatting.
								BigDecimal bg = new BigDecimal(needpay);
								payAmount =  bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                whatsDingtou.setText(MoneyFormatter.format(""+payAmount));
							}
                    }
				}

					// Text starting with the inve_zero string is cleared; clear() re-enters the
					// watcher with empty text, which then resets the pay field.
					if(s.toString().startsWith(InvestmentActivity.this.getString(R.string.inve_zero))){
						s.clear();
					}

					if(s.toString().equals("")){
						whatsDingtou.setText(InvestmentActivity.this.getString(R.string.inve_zero));
					}
				}
			});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the result page from case 6; result 101 moves on to the record list.
		if (requestCode == 100&&resultCode==101) {
			zongeguan(5, sign,"", "", "", "", "", "", "","");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			KeyboardUtils.getInstance().showKeyboard(fanhui,this);
			// When the product was found full or locked, the product-detail screens are closed as
			// well.
			if (Lock) {
				ActivityStack.getInstance().finishActivitiesOf(New_ProductdetailsActivity.class);
				finish();
			}
			finish();
			break;
		case R.id.investment_Reduction:
			reduction();
			break;
		case R.id.investment_add:
			addAmount();
			break;
		case R.id.argree:
			   // Agreement toggle.
			   zongeguan(2,"","","","","","","","","");
			   break;
		case R.id.investment_Protocol:
			// Protocol page with time value "10".
			zongeguan(0, sign,"10", "", "", "", "", "", "","");
			break;
		case R.id.investment_img:
			// Confirm; starts the state check and submit sequence.
			zongeguan(1,"","","","","","","","","");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_investment);
		// Disables automatic activity tracking so pages are recorded by the onPageStart and
		// onPageEnd calls in onResume and onPause.
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		// Views must exist before initView reads intent extras into them.
		findViewById();
		initView();
		String userId = (String) PrefsUtils.get(this, "id", "");
		String idcardTwo=PrefsUtils.get(this, "idcard_true","")+"";
		String idcardThree=PrefsUtils.get(this, "idcard","")+"";
		// With no saved user, or identity flagged true while the card field is "0", empty or
		// "null", the login page is opened on top; loading still continues below.
		if (userId==null||"".equals(userId)||
				(("1").equals(idcardTwo)&&
				(("0").equals(idcardThree)||"".equals(idcardThree)||("null").equals(idcardThree)))){
				zongeguan(3,"","","","","","","","","");
			}
			// Without network the screen closes right away; otherwise loading starts.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this,getString(R.string.inve_new));
				finish();
			}else {
				loadData();
			}

	}


	@Override
	public void success(String tag,String responseString, HttpEntity entity) {

		// All handling below runs only when baseSuccess returns false.
		if (!baseSuccess(entity,true)){
			// A stop-investment notice on any request except the red-envelope one relabels and
			// disables the button and clears isfinsh; this branch skips waitDismiss.
			if(!tag.equals("RedEnvelope")&&entity.isRemindCustomer()&&entity.getSxsMsg().contains(getString(R.string.inve_stop_inve))){
				btn_Firm.setText(getString(R.string.inve_stop_investment));
				sendButtonState(false);
				isfinsh=false;
			}else {
				/**请求计算器*/
				if (tag.equals("investment")){
					// A null object only shows a toast, leaving the form unfilled.
					if(entity.getObject()==null){
						ToastUtils.showToast(this,getString(R.string.inve_new));
					}else if(isfinsh){
						submitInvestment();
					}else {
						// Only the first element of the data list is read; it supplies balance,
						// usable red money, maximum and minimum.
						InvestmentData indata = (InvestmentData) entity.getObject();
						InvestmentDatalist allist=(InvestmentDatalist) indata.getData().get(0);
						jine=allist.getMoney();
						hongbaojine=allist.getUseredmoney();
						this.keyong = allist.getMaxloanmoney();
						hhh = allist.getMinloanmoney();
						Touzijine.setText("  "+ MoneyFormatter.formatNumber(keyong));
						Touzijines.setText(hhh + this.getString(R.string.inve_from_need_for)+ hhh + this.getString(R.string.inve_integer_multiple));
						int min = ConvertUtils.parseInt(hhh);
						Kyuee.setText(MoneyFormatter.format(jine));
						if(isHq(sign)){

							// hq starts at the minimum, and needpay skips the red-envelope total.
							purchaseAmount.setText(""+ min );
							needpay = ConvertUtils.parseDouble(hhh) - ConvertUtils.parseDouble(jine);
						} else if((this.getString(R.string.inve_dq)).equals(sign)){
							// inve_dq starts at ten steps; for example a minimum of 100 gives
							// 1000. Other signs leave the amount and needpay unchanged.
							purchaseAmount.setText(""+ min *10);
                            ConvertUtils.validateNonEmpty(hhh,jine,Hongbaojine.getText().toString());
							needpay =ConvertUtils.parseDouble( purchaseAmount.getText().toString()) - ConvertUtils.parseDouble(jine)- ConvertUtils.parseDouble(Hongbaojine.getText().toString());
						}

						purchaseAmount.setCursorVisible(false);
						jine=allist.getMoney();
                       		// Negative pay is clamped to zero before rounding, so the field shows
                       		// a formatted zero rather than the inve_zero text.
                       		if (needpay < 0) {
							needpay = 0;
						}
						BigDecimal bg = new BigDecimal(needpay);
						payAmount = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						whatsDingtou.setText(MoneyFormatter.format(""+payAmount));
						// Confirm is enabled only once limits are known.
						sendButtonState(true);
					}
				}
				/**活期专用通道*/
				else if(tag.equals("HQInvest")){
					// An empty reply returns before waitDismiss, leaving the wait view shown.
					if(responseString==null||responseString.equals("")){
						return;
					}else {
						JSONObject job = null;
						try {
							job = new JSONObject(responseString);
							if(("OK").equals(job.getString("Key"))){
								// OK reloads with isfinsh still set, so the responses go on to
								// submitInvestment.
								loadData();
							}else{
								// A message containing either literal character (满 "full" or 锁
								// "locked") is shown and permanently disables purchase on this
								// screen; other messages are ignored.
								if(job.getString("MSG").contains("满")||job.getString("MSG").contains("锁")){
									ToastUtils.showToast(InvestmentActivity.this,job.getString("MSG"));
									btn_Firm.setBackgroundResource(R.drawable.bg_my_hq_grey_selector);
									btn_Firm.setText(InvestmentActivity.this.getString(R.string.inve_stop_investment));
									btn_Firm.setClickable(false);
									Lock=true;
									Touzijine.setText("0");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else if (tag.equals("RedEnvelope")) {/**请求红包逻辑*/
					// 查询红包
					JSONObject redenvOb;
					try {
						redenvOb = new JSONObject(responseString);
						// "Error" still goes on to the investment request. A message with the
						// inve_no_available_red text swaps the list for the empty view; any other
						// message is shown as a toast.
						if (("Error").equals(redenvOb.getString("Key"))) {
							// 没红包显示
							loadInvestData();
							if (redenvOb.getString("MSG").contains(getString(R.string.inve_no_available_red))) {
								wuhongbao.setVisibility(View.VISIBLE);
								redList.setVisibility(View.GONE);
							} else {
								ToastUtils.showToast(InvestmentActivity.this,redenvOb.getString("MSG"));
							}
						} else {
							// 请求成功
							if(entity.getObject()==null){
								ToastUtils.showToast(this,getString(R.string.inve_new));
							}else {
								JSONObject red=new JSONObject(responseString);
									if (("Error").equals(red.getString("Key"))) {
										// 没红包显示
										wuhongbao.setVisibility(View.VISIBLE);
										redList.setVisibility(View.GONE);
									}else if(!isfinsh) {
										RedEnvelopeDataActivity acredata = (RedEnvelopeDataActivity) entity.getObject();
										allSum = acredata.getAllsum();
										Hongbaojine.setText(allSum);
										for(int i=0;i<acredata.getData().size();i++){
											RedEnvelopeListData  rdenvlisdata=(RedEnvelopeListData) acredata.getData().get(i);
											produceItem=new ProduceItem();
											produceItem.setTime(rdenvlisdata.getCantime());
											produceItem.setChecked(true);
											produceItem.setHongbaoid(rdenvlisdata.getId());
											produceItem.setMoney(rdenvlisdata.getMoney());
											produceItemlist.add(produceItem);
										}
								}
								// Starts the investment request after the envelopes, so needpay is
								// computed with the red total already shown.
								loadInvestData();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ConvertUtils.logJsonException(this, e);
					}

				}else if(tag.equals("investmentpost")){/*最后接口执行钱逻辑*/
					JSONObject postjob;
					try {
						postjob = new JSONObject(responseString);
						// OK opens the success result page; otherwise the inve_investment_failure
						// message is replaced by the inve_greater_than text and any other server
						// message is shown as is.
						if (("OK").equals(postjob.get("Key"))){
							zongeguan(6, "", "", "", "", "","","","","");
						} else{
							if(postjob.getString("MSG").equals(getString(R.string.inve_investment_failure))){
								ToastUtils.showToast(InvestmentActivity.this,getString(R.string.inve_greater_than));
							}else{
								ToastUtils.showToast(InvestmentActivity.this,postjob.getString("MSG"));
							}
						}
						// Re-enabled whatever the outcome so the user can retry.
						sendButtonState(true);
					} catch (JSONException e) {
						e.printStackTrace();
						ConvertUtils.logJsonException(this,e);
					}
				}
				// Closes the wait view started by loadDataWait for each handled tag.
				waitDismiss();
			}

		}
	}

	@Override
	public void onFailure(String tag, String responseString, HttpEntity entity) {
		// Shows the response text as the error message; the button state is left as it was.
		ToastUtils.showToast( InvestmentActivity.this,responseString);
		waitDismiss();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Manual page tracking paired with openActivityDurationTrack(false) in onCreate.
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press event; repeats fall through to the default handling. A
		// locked product also closes the product-detail screens.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			if (Lock) {
				ActivityStack.getInstance().finishActivitiesOf(New_ProductdetailsActivity.class);
				finish();
			}else {
				//返回操作
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start of the manually tracked page, ended in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops focus and hides the keyboard so it is not left open when the screen is no longer
		// visible.
		purchaseAmount.clearFocus();
		KeyboardUtils.getInstance().hideKeyboard(purchaseAmount,this);
	}

}
