/*
 * Runs the recharge screen: it loads the user's bound bank card, or lets the user pick a bank from
 * BankcardlistActivity (request 1000) and type a card number, then checks the amount and card.
 * After that it asks the server for a pay mode. Mode "1" opens CjPayActivity directly; any other
 * mode posts an order under the tag "taskOkRecharge" and opens BfPayActivity with the returned
 * trade value. Both pay pages report back through request 9999, which leads to a success or
 * failure page. Every HTTP reply arrives in success or onFailure and is told apart by its tag, and
 * bankData, bankCount and iconUrl carry the selection between these steps.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.PayMode;
import com.lorsadex.httplib.entity.PayModeDate;
import com.lorsadex.httplib.entity.UserBank;
import com.lorsadex.httplib.entity.UserBankData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.pay.BfPayActivity;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.KeyBoardHelper;
import com.jalrotix.SXS.helper.MoneyInputFilter;
import com.jalrotix.SXS.view.EditTextEnhancer;
import com.jalrotix.SXS.view.Myedittext;
import com.jalrotix.util.DensityUtil;
import com.jalrotix.util.FocusUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import org.json.JSONObject;

public class RechargeMoneyActivity extends BaseActivity implements OnClickListener, HttpCallback {
	/** 标题 */
	private TextView titleText;

	private TextView bankNameText;
	/** 当前正在使用的银行卡数 */
	private int bankCount = 0;
	private TextView holderNameText;
	private TextView quotaText;

	private Button rechargeButton;
	private EditText amountEdit;
	private View moneyLayout;
	private LinearLayout noticeLayout;

	private Myedittext bankCardEdit;
	private ImageView bankIcon;
	private ImageView headerIcon;
	/** 向下的按钮 */
	private ImageView dropdownIcon;
	/**
	 * The card in use, taken from the first entry of the card query or built from the bank-list
	 * result; the pay and order paths read its code, card, quota, icon and mobile.
	 */
	private UserBankData bankData;
	/** 输入的卡 */
	private String cardNumber;
	/**
	 * Stays empty until the bank list returns an icon; while empty and no card is bound, touching
	 * the card field opens the bank list instead of the keyboard.
	 */
	private String iconUrl = "";
	/**
	 * Set true when a bound card is shown masked and false after a bank is chosen from the list.
	 */
	private boolean bankLocked = false;
	private KeyBoardHelper keyBoardHelper;
	/**
	 * Handles only messages whose what is 257, the value setButtonClickable sends, and applies the
	 * Boolean in obj to the recharge button's clickability.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 257) {
				boolean isEnable = (Boolean) msg.obj;
				if (isEnable) {
					rechargeButton.setClickable(true);
				} else {
					rechargeButton.setClickable(false);
				}
			}
		}
	};
	// Shifts the amount layout while the soft keyboard is shown
	private KeyBoardHelper.KeyBoardListener keyBoardListener = new KeyBoardHelper.KeyBoardListener() {
		@Override
		public void OnKeyBoardPop(int keyBoardheight) {
			if (keyBoardheight >= 0) {
				MarginLayoutParams mp = (MarginLayoutParams) moneyLayout.getLayoutParams();
				// Moves the layout up with integer division: if DensityUtil.dp returned 30 for a
				// 900-pixel keyboard, (0 - 900) / 30 + 50 = -30 + 50 = 20.
				mp.topMargin = (0 - keyBoardheight) / DensityUtil.dp(RechargeMoneyActivity.this, 10.0F) + 50;
				moneyLayout.setLayoutParams(mp);
			}
		}

		@Override
		public void OnKeyBoardClose(int oldKeyBoardheight) {
			// Resets the margin only when it differs from 0, so a close with no prior shift
			// triggers no new layout.
			MarginLayoutParams mp = (MarginLayoutParams) moneyLayout.getLayoutParams();
			if (mp.topMargin != 0) {
				mp.topMargin = 0;
				moneyLayout.setLayoutParams(mp);
			}
		}
	};

	/**
	 * Touches on the card field follow a route: with no icon chosen and no bound card, the
	 * keyboard hides and the bank list opens (request 1000) with the current bank id, and the
	 * field becomes unfocusable so typing cannot start before a bank is picked; with an icon
	 * present, the keyboard toggles and the cursor goes to the end. Returning false lets the
	 * EditText still process the touch.
	 */
	public void setBankEditTouchListener(final EditText editText) {
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FocusUtils.clearEditFocus(amountEdit);
				FocusUtils.focusEditText(bankCardEdit);

				if (iconUrl == null || iconUrl.equals("")) {
					if (bankCount <= 0) {
						KeyboardUtils.getInstance().hideKeyboard(bankCardEdit, RechargeMoneyActivity.this);
						String id = "";
						if (bankData != null) {
							id = bankData.getBank_id().toString();
						}
						AppHelper.getInstance().startPage(RechargeMoneyActivity.this, BankcardlistActivity.class,
								1000, new String[] { "position" }, new Object[] { id });

						bankCardEdit.clearFocus();
						bankCardEdit.setFocusable(false);
					}

				} else {
					KeyboardUtils.getInstance().toggleKeyboard(bankCardEdit, RechargeMoneyActivity.this);

					bankCardEdit.setFocusable(true);
					bankCardEdit.setFocusableInTouchMode(true);
					bankCardEdit.requestFocus();
					bankCardEdit.requestFocusFromTouch();
					bankCardEdit.setCursorVisible(true);
					bankCardEdit.setSelection(bankCardEdit.getText().length());
				}
				// Index 2 is the right-hand drawable; a release whose x lies within its strip
				// clears the text, e.g. width 600, right padding 20 and drawable width 40 clear on
				// x above 540.
				final Drawable drawable = editText.getCompoundDrawables()[2];
				if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth()) {
						editText.setText("");
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press outside the focused EditText hides the soft keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtils.getInstance().isTouchOutsideEditText(v, ev)) {
				KeyboardUtils.getInstance().hideKeyboard(v, this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void findViewById() {
		noticeLayout = (LinearLayout) findViewById(R.id.notice);
		amountEdit = (EditText) findViewById(R.id.recharge_edittext);
		rechargeButton = (Button) findViewById(R.id.recharge_button);
		titleText = (TextView) findViewById(R.id.my_tab_textview);

		bankCardEdit = (Myedittext) findViewById(R.id.bankedit);
		bankNameText = (TextView) findViewById(R.id.money_bankname);
		holderNameText = (TextView) findViewById(R.id.money_textname);
		quotaText = (TextView) findViewById(R.id.money_bankquota);

		bankIcon = (ImageView) findViewById(R.id.banckicon);
		headerIcon = (ImageView) findViewById(R.id.imageView2);

		moneyLayout = findViewById(R.id.money_relative);
		dropdownIcon = (ImageView) findViewById(R.id.imageView);

		ImageView imageView = (ImageView) this.findViewById(R.id.my_return_button);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Wires the return button, recharge button and bank icon to onClick; the quota stays
		// hidden until updateBankView shows it.
		findViewById(R.id.my_return_button).setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		titleText.setText(getString(R.string.recharge));

		bankIcon.setOnClickListener(this);
		quotaText.setVisibility(View.GONE);
		bankCardEdit.setCompoundDrawables(null, null, null, null);

		bankCount = getIntent().getIntExtra("userBankNumber", 0);

		keyBoardHelper = new KeyBoardHelper(this);
		keyBoardHelper.init();
		keyBoardHelper.setKeyBoardListener(keyBoardListener);

		// Only when the caller reports a bound card does this first card query run under the tag
		// "taskGetUserBankCards" with the saved user id, and the holder name is then hidden.
		if (bankCount > 0) {
			loadDataWait();

			AppHelper.getInstance().postRequest(this, "taskGetUserBankCards", 0, "", this, ApiUrls.user13Url,
					UserBank.class, new String[] { "user_id" },
					new String[] { PrefsUtils.get(this, "id", "").toString() });
			holderNameText.setVisibility(View.GONE);
		} else {
			holderNameText.setVisibility(View.VISIBLE);
		}

		// Consuming the long press stops the default text selection and paste menu on the amount
		// field.
		amountEdit.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return true;
			}
		});

		// Returning true skips the EditText's own touch handling, so the keyboard opens only on
		// release and the cursor is always placed at the end instead of where the finger landed.
		amountEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					KeyboardUtils.getInstance().showKeyboard(amountEdit, RechargeMoneyActivity.this);
				}
				amountEdit.requestFocus();
				amountEdit.setSelection(amountEdit.getText().length());
				amountEdit.setCursorVisible(true);
				return true;
			}
		});

		amountEdit.setFilters(new InputFilter[] { new MoneyInputFilter(amountEdit) });

		EditTextEnhancer editTextEnhancer = new EditTextEnhancer(this);
		editTextEnhancer.attachBankCardFormatter(bankCardEdit);
		setBankEditTouchListener(bankCardEdit);
		bankCardEdit.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Swallows touches on the amount area so they don't reach views behind it.
		moneyLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Request 1000 copies the chosen bank into bankData and makes the card field editable through
	 * updateBankView(true). Request 9999 reads PAY_STATE_KEY, which defaults to 3 when absent: 2
	 * opens the success page, 3 the failure page, and both close this screen, while any other
	 * value leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				if (null == bankData) {
					bankData = new UserBankData();
				}
				bankData.setBankname(data.getStringExtra("name"));
				bankData.setMicon(data.getStringExtra("icon"));
				iconUrl = data.getStringExtra("icon");
				bankData.setBank_id(data.getStringExtra("id"));
				bankData.setBankED(data.getStringExtra("edu"));
				bankData.setBankcode(data.getStringExtra("short"));
				bankData.setMobile("" + PrefsUtils.get(this, "moblie", ""));
				updateBankView(true);
			}
		} else if (requestCode == 9999) {
			if (resultCode == RESULT_OK) {
				int backStatus = data.getIntExtra("PAY_STATE_KEY", 3);
				switch (backStatus) {
				case 2:
					AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 0,
							new String[] { "operatingResults", "isSuccess", "operatingResultsTitle" },
							new Object[] { R.drawable.bg_success_recharge, true, "充值成功" });
					this.finish();
					break;
				case 3:
					AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 0,
							new String[] { "operatingResults", "isSuccess", "operatingResultsTitle" },
							new Object[] { R.drawable.bg_netword_connection_failed, false, "充值失败" });
					this.finish();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.recharge_button:

			// Without a network the button is re-enabled and no check or request runs.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, "当前没有网络，请链接您的网络");
				setButtonClickable(true);
				return;
			}

			double checkAmount = 0;
			// The leading "0" lets an empty field parse as 0 instead of throwing: "" gives "0" and
			// 0.0, and "12.5" gives "012.5" and 12.5; anything below 10 is rejected.
			checkAmount = Double.parseDouble("0" + amountEdit.getText().toString());

			if (checkAmount < 10) {
				KeyboardUtils.getInstance().toggleKeyboard(amountEdit, RechargeMoneyActivity.this);
				FocusUtils.focusEditText(amountEdit);
				ToastUtils.showToast(this, getString(R.string.recharge_amount_limit));
				return;
			}

			// A bank code is required; it comes either from the bank list's "short" extra or from
			// the card query.
			if (bankData == null || Validator.isEmpty(bankData.getBankcode())) {
				FocusUtils.clearEditFocus(bankCardEdit);
				FocusUtils.clearEditFocus(amountEdit);
				KeyboardUtils.getInstance().toggleKeyboard(bankIcon, RechargeMoneyActivity.this);
				ToastUtils.showToast(this, getString(R.string.select_bank_icon));
				return;
			}

			cardNumber = bankCardEdit.getText().toString().trim().replaceAll(" ", "");

			// A masked value such as "****1234" means the bound card is in use, so the full number
			// in bankData is kept. Otherwise a typed number that differs from the stored one must
			// be non-empty and pass the card check before it replaces the stored card.
			if (!cardNumber.contains("****")) {
				if (bankData == null || bankData.getBankcard() == null || bankData.getBankcard().equals("")
						|| !bankData.getBankcard().equals(cardNumber)) {
					KeyboardUtils.getInstance().toggleKeyboard(bankCardEdit, RechargeMoneyActivity.this);
					if (cardNumber.equals("")) {
						FocusUtils.focusEditText(bankCardEdit);
						bankCardEdit.setFocusableInTouchMode(true);
						bankCardEdit.requestFocus();
						bankCardEdit.requestFocusFromTouch();
						bankCardEdit.setSelection(bankCardEdit.getText().length());
						ToastUtils.showToast(this, getString(R.string.input_bank_card));
						return;
					}

					if (!PhoneValidator.getInstance().isValidBankCard(cardNumber)) {
						FocusUtils.focusEditText(bankCardEdit);
						ToastUtils.showToast(this, getString(R.string.input_correct_card));
						return;
					}
				}

				if (bankData != null) {
					bankData.setBankcard(cardNumber);
				}
			}

			// A bank marked as servicing "1" blocks the recharge before any request.
			if ("1".equals(bankData.getServicing())) {
				ToastUtils.showToast(this, getString(R.string.bank_system_maintaining));
				return;
			}

			// The base is everything before the first "/Index" in indexApiUrl, e.g. "a/b/Index/c"
			// becomes "a/b/sys/payMode/auth_id/".
			final String url = ApiUrls.indexApiUrl.split("/Index")[0] + "/sys/payMode/auth_id/";
			AppHelper.getInstance().postRequest(this, "payMode", 0, "", this, url, PayMode.class, null,
					new String[] { "" });

			// The button stays unclickable while the pay mode request runs; onFailure and the
			// "taskOkRecharge" handling make it clickable again.
			setButtonClickable(false);
			break;
		case R.id.banckicon:
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, "当前没有网络，请链接您的网络");
				return;
			}
			KeyboardUtils.getInstance().toggleKeyboard(bankIcon, RechargeMoneyActivity.this);
			// The bank list opens from the icon only when no bound card exists.
			if (bankCount <= 0) {
				String id = "";
				if (bankData != null) {
					id = bankData.getBank_id().toString();
				}
				AppHelper.getInstance().startPage(this, BankcardlistActivity.class, 1000, new String[] { "position" },
						new Object[] { id });
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initView, which uses them right away.
		setContentView(R.layout.act_rechargemoney);
		initHeadView(R.string.recharge);
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the keyboard listener set up in initView.
		keyBoardHelper.release();
	}

	/**
	 * Any failed request clears the wait dialog, shows the message and makes the button clickable
	 * again.
	 */
	@Override
	public void onFailure(String tag, String strMsg, HttpEntity entity) {
		waitDismiss();
		ToastUtils.showToast(this, strMsg);
		setButtonClickable(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
		KeyboardUtils.getInstance().hideKeyboardDelayed(amountEdit);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		// Each resume, including the return from the bank list or a pay page, queries the cards
		// again; a non-empty reply replaces bankData and locks the field through
		// updateBankView(false).
		loadDataWait();
		AppHelper.getInstance().postRequest(this, "taskGetUserBankCards", 0, "", this, ApiUrls.user13Url, UserBank.class,
				new String[] { "user_id" }, new String[] { PrefsUtils.get(this, "id", "").toString() });
	}

	@Override
	public void success(String tag, String strMsg, HttpEntity entity) {
		waitDismiss();
		// When baseSuccess returns true, the reply is treated as handled and nothing below runs.
		if (baseSuccess(entity, true)) {
			return;
		} else if (tag.equals("payMode")) {
			if (entity.getObject() == null) {
				ToastUtils.showToast(this, getString(R.string.get_data_fail));
				return;
			}

			PayMode payMode = (PayMode) entity.getObject();
			// Only the first pay-mode entry decides the route; CjPay receives the bank details,
			// the amount twice, the sign "CZ" and "0" for the deal, pay money and red-pack fields.
			String mode = ((PayModeDate) payMode.getData().get(0)).getPayMode();
			if ("1".equals(mode)) {

				AppHelper.getInstance().startPage(this, CjPayActivity.class, 9999,
						new String[] { "havec", "bankName", "bankSn", "deal_id", "sign", "money", "paymoney", "redids",
								"redpack", "bankQuota", "bankCardNo", "bankIcon", "rechargeAmount" },
						new Object[] { bankCount > 0 ? "1" : "0", bankData.getBankname(), bankData.getBankcode(), "0",
								"CZ", amountEdit.getText().toString(), "0", "0", "0", bankData.getBankED(),
								bankData.getBankcard(), bankData.getMicon(), amountEdit.getText().toString() });
			} else {
				submitRecharge();
			}
		} else if (tag.equals("taskOkRecharge")) {

			// The reply text is parsed as JSON with "Key" and "MSG": "Error" shows MSG, and "OK"
			// opens BfPay with MSG as "sxstrade". A parse failure shows a generic error, and the
			// button is made clickable again whatever the result.
			if (!"".equals(strMsg)) {
				try {
					JSONObject js = new JSONObject(strMsg);
					if ("Error".equals(js.getString("Key"))) {
						ToastUtils.showToast(this, js.getString("MSG"));
					} else if ("OK".equals(js.getString("Key"))) {
						String reAmount = amountEdit.getText().toString();
						if (reAmount.contains(".")) {
							// An amount ending in a bare point gets "00", e.g. "100." becomes
							// "100.00", while "100.5" is left unchanged.
							String childAmount = reAmount.substring(reAmount.lastIndexOf('.'), reAmount.length());
							if (childAmount.equals(".")) {
								reAmount += "00";
							}
						}
						AppHelper.getInstance().startPage(this, BfPayActivity.class, 9999,
								new String[] { "bankcode", "bankname", "money", "micon", "bank_no", "sxstrade",
										"mobile" },
								new Object[] { bankData.getBankED(), bankData.getBankname(), reAmount,
										bankData.getMicon(), bankData.getBankcard(), js.getString("MSG"),
										bankData.getMobile() });
						KeyboardUtils.getInstance().toggleKeyboard(rechargeButton, RechargeMoneyActivity.this);
					}
				} catch (Exception ex) {
					ToastUtils.showToast(this, getString(R.string.get_data_fail));
				}
			}
			setButtonClickable(true);
		} else if (tag.equals("taskGetUserBankCards")) {

			// An "Error" reply means no bound card, which lets the card field and the icon open
			// the bank list again.
			if (strMsg.contains("Error")) {
				// No card
				bankCount = 0;
			}

			// Only the first returned card is used; a servicing flag of "1" turns the quota text
			// red before the card is shown locked.
			if (entity.getObject() != null && !((UserBank) entity.getObject()).getData().isEmpty()) {
				bankData = (UserBankData) ((UserBank) entity.getObject()).getData().get(0);
				if (bankData.getServicing().equals("1")) {
					quotaText.setTextColor(Color.parseColor("#ff524f"));
				}
				updateBankView(false);
			}
		}

	}

	/**
	 * Checks the servicing flag again, shows the wait dialog, and posts the order under the tag
	 * "taskOkRecharge" with the user id, the normalized amount, the bank code, the card, the
	 * mobile and the sign "CZ", with the remaining fields set to "0".
	 */
	private void submitRecharge() {
		// 设置充值的金额
		if ("1".equals(bankData.getServicing())) {
			ToastUtils.showToast(this, getString(R.string.bank_system_maintaining));
			return;
		}
		loadDataWait();
		String reAmount = amountEdit.getText().toString();
		if (reAmount.contains(".")) {
			String childAmount = reAmount.substring(reAmount.lastIndexOf('.'), reAmount.length());
			if (childAmount.equals(".")) {
				reAmount += "00";
			}
		}
		final String url = ApiUrls.indexApiUrl.split("/Index")[0] + "/Transaction/order/auth_id/";
		AppHelper.getInstance().postRequest(this, "taskOkRecharge", 0, "", this, url, null,
				new String[] { "user_id", "money", "havec", "bank_stu", "bank_no", "deal_money", "deal_id",
						"redpackmoney", "redids", "phone", "sign" },
				new String[] { PrefsUtils.get(this, "id", "").toString(), reAmount, "0", bankData.getBankcode(),
						bankData.getBankcard(), "0", "0", "0", "0", bankData.getMobile(), "CZ" });
	}

	/**
	 * With isModify true, the card field becomes editable, the dropdown shows and the notice
	 * hides. With false, the field is locked, its touch and long-click listeners are removed and
	 * only the last four digits are shown. Both paths show the quota, size the icon and load it.
	 */
	private void updateBankView(boolean isModify) {

		if (bankData.getBankcard() != null && !bankData.getBankcard().equals("")) {
			bankCardEdit.setText(bankData.getBankcard());
		}
		quotaText.setVisibility(View.VISIBLE);
		if (isModify) {
			bankCardEdit.setFocusable(isModify);
			bankCardEdit.setClickable(isModify);
			bankNameText.setVisibility(View.VISIBLE);
			holderNameText.setVisibility(View.GONE);
			bankLocked = false;
			dropdownIcon.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
		} else {
			bankCardEdit.setFocusable(isModify);
			dropdownIcon.setVisibility(View.GONE);
			bankLocked = true;
			bankCardEdit.setClickable(isModify);
			bankCardEdit.setOnTouchListener(null);
			bankCardEdit.setOnLongClickListener(null);
			holderNameText.setVisibility(View.GONE);
			bankCardEdit.setBackgroundResource(R.drawable.transparent);
			bankNameText.setText(bankData.getBankname());
			bankCardEdit.setBackgroundResource(R.color.common_white);
			bankCardEdit.setCompoundDrawables(null, null, null, null);
			// Needs a card of at least four characters: "6222001234" is shown as "****1234".
			String pw = bankData.getBankcard().substring(bankData.getBankcard().length() - 4,
					bankData.getBankcard().length());
			bankCardEdit.setText("****" + pw);
			bankCardEdit.setFocusableInTouchMode(isModify);
			amountEdit.setFocusable(true);
			amountEdit.setFocusableInTouchMode(true);
			noticeLayout.setVisibility(View.VISIBLE);
		}
		quotaText.setText(bankData.getBankED());
		// Height and width get the same value, 50 times DensityUtil.dp(this, 1.35f), so the icon
		// stays square.
		bankIcon.getLayoutParams().height = DensityUtil.dp(this, 1.35f) * 50;
		bankIcon.getLayoutParams().width = DensityUtil.dp(this, 1.35f) * 50;
		ImageLoader.getInstance().displayImage(bankData.getMicon(), bankIcon,
				DisplayOptions.withDefaultImage(R.drawable.ic_home_default));
		bankCardEdit.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * The change goes through uiHandler, so it is applied on the handler's looper after the
	 * current callback returns rather than immediately.
	 */
	private void setButtonClickable(boolean isEnable) {
		Message msg = new Message();
		msg.obj = isEnable;
		msg.what = 257;
		uiHandler.sendMessage(msg);

	}
}
