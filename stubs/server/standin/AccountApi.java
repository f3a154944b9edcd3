// Stand-in for the platform's server, account area: the wealth summary (E44), total assets
// (E45), accumulated amounts (E46), daily earnings (E47), fund flow (E48), the current (HQ)
// holdings, records, exit limits and exit (E50-E53), withdrawal (E54) and the tips (E55).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.Reply.fmt;
import static standin.Reply.obj;

class AccountApi {

    private final State st;

    AccountApi(StandInServer s) {
        this.st = s.state();
        s.on("Index/user_02", this::summary);
        s.on("Index/user_20", this::totalAssets);
        s.on("Index/user_21", this::accumulated);
        s.on("Index/user_19", this::dailyGains);
        s.on("Index/user_29", this::fundFlow);
        s.on("Index/user_23", this::hqSummary);
        s.on("Index/user_24", this::hqRecords);
        s.on("Index/user_25", this::hqExitLimits);
        s.on("Index/user_26", this::hqExit);
        s.on("Index/user_18", this::withdraw);
        s.on("Transaction/hint", this::tip);
    }

    private Reply one(Call c, JsonObject row) {
        return c.list(Reply.arr(Collections.singletonList(row)));
    }

    /** E44 */
    private Reply summary(Call c) {
        State.User u = c.user();
        BigDecimal due = BigDecimal.ZERO;
        for (State.Holding h : st.holdingsOf(u)) {
            if ("3".equals(h.locking(st.today()))) {
                due = due.add(h.sum());
            }
        }
        return one(c, obj("id", u.id, "yesterday", st.gains(u, st.today().minusDays(1)), "total_money", st.total(u),
                "load_earnings", st.earnings(u), "money", u.balance, "lock_money", st.frozen(u),
                "bankcardnum", u.card == null ? "0" : "1", "lucky_money", st.redTotal(u, 0), "rebate", st.rebate(u),
                "need_repay_amount", due, "real_name", u.realName, "idcardpassed", u.idcard.isEmpty() ? "0" : "1",
                "mobile", u.mobile, "haspaypwd", u.payPwd.isEmpty() ? "0" : "1"));
    }

    /** E45 */
    private Reply totalAssets(Call c) {
        State.User u = c.user();
        return one(c, obj("hqmoney", st.hqAssets(u), "dqmoney", st.dqHeld(u, true), "mymoney", u.balance, "lockmoney", st.frozen(u)));
    }

    /** E46 */
    private Reply accumulated(Call c) {
        State.User u = c.user();
        return one(c, obj("hqamount", st.hqPrincipal(u), "hqearnings", st.hqIncome(u), "dqamount", st.dqHeld(u, false),
                "dqearnings", st.dqEarned(u), "rebate", st.rebate(u), "lucky_money", st.redTotal(u, 2)));
    }

    /** E47: one row a day that earned something, newest first. */
    private Reply dailyGains(Call c) {
        State.User u = c.user();
        List<JsonElement> rows = new ArrayList<>();
        LocalDate first = st.firstDay(u);
        for (LocalDate d = st.today().minusDays(1); d.isAfter(first); d = d.minusDays(1)) {
            BigDecimal g = st.gains(u, d);
            if (g.signum() > 0) {
                rows.add(obj("gains", g, "gtime", d));
            }
        }
        return c.list(Reply.arr(c.page(rows, 20)));
    }

    /**
     * E48: type 0 all, 1 recharge, 2 withdraw, 3 invest, 4 returned. The older app also reads id,
     * user_id, beizhu, cash, isout and admind_in (no flow here is an administrator's).
     */
    private Reply fundFlow(Call c) {
        State.User u = c.user();
        int type = c.integer("type", 0);
        List<JsonElement> rows = new ArrayList<>();
        for (int i = 0; i < st.flows.size(); i++) {
            State.Flow f = st.flows.get(i);
            if (f.userId.equals(u.id) && (type == 0 || f.type == type)) {
                rows.add(0, obj("set_money", (f.amount.signum() >= 0 ? "+" : "-") + fmt(f.amount.abs()), "last_money", f.after,
                        "state", f.text, "type", f.type, "logtime", State.time(f.time),
                        "id", i + 1, "user_id", u.id, "beizhu", f.text, "cash", f.amount.abs(), "isout", f.amount.signum() < 0 ? "1" : "0",
                        "admind_in", "0"));
            }
        }
        return c.list(Reply.arr(c.page(rows, 20)));
    }

    /** E50 */
    private Reply hqSummary(Call c) {
        State.User u = c.user();
        JsonObject p = st.hqProduct();
        return one(c, obj("gains", st.hqGains(u, st.today().minusDays(1)), "income", st.hqIncome(u), "hqmoney", st.hqAssets(u),
                "rate", p == null ? "" : fmt(State.rate(p)) + "%"));
    }

