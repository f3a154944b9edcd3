/*
 * Footer that fills itself with the layout_refresh_head layout and keeps the base class's empty
 * indicator callbacks. Its only constructor takes an AttributeSet, so it cannot be built from a
 * Context alone.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrotix.SXS.R;

public class SXSRefreshFootView extends RefreshFootView {

    public SXSRefreshFootView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onPull(float offset, int downLimit) {
        super.onPull(offset, downLimit);
    }

    @Override
    public void onRefreshFinish(String retMessage) {
        super.onRefreshFinish(retMessage);
    }

    @Override
    public void initView() {
        super.initView();
        // Runs inside the base constructor, replacing any child with the inflated layout.
        this.setContentView(R.layout.layout_refresh_head);
    }

    @Override
    public void onLoadFinish(String retMessage) {
        super.onLoadFinish(retMessage);
    }
}
