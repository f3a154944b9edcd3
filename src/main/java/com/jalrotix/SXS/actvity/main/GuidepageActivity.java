/*
 * First-run guide with four full-screen images in a ViewPager and a row of dots below them, where
 * the current page's dot is the disabled one. Swipes reach selectDot through onPageSelected, and
 * dot taps call setPage and selectDot; currentIndex holds the disabled dot between calls. The
 * start button appears only on the last page; it stores the first-run flags and opens
 * StartpageActivity. When the "isfirst" flag is already stored, onCreate starts StartpageActivity
 * straight away.
 */
package com.jalrotix.SXS.actvity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.ViewListPagerAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidepageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private Button startButton;
    private List<View> pages;

    /**
     * Its length sets both the number of pages and the number of dots, so the layout's dot
     * container needs at least that many children.
     */
    private static final int[] guideImages = {
            R.drawable.sxs_guide_page1,
            R.drawable.sxs_guide_page2,
            R.drawable.sxs_guide_page3,
            R.drawable.sxs_guide_page4
    };
    private ImageView[] dots;
    private ViewListPagerAdapter pagerAdapter;
    @Override
    protected void findViewById() {

    }


    /**
     * 初始化点
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // Each dot is tagged with its index so onClick can turn a tap back into a page. All dots
        // start enabled, then dot 0 is disabled to mark the first page.
        dots = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);
    }

    /**
     * 设置当前页
     */
    private void setPage(int position) {
        // Positions outside the image range are ignored.
        if (position >= 0 && position < guideImages.length)
            viewPager.setCurrentItem(position);
    }

    /**
     * Index of the dot currently disabled; selectDot swaps it.
     */
    private int currentIndex;

    /**
     * 选中滑动下方的小点
     */
    private void selectDot(int id) {
        // Example: moving from page 0 to 2 disables dots[2], enables dots[0] again and sets
        // currentIndex to 2. The equality check makes a repeat call for the same page do nothing.
        if (id < 0 || id > guideImages.length - 1 || currentIndex == id) {
            return;
        }
        dots[id].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = id;

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int position) {
        selectDot(position);
        // 3 is the last of the four images; this literal does not follow the array if its size
        // changes.
        if (position == 3) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // setCurrentItem also fires onPageSelected when the page changes, which calls selectDot
        // first. The call below then returns early on the currentIndex check.
        int position = (Integer) v.getTag();
        setPage(position);
        selectDot(position);

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmerStateBar(false);
        setContentView(R.layout.act_guidepage);
        // Both preferences are reset on every creation, before the first-run check, so the
        // redirect path clears them too.
        PrefsUtils.put(this, "isRemind", "0");
        PrefsUtils.put(this, "InvestDialog", "0");
        boolean isfirst = (Boolean) PrefsUtils.get(this, "isfirst", false);
        if (isfirst) {
            Intent intent = new Intent(this, StartpageActivity.class);
            startActivity(intent);
            finish();
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        startButton = (Button) findViewById(R.id.button);
        pages = new ArrayList<View>();
        // Each page is an ImageView that fills the pager and is stretched with FIT_XY.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(guideImages[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            pages.add(iv);
        }
        pagerAdapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Runs after setContentView, because it reads the dot views from the inflated layout.
        initDots();
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Storing "isfirst" as true is what makes later launches take the redirect in
                // onCreate.
                PrefsUtils.put(GuidepageActivity.this, "isfirst", true);
                PrefsUtils.put(GuidepageActivity.this, "isfirst1", true);
                Intent intent = new Intent();
                intent.setClass(GuidepageActivity.this, StartpageActivity.class);
                startActivity(intent);
                finish();

            }
        });
        setTranslucentStatus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }


}
