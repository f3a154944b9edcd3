/*
 * Runs the real-name check screen: the user reveals and fills a name field and an identity-card
 * field, and the next-step button validates them and posts the user id, card number and name to
 * ApiUrls.user10Url. Before posting, the screen refuses a name-plus-card pair that the server
 * earlier rejected for the same stored user id, using preference entries written in success(). On
 * an OK reply the name, the card and a verified flag go into preferences and the result page
 * opens; on an Error reply the server message is shown. Each tap disables the next-step button,
 * and the text watcher enables it again.
 */
package com.jalrotix.SXS.actvity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingModifyBindingActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private ImageView returnButton;
	private TextView tabTextView;
	private EditText nameEdit;
	private EditText idCardEdit;
	private LinearLayout modifyBindingButton;
	private LinearLayout modifyBindingNumberLayout;
	private Button nextStepButton;

	/**
	 * Holds the stored "id" preference read at the last submit; success() saves it as "id_key", so
	 * the rejected-pair check applies only to the same user.
	 */
	private String userId = "";

	@Override
	protected void findViewById() {
		// 获取返回按钮
		returnButton = (ImageView) findViewById(R.id.my_return_button);
		tabTextView = (TextView) findViewById(R.id.my_tab_textview);
		modifyBindingButton = (LinearLayout) findViewById(R.id.my_modifybinding_button);
		modifyBindingNumberLayout = (LinearLayout) findViewById(R.id.my_modifybinding_number);
		nameEdit = (EditText) findViewById(R.id.my_setting_edittext);
		// Returning true consumes the long press, so the field's default long-press handling does
		// not run.
		nameEdit.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Consuming every touch replaces the default cursor placement: the keyboard is shown, the
		// field takes focus and the cursor goes to the end of the text.
		nameEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.getInstance().showKeyboard(nameEdit, MySettingModifyBindingActivity.this);
				nameEdit.requestFocus();
				nameEdit.setSelection(nameEdit.getText().length());
				return true;
			}
		});
		nameEdit.addTextChangedListener(textWatcher);
		idCardEdit = (EditText) findViewById(R.id.my_setting_edittext_number);
		idCardEdit.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		idCardEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.getInstance().showKeyboard(idCardEdit, MySettingModifyBindingActivity.this);
				idCardEdit.requestFocus();
				idCardEdit.setSelection(idCardEdit.getText().length());
				return true;
			}
		});
		idCardEdit.addTextChangedListener(textWatcher);
		nextStepButton = (Button) findViewById(R.id.nmy_setting_ext_step);
	}

	@Override
	protected void initView() {
		returnButton.setOnClickListener(this);
		// 显示返回界面
		returnButton.setVisibility(View.VISIBLE);
		// 设置标题
		tabTextView.setText("用户认证");
		// 开启点击事件
		modifyBindingButton.setOnClickListener(this);
		modifyBindingNumberLayout.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			KeyboardUtils.getInstance().hideKeyboard(idCardEdit, this);
			// 返回上界面
			finish();
			break;
		case R.id.my_modifybinding_button:
			nameEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.my_modifybinding_number:
			idCardEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.nmy_setting_ext_step:
			// The button is greyed and made unclickable before validation, so a failed check
			// leaves it disabled until an edit fires the text watcher.
			nextStepButton.setBackgroundColor(Color.GRAY);
			nextStepButton.setClickable(false);
			KeyboardUtils.getInstance().hideKeyboard(idCardEdit, this);
			if ("".equals(nameEdit.getText().toString().trim())) {
				ToastUtils.showToast(MySettingModifyBindingActivity.this, "您输入姓名不能为空,请填写姓名");
				return;
			}
			if ("".equals(idCardEdit.getText().toString().trim())) {
				ToastUtils.showToast(MySettingModifyBindingActivity.this, "您输入身份证不能为空,请填写身份证");
				return;
			}
			// Only the card text, untrimmed, is passed to PhoneValidator.isValid; a false result
			// stops the submit.
			if (!PhoneValidator.getInstance().isValid(idCardEdit.getText().toString().toString())) {
				ToastUtils.showToast(MySettingModifyBindingActivity.this, "您输入的身份证号码有误,请重新输入");
				return;
			}
			// Reads the entry keyed by the untrimmed name followed by the card number; success()
			// writes that key, with the same string as its value, when the server rejects the pair
			// with a code other than 107.
			String idCard = "" + PrefsUtils.get(this, nameEdit.getText().toString() + idCardEdit.getText().toString(), "");
			String idKey = "" + PrefsUtils.get(this, "id_key", "");

			String getName = nameEdit.getText().toString().trim();
			String getIdCard = idCardEdit.getText().toString().trim();
			userId = PrefsUtils.get(this, "id", "").toString().trim();
			// Refuses a resubmit only when a rejected-pair entry and a saved user id both exist,
			// the saved id matches the current one, and the entry equals the trimmed pair; e.g.
			// name "A" and card "123" stored as "A123" for user 5 block "A" plus "123" again for
			// user 5.
			if (!"".equals(idCard) && !"".equals(idKey)) {
				if (idKey.equals(userId)) {
					if (idCard.equals(getName + getIdCard)) {
						ToastUtils.showToast(this, "请修改身份信息后再试");
						return;
					}
				}
			}
			String name = null;
			try {
				// 汉子转码
				name = new String(getName.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ConvertUtils.logException(this, e);
			}
			AppHelper.getInstance().postRequest(this, "ranzheng", 0, "", this,
					ApiUrls.user10Url, null, new String[] { "user_id", "icard", "relname" }, new String[] {
							PrefsUtils.get(this, "id", "").toString(), getIdCard, name });
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.my_settting_modifybinding_activity);
		// 初始化组件
		findViewById();
		// 初始化事件
		initView();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/**
	 * Any change in either field turns the next-step button red and makes it clickable again.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			nextStepButton.setBackgroundColor(Color.rgb(255, 82, 79));
			nextStepButton.setClickable(true);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void success(String tag, String response, HttpEntity entity) {
		// When baseSuccess(entity, true) returns true, the reply is not parsed here.
		if (baseSuccess(entity, true))
			return;
		if (response != null) {
			try {
				JSONObject jsonResult = new JSONObject(response);
				// Key "Error" with any COD except "107" records the pair and the current user id,
				// so the check in onClick blocks the same pair next time; COD "107" only shows the
				// message.
				if (jsonResult.getString("Key").equals("Error")) {
					if (!jsonResult.getString("COD").equals("107")) {
						PrefsUtils.put(MySettingModifyBindingActivity.this, nameEdit.getText().toString() + idCardEdit.getText().toString(),
								nameEdit.getText().toString() + idCardEdit.getText().toString());
						PrefsUtils.put(MySettingModifyBindingActivity.this, "id_key", userId);
					}
					ToastUtils.showToast(this, jsonResult.getString("MSG"));
				} else {
					// Key "OK" stores the verified flag, the name and the card text, opens the
					// result page with the success icon and title, then closes this screen; any
					// other Key is ignored.
					if (jsonResult.getString("Key").equals("OK")) {
						ToastUtils.showToast(this, jsonResult.getString("MSG"));
						PrefsUtils.put(this, "idcard_true", "1");
						PrefsUtils.put(this, "real_name", nameEdit.getText().toString());
						PrefsUtils.put(this, "idcard", idCardEdit.getText().toString());
						AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 0,
								new String[] { "operatingResults", "isSuccess", "operatingResultsTitle" },
								new Object[] { R.drawable.sxs_icon_certification_success, true, "认证成功" });
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ConvertUtils.logException(this, e);
			}
		}
	}

	@Override
	public void onFailure(String tag, String msg, HttpEntity entity) {
		// Only shows the message; the next-step button stays disabled until a field changes.
		ToastUtils.showToast(this, msg);
	}
}
