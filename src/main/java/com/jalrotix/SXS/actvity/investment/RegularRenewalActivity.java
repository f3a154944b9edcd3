/*
 * Lets a user renew a fixed-term investment. It posts the exit id and user id to load renewal
 * deals, shows the first three as selectable cards, works out the allowed amount from the selected
 * deal, balance and red packet, and submits the chosen amount. Data flows success("RENEWAL") →
 * renewalList and bindDealList → moveIndicatorTo → selectCard → refreshInvestState, which fills
 * the wheel, the amount box and the remaining-balance text. The wheel callbacks, AmountTextWatcher
 * and updateRemainingMoney keep amount and balance in step, and only messageHandler makes the
 * invest button clickable, combining each check with the agreement flag. Red-packet choice and the
 * post-invest result page come back through onActivityResult.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.RegularRenewalDate;
import com.lorsadex.httplib.entity.RegularRenewalDatelist;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.ExitInvestTimeActivity;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.user.MyredenvelopeActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.MyTextViewColor;
import com.jalrotix.SXS.view.TuneWheel;
import com.jalrotix.SXS.view.dialog.ExitInvestChecker;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期续投
 */
public class RegularRenewalActivity extends BaseActivity implements View.OnClickListener,
        HttpCallback, TuneWheel.ValueListener {
    private EditText amountEdit;//金额
    private TextView usedMoneyView;//可用红包
    private TextView remainingMoneyView;//剩余
    private LinearLayout redPackLayout;//红包选择整体布局
    private ImageView backButton;
    private TextView titleView;
    /**
     * Available balance of the selected deal as sent by the server; updateRemainingMoney subtracts
     * from it the part of the amount not covered by the red packet.
     */
    private String allMoney;
    /**
     * Balance plus red packet, recomputed only after a red packet is picked in onActivityResult;
     * refreshInvestState keeps the same sum in totalAvailable.
     */
    private int totalMoney = 0;
    /**
     * Balance plus red packet rounded down to a multiple of 1000, e.g. 5300 + 200 = 5500 gives
     * 5000; it caps maxMoney.
     */
    private int wheelMax = 0;
    private int wheelMin = 0;
    private int wheelValue = 0;
    private int totalAvailable = 0;
    /**
     * Selected deal's investable money, capped at wheelMax and rounded down to 1000; the amount
     * box and onValueChanged refuse anything above it. selectCard sets it to 1000 when no card can
     * be selected.
     */
    private int maxMoney = 0;
    private String dealId;//组合id
    /**
     * wheelReady and scrollCount together keep onValueChanged silent for the first wheel callbacks
     * and for one callback after each card change or agreement toggle; see onValueChanged.
     */
    private boolean wheelReady = false;//动自动处理的一些逻辑
    private int scrollCount = 0;//转轮滚动次数
    private boolean agreed = true;//服务协议默认 同意
    private String redPackMoney;//红包金额
    private String redPackId;//红包id
    private TuneWheel wheel;
    private Button investButton;
    private AmountTextWatcher amountWatcher;//金额输入相关
    private String exitId;
    private List<RegularRenewalDatelist> renewalList;//续投的数据集合
    private String minInvest;//最小投资金额

    private LinearLayout layoutOne;//结构类似端平了  点击事件得单独设置
    private LinearLayout layoutTwo;
    private LinearLayout layoutThree;

    private TextView dealNoOne;
    private TextView interestRateOne;
    private TextView addInterestOne;
    private TextView yearInterestRateOne;
    private TextView balanceOne;
    private TextView dealNoTwo;
    private TextView interestRateTwo;
    private TextView addInterestTwo;
    private TextView yearInterestRateTwo;
    private TextView balanceTwo;
    private TextView dealNoThree;
    private TextView interestRateThree;
    private TextView addInterestThree;
    private TextView yearInterestRateThree;
    private TextView balanceThree;

    private ImageView indicatorImage;//滑动的橘黄色粗线
    /**
     * Where the indicator's next slide starts; it is set to animEndX when each slide ends.
     */
    private float animStartX;
    private float animEndX;
    /**
     * Last card clicked by the user, so CardClickListener ignores a repeat click; selections made
     * by bindDealList do not update it.
     */
    private View lastClickedView;
    /**
     * Index into renewalList of the shown card, or -1 when no deal is investable;
     * refreshInvestState and hasInvestableDeal treat -1 or an index past the list as nothing
     * selected.
     */
    int selectedIndex = 0;
    private ImageView agreeImage;//服务协议同意状态
    /**
     * Uncapped investable money of the selected deal, stored by refreshInvestState before maxMoney
     * is capped.
     */
    private int renewMaxMoney = 0;

    private int redColor = Color.rgb(255, 82, 79);
    private int whiteColor = Color.WHITE;

    /**
     * Sets the invest button's look and clickability from a message built by sendHandlerMessage:
     * obj carries the amount or deal check, combined here with agreed. Both true give the red
     * background and a clickable button; false from either gives the grey background and blocks
     * clicks.
     */
    Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1365) {//协议控制 +  金额 综合控制
                // obj is a boxed Boolean, so its toString is exactly "true" or "false".
                if (!msg.obj.toString().equals("false") && agreed) {
                    if (msg.obj.toString().equals("true") && agreed) {
                        investButton.setBackgroundResource(R.drawable.tzbackr);
                        investButton.setClickable(true);
                    }
                } else {
                    investButton.setBackgroundResource(R.drawable.tzbackb);
                    investButton.setClickable(false);
                }
            }
        }
    };

    private void bindCardViews() {
        layoutOne = (LinearLayout) findViewById(R.id.layoutOne);
        layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
        layoutThree = (LinearLayout) findViewById(R.id.layoutThree);
        indicatorImage = (ImageView) findViewById(R.id.ll_imageview);
        CardClickListener listener = new CardClickListener();
        layoutOne.setOnClickListener(listener);
        layoutTwo.setOnClickListener(listener);
        layoutThree.setOnClickListener(listener);
        // Posted so it runs after layout, when card one's left and right edges are real and the
        // indicator can be centred under it; it also runs selectCard for card one.
        layoutOne.post(new Runnable() {
            @Override
            public void run() {
                moveIndicatorTo(layoutOne);
            }
        });

        dealNoOne = (TextView) findViewById(R.id.dealNoOne);
        interestRateOne = (TextView) findViewById(R.id.interestRateOne);
        addInterestOne = (TextView) findViewById(R.id.addInterestOne);
        yearInterestRateOne = (TextView) findViewById(R.id.yearInterestRateOne);
        balanceOne = (TextView) findViewById(R.id.balanceOne);
        dealNoTwo = (TextView) findViewById(R.id.dealNoTwo);
        interestRateTwo = (TextView) findViewById(R.id.interestRateTwo);
        addInterestTwo = (TextView) findViewById(R.id.addInterestTwo);
        yearInterestRateTwo = (TextView) findViewById(R.id.yearInterestRateTwo);
        balanceTwo = (TextView) findViewById(R.id.balanceTwo);
        dealNoThree = (TextView) findViewById(R.id.dealNoThree);
        interestRateThree = (TextView) findViewById(R.id.interestRateThree);
        addInterestThree = (TextView) findViewById(R.id.addInterestThree);
        yearInterestRateThree = (TextView) findViewById(R.id.yearInterestRateThree);
        balanceThree = (TextView) findViewById(R.id.balanceThree);
    }

    /**
     * 更新剩余金额
     */
    private void updateRemainingMoney(int inputMoney) {
        // Remaining balance after the amount is paid, with the red packet spent first. An input of
        // 0, or one the red packet fully covers, leaves the whole balance.
        double remaining = 0.0;
        if (inputMoney == 0) {
            remaining = ConvertUtils.parseDouble(allMoney);
        } else if (ConvertUtils.parseInt(redPackMoney) >= inputMoney) {//当可用的红包多余输入
            remaining = ConvertUtils.parseDouble
                    (allMoney);
        } else if (ConvertUtils.parseInt(redPackMoney) < inputMoney) {//当可用的红包小于输入
            // Only the part above the red packet comes from the balance: balance 5000, red packet
            // 200, input 3000 gives 5000 - 2800 = 2200.
            remaining = ConvertUtils.parseDouble(allMoney) - (inputMoney - ConvertUtils.parseInt(redPackMoney));
        }
        remainingMoneyView.setText(MoneyFormatter.format("" + remaining) + "元");
        // A result of zero or below, e.g. input 6000 against balance 5000 with no red packet, is
        // shown as 0.00元 instead.
        if (remaining <= 0.0) {
            remainingMoneyView.setText("0.00元");
        }
    }

    /**
     * 点击选中的卡片 设置颜色
     *
     * @param view
     */
    private void selectCard(View view) {
        // Each of the three cards is painted on its own test: the clicked card gets red
        // backgrounds and white text, every other card white backgrounds and red text, so one card
        // or none looks selected.
        if (view == layoutOne) {
            ((ViewGroup) dealNoOne.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_red);
            layoutOne.setBackgroundResource(R.drawable.act_ll_investment_content_bg_red);
            dealNoOne.setTextColor(whiteColor);
            interestRateOne.setTextColor(whiteColor);
            addInterestOne.setTextColor(whiteColor);
            yearInterestRateOne.setTextColor(whiteColor);
            balanceOne.setTextColor(whiteColor);
            selectedIndex = 0;
            // The size check leaves wheelMin unchanged for a card without data; any wheelMin set
            // here is overwritten by refreshInvestState unless that method returns early.
            if (renewalList.size() >= 1) {
                wheelMin = (maxMoney == 0) ? 0 : 1000;
            }
        } else {
            ((ViewGroup) dealNoOne.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_white);
            layoutOne.setBackgroundResource(R.drawable.act_ll_investment_content_bg_white);
            dealNoOne.setTextColor(redColor);
            interestRateOne.setTextColor(redColor);
            addInterestOne.setTextColor(redColor);
            yearInterestRateOne.setTextColor(redColor);
            balanceOne.setTextColor(redColor);
        }
        if (view == layoutTwo) {
            ((ViewGroup) dealNoTwo.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_red);
            layoutTwo.setBackgroundResource(R.drawable.act_ll_investment_content_bg_red);
            dealNoTwo.setTextColor(whiteColor);
            interestRateTwo.setTextColor(whiteColor);
            addInterestTwo.setTextColor(whiteColor);
            yearInterestRateTwo.setTextColor(whiteColor);
            balanceTwo.setTextColor(whiteColor);
            selectedIndex = 1;
            if (renewalList.size() >= 2) {
                wheelMin = (maxMoney == 0) ? 0 : 1000;
            }
        } else {
            ((ViewGroup) dealNoTwo.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_white);
            layoutTwo.setBackgroundResource(R.drawable.act_ll_investment_content_bg_white);
            dealNoTwo.setTextColor(redColor);
            interestRateTwo.setTextColor(redColor);
            addInterestTwo.setTextColor(redColor);
            yearInterestRateTwo.setTextColor(redColor);
            balanceTwo.setTextColor(redColor);
        }
        if (view == layoutThree) {
            ((ViewGroup) dealNoThree.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_red);
            layoutThree.setBackgroundResource(R.drawable.act_ll_investment_content_bg_red);
            dealNoThree.setTextColor(whiteColor);
            interestRateThree.setTextColor(whiteColor);
            addInterestThree.setTextColor(whiteColor);
            yearInterestRateThree.setTextColor(whiteColor);
            balanceThree.setTextColor(whiteColor);
            selectedIndex = 2;
            if (renewalList.size() >= 3) {
                wheelMin = (maxMoney == 0) ? 0 : 1000;
            }
        } else {
            ((ViewGroup) dealNoThree.getParent()).setBackgroundResource(R.drawable.act_ll_investment_top_textbg_white);
            layoutThree.setBackgroundResource(R.drawable.act_ll_investment_content_bg_white);
            dealNoThree.setTextColor(redColor);
            interestRateThree.setTextColor(redColor);
            addInterestThree.setTextColor(redColor);
            yearInterestRateThree.setTextColor(redColor);
            balanceThree.setTextColor(redColor);
        }

        // null means no deal has money left: all cards are painted unselected above, selectedIndex
        // -1 makes refreshInvestState show the all-full text, and wheelMin stays 0.
        if (view == null) {
            maxMoney = 1000;
            wheelMin = 0;
            selectedIndex = -1;
        }
        // Resetting wheelReady mutes the next onValueChanged toast while refreshInvestState moves
        // the wheel to the new deal's amount.
        wheelReady = false;
        refreshInvestState();
    }

    /**
     * 描述：粘贴定期续投数据。
     *
     * @param result the result
     */
    private void bindDealList(List<RegularRenewalDatelist> result) {
        // Fills the first three cards from result and records each entry's parsed money in
        // moneyMap so the default card can be checked for remaining capacity; entries past the
        // third only enter moneyMap.
        Map<Integer, Integer> moneyMap = new HashMap<Integer, Integer>();
        int index = -1;
        int index0 = 0;
        for (index0 = 0; index0 < result.size(); index0++) {
            RegularRenewalDatelist mRegularRenewalDateListDetail = result.get(index0);
            if (index0 == 0) {
                dealNoOne.setText(mRegularRenewalDateListDetail.getDeal_term() + "月" + "   " + mRegularRenewalDateListDetail
                        .getDeal_no());
                interestRateOne.setText(mRegularRenewalDateListDetail.getRate());
                // An add-on rate of "0" or empty hides the extra-rate label instead of showing
                // "+0".
                if ("0".equals(mRegularRenewalDateListDetail.getAddrate()) ||
                        "".equals(mRegularRenewalDateListDetail.getAddrate())) {
                    addInterestOne.setVisibility(View.GONE);
                } else {
                    addInterestOne.setText("+" + mRegularRenewalDateListDetail.getAddrate());
                }
                balanceOne.setText("可投金额" + MoneyFormatter.formatMoney(mRegularRenewalDateListDetail.getMoney()) + "元");
            }
            if (index0 == 1) {
                dealNoTwo.setText(mRegularRenewalDateListDetail.getDeal_term() + "月" + "   " + mRegularRenewalDateListDetail
                        .getDeal_no());
                interestRateTwo.setText(mRegularRenewalDateListDetail.getRate());
                if ("0".equals(mRegularRenewalDateListDetail.getAddrate()) ||
                        "".equals(mRegularRenewalDateListDetail.getAddrate())) {
                    addInterestTwo.setVisibility(View.GONE);
                } else {
                    addInterestTwo.setText("+" + mRegularRenewalDateListDetail.getAddrate());
                }
                balanceTwo.setText("可投金额" + MoneyFormatter.formatMoney(mRegularRenewalDateListDetail.getMoney()) + "元");
            }
            if (index0 == 2) {
                dealNoThree.setText(mRegularRenewalDateListDetail.getDeal_term() + "月" + "   " + mRegularRenewalDateListDetail
                        .getDeal_no());
                interestRateThree.setText(mRegularRenewalDateListDetail.getRate());
                if ("0".equals(mRegularRenewalDateListDetail.getAddrate()) ||
                        "".equals(mRegularRenewalDateListDetail.getAddrate())) {
                    addInterestThree.setVisibility(View.GONE);
                } else {
                    addInterestThree.setText("+" + mRegularRenewalDateListDetail.getAddrate());
                }
                balanceThree.setText("可投金额" + MoneyFormatter.formatMoney(mRegularRenewalDateListDetail.getMoney()) + "元");
            }
            int singleMoney = ConvertUtils.parseInt(result.get(index0).getMoney());
            moneyMap.put(index0, singleMoney);
            // If several entries are marked default, the last one wins.
            if (mRegularRenewalDateListDetail.getDefaulte().equals("1")) {
                index = index0;
            }
        }
        // The marked default is used only when it still has money to invest.
        if (index >= 0 && index < moneyMap.size() && moneyMap.get(index) != 0) {
            if (index == 0) {
                moveIndicatorTo(layoutOne);
            }
            if (index == 1) {
                moveIndicatorTo(layoutTwo);
            }
            if (index == 2) {
                moveIndicatorTo(layoutThree);
            }
        } else {
            // 默认项不可投时，依次查找下一个可投的标的
            for (int i = 0; i < result.size(); i++) {
                // Walks forward cyclically from the default, or from 0 when none is marked, and
                // takes the first entry with money left. Example: money [0, 5000, 2000] with
                // default 0 checks index 1 first and selects card two.
                index = (++index >= result.size()) ? 0 : index;
                if (moneyMap.get(index) != 0) {
                    if (index == 0) {
                        moveIndicatorTo(layoutOne);
                    } else if (index == 1) {
                        moveIndicatorTo(layoutTwo);
                    } else if (index == 2) {
                        moveIndicatorTo(layoutThree);
                    }
                    return;
                }
            }
            // No entry has money, or result is empty so the loop never runs: the indicator slides
            // off screen and no card is selected.
            moveIndicatorTo(null);
        }
    }

    /**
     * 发送投资按钮状态消息
     */
    private void sendHandlerMessage(boolean arg, int action) {
        // Queues the button-state check on messageHandler, where the agreement flag is applied;
        // what 1365 is the code the handler looks for.
        Message message = new Message();
        message.obj = arg;
        message.arg1 = action;
        message.what = 1365;
        messageHandler.sendMessage(message);
    }

    private boolean hasInvestableDeal() {
        // True only when a card is selected and its deal still has investable money above 0; used
        // after agreement toggles and failed requests to restore the button.
        return selectedIndex >= 0 && selectedIndex < renewalList.size()
                && ConvertUtils.parseInt(renewalList.get(selectedIndex).getMoney()) > 0;
    }

    private void setupWheel() {
        // maxMoney and wheelMin are passed to setRange in that order; setMinValue gets 0 when
        // wheelMin is 0 and 1000 for any other wheelMin.
        wheel.setRange(maxMoney, wheelMin);
        if (wheelMin == 0) {
            wheel.setMinValue(wheelMin);
        } else {
            wheel.setMinValue(1000);
        }
        wheel.setValueListener(this, true);
        wheel.setBackgroundResource(R.drawable.investment_content_bg);
    }

    private void moveIndicatorTo(View view) {
        if (view != null) {
            // Centre of the card minus half the indicator width, so the indicator sits centred
            // under it: a card spanning 0 to 360 with a 60-wide indicator gives 180 - 30 = 150.
            animEndX = view.getLeft() + (view.getRight() - view.getLeft()) / 2 - indicatorImage.getWidth() / 2;
        } else {
            // -1000 slides the indicator out of view to the left when no card can be selected.
            animEndX = -1000;
        }

        selectCard(view);

        TranslateAnimation animation = new TranslateAnimation(animStartX, animEndX, 0, 0);
        // fillAfter keeps the indicator at animEndX after the 300 ms slide, since a
        // TranslateAnimation does not move the view itself.
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        animation.setDuration(300);
        indicatorImage.startAnimation(animation);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next slide starts from where this one stopped.
                animStartX = animEndX;
            }
        });
    }

    private void loadRenewalData() {
        // The base is the part of ApiUrls.indexApiUrl before "/Index"; the reply comes back to
        // success or onFailure under tag "RENEWAL", parsed as RegularRenewalDate.
        String url = ApiUrls.indexApiUrl.split("/Index")[0] + "/Investment/dealinfo/auth_id/";
        AppHelper.getInstance().postRequest(this, "RENEWAL", 0, "", this
                , url, RegularRenewalDate.class
                , new String[]{"exit_id", "user_id"}
                , new String[]{exitId, "" + PrefsUtils.get(this, "id", "")});
    }

    /**
     * Copies the selected deal's red packet, minimum, id and balance into the fields that
     * submitInvest and updateRemainingMoney read, then sets the amount limits and the button text.
     */
    private void refreshInvestState() {
        // Guard for no selection: -1 from selectCard(null), or an index past the list, e.g. card
        // one selected while renewalList is still empty.
        if (selectedIndex == -1 || selectedIndex >= renewalList.size()) {//默认全部续投
            investButton.setText("师傅化缘全部满额，施主请稍等");
            // Blocking the red-packet picker here also keeps onActivityResult from indexing
            // renewalList with an invalid selectedIndex.
            redPackLayout.setClickable(false);//全部满额状态下 不允许点击红包
            return;
        }
        redPackLayout.setClickable(true);
        redPackMoney = renewalList.get(selectedIndex).getRedpackmoney();//红包总金额
        usedMoneyView.setText(MyTextViewColor.applyColorSpans(RegularRenewalActivity.this, Color
                .parseColor("#ff524f"), "可用红包" + redPackMoney + "元", new String[]{"" + redPackMoney}));
        redPackId = renewalList.get(selectedIndex).getRedpackid();//红包id

        minInvest = renewalList.get(selectedIndex).getMin_money();//最小投资金额
        dealId = renewalList.get(selectedIndex).getId();
        this.allMoney = renewalList.get(selectedIndex).getAllmoney();//显示的可用余额
        // renewMaxMoney keeps the raw deal money; maxMoney is capped and rounded below.
        this.renewMaxMoney = maxMoney = ConvertUtils.parseInt(renewalList.get
                (selectedIndex).getMoney());//可续投的总金额
        totalAvailable = ConvertUtils.parseInt(allMoney) + ConvertUtils.parseInt
                (redPackMoney);//所有金额
        // The red packet counts toward what can be paid: balance 5300 + red packet 200 = 5500
        // rounds down to 5000.
        wheelMax = totalAvailable - totalAvailable % 1000;

        // A full deal fixes the amount at 0 and disables the button.
        if (ConvertUtils.parseInt(renewalList.get(selectedIndex).getMoney()) == 0) {//该选项阔投金额0
            wheelValue = 0;
            amountEdit.setText("0");
            sendHandlerMessage(false, 0);
            wheelMin = wheelValue;
        } else {
            wheelMin = 1000;//最小续投金额默认1000
            if (maxMoney > wheelMax) {//转轮最大值替换
                maxMoney = wheelMax;
            }
            // The wheel starts at the largest allowed amount, and wheelMin takes that value too.
            // Example: deal money 8500 with wheelMax 5000 gives 5000; deal money 3700 stays 3700
            // here and becomes 3000 after the rounding below.
            wheelMin = wheelValue = maxMoney;
            sendHandlerMessage(true, 0);
        }
        // Rounding to whole thousands keeps the wheel position, wheelMin and the amount box on
        // multiples of 1000.
        wheelValue = wheelValue - wheelValue % 1000;
        wheelMin = wheelValue;
        maxMoney = maxMoney - maxMoney % 1000;//金额输入框最大操做
        setupWheel();
        wheel.setSelect(wheelValue);//待选项更变状态 
        // Setting the text also fires AmountTextWatcher, which passes the value to the wheel and
        // updates the remaining balance; the explicit update below repeats that for the final
        // text.
        amountEdit.setText("" + maxMoney);//金额输入框的显示
        amountEdit.setSelection(amountEdit.getText().length());

        updateRemainingMoney(ConvertUtils.parseInt(amountEdit.getText().toString()));

        //判断每个标的的续投状态 是否是都满额了
        boolean flag = true;
        // The all-full text is shown only when every deal's money is null, "0" or empty; one deal
        // with money switches to the per-deal text.
        for (RegularRenewalDatelist regularRenewalDateList : renewalList) {
            if (regularRenewalDateList.getMoney() != null && !regularRenewalDateList.getMoney().equals("0") && !regularRenewalDateList.getMoney().equals("")) {
                flag = false;
                break;
            }
        }
        if (flag) {
            investButton.setText("师傅化缘全部满额，施主请稍等");
        } else {
            if (ConvertUtils.parseInt(renewalList.get(selectedIndex).getMoney()) <= 0) {
                investButton.setText("该产品已满额");
            } else {
                investButton.setText("立即投资");
            }
        }
    }

    /**
     * 提交续投
     */
    private void submitInvest() {

        // An empty amount or one below the deal minimum resets the box to the minimum and stops;
        // the enabled state is re-sent, still subject to agreed, so the user can retry.
        if (amountEdit.getText().toString().equals("") || ConvertUtils.parseInt(amountEdit.getText().toString()) < ConvertUtils.parseInt("" + minInvest)) {
            amountEdit.setText("" + minInvest);
            ToastUtils.showToast(RegularRenewalActivity.this, "投资金额需为1000的整数倍金额");
            sendHandlerMessage(true, 0);
            return;
        }
        // The amount must be an exact multiple of the minimum: with minimum 1000, an amount of
        // 2500 leaves 500 and is rejected.
        if (ConvertUtils.parseInt(amountEdit.getText().toString()) % ConvertUtils.parseInt(minInvest) != 0) {
            ToastUtils.showToast(RegularRenewalActivity.this, "投资金额需为1000的整数倍金额");
            sendHandlerMessage(true, 0);
        } else if (ConvertUtils.parseDouble(redPackMoney) > ConvertUtils.parseDouble(amountEdit.getText().toString())) {
            ToastUtils.showToast(RegularRenewalActivity.this, "使用红包总金额不能大于续投金额");
            sendHandlerMessage(true, 0);
        } else {
            // The button is disabled while the request is out; success re-enables it whatever the
            // server answers.
            sendHandlerMessage(false, 0);
            String slideMenujUrl = ApiUrls.indexApiUrl.split("/Index")[0] + "/Investment/invest/auth_id/";
            // Sent with tag "investmentpost" and no entity class; success parses the raw msg as
            // JSON for this tag.
            AppHelper.getInstance().postRequest(this, "investmentpost", 0, "", this, slideMenujUrl, null, new String[]{"user_id", "exit_id", "money", "deal_id", "redids", "redpack"}, new
                    String[]{"" + PrefsUtils.get(this, "id", ""), exitId, "" + amountEdit.getText(), dealId, redPackId, redPackMoney});
        }
    }

    @Override
    protected void findViewById() {
        backButton = (ImageView) findViewById(R.id.my_return_button);
        titleView = (TextView) findViewById(R.id.my_tab_textview);
        redPackLayout = (LinearLayout) findViewById(R.id.selectredmoney);
        redPackLayout.setOnClickListener(this);
        usedMoneyView = (TextView) findViewById(R.id.usedmoney);
        investButton = (Button) findViewById(R.id.invest_btn);
        wheel = (TuneWheel) findViewById(R.id.ll_staview_tv);//金额滑轮
        amountEdit = (EditText) findViewById(R.id.purchaseamount);
        remainingMoneyView = (TextView) findViewById(R.id.remainingmoney);
        agreeImage = (ImageView) findViewById(R.id.agree);
        agreeImage.setOnClickListener(this);
        investButton.setOnClickListener(this);
        // Starts unclickable; only messageHandler makes it clickable, once the data and the
        // agreement allow it.
        investButton.setClickable(false);
        TextView serviceAgreementView = (TextView) findViewById(R.id.agreement);
        serviceAgreementView.setOnClickListener(this);
        amountEdit.setOnClickListener(this);
        amountWatcher = new AmountTextWatcher();
        amountEdit.addTextChangedListener(amountWatcher);//键盘的监听

        bindCardViews();

        amountEdit.setCursorVisible(false);
        // Consuming long clicks blocks the text selection and paste menu, so amounts come only
        // from the keyboard or the wheel.
        amountEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Consuming every touch replaces the EditText's own touch handling: the keyboard is shown
        // through KeyboardUtils and the cursor is forced to the end.
        amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(amountEdit, RegularRenewalActivity.this);
                amountEdit.setCursorVisible(true);
                amountEdit.setSelection(amountEdit.getText().length());
                return true;
            }
        });
    }

    /**
     * 描述：获取数据。
     */
    @Override
    protected void initView() {
        backButton.setOnClickListener(this);
        titleView.setText("定期续投");
        exitId = getIntent().getStringExtra("dq_id");
        // Created before loadRenewalData so selectCard and refreshInvestState can read its size
        // while the request is pending.
        renewalList = new ArrayList<RegularRenewalDatelist>();//可续投数据

        loadRenewalData();
        // Gives the wheel a range from the initial zero values until refreshInvestState sets real
        // limits.
        setupWheel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("===============" + requestCode + "==========2222==" + resultCode);
        // 666/777 comes from the red-packet picker; the block repeats refreshInvestState's limit
        // calculation with the chosen red packet but leaves the button text as it was.
        if (requestCode == 666 && resultCode == 777) {//红包使用
            redPackMoney = data.getStringExtra("money");
            usedMoneyView.setText(MyTextViewColor.applyColorSpans(RegularRenewalActivity.this, Color
                    .parseColor("#ff524f"), "可用红包" + redPackMoney + "元", new String[]{"" + redPackMoney}));
            redPackId = data.getStringExtra("redmoneyid");
            maxMoney = ConvertUtils.parseInt(renewalList.get
                    (selectedIndex).getMoney());//可续投的总金额

            // Example: balance 800 and a 500 red packet give 1300, so wheelMax becomes 1000.
            totalMoney = ConvertUtils.parseInt(allMoney) + ConvertUtils.parseInt(redPackMoney);
            wheelMax = totalMoney - totalMoney % 1000;

            if (ConvertUtils.parseInt(renewalList.get(selectedIndex).getMoney()) == 0) {//该选项阔投金额0
                wheelValue = 0;
                amountEdit.setText("0");
                sendHandlerMessage(false, 0);
                wheelMin = wheelValue;
            } else {
                wheelMin = 1000;//最小续投金额默认1000
                if (maxMoney > wheelMax) {//转轮最大值替换
                    maxMoney = wheelMax;
                }
                wheelMin = wheelValue = maxMoney;
                sendHandlerMessage(true, 0);
            }
            wheelValue = wheelValue - wheelValue % 1000;
            wheelMin = wheelValue;
            maxMoney = maxMoney - maxMoney % 1000;//金额输入框最大操做

            setupWheel();
            wheel.setSelect(wheelValue);//待选项更变状态 
            amountEdit.setText("" + maxMoney);//金额输入框的显示
            amountEdit.setSelection(amountEdit.getText().length());
            updateRemainingMoney(ConvertUtils.parseInt(amountEdit.getText().toString()));
        } else if (requestCode == 333 && resultCode == 101) {//弹出成功界面
            ActivityStack.getInstance().finishActivitiesOf(ExitInvestTimeActivity.class);//弹出持有定期界面
            AppHelper.getInstance().startPage(RegularRenewalActivity.this, RegularPlanRecordActivity1.class, 0, null, new Object[]{""});
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                KeyboardUtils.getInstance().hideKeyboard(amountEdit, this);//返回键打印也强制隐藏键盘回收
                finish();
                break;
            case R.id.purchaseamount:
                amountEdit.setCursorVisible(true);
                amountEdit.addTextChangedListener(amountWatcher);
                break;
            case R.id.selectredmoney://选择红包
                startActivityForResult(new Intent(RegularRenewalActivity.this, MyredenvelopeActivity.class), 666);
                break;
            case R.id.agree://服务协议前的按钮
                // The icon shows the old state flipping. The button message is then re-sent,
                // and the handler reads the new agreed value.
                if (agreed) {
                    agreeImage.setImageResource(R.drawable.butongyi);
                } else {
                    agreeImage.setImageResource(R.drawable.xieyiicoe);
                }
                agreed = !agreed;
                wheelReady = false;//停止滑轮处理逻辑
                sendHandlerMessage(hasInvestableDeal(), 0);
                break;
            case R.id.agreement:
                AppHelper.getInstance().startPage(RegularRenewalActivity.this, ProtocolversionActivity.class, 0, new String[]{"sign", "time"}, new Object[]{"DQ", "10"});
                break;
            case R.id.invest_btn://续投
                // Without a network the request is not sent and the button state is left
                // unchanged.
                if (!NetworkUtils.isNetworkAvailable(RegularRenewalActivity.this)) {
                    ToastUtils.showToast(RegularRenewalActivity.this, "当前没有网络，请链接您的网络");
                    break;
                }
                submitInvest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regular_renewal);
        findViewById();
        initView();
    }

    @Override
    public void onFailure(String url, String msg, HttpEntity entity) {
        ToastUtils.showToast(this, "数据请求失败, 请重试");
        // Restores the button after a failed load or submit, since submitInvest disabled it.
        sendHandlerMessage(hasInvestableDeal(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());//记住这个类名
        MobclickAgent.onPause(RegularRenewalActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(RegularRenewalActivity.this);
    }

    @Override
    public void success(String tag, String msg, HttpEntity entity) {
        // When baseSuccess returns true for this entity, no further handling runs.
        if (baseSuccess(entity, true)) {
            return;
        }
        if (tag.equals("RENEWAL")) {//定期续投数据  可能为 待匹配！！！！！！！！！！！！
            // A body containing "Error" is shown through its MSG field; handling continues
            // afterwards either way.
            if (msg != null && msg.contains("Error")) {
                try {
                    ToastUtils.showToast(this, "" + new JSONObject(msg).getString("MSG"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (entity.getObject() == null) {
                ToastUtils.showToast(this, "数据请求失败, 请重试");
            } else {
                RegularRenewalDate mRegularRenewalDate = (RegularRenewalDate) entity.getObject();
                // renewalList is filled before bindDealList selects a card and runs
                // refreshInvestState, which read it.
                renewalList.addAll(mRegularRenewalDate.getData());
                bindDealList(mRegularRenewalDate.getData());
            }
            // Runs again after bindDealList's own call; with a null object it takes the empty-list
            // guard.
            refreshInvestState();
        } else if (tag.equals("investmentpost")) {
            try {
                JSONObject jsonobject = new JSONObject(msg);
                // Key "OK" means the investment went through: exit info is refreshed and the
                // result page opens with request code 333, which onActivityResult handles.
                if ("OK".equals(jsonobject.get("Key"))) {
                    ExitInvestChecker.getInstance().requestExitInfo(RegularRenewalActivity.this, 0);
                    AppHelper.getInstance().startPage(RegularRenewalActivity.this, RecordExitRequestActivity.class, 333, new String[]{"operatingResults", "operatingResultsTitle", "isSuccess"}, new Object[]{R.drawable.bg_investment_success, "投资成功", (boolean) true});
                } else if (jsonobject.getString("MSG").equals("交易金额错误,交易失败")) {
                    ToastUtils.showToast(RegularRenewalActivity.this, "使用红包金额不能大于所投金额");
                } else {
                    ToastUtils.showToast(RegularRenewalActivity.this, jsonobject.getString("MSG"));
                }
                // Whatever the outcome, the button is re-enabled, subject to agreed, after
                // submitInvest disabled it.
                sendHandlerMessage(true, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                sendHandlerMessage(true, 0);
            }
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Toasts run only once the wheel has settled. From a fresh start, calls 1 to 5 only count,
        // call 6 sets wheelReady, and call 7 is the first that can toast; after selectCard or the
        // agreement click resets wheelReady, one silent call re-arms it because scrollCount is
        // already past 4.
        if (wheelReady && scrollCount > 3) {
            if (wheelMin == 0 && value == 0) {
                ToastUtils.showToast(RegularRenewalActivity.this, "该产品已满额");
            } else if (value < 1000 && wheelMin != 0 && value != -1000) {
                ToastUtils.showToast(RegularRenewalActivity.this, "投资金额需为1000的整数倍金额");
            } else if (value > wheelMin) {
                ToastUtils.showToast(RegularRenewalActivity.this, "当前金额已是最大可续投金额");
            }
        } else {
            if (scrollCount > 4) {
                wheelReady = true;
            }
            scrollCount++;
        }

        // Values above maxMoney leave the box unchanged, so the last allowed amount stays shown.
        if (value > maxMoney) {// 限指定最大值
            return;
        }
        // Writing the box fires AmountTextWatcher, which passes this value back to the wheel.
        amountEdit.setText("" + (int) value);
        updateRemainingMoney(ConvertUtils.parseInt(amountEdit.getText().toString()));
    }

    @Override
    public void onValueScrolling(float value) {
        // Gives feedback while dragging, without the warm-up delay that onValueChanged uses.
        if (value < 1000 && value > 0) {
            ToastUtils.showToast(RegularRenewalActivity.this, "投资金额需为1000的整数倍金额");
        } else if (value == 0 && wheelMin == 0) {
            ToastUtils.showToast(RegularRenewalActivity.this, "该产品已满额");
        }
    }

    //卡片点击切换选中项
    private class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicking the already-clicked card again neither re-animates nor resets the amount.
            if (v == lastClickedView) {
                return;
            }
            lastClickedView = v;
            moveIndicatorTo(v);
        }
    }

    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (wheel != null) {
                // The box text is parsed as a number and prefixed with "0" before
                // ConvertUtils.parseInt, e.g. "3000" becomes "03000.0", and the result is passed
                // to wheel.setSelect.
                String moneyTemp = "0" + ConvertUtils.parseDouble(amountEdit.getText().toString());
                wheel.setSelect(ConvertUtils.parseInt(moneyTemp));
            }
            if (amountEdit.getText().toString().length() > 0) {
                // An amount above maxMoney is replaced by maxMoney, which fires this watcher again
                // with the capped text; the early return skips the rest of this pass.
                if ((ConvertUtils.parseDouble(amountEdit.getText().toString())) > maxMoney) {
                    amountEdit.setText("" + maxMoney);
                    ToastUtils.showToast(RegularRenewalActivity.this, "当前金额已是最大可续投金额");
                    return;
                }
                updateRemainingMoney(ConvertUtils.parseInt(amountEdit.getText().toString()));
            }
            // A leading zero on a longer entry, such as "05", clears the whole box rather than
            // trimming it.
            if (s != null && !s.equals("") && s.length() > 1 && s.toString().startsWith("0") && !"".equals(amountEdit.getText().toString())) {
                s.clear();
            }
            // Keeps the cursor at the end after any of the rewrites above.
            amountEdit.setSelection(amountEdit.getText().length());
        }
    }
}
