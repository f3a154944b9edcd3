/*
 * Withdrawal screen for a bank card. onCreate takes a serialized Base_Cumulatie_Bank from the
 * intent, and initView fills in the bank name, a masked card number and the balance from its first
 * map while a worker thread downloads the bank icon. The withdraw button checks the amount and
 * then opens a payment-password dialog. A finished password starts the check (code 71), and the
 * handler's case 71 starts the withdrawal request (code 66). Case 66 opens the result screen and
 * closes this one. The handler also takes message codes 0, -1 and 4627, so work off the main
 * thread reaches the views only through it.
 */
package com.jalrotix.SXS.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.jalrotix_android_libs.Base.Base_Cumulatie_Bank;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Cumulatie_Bank_Card extends BaseActivity implements
		View.OnClickListener {
	private Button my_return_button, bath_buttom;
	private TextView my_tab_textview, my_cumulatie_bank_card_textview,
			my_cumulatie_bank_card_textview_icbc;
	private ImageView my_cumulatie_bank_card_image_icbc;
	/**
	 * Icon decoded on the worker thread in initView; it is read on the main thread only after
	 * message 4627 arrives.
	 */
	private Bitmap bitmap;
 
	private CheckBox my_cumulatie_bank_card_checkBox;
	//累计收益
	private TextView my_profit;
	//手续费
	private TextView my_fee;
	//请输入要提现的金额
	private EditText please_bath;
	//支付密码
	private PwdEditText passwordEditText;
	/**
	 * progressBar goes with the withdrawal request (code 66) and progressBar1 with the password
	 * check (code 71); each is only replaced when it is not showing, so a second one is not
	 * created while one is up.
	 */
	private SXSProgressBar progressBar, progressBar1;
	// 获取数据
	private Base_Cumulatie_Bank base_Cumulatie_Bank;
	private Intent intent;
	private LinearLayout my_cumulatie_linear;
	/**
	 * Raised by the text watcher each time a whole-number amount is larger than the balance.
	 */
	private int text = 0;

	/**
	 * Kept so the handler's case 71 can dismiss the password dialog once the check passes.
	 */
	private AlertDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cumulatie_bank_card);
		// getExtras() must be non-null and hold this key, and getMaps() must have at least one
		// map, since initView reads index 0 throughout.
		base_Cumulatie_Bank = (Base_Cumulatie_Bank) getIntent().getExtras()
				.getSerializable("base_Cumulatie_Bank");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);

		my_cumulatie_bank_card_image_icbc = (ImageView) findViewById(R.id.my_cumulatie_bank_card_image_icbc);

		my_cumulatie_bank_card_textview_icbc = (TextView) findViewById(R.id.my_cumulatie_bank_card_textview_icbc);

		my_cumulatie_bank_card_textview = (TextView) findViewById(R.id.my_cumulatie_bank_card_textview);

		my_cumulatie_bank_card_checkBox = (CheckBox) findViewById(R.id.my_cumulatie_bank_card_checkBox);
		
		my_profit=(TextView) findViewById(R.id.my_profit);
		
		my_fee=(TextView) findViewById(R.id.my_fee);
		
		please_bath=(EditText) findViewById(R.id.please_bath);
		
		bath_buttom=(Button) findViewById(R.id.bath_buttom);
		
		my_cumulatie_linear=(LinearLayout) findViewById(R.id.my_cumulatie_linear);
	}

	@Override
	protected void initView() {
		my_return_button.setOnClickListener(this);
		my_return_button.setVisibility(View.VISIBLE);
		bath_buttom.setOnClickListener(this);
		my_tab_textview.setText("提现");

		my_cumulatie_bank_card_textview_icbc.setText(base_Cumulatie_Bank
				.getMaps().get(0).get("bankname"));
		// Masks the card as its first four characters, ten asterisks and its last four, e.g.
		// 6222021234567890 becomes 6222**********7890; bankcard needs at least four characters or
		// substring throws.
		String zhaohao = base_Cumulatie_Bank.getMaps().get(0).get("bankcard")
				.substring(0, 4)
				+ "**********"
				+ base_Cumulatie_Bank
						.getMaps()
						.get(0)
						.get("bankcard")
						.substring(
								base_Cumulatie_Bank.getMaps().get(0)
										.get("bankcard").length() - 4,
								base_Cumulatie_Bank.getMaps().get(0)
										.get("bankcard").length());
		my_cumulatie_bank_card_textview.setText(zhaohao);
		// The balance carries a 元 suffix; onClick and the text watcher split on 元 to read it back
		// as a number.
		my_profit.setText(base_Cumulatie_Bank.getMaps().get(0).get("crashMoney")+"元");
		
		// nofee equal to 1 hides the fee row, and that row's visibility later decides whether
		// onClick holds back 2 from the balance.
		if("1".equals(base_Cumulatie_Bank.getMaps().get(0).get("nofee"))){
			
			my_cumulatie_linear.setVisibility(View.GONE);
		}else{
			my_cumulatie_linear.setVisibility(View.VISIBLE);
		}

		// 异步加载图片
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because returnBitMap does network I/O; the icon value
				// must be non-null for toString.
				bitmap = returnBitMap(base_Cumulatie_Bank.getMaps().get(0)
						.get("icon").toString());
				handler.sendEmptyMessage(4627);
			}
		}).start();
		
		please_bath.addTextChangedListener(textWatcher);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.bath_buttom:
			// Checks run in order: empty text, then a lone dot or zero, then the pay-password
			// flag, then the balance limit.
			if("".equals(please_bath.getText().toString())){
				Toast.makeText(this, "您没有输入金额，请输入金额", Toast.LENGTH_SHORT).show();
			}else{
				
				// The lone-dot test comes first because Double.valueOf(".") throws
				// NumberFormatException, and || stops before parsing.
				if(".".equals(please_bath.getText().toString())||Double.valueOf(please_bath.getText().toString())==0){
					Toast.makeText(this, "您输入的金额不能为0", Toast.LENGTH_SHORT).show();
				}else{
					
				// The prefs value OK marks a payment password as set; otherwise the user is sent
				// to set one with request code 7.
				if("OK".equals(PrefsUtils.get(this, "id_key_pay_password", ""))){
					String[] string=my_profit.getText().toString().split("元");
					
					if(my_cumulatie_linear.getVisibility()==View.VISIBLE){
						// With the fee row visible the limit is balance minus 2, e.g. a balance of
						// 100.00 allows at most 98.00, and 98.01 is refused.
						if(Double.valueOf(please_bath.getText().toString())<=(Double.valueOf(string[0])-2)){
							myDiall();
						}else{
							Toast.makeText(this, "提现金额超限", Toast.LENGTH_SHORT).show();
						
						}
					}else{
						// With no fee the amount goes straight to the password dialog without a
						// balance check.
						myDiall();
					}
					
					}else{
						Intent intent = new Intent(this, My_Set_payment_Password.class);
						intent.putExtra("set_password_text", "设置支付密码");
						startActivityForResult(intent, 7);
				}
			  }
			}
			break;
		}
	}
	
	
	/**
	 * Limits the amount to one dot and two decimals by rewriting the text inside onTextChanged;
	 * each setText fires this watcher again, but the rewritten text passes both checks, so it
	 * stops after one round.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (please_bath.getText().toString().indexOf(".") >= 0) {
				// A second "." drops the newly entered characters and moves the cursor to the end.
				if (please_bath.getText().toString().indexOf(".",
						please_bath.getText().toString().indexOf(".") + 1) > 0) {
					// Removes the count characters just inserted at start, e.g. typing a dot after
					// 12.5 gives start 4 and count 1, which restores 12.5.
					please_bath.setText(s.toString().substring(0, start)
							+ s.toString().substring(start + count));
					 please_bath.setSelection(please_bath.getText().toString()
							.length());
					Toast.makeText(My_Cumulatie_Bank_Card.this, "已经输入\".\"不能重复输入",
							Toast.LENGTH_SHORT).show();
				}else if(s.toString().contains(".")&&s.length()-1-s.toString().indexOf(".")>2){
					 // Cuts to two digits after the dot, e.g. 3.145 becomes 3.14, with the cursor
					 // put at the end.
					 s=s.toString().subSequence(0, s.toString().indexOf(".")+3);
					 please_bath.setText(s);
					 please_bath.setSelection(s.length());
					Toast.makeText(My_Cumulatie_Bank_Card.this, "保留小数点后两位", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Without a dot the whole text is parsed and compared with the balance read back
				// from the 元 label.
				String[] my_profit_String=my_profit.getText().toString().split("元");
				
				if(!"".equals(s.toString())){
				
					if( Double.parseDouble(s.toString())>Double.parseDouble(my_profit_String[0])){
						
						// E.g. a balance of 120.50 gives 12050, so max lines becomes 5.
						String strin = my_profit_String[0].replace(".", "");
					 please_bath.setMaxLines(strin.length());
						text++;
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	// 支付密码对话框
		private void myDiall() {
			// 加载对话框布局文件
			AlertDialog.Builder builder = new AlertDialog.Builder(My_Cumulatie_Bank_Card.this);
			View layout = getLayoutInflater().inflate(
					R.layout.my_cumulatie_alertdialog, null);

			passwordEditText = (PwdEditText) layout.findViewById(R.id.pet_pwd);

			// The keyboard is opened for the password field before the dialog is shown.
			KeyboardUtils.getInstance().showKeyboard(passwordEditText, this);

			TextView my_cumulatie_password = (TextView) layout
					.findViewById(R.id.my_cumulatie_password);

			builder.setView(layout);

			customDialog = builder.create();

			customDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			customDialog.setInverseBackgroundForced(true);

			// 设置弹出框的大小
			WindowManager.LayoutParams lp = customDialog.getWindow()
					.getAttributes();
			Display mDisplay = getWindowManager().getDefaultDisplay();
			int wifth = mDisplay.getWidth();
			int heigth = mDisplay.getHeight();

			// The dialog is two thirds of the screen width and a quarter of its height, e.g.
			// 1080x1920 gives 720x480.
			lp.width = wifth * 2 / 3;
			lp.height = heigth / 4;

			// 密码输入完成后校验
			passwordEditText
					.setOnInputFinishListener(new PwdEditText.InputFinishListener() {
						@Override
						public void onInputFinished(String password) {
							// A complete password starts the check; the handler's case 71 then
							// goes on to the withdrawal.
							getriger_code(password);
						}
					});

			// 忘记密码事件
			my_cumulatie_password.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(My_Cumulatie_Bank_Card.this,
							My_Setting_NoPassword.class);
					// The flag is stored before the forgot-password screen starts.
					PrefsUtils.put(My_Cumulatie_Bank_Card.this, "set_payment_password", "1");
					startActivity(intent);
				}
			});

			// The size put in lp takes effect only here, before show.
			customDialog.getWindow().setAttributes(lp); // 将属性设置给窗体
			customDialog.show(); // 显示对话框
		}
	/*
	 * 回调。处理逻辑事件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				 if (progressBar != null && progressBar.isShowing()) { progressBar.dismiss(); }
				if (progressBar1 != null && progressBar1.isShowing()) { progressBar1.dismiss(); }
				break;
			case -1:
				// msg.obj must be non-null; on the wrong-password message the keyboard is opened
				// again so the user can retype.
				if ("支付密码错误".equals(msg.obj.toString())) {
					KeyboardUtils.getInstance().showKeyboard(
							passwordEditText, My_Cumulatie_Bank_Card.this);
				}
				Toast.makeText(My_Cumulatie_Bank_Card.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			case 66:// 提现成功
				
				// progressBar is set in getpassword, the only place code 66 is passed.
				progressBar.dismiss();
				intent=new Intent(My_Cumulatie_Bank_Card.this,My_Cumulatie_Bank_Card_OK_ON.class);
				// OK=1 makes the result screen show the success image.
				intent.putExtra("OK", "1");
				startActivity(intent);
				Toast.makeText(My_Cumulatie_Bank_Card.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				// This screen closes, so leaving the result screen does not return to the form.
				finish();
				break;
			case 71:// 支付密码校验通过
				progressBar1.dismiss();
				KeyboardUtils.getInstance().hideKeyboard(passwordEditText,
						My_Cumulatie_Bank_Card.this);
				if (customDialog != null && customDialog.isShowing()) {
					customDialog.dismiss();
				}	
				// The amount is checked again because it may have been cleared while the dialog
				// was open; bank_id comes from the same first map as the card details.
				if("".equals(please_bath.getText().toString())){
					Toast.makeText(My_Cumulatie_Bank_Card.this, "请输入要提现的金额", Toast.LENGTH_SHORT).show();
				}else{
					
					getpassword(please_bath.getText().toString(),base_Cumulatie_Bank.getMaps().get(0).get("bank_id"));
				}

				break;

			case 4627://icon
				// A null bitmap from a failed download clears the image.
				my_cumulatie_bank_card_image_icbc.setImageBitmap(bitmap);
				break;
			}
		};
	};
	/**
	 * 
	 * 操作网络请求
	 */
	private void getpassword(String money,String bank_id) {
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
		params.put("bank_id", bank_id);
		params.put("money", money);

		// Flag and request code are both 66, the handler case that handles success.
		int[] flag = { 66 };
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(this, handler, params, 66, flag);
			progressBar.show();
		}
	}
	
	/**
	 * 校验支付密码
	 * 参数:user_id=用户ID oldpwd=密码
	 */

	private void getriger_code(String oldpwd) {
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
		params.put("oldpwd", oldpwd);

		int[] flag = { 71 };
		if (progressBar1 == null || !progressBar1.isShowing()) {
			progressBar1 = new SXSProgressBar(this, handler, params, 71, flag);
			progressBar1.show();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Downloads and decodes an image, returning null when the URL is malformed, the connection
	 * fails or the stream cannot be decoded; it blocks, so it must not run on the main thread.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) myFileUrl
					.openConnection();


			conn.setDoInput(true);
			conn.connect();
			java.io.InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns true only when a HEAD request answers 200, and any exception gives false;
	 * setFollowRedirects is static, so it turns off redirects for every HttpURLConnection made
	 * afterwards, returnBitMap's included.
	 */
	private boolean exists(String URLName) {
		boolean result = false;
		try {
			java.net.HttpURLConnection.setFollowRedirects(false);
			// 注意：这里是HttpURLConnection，不是URLConnection
			java.net.HttpURLConnection con = (java.net.HttpURLConnection) new URL(
					URLName).openConnection();
			con.setRequestMethod("HEAD");
			result = (con.getResponseCode() == java.net.HttpURLConnection.HTTP_OK);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;

	}
}
