/*
 * Base footer for PullRefreshView that implements RefreshIndicator with empty callbacks. Both
 * constructors call initView, the hook subclasses override to set up their content. setContentView
 * replaces any existing child with one newly inflated layout.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrotix.SXS.listener.RefreshIndicator;

public class RefreshFootView extends LinearLayout implements RefreshIndicator {

    public RefreshFootView(Context context) {
        super(context);
        initView();
    }

    public RefreshFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onPull(float offset, int downLimit) {

    }

    @Override
    public void onLoadFinish(String retMessage) {

    }

    @Override
    public void onRefreshFinish(String retMessage) {

    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's field
     * initializers, which would overwrite anything assigned here.
     */
    public void initView(){

    }

    /**
     * Every call drops the previous content, so only the last inflated layout remains.
     */
    protected void setContentView(int layoutId){
        this.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.addView(view);
    }
}
