// Stand-in for the platform's server, red packets and invitations: my red packets (E63), the
// usable ones for an investment (E64) and the invited friends with their rewards (E65).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static standin.Reply.fmt;
import static standin.Reply.obj;

class RedPacketApi {

    private final StandInServer s;
    private final State st;

    RedPacketApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/user_27", this::mine);
        s.on("Index/user_42", this::usable);
        s.on("Index/user_28", this::friends);
    }

    private static String condition(State.RedPacket r) {
        return (r.sign.isEmpty() ? "投资" : "投资定期计划") + "满" + fmt(r.min) + "元可用";
    }

    /**
     * E63: usered 0 the unused packets, 1 the used and expired; shuoming "unused[n]used" totals;
     * allsum (read by the older app) the total of the listed ones.
     */
    private Reply mine(Call c) {
        State.User u = c.user();
        boolean used = "1".equals(c.get("usered"));
        List<JsonElement> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (State.RedPacket r : st.redPackets) {
            int state = r.state(st.today());
            if (r.userId.equals(u.id) && (state != 0) == used) {
                sum = sum.add(r.money);
                rows.add(0, obj("id", r.id, "state", state, "name", r.name, "money", r.money, "obtain_source", r.source,
                        "cantime", r.expires, "sysm", (r.usedDate == null ? "" : r.usedDate.toString()) + "\n" + condition(r),
                        "remarks", condition(r)));
            }
        }
        return c.list(Reply.arr(rows), "shuoming", fmt(st.redTotal(u, 0)) + "[n]" + fmt(st.redTotal(u, 2)), "allsum", sum);
    }

    /**
     * E64. The picker (MyredenvelopeActivity) is opened from the regular-plan screens without a
     * sign and sends "null": that asks for the packets of a regular plan.
     */
    private Reply usable(Call c) {
        State.User u = c.user();
        List<JsonElement> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        String sign = c.get("sign").isEmpty() || c.get("sign").equals("null") ? "DQ" : c.get("sign");
        for (State.RedPacket r : st.usable(u, sign)) {
            rows.add(obj("id", r.id, "user_id", u.id, "name", r.name, "money", r.money, "cantime", r.expires,
                    "obtain_source", r.source, "obtain_time", r.obtained, "deal_type", r.sign, "redcondition", r.min,
                    "remarks", condition(r), "sysm", condition(r), "used", "0", "state", "0"));
            sum = sum.add(r.money);
        }
        if (rows.isEmpty()) {
            throw new Refused("当前没有可用红包");
        }
        return c.list(Reply.arr(rows), "allsum", sum);
    }

    /** E65: the users who registered through u's invitation. */
    private Reply friends(Call c) {
        State.User u = c.user();
        List<JsonElement> rows = new ArrayList<>();
        for (State.User f : st.users.values()) {
            if (!f.friendId.equals(u.id)) {
                continue;
            }
            BigDecimal reward = BigDecimal.ZERO, invested = st.dqHeld(f, false);
            for (State.Holding h : st.holdingsOf(f)) {
                invested = h.exitDate != null ? invested.add(h.money) : invested;
            }
            StringBuilder divided = new StringBuilder(), times = new StringBuilder();
            for (State.Rebate b : st.rebates) {
                if (b.inviterId.equals(u.id) && b.friendId.equals(f.id)) {
                    reward = reward.add(b.money);
                    divided.append(divided.length() == 0 ? "" : ",").append(fmt(b.money)).append("元");
                    times.append(times.length() == 0 ? "" : ",").append(State.time(b.time));
                }
            }
            JsonObject row = obj("userid", f.id, "username", State.mask(f.mobile), "regtime", f.regDate, "summoney", reward,
                    "dqamount", invested, "dqstate", invested.signum() > 0 ? "已投资" : "未投资",
                    "divided", divided.length() == 0 ? "0" : divided.toString());
            if (times.length() > 0) {
                row.addProperty("divtime", times.toString());
            }
            rows.add(row);
        }
        return c.list(Reply.arr(c.page(rows, 20)), "money", st.rebate(u), "renshu", rows.size(),
                "url", s.idx() + "/invite/uid/" + u.id, "rule_url", s.idx() + "/invite_rule/uid/" + u.id);
    }
}
