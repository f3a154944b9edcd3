/*
 * Shows the user's red packets on two swipeable pages, with page 0 tied to the unused button and
 * page 1 to the used button. A button tap moves the ViewPager. The pager's onPageSelected callback
 * then restyles both buttons, so the styling follows the page whether it changed by a tap or a
 * swipe. onCreate must call findViewById before initView, because initView uses the pager and
 * buttons that findViewById looks up. Analytics page timing starts in onResume and ends in
 * onPause.
 */
package com.jalrotix.SXS.actvity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.fragment.RedPacketFragment;
import com.jalrotix.SXS.adapter.TabPagerAdapter;
import com.jalrotix.SXS.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class MyRedPacketActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private Button usedButton, unusedButton;
	
	/**
	 * Styles the two buttons as opposite states. true gives the unused (left) button the _r_ shape
	 * and white text and gives the used (right) button the _w_ shape and grey #888888 text. false
	 * swaps all four values.
	 */
	private void setTabSelected(boolean isUnused){
		unusedButton.setBackgroundResource(isUnused ? R.drawable.bg_button_red_r_left_shape : R.drawable.bg_button_red_w_left_shape);
		unusedButton.setTextColor(isUnused ? Color.WHITE : Color.parseColor("#888888"));
		
		usedButton.setBackgroundResource(isUnused ? R.drawable.bg_button_red_w_right_shape : R.drawable.bg_button_red_r_right_shape);
		usedButton.setTextColor(isUnused ? Color.parseColor("#888888") : Color.WHITE);
	}
	
	@Override
	protected void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.act_my_red_packet_vp);
		usedButton = (Button) findViewById(R.id.act_my_red_packet_btnUsed);
		unusedButton = (Button) findViewById(R.id.act_my_red_packet_btnUnused);
		
		usedButton.setOnClickListener(this);
		unusedButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		fragments = new ArrayList<Fragment>();
		// The order of adds fixes page order: the fragment built with false becomes page 0, which
		// onClick and onPageSelected pair with the unused button, and the one built with true
		// becomes page 1.
		fragments.add(new RedPacketFragment(false));
		fragments.add(new RedPacketFragment(true));
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		
		// The page-change listener is attached after the adapter, so nothing styles the first page
		// on its own; this call sets the buttons for page 0.
		setTabSelected(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_red_packet);
		initHeadView(R.string.my_red_package);
		findViewById();
		initView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_my_red_packet_btnUnused:
			viewPager.setCurrentItem(0);
			break;
		case R.id.act_my_red_packet_btnUsed:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 counts as the used tab; for example, position 1 gives false.
		setTabSelected(position == 0 ? true : false);
	}

}
