/*
 * Fills the tab base class with four tabs, ids 0 to 3, backed in order by NewsFragment,
 * AnnouncementListFragment, MediaFragment and IntroduceFragment, and opens tab 0 unless the
 * intent's "tab" extra says otherwise. The inflated layout comes from getLayoutId2 in the base
 * onCreateView, which is why getLayoutId returns 0 and initView does nothing here.
 */
package com.jalrotix.SXS.actvity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.announcement.AnnouncementListFragment;
import com.jalrotix.SXS.actvity.announcement.IntroduceFragment;
import com.jalrotix.SXS.actvity.announcement.MediaFragment;
import com.jalrotix.SXS.actvity.announcement.NewsFragment;

import java.util.List;

@SuppressLint("ValidFragment")
public class MoreFragment extends IndicatorFragment {

	/**
	 * This field is set only by the one-argument constructor and is not read in this class.
	 */
	private Activity activity;

	public MoreFragment() {
	}

	public MoreFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int setupTabs(List<TabInfo> tabs) {
		// Each tab id equals its position and serves as the pager item id, so ids must stay
		// unique.
		tabs.add(new TabInfo(0, getString(R.string.find_fragment_two),
				NewsFragment.class));
		tabs.add(new TabInfo(1, getString(R.string.find_fragment_three),
				AnnouncementListFragment.class));
		tabs.add(new TabInfo(2, getString(R.string.find_fragment_four),
				MediaFragment.class));
		tabs.add(new TabInfo(3, getString(R.string.find_fragment_five),
				IntroduceFragment.class));
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
