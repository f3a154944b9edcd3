/*
 * Pages through a fixed list of prebuilt views, adding a page's view to the ViewPager when it is
 * needed and removing it when the pager drops it.
 */
package com.jalrotix.SXS.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPagerAdapter
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    List<View> views;
    Context context;

    public ViewPagerAdapter(List<View> views, Context context) {
        this.context = context;
        this.views = views;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));// 千万别忘记写
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return (view == obj);
    }
}
