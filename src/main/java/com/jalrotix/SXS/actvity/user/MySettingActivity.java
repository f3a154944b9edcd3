/*
 * Drives the user settings screen. On every start it posts the stored user id to the server and
 * fills the name, verification status, payment-password label and avatar from the reply. Clicks go
 * through one onClick switch to other screens, the gesture-password flow, logout, the version
 * check or the avatar picker. The avatar chain runs camera (request 8) or gallery (request 9) into
 * a crop activity (request 2), whose image is saved, shown and uploaded as Base64. Each network
 * reply arrives in success or onFailure and is dispatched by its request tag, so the tags set on
 * each MidRequest must match the strings checked there.
 */
package com.jalrotix.SXS.actvity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.file.FileUtil;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Userinfo;
import com.lorsadex.httplib.entity.UserinfoData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.service.NewUp;
import com.jalrotix.SXS.view.CircleImageView;
import com.jalrotix.SXS.view.PressDialog;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.DoubleButtonDialog;
import com.jalrotix.SXS.view.dialog.UpdateDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the click listener for all its views and as the HttpCallback of every request it
 * starts, so replies for user info, upload, logout and version all share one success method.
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {

	/**
	 * Root of external storage as a string; the fixed img.jpg copy written by saveBitmap and the
	 * default photo folder both sit under it.
	 */
	private static final String storageDir = Environment
			.getExternalStorageDirectory() + "";
	/**
	 * Folder for camera and crop images; the take-photo handler recomputes it from the current
	 * storage path before each capture.
	 */
	private String photoDir = storageDir + "/sxs/";
	/**
	 * Path of the last camera file chosen by the take-photo handler.
	 */
	String photoPath = "";
	private Context appContext;
	private TextView tabTitleView;
	private ImageView telephoneButton;
	private TextView usernameView;
	private TextView bankStatusView;
	private TextView passwordStatusView;
	private CircleImageView avatarView;
	private Button bindingButton;
	private Button signOutButton;
	private RelativeLayout paymentPasswordLayout;
	private RelativeLayout loginPasswordLayout;
	private RelativeLayout gesturePasswordLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout phoneLayout;
	private ToggleButton gestureToggle;
	private ImageView returnButton;

	/**
	 * Shared across the avatar steps: set before the camera launch or from the gallery reply, then
	 * read in the crop result, where a null value is restored from the "my_head_portrait_uri"
	 * preference.
	 */
	private Uri imageUri;
	Dialog updateDialog;
	private String appVersion = "";
	/**
	 * Empty until a version reply carries downloadUrl; while empty, the update buttons show an
	 * error toast and a granted storage permission reruns checkVersion instead of downloading.
	 */
	private String downloadUrl = "";
	private Bitmap avatarBitmap;
	/**
	 * Runs on the thread that created the activity; for message code 291 it shows avatarBitmap
	 * only if one is set.
	 */
	Handler avatarHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				if (avatarBitmap != null) {
					avatarView.setImageBitmap(avatarBitmap);
				}
			}
		}
	};
	private Intent pendingIntent = null;
	/**
	 * Takes the "prompt" field of the version reply when present and otherwise keeps the string
	 * "false".
	 */
	private String updatePrompt = "false";
	/**
	 * Stops update dialogs from stacking: set once a dialog is shown, and cleared by any click on
	 * the dialog's buttons.
	 */
	private boolean updateDialogShown = false;

	/**
	 * Compresses the bitmap as JPEG at quality 100 and Base64-encodes the bytes with DEFAULT
	 * flags, which wraps the text with line breaks every 76 characters. Returns null for a null
	 * bitmap or when compression throws; the stream is closed in finally either way.
	 */
	public static String toBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_setting);
		appContext = this.getApplicationContext();
		// Must run before initView, which attaches listeners to the fields assigned here.
		findViewById();
		initView();
		stateBarTint("#ff524f", false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads user info on every start, so coming back from a child screen refreshes the name,
		// statuses and avatar.
		loadUserInfo();
	}

	/**
	 * Shows the wait indicator, encrypts "user_id=<id>" with a key from MidLoader and posts it to
	 * the user info URL suffixed with the stored Mid. The reply is parsed into Userinfo, cached
	 * under "userinfo" and handled in success under the same tag, which also dismisses the
	 * indicator.
	 */
	private void loadUserInfo() {
		loadDataWait();
		String jsonData = HexCipher.getInstance().encrypt(
				"user_id=" + PrefsUtils.get(appContext, "id", ""),
				MidLoader.getQianba(this)
						+ "");
		HttpEntity e = HttpEntity.getPostEntity(ApiUrls.user03Url
				+ PrefsUtils.get(this, "Mid", ""), jsonData);
		e.setType(Userinfo.class);
		e.setCach(true, "userinfo");
		MidRequest m = new MidRequest(this, e, this);
		m.setTag("userinfo").start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches a fresh Mid and reloads user info when it arrives; onStart, which runs right
		// after onRestart, still loads once with the stored Mid, so a restart can issue two user
		// info requests.
		MidLoader.fetchMid(this, new ActionListener() {

			@Override
			public void onResult(Object result) {
				loadUserInfo();
			}
		});
	}

	@Override
	protected void findViewById() {
		tabTitleView = (TextView) findViewById(R.id.my_tab_textview);
		usernameView = (TextView) findViewById(R.id.my_set_ll_tv_username);
		bankStatusView = (TextView) findViewById(R.id.my_set_ll_tv_bank_status);
		passwordStatusView = (TextView) findViewById(R.id.my_set_re_tv_password);
		avatarView = (CircleImageView) findViewById(R.id.my_set_ll_imageview_circle);
		bindingButton = (Button) findViewById(R.id.my_set_ll_bu_modify_binding);
		signOutButton = (Button) findViewById(R.id.my_set_bu_sign_out);
		paymentPasswordLayout = (RelativeLayout) findViewById(R.id.my_set_re_password);
		loginPasswordLayout = (RelativeLayout) findViewById(R.id.my_set_re_modify_loging_password);
		gesturePasswordLayout = (RelativeLayout) findViewById(R.id.my_set_re_modify_gesture_password);
		versionLayout = (RelativeLayout) findViewById(R.id.my_set_re_version_update);
		aboutLayout = (RelativeLayout) findViewById(R.id.my_set_re_about);
		phoneLayout = (RelativeLayout) findViewById(R.id.my_set_re_phone);
		gestureToggle = (ToggleButton) findViewById(R.id.my_set_re_tobg_gesture_password);
		// The toggle starts from the stored gesture-lock flag, not from any saved view state.
		gestureToggle.setChecked(GestureVerifyActivity
				.isGestureOpen(MySettingActivity.this));
		telephoneButton = (ImageView) findViewById(R.id.my_set_ll_telephone);
		returnButton = (ImageView) findViewById(R.id.my_return_button);
		View stateView = (View) this.findViewById(R.id.stateView);
		// From API 19 on, the status-bar spacer is given the real status bar height so content
		// starts below the tinted bar.
		if (stateView != null && Build.VERSION.SDK_INT >= 19
) {
			ViewGroup.LayoutParams layoutParams = stateView.getLayoutParams();
			layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
			stateView.setLayoutParams(stateView.getLayoutParams());
		}
		// Called here because the gesture-lock state is already known and the modify row must
		// match it before first display.
		refreshGestureItems();
	}

	@Override
	protected void initView() {
		tabTitleView.setText(R.string.my_set_tab_tv);
		avatarView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		bindingButton.setOnClickListener(this);
		// Stays unclickable until the user info reply arrives and success re-enables it.
		bindingButton.setClickable(false);
		signOutButton.setOnClickListener(this);
		paymentPasswordLayout.setOnClickListener(this);
		loginPasswordLayout.setOnClickListener(this);
		gesturePasswordLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		gestureToggle.setOnClickListener(this);
		telephoneButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera result: the photo was written to the imageUri chosen before launch, so the intent
		// data is not used.
		case 8:
			if (resultCode == RESULT_OK) {
				cropPhoto(imageUri);
			}
			break;
		// Gallery result: the picked image URI becomes imageUri and is passed to the crop step.
		case 9:
			if (resultCode == RESULT_OK && data != null) {
				imageUri = data.getData();
				cropPhoto(imageUri);
			}
			break;
		// Crop result: reads the cropped image through imageUri, falling back to the URI saved in
		// preferences by cropPhoto when the field is null.
		case 2:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (imageUri == null) {
				String pathUri = ""
						+ PrefsUtils.get(appContext, "my_head_portrait_uri", "");
				imageUri = Uri.parse(pathUri);
			}
			if (imageUri != null) {
				Bitmap bm;
				try {
					bm = MediaStore.Images.Media
							.getBitmap(getContentResolver(), imageUri);
					// The bitmap is written to img.jpg, shown at once and then uploaded; read
					// errors are dropped silently and leave the avatar unchanged.
					saveBitmap(bm);
					avatarView.setImageBitmap(bm);
					uploadAvatar(toBase64(bm));
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
			break;
		default:
			break;
		}
		// Gesture results are checked after the switch because their codes fall into its default
		// branch.
		if (requestCode == 10000) {
			// Turning the lock on: success stores the flag; in both cases the toggle and modify
			// row are resynced from stored state rather than from the toggle's own click state.
			if (resultCode == RESULT_OK) {
				ToastUtils.showToast(this,
						getString(R.string.gesture_pwd_success));
				GestureVerifyActivity.setGestureOpen(this, true);
			} else {
				ToastUtils.showToast(this,
						getString(R.string.gesture_pwd_cancel));
			}
			gestureToggle.setChecked(GestureVerifyActivity.isGestureOpen(this));
			refreshGestureItems();
		} else if (requestCode == 10002) {
			if (resultCode == RESULT_OK) {
				// A successful reply flagged reLoginKey 1 leaves the lock on; any other successful
				// reply turns it off and clears the stored pattern.
				if (!data.hasExtra("reLoginKey")
						|| data.getIntExtra("reLoginKey", 0) != 1) {
					ToastUtils.showToast(this, getString(R.string.gesture_pwd_close));
					GestureVerifyActivity.setGestureOpen(this, false);
					GestureVerifyActivity.clearGesturePassword(this);
				}
			} else {
				ToastUtils.showToast(this,
						getString(R.string.gesture_pwd_cancel));
			}
			gestureToggle.setChecked(GestureVerifyActivity.isGestureOpen(this));
			refreshGestureItems();
		} else if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {
				ToastUtils.showToast(this,
						getString(R.string.gesture_pwd_modify_success));
				GestureVerifyActivity.setGestureOpen(this, true);
			} else {
				ToastUtils.showToast(this,
						getString(R.string.gesture_pwd_modify_cancel));
			}
		}
	}

	/**
	 * Posts the user id and Base64 avatar as form parameters to the avatar URL suffixed with Mid,
	 * at interface level 8. The reply comes back under tag "setphone", where key "OK" refreshes
	 * Mid and then user info.
	 */
	private void uploadAvatar(String avatar) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "" + PrefsUtils.get(this, "id", ""));
		params.put("myico", avatar);
		HttpEntity e = HttpEntity.getPostEntity(ApiUrls.user36Url
				+ PrefsUtils.get(this, "Mid", ""), params);
		e.setInterfaceLevel(8, true);
		MidRequest m = new MidRequest(this, e, this);
		m.setTag("setphone").start();
	}

	/**
	 * Launches the system crop activity for a square 150 by 150 JPEG crop of the given image, with
	 * result code 2. The target name follows the pattern yyyyMMddhhmmss, giving 14 digits followed
	 * by "crop.JPEG".
	 */
	private void cropPhoto(Uri uri) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		String name = format.format(new Date());
		if (!FileUtil.exists("")) {
			try {
				FileUtil.createDir("");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri imageUri = Uri.fromFile(new File(photoDir + name + "crop" + ".JPEG"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("output", imageUri);
		// Stored so the crop result can recover a URI when imageUri is null.
		PrefsUtils.put(appContext, "my_head_portrait_uri", imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		// With return-data false the crop result carries no bitmap extra, so the image is read
		// back from a URI.
		intent.putExtra("return-data", false);
		intent.putExtra("output", uri);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_set_ll_imageview_circle:
			showAvatarPicker();
			break;
		case R.id.my_return_button:
			finish();
			break;

		case R.id.my_set_ll_bu_modify_binding:
			AppHelper.getInstance().startPage(
					MySettingActivity.this,
					MySettingModifyBindingActivity.class,
					0, null, new Object[] { "" });
			break;

		case R.id.my_set_bu_sign_out:
			confirmLogout();
			break;

		case R.id.my_set_re_password:
			// A pay-password preference of "OK" opens the modify screen; any other value,
			// including a missing one, opens the set screen. Both receive their title text as the
			// "set_password_text" extra.
			if (PrefsUtils.get(appContext, "id_key_pay_password", "")
					.equals("OK")) {
				AppHelper.getInstance().startPage(
						MySettingActivity.this,
						MySettingPaymentPasswordModifyActivity.class,
						0,
						new String[] { "set_password_text" },
						new Object[] { getString(R.string.chage_pay_passward) });
			} else {
				AppHelper.getInstance().startPage(this,
						MySetPaymentPasswordActivity.class,
						0,
						new String[] { "set_password_text" },
						new Object[] { getString(R.string.set_pay_passward) });
			}
			break;
		case R.id.my_set_re_modify_loging_password:
			AppHelper.getInstance().startPage(
					MySettingActivity.this,
					MySettingChangePasswordActivity.class,
					0, null, new Object[] { "" });
			break;
		case R.id.my_set_re_tobg_gesture_password:
			toggleGesturePassword();
			break;
		case R.id.my_set_re_modify_gesture_password:
			openGestureModify();
			break;
		case R.id.my_set_re_version_update:
			// Disabled until the version reply or the permission result re-enables it, so repeated
			// taps do not stack requests.
			versionLayout.setClickable(false);
			if (ContextCompat.checkSelfPermission(
					appContext,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 100 is answered in onRequestPermissionsResult, which runs
				// checkVersion or starts the download once granted.
				ActivityCompat.requestPermissions(
						MySettingActivity.this,
						new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
						100);
			} else {
				checkVersion();
			}
			break;
		case R.id.my_set_re_about:
			AppHelper.getInstance().startPage(
					MySettingActivity.this,
					MySettingAbout.class,
					0, null, new Object[] { "" });
			break;
		case R.id.my_set_re_phone:
			AppHelper.getInstance()
					.startPage(MySettingActivity.this,
							MySettingPhonePsdActivity.class,
							0, null,
							new Object[] { "" });
			break;
		case R.id.my_set_ll_telephone:
			showCallDialog();
			break;
		}
	}

	/**
	 * Opens gesture verification in operating mode 101 with isBack "true"; the outcome returns
	 * under request 10001.
	 */
	private void openGestureModify() {
		AppHelper.getInstance().startPage(this, GestureVerifyActivity.class,
				10001,
				new String[] { "isBack", "user_operating" },
				new Object[] { "true", 101 });
	}

	/**
	 * Picks the mode from the stored pattern (100 when none is saved, 102 otherwise) and the
	 * request code from the lock flag (10002 when on, 10000 when off). For example, with the lock
	 * off and no pattern, it sends mode 100 under code 10000.
	 */
	private void toggleGesturePassword() {
		boolean gestureOpen = GestureVerifyActivity.isGestureOpen(this);
		String getgesturePassword = GestureVerifyActivity.getGesturePassword(this);
		Intent intent = new Intent(MySettingActivity.this,
				GestureVerifyActivity.class);
		intent.putExtra("isBack", "asdfsad");
		if (getgesturePassword.equals("")) {
			intent.putExtra("user_operating", 100);
		} else {
			intent.putExtra("user_operating", 102);
		}
		if (gestureOpen) {
			startActivityForResult(intent, 10002);
		} else {
			startActivityForResult(intent, 10000);
		}
	}

	/**
	 * Shows the modify-gesture row and its divider line only while the lock is on.
	 */
	private void refreshGestureItems() {
		boolean gestureOpen = GestureVerifyActivity.isGestureOpen(this);
		if (gestureOpen) {
			gesturePasswordLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.act_my_seting_modifyLine).setVisibility(
					View.VISIBLE);
		} else {
			gesturePasswordLayout.setVisibility(View.GONE);
			findViewById(R.id.act_my_seting_modifyLine).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Encrypts "auth_id=<Mid>" and posts it to the logout URL suffixed with Mid; the reply arrives
	 * tagged "userlogout".
	 */
	private void requestLogout() {
		String jsonData = HexCipher.getInstance().encrypt(
				"auth_id=" + PrefsUtils.get(this, "Mid", ""),
				MidLoader.getQianba(this)
						+ "");
		HttpEntity e = HttpEntity.getPostEntity(ApiUrls.user39Url
				+ PrefsUtils.get(this, "Mid", ""), jsonData);
		MidRequest m = new MidRequest(this, e, this);
		m.setTag("userlogout").start();
	}

	/**
	 * Builds the check URL from the part of indexApiUrl before the first "/Index", then path
	 * segments for the stored MD5 as kid, the OS release and the app version. For example, a base
	 * ending in ".../api/Index/home" becomes ".../api/sys/check_version/kid/...". The reply is
	 * tagged "verson".
	 */
	private void checkVersion() {
		appVersion = AppUtils.getAppVersion(1, this);
		HttpEntity e1 = HttpEntity.getPostEntity(ApiUrls.indexApiUrl
				.split("/Index")[0]
				+ "/sys/check_version/kid/"
				+ PrefsUtils.get(this, "MD5", "")
				+ "/source/android/sys_version/"
				+ Build.VERSION.RELEASE
				+ "/version/"
				+ appVersion);
		MidRequest m1 = new MidRequest(this, e1, this);
		m1.setTag("verson").start();
	}

	/**
	 * The right button cancels and the left confirms; only confirming sends the logout request.
	 */
	private void confirmLogout() {
		DoubleButtonDialog.DoubleButtonBuilder builder = new DoubleButtonDialog.DoubleButtonBuilder(
				this);
		builder.setMessage(getString(R.string.logout));
		builder.setRightButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setLeftButton(getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestLogout();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Dismisses the wait indicator, then handles the reply only when baseSuccess(e, true) returns
	 * false, branching on the request tag.
	 */
	@Override
	public void success(String t, String s, HttpEntity e) {
		waitDismiss();
		if (!baseSuccess(e, true)) {
			// Version reply: re-enables the row, reads prompt, downloadUrl and state from the
			// "data" object, with state defaulting to 3 when absent.
			if (t.equals("verson")) {
				versionLayout.setClickable(true);
				if (s == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(s).getJSONObject("data");
					if(json.has("prompt")){
						updatePrompt =json.getString("prompt");
					}
					if(json.has("downloadUrl")){
						downloadUrl =json.getString("downloadUrl");
					}
					int state = 3;
					if(json.has("state")){
						state = Integer.parseInt(json.getString("state"));
					}
					// A dialog is built and shown only when none is already up and the activity is
					// not finishing.
					if(!updateDialogShown){
						updateDialog = UpdateDialog.createForceUpdateDialog(MySettingActivity.this, state,updateDialogListener, json);
						if (!MySettingActivity.this.isFinishing() && !updateDialog.isShowing()) {
							updateDialog.show();
							updateDialogShown = true;
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					ConvertUtils.logException(this, e1);
				}
			} else if (t.equals("userinfo")) {
				// User info reply: the binding button is re-enabled before the null check, so it
				// turns clickable even when no object came back.
				bindingButton.setClickable(true);
				if (e.getObject() == null) {
					return;
				}
				Userinfo json = (Userinfo) e.getObject();
				// Only the first entry of the data list is used.
				UserinfoData data = json.getData().get(0);
				if (data.getMicon() != null) {
					String micon = data.getMicon();
					PrefsUtils.put(this, "micon", micon);
					String iconUrl = "" + micon;
					ImageLoader.getInstance().displayImage(iconUrl, avatarView);
					ImageLoader.getInstance().displayImage(
							iconUrl,
							avatarView,
							DisplayOptions
									.withDefaultImage(R.drawable.ic_my_set_ll_circleimagview_avatar));
					DisplayOptions
							.withDefaultImage(R.drawable.ic_my_set_ll_circleimagview_avatar);
				}
				// Falls back to the phone number when the real name is null or empty.
				if (null == data.getReal_name()
						|| data.getReal_name().length() < 1) {
					usernameView.setText("" + data.getMoblie());
				} else {
					usernameView.setText(data.getReal_name());
				}
				// Verification status comes from the "idcard_true" preference, not from this
				// reply; "1" also hides the binding button.
				if (PrefsUtils.get(this, "idcard_true", "").equals("1")) {
					bankStatusView.setText(getString(R.string.authentication_ok));
					bindingButton.setVisibility(View.GONE);
				} else {
					bankStatusView.setText(getString(R.string.unautherized));
				}
				if (data.getHaspaypwd().equals("1")) {
					passwordStatusView.setText(getString(R.string.chage_pay_passward));
				} else {
					passwordStatusView.setText(getString(R.string.set_pay_passward));
				}
			} else if (t.equals("userlogout")) {
				// Logout counts as done only for a null or empty body: all preferences are
				// cleared, the start page is opened with sxsmian "11", and this screen and any
				// login screens are finished.
				if (s == null || s.equals("")) {
					ToastUtils.showToast(this,
							getString(R.string.logout_success));
					PrefsUtils.clearAll(getBaseContext());
					AppHelper.getInstance().startPage(
							MySettingActivity.this,
							StartpageActivity.class,
							0,
							new String[] { "sxsmian" }, new Object[] { "11" });

					ActivityStack.getInstance().finishActivitiesOf(
							MySettingActivity.class);
					ActivityStack.getInstance().finishActivitiesOf(
							HomeLoginActivity.class);

				}
			}
			// Sits outside the tag chain above, so it is checked for every tag, but only avatar
			// upload replies match. A null key shows the server message, "OK" refreshes Mid and
			// then user info, and "Error" shows the message.
			if ("setphone".equals(t)) {
				if (e != null && e.getKey() == null) {
					ToastUtils.showToast(this, e.getSxsMsg());
				} else if (e != null && e.getKey().equals("OK")) {
					MidLoader.fetchMid(this, new ActionListener() {

						@Override
						public void onResult(Object result) {
							loadUserInfo();
						}
					});
				} else if (e.getKey().equals("Error")) {
					ToastUtils.showToast(this, e.getSxsMsg());
				}
			}
		}
	}

	@Override
	public void onFailure(String type, String err, HttpEntity e) {
		// Handles failures for every tag the same way: hides the wait indicator and shows the
		// error text.
		waitDismiss();
		ToastUtils.showToast(this, err);
	}


	private void showCallDialog() {
		DoubleButtonDialog.DoubleButtonBuilder builder = new DoubleButtonDialog.DoubleButtonBuilder(
				this);
		builder.setMessage(getString(R.string.customer_service_phone_call));
		builder.setRightButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setLeftButton(getString(R.string.call),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in, so no call
						// permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"
										+ getString(R.string.customer_service_phone)));
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	private void saveBitmap(Bitmap bitmap) {
		// Overwrites img.jpg at the storage root with a quality-100 JPEG on each call; IO errors
		// are only logged.
		File dir = new File(storageDir + "/img.jpg");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(dir));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showAvatarPicker() {
		Button pickImageFromLocalButton;
		final BaseDialog dialog = new BaseDialog(this,
				R.layout.my_setting_popwin);
		// Shown as a full-width sheet anchored to the bottom of the screen.
		dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
		int[] screenSize = AppUtils.getScreenSize(MySettingActivity.this);
		dialog.setSize(screenSize[0], 0);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setClickListener(R.id.btn_cancel, null);
		dialog.setClickListener(R.id.btn_take_photo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				String sdcardIsexist = Environment.getExternalStorageState();
				File file = null;
				// The capture file is created only while storage is mounted; otherwise file stays
				// null and no camera is launched.
				photoDir = Environment.getExternalStorageDirectory().getPath()+"/sxs/";
				if (Environment.MEDIA_MOUNTED.equals(sdcardIsexist)) {
					file = new File(photoDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					file = new File(photoDir+System.currentTimeMillis() + ".jpg");
				}
				if (file != null) {
					photoPath = file.getPath();
					imageUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 8);
				}
			}
		});
		pickImageFromLocalButton = (Button) dialog
				.findViewById(R.id.btn_pick_photo);
		pickImageFromLocalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When read permission is missing, asks for camera, write and read under code 12
				// and leaves the dialog open; the gallery opens only on a later tap once
				// permission is held.
				if (ContextCompat
								.checkSelfPermission(
										MySettingActivity.this,
										android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							MySettingActivity.this,
							new String[] { android.Manifest.permission.CAMERA,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
									android.Manifest.permission.READ_EXTERNAL_STORAGE },
							12);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 9);
					dialog.dismiss();
				}
			}
		});
		// Skips showing when the activity is finishing, since showing a dialog on a closing window
		// can fail.
		if (!MySettingActivity.this.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Update and forced-update buttons start the NewUp service with downloadUrl, or show an error
	 * when it is empty; the other two only dismiss. Any click clears updateDialogShown so a later
	 * check can show a dialog again.
	 */
	View.OnClickListener updateDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.update:
			case R.id.forcedupdatebtn:
				if (!downloadUrl.equals("")) {
					Intent intent = new Intent(MySettingActivity.this, NewUp.class);
					intent.putExtra("url", downloadUrl);
					startService(intent);
				} else {
					ToastUtils.showToast(MySettingActivity.this, getString(R.string.url_error));
				}
				updateDialog.dismiss();
				break;
			case R.id.sureupdate:
			case R.id.laterupdate:
				updateDialog.dismiss();
				break;
			}
			updateDialogShown = false;
		}

	};
	

	
	@Override
	public void onPause() {
	    super.onPause();
	    // Page end is reported before the session pause, mirroring the order of onResume.
	    MobclickAgent.onPageEnd(this.getClass().getName());
	    MobclickAgent.onPause(this);
	}
	 
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(this.getClass().getName());
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only code 100, from the version row, is handled here. An empty result array leaves the
		// row enabled and does nothing else.
		if (requestCode == 100) {
			versionLayout.setClickable(true);
			if (grantResults.length == 0) {
				return;
			}
			// Granted: downloads at once if a URL is already known, otherwise runs the version
			// check.
			if(permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
				if (!downloadUrl.equals("")) {
					Intent intent = new Intent(MySettingActivity.this, NewUp.class);
					intent.putExtra("url", downloadUrl);
					startService(intent);
				} else {
					checkVersion();
				}
			}else{
				// When the system will no longer show a rationale after a denial, a dialog
				// explains that storage access was refused.
				if (!ActivityCompat.shouldShowRequestPermissionRationale( this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					new PressDialog().show(this,getString(R.string.refuse_visit_sd_card),1, 666);
				}
			}
		}
	}
	
	
}
