/*
 * Builds the home screen inside a pull-to-refresh container and fills it from four posted
 * requests: banners, announcements, two center icons with captions, and a product list. Each
 * reload starts at onResult, which onRefresh() calls directly with true and which is the
 * ActionListener method of the fragment handed to MidLoader.fetchMid on resume, on becoming
 * visible and on a pull. Every response, whether success or failure, comes back through success or
 * onFailure and then goes to handleResponse, which routes it by task id. A shared refreshCount
 * closes the pull header once four replies have arrived. Tapping the two center icons in set
 * patterns opens hidden version and server dialogs.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.bean.Announcement;
import com.lorsadex.httplib.entity.bean.AnnouncementData;
import com.lorsadex.httplib.entity.bean.BannerData;
import com.lorsadex.httplib.entity.bean.CenterIcon;
import com.lorsadex.httplib.entity.bean.CenterIconDate;
import com.lorsadex.httplib.entity.bean.HomeBanner;
import com.lorsadex.httplib.entity.bean.ProcudeHomeDQ;
import com.lorsadex.httplib.entity.bean.ProcudeHomeDQData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.MyEMailActivity;
import com.jalrotix.SXS.actvity.investment.New_ProductdetailsActivity;
import com.jalrotix.SXS.adapter.BannerAdapter;
import com.jalrotix.SXS.adapter.ProductListAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.base.CrashHandler;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.utils.ChannelHelper;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.SXS.view.NoticeView;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.SXS.view.dialog.CertificationDialog;
import com.jalrotix.SXS.view.dialog.PayPasswordDialog;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshContentView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView;
import com.jalrotix.SXS.view.viewpager.AutoViewPager;
import com.jalrotix.SXS.view.viewpager.indicator.LineIndicator;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback,
		ActionListener,PullRefreshListener {

	private AutoViewPager viewPager;
	private LineIndicator indicator;
	private BannerAdapter bannerAdapter;
	private ProductListAdapter productAdapter;
	private List<ProcudeHomeDQData> productList;

	private TextView guaranteeText;
	private TextView guaranteeSubText;
	private TextView bankText;
	private TextView bankSubText;
	private NoticeView noticeView;
	private LinearLayout listLayout;
	private ImageView guaranteeIcon;
	private ImageView bankIcon;
	private MyListView listView;

	/**
	 * Rebuilt as a new list on every banner response and handed to a fresh BannerAdapter, so the
	 * old adapter never sees later data.
	 */
	private List<BannerData> banners = null;
	private PullRefreshView refreshView;
	private Activity activity;
	private Animation animation;
	private Announcement announcement;
	/**
	 * Counts replies to the current reload; onResult resets it to 0, and each success or failure
	 * adds one until the fourth reply closes the pull header.
	 */
	private int refreshCount = 0;
	/**
	 * Accumulates announcement items through addAll, which is why resume, pause, markVisible and
	 * pull each clear it before fetching again; otherwise every title would be appended a second
	 * time.
	 */
	private List<AnnouncementData> announcements = new ArrayList<AnnouncementData>();
	/**
	 * Set when the announcement reply carries an error message instead of data, so the single
	 * message shown in the notice view does not open a page when tapped.
	 */
	private boolean noticeError = false;
	/**
	 * Titles handed to the notice view, built in the same order as announcements so a tapped
	 * position maps to the same item.
	 */
	private List<String> noticeTitles = null;

	public HomeFragment() {

	}

	public HomeFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_refresh;
	}

	/**
	 * Each load method posts with a task id ("taskBanner" and so on) that handleResponse compares
	 * against to choose how to parse the reply.
	 */
	private void loadBanner() {

		AppHelper.getInstance().postRequest(getActivity(), "taskBanner", 0, "taskBanner", this, ApiUrls.index01Url,
				HomeBanner.class, null, new String[] { "" });
	}

	/**
	 * 加载保险保障、资金托管图标
	 */
	private void loadCenterIcons() {
		// Sends a single parameter flag=new; the reply fills the guarantee icon from its first
		// item and the bank icon from its second.
		AppHelper.getInstance().postRequest(getActivity(), "taskGuaranteeAndBankIcon", 0, "taskGuaranteeAndBankIcon", this,
				ApiUrls.index04Url, CenterIcon.class, new String[] { "flag" },
				new String[] { "new" });
	}

	private void loadProductList() {
		AppHelper.getInstance().postRequest(getActivity(), "taskProductList", 0, "taskProductList", this, ApiUrls.index05Url, ProcudeHomeDQ.class, null,
				new String[] { "" });
	}

	private void loadAnnouncement() {

		AppHelper.getInstance().postRequest(getActivity(), "taskAnnouncement", 0, "", this, ApiUrls.index02Url,
				Announcement.class, null, new String[] { "" });

	}

	@Override
	public void onResult(Object obj) {
		// The loading indicator is shown even when the argument is not true and no request is
		// sent.
		showLoading();
		// Appending "" turns both a Boolean true and the String "true" into "true", so either form
		// triggers a reload.
		if ("true".equals(obj + "")) {
			// The counter must be reset before the four requests go out, because each reply
			// increments it and the fourth one finishes the refresh.
			refreshCount = 0;
			loadAnnouncement();
			loadBanner();
			loadCenterIcons();
			loadProductList();
		}
	}

	@Override
	public void onRefresh(boolean refresh) {
		// Only a real pull reloads; the clearing mirrors onResume so that fresh announcement
		// replies are not appended to stale items.
		if (refresh){
			if (announcement != null && announcement.getData() != null && announcement.getData().size() > 0) {
				announcement.getData().clear();
			}
			if (announcements != null && announcements.size() > 0) {
				announcements.clear();
			}
			if (animation != null) {
				animation.cancel();
				animation = null;
			}
			MidLoader.fetchMid(HomeFragment.this.getActivity(), this);
		}
	}

	@Override
	protected void initView() {

		refreshView = (PullRefreshView) findView(R.id.pullRefreshView1);
		refreshView.setContentView(new SXSRefreshContentView(getActivity(), R.layout.new_frg_home));
		refreshView.setHeadView(new SXSRefreshHeadView(getActivity()));
		refreshView.setPullRefresh(this);
		noticeView = (NoticeView) findView(R.id.frg_home_ll_tv_announcement1);
		findView(R.id.frg_home_ll_ll_announcement).setOnClickListener(this);
		// Looks up a view in the host activity, not in this fragment, and hides it if that layout
		// has one.
		View vView = getActivity().findViewById(R.id.include);
		if (vView != null) {
			vView.setVisibility(View.GONE);
		}
		guaranteeText = (TextView) findView(R.id.frg_home_ll_ll_tv_guarantee);
		guaranteeSubText = (TextView) findView(R.id.frg_home_ll_ll_tv_guaranteebwe);
		bankText = (TextView) findView(R.id.frg_home_ll_ll_tv_bank);
		bankSubText = (TextView) findView(R.id.frg_home_ll_ll_tv_bankbew);
		listLayout = (LinearLayout) findView(R.id.frg_home_ll_list);
		guaranteeIcon = (ImageView) findView(R.id.frg_home_ll_ll_img_guarantee);
		guaranteeIcon.setOnClickListener(this);
		bankIcon = (ImageView) findView(R.id.frg_home_ll_ll_img_bank);
		bankIcon.setOnClickListener(this);

		// Each center icon is limited to a fifth of the screen width; on a 1080-pixel-wide display
		// that is 216 pixels for both its width and its maximum height.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 5;
		ViewGroup.LayoutParams gLayoutParams = guaranteeIcon.getLayoutParams();
		gLayoutParams.width = width;
		gLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		guaranteeIcon.setLayoutParams(gLayoutParams);
		guaranteeIcon.setMaxWidth(width);
		guaranteeIcon.setMaxHeight(width);
		ViewGroup.LayoutParams bLayoutParams = bankIcon.getLayoutParams();
		bLayoutParams.width = width;
		bLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		bankIcon.setLayoutParams(bLayoutParams);
		bankIcon.setMaxWidth(width);
		bankIcon.setMaxHeight(width);

		listView = (MyListView) findView(R.id.frg_home_ll_list_myList_data);
		viewPager = (AutoViewPager) findView(R.id.frg_home_rl_vp_banner);
		indicator = (LineIndicator) findView(R.id.frg_home_ll_indicator);

		productList = new ArrayList<ProcudeHomeDQData>();
		productAdapter = new ProductListAdapter(productList);
		listView.setAdapter(productAdapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(this);

		// The list container's height is known only after layout, so the adapter's row height is
		// set on the first global layout pass.
		listLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				productAdapter.setItemHeight(listLayout.getHeight());
				// The listener is removed after one call; removeOnGlobalLayoutListener exists from
				// API 16, so older versions use the deprecated name.
				if (Build.VERSION.SDK_INT > 15) {
					listLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					listLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		noticeView.setOnItemClickListener(new NoticeView.OnNoticeClickListener() {

			@Override
			public void onNoticeClick(TextView textview, int position) {
				// The size check guards against a click arriving after onPause or onResume has
				// cleared announcements while the notice view still shows older titles.
				if (!noticeError && position < announcements.size()) {
					String title = announcements.get(position).getTitle();
					AppHelper.getInstance().startPage(getActivity(), WebViewTransportActivity.class, 0,
							new String[] { "notice", "announcement" },
							new Object[] {
									ApiUrls.notice01Url + PrefsUtils.get(getActivity(), "Mid", "") + "/id/"
											+ announcements.get(position).getId(),
									announcements.get(position).getTitle() });
				}
			}
		});

	};

	/**
	 * Records the order of icon taps, one character per tap, and is checked after each tap by
	 * handleSecretSequence.
	 */
	private StringBuffer keyBuffer = new StringBuffer();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frg_home_ll_ll_announcement:
			AppHelper.getInstance().startPage(getActivity(), MyEMailActivity.class, 0, new String[] { "id" }, new Object[] { 0 });
			break;
		// 连续点击两个图标触发的隐藏功能
		case R.id.frg_home_ll_ll_img_guarantee:
		case R.id.frg_home_ll_ll_img_bank:
			handleSecretSequence(v);
			break;
		}
	}

	/**
	 * A guarantee-icon tap appends "1" and a bank-icon tap appends "0", so only the tail of the
	 * sequence matters.
	 */
	private void handleSecretSequence(View v) {
		switch (v.getId()) {
		case R.id.frg_home_ll_ll_img_guarantee:
			keyBuffer.append("1");
			break;
		case R.id.frg_home_ll_ll_img_bank:
			keyBuffer.append("0");
			break;
		}
		// Three guarantee taps then four bank taps end with "1110000"; four guarantee taps then
		// three bank taps end with "1111000". The two tails differ in the fourth character from
		// the end, so at most one matches.
		if (keyBuffer.toString().endsWith("1111000") || keyBuffer.toString().endsWith("1110000")) {
			if (keyBuffer.toString().endsWith("1110000")) {
				String version_code = AppUtils.getAppVersion(1,getActivity());
				String ch_value = ChannelHelper.getChannel(getActivity());
				// A null or empty channel falls back to the no-channel texts; otherwise the
				// channel value is passed through MoneyFormatter with 1 and put in front of the
				// version label.
				if (ch_value == null || "".equals(ch_value)) {
					showDialog(getString(R.string.app_noch_version) + version_code,getString(R.string.app_nochannel));
				} else {
					showDialog(MoneyFormatter.format(1, ch_value) + getString(R.string.app_isch_version) + version_code,ch_value);
				}
				// Returning here means the password dialog below opens only for the "1111000"
				// tail.
				return;
			}
			
			// The payment-password dialog is reused as a plain code entry.
			final PayPasswordDialog dialog = new PayPasswordDialog(this);
			dialog.showWithCallback(new PwdEditText.InputFinishListener() {

				@Override
				public void onInputFinished(String input) {
					// The tap history is cleared as soon as any code is entered, so the pattern
					// must be tapped again for another try.
					keyBuffer = new StringBuffer();
					// The server menu is a developer's tool, open in a debuggable build only.
					if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
							&& "888888".equals(input)) {
						showUrlDialog();
					}
				}
			});
			// Not cancelable, so the relabelled text below is the way to close the dialog without
			// entering a code.
			dialog.setCancelable(false);
			TextView textView = (TextView) dialog
					.findViewById(R.id.dia_input_pay_pasd_tvForgetPassword);
			// The dialog's forgot-password text is turned into a cancel button that dismisses the
			// dialog and hides the keyboard.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					KeyboardUtils.getInstance().hideKeyboardDelayed(v);
				}
			});
			textView.setText(getString(R.string.cancel));
			// The first child of that text's parent, if it is a TextView, is taken as the dialog
			// title and relabelled as a password prompt.
			ViewGroup parent = (ViewGroup) textView.getParent();
			if (parent != null) {
				View view = parent.getChildAt(0);
				if (view != null && view instanceof TextView) {
					((TextView) view).setText(getString(R.string.input_password));
				}
			}
		} else if (keyBuffer.toString().endsWith("11111")) {
			// Five guarantee taps in a row discard the history, so a long run of guarantee taps
			// starts the count again.
			keyBuffer = new StringBuffer();
		}
	}
	
	/**
	 * Shows a one-button dialog with the given title and prompt; the cancel button is hidden and
	 * the title is left-aligned.
	 */
	private void showDialog(String tile,String ch){
		CertificationDialog dialog = new CertificationDialog(getActivity());
		dialog.setName(tile);
		dialog.setPrompt(ch);
		dialog.getNameView().setGravity(Gravity.LEFT);
		dialog.getCancelButton().setVisibility(View.GONE);
		// Showing a dialog on a finishing activity can throw, so it is skipped then.
		if(!getActivity().isFinishing()){
			dialog.show();	
		}
	}
	
	/**
	 * Shared by success and onFailure. o is the raw response text, which the announcement branch
	 * parses itself; the other branches use only the object already decoded into entity.
	 */
	private void handleResponse(String taskId, String o, HttpEntity entity) {
		if ("taskBanner".equals(taskId)) {
			if (entity.getObject() != null) {
				HomeBanner banners = (HomeBanner) entity.getObject();
				// The banner list is replaced rather than merged, so each reply shows only its own
				// banners.
				this.banners = new ArrayList<BannerData>();
				this.banners.addAll(banners.getData());
				bannerAdapter = new BannerAdapter(getActivity(), viewPager, indicator, this.banners);
				viewPager.setAdapter(bannerAdapter);
				bannerAdapter.notifyDataSetChanged();
			}
		} else if ("taskProductList".equals(taskId)) {
			if (entity.getObject() != null) {
				ProcudeHomeDQ product = (ProcudeHomeDQ) entity.getObject();
				if (product.getData() != null) {
					// A missing data list leaves the products from the previous load on screen.
					productAdapter.setItems(product.getData());
				}
			}
		} else if ("taskAnnouncement".equals(taskId)) {
			try {
				if (!Validator.isEmpty(o)) {
					JSONObject noticeEntity = new JSONObject(o);
					// An error reply such as {"Key":"Error","MSG":"..."} is shown as a single
					// notice line, and the method returns without touching announcements.
					if (noticeEntity.has("Key") && noticeEntity.getString("Key").equals("Error")) {
						noticeTitles = new ArrayList<String>();
						noticeTitles.add(noticeEntity.getString("MSG"));
						noticeView.setNoticeList(noticeTitles);
						noticeError = true;
						return;
					}
					// A successful decode clears the error flag; titles are rebuilt from the whole
					// accumulated list, not just from this reply.
					if (entity.getObject() != null) {
						noticeError = false;
						announcement = (Announcement) entity.getObject();
						if (announcement.getData() != null
								&& announcement.getData().size() > 0) {
							announcements.addAll(announcement.getData());
							noticeTitles = new ArrayList<String>();
							for (int i = 0; i < announcements.size(); i++) {
								noticeTitles.add(announcements.get(i).getTitle());
							}
							noticeView.setNoticeList(noticeTitles);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("taskGuaranteeAndBankIcon".equals(taskId)) {
			if (entity.getObject() != null) {
				CenterIcon centerIcon = (CenterIcon) entity.getObject();
				if (centerIcon.getData() != null && centerIcon.getData().size() > 0) {
					// Item 0 always feeds the guarantee icon and captions; item 1, if present,
					// feeds the bank ones.
					CenterIconDate guarantee = (CenterIconDate) centerIcon.getData().get(0);
					ImageLoader.getInstance().displayImage(guarantee.getIcon(), guaranteeIcon,
							DisplayOptions.withDefaultImage(R.drawable.money_home_investment_icon));
					// A subtitle is split on a newline into a headline and a second line; without
					// a newline split has one element and the second line becomes "".
					String[] split = guarantee.getSub_title().split("\n");
					setSplitText(split[0], split.length > 1 ? split[1] : "", guaranteeText, guaranteeSubText);
					if (centerIcon.getData().size() > 1) {
						CenterIconDate bank = (CenterIconDate) centerIcon.getData().get(1);
						ImageLoader.getInstance().displayImage(bank.getIcon(), bankIcon,
								DisplayOptions.withDefaultImage(R.drawable.money_home_trusteeship_icon));
						String[] split2 = bank.getSub_title().split("\n");
						setSplitText(split2[0], split2.length > 1 ? split2[1] : "", bankText, bankSubText);
					}
				}

			}
		} 
	}

	/**
	 * 按两段文字的长短设置文字间距
	 * 
	 * @param split
	 *            文字前半部分
	 * @param split2
	 *            文字后半部分
	 * @param guaranteeText2
	 *            显示前半部分的控件
	 * @param guaranteeSubText2
	 *            显示后半部分的控件
	 */
	private void setSplitText(String split, String split2, TextView guaranteeText2, TextView guaranteeSubText2) {
		// Spaces out the shorter of the two lines so both take up similar width. For a first line
		// "Insured" (7) and a second line "Bank" (4), the second becomes "b a n k": each character
		// is lowercased and followed by a space, except the last one, digits and the character
		// "资".
		if (split.length() > split2.length()) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < split2.length(); i++) {
				String charAt = split2.charAt(i) + "";
				builder.append(charAt.toLowerCase());
				if (i + 1 < split2.length()) {
					// The pattern "[0-9]*" is matched against a single character, so it matches
					// only when that character is a digit.
					Pattern compile = Pattern.compile("[0-9]*");
					Matcher matcher = compile.matcher(charAt);
					if (!charAt.equals("资") && !matcher.matches()) {
						builder.append(" ");
					}
				}
			}
			guaranteeSubText2.setText(builder.toString());
			guaranteeText2.setText(split);
			// The longer line keeps its text unchanged; when the first line is the shorter one,
			// the second is stretched to 1.1 times its width instead.
			guaranteeText2.setTextScaleX(1);
		} else if (split.length() < split2.length()) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < split.length(); i++) {
				String charAt = split.charAt(i) + "";
				builder.append(charAt.toLowerCase());
				if (i + 1 < split.length()) {
					Pattern compile = Pattern.compile("[0-9]*");
					Matcher matcher = compile.matcher(charAt);
					if (!charAt.equals("资") && !matcher.matches()) {
						builder.append(" ");
					}
				}
			}
			guaranteeText2.setText(builder.toString());
			guaranteeSubText2.setText(split2);
			guaranteeSubText2.setTextScaleX(1.1f);
		} else {
			guaranteeText2.setText(split);
			guaranteeSubText2.setText(split2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only products whose sign is "DQ" open a detail page; other taps do nothing.
		ProcudeHomeDQData productData = productAdapter.getItem(position);
		if ("DQ".equals(productData.getSign())) {
			// The dqnum label joins time_limit with a unit: with a month-type lock and time_limit
			// 3 it is 3 followed by the month unit string, otherwise 3 followed by the lock type
			// text itself.
			if (productData.getLock_time_type().equals(getString(R.string.month))) {
				AppHelper.getInstance().startPage(getActivity(), New_ProductdetailsActivity.class, 0,
						new String[] { "id", "sign", "deal_no", "dqnum" },
						new Object[] { productData.getId(), productData.getSign(), productData.getDeal_no(),
								productData.getTime_limit() + getString(R.string.unit_month) });
			} else {
				AppHelper.getInstance().startPage(getActivity(), New_ProductdetailsActivity.class, 0,
						new String[] { "id", "sign", "deal_no", "dqnum" },
						new Object[] { productData.getId(), productData.getSign(), productData.getDeal_no(),
								productData.getTime_limit() + productData.getLock_time_type() });
			}
		}
	}

	/**
	 * 选择服务器
	 */
	private void showUrlDialog() {
		// Lets a debug build choose a new base API address and restart.
		final BaseDialog dialog = new BaseDialog(getActivity(), R.layout.layout_edittext);
		final EditText editText = (EditText) dialog.findViewById(R.id.layout_edit_url);
		final TextView urlTextView1 = (TextView) dialog.findViewById(R.id.url1);
		final TextView urlTextView2 = (TextView) dialog.findViewById(R.id.url2);
		final TextView urlTextView3 = (TextView) dialog.findViewById(R.id.url3);
		final TextView urlTextView4 = (TextView) dialog.findViewById(R.id.url4);
		final TextView urlTextView5 = (TextView) dialog.findViewById(R.id.url5);
		final TextView urlTextView6 = (TextView) dialog.findViewById(R.id.url6);
		TextView currentUrlTextView = (TextView) dialog.findViewById(R.id.url);
		// Shows the base address currently in use so it can be compared with the one being
		// entered.
		currentUrlTextView.setText(ApiUrls.indexApiUrl);
		// Each preset text only copies its text into the edit box; nothing is saved until OK is
		// pressed.
		urlTextView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView1.getText());
			}
		});
		urlTextView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView5.getText());
			}
		});
		urlTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView2.getText());
			}
		});
		urlTextView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView3.getText());
			}
		});
		urlTextView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView4.getText());
			}
		});
		urlTextView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView5.getText());
			}
		});
		urlTextView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(urlTextView6.getText());
			}
		});
		dialog.findViewById(R.id.layout_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				KeyboardUtils.getInstance().hideKeyboardDelayed(editText);
				// Empty input closes the dialog and changes nothing.
				if (editText.getText() != null) {
					String url = editText.getText().toString();
					if (!url.equals("")) {
						url = url.replace("\n", "").replace(" ", "");
						ToastUtils.showToast(HomeFragment.this.getActivity(), getString(R.string.please_wait));
						ApiUrls.saveBaseUrl(getActivity(), "https://" + url);
						// The one-second delay lets the toast show before CrashHandler restarts
						// the app, which is when the new base address takes effect.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								CrashHandler.restartApp(getActivity());
							}
						}, 1000);
					}
				}
			}
		});
		if (!getActivity().isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onFailure(String taskId, String o, HttpEntity entity) {
		hideLoading();
		// A failed reply counts toward the four expected replies, so one failure does not leave
		// the pull header spinning.
		refreshCount++;
		// A failure toast appears only when the failed reply is the one that brings the count to
		// four, since only then does this branch run.
		if (refreshCount >= 4) {
			refreshView.finishRefresh(getString(R.string.refresh_fail));
			ToastUtils.showToast(getActivity(), getString(R.string.request_unsuccessful));
		}

		// The raw server text comes from entity here, so an error body still reaches the
		// announcement branch and its message can be shown.
		handleResponse(taskId, entity.getResponseDate(), entity);
	}

	@Override
	public void success(String taskId, String o, HttpEntity entity) {
		hideLoading();
		// The last of the four replies, whichever request it answers, closes the header with the
		// success text.
		refreshCount++;
		if (refreshCount >= 4) {
			refreshView.finishRefresh(getString(R.string.refresh_succeed));
		}

		handleResponse(taskId, o, entity);
	}

	@Override
	public void onRefresh() {
		// Called with true so that onResult always reloads all four sections.
		onResult(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first keeps the announcement reply that follows fetchMid from being appended to
		// items already on screen.
		if (announcement != null && announcement.getData() != null && announcement.getData().size() > 0) {
			announcement.getData().clear();
		}
		if (announcements != null && announcements.size() > 0) {
			announcements.clear();
		}
		// Page timing is recorded per fragment by class name, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(getActivity());

		MidLoader.fetchMid(getActivity(), HomeFragment.this);
		// The notice scroll runs only while the fragment is resumed and is stopped in onPause.
		noticeView.startScroll();
	};

	@Override
	public void onPause() {
		super.onPause();
		if (announcement != null && announcement.getData() != null && announcement.getData().size() > 0) {
			announcement.getData().clear();
		}
		if (announcements != null && announcements.size() > 0) {
			announcements.clear();
		}
		// The end call must mirror the start in onResume, or the page time recorded for this
		// fragment would never close.
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(getActivity());
		noticeView.stopScroll();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Turning off automatic activity duration tracking leaves page timing to the onPageStart
		// and onPageEnd calls in this fragment.
		MobclickAgent.openActivityDurationTrack(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void markVisible() {
		super.markVisible();
		// Becoming visible triggers the same clear-and-reload as onResume, so switching back to
		// this page shows fresh announcements without duplicates.
		if (announcement != null && announcement.getData() != null && announcement.getData().size() > 0) {
			announcement.getData().clear();
		}
		if (announcements != null && announcements.size() > 0) {
			announcements.clear();
		}
		MidLoader.fetchMid(getActivity(), HomeFragment.this);
	}

}
