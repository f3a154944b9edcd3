/*
 * Footer that inflates the investmentloadmore layout, loads the refreshing animation, and looks up
 * the state text and the load-more container during construction. Tapping the container hides it.
 * Finishing a refresh or a load cancels the animation. onRefreshStart and onPull add nothing
 * beyond the base behaviour.
 */
package com.jalrotix.SXS.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotix.SXS.R;

public class SXSRefreshFootView2 extends RefreshFootView {
	
	
	private Animation loadAnimation;
	private TextView loadStateText;
	private RelativeLayout loadMoreView;		

	
	public SXSRefreshFootView2(Context context) {
		super(context);
	}
	
	public SXSRefreshFootView2(Context context, AttributeSet set) {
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
		// loadAnimation is assigned in initView during construction, so it is non-null by the time
		// PullRefreshView calls this.
		loadAnimation.cancel();
	}

	@Override
	public void initView() {
		super.initView();
		
		this.setContentView(R.layout.investmentloadmore);
		
		loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_refreshing);
		loadStateText = (TextView) findViewById(R.id.loadstate_tv);
		// Both lookups depend on the ids existing in investmentloadmore; a missing id makes the
		// listener line below fail during construction.
		loadMoreView = (RelativeLayout) findViewById(R.id.loadmore_view);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Nothing in this class makes the container visible again after a tap.
            	loadMoreView.setVisibility(View.GONE);
            }
        });
		
	}

	@Override
	public void onLoadFinish(String retMessage) {
		super.onLoadFinish(retMessage);
		loadAnimation.cancel();
	}
}
