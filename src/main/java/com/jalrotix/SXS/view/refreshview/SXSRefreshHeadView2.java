/*
 * Header that inflates the investmentrefresh_head layout and updates its state text as the user
 * pulls. The text moves from a pull prompt to a release prompt around the limit and to a
 * refreshing message when a refresh starts. Finishing a refresh or load cancels the animation
 * loaded during construction, and tapping the header container hides it.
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

public class SXSRefreshHeadView2 extends RefreshHeadView {

	private Animation loadAnimation;
    private TextView stateText;
    private RelativeLayout headView;

    public SXSRefreshHeadView2(Context context) {
        super(context);
    }

    public SXSRefreshHeadView2(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onRefreshStart() {
    	// PullRefreshView calls this on release past the header height, only when a listener is
    	// set.
    	stateText.setText("正在刷新");
        
    }

    @Override
    public void onPull(float offset, int upLimit) {
        super.onPull(offset, upLimit);
        // With upLimit 100, an offset of 60 shows the pull prompt and 120 the release prompt;
        // exactly 100 leaves the text unchanged.
        if (offset < upLimit) {
        	stateText.setText("下拉刷新");
        	
        } else if (offset > upLimit) {
            stateText.setText("釋放刷新");
        }
    }

    @Override
    public void onRefreshFinish(String retMessage) {
        super.onRefreshFinish(retMessage);
        // Safe to call only after construction, since initView assigns loadAnimation.
        loadAnimation.cancel();
    }

	@Override
    public void initView() {
        super.initView();
        this.setContentView(R.layout.investmentrefresh_head);
        
        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_refreshing);
        stateText = (TextView) findViewById(R.id.state_tv);
        headView = (RelativeLayout) findViewById(R.id.head_view);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The hidden header stays hidden; no code here restores its visibility.
            	headView.setVisibility(View.GONE);
            }
        });
    }

    
    
    @Override
    public void onLoadFinish(String retMessage) {
        super.onLoadFinish(retMessage);
        loadAnimation.cancel();
    }
}