    /** E51: joins (0), daily earnings (1) and exits (2), newest first. */
    private Reply hqRecords(Call c) {
        State.User u = c.user();
        long lock = State.num(State.str(st.hqProduct(), "lock_time")).longValue();
        List<Object[]> rows = new ArrayList<>();
        for (State.HqRecord r : st.hqOf(u)) {
            LocalDate free = r.date.plusDays(lock);
            long locked = r.exit ? 0 : Math.max(0, ChronoUnit.DAYS.between(st.today(), free));
            rows.add(new Object[]{State.time(r.time), obj("money", r.money, "intime", State.time(r.time), "state", r.exit ? 2 : 0,
                    "locktime", locked, "locked", locked)});
        }
        for (LocalDate d = st.firstDay(u).plusDays(1); d.isBefore(st.today()); d = d.plusDays(1)) {
            BigDecimal g = st.hqGains(u, d);
            if (g.signum() > 0) {
                rows.add(new Object[]{d + " 23:59", obj("money", g, "intime", d, "state", 1, "locktime", "0", "locked", "0")});
            }
        }
        rows.sort((a, b) -> ((String) b[0]).compareTo((String) a[0]));
        List<JsonElement> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add((JsonElement) r[1]);
        }
        return c.list(Reply.arr(list));
    }

    private BigDecimal exitedToday(State.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (State.HqRecord r : st.hqRecords) {
            if (r.exit && r.date.equals(st.today()) && (u == null || r.userId.equals(u.id))) {
                sum = sum.add(r.money);
            }
        }
        return sum;
    }

    /** [platform quota left today, what u may take out, u's daily limit left] */
    private BigDecimal[] exitLimits(State.User u) {
        return new BigDecimal[]{
                State.num(st.cfg("hqDailyQuota")).subtract(exitedToday(null)).max(BigDecimal.ZERO),
                st.hqAssets(u).subtract(st.hqLocked(u)).max(BigDecimal.ZERO),
                State.num(st.cfg("hqUserDailyLimit")).subtract(exitedToday(u)).max(BigDecimal.ZERO)};
    }

    /** E52 */
    private Reply hqExitLimits(Call c) {
        BigDecimal[] l = exitLimits(c.user());
        return one(c, obj("perdayout", l[0], "mymoney", l[1], "limitMoney", l[2]));
    }

    /** E53: HQ money back into the balance. */
    private Reply hqExit(Call c) {
        State.User u = c.user();
        BigDecimal money = c.money("money");
        BigDecimal[] l = exitLimits(u);
        if (money.signum() <= 0) {
            throw new Refused("请输入退出金额");
        }
        if (money.compareTo(l[1]) > 0) {
            throw new Refused("可退出金额不足");
        }
        if (money.compareTo(l[0]) > 0) {
            throw new Refused("今日平台可退出额度不足");
        }
        if (money.compareTo(l[2]) > 0) {
            throw new Refused("超过您今日的退出限额");
        }
        State.HqRecord r = new State.HqRecord();
        r.id = st.nextId();
        r.userId = u.id;
        r.money = money;
        r.exit = true;
        r.date = st.today();
        r.time = st.now();
        st.hqRecords.add(r);
        st.flow(u, 4, "活期退出", money);
        st.message(u, "活期退出成功", "活期退出" + fmt(money) + "元已转入余额。");
        return Reply.ok("活期退出成功");
    }

    /** E54: money (and the fee, unless free) leaves the balance for the bound card. */
    private Reply withdraw(Call c) {
        State.User u = c.user();
        BigDecimal money = c.money("money");
        if (u.card == null) {
            throw new Refused("请先绑定银行卡");
        }
        if (!c.get("bank_id").equals(u.card.bankId) && !c.get("bank_id").equalsIgnoreCase(u.card.bankCode)) {
            throw new Refused("银行卡信息不符");
        }
        if ("1".equals(State.str(st.bank(u.card.bankId), "servicing"))) {
            throw new Refused("银行系统维护中，请稍后提现");
        }
        if (money.compareTo(State.num(st.cfg("withdrawMin"))) < 0) {
            throw new Refused("提现金额不能低于" + st.cfg("withdrawMin") + "元");
        }
        BigDecimal fee = PayApi.freeWithdrawal(st, u) ? BigDecimal.ZERO : State.num(st.cfg("withdrawFee"));
        if (money.add(fee).compareTo(u.balance) > 0) {
            throw new Refused("可提现余额不足");
        }
        State.Withdrawal w = new State.Withdrawal();
        w.userId = u.id;
        w.money = money;
        w.time = st.now();
        st.withdrawals.add(w);
        st.flow(u, 2, "提现", money.negate());
        if (fee.signum() > 0) {
            st.flow(u, 2, "提现手续费", fee.negate());
        }
        st.message(u, "提现申请已受理", "提现" + fmt(money) + "元至" + u.card.bankName + "尾号"
                + u.card.cardNo.substring(u.card.cardNo.length() - 4) + (fee.signum() > 0 ? "，手续费" + fmt(fee) + "元" : "") + "。");
        return Reply.ok("提现申请成功");
    }

    /** E55: type 0 regular exit, 1 current exit, 2 withdraw; "[n]" is a line break. */
    private Reply tip(Call c) {
        JsonObject tips = st.catalogue.getAsJsonObject("tips");
        if (!tips.has(c.get("type"))) {
            throw new Refused("暂无提示");
        }
        JsonObject t = tips.getAsJsonObject(c.get("type"));
        String content = State.str(t, "content");
        for (String key : new String[]{"withdrawFee", "freeWithdrawals", "withdrawMin", "hqDailyQuota", "hqUserDailyLimit", "renewRate"}) {
            content = content.replace("{" + key + "}", st.cfg(key));
        }
        return c.single(obj("title", State.str(t, "title"), "content", content));
    }
}
