/*
 * Base for a tabbed fragment. A subclass fills a list of TabInfo in setupTabs, and initViews
 * connects the list to a ViewPager and a TitleIndicator. Page scroll callbacks move the indicator
 * and keep currentTab and lastTab up to date. TabInfo holds a tab's title, id and type and creates
 * its fragment lazily. TabPagerAdapter hands out those fragments, uses tabId as the item id and
 * records the instance the FragmentManager actually attaches. onDestroy empties the tab list and
 * drops the view references.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.TitleIndicator;

import java.util.ArrayList;
import java.util.List;

abstract public class IndicatorFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	/**
	 * currentTab is the index of the selected page. lastTab catches up to it only when scrolling
	 * goes idle, so the two differ while a swipe is settling.
	 */
	protected int currentTab = 0;
	protected int lastTab = -1;
	protected ViewPager viewPager = null;
	protected TitleIndicator titleIndicator = null;

	/**
	 * The same list instance goes to setupTabs and to the adapter, so tabs added by the subclass
	 * are the ones the pager shows.
	 */
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	protected TabPagerAdapter tabAdapter = null;
    private View rootView2;

    /**
	 * @return currentTab's int value(i.e. 0, 1, 2, ...)
	 */
	protected abstract int setupTabs(List<TabInfo> tabs);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView2 = inflater.inflate(getLayoutId2(), container, false);
		// The layout from getLayoutId2 must contain my_tab_textview, my_return_button, pager and
		// pagerindicator, because initViews calls methods on each of them.
		initViews(rootView2);
		return rootView2;
	}

	private final void initViews(View rootView) {
		TextView textView = (TextView) rootView.findViewById(R.id.my_tab_textview);
		textView.setText(getString(R.string.find));
		ImageView button = (ImageView) rootView.findViewById(R.id.my_return_button);
		button.setVisibility(View.GONE);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		titleIndicator = (TitleIndicator) rootView.findViewById(R.id.pagerindicator);
		// Clearing the list first keeps a recreated view from getting every tab a second time from
		// setupTabs.
		if(tabs != null) tabs.clear();
		currentTab = setupTabs(tabs);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// A "tab" extra on the host activity's intent replaces the subclass default. For
			// example, tab=2 opens the third tab.
			currentTab = intent.getIntExtra("tab", currentTab);
		}
		tabAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), tabs);
		// The indicator gets the same tab list and pager, so its titles follow the order of the
		// pages.
		titleIndicator.init(currentTab, tabs, viewPager);
		viewPager.setAdapter(tabAdapter);
		viewPager.setOnPageChangeListener(this);
		// The offscreen limit equals the tab count, so once each tab's fragment is created it
		// stays alive instead of being torn down on swipes.
		viewPager.setOffscreenPageLimit(tabs.size());
		viewPager.setCurrentItem(currentTab);
		lastTab = currentTab;
		View stateView = rootView.findViewById(R.id.stateView);
		if (null!=stateView){
			// On API 23 and later, and on some device brands, stateView is given the status bar's
			// height so it reserves that space at the top.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
				ViewGroup.LayoutParams layoutParams = stateView.getLayoutParams();
				layoutParams.height= StatusBarUtil.getStatusBarHeight(getActivity());
				stateView.setLayoutParams(layoutParams);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A fixed entry is added so outState always holds at least one value before the superclass
		// saves its state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Emptying and dropping the list releases each TabInfo's fragment reference together with
		// the pager and indicator.
		tabs.clear();
		tabs = null;
		tabAdapter = null;
		viewPager = null;
		titleIndicator = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			lastTab = currentTab;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		// The scroll offset in pixels is the page width plus margin for each whole page, plus the
		// partial offset. For example, width 1080, margin 0, position 1 and 540 pixels give 1620.
		titleIndicator.setScrollOffset(position * (viewPager.getWidth() + viewPager.getPageMargin()) + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		titleIndicator.setCurrentItem(position);
		currentTab = position;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Only tabId, title, tabType and checked go into a Parcel. A TabInfo read back has a null
	 * fragmentClass, so its getFragment returns null.
	 */
	public static class TabInfo implements Parcelable {
		private String title = null;
		private int tabId = 0;
		private int tabType = 0;
		public boolean visible = false;
		public Fragment  fragment = null;
		public boolean checked = false;
		public Class fragmentClass = null;

		public TabInfo(int tabId, String title, int tabType, Class fragmentClass) {
			super();
			this.title = title;
			this.tabId = tabId;
			this.tabType = tabType;
			this.fragmentClass = fragmentClass;
		}
		public TabInfo(int tabId, String title, Class fragmentClass) {
			this(tabId, title, 0, fragmentClass);
		}

		public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
			@Override
			public TabInfo createFromParcel(Parcel in) {
				return new TabInfo(in);
			}

			@Override
			public TabInfo[] newArray(int size) {
				return new TabInfo[size];
			}
		};

		public String getTitle() {
			return title;
		}
		
		public int getTabType() {
			return tabType;
		}

		public Fragment getFragment() {
			// The fragment is built once, through a public no-argument constructor. If that fails,
			// the stack trace is printed, null is returned and the next call tries again.
			if(fragment == null) {
				try {
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(tabId);
			dest.writeString(title);
			dest.writeInt(tabType);
			// The boolean is written as 1 or 0, and the Parcel constructor must read the fields in
			// exactly this order.
			dest.writeInt(checked ? 1 : 0);
		}

		public TabInfo(Parcel in) {
			tabId = in.readInt();
			title = in.readString();
			tabType = in.readInt();
			checked = (in.readInt() == 1);
		}

	}
	public class TabPagerAdapter extends FragmentPagerAdapter {

		ArrayList<TabInfo> tabs = null;
		Context context = null;

		public TabPagerAdapter(Context c, FragmentManager fm, ArrayList<TabInfo> data) {
			super(fm);
			tabs = data;
			context = c;
		}

		@Override
		public int getCount() {
			return (tabs!= null && tabs.size() > 0) ? tabs.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (tabs != null && position < tabs.size()) {
				TabInfo tabInfo = tabs.get(position);
				if (tabInfo != null)
					fragment = tabInfo.getFragment();
			}
			return fragment;
		}

		@Override
		public long getItemId(int position) {
			// give an ID different from position when position has been changed
			return tabs.get(position).tabId;
		}

		@Override
		public int getItemPosition(Object object) {
			// refresh all fragments when data set changed
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// to obtain the instance of created fragment
			tabs.get(position).fragment = (Fragment) super.instantiateItem(container, position);
			return tabs.get(position).fragment;
		}
		
	}
	/**
	 * This is the default layout. A subclass can override it with another layout that has the same
	 * view ids.
	 */
	protected int getLayoutId2() {


		return R.layout.sxs_find_fragment;
	}
}
