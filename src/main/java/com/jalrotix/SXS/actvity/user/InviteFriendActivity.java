/*
 * Shows the user's invitation results and lets them share an invite link. findViewById binds the
 * views, hides the list and posts the "taskInviteFriend" request, and initView creates the WeChat
 * and QQ clients and saves the share icon. success fills in the total reward, friend count and
 * list, and stores the rule page and invite link that the button handlers depend on. The invite
 * button opens a bottom dialog whose four entries route back to onClick, which calls the share
 * method for WeChat chat, WeChat timeline, Qzone or QQ.
 */
package com.jalrotix.SXS.actvity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.InviteFriend;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.InviteFriendAdapter;
import com.jalrotix.SXS.base.AppConfig;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.ShareIconHelper;
import com.jalrotix.SXS.share.ShareListener;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.dialog.BaseDialog;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 邀请好友
 *
 */
public class InviteFriendActivity extends BaseActivity implements OnClickListener, HttpCallback {
    /**
     * Rule page address from the last successful response; it is null until then, and while it is
     * null the rules button only shows a toast.
     */
    private String ruleUrl = null;
    /**
     * Link used by every share channel; it is also null until loaded, which blocks the invite
     * button.
     */
    private String inviteUrl = null;
    private TextView totalMoneyView;
    private TextView friendCountView;
    private LinearLayout notInvitedLayout;
    private LinearLayout dataLayout;
    private ListView inviteListView;
    private InviteFriendAdapter inviteAdapter;
    /**
     * Created on the first invite click and reused on later clicks.
     */
    private BaseDialog sharePopup;

    private IWXAPI wxApi;
    /**
     * Static, so all instances share this field; initView replaces it on each create.
     */
    private static Tencent tencentApi;


    /**
     * 唯一的请求id，必须保证每次请求都是不同的
     *
     * @param id 将类型加在时间戳前
     */
    private String buildTransactionId(String id) {

        // Appends the current milliseconds to the prefix, e.g. "webpage" at 12345 ms gives
        // "webpage12345"; a null prefix yields only the number.
        return (id == null) ? String.valueOf(System.currentTimeMillis()) : (id + System.currentTimeMillis());
    }

    /**
     * 调用接口获取邀请好友数据
     */
    private void loadInviteData() {
        // Shows the wait indicator, which success and onFailure both dismiss.
        loadDataWait();
        AppConfig.getInstance();
        // Results come back to success or onFailure with tag "taskInviteFriend"; user_id comes
        // from preferences, with "pagenum" set to "20" and "page" to "0".
        AppHelper.getInstance().postRequest(this, "taskInviteFriend", 0, "", this,
                ApiUrls.user28Url, InviteFriend.class, new String[]{"user_id", "pagenum", "page"},
                new String[]{PrefsUtils.get(this, "id", "") + "", "20", "0"});
    }


