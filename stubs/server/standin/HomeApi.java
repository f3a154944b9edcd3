// Stand-in for the platform's server, home area: banners (E22), the notice ticker (E23), the two
// centre icons (E24), the featured products (E25) and the result-page banner (E62).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Reply.obj;

class HomeApi {

    private final StandInServer s;
    private final State st;

    HomeApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/index_01", this::banners);
        s.on("Index/index_02", this::ticker);
        s.on("Index/index_04", this::centreIcons);
        s.on("Index/index_05", this::featured);
        s.on("Index/index_06", this::resultBanner);
    }

    static List<JsonObject> items(State st, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.catalogue.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The notices, newest first. */
    static List<JsonObject> notices(State st) {
        List<JsonObject> list = items(st, "notices");
        list.sort(Comparator.comparing((JsonObject n) -> State.str(n, "date")).reversed());
        return list;
    }

    /** E22 */
    private Reply banners(Call c) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject b : items(st, "banners")) {
            rows.add(obj("picurl", s.root() + "/img/" + State.str(b, "img"), "pid", State.str(b, "id")));
        }
        return c.list(Reply.arr(rows));
    }

    /** E23: the newest notices; Error (its MSG is shown as the ticker line) when there are none. */
    private Reply ticker(Call c) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject n : notices(st)) {
            if (rows.size() < 5) {
                rows.add(obj("id", State.str(n, "id"), "title", State.str(n, "title")));
            }
        }
        if (rows.isEmpty()) {
            throw new Refused("暂无公告");
        }
        return c.list(Reply.arr(rows));
    }

    /** E24: sub_title is two lines the client splits. */
    private Reply centreIcons(Call c) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject i : items(st, "centreIcons")) {
            rows.add(obj("id", State.str(i, "id"), "cate_id", State.str(i, "cate_id"),
                    "url", s.idx() + "/notice_01/auth_id/" + c.mid + "/id/" + State.str(i, "notice"),
                    "sub_title", State.str(i, "line1") + "\n" + State.str(i, "line2"),
                    "icon", s.root() + "/img/" + State.str(i, "img")));
        }
        return c.list(Reply.arr(rows));
    }

    /** E25: the hot products, in their sort order, with today's figures. */
    private Reply featured(Call c) {
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject p : st.products) {
            if ("1".equals(State.str(p, "is_hot"))) {
                hot.add(p);
            }
        }
        hot.sort(Comparator.comparing(p -> State.num(State.str(p, "sort"))));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : hot) {
            rows.add(st.view(p));
        }
        return c.list(Reply.arr(rows));
    }

    /** E62: the Key is a plain object here. */
    private Reply resultBanner(Call c) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject b : items(st, "resultBanners")) {
            rows.add(obj("picurl", s.root() + "/img/" + State.str(b, "img"),
                    "tourl", s.idx() + "/notice_01/auth_id/" + c.mid + "/id/" + State.str(b, "notice")));
        }
        return Reply.envelope(obj("data", Reply.arr(rows)), "", "100");
    }
}
