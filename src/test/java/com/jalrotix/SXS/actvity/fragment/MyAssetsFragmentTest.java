package com.jalrotix.SXS.actvity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.FundFlowRecordActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.home.MyEMailActivity;
import com.jalrotix.SXS.actvity.investment.CurrentPlanRecordActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.user.MySetPaymentPasswordActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.view.dialog.CertificationDialog;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Locale;

import standin.State;

/** The account tab of a logged-in user: the amounts, the flags, the grid and the prompts. */
public class MyAssetsFragmentTest extends ServerTestCase {

    private static final String PHONE = "13800000005";

    private MainActivity main;
    private View assets;
    private State.User user;

    private void logInAs(boolean realName) {
        registerUser(PHONE, "abc123");
        user = server.state().userByPhone(PHONE);
        if (realName) {
            user.realName = "张三";
            user.idcard = "110101199003071234";
        }
        logIn(PHONE, "abc123");
    }

    /** The account tab, as the start page opens it (selectPosition 2), once its amounts are shown. */
    private void openAssets() {
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("selectPosition", 2));
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        assertEquals(2, pager.getCurrentItem());
        assets = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        waitUntil(() -> text(assets, R.id.sxs_my_fragment_tvAmountAvailable).length() > 0);
    }

    private void withdraw() {
        idle(1600);
        assets.findViewById(R.id.sxs_my_fragment_btnWithdrawals).performClick();
    }

    @Test
    public void showsTheAmountsAndTheGrid() {
        logInAs(false);
        server.state().flow(user, 1, "充值", new BigDecimal("2500"));
        user.payPwd = "123456";
        openAssets();
        assertEquals("2,500.00", text(assets, R.id.sxs_my_fragment_tvAmountAvailable));
        assertEquals("2,500.00", text(assets, R.id.sxs_my_fragment_tvTotalAssets));
        assertEquals("0.00", text(assets, R.id.sxs_my_fragment_tvYesterdayGains));
        waitUntil(() -> "OK".equals(PrefsUtils.get(app, "id_key_pay_password", "")));

        // the grid: red packets (the two welcome packets) and rebates, then the records
        GridView grid = assets.findViewById(R.id.sxs_my_fragment1_gv);
        assertEquals(5, grid.getCount());
        assertEquals("70.00", ((TextView) grid.getChildAt(0).findViewById(R.id.item_my_frg_seting_tvSetingValue)).getText());
        assertEquals("0.00", ((TextView) grid.getChildAt(1).findViewById(R.id.item_my_frg_seting_tvSetingValue)).getText());
        idle(1000);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(FundFlowRecordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // each record cell opens the records its label names
        assertEquals("定期计划", ((TextView) grid.getChildAt(2).findViewById(R.id.item_my_frg_seting_tvSetingName)).getText());
        idle(1000);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(RegularPlanRecordActivity1.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("活期计划", ((TextView) grid.getChildAt(3).findViewById(R.id.item_my_frg_seting_tvSetingName)).getText());
        idle(1000);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(CurrentPlanRecordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void amountsKeepTheirFormUnderAGermanLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            logInAs(false);
            server.state().flow(user, 1, "充值", new BigDecimal("2500"));
            openAssets();
            assertEquals("2,500.00", text(assets, R.id.sxs_my_fragment_tvAmountAvailable));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theMailIconOpensTheUsersMessages() {
        logInAs(false);
        openAssets();
        idle(1000);
        assets.findViewById(R.id.frg_my_assets_imgMyEmile).performClick();
        Intent mail = nextStarted(main);
        assertEquals(MyEMailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals(1, mail.getIntExtra("id", 0));
    }

    @Test
    public void withdrawingAsksForTheRealNameFirst() {
        logInAs(false);
        openAssets();
        withdraw();
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.quedingrenzheng).performClick();
        assertEquals(MySettingModifyBindingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void withdrawingAsksForACardThenAPaymentPassword() {
        logInAs(true);
        openAssets();
        withdraw();
        waitForToast(main.getString(R.string.no_recharge));

        user.card = new State.Card();
        withdraw();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialog);
        CertificationDialog dialog = (CertificationDialog) ShadowDialog.getLatestDialog();
        assertEquals("\n" + main.getString(R.string.no_pay_passward) + "\n", dialog.getNameView().getText().toString());
        dialog.getConfirmButton().performClick();
        Intent set = nextStarted(main);
        assertEquals(MySetPaymentPasswordActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(main.getString(R.string.set_pay_passward), set.getStringExtra("set_password_text"));
    }
}
