/*
 * Serves fragments from a caller-supplied list to a ViewPager by index.
 */
package com.jalrotix.SXS.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	
    /**
     * Returning POSITION_NONE whenever the list is non-empty makes the pager treat every page as
     * gone on each notifyDataSetChanged, so all pages are rebuilt.
     */
    @Override  
    public int getItemPosition(Object object) {  
    	if(fragments.size() > 0)
    		return POSITION_NONE;  
    	else
    		return super.getItemPosition(object);
    } 
	
}
