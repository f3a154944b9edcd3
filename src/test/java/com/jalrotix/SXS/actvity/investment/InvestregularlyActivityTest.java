package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.Seeds;
import com.jalrotix.SXS.actvity.user.MyredenvelopeActivity;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** Buying a regular plan: the amount on the wheel, the red envelopes, the agreement. */
public class InvestregularlyActivityTest extends BuyerTestCase {

    /** The screen as the product detail's buy button opens it for product 3, with its figures loaded. */
    private InvestregularlyActivity openBuying() {
        InvestregularlyActivity buy = start(InvestregularlyActivity.class, new Intent(app, InvestregularlyActivity.class)
                .putExtra("deal_no", "DQ3M20170101").putExtra("id", "3").putExtra("sign", "DQ").putExtra("riqi", "3"));
        waitUntil(() -> text(buy, R.id.availablebalance).length() > 0);
        idle(100);
        return buy;
    }

    /** A slow drag on the wheel by dx pixels. */
    private void drag(View wheel, int dx) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 40, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500 + dx, 40, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500 + dx, 40, 0));
        idle(100);
    }

    @Test
    public void buysWithTheWheelTheChosenRedEnvelopeAndTheAgreement() {
        State.User user = buyer("20000");
        InvestregularlyActivity buy = openBuying();
        assertEquals("10000", text(buy, R.id.purchaseamount));
        assertEquals("70", text(buy, R.id.redmoney));
        drag(buy.findViewById(R.id.scale), 400);
        assertEquals("5000", text(buy, R.id.purchaseamount));

        buy.findViewById(R.id.redlayout).performClick();
        Intent pick = nextStarted(buy);
        MyredenvelopeActivity picker = start(MyredenvelopeActivity.class, pick);
        ListView envelopes = picker.findViewById(R.id.myenvlopelist);
        waitUntil(() -> envelopes.getChildCount() == 2);
        assertEquals("70", text(picker, R.id.redenvelopmoney));
        envelopes.getChildAt(1).findViewById(R.id.redcheckBox).performClick();
        assertEquals("20", text(picker, R.id.redenvelopmoney));
        picker.findViewById(R.id.my_return_button).performClick();
        shadowOf(buy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("20", text(buy, R.id.redmoney));

        idle(1100);
        buy.findViewById(R.id.investment_Protocol).performClick();
        ProtocolversionActivity agreement = start(ProtocolversionActivity.class, nextStarted(buy));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.act_announcement_wv_notice_context)).getLastLoadedUrl()
                .startsWith(ApiUrls.indexApiUrl + "/agreement/limit/100"));
        buy.findViewById(R.id.agreexieyi).performClick();
        assertFalse(buy.findViewById(R.id.nowinvest).isClickable());
        buy.findViewById(R.id.agreexieyi).performClick();
        assertTrue(buy.findViewById(R.id.nowinvest).isClickable());

        idle(1100);
        buy.findViewById(R.id.nowinvest).performClick();
        Intent result = nextStarted(buy);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(new BigDecimal("15020"), user.balance);
        assertEquals("1995000", server.state().product("3").get("load_money").getAsString());
        int used = 0;
        for (State.RedPacket r : server.state().redPackets) {
            used += r.usedDate != null ? r.money.intValue() : 0;
        }
        assertEquals(20, used);
        assertEquals(1, server.state().holdings.size());
    }

    @Test
    public void aShortBalanceGoesToTheConfirmPage() {
        buyer("3000");
        InvestregularlyActivity buy = openBuying();
        type(buy, R.id.purchaseamount, "5000");
        assertEquals("1,930.00", text(buy, R.id.needpay));
        buy.findViewById(R.id.nowinvest).performClick();
        Intent confirm = nextStarted(buy);
        assertEquals(Investmentdetailstwo.class.getName(), confirm.getComponent().getClassName());
        assertEquals("5000", confirm.getStringExtra("gmje"));
        assertEquals("70", confirm.getStringExtra("red"));
        assertEquals("1,930.00", confirm.getStringExtra("sxzf"));
        assertEquals("3000", confirm.getStringExtra("kyye"));
        assertEquals(2, confirm.getStringExtra("redids").split("\\|").length);
    }

    @Test
    public void refusesUnderTheMinimumAndOverWhatIsLeft() {
        State.User user = buyer("20000");
        InvestregularlyActivity buy = openBuying();
        type(buy, R.id.purchaseamount, "500");
        buy.findViewById(R.id.nowinvest).performClick();
        waitForToast(app.getString(R.string.inve_less_than));
        assertEquals("1000", text(buy, R.id.purchaseamount));

        // someone else buys all but 3000 while the screen is open
        server.state().product("3").addProperty("load_money", "3000");
        type(buy, R.id.purchaseamount, "5000");
        idle(1100);
        buy.findViewById(R.id.nowinvest).performClick();
        waitForToast(app.getString(R.string.inve_greater_than));
        assertEquals(new BigDecimal("20000"), user.balance);
    }

    @Test
    public void nothingLeftShowsZeroAndAStoppedButton() {
        State.User user = buyer("20000");
        server.state().product("3").addProperty("max_money", "5000");
        Seeds.holding(server.state(), user, "3", 5000, 1);
        InvestregularlyActivity buy = openBuying();
        assertEquals("0", text(buy, R.id.purchaseamount));
        assertFalse(buy.findViewById(R.id.nowinvest).isClickable());
    }
}
