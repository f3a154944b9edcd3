/*
 * Hosts the app's four main pages in a pager whose swiping is switched off, so a radio-button tab
 * bar drives every page change. onCreate builds the views and fragments, then picks the starting
 * tab from the "selectPosition" extra. The account tab (index 2) goes through openAccountTab,
 * which shows that page only when a stored "id" exists and otherwise opens the login screen; a
 * login result of 999 then moves the pager to that tab. Checking a tab runs onCheckedChanged,
 * which tints the status bar and moves the pager, and a pager selection re-checks the matching
 * tab. Static fields let other code switch tabs through selectTab, and a second back press within
 * three seconds starts two services, sends a broadcast and closes the screen.
 */
package com.jalrotix.SXS.actvity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.fragment.HomeFragment;
import com.jalrotix.SXS.actvity.fragment.MoreFragment;
import com.jalrotix.SXS.actvity.fragment.MyAssetsFragment;
import com.jalrotix.SXS.actvity.fragment.ProductFragment;
import com.jalrotix.SXS.adapter.TabPagerAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.service.SxsLService;
import com.jalrotix.SXS.service.SxsRService;
import com.jalrotix.SXS.view.SXSViewPager;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * viewPager
     */
    private SXSViewPager vp;

    /**
     * 页面适配器
     */
    private TabPagerAdapter adapter;

    /**
     * Static so that the static selectTab can reach the tab group. It holds the group of the most
     * recently created or resumed MainActivity and is null until findViewById has run and again
     * once that activity is destroyed.
     */
    private static RadioGroup mMainTabRg;
    /**
     * 选项卡选项
     */
    private List<RadioButton> tabRadioButtons = new ArrayList<RadioButton>();

    /**
     * Time in ms of the last accepted tab change; onCheckedChanged rejects changes less than 300
     * ms after it. It is static so that selectTab can zero it and let a programmatic switch
     * through at once.
     */
    private static long lastClickTime = 0;

    /**
     * Pages in tab order: index i here is pager item i and child i of the tab group.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 记录当前选项卡位置
     */
    private int currentPosition = 0;

    /**
     * 点击选项执行viewpager滚动动画
     */
    private static boolean isSmothScroll = true;

    /**
     * True between onResume and onPause; public and static so other code can tell whether the main
     * screen is showing.
     */
    public static boolean isForeground = false;

    private Context mContext;

    // 当前登录状态
    private String isLogin = "false";

    private int tabFlag = 0;

    /**
     * Back presses in the current window: 0 shows the exit hint and 1 exits. It is volatile
     * because the Timer thread resets it to 0 off the main thread.
     */
    private volatile int backTag = 0;

    /**
     * Switches to the tab at index without the pager animation and without the 300 ms guard, and
     * does nothing before a tab group exists. index must be a valid child position in the group.
     * onCheckedChanged sets isSmothScroll back to true once it has handled the change.
     */
    public static void selectTab(int index) {
        if (mMainTabRg == null) {
            return;
        }
        lastClickTime = 0;
        isSmothScroll = false;
        ((RadioButton) mMainTabRg.getChildAt(index)).setChecked(true);
    }

    /**
     * A stored "id" preference marks a logged-in user. With one, the pager shows item 2; without
     * one, the login screen starts with request code 1000, and onActivityResult moves to item 2
     * when it answers 999.
     */
    public void openAccountTab() {
        String id = PrefsUtils.get(mContext, "id", "") + "";
        if (null != id && !"".equals(id)) {
            vp.setCurrentItem(2, isSmothScroll);
        } else {
            Intent intent = new Intent(mContext, HomeLoginActivity.class);
            intent.putExtra("sxsmian", "sxsmian");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Checking a button fires onCheckedChanged, which moves the pager. Checking a button that is
     * already checked fires nothing.
     */
    public void checkTab(int index) {
        ((RadioButton) mMainTabRg.getChildAt(index)).setChecked(true);
    }

    @Override
    protected void findViewById() {
        vp = (SXSViewPager) findViewById(R.id.act_main_viewPager);
        mMainTabRg = (RadioGroup) findViewById(R.id.act_main_tab_group);
        tabRadioButtons.add((RadioButton) findViewById(R.id.act_main_tab_rb_1));
        tabRadioButtons.add((RadioButton) findViewById(R.id.act_main_tab_rb_2));
        tabRadioButtons.add((RadioButton) findViewById(R.id.act_main_tab_rb_3));
        tabRadioButtons.add((RadioButton) findViewById(R.id.act_main_tab_rb_4));
        // A limit of 3 with four pages keeps every page alive, so none is rebuilt when the tab
        // changes.
        vp.setOffscreenPageLimit(3);// 设置所有选项卡缓存数量
    }

    @Override
    protected void initView() {
        // initView may run more than once, and clearing the list keeps it at exactly four pages.
        if (fragments == null)
            fragments = new ArrayList<Fragment>();
        else
            fragments.clear();
        fragments.add(new HomeFragment(this));// 首页
        fragments.add(new ProductFragment(this));// 项目
        fragments.add(new MyAssetsFragment(this));// 我的财富
        fragments.add(new MoreFragment(this));// 更多
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // Consuming every touch disables swiping, so only the tab bar changes pages.
        vp.setOnTouchListener(new View.OnTouchListener() {// 禁用滑动页面效果

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        mMainTabRg.setOnCheckedChangeListener(this);
        vp.setOnPageChangeListener(this);
    }

    @Override
    protected void netWorkChange(int networkType) {
        // Passes the new network type to each page that is a BaseFragment.
        int count = fragments.size();
        for (int i = 0; i < count; i++) {
            if (fragments.get(i) instanceof BaseFragment) {
                ((BaseFragment) fragments.get(i)).onPageChanged(networkType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setImmerStateBar(false);
        setContentView(R.layout.act_main_activity);
        PrefsUtils.remove(MainActivity.this, "dianum");
        PrefsUtils.put(MainActivity.this,"InvestDialog", "0");
        findViewById();
        initView();
        // 根据intent传进来的参数，确定选中的选项卡
        int position = getIntent().getIntExtra("selectPosition", -1);
        if (position == -1) {
            currentPosition = 0;
            // 记录当前app退出时间
            PrefsUtils.put(MainActivity.this, "sxs_app_out", Long.valueOf(0L));
            PrefsUtils.put(MainActivity.this, "sxs_app_is_out", Boolean.valueOf(true));
        } else {
            // 用户从其他页面跳转过来，直接跳转新页面
            if (position == 2) {
                currentPosition = 0;
                openAccountTab();
            } else {
                currentPosition = position;
            }
            isSmothScroll = false;
        }
        // An out-of-range extra falls back to Home: selectPosition 7 with four pages gives 0.
        if (currentPosition >= fragments.size()) {
            currentPosition = 0;
        }
        checkTab(currentPosition);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.BRAND.contains("Meizu") || Build.BRAND.contains("Xiaomi")) {
            this.setTranslucentStatus(true);
        }
        // Home uses a white tint, the same one onCheckedChanged applies for rb_1.
        if (currentPosition == 0) {
            stateBarTint("#ffffff", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the page currently showing; a result that arrives on tab 1 goes to
        // ProductFragment.
        if (fragments != null && fragments.size() > currentPosition) {
            fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
        }
        if (1000 == requestCode && resultCode == 999) {// 用户未登录，登录成功后，跳转到我账户
            vp.setCurrentItem(2, isSmothScroll);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition tracks the page being shown, and both the 300 ms guard and
        // onActivityResult rely on it.
        currentPosition = position;
        if (position >= 0 && position < tabRadioButtons.size()) {
            tabRadioButtons.get(position).setChecked(true);
        }
        if (position >= 0 && position < fragments.size()) {
            checkTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A change within 300 ms of the last accepted one is undone by re-checking the current
        // tab. With taps at t=0 and t=200 ms, the first tab's page stays. The re-check calls this
        // method again, which also falls inside the window and returns.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            ((RadioButton) mMainTabRg.getChildAt(currentPosition)).setChecked(true);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        this.setImmerStateBar(false);
        // Tabs 1 and 3 get a white tint and tabs 2 and 4 get a black one with the flag set to
        // true. Tab 3 goes through openAccountTab, so it may open the login screen instead of
        // moving the pager.
        switch (checkedId) {
            case R.id.act_main_tab_rb_1:
                stateBarTint("#ffffff", false);
                vp.setCurrentItem(0, isSmothScroll);
                break;
            case R.id.act_main_tab_rb_2:
                stateBarTint("#000000", true);
                vp.setCurrentItem(1, isSmothScroll);
                break;
            case R.id.act_main_tab_rb_3:
                stateBarTint("#ffffff", false);
                openAccountTab();
                break;
            case R.id.act_main_tab_rb_4:
                stateBarTint("#000000", true);
                vp.setCurrentItem(3, isSmothScroll);
                break;
        }
        // Restores animation, so only the one change made after selectTab or an onCreate jump runs
        // without it.
        isSmothScroll = true;
    }

    /**
     * 处理back事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backTag++ yields the old value. The first press (0) shows the hint and starts a 3 s
            // timer that resets the count to 0. A second press inside that window (1) exits.
            // Further presses do nothing until the reset, and the timer cancels itself once it has
            // run.
            switch (backTag++) {
                case 0:
                    ToastUtils.showToast(MainActivity.this, "再按一次退出");
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            backTag = 0;
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 3000);
                    break;
                case 1:
                    // Starts both services and sends a broadcast aimed at the app's receiver class
                    // before the screen finishes.
                    startService(new Intent(MainActivity.this, SxsLService.class));// 唤醒
                    startService(new Intent(MainActivity.this, SxsRService.class));// 唤醒
                    // 发送广播，唤醒拉起进程
                    Intent intent = new Intent();
                    Context ctx = null;
                    try {
                        ctx = createPackageContext("com.jalrotix.SXS", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    intent.setClassName(ctx, "com.jalrotix.SXS.broadcast.SxsBroadcastReceiver");
                    intent.setAction("com.jalrotix.SXS");
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
                    sendBroadcast(intent);
                    finish();
                    break;
                default:

                    break;
            }
            // The back key is always consumed, so the system never closes this activity by itself.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // These analytics calls pair with onPageStart and onResume in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        // Re-checking the current tab on resume keeps the tab group in step with the pager. The
        // static tab group is this activity's again, as a later instance may have cleared it.
        mMainTabRg = (RadioGroup) findViewById(R.id.act_main_tab_group);
        checkTab(currentPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points at this activity's group, so destroying
        // an old instance leaves a newer instance's group in place.
        if (mMainTabRg == findViewById(R.id.act_main_tab_group)) {
            mMainTabRg = null;
        }
        super.onDestroy();
    }

}
