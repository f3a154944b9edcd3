/*
 * Shows the signed-in user's regular-plan investment records in a pull-to-zoom list, with
 * accumulated earnings and total invested in the zooming header. onCreate triggers two requests:
 * the earnings request and page 0 of the records. onResume clears the list and requests page 0
 * again. Both responses come back through success, which keys on the task name. Records are kept
 * as string maps in records, with placeholder rows ("wewewewe", "abcdef", "qwqwqw" ids) that pad
 * or stand in for real data and are skipped by the click handlers. Scrolling to the end requests
 * the next page, guarded by canLoadMore and isLoadingMore; onFailure rolls the page number back.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.ExitlistActivityDate;
import com.lorsadex.httplib.entity.ExitlistDate;
import com.lorsadex.httplib.entity.RegularPlanRecord;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.investment.InvestdetailsActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.adapter.InvestmentRecordAdapter;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.PullToZoomListView;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.HexCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegularPlanRecordActivity1 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback,
		ActionListener {
	private PullToZoomListView listView;
	private TextView monthTotalText;
	/* 定期本金 */
	private TextView totalText;
	private TextView monthYesterdayText;
	/* 定期收益 */
	private TextView yesterdayText;
	private TextView titleText;
	private TextView exitListLink;

	/* 页数 */
	private int page = 0;
	private LinearLayout contentLayout;
	private RelativeLayout headerLayout;
	private ImageView returnButton;
	/* 是否正在加载 */
	private boolean isLoadingMore = false;
	/* 是否有更多 */
	private boolean canLoadMore = false;
	/* 页面高度 */
	private int screenHeight = 0;

	/* 当列表中没有数据 */
	private boolean isEmpty = false;
	/**
	 * Recreated on every records response rather than notified, so the list is re-bound after each
	 * load.
	 */
	InvestmentRecordAdapter adapter;
	/**
	 * Row data for the adapter; list position p maps to index p - 1 because position 0 is the zoom
	 * header.
	 */
	private List<Map<String, String>> records;

	@Override
	public void onResult(Object obj) {
		// Runs the initial load only for the string "true"; onCreate calls it directly with that
		// value.
		if ("true".equals("" + obj)) {
			boolean networkAvailable = NetworkUtils
					.isNetworkAvailable(RegularPlanRecordActivity1.this);
			if (!networkAvailable) {
				ToastUtils.showToast(RegularPlanRecordActivity1.this,
						"当前没有网络，请链接您的网络");
			} else {
				// Shows the wait indicator before both requests are sent.
				loadDataWait();
				loadAccumulatedEarnings();
				loadRegularPage(page);
			}
		}
	}

	@Override
	protected void findViewById() {
		monthTotalText = (TextView) findViewById(R.id.sl_ll_ll_tv_m_t);
		totalText = (TextView) findViewById(R.id.sl_ll_ll_tv_t);
		monthYesterdayText = (TextView) findViewById(R.id.sl_ll_ll_tv_m_y);
		yesterdayText = (TextView) findViewById(R.id.sl_ll_ll_tv_y);
		contentLayout = (LinearLayout) findViewById(R.id.re_ll);
		listView = (PullToZoomListView) findViewById(R.id.re_ll_ll_list);
		headerLayout = (RelativeLayout) findViewById(R.id.include_re);
		returnButton = (ImageView) findViewById(R.id.my_return_button);
		titleText = (TextView) findViewById(R.id.my_tab_textview);
		exitListLink = (TextView) findViewById(R.id.lookextit);
		// Hides the viewback view.
		View videwback = findViewById(R.id.viewback);
		videwback.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		titleText.setText("师傅化缘投资记录");
		titleText.setTextColor(Color.rgb(255, 255, 255));
		listView.setOnItemClickListener(this);
		returnButton.setOnClickListener(this);
		returnButton
				.setImageResource(R.drawable.bg_button_return_left_selector);
		exitListLink.setOnClickListener(this);
		records = new ArrayList<Map<String, String>>();

		// Seeds one "wewewewe" placeholder row so the list has a body before data arrives. Its
		// "heigth" is screenHeight * 9 / 16 - 100, e.g. 1920 gives 980. screenHeight is already
		// set because onCreate reads it before initView.
		Map<String, String> record = new HashMap<String, String>();
		record.put("id", "wewewewe");
		record.put("heigth", screenHeight * 9 / 16 - 100 + "");
		records.add(record);
		listView.init(this);
		listView.bindViews(contentLayout, monthTotalText, totalText,
				monthYesterdayText, yesterdayText, headerLayout, returnButton,
				titleText);

		listView.getHeaderView().setImageResource(
				R.drawable.bg_regular_sc_ll_ll);
		listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerLayout.setBackgroundResource(R.drawable.transparent);

		// Always true here because exactly one placeholder row was just added.
		if (records.size() == 1) {
			listView.setMode(3);
		}
		adapter = new InvestmentRecordAdapter(records,
				RegularPlanRecordActivity1.this);
		listView.setAdapter(adapter);
		listView.setLabels("累计收益(元)", "0.00");
		listView.setValues("累计投资(元)", "0");
		// Load-more trigger: fires only when the list reports completion and a previous records
		// response has set canLoadMore. Clearing canLoadMore right after sending blocks duplicate
		// page requests until success sets it true again or onFailure restores it.
		listView.setOnScrollListener(new PullToZoomListView.LoadMoreListener() {
			@Override
			public void onLoadingChanged(boolean completish) {
				boolean networkAvailable = NetworkUtils
						.isNetworkAvailable(RegularPlanRecordActivity1.this);
				if (!networkAvailable) {
					ToastUtils.showToast(RegularPlanRecordActivity1.this,
							"当前没有网络，请链接您的网络");
				} else {
					if (completish) {
						// 判断是否可以有
						if (canLoadMore) {
							handler.sendEmptyMessage(0);
							page = page + 1;
							loadRegularPage(page);
							isLoadingMore = true;
							canLoadMore = false;
						}
					}
				}
			}
		});
		// Row taps are resolved from the touch coordinates by this detector. The touch listener
		// below returns the detector's result.
		final GestureDetector gestureDetector = new GestureDetector(
				RegularPlanRecordActivity1.this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						boolean handled = false;
						// Position 0 is the header; a hit on it only plays the click sound.
						int position = listView.pointToPosition((int) e.getX(),
								(int) e.getY());
						if (position != AdapterView.INVALID_POSITION) {
							// 点击声音
							listView.playSoundEffect(SoundEffectConstants.CLICK);
							if (position != 0) {
								if (records != null && records.size() > 0) {
									// 判断列表是否为空
									if (isEmpty && position == 1
											&& records.size() < 2) {
										// 页面跳转
										Intent intent = new Intent(
												RegularPlanRecordActivity1.this,
												StartpageActivity.class);
										intent.putExtra("sxsmian", "12");
										startActivity(intent);
										ActivityStack.getInstance()
												.finishActivitiesOf(
														RegularPlanRecordActivity1.class);
										ActivityStack.getInstance()
												.finishActivitiesOf(
														HomeLoginActivity.class);
										// In the "abcdef" empty state, a tap on row 1 goes to
										// StartpageActivity with sxsmian "12" and closes this
										// screen and any HomeLoginActivity. Other placeholder rows
										// are ignored.
										finish();
									} else if (!"qwqwqw".equals(records.get(position - 1).get("id"))
											&& !"wewewewe".equals(records.get(position - 1).get("id"))
											&& !"abcdef".equals(records.get(position - 1).get("id"))) {
										// A "locking" value of "3" sends the tap to
										// ExitInvestTimeActivity with the record id, the stored
										// user id and an "exit" flag. Any other value opens
										// InvestdetailsActivity with the id and state.
										if ("3".equals(records.get(
												position - 1).get("locking"))) {
											AppHelper
													.getInstance()
													.startPage(
															RegularPlanRecordActivity1.this,
															ExitInvestTimeActivity.class,
															0, new String[] {
																	"dq_id",
																	"user_id",
																	"exit" },
															new Object[] {
																	records.get(
																			position - 1)
																			.get("id"),
																	""
																			+ PrefsUtils
																					.get(RegularPlanRecordActivity1.this,
																							"id",
																							""),
																	"exit" });

										} else {
											AppHelper
													.getInstance()
													.startPage(
															RegularPlanRecordActivity1.this,
															InvestdetailsActivity.class,
															0,
															new String[] {
																	"dq_id",
																	"state" },
															new Object[] {
																	records.get(
																			position - 1)
																			.get("id"),
																	records.get(
																			position - 1)
																			.get("state") });
										}
									}
								}
							}
							// Any tap on a valid position counts as handled, including header and
							// placeholder rows.
							handled = true;
						}

						return handled;
					}
				});
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		listView.setSelector(android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		// The return button behaves like the back key in onKeyDown: with a network it opens
		// StartpageActivity with sxsmian "13" and finishes. Without one it only shows a toast.
		switch (v.getId()) {
		case R.id.my_return_button:
			boolean networkAvailable = NetworkUtils
					.isNetworkAvailable(RegularPlanRecordActivity1.this);
			if (!networkAvailable) {
				ToastUtils.showToast(RegularPlanRecordActivity1.this,
						"当前没有网络，请链接您的网络");
			} else {
				AppHelper.getInstance().startPage(
						RegularPlanRecordActivity1.this,
						StartpageActivity.class, 0,
						new String[] { "sxsmian" }, new Object[] { "13" });
				finish();
			}
			break;
		case R.id.lookextit:
			Intent item = new Intent(RegularPlanRecordActivity1.this,
					ExitListActivity.class);
			startActivity(item);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView and initView because placeholder row heights are derived from
		// it.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		setContentView(R.layout.act_regular_plan_record1);
		findViewById();
		// Queues the wait indicator; onResult also shows it directly when a network is present.
		handler.sendEmptyMessage(0);
		onResult("true");

		// initView runs after onResult, so the first requests are already in flight when records
		// and the adapter are created. Responses are handled later through success on the main
		// thread.
		initView();
		stateBarTint("#ff524f", false);
		StatusBarUtil.setStatusBarImage(this, BitmapFactory.decodeResource(
				getResources(), R.drawable.myback));
	}

	@Override
	public void onFailure(String key, String value, HttpEntity httpEntity) {
		// Clears the list footer on any failure.
		listView.setOnFooView(false);
		// Undoes a failed load-more: if page 2 fails, page returns to 1 and canLoadMore is set
		// again, so the next scroll to the end retries page 2.
		if ("taskUserRegular".equals(key) && isLoadingMore && !canLoadMore && page > 0) {
			page = page - 1;
			canLoadMore = true;
		}
		// Dismisses the wait indicator shown before the request.
		handler.sendEmptyMessage(1);
		ToastUtils.showToast(RegularPlanRecordActivity1.this, value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Skips the header row at position 0.
		if (position != 0) {
			// In the empty state the tap does not navigate itself. It attaches a listener to the
			// row's ll_re_tv text view, so a later tap on that view opens StartpageActivity.
			if (isEmpty) {
				TextView lookInvest = (TextView) view
						.findViewById(R.id.ll_re_tv);
				lookInvest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								RegularPlanRecordActivity1.this,
								StartpageActivity.class);
						intent.putExtra("sxsmian", "12");
						startActivity(intent);
						ActivityStack.getInstance().finishActivitiesOf(
								RegularPlanRecordActivity1.class);
						ActivityStack.getInstance().finishActivitiesOf(
								HomeLoginActivity.class);
						finish();
					}
				});

			} else {
				if (records != null) {
					// Real records only: the three placeholder ids are excluded before the locking
					// check picks the target screen.
					if (records.size() > 0 && !"qwqwqw".equals(records.get(position - 1).get("id"))
							&& !"wewewewe".equals(records.get(position - 1).get("id"))
							&& !"abcdef".equals(records.get(position - 1).get("id"))) {
						if ("3".equals(records.get(position - 1).get("locking"))) {
							Intent intent = new Intent(
									RegularPlanRecordActivity1.this,
									ExitInvestTimeActivity.class);
							intent.putExtra("dq_id", records.get(position - 1)
									.get("id"));
							intent.putExtra("user_id", ""
									+ PrefsUtils.get(
											RegularPlanRecordActivity1.this,
											"id", ""));
							intent.putExtra("exit", "exit");
							startActivity(intent);

						} else {
							Intent intent = new Intent(
									RegularPlanRecordActivity1.this,
									InvestdetailsActivity.class);
							intent.putExtra("dq_id", records.get(position - 1)
									.get("id"));
							intent.putExtra("state", records.get(position - 1)
									.get("state"));
							startActivity(intent);

						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back-key event, not auto-repeats.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			boolean networkAvailable = NetworkUtils
					.isNetworkAvailable(RegularPlanRecordActivity1.this);
			if (!networkAvailable) {
				ToastUtils.showToast(RegularPlanRecordActivity1.this,
						"当前没有网络，请链接您的网络");
				return super.onKeyDown(keyCode, event);
			}
			AppHelper.getInstance().startPage(
					RegularPlanRecordActivity1.this, StartpageActivity.class, 0,
					new String[] { "sxsmian" }, new Object[] { "13" });
			finish();
		}
		// Default back handling still runs after the navigation above.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets to page 0: it shows the wait indicator, empties records, refreshes
		// the old adapter and requests the first page. The accumulated earnings are not reloaded
		// here.
		handler.sendEmptyMessage(0);
		if (records.size() > 0 && records != null) {
			records.clear();
		}
		page = 0;
		adapter.notifyDataSetChanged();
		loadRegularPage(page);
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 向服务器加载信息
	 */
	private void loadAccumulatedEarnings() {
		// Accumulated-earnings request: posts the stored user id to user21Url with the stored
		// "Mid" appended. The response is handled in success under "taskUserAccumulatedEarnings".
		HttpEntity httpEntity = HttpEntity.getPostEntity(ApiUrls.user21Url
				+ PrefsUtils.get(this, "Mid", ""));
		httpEntity.postParams("user_id", PrefsUtils.get(this, "id", "") + "");
		httpEntity.setType(RegularPlanRecord.class);
		httpEntity.build(this, this, "taskUserAccumulatedEarnings");
	}

	/**
	 * 向服务器加载信息
	 */
	private void loadRegularPage(int index) {

		// 加密
		String state = "is_exit=" + 0 + "&" + "user_id="
				+ PrefsUtils.get(this, "id", "") + "&" + "page=" + index + "&"
				+ "pagenum=" + 10;
		// The query string carries is_exit 0, the user id, the page index and a page size of 10.
		// It is encrypted with HexCipher, keyed by the value from MidLoader.getQianba, and sent as
		// the post body.
		state = HexCipher.getInstance().encrypt(state,
				MidLoader.getQianba(this) + "");// 加密

		HttpEntity httpEntity = HttpEntity.getPostEntity(ApiUrls.user22Url
				+ PrefsUtils.get(this, "Mid", ""), state);
		httpEntity.setType(ExitlistActivityDate.class);
		// The response is decoded into ExitlistActivityDate and handled in success under
		// "taskUserRegular".
		httpEntity.build(this, this, "taskUserRegular");
	}

	/**
	 * 服务器请求成功
	 */
	@SuppressWarnings("unused")
	@Override
	public void success(String key, String value, HttpEntity httpEntity) {
		Map<String, String> record;
		// All handling below runs only when baseSuccess returns false. A null entity key is
		// treated as a request failure and only shows a toast.
		if (!baseSuccess(httpEntity, true)) {
			if (httpEntity.getKey() == null) {
				ToastUtils.showToast(RegularPlanRecordActivity1.this, "数据请求失败，请检查网络");
			} else {
				if (key.equals("taskUserAccumulatedEarnings")) {
					// 处理累计收益
					JSONArray jsonArray;
					int length;
					try {
						// Parses the decoded body's "data" array. When it is missing the length is
						// 0 and nothing changes. With several entries the last one's dqamount and
						// dqearnings are what remain on screen and in the header labels.
						jsonArray = new JSONObject(httpEntity.getDecodingKey())
								.optJSONArray("data");
						length = jsonArray == null ? 0 : jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							totalText.setText(MoneyFormatter
									.formatAmount(object.optString("dqamount")));
							yesterdayText.setText(MoneyFormatter
									.formatMoney(object.optString("dqearnings")));
							listView.setLabels("累计收益(元)", MoneyFormatter
									.formatMoney(object.optString("dqearnings")));
							listView.setValues("累计投资(元)", MoneyFormatter
									.formatAmount(object.optString("dqamount")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ConvertUtils.logException(
								RegularPlanRecordActivity1.this, e);
					}
				} else if (key.equals("taskUserRegular")) {
					ExitlistActivityDate exitlistActivityDate;
					// Re-enables load-more on every records response, including the "Error" one.
					canLoadMore = true;
					// An "Error" key means no records for this page. On page 0 the list is
					// replaced by a single "abcdef" empty-state row. On later pages only the
					// footer is shown.
					if (httpEntity.getKey().equals("Error")) {
						listView.setOnFooView(true);
						// 没有投资记录

						if (page == 0) {
							if (records.size() > 0 && records != null) {
								records.clear();
							}
							isEmpty = true;
							Map<String, String> record1 = new HashMap<String, String>();
							record1.put("id", "abcdef");

							record1.put("heigth", screenHeight * 9 / 16 - 100
									+ "");
							records.add(record1);
							adapter = new InvestmentRecordAdapter(records,
									RegularPlanRecordActivity1.this);
							listView.setAdapter(adapter);
						}

					} else if (value != null && !value.equals("")) {
						exitlistActivityDate = (ExitlistActivityDate) httpEntity
								.getObject();

						// Existing rows are dropped when this is a fresh load, when the response
						// has no data, or when the first row is still a placeholder. Otherwise new
						// rows are appended for load-more. isEmpty is set true whenever rows are
						// dropped.
						if (records != null && records.size() > 0) {
							if (!isLoadingMore
									|| exitlistActivityDate.getData() == null
									|| "abcdef".equals(records.get(0).get("id"))
									|| "wewewewe"
											.equals(records.get(0).get("id"))) {

								if (records.size() > 0 && records != null) {
									records.clear();
								}
								isEmpty = true;
							}

						}
						// Copies each ExitlistDate field into a string map under the key names the
						// adapter reads.
						for (int i = 0; exitlistActivityDate.getData() != null
								&& i < exitlistActivityDate.getData().size(); i++) {
							record = new HashMap<String, String>();
							ExitlistDate exitlistDate = (ExitlistDate) exitlistActivityDate
									.getData().get(i);
							record.put("id", exitlistDate.getId());
							record.put("deal_id", exitlistDate.getDeal_id());
							record.put("chmark", exitlistDate.getChmark());
							record.put("in_money", exitlistDate.getIn_money());
							record.put("accrual", exitlistDate.getAccrual());
							record.put("in_date", exitlistDate.getIn_date());
							record.put("due_time", exitlistDate.getDue_time());
							record.put("date", exitlistDate.getDate());
							record.put("deal_term", exitlistDate.getDeal_term());
							record.put("deal_no", exitlistDate.getDeal_no());
							record.put("bfb", exitlistDate.getBfb());
							record.put("state", exitlistDate.getState());
							record.put("locking", exitlistDate.getLocking());
							record.put("rate", exitlistDate.getRate());
							records.add(record);
						}
						// A "qwqwqw" filler row is added only when there are one or two rows, to
						// pad the list. With one row its height is screenHeight * 9 / 16 minus 35,
						// 75 or 100 by screen-height band; a 1920 screen gives 1080 - 100 = 980.
						record = new HashMap<String, String>();
						record.put("id", "qwqwqw");
						// 判断是否有数据为1
						if (records.size() == 1) {
							if (screenHeight < 800) {
								record.put("heigth", screenHeight * 9 / 16 - 35
										+ "");
							} else if (screenHeight < 1280
									&& screenHeight >= 800) {
								record.put("heigth", screenHeight * 9 / 16 - 75
										+ "");
							} // 头部高度
							else {
								record.put("heigth", screenHeight * 9 / 16 - 100
										+ "");
							}

							records.add(record);
						} else if (records.size() == 2) {

							// With two rows the filler is half the header-derived height minus a
							// band offset, e.g. 1920 gives 1920 * 9 / 16 / 2 = 540, minus 200 =
							// 340.
							if (screenHeight < 1280 && screenHeight >= 800) {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 280 + "");

							} else if (screenHeight == 1280) {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 400 + "");
							} else if (screenHeight > 1280
									&& screenHeight <= 1920) {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 200 + "");
							} else if (screenHeight > 1920
									&& screenHeight <= 2408) {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 100 + "");
							} else if (screenHeight > 2408) {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 100 + "");
							} else {
								record.put("heigth", screenHeight * 9 / 16 / 2
										- 200 + "");
							}
							records.add(record);
						}

						// If rows were cleared and nothing was added, the "abcdef" empty-state row
						// is shown instead.
						if (isEmpty && records.size() <= 0) {
							Map<String, String> record1 = new HashMap<String, String>();
							record1.put("id", "abcdef");

							record1.put("heigth", screenHeight * 9 / 16 - 100
									+ "");
							records.add(record1);
						}

						adapter = new InvestmentRecordAdapter(records,
								RegularPlanRecordActivity1.this);
						listView.setAdapter(adapter);
						// The list mode is picked by row count after padding. 2 and 3 rows mean
						// one or two records plus the filler, and both show the footer. 4 to 10
						// rows scroll to the top. 11 or more scroll to size - 10, e.g. 20 rows
						// after a second page selects row 10.
						if (records.size() == 2) {
							listView.setMode(1);
							listView.setOnFooView(true);
						} else if (records.size() == 3) {
							listView.setMode(2);
							listView.setOnFooView(true);
						} else if (records.size() > 3 && records.size() < 11) {
							listView.setMode(0);
							listView.setSelection(0);
							listView.setOnFooView(false);
						} else if (records.size() >= 11) {
							listView.setMode(0);
							listView.setSelection(records.size() - 10);
							listView.setOnFooView(false);
						}

					}

					else {
						ToastUtils.showToast(RegularPlanRecordActivity1.this,
								httpEntity.getErrorMsg());
					}

				}
				// Dismisses the wait indicator for both task keys once a keyed response has been
				// handled.
				handler.sendEmptyMessage(1);

			}
		}
	}

	/**
	 * Message 0 shows the wait indicator and message 1 dismisses it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 转圈
				loadDataWait();
				break;
			case 1:// 转圈消失
				waitDismiss();
				break;
			}
		}
	};

}