    /**
     * 分享网页到微信
     */
    private void shareWebpageToWeChat(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "【蓝鲸理财】送你600元启动资金,跟小鲸一起取金吧!";
        msg.description = "我在蓝鲸理财，安全可靠福利又多，新手注册即送600元，最高15%年化收益，快来一起赚~";
        // The thumbnail is decoded from the bundled share drawable.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.sxs_icon_share);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // flag 0 sends to a chat session; any other value posts to the timeline.
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // Nothing is sent when the WeChat client was not created.
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    private void setListVisible(boolean visible) {
        if (visible) {
            notInvitedLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            notInvitedLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 分享至QQ好友
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //分享标题
        String title = "[蓝鲸理财]送你600元启动资金,跟小鲸一起取金吧!";
        params.putString("title", title);
        //内容
        String summary = "预期15%年化收益，会理财更赚钱！蓝鲸，靠谱儿！";
        params.putString("summary", summary);
        /**分享的url*/
        params.putString("targetUrl", inviteUrl);
        // The image is given as a file path on external storage, not a web address.
        params.putString("imageUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics/sxs_icon_share.png");
        if (tencentApi != null) {
            tencentApi.shareToQQ(this, params, new ShareListener(this));
        }
    }

    /**
     * 分享至QQ空间
     */
    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String title = "[蓝鲸理财]送你600元启动资金,跟小鲸一起取金吧!";
        params.putString("title", title);
        String summary = "预期15%年化收益，会理财更赚钱！蓝鲸，靠谱儿！";
        params.putString("summary", summary);
        params.putString("targetUrl", inviteUrl);
        // Qzone takes the image as a list of paths under the same "imageUrl" key, instead of a
        // single string.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/pics/sxs_icon_share.png");
        params.putStringArrayList("imageUrl", imageUrls);

        params.putInt("cflag", 1);

        if (tencentApi != null) {
            tencentApi.shareToQzone(this, params, new ShareListener(this));
        }
    }

    @Override
    protected void findViewById() {
        totalMoneyView = (TextView) findViewById(R.id.act_invite_friend_tvMyInviteFriendMoney);
        friendCountView = (TextView) findViewById(R.id.act_invite_friend_tvMyFriendsNumber);
        notInvitedLayout = (LinearLayout) findViewById(R.id.act_invite_friend_ll_NotInvited);
        dataLayout = (LinearLayout) findViewById(R.id.act_invite_friend_llData);
        inviteListView = (ListView) findViewById(R.id.act_invite_friend_lvData);
        findViewById(R.id.act_invite_friend_btnInviteFriend).setOnClickListener(this);

        /** 标题栏右侧的活动规则按钮 */
        Button myset_button = (Button) findViewById(R.id.my_set_button);
        // Title bar setup: the back view is hidden, the right button becomes the activity-rules
        // button with no background, and the title turns white.
        findViewById(R.id.viewback).setVisibility(View.GONE);
        myset_button.setOnClickListener(this);
        myset_button.setVisibility(View.VISIBLE);
        myset_button.setBackgroundDrawable(null);
        myset_button.setText(getString(R.string.activity_rules));

        ((ImageView) findViewById(R.id.my_return_button)).setImageResource(R.drawable.back_red);
        ((TextView) findViewById(R.id.my_tab_textview)).setTextColor(Color.rgb(255, 255, 255));

        // The adapter starts empty, and the not-invited layout stays visible until success
        // supplies data.
        inviteAdapter = new InviteFriendAdapter(new ArrayList<>());
        inviteListView.setAdapter(inviteAdapter);
        setListVisible(false);
        // The request goes out while views are being bound, before initView creates the share
        // clients.
        loadInviteData();
        stateBarTint("#ff524f", false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friend);
        initHeadView(R.string.invite_friend);
        findViewById();
        initView();
    }

    @Override
    protected void initView() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sxs_icon_share);
        // Passes the decoded share icon bitmap to ShareIconHelper.saveShareIcon.
        ShareIconHelper.saveShareIcon(bitmap);
    }


    /**
     * 加载成功后，隐藏等待提示框的回调
     */

    @Override
    public void success(String tag, String msg, HttpEntity baseEntity) {
        waitDismiss();
        // When baseSuccess returns true, nothing else on the screen changes.
        if (baseSuccess(baseEntity, true)) {
            return;
        }
        if (baseEntity.isRemindCustomer()) {
            ToastUtils.showToast(this, baseEntity.getSxsMsg());
        } else if (baseEntity.getObject() != null) {
            InviteFriend inviteFriend = (InviteFriend) baseEntity.getObject();
            // An empty friend list shows the not-invited layout; any entry shows the data layout
            // with the list.
            setListVisible(inviteFriend.getData().size() == 0 ? false : true);
            totalMoneyView.setText(MoneyFormatter.format(inviteFriend.getMoney()));
            friendCountView.setText("成功邀请：" + inviteFriend.getRenshu() + "人");
            inviteAdapter.setItems(inviteFriend.getData());

            ruleUrl = inviteFriend.getRule_url();
            inviteUrl = inviteFriend.getUrl();
        } else {
            // With no payload both links are cleared, so the invite and rules buttons fall back to
            // their toast messages.
            ruleUrl = null;
            inviteUrl = null;
        }

    }


    /**
     * 加载失败后，隐藏等待提示框的回调
     */

    @Override
    public void onFailure(String tag, String msg, HttpEntity baseEntity) {
        waitDismiss();
        // Only the message is shown; both links keep their previous values.
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_rb_1://微信好友
                shareWebpageToWeChat(0);
                break;
            case R.id.tab_rb_2://微信朋友圈
                shareWebpageToWeChat(1);
                break;
            case R.id.tab_rb_3://QQ空间
                shareToQzone();
                break;
            case R.id.tab_rb_4://QQ好友
                shareToQQ();
                break;
            case R.id.act_invite_friend_btnInviteFriend:
                // Sharing needs the invite link from a successful load.
                if (inviteUrl == null) {
                    ToastUtils.showToast(this, "操作失败，请重试");
                    return;
                }
                if (sharePopup == null) {
                    sharePopup = new BaseDialog(InviteFriendActivity.this, R.layout.my_friends_botton_popupwindow);
                }
                // Window animation, gravity, width and listeners are applied again each time the
                // dialog opens. The width is the screen width from AppUtils, and the cancel entry
                // gets a null listener.
                sharePopup.getWindow().setWindowAnimations(R.style.AnimBottom);
                sharePopup.getWindow().setGravity(Gravity.BOTTOM);
                sharePopup.setSize(AppUtils.getScreenSize(this)[0], 0);
                sharePopup.setClickListener(R.id.tab_rb_1, this);
                sharePopup.setClickListener(R.id.tab_rb_2, this);
                sharePopup.setClickListener(R.id.tab_rb_3, this);
                sharePopup.setClickListener(R.id.tab_rb_4, this);
                sharePopup.setClickListener(R.id.my_pop_cancel_button, null);
                if (!isFinishing()) {
                    sharePopup.show();
                }
                break;
            case R.id.my_set_button:
                if (ruleUrl == null) {
                    ToastUtils.showToast(this, "暂无数据，稍后查看");
                    return;
                }
                // Opens the rule page in WebViewTransportActivity, passing the URL as "notice" and
                // an empty "announcement".
                AppHelper.getInstance().startPage(InviteFriendActivity.this, WebViewTransportActivity.class, 0,
                        new String[]{"notice", "announcement"}, new Object[]{ruleUrl, ""});
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
