/*
 * Shows two investment product pages in a swipeable pager, loads each page's product data over
 * HTTP, and routes taps to detail, login, certification, binding or purchase screens. initView
 * binds the tab labels first, then builds both pages and binds their child views, so every view
 * field is set before any response can arrive. Each request is tagged with regularTaskName or
 * currentTaskName, and success hands that tag to onDataLoaded, which fills the matching page and
 * stores the id, sign and deal number that later clicks send on. The invest buttons check login
 * and certification from stored preferences, then ask the server whether the product is still open
 * before opening the purchase screen.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.CurrentProduct;
import com.lorsadex.httplib.entity.CurrentProductData;
import com.lorsadex.httplib.entity.ReularProduct;
import com.lorsadex.httplib.entity.ReularProductData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.investment.InvestmentActivity;
import com.jalrotix.SXS.actvity.investment.InvestregularlyActivity;
import com.jalrotix.SXS.actvity.investment.New_ProductdetailsActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.adapter.ProductListAdapter2;
import com.jalrotix.SXS.adapter.ViewPagerAdapter;
import com.jalrotix.SXS.base.AppConfig;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.dialog2.CertificationPopup;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshContentView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two pages in a ViewPager: index 0 is the regular product page with a pull-to-refresh list, index
 * 1 is the current product page. The fragment is also the HTTP callback, the certification popup
 * listener (onResult) and the refresh listener.
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener,
		HttpCallback, ActionListener,PullRefreshListener {

	private ViewPager viewPager;
	private View currentProductView;
	private View regularProductView;
	private TextView leftTab;
	private TextView centreTab;
	private TextView rightTab;
	private CurrentProduct currentProduct;
	private TextView benchmarkText;
	private TextView minMoneyText;
	private TextView addBenchmarkText;
	private TextView perMoneyText;
	private ImageView lockTimeImage;
	private Button investButton;
	private ImageView isNewImage;
	private TextView withdrawalsText;
	private TextView regularBenchmarkText;
	private TextView regularAddBenchmarkText;
	private TextView regularMinMoneyText;
	private TextView regularPerMoneyText;
	private TextView regularDealNoText;
	private ReularProduct regularProduct;
	private TextView regularMonthNumText;
	private List<Map<String, Object>> productList;
	private ImageView regularIsNewImage;
	private PullRefreshView pullRefreshView;
	private ListView productListView;
	private Button regularInvestButton;
	private TextView loadMoneyText;
	/**
	 * regularId, regularSign, regularDealNo, regularTimeLimit and regularLockTime are copied from
	 * the first regular product in onDataLoaded; until a response arrives they stay empty, and
	 * handleAction then opens nothing because it refuses empty ids, signs or deal numbers.
	 */
	private String regularId = "";
	private String regularSign = "";
	private String regularDealNo = "";
	private String regularTimeLimit = "";
	/**
	 * The same string is passed to postRequest and compared against `what` in onDataLoaded, so
	 * request and response stay matched only while both sides read this one field.
	 */
	private String regularTaskName = "procudeHomeDqTaskName";
	private String regularLockTime = "";
	/**
	 * Filled from the first current product in onDataLoaded and read by the detail and purchase
	 * clicks; empty before the first response.
	 */
	private String currentId = "";
	private String currentSign = "";
	private String currentDealNo = "";
	/**
	 * Created in setupViewPager; every click path that shows or dismisses it assumes initView has
	 * already run.
	 */
	private CertificationPopup investDialog = null;
	/**
	 * Replaced by a new instance on every regular product response rather than updated in place.
	 */
	ProductListAdapter2 productAdapter;
	private String currentTaskName = "procudeHomeHqTaskName";
	/**
	 * Preferred as the request context when supplied through the one-argument constructor; when
	 * the system re-creates the fragment through the empty constructor it stays null and
	 * getActivity() is used instead.
	 */
	private Activity activity;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must stay
	 * even though it sets nothing.
	 */
	public ProductFragment() {
		// Required empty public constructor
	}

	@SuppressLint("ValidFragment")
	public ProductFragment(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Adds the regular page first and the current page second; onPageSelected and the tab clicks
	 * depend on this order, index 0 regular and index 1 current. Both roots are inflated before
	 * the bind methods run because those look up children on the inflated roots.
	 */
	private List<View> initPages(List<View> views) {
		currentProductView = LayoutInflater.from(getActivity()).inflate(
				R.layout.new_frg_current_product, null);
		regularProductView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_refresh, null);
		views.add(regularProductView);
		views.add(currentProductView);
		bindRegularProductViews();
		bindCurrentProductViews();
		return views;
	}

	/**
	 * This handler is passed to every ProductListAdapter2 built in onDataLoaded, so messages sent
	 * through it from the adapter run the matching reload on the main thread.
	 */
	Handler handler = new Handler() {

		// 291 reloads the regular products, 564 the current products
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				requestRegularProduct();
			} else if (msg.what == 564) {
				requestCurrentProduct();
			}
		};
	};

	/**
	 * @param type
	 *            0进入详情页 1进行登录
	 */
	private void handleAction(int type, String id, String sign, String deal_no,
			String duration, String time) {
		// Each case needs getActivity() to be non-null. Keys come from AppConfig and pair by
		// position with the values array. Cases 0, 2 and 3 do nothing when a required value is
		// empty; case 4 passes null keys with one empty value.
		switch (type) {
		case 0:
			// The detail page receives duration under dqnum; the current-product detail click
			// passes an empty duration, which this check does not look at.
			if (!"".equals(id) && !"".equals(sign) && !"".equals(deal_no)) {
				AppHelper.getInstance().startPage(
						getActivity(),
						New_ProductdetailsActivity.class,
						0,
						new String[] { AppConfig.getInstance().id,
								AppConfig.getInstance().sign, AppConfig.getInstance().deal_no,
								AppConfig.getInstance().dqnum },
						new Object[] { id, sign, deal_no, duration });
			}
			break;
		case 1:
			// Login is opened with a single extra whose key is AppConfig's sxsmian field.
			AppHelper.getInstance().startPage(getActivity(), HomeLoginActivity.class, 0,
					new String[] { AppConfig.getInstance().sxsmian }, new Object[] { "sxsmian" });
			break;
		case 2:
			// Cases 2 and 3 also require time. The current-product purchase passes the inve_zero
			// string as time, so its check depends only on id, sign and deal number, while the
			// regular purchase passes regularLockTime, so an empty lock time keeps the screen from
			// opening.
			if (!"".equals(deal_no) && !"".equals(id) && !"".equals(time)
					&& !"".equals(sign)) {
				AppHelper.getInstance().startPage(
						getActivity(),
						InvestmentActivity.class,
						0,
						new String[] { AppConfig.getInstance().deal_no,
								AppConfig.getInstance().id, AppConfig.getInstance().sign,
								AppConfig.getInstance().riqi },
						new Object[] { deal_no, id, sign, time });
			}
			break;
		case 3:
			if (!"".equals(deal_no) && !"".equals(id) && !"".equals(time)
					&& !"".equals(sign)) {
				AppHelper.getInstance().startPage(
						getActivity(),
						InvestregularlyActivity.class,
						0,
						new String[] { AppConfig.getInstance().deal_no,
								AppConfig.getInstance().id, AppConfig.getInstance().sign,
								AppConfig.getInstance().riqi },
						new Object[] { deal_no, id, sign, time });
			}
			break;
		case 4:
			AppHelper.getInstance().startPage(getActivity(), MySettingModifyBindingActivity.class,
					0, null, new Object[]{""});
			break;
		}

	}

	private void onDataLoaded(String what, String resultCode,
			HttpEntity httpEntity) {
		// Ends the pull-to-refresh indicator with the success text for every response, including
		// one for the current page, then fills only the page whose task name matches `what`.
		pullRefreshView.finishRefresh(getString(R.string.refresh_succeed));
		// Data item 0 fills the header card and items 1 onward become list rows; for example, five
		// products give one header and four rows.
		if (what.equals(regularTaskName) && httpEntity.getObject() != null) {
			regularProduct = (ReularProduct) httpEntity.getObject();

			// The extra-rate label is hidden only on an exact match with the inve_zero string; a
			// null value does not match and leaves it visible.
			if (isZeroValue(regularProduct.getData().get(0).getAddbenchmark())) {
				regularAddBenchmarkText.setVisibility(View.GONE);
			} else {
				regularAddBenchmarkText.setVisibility(View.VISIBLE);
			}

			if (isZeroValue(regularProduct.getData().get(0).getIs_new())) {
				regularIsNewImage.setVisibility(View.GONE);
			} else {
				regularIsNewImage.setVisibility(View.VISIBLE);
			}

			// When lock_time_type matches the inve_month string, the localized month suffix
			// replaces it; otherwise the raw type text is appended, so lock_time "3" with type "X"
			// shows "3X".
			if (isMonthValue(regularProduct.getData().get(0)
					.getLock_time_type())) {
				regularPerMoneyText.setText(regularProduct.getData().get(0)
						.getLock_time()
						+ getString(R.string.inve_ge_month));
			} else {
				regularPerMoneyText.setText(regularProduct.getData().get(0)
						.getLock_time()
						+ regularProduct.getData().get(0).getLock_time_type());
			}

			// No remaining amount closes the product: white background, stop text, red text and
			// not clickable; otherwise red background, invest text, white text and clickable.
			if (isZeroValue(regularProduct.getData().get(0).getLoad_money())) {
				regularInvestButton
						.setBackgroundResource(R.drawable.investment_button_white_selector);
				regularInvestButton.setText(getString(R.string.inve_stop_investment));
				regularInvestButton.setClickable(false);
				regularInvestButton.setTextColor(Color.rgb(255, 82, 79));
			} else {
				regularInvestButton
						.setBackgroundResource(R.drawable.investment_button_red_selector);
				regularInvestButton.setText(getString(R.string.inve_immediate_investment));
				regularInvestButton.setClickable(true);
				regularInvestButton.setTextColor(Color.WHITE);
			}

			if (isMonthValue(regularProduct.getData().get(0).getLimit_type())) {
				regularMonthNumText.setText(regularProduct.getData().get(0)
						.getTime_limit()
						+ getString(R.string.inve_ge_month));
			} else {
				regularMonthNumText.setText(regularProduct.getData().get(0)
						.getTime_limit()
						+ regularProduct.getData().get(0).getLimit_type());
			}
			regularBenchmarkText
					.setText(regularProduct.getData().get(0).getBenchmark()
							+ getString(R.string.inve_sign));
			regularAddBenchmarkText.setText(getString(R.string.inve_left_bracket)
					+ getString(R.string.inve_has_inve)
					+ regularProduct.getData().get(0).getAddbenchmark()
					+ getString(R.string.inve_sign) + getString(R.string.inve_right_bracket));
			regularMinMoneyText.setText(regularProduct.getData().get(0)
					.getMin_money()
					+ getString(R.string.inve_element));
			regularDealNoText.setText(regularProduct.getData().get(0)
					.getDeal_no());
			regularLockTime = regularProduct.getData().get(0).getLock_time();
			regularId = regularProduct.getData().get(0).getId();
			regularSign = regularProduct.getData().get(0).getSign();
			regularDealNo = regularProduct.getData().get(0).getDeal_no();
			// Read back from the label just set, so it already carries the month or type suffix,
			// for example "6" plus the month string; the header detail click sends it as duration.
			regularTimeLimit = regularMonthNumText.getText().toString();

			// Cleared before refilling so rows from an earlier load never sit beside the new ones.
			if (productList.size() > 0) {
				productList.clear();
			}
			for (int i = 1; i < regularProduct.getData().size(); i++) {
				// Each row is a map keyed by AppConfig field names, holding the same fields the
				// header card uses.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(AppConfig.getInstance().is_new, regularProduct.getData().get(i)
						.getIs_new());
				map.put(AppConfig.getInstance().sign, regularProduct.getData().get(i)
						.getSign());
				map.put(AppConfig.getInstance().addbenchmark, regularProduct.getData()
						.get(i).getAddbenchmark());
				map.put(AppConfig.getInstance().benchmark, regularProduct.getData().get(i)
						.getBenchmark());
				map.put(AppConfig.getInstance().lock_time_type, regularProduct.getData()
						.get(i).getLock_time_type());
				map.put(AppConfig.getInstance().lock_time, regularProduct.getData().get(i)
						.getLock_time());
				map.put(AppConfig.getInstance().id, regularProduct.getData().get(i)
						.getId());
				map.put(AppConfig.getInstance().deal_no, regularProduct.getData().get(i)
						.getDeal_no());
				map.put(AppConfig.getInstance().time_limit, regularProduct.getData()
						.get(i).getTime_limit());
				map.put(AppConfig.getInstance().load_money, regularProduct.getData()
						.get(i).getLoad_money());
				productList.add(map);
			}
			// A new adapter each time, given the shared handler and half the list's current height
			// in pixels; a list not yet laid out reports height 0, so 0 is passed then.
			productAdapter = new ProductListAdapter2(getActivity(),
					productList, handler, productListView.getHeight() / 2);
			productListView.setAdapter(productAdapter);
		}
		if (what.equals(currentTaskName) && httpEntity != null
				&& httpEntity.getObject() != null) {
			// Only the first data item of the current product is shown; its id, sign and deal
			// number feed the detail and purchase clicks.
			currentProduct = (CurrentProduct) httpEntity.getObject();

			if (currentProduct.getData().get(0) != null
					&& !"".equals(currentProduct.getData().get(0))) {
				if (isZeroValue(currentProduct.getData().get(0).getAddbenchmark())) {
					addBenchmarkText.setVisibility(View.GONE);
				} else {
					addBenchmarkText.setVisibility(View.VISIBLE);
				}
				if (isZeroValue(currentProduct.getData().get(0).getIs_new())) {
					isNewImage.setVisibility(View.GONE);
				} else {
					isNewImage.setVisibility(View.VISIBLE);
				}
				// perMoneyText shows tool_money followed by the currency unit string.
				perMoneyText.setText(currentProduct.getData().get(0).getTool_money()
						+ getString(R.string.inve_element));
				// Same open or closed button rule as the regular page, decided by load_money.
				if (isZeroValue(currentProduct.getData().get(0).getLoad_money())) {
					investButton
							.setBackgroundResource(R.drawable.investment_button_white_selector);
					investButton.setText(getString(R.string.inve_stop_investment));
					investButton.setClickable(false);
					investButton.setTextColor(Color.rgb(255, 82, 79));
				} else {
					investButton
							.setBackgroundResource(R.drawable.investment_button_red_selector);
					investButton.setText(getString(R.string.inve_immediate_investment));
					investButton.setClickable(true);
					investButton.setTextColor(Color.WHITE);
				}

				addBenchmarkText.setText(getString(R.string.inve_left_bracket)
						+ getString(R.string.inve_has_inve)
						+ currentProduct.getData().get(0).getAddbenchmark()
						+ getString(R.string.inve_sign) + getString(R.string.inve_right_bracket));
				benchmarkText.setText(currentProduct.getData().get(0).getBenchmark()
						+ getString(R.string.inve_sign));
				minMoneyText.setText(currentProduct.getData().get(0).getMin_money()
						+ getString(R.string.inve_element));
				currentId = currentProduct.getData().get(0).getId();
				currentSign = currentProduct.getData().get(0).getSign();
				currentDealNo = currentProduct.getData().get(0).getDeal_no();
				// The remaining amount goes through MoneyFormatter.formatMoney before the unit
				// string is appended.
				loadMoneyText.setText(MoneyFormatter.formatMoney(currentProduct
						.getData().get(0).getLoad_money())
						+ getString(R.string.inve_element));
			}
		}
	}

	/**
	 * Exact string match against the inve_zero resource rather than a numeric parse; null never
	 * matches, so it returns false.
	 */
	private boolean isZeroValue(String value) {
		if (getString(R.string.inve_zero).equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Exact match against the inve_month resource; null returns false.
	 */
	private boolean isMonthValue(String value) {
		if (getString(R.string.inve_month).equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Only the left and right labels get click listeners; the centre label is only resized and
	 * moved by startTabAnimation.
	 */
	private void bindViewPager() {
		viewPager = (ViewPager) findView(R.id.frg_product_viewpager);
		leftTab = (TextView) findView(R.id.frg_product_tv_monkleft);
		centreTab = (TextView) findView(R.id.frg_product_tv_monkcentre);
		rightTab = (TextView) findView(R.id.frg_product_tv_masterright);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
	}

	private void setupViewPager() {
		// The dialog is created before the pages are built, so every click handler reachable after
		// initView finds it set.
		investDialog = new CertificationPopup();
		List<View> views = new ArrayList<View>();
		views = initPages(views);
		ViewPagerAdapter adapter = new ViewPagerAdapter(views, getActivity());

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Selecting a page reloads that page's data every time and animates the tab labels.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Position 1 is the current product page, as ordered in initPages.
			if(position == 1) {
				requestCurrentProduct();
				startTabAnimation(centreTab,rightTab,position);
			}else if(position == 0) {
				requestRegularProduct();
				startTabAnimation(centreTab,rightTab,position);
			}
	
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}
	};

	private void bindCurrentProductViews() {
		investButton = (Button) currentProductView
				.findViewById(R.id.frg_current_product_btn_investment);
		investButton.setOnClickListener(this);
		// Three separate views open the current product detail, and all share one onClick case.
		currentProductView.findViewById(R.id.frg_current_product_ll_details)
				.setOnClickListener(this);

		loadMoneyText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_load_money);
		addBenchmarkText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_addbenchmark);
		benchmarkText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_benchmark);
		minMoneyText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_min_money);
		isNewImage = (ImageView) currentProductView
				.findViewById(R.id.frg_current_product_img_is_new);
		perMoneyText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_per_money);
		lockTimeImage = (ImageView) currentProductView
				.findViewById(R.id.frg_current_product_img_lock_time);
		currentProductView.findViewById(R.id.linearLayout_current_product).setOnClickListener(this);
		withdrawalsText = (TextView) currentProductView
				.findViewById(R.id.frg_current_product_tv_withdrawals);
		currentProductView.findViewById(R.id.frg_current_product_img_right_arrow).setOnClickListener(this);

		// Placeholder state until onDataLoaded decides from load_money whether the button is
		// active.
		investButton.setBackgroundResource(R.drawable.investment_button_white_selector);
		investButton.setClickable(false);
		investButton.setText("立即投资");
		investButton.setTextColor(Color.rgb(255, 82, 79));
	}

	private void bindRegularProductViews() {
		// Created here, before any response, because onDataLoaded calls size() and clear() on it.
		productList = new ArrayList<Map<String, Object>>();
		pullRefreshView = (PullRefreshView) regularProductView
				.findViewById(R.id.pullRefreshView1);
		LayoutInflater.from(getActivity()).inflate(
				R.layout.frg_regular_basis_product, null);
		// The content view is built from the regular product layout; the lookups below then find
		// its children through regularProductView.
		pullRefreshView.setContentView(new SXSRefreshContentView(getActivity(),
				R.layout.frg_regular_basis_product));
		pullRefreshView.setHeadView(new SXSRefreshHeadView(getActivity()));
		// A pull-down gesture calls onRefresh on this fragment.
		pullRefreshView.setPullRefresh(this);
		productListView = (ListView) regularProductView
				.findViewById(R.id.frg_regular_basis_procudelist);
		regularInvestButton = (Button) regularProductView
				.findViewById(R.id.frg_regular_basis_product_btn_investment);
		regularInvestButton.setOnClickListener(this);
		regularProductView.findViewById(R.id.frg_regular_basis__ll_productlayout).setOnClickListener(this);
		regularBenchmarkText = (TextView) regularProductView
				.findViewById(R.id.frg_regular_product_benchmark);
		regularIsNewImage = (ImageView) regularProductView
				.findViewById(R.id.frg_regular_basis_product_img_isnew);
		regularMinMoneyText = (TextView) regularProductView
				.findViewById(R.id.frg_regular_basis_tv_min_money);
		regularPerMoneyText = (TextView) regularProductView
				.findViewById(R.id.frg_regular__basis_product_tv_per_money);
		regularAddBenchmarkText = (TextView) regularProductView
				.findViewById(R.id.frg_regular_basis_product_tv_addbenchmark);
		regularDealNoText = (TextView) regularProductView
				.findViewById(R.id.frg_regular_basis_product_tv_deal_no);
		regularMonthNumText = (TextView) regularProductView
				.findViewById(R.id.frg_regular_basis_product_monthnum);
		// The duration sent to the detail page is built like the header's: the month suffix when
		// lock_time_type matches inve_month, otherwise the raw type, so time_limit "12" with a
		// month type gives "12" plus the month string.
		productListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long itemId) {
						// the first product is shown above the list, so list items start at index 1
						if (regularProduct != null
								|| regularProduct.getData().size() > 0) {
							if (isMonthValue(regularProduct.getData()
									.get(position + 1).getLock_time_type())) {
								handleAction(
										0,
										regularProduct.getData().get(position + 1)
												.getId(),
										regularProduct.getData().get(position + 1)
												.getSign(),
										regularProduct.getData().get(position + 1)
												.getDeal_no(),
										regularProduct.getData().get(position + 1)
												.getTime_limit()
												+ getString(R.string.inve_ge_month), "");
							} else {
								handleAction(
										0,
										regularProduct.getData().get(position + 1)
												.getId(),
										regularProduct.getData().get(position + 1)
												.getSign(),
										regularProduct.getData().get(position + 1)
												.getDeal_no(),
										regularProduct.getData().get(position + 1)
												.getTime_limit()
												+ regularProduct.getData()
														.get(position + 1)
														.getLock_time_type(),
										"");
							}
						}

					}
				});

		// Placeholder state until onDataLoaded decides from load_money whether the button is
		// active.
		regularInvestButton
				.setBackgroundResource(R.drawable.investment_button_white_selector);
		regularInvestButton.setClickable(false);
		regularInvestButton.setText("立即投资");
		regularInvestButton.setTextColor(Color.rgb(255, 82, 79));
	}

	/**
	 * The response comes back through success() with `what` equal to the task name and is routed
	 * in onDataLoaded. A failed request ends the refresh and hides loading in onFailure.
	 */
	private void requestCurrentProduct() {
		// currentTaskName goes in as both the second and fourth argument, and CurrentProduct is
		// the class onDataLoaded casts getObject() to for this task.
		AppHelper.getInstance().postRequest(activity != null ? activity : getActivity(), currentTaskName, 0, currentTaskName, this,
				ApiUrls.deal03Url, CurrentProduct.class, null, new String[]{""});

	}

	/**
	 * ReularProduct is passed here because onDataLoaded casts the regular response to it.
	 */
	private void requestRegularProduct() {
				AppHelper.getInstance().postRequest(activity != null ? activity : getActivity(), regularTaskName, 0, regularTaskName, this,
						ApiUrls.deal02Url, ReularProduct.class, null, new String[]{""});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.frg_product;
	}

	/**
	 * Both indicator labels run the same animation. Page 1 shifts them left by two sevenths of the
	 * screen width: with 1080 px, 1080/7 = 154 and 154*2 = 308, giving -308. Page 0 shifts right
	 * by width/12/7: 1080/12 = 90 and 90/7 = 12 px. Integer division truncates at each step.
	 */
	public void startTabAnimation(final View oldIndicator, View currentIndicator, final int position) {
	        DisplayMetrics dm = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
	        TranslateAnimation animation ;
	        if(position == 1) {
	        	animation = new TranslateAnimation(0,-width /7*2, 0, 0);
	        }else{
	        	animation = new TranslateAnimation(0, width /12/7, 0, 0);
	        	animation.setRepeatMode(Animation.REVERSE);
	        }
	        
	        oldIndicator.startAnimation(animation);
	        currentIndicator.startAnimation(animation);
	        animation.setDuration(300);
	        animation.startNow();
	        // Keeps the labels at the end offset after the animation finishes instead of snapping
	        // back.
	        animation.setFillAfter(true);
	        animation.setAnimationListener(new Animation.AnimationListener() {
	            @Override
	            public void onAnimationStart(Animation animation) {
	            	 // The text sizes mark the selected page: 20 for the active label and 15 for
	            	 // the other.
	            	 if(position == 1) {
	            		 rightTab.setTextSize(20);
	            		 centreTab.setTextSize(15);
	            	 }else{
	            		 centreTab.setTextSize(20); 
	            		 rightTab.setTextSize(15);
	            	 }
	            }

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
	        });
	    }
	
	
	@Override
	public void onFailure(String what, String resultCode, HttpEntity httpEntity) {
		// Runs for both task names, so a failed current-page request also ends the regular page's
		// refresh indicator with the failure text.
		hideLoading();
		pullRefreshView.finishRefresh("刷新失败");
	}

	@Override
	public void success(String what, String resultCode, HttpEntity httpEntity) {
		// hideLoading pairs with the showLoading in onResult; onDataLoaded then routes the
		// response by `what`.
		hideLoading();
		onDataLoaded(what, resultCode, httpEntity);
	}

	@Override
	public void onResult(Object resultObj) {
		// The certification popup calls this with the fragment as listener; only a result whose
		// toString() is "true" shows loading and reloads both pages.
		if ("true".equals(resultObj.toString())) {
			showLoading();
			requestCurrentProduct();
			requestRegularProduct();
		}
	}

	@Override
	public void onRefresh(boolean pullDownRefresh) {
		// A pull gesture does not request products directly; it calls MidLoader.fetchMid with this
		// fragment, the same call markVisible and onResume make.
		MidLoader.fetchMid(getActivity(), this);
	}

	@Override
	public void markVisible() {
		super.markVisible();
		// Runs fetchMid each time the fragment is marked visible.
		MidLoader.fetchMid(getActivity(), this);
		
	}

	@Override
	protected void initView() {
		// bindViewPager must run before setupViewPager, which uses the viewPager field it sets.
		bindViewPager();
		setupViewPager();
		// Sizes the stateView spacer to the status bar height so that page content starts below
		// the bar on the devices the condition selects.
		View stateView  = findView(R.id.stateView);
		if(stateView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
			stateView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getActivity());
			stateView.setLayoutParams(stateView.getLayoutParams());
		}
	}

	@Override
	public void onClick(final View view) {
		// Most cases ignore repeated taps through MoneyFormatter.isFastClick; the two tab cases do
		// not.
		switch (view.getId()) {
		case R.id.quxiaorenzheng:
			if (!MoneyFormatter.isFastClick()) {
				investDialog.dismissPopup();
			}
			break;
		case R.id.quedingrenzheng:
			if (!MoneyFormatter.isFastClick()) {
				// Opens the binding settings page through handleAction case 4, then dismisses the
				// popup.
				handleAction(4, "", "", "", "", "");
				investDialog.dismissPopup();
			}
			break;
		case R.id.linearLayout_current_product:
		case R.id.frg_current_product_ll_details:
		case R.id.frg_current_product_img_right_arrow:
			if (!MoneyFormatter.isFastClick()) {
				handleAction(0, currentId, currentSign, currentDealNo, "", "");
			}
			break;
		case R.id.frg_current_product_btn_investment:
			if (!MoneyFormatter.isFastClick()) {
				// Order of checks: an empty stored user id opens login; an idcard_true value
				// matching inve_zero shows the certification popup with this fragment as result
				// listener; otherwise the server state check runs.
				if (investButton.getLinksClickable()) {
					if ("".equals(PrefsUtils.get(getActivity(),
							AppConfig.getInstance().id, ""))) {
						handleAction(1, "", "", "", "", "");
					} else {
						if (isZeroValue(PrefsUtils.get(getActivity(),
								AppConfig.getInstance().idcard_true, "").toString())) {
							investDialog.showCertification(getActivity(), view, this);
						} else {
							// The reply is parsed from resultCode as JSON. Key "OK" opens the
							// current-product purchase screen; a MSG containing either of the two
							// listed characters is toasted and the button switches to the closed
							// state with remaining amount "0". Any other reply, a JSON error or a
							// failed request leaves the screen as it is.
							AppHelper.getInstance().postRequest(getActivity(), "",0,"",new HttpCallback() {
								
								@Override
								public void success(String what, String resultCode, HttpEntity httpEntity) {
									if (!resultCode.equals("") && resultCode != null) {
										JSONObject js;
										try {
											js = new JSONObject(resultCode);
											if("OK".equals(js.getString("Key"))){
												handleAction(2, currentId, currentSign,
														currentDealNo, "", getString(R.string.inve_zero));
											}else if(js.getString("MSG").contains("满")||js.getString("MSG").contains("锁")){
												ToastUtils.showToast(getActivity(), js.getString("MSG"));
												investButton
												.setBackgroundResource(R.drawable.investment_button_white_selector);
											investButton.setText(getActivity().getString(R.string.inve_stop_investment));
											investButton.setClickable(false);
											loadMoneyText.setText("0");
											investButton.setTextColor(Color.rgb(255, 82, 79));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										}
								}
								
								@Override
								public void onFailure(String what, String resultCode, HttpEntity httpEntity) {
									
								}
							}, ApiUrls.checkStateUrl, Cjinvest.class, new String[] {"sign","tid"},new String[] {"hq",currentId});

							
						}
					}
				}
			}
			break;
		case R.id.frg_product_tv_monkleft:
			// Changing the page fires onPageSelected, which reloads that page; tapping the tab of
			// the page already shown does not.
			viewPager.setCurrentItem(0);
			break;
		case R.id.frg_product_tv_masterright:
			viewPager.setCurrentItem(1);
			break;
		case R.id.frg_regular_basis__ll_productlayout:
			if (!MoneyFormatter.isFastClick()) {
				// Unlike the current product, the regular detail click sends regularTimeLimit as
				// duration.
				handleAction(0, regularId, regularSign, regularDealNo, regularTimeLimit,
						"");
			}
			break;
		case R.id.frg_regular_basis_product_btn_investment:
			if (!MoneyFormatter.isFastClick()) {
				if (regularInvestButton.getLinksClickable()) {
					if ("".equals(PrefsUtils.get(getActivity(), AppConfig.getInstance().id,
							""))) {
						handleAction(1, "", "", "", "", "");
					} else {
						if (isZeroValue(""+PrefsUtils.get(getActivity(),
								AppConfig.getInstance().idcard_true, ""))) {
							investDialog.showCertification(getActivity(), view, this);
						} else {
							// Same checks as the current product, but sends "dq" with regularId.
							// "OK" opens the regular purchase screen with regularLockTime as time,
							// and a closed reply disables the button without touching the
							// remaining-amount label.
							AppHelper.getInstance().postRequest(getActivity(), "",0,"",new HttpCallback() {
								
								@Override
								public void success(String what, String resultCode, HttpEntity httpEntity) {
									if (!resultCode.equals("") && resultCode != null) {
										JSONObject js;
										try {
											js = new JSONObject(resultCode);
											if("OK".equals(js.getString("Key"))){
												handleAction(3, regularId, regularSign,
														regularDealNo, "", regularLockTime);
											}else if(js.getString("MSG").contains("满")||js.getString("MSG").contains("锁")){
												ToastUtils.showToast(getActivity(), js.getString("MSG"));
												regularInvestButton
												.setBackgroundResource(R.drawable.investment_button_white_selector);
											regularInvestButton.setText(getActivity().getString(R.string.inve_stop_investment));
											regularInvestButton.setClickable(false);
											regularInvestButton.setTextColor(Color.rgb(255, 82, 79));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										}
								}
								
								@Override
								public void onFailure(String what, String resultCode, HttpEntity httpEntity) {
									
								}
							}, ApiUrls.checkStateUrl, Cjinvest.class, new String[] {"sign","tid"}, new String[] {"dq",regularId});
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs fetchMid on every resume, so returning from the login, detail or purchase screens
		// runs it again.
		MidLoader.fetchMid(getActivity(), this);
	}
}
