// Stand-in for the platform's server, card-payment area: the bound card (E34), the banks (E35),
// the payment channel (E36), orders and the Baofoo steps (E37-E39), the Changjie steps at the host
// root (E40, E41), the older hosted pay page (E42, its page, E43). The charge itself goes to the
// PaymentGateway; only a paid charge raises the balance.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.Reply.esc;
import static standin.Reply.fmt;
import static standin.Reply.obj;

class PayApi {

    private final StandInServer s;
    private final State st;

    PayApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/user_13", this::card);
        s.on("Index/user_09", this::banks);
        s.on("sys/payMode", this::payMode);
        s.on("Transaction/order", this::order);
        s.on("Transaction/prepay", this::prepay);
        s.on("Transaction/recharge", this::confirm);
        s.on("changJie/verifyCode", this::cjCode);
        s.on("changJie/recharge", this::cjPay);
        s.on("Index/user_11", this::hostedOrder);
        s.on("Transaction/paypage", this::payPage);
        s.on("Index/payok", this::payOk);
    }

    /** Whether u's next withdrawal this month is still free of the fee. */
    static boolean freeWithdrawal(State st, State.User u) {
        int n = 0;
        for (State.Withdrawal w : st.withdrawals) {
            if (w.userId.equals(u.id) && YearMonth.from(w.time).equals(YearMonth.from(st.now()))) {
                n++;
            }
        }
        return n < State.num(st.cfg("freeWithdrawals")).intValue();
    }

    /** E34: Error when no card is bound yet (a paid card payment binds it). */
    private Reply card(Call c) {
        State.User u = c.user();
        if (u.card == null) {
            throw new Refused("您还未绑定银行卡");
        }
        JsonObject b = st.bank(u.card.bankId);
        boolean servicing = "1".equals(State.str(b, "servicing"));
        String icon = s.root() + "/img/" + State.str(b, "icon");
        return c.list(Reply.arr(Collections.singletonList(obj("user_id", u.id, "bankname", u.card.bankName,
                "bankcard", u.card.cardNo, "bank_id", u.card.bankId, "bankcode", u.card.bankCode, "bankED", State.str(b, "edu"),
                "icon", icon, "micon", icon, "mobile", u.card.mobile, "servicing", servicing ? "1" : "0",
                "crashMoney", u.balance, "countMoney", st.total(u), "incomeMoney", st.earnings(u),
                "feeMoney", st.cfg("withdrawFee"), "nofee", freeWithdrawal(st, u) ? "1" : "0",
                "cashlimit", servicing ? "银行系统维护中，暂停提现" : "单笔最低" + st.cfg("withdrawMin") + "元，每月前" + st.cfg("freeWithdrawals") + "次免手续费",
                "cashing", u.cashing))));
    }

    /** E35 */
    private Reply banks(Call c) {
        List<JsonObject> banks = HomeApi.items(st, "banks");
        banks.sort(Comparator.comparing(b -> State.num(State.str(b, "sort"))));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject b : banks) {
            rows.add(obj("id", State.str(b, "id"), "name", State.str(b, "name"), "sort", State.str(b, "sort"),
                    "icon", s.root() + "/img/" + State.str(b, "icon"), "edu", State.str(b, "edu"),
                    "short", State.str(b, "short"), "servicing", State.str(b, "servicing")));
        }
        return c.list(Reply.arr(rows));
    }

    /** E36: "1" Changjie, "2" Baofoo. */
    private Reply payMode(Call c) {
        return c.list(Reply.arr(Collections.singletonList(obj("payMode", st.cfg("payMode")))));
    }

    /**
     * A pending card payment of money: a recharge (dealId "0") or the card part of an investment
     * of dealMoney in dealId, checked as the investment it will become.
     */
    private State.Order newOrder(State.User u, BigDecimal money, String bankKey, String cardNo, boolean hasCard,
                                 String dealId, BigDecimal dealMoney, String redIds, String phone) {
        if (money.signum() <= 0) {
            throw new Refused("请输入正确的金额");
        }
        State.Order o = new State.Order();
        JsonObject b = st.bank(hasCard && u.card != null ? u.card.bankId : bankKey);
        if (hasCard && u.card == null) {
            throw new Refused("您还未绑定银行卡");
        }
        if (b == null) {
            throw new Refused("请选择银行");
        }
        if ("1".equals(State.str(b, "servicing"))) {
            throw new Refused("该银行系统维护中，请选择其他银行");
        }
        o.cardNo = hasCard ? u.card.cardNo : cardNo.replace(" ", "");
        if (!o.cardNo.matches("\\d{12,19}")) {
            throw new Refused("请输入正确的银行卡号");
        }
        o.dealId = dealId.isEmpty() ? "0" : dealId;
        if ("0".equals(o.dealId)) {
            if (money.compareTo(State.num(st.cfg("rechargeMin"))) < 0) {
                throw new Refused("充值金额不能低于" + st.cfg("rechargeMin") + "元");
            }
        } else {
            st.plan(u, st.product(o.dealId), dealMoney, redIds, money);
        }
        o.tradeNo = "SXS" + st.today().toString().replace("-", "") + st.nextId();
        o.userId = u.id;
        o.money = money;
        o.dealMoney = dealMoney;
        o.redIds = redIds;
        o.bankCode = State.str(b, "short");
        o.bankName = State.str(b, "name");
        o.phone = phone;
        st.orders.add(o);
        return o;
    }

    /** Charges the order through the gateway; paid: credit, bind the card, then invest. */
    private String settle(State.Order o) {
        State.User u = st.users.get(o.userId);
        if (s.gateway().charge() != PaymentGateway.Result.PAID) {
            o.status = "unpaid";
            throw new Refused("支付未成功，银行未扣款");
        }
        o.status = "paid";
        st.flow(u, 1, "充值", o.money);
        if (u.card == null) {
            u.card = new State.Card();
            u.card.bankId = State.str(st.bank(o.bankCode), "id");
            u.card.bankCode = o.bankCode;
            u.card.bankName = o.bankName;
            u.card.cardNo = o.cardNo;
            u.card.mobile = o.phone;
        }
        st.message(u, "充值成功", "您通过" + o.bankName + "尾号" + o.cardNo.substring(o.cardNo.length() - 4) + "充值" + fmt(o.money) + "元。");
        if ("0".equals(o.dealId)) {
            return "充值成功";
        }
        try {
            st.invest(st.plan(u, st.product(o.dealId), o.dealMoney, o.redIds, BigDecimal.ZERO), "投资", BigDecimal.ZERO);
        } catch (Refused e) {
            throw new Refused("充值成功，投资未完成：" + e.getMessage());
        }
        return "投资成功";
    }

    private State.Order find(State.User u, String tradeNo, String businessNo) {
        for (State.Order o : st.orders) {
            if ((u == null || o.userId.equals(u.id)) && (tradeNo == null || o.tradeNo.equals(tradeNo))
                    && (businessNo == null || o.businessNo.equals(businessNo))) {
                if ("paid".equals(o.status)) {
                    throw new Refused("该笔交易已支付");
                }
                return o;
            }
        }
        throw new Refused("交易不存在");
    }

    /** E37: MSG is the trade number. */
    private Reply order(Call c) {
        State.User u = c.user();
        State.Order o = newOrder(u, c.money("money"), c.get("bank_stu"), c.get("bank_no"), "1".equals(c.get("havec")),
                c.get("deal_id"), c.money("deal_money"), c.get("redids"), c.get("phone"));
        return Reply.ok(o.tradeNo);
    }

    /** E38: sends the payment SMS to the bank-reserved phone; MSG is the business number. */
    private Reply prepay(Call c) {
        State.User u = c.user();
        State.Order o = find(u, c.get("sxstrade"), null);
        if (!c.get("phone").matches("1\\d{10}")) {
            throw new Refused("请输入银行预留手机号");
        }
        o.phone = c.get("phone");
        o.businessNo = "BN" + o.tradeNo.substring(3) + st.nextId();
        o.smsCode = st.sendSms(o.phone, "pay").code;
        return Reply.ok(o.businessNo);
    }

    /** E39 */
    private Reply confirm(Call c) {
        State.User u = c.user();
        State.Order o = find(u, null, c.get("business_no"));
        if (o.smsCode.isEmpty() || !o.smsCode.equals(c.get("sms_code"))) {
            throw new Refused("短信验证码错误");
        }
        return Reply.ok(settle(o));
    }

    /** E40 */
    private Reply cjCode(Call c) {
        c.user();
        if (!c.get("phone").matches("1\\d{10}")) {
            throw new Refused("请输入银行预留手机号");
        }
        st.sendSms(c.get("phone"), "cj");
        return Reply.ok("验证码已发送至" + State.mask(c.get("phone")));
    }

    /** E41: money is charged to the card; paymoney is the investment it pays for. */
    private Reply cjPay(Call c) {
        State.User u = c.user();
        State.Sms sms = st.findSms(c.get("phone"), "cj", c.get("verifyCode"));
        if (sms == null) {
            throw new Refused("验证码错误或已过期");
        }
        State.Order o = newOrder(u, c.money("money"), c.get("bankSn"), c.get("bankNo"), "1".equals(c.get("havec")),
                c.get("deal_id"), c.money("paymoney"), c.get("redids"), c.get("phone"));
        sms.used = true;
        return Reply.ok(settle(o));
    }

    /** E42: an order paid on the hosted page at payurl. */
    private Reply hostedOrder(Call c) {
        State.User u = c.user();
        String bank = c.get("bankSn").isEmpty() ? c.get("bankid") : c.get("bankSn");
        State.Order o = newOrder(u, c.money("money"), bank, c.get("bankNo"), "1".equals(c.get("havec")),
                c.get("deal_id"), c.money("paymoney"), c.get("redids"), c.get("phone"));
        return c.list(Reply.arr(Collections.singletonList(obj("payurl", s.api() + "/Transaction/paypage",
                "tradeNo", o.tradeNo, "retMsg", "下单成功", "retCode", "0000"))));
    }

    /** The hosted pay page (GET ?tradeNo=..., then &pay=1 to pay). */
    private Reply payPage(Call c) {
        State.Order o;
        try {
            o = find(null, c.get("tradeNo"), null);
        } catch (Refused e) {
            return Reply.html("支付", "<p>" + esc(e.getMessage()) + "</p>");
        }
        String info = "<p>订单号：" + esc(o.tradeNo) + "</p><p>" + esc(o.bankName) + " 尾号" + esc(o.cardNo.substring(o.cardNo.length() - 4))
                + "</p><p>金额：" + fmt(o.money) + "元</p>";
        if (!"1".equals(c.get("pay"))) {
            return Reply.html("支付", info + "<form method=\"get\"><input type=\"hidden\" name=\"tradeNo\" value=\"" + esc(o.tradeNo)
                    + "\"><input type=\"hidden\" name=\"pay\" value=\"1\"><button type=\"submit\">确认支付</button></form>");
        }
        try {
            return Reply.html("支付结果", info + "<p>" + esc(settle(o)) + "</p>");
        } catch (Refused e) {
            return Reply.html("支付结果", info + "<p>" + esc(e.getMessage()) + "</p>");
        }
    }

    /** E43: COD 108 paid, 110 not paid. */
    private Reply payOk(Call c) {
        for (State.Order o : st.orders) {
            if (o.tradeNo.equals(c.get("tradeno"))) {
                return "paid".equals(o.status) ? Reply.envelope("OK", "支付成功", "108") : Reply.envelope("Error", "支付未完成", "110");
            }
        }
        throw new Refused("交易不存在");
    }
}
