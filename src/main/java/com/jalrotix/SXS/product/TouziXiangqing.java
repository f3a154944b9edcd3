/*
 * Shows a purchase-confirmation screen that lets the user pay for a deal with a bank card: either
 * the card already bound to the account or a newly typed card number. On creation it fills labels
 * from the launching Intent's extras and, when the network is up, fetches the bound card to decide
 * which of the two modes the screen is in. Tapping the card icon requests the card list through
 * SXSProgressBar, whose reply arrives on the handler and opens the card picker; the picker's
 * result fills kaicon, kaid and haoid. Tapping the pay area builds an encrypted request, posts it,
 * decrypts the reply and starts Zhifutwo with the trade data.
 */
package com.jalrotix.SXS.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.util.CustomBitmapUtils;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.My_List_Bank_Cards_Activity;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.SXS.my.view.Tupianzhuanurl;
import com.jalrotix.SXS.my.view.YiChang;
import com.jalrotix.jalrotix_android_libs.Base.Base_List_Bank_Cards;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class TouziXiangqing extends BaseActivity implements View.OnClickListener {

	/**
	 * The rows of the card list are built from the parallel arrays icon, hangname, jine and
	 * ischeck; init loops up to icon.length, so each of the other arrays must be at least as long
	 * as icon.
	 */
	List<TouziItem> list = new ArrayList<TouziItem>();
	int[] icon = new int[] { R.drawable.icbc, R.drawable.icbc, R.drawable.icbc };
	String bangka;
	String[] hangname = new String[] { "中国工商银行", "中国工商银行", "中国工商银行" };
	String[] jine = new String[] { "单笔限额五万元", "单笔限额五万元", "单笔限额五万元" };
	ImageView xuanze;
	TextView xuanzeka;
	TextView zhifu;
	TextView katitle;
	TextView xianezhi;
	Base_List_Bank_Cards list_Bank_Cards;
	LinearLayout katouzi;
	String kaicon;
	String kaid;
	private View contentView1;
	Intent intent;
	String haoid;

	TextView my_bank_kahao;
	String sign;
	String id;
	private CustomBitmapUtils utils;
	EditText my_num_edittext;
	Bitmap bitmap;
	private InputStream fis = null;
	SXSProgressBar progressBar;
	JSONObject object3;
	boolean[] ischeck = new boolean[3];

	/**
	 * Runs results on the UI thread: 51 carries the card list loaded for getlist_bank, 1365 means
	 * the background thread in getData has stored the bound card's bitmap, -1 shows msg.obj as a
	 * toast, and 0 only closes the loading dialog if it is still showing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 51:
				// 银行卡列表请求返回，进入银行卡选择界面
				progressBar.dismiss();
				list_Bank_Cards = (Base_List_Bank_Cards) msg.obj;
				intent = new Intent(TouziXiangqing.this,
						My_List_Bank_Cards_Activity.class);
				intent.putExtra("list_Bank_Cards", list_Bank_Cards);
				// Request code 2 is what onActivityResult checks to recognise the picker's answer.
				startActivityForResult(intent, 2);
				break;
			case 1365:
				xuanze.setImageBitmap(bitmap);
				break;
			case -1:
				Toast.makeText(TouziXiangqing.this, "" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// 判断加载框是否消失
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;
			}
		};
	};

	boolean b = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjust-pan shifts the window rather than resizing the layout, so the focused card-number
		// field stays visible above the soft keyboard.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.touzixiangqingtwo);
		// init reads every extra from this intent, so it must be assigned before init runs.
		intent = getIntent();
		init();
	}

	private void init() {

		MyListView listView = (MyListView) findViewById(R.id.kalist);
		for (int i = 0; i < icon.length; i++) {
			TouziItem item = new TouziItem();
			item.setHangname(hangname[i]);
			item.setIcon(icon[i]);
			item.setIscheck(ischeck[i]);
			item.setJine(jine[i]);
			list.add(item);
		}
		TouzixiangqingAdapter adapter = new TouzixiangqingAdapter(this, list);
		listView.setAdapter(adapter);
		Button fanhui = (Button) findViewById(R.id.my_return_button);
		// 0 is View.VISIBLE, so the back button is shown.
		fanhui.setVisibility(0);
		fanhui.setOnClickListener(this);
		TextView goumai = (TextView) findViewById(R.id.tzxqgoumaije);
		// gmjine keeps the raw purchase amount because it is later sent as paymoney; the 元 suffix
		// is only added to the label.
		gmjine = intent.getStringExtra("gmje");
		goumai.setText(gmjine + "元");
		TextView keyong = (TextView) findViewById(R.id.tzxqkyyue);
		keyong.setText(intent.getStringExtra("kyye") + "元");
		zhifu = (TextView) findViewById(R.id.tzxqzhifuje);
		zhifu.setText(intent.getStringExtra("sxzf"));
		TextView title = (TextView) findViewById(R.id.my_tab_textview);
		title.setText(intent.getStringExtra("title"));
		xuanze = (ImageView) findViewById(R.id.my_tubiao_path_imageview);
		xuanze.setOnClickListener(this);
		my_num_edittext = (EditText) findViewById(R.id.my_num_edittext);
		katitle = (TextView) findViewById(R.id.my_recharge_bank);
		xianezhi = (TextView) findViewById(R.id.my_list_edu);
		my_bank_kahao = (TextView) findViewById(R.id.my_bank_kahao);
		katouzi = (LinearLayout) findViewById(R.id.katouzi);
		TextView view = (TextView) findViewById(R.id.my_list_edu);

		xuanzeka = (TextView) findViewById(R.id.cxuanzeke);
		id = intent.getStringExtra("id");
		sign = intent.getStringExtra("sign");
		katouzi.setOnClickListener(this);

		// Without a network the bound-card lookup is skipped, so the screen stays in new-card mode
		// with the number field visible.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "数据请求失败，请检查网络", 1).show();
		} else {
			getData();
		}

	}

	// 去银行卡界面
	private void getlist_bank() {

		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_id",
				PrefsUtils.get(this, "id_key", "").toString());
		// The dialog is given the handler, message code 51 and this flag array, and the card list
		// it loads comes back as case 51. A new dialog is only created when none is showing, so
		// repeated taps do not stack requests.
		int[] flag = { 51 };
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(this, handler, params, 51, flag);
			progressBar.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_tubiao_path_imageview:
			getlist_bank();
			break;
		case R.id.my_return_button:
			finish();
			break;
		case R.id.katouzi:
			String in;
			String out;
			// 8 is View.GONE. getData hides the field when a card is bound, so a visible field
			// means paying with a newly entered card (havec=0), and a hidden one means the bound
			// card (havec=1, handled after this block).
			if (my_num_edittext.getVisibility() != 8) {
				// Validation runs in this order: a non-empty number, a matching Luhn check digit,
				// then a chosen card type. kaicon is only set by getData or by onActivityResult.
				if (my_num_edittext.getText().toString().equals("")) {
					Toast.makeText(this, "请输入银行卡号", 1).show();
					break;
				}
				if (!checkBankCard(my_num_edittext.getText().toString())) {
					Toast.makeText(this, "您输入的卡号不正确，请重新输入", 1).show();
					break;
				}
				if (kaicon == null) {
					Toast.makeText(this, "请选择银行卡类型", 1).show();
					break;
				}
				// money is the zhifu text with its last character dropped, so a label such as
				// "100元" is sent as money=100. bankSn and bankid come from the card picked in
				// onActivityResult.
				bank = my_num_edittext.getText().toString();
				in = "user_id="
						+ PrefsUtils.get(this, "id_key", "")
						+ "&money="
						+ zhifu.getText()
								.toString()
								.substring(0,
										zhifu.getText().toString().length() - 1)
						+ "&havec=0&bankSn=" + kaid + "&bankNo=" + bank
						+ "&phone="
						+ PrefsUtils.get(this, "Phone", "")
						+ "&bankid=" + haoid + "&deal_id=" + id + "&sign="
						+ sign + "&paymoney=" + gmjine;
				// The query string is encrypted with the key stored under "qianba" and posted as
				// the single form field "data". Replies are decrypted with the key under "houqi",
				// so both keys must be present in preferences.
				out = HexCipher.getInstance().encrypt(
						in,
						""
								+ PrefsUtils
										.get(this, "qianba", ""));

				Map<String, String> map = new HashMap<String, String>();
				map.put("data", out);
				try {
					String result = Http
							.postRequest(
									HttpUtils_Distribution.url_set_zhifu
											+ PrefsUtils.get(this,
													"Mid", ""), map);
					JSONObject object = new JSONObject(result);
					YiChang.yichang(object, this, result);
					// The outer reply carries either Key="Error" with a MSG to show, or the
					// ciphertext in Key. The decrypted JSON can carry the same Error form, which
					// is checked next.
					if (result.contains("Key")) {
						if (object.getString("Key").equals("Error")) {
							Toast.makeText(this, object.getString("MSG"), 1)
									.show();
							break;
						}
					}

					String jiemires = HexCipher.getInstance().decrypt(
							object.getString("Key"),
							"" + PrefsUtils.get(this, "houqi", ""));

					JSONObject object2 = new JSONObject(jiemires);
					if (jiemires.contains("Key")) {
						if (object2.getString("Key").equals("Error")) {
							Toast.makeText(this, object2.getString("MSG"), 1)
									.show();
							break;
						}
					}
					JSONArray array = object2.getJSONArray("data");
					JSONObject object3 = array.getJSONObject(0);
					// Only retCode "0000" counts as success; any other code shows retMsg and
					// re-enables the inputs.
					if ("0000".equals(object3.getString("retCode"))) {
						tradeNo = object3.getString("tradeNo");
						// The payment page URL is payurl with tradeNo, retMsg and retCode appended
						// as query parameters; it is handed to Zhifutwo along with the card and
						// amount data.
						url = object3.getString("payurl") + "?tradeNo="
								+ object3.getString("tradeNo") + "&retMsg="
								+ object3.getString("retMsg") + "&retCode="
								+ object3.getString("retCode");

						Intent intent = new Intent(this, Zhifutwo.class);
						intent.putExtra("bank", bank);
						intent.putExtra("kaicon", kaicon);
						intent.putExtra("url", url);
						intent.putExtra("sign", sign);
						intent.putExtra("deal_id", id);
						intent.putExtra("tradeno", tradeNo);
						intent.putExtra("paymoney", zhifu.getText() + "");
						intent.putExtra("kaleixing", katitle.getText()
								.toString());
						intent.putExtra(
								"money",
								zhifu.getText()
										.toString()
										.substring(
												0,
												zhifu.getText().toString()
														.length() - 1));
						intent.putExtra("phone", ""
								+ PrefsUtils.get(this, "Phone", ""));
						my_num_edittext.setEnabled(true);
						katouzi.setEnabled(true);
						xuanze.setEnabled(true);
						startActivity(intent);
					} else {
						Toast.makeText(this, object3.getString("retMsg"), 1)
								.show();
						my_num_edittext.setEnabled(true);
						katouzi.setEnabled(true);
						xuanze.setEnabled(true);
					}

				} catch (Exception e) {
					// Any failure in the request, JSON parsing or decryption ends here with the
					// network toast.
					e.printStackTrace();
					Toast.makeText(this, "数据请求失败，请检查网络", 1).show();
				}
				break;
			}

			in = "user_id=" + PrefsUtils.get(this, "id_key", "")
					+ "&money="
					+ zhifu.getText()
							.toString()
							.substring(0,
									zhifu.getText().toString().length() - 1)
					+ "&havec=1&phone="
					+ PrefsUtils.get(this, "Phone", "") + "&deal_id="
					+ id + "&sign=" + sign + "&paymoney=" + gmjine;
			// Bound-card path: the request sets havec=1 and carries no bankSn, bankNo or bankid,
			// only the user, amounts, phone, deal and sign.
			out = HexCipher.getInstance().encrypt(in,
					"" + PrefsUtils.get(this, "qianba", ""));

			Map<String, String> map = new HashMap<String, String>();
			map.put("data", out);
			try {
				String result = Http.postRequest(
						HttpUtils_Distribution.url_set_zhifu
								+ PrefsUtils
										.get(this, "Mid", ""), map);

				JSONObject object = new JSONObject(result);
				YiChang.yichang(object, this, result);
				// get("Key") throws when the reply has no Key, and the catch below reports that as
				// a network failure. On any other Key, the decrypted data[0] is used directly to
				// open Zhifutwo.
				if (object.get("Key").equals("Error")) {
					Toast.makeText(this, "" + object.get("MSG"),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					String jiemires = HexCipher.getInstance().decrypt(
							object.getString("Key"),
							"" + PrefsUtils.get(this, "houqi", ""));

					JSONObject obj = new JSONObject(jiemires);
					JSONArray array = obj.getJSONArray("data");
					JSONObject objj = array.getJSONObject(0);
					tradeNo = objj.getString("tradeNo");

					url = objj.getString("payurl") + "?tradeNo="
							+ objj.getString("tradeNo") + "&retMsg="
							+ objj.getString("retMsg") + "&retCode="
							+ objj.getString("retCode");

					Intent intent = new Intent(this, Zhifutwo.class);
					intent.putExtra("bank", bank);
					intent.putExtra("kaicon", kaicon);
					intent.putExtra("url", url);
					intent.putExtra("sign", sign);
					intent.putExtra("deal_id", id);
					intent.putExtra("tradeno", tradeNo);
					// Here paymoney is the raw gmjine, whereas the new-card path passes zhifu's
					// full text.
					intent.putExtra("paymoney", gmjine);
					intent.putExtra("money", zhifu.getText().toString()
							.substring(0, zhifu.getText().toString().length() - 1));
					intent.putExtra("phone",
							"" + PrefsUtils.get(this, "Phone", ""));
					intent.putExtra("kaleixing", katitle.getText().toString());
					my_num_edittext.setEnabled(true);
					katouzi.setEnabled(true);
					xuanze.setEnabled(true);
					startActivity(intent);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "数据请求失败，请检查网络", 1).show();
			}
			break;
		}

	}

	String phone;
	String url;

	/**
	 * Posts the user id to the withdrawals endpoint to look up the bound card. An empty
	 * data[0].bank_id leaves bangka as "false" and the entry field visible.
	 */
	private void getData() {

		utils = new CustomBitmapUtils();

		Map<String, String> map = new HashMap<String, String>();
		String in = "user_id="
				+ PrefsUtils.get(this, "id_key", "");
		String jiamires = HexCipher.getInstance().encrypt(in,
				"" + PrefsUtils.get(this, "qianba", ""));
		map.put("data", jiamires);
		try {
			String result = Http.postRequest(
					HttpUtils_Distribution.url_withdrawals
							+ PrefsUtils.get(this, "Mid", ""),
					map);
			JSONObject object = new JSONObject(result);
			String jiemi = HexCipher.getInstance().decrypt(
					object.getString("Key"),
					"" + PrefsUtils.get(this, "houqi", ""));
			JSONObject object2 = new JSONObject(jiemi);
			YiChang.yichang(object, this, result);
			JSONArray array = object2.getJSONArray("data");
			JSONObject object3 = array.getJSONObject(0);
			if ("".equals(object3.getString("bank_id"))) {
				bangka = "false";
			} else {

				xuanzeka.setVisibility(8);
				bangka = "true";
				katitle.setText((object3.getString("bankname")));
				final String url = object3.getString("icon");
				// The icon is downloaded off the UI thread into bitmap. Message 1365 then makes
				// the handler set it on xuanze, because views may only be touched on the UI
				// thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						bitmap = Tupianzhuanurl.returnBitMap(url);
						handler.sendEmptyMessage(1365);
					}
				}).start();

				my_num_edittext.setVisibility(View.GONE);
				my_bank_kahao.setVisibility(View.VISIBLE);
				bank = object3.getString("bankcard");
				// Shows only the first and last four digits, so "1234567890123456" appears as
				// "1234****3456"; bank keeps the full number for the payment request.
				my_bank_kahao.setText(bank.substring(0, 4) + "****"
						+ bank.substring(bank.length() - 4, bank.length()));
				xianezhi.setText((object3.getString("bankED")));

				xuanzeka.setVisibility(8);
				// With a bound card, the icon no longer opens the card picker.
				xuanze.setClickable(false);
				phone = object3.getString("mobile");

				kaicon = object3.getString("icon");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据请求失败，请检查网络", 1).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only the answer to request 2 with result code 0x1111. Any other result, such as
		// a back press with RESULT_CANCELED, leaves the chosen card unchanged.
		if (requestCode == 2 && resultCode == 0x1111) {

			kaicon = data.getExtras().getString("icon");
			// With no icon returned, the image reverts to the jiajia drawable and kaicon stays
			// null, so the pay tap will ask for a card type again.
			if (kaicon == null) {
				xuanze.setImageResource(R.drawable.jiajia);
			} else {
				if (utils == null) {
					utils = new CustomBitmapUtils();
				}
				utils.display(xuanze, kaicon);// 加载网络图片
				katitle.setText((data.getExtras().getString("name")));
				// id
				kaid = data.getExtras().getString("ID");
				haoid = data.getExtras().getString("haoid");
				xianezhi.setText((data.getExtras().getString("edu")));
				xuanzeka.setVisibility(8);

			}
		}
	}

	/**
	 * 实现点击外部影藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch-down outside the focused EditText, the soft keyboard is hidden first and the
		// event is then dispatched normally. Other actions go to the window and, if it does not
		// consume them, to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds test is strict, so a touch exactly on the field's edge counts as outside
			// and hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

	String tradeNo;
	String gmjine;
	String bank;

	// 银行卡验证规则
	public static boolean checkBankCard(String cardId) {
		// The last character is the check digit, and it must equal the Luhn digit computed from
		// the rest. A one-character input leaves an empty prefix, which yields 'N' and so false.
		char bit = getBankCardCheckCode(cardId.substring(0,
				cardId.length() - 1));
		if (bit == 'N') {
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == bit;

	}

	/**
	 * Returns 'N' for null, blank or non-digit input; otherwise returns the Luhn check digit as a
	 * character.
	 */
	public static char getBankCardCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// Walking from the rightmost digit, each digit at an even offset j is doubled and its two
		// decimal digits are added (7 gives 14, then 1+4=5). For the prefix "12": 2 doubles to 4,
		// 1 stays, the sum is 5, so the check digit is 10-5=5 and "125" passes.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {

				k *= 2;

				k = k / 10 + k % 10;

			}
			luhmSum += k;
		}
		// A sum that is already a multiple of 10 gives '0' rather than 10, keeping the result a
		// single digit.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

}
