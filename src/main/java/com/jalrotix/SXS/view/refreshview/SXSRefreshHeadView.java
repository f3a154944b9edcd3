/*
 * Header that inflates the refresh_header layout and keeps a reference to its progress bar. Every
 * indicator callback just defers to the empty base implementation, so the header looks the same at
 * every pull distance.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalrotix.SXS.R;

public class SXSRefreshHeadView extends RefreshHeadView {

    private ProgressBar pullIcon;

    public SXSRefreshHeadView(Context context) {
        super(context);
    }

    public SXSRefreshHeadView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onPull(float offset, int upLimit) {
        super.onPull(offset, upLimit);
    }

    @Override
    public void onRefreshFinish(String retMessage) {
        super.onRefreshFinish(retMessage);
    }

    @Override
    public void initView() {
        super.initView();
        this.setContentView(R.layout.refresh_header);
        // Runs after setContentView, so the lookup searches the freshly inflated header.
        pullIcon = (ProgressBar) findViewById(R.id.pull_icon);
    }

    @Override
    public void onLoadFinish(String retMessage) {
        super.onLoadFinish(retMessage);
    }
}
