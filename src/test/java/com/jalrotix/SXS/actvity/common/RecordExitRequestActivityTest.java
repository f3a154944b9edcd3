package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

/** The result page: the outcome its starter passes and the ad banner. */
public class RecordExitRequestActivityTest extends ServerTestCase {

    @Test
    public void showsAFailedRechargeAndTheBannerLeadsToItsNotice() {
        // The extras RechargeMoneyActivity passes when the card payment failed.
        RecordExitRequestActivity page = start(RecordExitRequestActivity.class,
                new Intent(app, RecordExitRequestActivity.class)
                        .putExtra("operatingResults", R.drawable.bg_netword_connection_failed)
                        .putExtra("isSuccess", false)
                        .putExtra("operatingResultsTitle", "充值失败"));
        assertEquals("充值失败", ((TextView) page.findViewById(R.id.my_tab_textview)).getText().toString());
        assertEquals("取消", ((TextView) page.findViewById(R.id.act_record_exit_request_btnOk)).getText().toString());

        View banner = page.findViewById(R.id.act_record_exit_request_imgBanner);
        waitUntil(() -> banner.getTag() != null);
        String link = banner.getTag().toString();
        assertTrue(link, link.endsWith("/notice_01/auth_id/" + PrefsUtils.get(app, "Mid", "") + "/id/1"));
        banner.performClick();
        Intent next = nextStarted(page);
        assertEquals(Advertisingdetails.class.getName(), next.getComponent().getClassName());
        assertEquals(link, PrefsUtils.get(app, "link", ""));
        assertTrue(page.isFinishing());
    }
}
