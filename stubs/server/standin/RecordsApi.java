// Stand-in for the platform's server, regular-plan records area: the matured reminder (E04), the
// holdings (E49), one holding (E56), the loans it funds (E57), renewal options and renewal
// (E58, E59), exit (E60) and the renewal popup (E61).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.Reply.fmt;
import static standin.Reply.obj;

class RecordsApi {

    private final StandInServer s;
    private final State st;

    RecordsApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Investment/prompt", this::prompt);
        s.on("Index/user_22", this::holdings);
        s.on("InvestRecord/investInfo", this::info);
        s.on("InvestRecord/clientDebt", this::loans);
        s.on("Investment/dealinfo", this::renewOptions);
        s.on("Investment/invest", this::renew);
        s.on("Investment/dqexit", this::exit);
        s.on("Notifycation/hint", this::renewHint);
    }

    private State.Holding holding(State.User u, String id) {
        for (State.Holding h : st.holdingsOf(u)) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        throw new Refused("该投资记录不存在");
    }

    /** A holding of u that has matured and not been exited. */
    private State.Holding matured(State.User u, String id) {
        State.Holding h = holding(u, id);
        if (h.exitDate != null) {
            throw new Refused("该计划已退出");
        }
        if (!"3".equals(h.locking(st.today()))) {
            throw new Refused("该计划尚未到期");
        }
        return h;
    }

    private String renewRate() {
        return st.cfg("renewRate");
    }

    /** E04: how many holdings matured; the first one is offered for renewal. */
    private Reply prompt(Call c) {
        State.User u = c.user();
        List<State.Holding> due = new ArrayList<>();
        for (State.Holding h : st.holdingsOf(u)) {
            if ("3".equals(h.locking(st.today()))) {
                due.add(h);
            }
        }
        if (due.isEmpty()) {
            return c.single(obj("num", "0"));
        }
        State.Holding h = due.get(0);
        return c.single(obj("num", due.size(), "dq_id", h.id, "deal_no", h.dealNo, "deal_term", h.term, "rate", renewRate()));
    }

    /**
     * E49: is_exit 0 the running holdings, 1 the exited; Error when a page is empty. chmark is the
     * annual rate text both record lists show under "年化"; the exited list shows due_time as the
     * day the plan was left.
     */
    private Reply holdings(Call c) {
        State.User u = c.user();
        boolean exited = "1".equals(c.get("is_exit"));
        List<JsonElement> rows = new ArrayList<>();
        for (State.Holding h : st.holdingsOf(u)) {
            if ((h.exitDate != null) == exited) {
                String bfb = h.bfb(st.today());
                rows.add(0, obj("id", h.id, "user_id", u.id, "deal_id", h.productId, "deal_no", h.dealNo, "chmark", fmt(h.rate.add(h.addrate)) + "%",
                        "in_money", h.money, "accrual", h.earned(st.today()).toPlainString(), "in_date", h.inDate, "date", h.inDate, "due_time", exited ? h.exitDate : h.over,
                        "locktime", h.over, "deal_term", h.term, "dayormon", h.unit, "bfb", bfb,
                        "progress", fmt(new BigDecimal(bfb).multiply(BigDecimal.valueOf(100))) + "%",
                        "state", h.state(st.today()), "locking", h.locking(st.today()), "rate", fmt(h.rate.add(h.addrate)),
                        "benchmark", h.rate, "addbenchmark", h.addrate, "is_exit", exited ? "1" : "0",
                        "surplus", Math.max(0, ChronoUnit.DAYS.between(st.today(), h.over))));
            }
        }
        List<JsonElement> page = c.page(rows, 10);
        if (page.isEmpty()) {
            throw new Refused("暂无记录");
        }
        return c.list(Reply.arr(page));
    }

    /** E56: addrate is the bonus a renewal of the matured holding gets. */
    private Reply info(Call c) {
        State.User u = c.user();
        State.Holding h = holding(u, c.get("dq_id"));
        return c.list(Reply.arr(Collections.singletonList(obj("invest_money", h.money, "gains", h.earned(st.today()),
                "dq_number", h.dealNo + "-" + h.id, "rate", fmt(h.rate.add(h.addrate)),
                "addrate", "3".equals(h.locking(st.today())) ? renewRate() : "0",
                "hold_date", ChronoUnit.DAYS.between(h.inDate, h.exitDate != null ? h.exitDate : st.today()),
                "deal_term", h.term, "in_date", h.inDate, "bearing_date", h.bearing, "over_date", h.over,
                "bfb", h.bfb(st.today()), "is_exit", h.exitDate != null ? "1" : "0", "sum", h.sum()))));
    }

    /** E57: the loans the holding's money went to; Error when there are none on the page. */
    private Reply loans(Call c) {
        State.User u = c.user();
        State.Holding h = holding(u, c.get("dq_id"));
        List<JsonElement> rows = new ArrayList<>();
        for (String[] l : h.loans) {
            rows.add(obj("loan_deal_no", l[0], "invest_money", l[1],
                    "agreement_url", s.api() + "/InvestRecord/lookAgreement?auth_id=" + c.mid + "&dq_id=" + h.id + "&user_id=" + u.id + "&loan=" + l[0],
                    "info_url", s.idx() + "/loan_info/no/" + l[0]));
        }
        List<JsonElement> page = c.page(rows, 20);
        if (page.isEmpty()) {
            throw new Refused("暂无债权信息");
        }
        return c.list(Reply.arr(page), "number", h.loans.size());
    }

    /** E58: the open regular products the matured holding can roll into. */
    private Reply renewOptions(Call c) {
        State.User u = c.user();
        State.Holding h = matured(u, c.get("exit_id"));
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject p : st.products) {
            if (!State.isHq(p) && st.closedReason(u, p) == null) {
                open.add(p);
            }
        }
        if (open.isEmpty()) {
            throw new Refused("暂无可续投的产品");
        }
        open.sort(Comparator.comparing(p -> State.num(State.str(p, "sort"))));
        JsonObject preselected = open.get(0);
        for (JsonObject p : open) {
            if (State.str(p, "lock_time").equals(h.term) && State.str(p, "lock_time_type").equals(h.unit)) {
                preselected = p;
                break;
            }
        }
        BigDecimal red = BigDecimal.ZERO;
        StringBuilder ids = new StringBuilder();
        for (State.RedPacket r : st.usable(u, "DQ")) {
            if (r.min.compareTo(h.sum()) <= 0) {
                ids.append(ids.length() == 0 ? "" : "|").append(r.id);
                red = red.add(r.money);
            }
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : open) {
            rows.add(obj("id", State.str(p, "id"), "dq_id", h.id, "deal_no", State.str(p, "deal_no"), "deal_term", State.str(p, "lock_time"),
                    "rate", State.rate(p), "addrate", renewRate(), "money", st.room(u, p), "defaulte", p == preselected ? "1" : "0",
                    "state", State.str(p, "state"), "redpackmoney", red, "redpackid", ids.length() == 0 ? "0" : ids.toString(),
                    "min_money", State.str(p, "min_money"), "allmoney", h.sum()));
        }
        return c.list(Reply.arr(rows));
    }

    /** E59: exits the matured holding and puts money into deal_id at the renewal bonus. */
    private Reply renew(Call c) {
        State.User u = c.user();
        State.Holding h = matured(u, c.get("exit_id"));
        if (c.money("money").signum() <= 0) {
            throw new Refused("交易金额错误,交易失败");
        }
        State.Plan plan = st.plan(u, st.product(c.get("deal_id")), c.money("money"), c.get("redids"), h.sum());
        st.exit(h, "退出");
        st.invest(plan, "续投", State.num(renewRate()));
        return Reply.ok("续投成功");
    }

    /** E60 */
    private Reply exit(Call c) {
        State.User u = c.user();
        State.Holding h = matured(u, c.get("exit_id"));
        st.exit(h, "回收");
        return Reply.ok("退出成功，本息" + fmt(h.sum()) + "元已转入余额");
    }

    /** E61 */
    private Reply renewHint(Call c) {
        c.user();
        return c.list(Reply.arr(Collections.singletonList(obj(
                "url", s.idx() + "/notice_01/auth_id/" + c.mid + "/id/" + st.cfg("renewNotice"), "rate", renewRate()))));
    }
}
