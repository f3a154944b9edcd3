// Stand-in for the platform's server, find area: the article lists of the "more" tab
// (E67-E70: clum ZXXX news, GSJS company, MTBD media, ZJAQ fund safety), as plain JSON.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Reply.obj;

class FindApi {

    private final StandInServer s;
    private final State st;

    FindApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/faxian", this::column);
    }

    /**
     * An unknown column answers data "" (the client shows nothing). The client loads pic even where
     * sins "0" hides it, and fails on an empty one: an article without a picture gets the column's.
     */
    private Reply column(Call c) {
        JsonObject news = st.catalogue.getAsJsonObject("news");
        String clum = c.get("clum").toUpperCase();
        if (!news.has(clum)) {
            return Reply.json(obj("code", "4000", "num", "0", "data", ""));
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray(clum)) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort(Comparator.comparing((JsonObject a) -> State.str(a, "date")).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject a : articles) {
            String pic = State.str(a, "pic");
            rows.add(obj("id", State.str(a, "id"), "title", State.str(a, "title"), "sins", pic.isEmpty() ? "0" : "1",
                    "pic", s.root() + "/img/" + (pic.isEmpty() ? "column_" + clum.toLowerCase() + ".png" : pic), "status", State.str(a, "status")));
        }
        return Reply.json(obj("code", "2000", "num", rows.size(), "data", Reply.arr(rows)));
    }
}
