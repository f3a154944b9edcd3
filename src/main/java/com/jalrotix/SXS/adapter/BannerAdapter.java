/*
 * Supplies one full-size ImageView per banner to an AutoViewPager and opens a web page when a
 * banner is tapped. instantiateItem creates each image, tags it with its BannerData and sends taps
 * to onClick. onClick builds the page address from the stored id, Mid and moblie preferences and
 * the banner's pid. When notifyDataSetChanged runs with two or more banners, it sets the indicator
 * colors, binds the indicator to the pager and starts auto scrolling.
 */
package com.jalrotix.SXS.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.entity.bean.BannerData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.viewpager.AutoViewPager;
import com.jalrotix.SXS.view.viewpager.indicator.LineIndicator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {

	private Activity activity;
	private AutoViewPager viewPager;
	private LineIndicator indicator;
	private List<BannerData> banners;
	private String targetUrl;

	public BannerAdapter(Activity activity, AutoViewPager viewPager, LineIndicator indicator,
                         List<BannerData> banners) {
		this.banners = banners;
		this.activity = activity;
		this.viewPager = viewPager;
		this.indicator = indicator;
	}

	/**
	 * Passes 4000 to startAutoScroll. It is called only from notifyDataSetChanged, so every
	 * refresh with two or more banners repeats this whole setup.
	 */
	private void setupBanner() {
		indicator.setIndicatorBackground(activity.getResources().getColor(R.color.indicator_unselect_color));
		indicator.setIndicatorSelectedBackground(activity.getResources().getColor(R.color.indicator_color));
		indicator.setViewPager(viewPager);
		viewPager.startAutoScroll(4000);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			container.removeView((View) object);
		}

	}

	@Override
	public int getCount() {

		return banners.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(container.getContext());
		img.setScaleType(ImageView.ScaleType.FIT_XY); // 完全填充view
		container.addView(img);
		try {
			// The modulo maps any pager position onto the list, e.g. position 7 with 3 banners
			// gives index 1. With an empty list the modulo throws; the catch below absorbs it and
			// a blank image is still returned.
			int idx = position % banners.size();
			BannerData bannerData = banners.get(idx);
			// The tag carries the banner to onClick, which reads it back from the clicked view.
			img.setTag(bannerData);
			img.setOnClickListener(this);
			String url = bannerData.getPicurl();
			ImageLoader.getInstance().displayImage(url, img, DisplayOptions.withDefaultImage(R.drawable.img_default));
		} catch (Exception ex) {
		}

		return img;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Notifies the pager observers, then sets up the indicator and auto scroll, the latter only
	 * when there are at least two banners.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (banners.size() > 1) {
			setupBanner();
		}
	}

	@Override
	public void onClick(View v) {
		// With no network only a toast is shown and no page is opened.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, activity.getString(R.string.request_unsuccessful));
			return;
		}
		BannerData bd = (BannerData) v.getTag();
		if (bd != null) {
			String id = (String) PrefsUtils.get(activity, "id", "");// 判断是否注册
			// The address prefix is notice02Url, then the stored Mid, then "/pid/". The banner's
			// pid and the /vars/ segment are appended when the page is started.
			targetUrl = ApiUrls.notice02Url + (String) PrefsUtils.get(activity, "Mid", "") + "/pid/";
			StringBuffer args = new StringBuffer();
			String register;
			// An empty stored id, which is also the default when none is saved, yields register=0;
			// any other id yields register=1.
			if (id.equals("")) {// 用户未注册记录为0
				register = 0 + "";
			} else {// 用户已注册记录为1
				register = 1 + "";
			}
			String regFun = "register=" + register;
			args.append(regFun);
			String mobileFun = "&mobile=" + (String) PrefsUtils.get(activity, "moblie", "");
			args.append(mobileFun);
			String channelFun = "&channel=" + 1;
			args.append(channelFun);
			// E.g. with a saved id and an empty stored mobile this is
			// /vars/register=1&mobile=&channel=1.
			String fun = "/vars/" + args.toString();

			// Opens WebViewTransportActivity with the full address under "notice" and an empty
			// string under "announcement".
			AppHelper.getInstance().startPage(activity, WebViewTransportActivity.class, 0, new String[] { "notice",
					"announcement" }, new Object[] { targetUrl + bd.getPid() + fun, "" });
		} else {
			ToastUtils.showToast(activity, activity.getString(R.string.request_unsuccessful));
		}
	}

}
