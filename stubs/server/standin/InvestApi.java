// Stand-in for the platform's server, invest area: the investment limits and balance (E32) and
// placing an investment paid from the balance and red packets (E33).
package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Collections;

import static standin.Reply.obj;

class InvestApi {

    private final State st;

    InvestApi(StandInServer s) {
        this.st = s.state();
        s.on("Index/deal_07", this::limits);
        s.on("Index/deal_08", this::invest);
    }

    /**
     * E32: balance, usable red packets, the most and least one can put in; for a regular product
     * also the red packets applied up front (those whose threshold the opening amount, 10 times
     * the minimum, reaches).
     */
    private Reply limits(Call c) {
        State.User u = c.user();
        JsonObject p = st.product(c.get("id"));
        String reason = st.closedReason(u, p);
        if (reason != null) {
            throw new Refused(reason);
        }
        BigDecimal min = State.num(State.str(p, "min_money")), usable = BigDecimal.ZERO, picked = BigDecimal.ZERO;
        StringBuilder ids = new StringBuilder();
        for (State.RedPacket r : st.usable(u, State.str(p, "sign"))) {
            usable = usable.add(r.money);
            if (r.min.compareTo(min.multiply(BigDecimal.TEN)) <= 0) {
                ids.append(ids.length() == 0 ? "" : "|").append(r.id);
                picked = picked.add(r.money);
            }
        }
        return c.list(Reply.arr(Collections.singletonList(obj("money", u.balance, "useredmoney", usable,
                "maxloanmoney", st.room(u, p), "minloanmoney", min,
                "redpackid", ids.length() == 0 ? "0" : ids.toString(), "redpackmoney", picked))));
    }

    /** E33: rech=0 means nothing comes by card; HQ takes no red packets. */
    private Reply invest(Call c) {
        State.User u = c.user();
        JsonObject p = st.product(c.get("deal_id"));
        State.Plan plan = st.plan(u, p, c.money("money"), p != null && State.isHq(p) ? "0" : c.get("redids"), BigDecimal.ZERO);
        st.invest(plan, "投资", BigDecimal.ZERO);
        return Reply.ok("投资成功");
    }
}
