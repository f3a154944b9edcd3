// Stand-in for the platform's server, product area: the current product (E27), the regular
// products (E28), product details (E29), a product's investment records (E30) and the
// can-I-invest check (E31).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.Reply.obj;

class ProductApi {

    private final State st;

    ProductApi(StandInServer s) {
        this.st = s.state();
        s.on("Index/deal_03", this::current);
        s.on("Index/deal_02", this::regular);
        s.on("Index/deal_01", this::details);
        s.on("Index/deal_06", this::records);
        s.on("Investment/checkstate", this::checkState);
    }

    /** The product with this id, else the first one of this sign (case-insensitive). */
    private JsonObject find(String id, String sign) {
        JsonObject p = st.product(id);
        if (p == null && id.isEmpty()) {
            for (JsonObject q : st.products) {
                if (p == null && State.str(q, "sign").equalsIgnoreCase(sign)) {
                    p = q;
                }
            }
        }
        return p;
    }

    /** E27 */
    private Reply current(Call c) {
        JsonObject p = st.hqProduct();
        if (p == null) {
            throw new Refused("暂无活期产品");
        }
        return c.list(Reply.arr(Collections.singletonList(st.view(p))));
    }

    /** E28: data[0] is the header card (the first one still open), the rest the list. */
    private Reply regular(Call c) {
        List<JsonObject> dq = new ArrayList<>();
        for (JsonObject p : st.products) {
            if (!State.isHq(p)) {
                dq.add(p);
            }
        }
        if (dq.isEmpty()) {
            throw new Refused("暂无定期产品");
        }
        dq.sort(Comparator.comparing(p -> State.num(State.str(p, "sort"))));
        JsonObject head = dq.get(0);
        for (JsonObject p : dq) {
            if (State.num(State.str(p, "load_money")).signum() > 0) {
                head = p;
                break;
            }
        }
        dq.remove(head);
        dq.add(0, head);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : dq) {
            rows.add(st.view(p));
        }
        return c.list(Reply.arr(rows));
    }

    /** E29 */
    private Reply details(Call c) {
        JsonObject p = find(c.get("id"), c.get("sign"));
        if (p == null) {
            throw new Refused("该产品不存在");
        }
        return c.list(Reply.arr(Collections.singletonList(st.view(p))));
    }

    /** E30: who put how much into the product, newest first. */
    private Reply records(Call c) {
        JsonObject p = find(c.get("deal_id"), c.get("sign"));
        if (p == null) {
            throw new Refused("该产品不存在");
        }
        List<JsonElement> rows = new ArrayList<>();
        String id = State.str(p, "id");
        if (State.isHq(p)) {
            for (State.HqRecord r : st.hqRecords) {
                if (!r.exit) {
                    rows.add(0, obj("id", r.id, "deal_id", id, "invest_user", State.mask(st.users.get(r.userId).mobile),
                            "in_money", r.money, "in_date", State.time(r.time)));
                }
            }
        } else {
            for (State.Holding h : st.holdings) {
                if (h.productId.equals(id)) {
                    rows.add(0, obj("id", h.id, "deal_id", id, "invest_user", State.mask(st.users.get(h.userId).mobile),
                            "in_money", h.money, "in_date", h.inDate));
                }
            }
        }
        return c.list(Reply.arr(c.page(rows, 20)));
    }

    /** E31: OK when the product (tid) can be bought now; MSG with 满 marks it sold out. */
    private Reply checkState(Call c) {
        String reason = st.closedReason(c.sessionUser(), find(c.get("tid"), c.get("sign")));
        if (reason != null) {
            throw new Refused(reason);
        }
        return Reply.ok("可以投资");
    }
}
