package com.jalrotix.SXS.actvity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.investment.InvestmentActivity;
import com.jalrotix.SXS.actvity.investment.InvestregularlyActivity;
import com.jalrotix.SXS.actvity.investment.New_ProductdetailsActivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;

import org.junit.Test;

/** The products tab: the regular plans, the current product, and the checks before buying. */
public class ProductFragmentTest extends ServerTestCase {

    private MainActivity main;
    private View products;

    /** The products tab, as the start page opens it (selectPosition 1), once both pages are loaded. */
    private void openProducts() {
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("selectPosition", 1));
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        assertEquals(1, pager.getCurrentItem());
        products = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitUntil(() -> list().getCount() > 0 && !"".equals(text(products, R.id.frg_current_product_tv_min_money)));
    }

    private ListView list() {
        return products.findViewById(R.id.frg_regular_basis_procudelist);
    }

    /** Taps a view of the tab, as slowly as the screen's double-tap guard wants (1.5 s). */
    private Intent click(int id) {
        idle(1600);
        products.findViewById(id).performClick();
        return nextStarted(main);
    }

    private void realName(String phone) {
        server.state().userByPhone(phone).realName = "张三";
        server.state().userByPhone(phone).idcard = "110101199003071234";
    }

    @Test
    public void showsTheRegularPlansAndTheCurrentProduct() {
        openProducts();
        // the header card: the first regular plan still open; the list: the others
        assertEquals("XS20170101", text(products, R.id.frg_regular_basis_product_tv_deal_no));
        assertEquals("10%", text(products, R.id.frg_regular_product_benchmark));
        assertEquals("7天", text(products, R.id.frg_regular_basis_product_monthnum));
        assertEquals(3, list().getCount());
        View second = list().getChildAt(1);
        assertEquals("DQ6M20170101", ((TextView) second.findViewById(R.id.product_adapter_tv_hometitle)).getText());
        assertEquals("9%", ((TextView) second.findViewById(R.id.product_adapter_tv_principal)).getText());

        Intent details = click(R.id.frg_regular_basis__ll_productlayout);
        assertEquals(New_ProductdetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        assertEquals("7天", details.getStringExtra("dqnum"));
        idle(1000);
        list().performItemClick(second, 1, 1);
        details = nextStarted(main);
        assertEquals("4", details.getStringExtra("id"));
        assertEquals("6个月", details.getStringExtra("dqnum"));

        // the current product
        assertEquals("6.5%", text(products, R.id.frg_current_product_tv_benchmark));
        assertEquals("100元", text(products, R.id.frg_current_product_tv_min_money));
        assertEquals("5,000,000.00元", text(products, R.id.frg_current_product_tv_load_money));
        details = click(R.id.frg_current_product_ll_details);
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("HQ", details.getStringExtra("sign"));
    }

    @Test
    public void buyingAsksForALoginFirst() {
        openProducts();
        Intent login = click(R.id.frg_regular_basis_product_btn_investment);
        assertEquals(HomeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("sxsmian", login.getStringExtra("sxsmian"));
    }

    @Test
    public void buyingAsksForTheRealNameFirst() {
        registerUser("13800000002", "abc123");
        logIn("13800000002", "abc123");
        openProducts();
        idle(1600);
        products.findViewById(R.id.frg_current_product_btn_investment).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle(1600);
        popup.getContentView().findViewById(R.id.quedingrenzheng).performClick();
        assertEquals(MySettingModifyBindingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aRealNamedUserGoesOnToTheBuyScreens() {
        registerUser("13800000003", "abc123");
        realName("13800000003");
        logIn("13800000003", "abc123");
        openProducts();
        Intent buy = click(R.id.frg_regular_basis_product_btn_investment);
        assertEquals(InvestregularlyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2", buy.getStringExtra("id"));
        assertEquals("XS20170101", buy.getStringExtra("deal_no"));
        assertEquals("7", buy.getStringExtra("riqi"));
        idle(1600);
        list().getChildAt(0).findViewById(R.id.product_adaptar_btn_investment).performClick();
        buy = nextStarted(main);
        assertEquals(InvestregularlyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("id"));
        assertEquals("3", buy.getStringExtra("riqi"));
        buy = click(R.id.frg_current_product_btn_investment);
        assertEquals(InvestmentActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("id"));
        assertEquals("0", buy.getStringExtra("riqi"));
    }

    @Test
    public void aPlanSoldOutMeanwhileIsShownSoldOut() {
        registerUser("13800000004", "abc123");
        realName("13800000004");
        logIn("13800000004", "abc123");
        openProducts();
        server.state().product("2").addProperty("load_money", "0");
        idle(1600);
        products.findViewById(R.id.frg_regular_basis_product_btn_investment).performClick();
        waitForToast("该产品已满额");
        assertEquals(main.getString(R.string.inve_stop_investment), text(products, R.id.frg_regular_basis_product_btn_investment));
        assertFalse(products.findViewById(R.id.frg_regular_basis_product_btn_investment).isClickable());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
