package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.Seeds;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import standin.State;

/** Invite friends (assets tab, second grid item): the invited friends, the rules, the share sheet. */
public class InviteFriendActivityTest extends ServerTestCase {

    private InviteFriendActivity open() {
        InviteFriendActivity activity = start(InviteFriendActivity.class);
        waitUntil(() -> text(activity, R.id.act_invite_friend_tvMyFriendsNumber).startsWith("成功邀请"));
        return activity;
    }

    /** Opens the share sheet and taps one of its four targets. */
    private void share(InviteFriendActivity activity, int target) {
        activity.findViewById(R.id.act_invite_friend_btnInviteFriend).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(target).performClick();
        idle(50);
    }

    @Test
    public void listsTheInvitedFriendsWithTheirRewards() {
        registerUser("13800000001", "abc123");
        State st = server.state();
        State.User me = st.userByPhone("13800000001");
        st.register("13900000002", State.pe("x12345"), me.id);
        State.User investor = st.register("13900000003", State.pe("x12345"), me.id);
        logIn("13800000001", "abc123");
        Seeds.holding(st, investor, "3", 1000, 10);
        for (int day = 2; day <= 3; day++) {
            State.Rebate b = new State.Rebate();
            b.inviterId = me.id;
            b.friendId = investor.id;
            b.money = new BigDecimal(day == 2 ? "10" : "2.5");
            b.time = LocalDateTime.of(2017, 3, day, 9, 30);
            st.rebates.add(b);
        }

        InviteFriendActivity activity = open();
        ListView list = activity.findViewById(R.id.act_invite_friend_lvData);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_invite_friend_llData).getVisibility());
        assertEquals("12.50", text(activity, R.id.act_invite_friend_tvMyInviteFriendMoney));
        assertEquals("成功邀请：2人", text(activity, R.id.act_invite_friend_tvMyFriendsNumber));
        waitUntil(() -> list.getChildCount() == 2);
        View idle = list.getChildAt(0), invested = list.getChildAt(1);
        assertEquals("被邀请人： 139****0002", text(idle, R.id.item_invite_user_tvPhome));
        assertEquals(LocalDate.now().toString(), text(idle, R.id.item_invite_user_tvRegistrationDate));
        assertEquals("定期计划:未投", text(idle, R.id.item_invite_user_tvRegularlyStatus));
        assertEquals("0 元", text(idle, R.id.item_invite_user_tvDividedReward));
        assertEquals(View.GONE, idle.findViewById(R.id.item_invite_user_tvReleaseDate).getVisibility());
        assertEquals("定期计划:1000元", text(invested, R.id.item_invite_user_tvRegularlyStatus));
        assertEquals("10元\n2.5元", text(invested, R.id.item_invite_user_tvDividedReward));
        assertEquals("2017-03-02 09:30\n2017-03-03 09:30", text(invested, R.id.item_invite_user_tvReleaseDate));
    }

    @Test
    public void noFriendsShowsTheEmptyStateAndTheSheetStillShares() {
        registerUser("13800000001", "abc123");
        logIn("13800000001", "abc123");
        InviteFriendActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_invite_friend_ll_NotInvited).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_invite_friend_llData).getVisibility());
        assertEquals("0.00", text(activity, R.id.act_invite_friend_tvMyInviteFriendMoney));

        // Neither app installed: WeChat sends nothing, QQ reports the error in an alert.
        share(activity, R.id.tab_rb_1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        share(activity, R.id.tab_rb_4);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("onError", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void sharingToInstalledAppsCarriesTheInviteLinkAndReportsACancel() {
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(this.app.getPackageManager()).installPackage(info);
        }
        registerUser("13800000001", "abc123");
        logIn("13800000001", "abc123");
        String invite = "/invite/uid/" + server.state().userByPhone("13800000001").id;
        InviteFriendActivity activity = open();

        share(activity, R.id.tab_rb_2);
        Intent moments = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", moments.getPackage());
        assertTrue(moments.getStringExtra(Intent.EXTRA_TEXT).endsWith(invite));

        share(activity, R.id.tab_rb_3);
        ShadowActivity.IntentForResult qzone = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qzone.intent.getPackage());
        assertTrue(qzone.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(invite));
        shadowOf(activity).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        waitForToast("onCancel");
    }
}
