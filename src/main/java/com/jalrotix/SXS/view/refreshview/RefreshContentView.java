/*
 * Base content view for PullRefreshView that holds one inflated layout as its only child. By
 * default it reports being at neither the top nor the bottom, so every pull is cancelled.
 * Subclasses override isAtTop, isAtBottom and initContent to allow pulls.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class RefreshContentView extends LinearLayout {

    public RefreshContentView(Context context) {
        super(context);
    }

    public RefreshContentView(Context context, int layoutId){
        super(context);
        // initContent runs before the layout is inflated here, so an override cannot find views
        // from layoutId.
        initContent();
        setContentView(layoutId);
    }

    public RefreshContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent();
    }

    public boolean isAtBottom(){
        return false;
    }

    public boolean isAtTop(){
        return false;
    }

    public void initContent(){

    }

    protected void setContentView(int layoutId){
        this.removeAllViews();
        // Inflating with a null parent leaves the layout root's own layout_ attributes unapplied.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.addView(view);
    }
}
