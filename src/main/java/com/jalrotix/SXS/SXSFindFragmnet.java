/*
 * Defines a four-tab page on top of IndicatorFragment. setupTabs adds Find_News_Fragment,
 * Find_Security_Fragment, Find_Media_Fragment and Find_Ivntroduce_Fragment in that order, and
 * returns FRAGMENT_ONE, the id of the first tab.
 */
package com.jalrotix.SXS;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotix.SXS.actvity.fragment.IndicatorFragment;
import com.jalrotix.SXS.find.Find_Ivntroduce_Fragment;
import com.jalrotix.SXS.find.Find_Media_Fragment;
import com.jalrotix.SXS.find.Find_News_Fragment;
import com.jalrotix.SXS.find.Find_Security_Fragment;

import java.util.List;

public class SXSFindFragmnet extends IndicatorFragment {
	/**
	 * Tab ids 0 to 3, matching the order in which the tabs are added in setupTabs.
	 */
	public static final int FRAGMENT_ONE = 0;

	public static final int FRAGMENT_TWO = 1;

	public static final int FRAGMENT_THREE = 2;

	public static final int FRAGMENT_FOCH = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int setupTabs(final List<TabInfo> tabs) {
		// Each title uses the string resource numbered one above its tab, so FRAGMENT_ONE is
		// labelled with find_fragment_two.
		tabs.add(new TabInfo(FRAGMENT_ONE, getString(R.string.find_fragment_two),
				Find_News_Fragment.class));
		tabs.add(new TabInfo(FRAGMENT_TWO, getString(R.string.find_fragment_three),
				Find_Security_Fragment.class));
		tabs.add(new TabInfo(FRAGMENT_THREE, getString(R.string.find_fragment_four),
				Find_Media_Fragment.class));
		tabs.add(new TabInfo(FRAGMENT_FOCH,
				getString(R.string.find_fragment_five), Find_Ivntroduce_Fragment.class));
		return FRAGMENT_ONE;
	}

}
