/*
 * Shows two product pages in a ViewPager and fills them from two data requests that share one
 * Handler. Building the views starts both requests: code 6 fills the single-product page, and code
 * 7 fills the header card of the other page plus a list of the remaining products. The handler
 * stores each product's id, sign and deal_no in fields, and the click listeners later put these
 * into Intents for the detail and investment screens. Investing first checks two stored
 * preferences and either opens login, shows a popup, or opens the investment screen.
 */
package com.jalrotix.SXS;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.home.Shouyexiangqing;
import com.jalrotix.SXS.my.My_Setting_ModifyBinding_Activity;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.product.ProduceAdapter;
import com.jalrotix.SXS.product.Touzi;
import com.jalrotix.SXS.adapter.ViewPagerAdapter;
import com.jalrotix.jalrotix_android_libs.Base.Procude_Home_DQ;
import com.jalrotix.jalrotix_android_libs.Base.Procude_Home_HQ;
import com.jalrotix.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class SXSProductFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	ViewPagerAdapter adapter;
	/**
	 * Holds the pages in adapter order: index 0 is the term-product page (viewtwo) and index 1 is
	 * the single-product page (viewone).
	 */
	List<View> views;
	Intent intent;
	TextView xshyleft, xshyzhong, sfhy;
	ViewPager viewPager;
	private TextView deal_no, addbenchmark, min_money, per_money, load_money,
			benchmark, DQaddbenchmark, DQ_min_money, DQ_per_money,
			DQ_benchmark, dingqinum, suishitixian;
	private ImageView lock_time, DQ_isview, is_New;
	ListView listView;
	/**
	 * Rebuilt on every code 7 response from array elements 1 onward, so list position p matches
	 * array index p + 1.
	 */
	List<Map<String, Object>> list;
	ProduceAdapter pdadapter;
	private Popwindow popwindow = null;
	View viewone, viewtwo;
	LinearLayout ereryxiangou;
	private SXSProgressBar progressBar, progressBar1;
	Procude_Home_HQ huoqi;
	Procude_Home_DQ dingqi;
	/**
	 * These stay null until the matching response arrives, so a click before then puts null extras
	 * into the Intent.
	 */
	String hqId, hqSigin, hqdeal_no, dqId, dqSigin, dqdeal_no;
	/**
	 * Takes lock_time of the first term product and is passed as the riqi extra by the second
	 * invest button.
	 */
	String riqi;
	/**
	 * Copies the term text shown on the header card, such as "12个月", for the term detail screen.
	 */
	String dqnum;

	/**
	 * Swaps the two tab labels so the current page's label sits in the centre and the other page's
	 * label sits on the side that leads to it: left on page 1, right on page 0.
	 */
	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 1) {
				xshyzhong.setText("小沙化缘");
				sfhy.setVisibility(View.INVISIBLE);
				xshyleft.setVisibility(View.VISIBLE);
				xshyleft.setText("师傅化缘");
			} else if (arg0 == 0) {
				sfhy.setVisibility(View.VISIBLE);
				xshyzhong.setText("师傅化缘");
				xshyleft.setVisibility(View.INVISIBLE);
				sfhy.setText("小沙化缘");
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across fragment re-creation, and a View can have only one parent, so it
		// must be detached from the old container before it is returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.sxs_product_fragment, container,
					false);
			// Runs only on the first inflation, so both data requests start once per fragment
			// instance and not on every onCreateView.
			init();
		}
		return view;
	}

	private void init() {
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		xshyleft = (TextView) view.findViewById(R.id.xshyleft);
		xshyzhong = (TextView) view.findViewById(R.id.xshyzhong);
		sfhy = (TextView) view.findViewById(R.id.sfhyyou);
		xshyleft.setOnClickListener(this);
		sfhy.setOnClickListener(this);

		intent = new Intent();
		popwindow = new Popwindow();
		// get views
		views = getlistView();
		adapter = new ViewPagerAdapter(views, getActivity());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(changeListener);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void dbRefresh() {

	}

	/**
	 * 加载两个界面的view
	 * 
	 * @return 页面列表
	 */
	private List<View> getlistView() {
		// viewtwo is added first, which makes the term-product page page 0 and the first page the
		// user sees.
		views = new ArrayList<View>();
		viewone = LayoutInflater.from(getActivity())
				.inflate(R.layout.produteone, null);
		viewtwo = LayoutInflater.from(getActivity()).inflate(
				R.layout.produtetwo, null);

		views.add(viewtwo);
		views.add(viewone);
		initViewone();
		initViewtwo();
		return views;
	}

	/**
	 * 初始化第二个界面的子控件
	 */
	private void initViewtwo() {
		// The request starts before the TextViews below are found, so the code 7 handler branch
		// needs these lookups finished before its message is handled.
		getDingQiDate();
		listView = (ListView) viewtwo.findViewById(R.id.procudelist);

		LinearLayout touziLayout = (LinearLayout) viewtwo
				.findViewById(R.id.touzitwo);
		touziLayout.setOnClickListener(this);
		LinearLayout youlayout = (LinearLayout) viewtwo
				.findViewById(R.id.producttwolayout);
		youlayout.setOnClickListener(this);
		DQ_benchmark = (TextView) viewtwo.findViewById(R.id.DQ_benchmark);
		DQ_isview = (ImageView) viewtwo.findViewById(R.id.DQ_isnew);
		DQ_min_money = (TextView) viewtwo.findViewById(R.id.DQ_min_money);
		DQ_per_money = (TextView) viewtwo.findViewById(R.id.DQ_per_money);
		DQaddbenchmark = (TextView) viewtwo.findViewById(R.id.DQ_addbenchmark);
		deal_no = (TextView) viewtwo.findViewById(R.id.deal_no);
		dingqinum = (TextView) viewtwo.findViewById(R.id.dqnum);
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) viewtwo
				.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new MyListener());
	}

	private void getDingQiDate() {
		EncodeRequestParams params = new EncodeRequestParams();
		int[] flag = { 7 };
		// A new progress bar is created only when none is showing, so repeated calls such as
		// pull-to-refresh do not stack a second request on one that is still running.
		if (progressBar1 == null || !progressBar1.isShowing()) {
			// The code 7 and the flag value 7 tie this request to the handler's case 7 branch,
			// which expects a Procude_Home_DQ in msg.obj.
			progressBar1 = new SXSProgressBar(getActivity(), handler, params, 7,
					flag);
			progressBar1.show();
		}
	}

	/**
	 * 初始化第一个界面的子控件
	 */
	private void initViewone() {
		// Same order as the term page: the code 6 request starts before the views its handler
		// branch writes to are found.
		getHuoQiDate();
		Button touziLayout = (Button) viewone.findViewById(R.id.touzione);
		touziLayout.setOnClickListener(this);
		LinearLayout onexq = (LinearLayout) viewone
				.findViewById(R.id.onexiangqing);
		onexq.setOnClickListener(this);
		load_money = (TextView) viewone.findViewById(R.id.load_money);
		addbenchmark = (TextView) viewone.findViewById(R.id.addbenchmark);
		benchmark = (TextView) viewone.findViewById(R.id.benchmark);
		min_money = (TextView) viewone.findViewById(R.id.min_money);
		is_New = (ImageView) viewone.findViewById(R.id.is_new);
		per_money = (TextView) viewone.findViewById(R.id.per_money);
		lock_time = (ImageView) viewone.findViewById(R.id.lock_time);
		suishitixian = (TextView) viewone.findViewById(R.id.suishitixian);
		ereryxiangou = (LinearLayout) viewone.findViewById(R.id.ereryxiangou);
		ImageView youjiantouone = (ImageView) viewone
				.findViewById(R.id.youjiantouone);
		youjiantouone.setOnClickListener(this);
	}

	private void getHuoQiDate() {
		EncodeRequestParams params = new EncodeRequestParams();
		int[] flag = { 6 };
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(getActivity(), handler, params, 6,
					flag);
			progressBar.show();
		}

	}

	@Override
	public void onClick(View v) {
		// The two side labels switch pages: the left label goes to page 0 and the right label goes
		// to page 1.
		switch (v.getId()) {
		case R.id.xshyleft:
			viewPager.setCurrentItem(0);
			break;
		case R.id.xshyzhong:
			viewPager.setCurrentItem(0);
			break;
		case R.id.sfhyyou:
			viewPager.setCurrentItem(1);
			break;
		case R.id.youjiantouone:// 进入详情
			intent.setClass(getActivity(), Shouyexiangqing.class);
			intent.putExtra("id", hqId);
			intent.putExtra("sign", hqSigin);
			intent.putExtra("deal_no", hqdeal_no);
			startActivity(intent);
			break;
		case R.id.touzione:// 立即投资
			// 判断是否登录
			if ("".equals(PrefsUtils.get(getActivity(),
					"id_key", ""))) {
				intent.setClass(getActivity(), Home_Loging_Activity.class);
				intent.putExtra("sxsmian", "");
				startActivity(intent);
			} else {
				if ("".equals(PrefsUtils.get(
						getActivity(), "renzheng", ""))) {
					popwindow.popwin(getActivity(), v, clickListener2);
				} else {
					intent.setClass(getActivity(), Touzi.class);
					intent.putExtra("deal_no", hqdeal_no);
					intent.putExtra("id", hqId);
					intent.putExtra("sign", hqSigin);
					// This product always sends riqi "0", unlike the term product below, which
					// sends its lock_time.
					intent.putExtra("riqi", "0");
					startActivity(intent);
					// 友盟统计
					Map<String, String> map = new HashMap<String, String>();
					map.put("sign", hqSigin);
					map.put("id", hqId);
					MobclickAgent.onEvent(getActivity(),
							"android_Immediateinvestment", map);

				}

			}
			break;
		case R.id.onexiangqing:
			intent.setClass(getActivity(), Shouyexiangqing.class);
			intent.putExtra("id", hqId);
			intent.putExtra("sign", hqSigin);
			intent.putExtra("deal_no", hqdeal_no);
			startActivity(intent);
			break;
		case R.id.touzitwo:// 立即投资
			// 判断是否登录
			if ("".equals(PrefsUtils.get(getActivity(),
					"id_key", ""))) {
				intent.setClass(getActivity(), Home_Loging_Activity.class);
				intent.putExtra("sxsmian", "");
				startActivity(intent);
			} else {
				if ("".equals(PrefsUtils.get(
						getActivity(), "renzheng", ""))) {
					popwindow.popwin(getActivity(), v, clickListener2);
				} else {
					intent.setClass(getActivity(), Touzi.class);
					intent.putExtra("deal_no", dqdeal_no);
					intent.putExtra("id", dqId);
					// riqi is null if the code 7 response has not yet been handled.
					intent.putExtra("riqi", riqi);
					intent.putExtra("sign", dqSigin);
					startActivity(intent);
					// 友盟统计
					Map<String, String> map = new HashMap<String, String>();
					map.put("sign", dqSigin);
					map.put("id", dqId);
					MobclickAgent.onEvent(getActivity(),
							"android_Immediateinvestment", map);
				}
			}
			break;
		case R.id.producttwolayout:// 定期详情
			intent.setClass(getActivity(), Shouyexiangqing.class);
			intent.putExtra("id", dqId);
			intent.putExtra("sign", dqSigin);
			intent.putExtra("deal_no", dqdeal_no);
			// Only the term-product detail gets dqnum, the term text that was copied from the
			// header card.
			intent.putExtra("dqnum", dqnum);
			startActivity(intent);
			break;
		}
	}

	// 刷新
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		/**
		 * No data is loaded during the pull; after a fixed 5000 ms delay the spinner is closed and
		 * the term request is started again.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					// The screen may have closed in the five seconds.
					if (getActivity() != null) {
						getDingQiDate();
					}
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

		/**
		 * Loading more fetches nothing; it only closes the footer spinner after 5000 ms.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}

	// popwindow监听
	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel just closes the popup; confirm opens the binding screen and then closes it.
			case R.id.quxiaorenzheng:
				popwindow.popDismiss();
				break;
			case R.id.quedingrenzheng:
				intent.setClass(getActivity(),
						My_Setting_ModifyBinding_Activity.class);
				startActivity(intent);
				popwindow.popDismiss();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Runs the results of both requests and uses msg.what to pick the page: 0 closes any progress
	 * bar still showing, 6 fills the single-product page, and 7 fills the term page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				if (progressBar1 != null && progressBar1.isShowing()) {
					progressBar1.dismiss();
				}
				break;
			case 6:
				progressBar.dismiss();
				huoqi = (Procude_Home_HQ) msg.obj;
				JSONArray data = huoqi.getData();
				try {
					// Only the first array element is shown; other elements in this response are
					// ignored.
					JSONObject object = data.getJSONObject(0);
					addbenchmark.setText("已加息" + object.getString("addbenchmark")
							+ "%");
					benchmark.setText(object.getString("benchmark") + "%");
					// A value of "0" hides the badge; a later response with another value shows it again.
					if (object.getString("addbenchmark").equals("0")) {
						addbenchmark.setVisibility(View.GONE);
					} else {
						addbenchmark.setVisibility(View.VISIBLE);
					}
					if (object.getString("is_new").equals("0")) {
						is_New.setVisibility(View.GONE);
					} else {
						is_New.setVisibility(View.VISIBLE);
					}
					min_money.setText(object.getString("min_money") + "元");
					// A per_money of "0" hides the whole row with INVISIBLE, so it keeps its space
					// in the layout, and the text is left unchanged.
					if (object.getString("per_money").equals("0")) {
						ereryxiangou.setVisibility(View.INVISIBLE);
					} else {
						per_money.setText(object.getString("per_money") + "元");
					}
					// The lock image and text change only when lock_time is exactly "7"; for
					// example, lock_time "7" with type "天" gives "锁定7天", and with type "月" it
					// gives "锁定7个月".
					if (object.getString("lock_time").equals("7")) {
						lock_time.setImageResource(R.drawable.lockday);
						if (object.getString("lock_time_type").equals("月")) {
							suishitixian.setText("锁定"
									+ object.getString("lock_time") + "个月");
						} else {
							suishitixian.setText("锁定"
									+ object.getString("lock_time")
									+ object.getString("lock_time_type"));
						}
					}
					// A JSONException on any earlier field skips these assignments, so ids from an
					// older response stay while text already set on the screen stays updated.
					hqId = object.getString("id");
					hqSigin = object.getString("sign");
					hqdeal_no = object.getString("deal_no");
					load_money.setText(object.getString("load_money") + "元");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 7:
				progressBar1.dismiss();
				dingqi = (Procude_Home_DQ) msg.obj;
				JSONArray dqarray = dingqi.getData();
				try {
					// Element 0 goes to the header card, and every other element becomes a list
					// row.
					JSONObject object = dqarray.getJSONObject(0);
					DQ_benchmark
							.setText(object.getString("benchmark") + "%");
					DQaddbenchmark
							.setText("(已加息" + object.getString("addbenchmark") + "%)");
					if (object.getString("addbenchmark").equals("0")) {
						DQaddbenchmark.setVisibility(View.GONE);
					} else {
						DQaddbenchmark.setVisibility(View.VISIBLE);
					}
					DQ_min_money.setText(object.getString("min_money") + "元");
					if (object.getString("is_new").equals("0")) {
						DQ_isview.setVisibility(View.GONE);
					}
					deal_no.setText(object.getString("deal_no"));
					// Stores the lock time for the invest screen, while the header shows lock_time
					// with its unit, for example "3" and "月" as "3个月".
					riqi = object.getString("lock_time");
					if (object.getString("lock_time_type").equals("月")) {
						DQ_per_money.setText(object.getString("lock_time")
								+ "个月");
					} else {
						DQ_per_money.setText(object.getString("lock_time")
								+ object.getString("lock_time_type"));
					}
					dqId = object.getString("id");
					dqSigin = object.getString("sign");
					dqdeal_no = object.getString("deal_no");
					if (object.getString("limit_type").equals("月")) {
						dingqinum.setText(object.getString("time_limit")
								+ "个月");
					} else {
						dingqinum.setText(object.getString("time_limit")
								+ object.getString("limit_type"));
					}
					// The term is read back from the TextView, so dqnum always matches the
					// displayed text, for example time_limit "30" with limit_type "天" gives "30天".
					dqnum = dingqinum.getText().toString();
					// A fresh list replaces the old one; for a three-element array it holds two
					// rows, from indexes 1 and 2.
					list = new ArrayList<Map<String, Object>>();
					// 第一条之外的定期产品放入列表
					for (int i = 1; i < dqarray.length(); i++) {
						JSONObject listobj = dqarray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("is_new", listobj.getString("is_new"));
						map.put("sign", listobj.getString("sign"));
						map.put("addbenchmark",
								listobj.getString("addbenchmark"));
						map.put("benchmark", listobj.getString("benchmark"));
						map.put("lock_time_type",
								listobj.getString("lock_time_type"));
						map.put("lock_time", listobj.getString("lock_time"));
						map.put("id", listobj.getString("id"));
						map.put("deal_no", listobj.getString("deal_no"));
						map.put("sign", listobj.getString("sign"));
						map.put("time_limit", listobj.getString("time_limit"));
						map.put("limit_type", listobj.getString("limit_type"));
						list.add(map);
					}
					// A new adapter is set on each response instead of updating the old one.
					pdadapter = new ProduceAdapter(getActivity(), list);
					listView.setAdapter(pdadapter);

					// The listener reads the list field when clicked, so it always uses the newest
					// list, and position indexes it directly because this ListView has no header
					// rows.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							intent.setClass(getActivity(),
									Shouyexiangqing.class);
							// Adding "" turns each map value into a String, so a missing key would
							// become the text "null".
							intent.putExtra("id", list.get(position)
									.get("id") + "");
							intent.putExtra("sign", list.get(position).get(
									"sign")
									+ "");
							intent.putExtra("deal_no", list.get(position).get(
									"deal_no")
									+ "");
							// The term's unit is limit_type, as on the header card.
							if ("月".equals(list.get(position).get("limit_type"))) {
								intent.putExtra("dqnum",list.get(position).get("time_limit")+"个月");
							}else {
								intent.putExtra("dqnum",list.get(position).get("time_limit")+""+list.get(position).get("limit_type"));
							}	
							startActivity(intent);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}
