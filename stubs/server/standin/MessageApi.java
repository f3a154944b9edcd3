// Stand-in for the platform's server, messages area: the user's messages (E66) and the notice
// list of the message centre (E26).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.Reply.obj;

class MessageApi {

    private final State st;

    MessageApi(StandInServer s) {
        this.st = s.state();
        s.on("Index/user_04", this::messages);
        s.on("Index/index_03", this::notices);
    }

    /** E66: newest first, pages of pagenum. */
    private Reply messages(Call c) {
        State.User u = c.user();
        List<JsonElement> rows = new ArrayList<>();
        for (State.Message m : st.messages) {
            if (m.userId.equals(u.id)) {
                rows.add(0, obj("id", m.id, "title", m.title, "content", m.content, "create_time", State.time(m.time)));
            }
        }
        return c.list(Reply.arr(c.page(rows, 10)));
    }

    /** E26 */
    private Reply notices(Call c) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject n : HomeApi.notices(st)) {
            rows.add(obj("id", State.str(n, "id"), "title", State.str(n, "title"), "abstract", State.str(n, "abstract"),
                    "inputtime", State.str(n, "date")));
        }
        return c.list(Reply.arr(c.page(rows, 20)));
    }
}
