/*
 * Runs the confirm-purchase screen for an investment: it shows amounts from the starting intent,
 * loads the user's bound bank card and drives payment through server requests and child screens. A
 * "mycard" response decides whether a card is bound; if not, the user types a card number, grouped
 * by a TextWatcher and Luhn-checked, and picks a bank. Confirm sends a "payMode" request: mode "1"
 * opens CjPayActivity, and any other mode requests a trade number and opens PayActivity. Both
 * report back under request code 9999 and the result page under 666, while fields such as
 * hasBankCard and payState carry state between these callbacks.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.InvestmentdetailsData;
import com.lorsadex.httplib.entity.InvestmentdetailsDataList;
import com.lorsadex.httplib.entity.PayMode;
import com.lorsadex.httplib.entity.PayModeDate;
import com.lorsadex.httplib.entity.TradeNo;
import com.lorsadex.httplib.entity.TradeNoData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.BankcardlistActivity;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.actvity.pay.PayActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认投资页面
 */
public class InvestmentdetailsActivity extends BaseActivity implements
		android.view.View.OnClickListener, HttpCallback {

	private ImageView returnButton;//返回按钮
	ImageView bankIconView;//银行卡图标
	private TextView bankCardText;// 银行卡号
	private EditText cardNumberEdit; //银行卡卡号输入
	private TextView bankNameText;// 银行卡名称
	private TextView eduText;// 银行卡一次限额
	/**
	 * Holds either the bound card number from the mycard response or the typed number with spaces
	 * removed; it is sent as bankNo and passed to both payment screens.
	 */
	private String bankCardNo = "";// 银行卡号
	/**
	 * Set from the bank list result and passed back as the position extra when that list is
	 * reopened.
	 */
	private String bankId = "";// 选择银行卡ID
	private TextView bankChoiceText;// 选择银行卡

	private Button investButton;//确认投资
	private String dealId = "";// 产品id
	private String productType = "";// 产品类型(HQ/DQ)
	private String totalMoney = "";// 购买金额
	private String bankShortName = "";// 银行卡短名
	/**
	 * Stays "0" unless a DQ product supplies redids; HQ payments send "0" for both red packet id
	 * and amount on every path.
	 */
	private String redIds = "0";// 红包id
	private String redPack = "";// 红包金额
	private String availableBalance = "";// 可用余额

	private TextView payFeeText;// 支付费用金额
	/**
	 * Set by the mycard response; true skips the card-number checks in submitInvestment and
	 * selects the shorter trade number request.
	 */
	private boolean hasBankCard;// 是否有银行卡
	/**
	 * Comes from the bound card or from the bank list result; submitInvestment will not continue
	 * with a typed card while it is null or empty.
	 */
	private String iconUrl = "";// 银行图标地址
	/**
	 * First entry of the mycard list, assigned only when a card is bound and read only while
	 * hasBankCard is true.
	 */
	InvestmentdetailsDataList investmentDetails;// 银行卡信息
	private Bitmap iconBitmap;// 图标

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows iconBitmap in the bank icon view when a message with what 1365 arrives.
			if (msg.what == 1365) {
				bankIconView.setImageBitmap(iconBitmap);
			}
		}
	};

	/**
	 * Last state reported by the payment screen; it is kept so the later 666/101 return can decide
	 * whether to open a record page.
	 */
	private int payState;//支付状态

	/**
	 * 提交投资
	 */
	private void submitInvestment() {
		// A bound card only has its servicing flag checked; a typed card must pass the empty, Luhn
		// and bank-choice checks in that order before it is stored.
		if (hasBankCard) {
			if (investmentDetails.getServicing().equals("1")) {
				ToastUtils.showToast(this, "银行系统维护中，详细维护信息见系统公告!");
				return;
			}
		} else {
			if (cardNumberEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToast(this, "请输入银行卡号");
				return;
			} else if (!isValidBankCard(cardNumberEdit.getText().toString()
					.replace(" ", ""))) {
				ToastUtils.showToast(this, "您输入的卡号不正确，请重新输入");
				return;
			} else if (iconUrl == null || iconUrl.equals("")) {
				ToastUtils.showToast(this, "选择银行卡类型");
				return;
			}
			// All spaces, including the group spaces added by the formatter, are removed from
			// bankCardNo.
			bankCardNo = cardNumberEdit.getText().toString().replace(" ", "");
		}

		// The payMode endpoint is built from the part of indexApiUrl before "/Index"; if that text
		// is absent, split leaves the whole URL in urls[0]. The reply reaches success with tag
		// payMode.
		String[] urls = ApiUrls.indexApiUrl.split("/Index");
		AppHelper.getInstance().postRequest(this, "payMode", 0, "", this,
				urls[0] + "/sys/payMode/auth_id/", PayMode.class, null,
				new String[] { "" });
	}

	/**
	 * 判断卡号是否为正确的银行卡号(Luhn校验)
	 * 
	 * @param value
	 *            去掉空格后的银行卡号，最后一位为校验位
	 * @return 校验位正确时返回true
	 */
	public static boolean isValidBankCard(String value) {
		// Treats the last character as the check digit and recomputes it from the rest. Example:
		// for 79927398713 the payload 7992739871 gives check digit 3, which matches, so the result
		// is true.
		String strVal = value.substring(0, value.length() - 1);
		char n = computeLuhnCheckDigit(strVal);
		if (n == 'N') {
			return false;
		}
		return value.charAt(value.length() - 1) == n;
	}

	// 计算Luhn校验位，输入为空或含非数字字符时返回'N'
	public static char computeLuhnCheckDigit(String payload) {
		// Any non-digit fails here, so spaces must be removed before calling.
		if (payload == null || payload.trim().length() == 0
				|| !payload.matches("\\d+")) {
			return 'N';
		}

		payload = payload.trim();
		char[] charArray = payload.toCharArray();
		int sum = 0;
		// Walks from the rightmost payload digit; weights 0, 2, 4 and so on are doubled, so the
		// check digit appended after them falls on an undoubled position.
		for (int x = charArray.length - 1, xweight = 0; x >= 0; x--, xweight++) {
			int a = charArray[x] - '0';
			if (xweight % 2 == 0) {
				// Adds the digits of the doubled value: for a = 9, 18 contributes 1 + 8 = 9.
				sum += a * 2 / 10 + a * 2 % 10;
			} else {
				sum += a;
			}
		}

		// Picks the digit that brings the sum to a multiple of ten: a sum of 67 gives 3, and a sum
		// of 70 gives 0.
		int checkdigit = sum % 10 == 0 ? 0 : 10 - sum % 10;
		return (char) (checkdigit + '0');
	}

	/**
	 * 银行卡输入添加格式，每4位数字后自动插入一个空格
	 * 
	 * @param edittext
	 */
	protected void addBankCardFormatter(EditText edittext) {
		// The three callbacks share state: beforeTextChanged records the old length and space
		// count, onTextChanged copies the new text into sb and decides whether to reformat, and
		// afterTextChanged rebuilds the spacing and moves the cursor.
		edittext.addTextChangedListener(new TextWatcher() {

			int lastLength = 0;
			int thisLength = 0;
			boolean isNeedChange = false;
			int editStart = 0;
			private char[] temp;
			private StringBuffer sb = new StringBuffer();
			int lineCount = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.thisLength = s.length();
				sb.append(s.toString());
				// Reformats only when the length changed, exceeds 3 and no reformat is under way.
				// setText in afterTextChanged re-enters this watcher while isNeedChange is still
				// true, so the else branch switches it off and the nested pass changes nothing.
				if (thisLength != lastLength && thisLength > 3 && !isNeedChange) {
					isNeedChange = true;
				} else {
					isNeedChange = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// sb is emptied here so that it holds only the text produced by this one edit.
				lastLength = s.length();
				if (sb.length() > 0) {
					sb.delete(0, sb.length());
				}
				// 计算此刻输入框中的空格数
				lineCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						lineCount++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (isNeedChange) {
					editStart = edittext.getSelectionEnd();

					// 先去掉之前的空格
					for (int i = 0; i < sb.length();) {
						if (sb.charAt(i) == ' ')
							sb.deleteCharAt(i);
						else
							i++;
					}

					// 重新插入空格
					int lineCountNew = 0;
					// 按空格的定义，每隔4位加一个空格
					for (int i = 0; i < sb.length(); i++) {
						// Indexes 4, 9, 14 and 19 fall after each group of four digits plus the
						// spaces already inserted, because sb grows while it is scanned: 123456789
						// becomes 1234 5678 9. At most four spaces are added, so digits past the
						// twentieth stay ungrouped.
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							sb.insert(i, ' ');
							lineCountNew++;
						}
					}

					// 新增了空格时，光标相应后移
					if (lineCountNew > lineCount) {
						// Example: typing a fifth digit turns 1234 into 1234 5, so the cursor
						// moves from 5 to 6.
						editStart = editStart + (lineCountNew - lineCount);
					}
					temp = new char[sb.length()];
					sb.getChars(0, sb.length(), temp, 0);
					String str = sb.toString();

					// 光标设置
					if (editStart > str.length()) {
						editStart = str.length(); // 光标超界修正
					} else if (editStart < 0) {
						editStart = 0;
					}
					// setText replaces the content and resets the cursor, so the selection is
					// restored right after it.
					edittext.setText(str);
					Editable txt = edittext.getText();
					Selection.setSelection(txt, editStart);
					isNeedChange = false;
				}
			}
		});
	}

	/**
	 * 判断手指按下的点是否在EditText之外
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Only a focused EditText counts; null or any other view returns false, so the keyboard is
		// left alone. The bounds are exclusive, so a touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 手指按下非EditText区域时隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();

			// The keyboard is hidden only on a down event that misses the focused EditText; the
			// event is still passed on as usual.
			if (isTouchOutsideEditText(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go straight to the window and, if it does not consume them, to
		// onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		} else {
			return onTouchEvent(ev);
		}
	}

	@Override
	protected void findViewById() {

		returnButton = (ImageView) findViewById(R.id.my_return_button);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(this);
		TextView investmentTotalMoneyText = (TextView) findViewById(R.id.act_investment_details_totalmoney);// 总额
		// The starting intent has to carry the extras gmje, red, kyye, sxzf, id and sign; redids
		// is read only for DQ products.
		totalMoney = getIntent().getStringExtra("gmje");
		investmentTotalMoneyText.setText(MoneyFormatter.format(totalMoney)
				+ "元");
		TextView investmentRedusedText = (TextView) findViewById(R.id.act_investment_details_redused);// 红包
		redPack = getIntent().getStringExtra("red");
		investmentRedusedText.setText(MoneyFormatter.format(redPack) + "元");
		TextView investmentAvailableText = (TextView) findViewById(R.id.act_investment_details_available);// 可用余额
		availableBalance = getIntent().getStringExtra("kyye");
		investmentAvailableText.setText(MoneyFormatter.format(availableBalance)
				+ "元");
		payFeeText = (TextView) findViewById(R.id.act_investment_details_pay);// 支付费用
		payAmount = getIntent().getStringExtra("sxzf");
		payFeeText.setText(MoneyFormatter.format(payAmount) + "元");
		// payAmount is first shown formatted, then stored again with commas removed for the
		// requests; "元" is stripped later wherever it is sent.
		payAmount = getIntent().getStringExtra("sxzf").replace(",", "").trim();

		TextView head = (TextView) findViewById(R.id.my_tab_textview);
		head.setText("确认购买");
		bankIconView = (ImageView) findViewById(R.id.my_tubiao_path_imageview);

		bankIconView.setOnClickListener(this);
		cardNumberEdit = (EditText) findViewById(R.id.my_num_edittext);
		cardNumberEdit
				.setOnLongClickListener(new android.view.View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Consuming the long click stops the card field from opening its text
						// selection menu.
						return true;
					}
				});

		cardNumberEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.getInstance().showKeyboard(cardNumberEdit,
						InvestmentdetailsActivity.this);
				cardNumberEdit.requestFocus();
				cardNumberEdit.setSelection(cardNumberEdit.getText().length());
				// Returning true consumes the touch, so the field's own cursor placement is
				// skipped and the cursor is put at the end instead.
				return true;
			}

		});
		addBankCardFormatter(cardNumberEdit);

		bankCardText = (TextView) findViewById(R.id.my_bank_kahao);
		bankNameText = (TextView) findViewById(R.id.my_recharge_bank);
		eduText = (TextView) findViewById(R.id.my_list_edu);
		investButton = (Button) findViewById(R.id.act_investment_deil_ll_investment);// 确认投资
		bankChoiceText = (TextView) findViewById(R.id.cxuanzeke);
		dealId = getIntent().getStringExtra("id");
		productType = getIntent().getStringExtra("sign");// 产品类型
		// Other product types keep the default red packet id "0".
		if (productType.equals("DQ")) {
			redIds = getIntent().getStringExtra("redids");// 红包id
		}
		investButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Without a network the screen closes at once; otherwise the mycard reply arrives in
		// success and fills the card views bound earlier.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, getString(R.string.inve_new));
			finish();
		} else {
			AppHelper.getInstance().postRequest(
					this,
					"mycard",
					0,
					"",
					this,
					ApiUrls.user13Url,
					InvestmentdetailsData.class,
					new String[] { "user_id" },
					new String[] { PrefsUtils.get(this, "id", "") + "" });
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择银行卡返回
		if (requestCode == 111 && resultCode == RESULT_OK) {
			if (data != null) {
				iconUrl = data.getStringExtra("icon");
				if (iconUrl == null || "".equals(iconUrl)) {
					bankIconView.setImageResource(R.drawable.jiajia);
				} else {
					ImageLoader.getInstance().displayImage(
							iconUrl,
							bankIconView,
							DisplayOptions.withDefaultImage(R.drawable.money_investment_bnak_choice_icon));
				}
				bankChoiceText.setText(data.getExtras().getString("name"));
				bankId = data.getExtras().getString("id");
				bankShortName = data.getExtras().getString("short");
				eduText.setText(data.getExtras().getString("edu"));
			}
		}
		// 支付结果返回
		else if (requestCode == 9999 && resultCode == RESULT_OK) {
			if (data != null) {
				// A missing PAY_STATE_KEY is read as 3, which leads to the failure page.
				payState = data.getIntExtra("PAY_STATE_KEY", 3);

				// States map to showInvestResult codes: 1 to 3 (event only, no page), 2 to 1 for
				// success, 3 to 0 for failure and 4 to 2 for insufficient balance; 5 closes
				// InvestmentActivity instances and this screen directly.
				switch (payState) {
				case 1:
					ToastUtils.showToast(this, "支付取消");
					showInvestResult(3, PrefsUtils.get(this, "moblie", "")
							+ "", productType, dealId, PrefsUtils.get(this,
							"id", "")
							+ "", PrefsUtils
							.get(this, "real_name", "")
							+ "");
					break;

				case 2:
					showInvestResult(1, PrefsUtils.get(this, "moblie", "")
							+ "", productType, dealId, PrefsUtils.get(this,
							"id", "")
							+ "", PrefsUtils
							.get(this, "real_name", "")
							+ "");
					break;

				case 3:
					showInvestResult(0,
							PrefsUtils.get(this, "moblie", "") + "",
							productType,
							dealId,
							PrefsUtils.get(this, "id", "") + "",
							PrefsUtils.get(this, "real_name", "")
									+ "");
					break;

				case 4:
					showInvestResult(2,
							PrefsUtils.get(this, "moblie", "")
									+ "", productType, dealId,
							PrefsUtils.get(this, "id", "") + "",
							PrefsUtils.get(this, "real_name", "")
									+ "");
					break;
				case 5:

					ToastUtils
							.showToast(this, "请到个人中心查看，如未到账请联系客服");
					ActivityStack.getInstance().finishActivitiesOf(
							InvestmentActivity.class);
					finish();
					break;
				default:
					break;
				}
			}
		}

		// This is checked apart from the branches above: the result pages are started with request
		// code 666 and report back with 101.
		if (resultCode == 101) {
			if (requestCode == 666) {
				// The trade number is the one the tradenum response put in this activity's intent.
				AppHelper.getInstance().postRequest(
						this,
						"payok",
						0,
						"",
						this,
						ApiUrls.payOkUrl,
						null,
						new String[] { "tradeno" },
						new String[] { getIntent().getStringExtra("tradeno") });
				// payState still holds the value from the 9999 result, so only a success opens a
				// record list: the current plan list for HQ and the regular plan list otherwise.
				if (payState == 2) {
					if (productType.equals("HQ")) {
						AppHelper.getInstance().startPage(this,
								CurrentPlanRecordActivity.class, 0, null,
								new Object[] { "" });
					} else {
						AppHelper.getInstance().startPage(this,
								RegularPlanRecordActivity1.class, 0, null,
								new Object[] { "" });
					}

				}
				ActivityStack.getInstance().finishActivitiesOf(
						InvestmentActivity.class);
				finish();
			}
		}

	}

	/**
	 * 展示投资结果：0失败，1成功，2余额不足，3支付取消时上报统计事件
	 */
	private void showInvestResult(int result, String mob, String produt_type,
			String dealId, String userid, String name) {
		switch (result) {
		case 0:
			// Each result page is opened with request code 666, so its 101 result triggers the
			// payok call in onActivityResult.
			AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 666,
					new String[] { "operatingResults", "isSuccess",
							"operatingResultsTitle", "sign" },
					new Object[] { R.drawable.bg_netword_connection_failed,
							false, "投资失败", produt_type });
			break;
		case 1:

			AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 666,
					new String[] { "operatingResults", "isSuccess",
							"operatingResultsTitle", "sign" },
					new Object[] { R.drawable.bg_investment_success, true,
							"投资成功", produt_type });
			break;
		case 2:

			AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 666,
					new String[] { "operatingResults", "isSuccess",
							"operatingResultsTitle", "sign" },
					new Object[] { R.drawable.bg_insufficient_balance, false,
							"余额不足", produt_type });
			break;
		case 3:
			// Only this case uses mob, userid and name, joining them into one query-style string
			// as the event attribute.
			Map<String, String> map = new HashMap<String, String>();
			map.put("investmentfail", "phone=" + mob + "&sign=" + produt_type
					+ "&deal_id=" + dealId + "&userid=" + userid + "&name="
					+ name);
			MobclickAgent.onEvent(this, "and_Investmentfail", map);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_return_button:// 返回按钮
			KeyboardUtils.getInstance().hideKeyboard(returnButton, this);
			finish();
			break;
		case R.id.my_tubiao_path_imageview: // 选择银行卡
			KeyboardUtils.getInstance().toggleKeyboard(bankIconView, this);
			// The bank list can be opened only while the icon is clickable; a bound card turns
			// that off in success.
			AppHelper.getInstance().startPage(this, BankcardlistActivity.class,
					111, new String[] { "position" },
					new Object[] { bankId });
			break;
		case R.id.act_investment_deil_ll_investment:// 确认投资
			KeyboardUtils.getInstance().toggleKeyboard(investButton, this);
			submitInvestment();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.act_investmentdetails);
		// findViewById has to run before initView, because it reads the intent extras and binds
		// the views that the mycard reply writes to.
		findViewById();
		initView();
		// 统计SDK设置
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计结束
		MobclickAgent.onPageEnd("invewtment");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计开始
		MobclickAgent.onPageStart("invewtment");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onFailure(String tag, String msg, HttpEntity entity) {
		// Runs for every tag and also closes the wait dialog that requestTradeNo opened.
		ToastUtils.showToast(this, msg);
		waitDismiss();
	}

	@Override
	public void success(String tag, String message, HttpEntity entity) {
		// Tag-specific handling runs only when baseSuccess returns false; the tag names the
		// request this reply answers.
		if (!baseSuccess(entity, true)) {
			if (tag.equals("mycard")) {

				JSONObject jo;
				try {
					jo = new JSONObject(message);
					// A Key of Error means no card is bound, so the typed-card input stays
					// visible.
					if ("Error".equals(jo.getString("Key"))) {
						hasBankCard = false;
					} else {
						investmentDetails = ((InvestmentdetailsData) entity
								.getObject()).getList().get(0);
						bankNameText.setText(investmentDetails.getBankname());
						bankCardNo = investmentDetails.getBankcard();
						bankCardText.setBackgroundColor(Color.rgb(255, 255, 255));
						// Masks all but the first and last four digits: 1234567890123456 shows as
						// 1234****3456.
						bankCardText.setText(bankCardNo.substring(0, 4)
								+ "****"
								+ bankCardNo.substring(bankCardNo.length() - 4,
										bankCardNo.length()));
						bankCardText.setFocusable(false);
						bankCardText.setVisibility(View.VISIBLE);
						cardNumberEdit.setVisibility(View.GONE);
						eduText.setText(investmentDetails.getBankED());

						// A bound card cannot be changed here: the icon no longer opens the bank
						// list and the choice text is hidden.
						bankIconView.setClickable(false);
						bankChoiceText.setVisibility(View.GONE);
						bankShortName = investmentDetails.getBank_id();
						hasBankCard = true;
						iconUrl = investmentDetails.getIcon();
						ImageLoader.getInstance().displayImage(
								iconUrl,
								bankIconView,
								DisplayOptions.withDefaultImage(R.drawable.money_investment_bnak_choice_icon));
						// Servicing "1" only colours the quota here; submitInvestment is where it
						// stops payment.
						if (investmentDetails.getServicing().equals("1")) {
							eduText.setTextColor(Color.parseColor("#ff524f"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ConvertUtils.logJsonException(this, e);
				}

			} else if (tag.equals("tradenum")) {
				// Reply text that contains Error is shown from its MSG field, and handling stops.
				if (message.contains("Error")) {
					try {
						JSONObject json = new JSONObject(message);
						ToastUtils.showToast(this, json.getString("MSG"));
					} catch (Exception e) {
					}
					return;
				}

				if (entity.getObject() == null)
					return;
				TradeNoData tnd = ((TradeNo) entity.getObject()).getData()
						.get(0);
				if (tnd.getTradeNo() == null || tnd.getTradeNo().equals("")) {
					ToastUtils.showToast(this, tnd.getRetMsg());
				} else {

					// The trade number is kept in this activity's own intent so the later payok
					// request can send it.
					getIntent().putExtra("tradeno", tnd.getTradeNo());
					// Appends tradeNo, retMsg and retCode to payurl as query parameters.
					String payUrl = tnd.getPayurl() + "?tradeNo="
							+ tnd.getTradeNo() + "&retMsg=" + tnd.getRetMsg()
							+ "&retCode=" + tnd.getRetCode();

					Intent intent = PayActivity.getIntent(payUrl + "",
							payAmount.replace("元", ""), bankNameText
									.getText() + "", iconUrl, bankCardNo,
							eduText.getText() + "", PrefsUtils.get(this,
									"real_name", "")
									+ "", PrefsUtils.get(this, "idcard",
									"")
									+ "", PrefsUtils.get(this, "moblie",
									"")
									+ "");
					intent.setClass(this, PayActivity.class);
					// Request code 9999 brings the payment outcome back to onActivityResult.
					startActivityForResult(intent, 9999);

				}

			} else if (tag.equals("payMode")) {

				if (entity.getObject() == null) {
					ToastUtils.showToast(this, getString(R.string.inve_new));
					return;
				}

				// Only the pay mode of the first data entry is read.
				payMode = ((PayModeDate) ((PayMode) entity.getObject())
						.getData().get(0)).getPayMode();

				// Mode 1 hands the order and card details to CjPayActivity, also under request
				// code 9999; any other mode goes through requestTradeNo and then PayActivity.
				if (payMode.equals("1")) {
					if (productType.equals("HQ")) {
						redIds = "0";
						redPack = "0";
					}
					String bankName = "";
					String havec = "";// 是否绑卡
					if (hasBankCard) {
						bankName = bankNameText.getText().toString();
						havec = "1";
					} else {
						bankName = bankChoiceText.getText().toString();
						havec = "0";
					}
					// A null or empty red packet id is sent as "0".
					if (redIds == null || redIds.equals("")) {
						redIds = "0";
					}
					AppHelper.getInstance().startPage(
							this,
							CjPayActivity.class,
							9999,
							new String[] { "bankName", "havec", "bankSn",
									"deal_id", "sign", "paymoney", "redids",
									"redpack", "bankQuota",
									"bankCardNo", "bankIcon", "rechargeAmount" },
							new Object[] { bankName, havec, bankShortName,
									dealId, productType, totalMoney, redIds,
									redPack, eduText.getText().toString(),
									bankCardNo, iconUrl,
									payAmount.replace("元", "") });

				} else {
					requestTradeNo();
				}
			}

			waitDismiss();

		}
	}

	/**
	 * 向后台请求支付所需信息
	 */
	private void requestTradeNo() {
		// Shows a wait dialog that success or onFailure closes.
		loadDataWait();
		// A typed card also sends bankid, bankSn and bankNo with havec "0"; a bound card sends
		// havec "1" and none of those bank fields.
		if (!hasBankCard) {
			String endredids;
			String endredpack;
			// HQ sends "0" for the red packet id and amount; any other type sends the stored
			// values.
			if (productType.equals("HQ")) {
				endredids = "0";
				endredpack = "0";
			} else {
				endredids = redIds;
				endredpack = redPack;
			}

			AppHelper.getInstance().postRequest(
					this,
					"tradenum",
					0,
					"",
					this,
					ApiUrls.user11AltUrl,
					TradeNo.class,
					new String[] { "user_id", "money", "phone", "deal_id",
							"sign", "paymoney", "redids", "redpack", "bankid",
							"havec", "bankSn", "bankNo" },
					new String[] {
							PrefsUtils.get(this, "id", "").toString(),
							payAmount.replace("元", ""),
							PrefsUtils.get(this, "moblie", "").toString(),
							dealId, productType, totalMoney, endredids, endredpack,
							bankId, "0", bankShortName, bankCardNo });

		} else {
			String endredids;
			String endredpack;
			// In this branch only DQ sends its red packet values, and any other type sends "0".
			if (productType.equals("DQ")) {
				endredids = redIds;
				endredpack = redPack;
			} else {
				endredids = "0";
				endredpack = "0";
			}
			AppHelper.getInstance().postRequest(
					this,
					"tradenum",
					0,
					"",
					this,
					ApiUrls.user11AltUrl,
					TradeNo.class,
					new String[] { "user_id", "money", "phone", "deal_id",
							"sign", "paymoney", "havec", "redids", "redpack" },
					new String[] {
							PrefsUtils.get(this, "id", "").toString(),
							payAmount.replace("元", ""),
							PrefsUtils.get(this, "moblie", "").toString(),
							dealId, productType, totalMoney, "1", endredids,
							endredpack });
		}

	}

	/**
	 * Set from the payMode reply; "1" selects CjPayActivity.
	 */
	String payMode = "";

	/**
	 * The sxzf extra with commas removed; it is sent as money or rechargeAmount after any "元" is
	 * stripped.
	 */
	String payAmount = "";

}
