package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.pay.PayActivity;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

import java.math.BigDecimal;
import java.net.URI;

import standin.State;

/** The older recharge screen: a bound or a newly picked card, the order, the pay page. */
public class RechargeActivityTest extends ServerTestCase {

    private State.User user() {
        State.User u = server.state().register("13800000003", State.pe("abc123"), "");
        u.realName = "张三";
        u.idcard = "110101199001011234";
        logIn("13800000003", "abc123");
        return u;
    }

    private RechargeActivity open(int cards) {
        return start(RechargeActivity.class, new Intent(app, RechargeActivity.class).putExtra("userBankNumber", cards));
    }

    @Test
    public void theBoundCardsRechargeGoesToThePayPage() {
        bindCard(user());
        RechargeActivity recharge = open(1);
        waitUntil(() -> text(recharge, R.id.my_recharge_bank).equals("中国工商银行"));
        assertEquals("6222 **** 0128", text(recharge, R.id.my_num_edittext));
        assertEquals("单笔5万，单日5万", text(recharge, R.id.my_list_edu));

        type(recharge, R.id.act_recharge_etAmount, "5");
        recharge.findViewById(R.id.act_recharge_btn).performClick();
        waitForToast("充值金额要大于10元");
        type(recharge, R.id.act_recharge_etAmount, "100");
        recharge.findViewById(R.id.act_recharge_btn).performClick();
        Intent pay = nextStarted(recharge);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        State.Order order = server.state().orders.get(0);
        assertEquals(new BigDecimal("100"), order.money);
        assertEquals("6222021234567890128", order.cardNo);
        // The hosted page, as a web view sends its address (non-ASCII escaped).
        String page = URI.create(pay.getStringExtra(PayActivity.PAY_TOKEN)).toASCIIString();
        assertTrue(page, page.startsWith(ApiUrls.indexApiUrl.split("/Index")[0] + "/Transaction/paypage?tradeNo=" + order.tradeNo + "&"));

        PayActivity payPage = start(PayActivity.class, pay);
        assertEquals("支付金额：100.00元", text(payPage, R.id.layout_sxs_pay_tvPay));
        assertEquals("中国工商银行", text(payPage, R.id.layout_sxs_pay_bankName));
        assertEquals("****0128", text(payPage, R.id.layout_sxs_pay_tvBankCardNo));
        assertEquals("姓    名 *三", text(payPage, R.id.layout_sxs_pay_tvUserName));
        assertEquals("身份证 1101**********1234", text(payPage, R.id.layout_sxs_pay_tvUserCard));
        assertEquals("13800000003", text(payPage, R.id.layout_sxs_pay_etUserPhone));
        // with no name on record the page opens all the same
        PayActivity noName = start(PayActivity.class, new Intent(pay).putExtra("userName", ""));
        assertEquals("****0128", text(noName, R.id.layout_sxs_pay_tvBankCardNo));

        payPage.findViewById(R.id.my_return_button).performClick();
        assertTrue(payPage.isFinishing());
        shadowOf(recharge).receiveResult(pay, shadowOf(payPage).getResultCode(), shadowOf(payPage).getResultIntent());
        waitForToast("支付取消");
    }

    @Test
    public void aBankPickedFromTheListAndATypedCardMakeTheOrder() {
        user();
        RechargeActivity recharge = open(0);
        recharge.findViewById(R.id.my_tubiao_path_imageview).performClick();
        Intent pick = nextStarted(recharge);
        BankcardlistActivity banks = start(BankcardlistActivity.class, pick);
        ListView list = banks.findViewById(R.id.my_list_bank_cart);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(recharge).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(recharge, R.id.my_recharge_bank));
        assertEquals("单笔5万，单日10万", text(recharge, R.id.my_list_edu));

        type(recharge, R.id.act_recharge_etAmount, "50");
        type(recharge, R.id.my_num_edittext, "6217001234567890123");
        idle(1100);
        recharge.findViewById(R.id.act_recharge_btn).performClick();
        waitForToast("您输入的银行卡号有误");
        type(recharge, R.id.my_num_edittext, "6217001234567890122");
        recharge.findViewById(R.id.act_recharge_btn).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        State.Order order = server.state().orders.get(0);
        assertEquals("CCB", order.bankCode);
        assertEquals("6217001234567890122", order.cardNo);
        assertEquals(new BigDecimal("50"), order.money);
        assertEquals("13800000003", order.phone);
    }
}
