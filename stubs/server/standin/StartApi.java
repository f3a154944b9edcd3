// Stand-in for the platform's server, start area: the Mid handshake (E01), the version check
// (E02), the splash ad (E03) and crash-log upload (E05).
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import static standin.Reply.obj;

class StartApi {

    private final StandInServer s;
    private final State st;

    StartApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/index", this::mid);
        s.on("sys/check_version", this::checkVersion);
        s.on("advertise/cover", this::cover);
        s.on("Uploadfile/uploadErrorLog", this::errorLog);
    }

    /** E01: a new Mid and its auth (whose characters 6..20 are the two cipher keys). */
    private Reply mid(Call c) {
        State.Session session = st.newSession(c.get("kid"));
        return Reply.json(obj("COD", "100", "code", "2000", "version", State.str(app(), "currentVersion"),
                "regnum", st.users.size(), "lognum", st.visits,
                "data", Reply.arr(Collections.singletonList(obj("mid", session.mid, "auth", StandInServer.auth(session.mid))))));
    }

    private JsonObject app() {
        return st.catalogue.getAsJsonObject("app");
    }

    /** E02: an update is offered when the client's version is older than the catalogue's. */
    private Reply checkVersion(Call c) {
        JsonObject app = app();
        String current = State.str(app, "currentVersion");
        boolean older = compare(c.get("version"), current) < 0;
        return Reply.json(obj("code", "2000", "data", obj(
                "prompt", older ? "true" : "false",
                "state", older ? State.str(app, "state") : "3",
                "currentVersion", current,
                "downloadUrl", s.root() + "/apk/" + State.str(app, "apk"),
                "tips", State.str(app, "tips"),
                "size", (PageApi.apk(st).length + 1023) / 1024 + "K")));
    }

    /** Dotted versions compared part by part; 0 when either is not a version. */
    static int compare(String a, String b) {
        if (!a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) {
            return 0;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** E03: the splash ad; its link is the notice it advertises. */
    private Reply cover(Call c) {
        JsonObject ad = st.catalogue.getAsJsonObject("splash");
        return Reply.json(obj("code", "2000", "data", obj(
                "imgUrl", s.root() + "/img/" + State.str(ad, "img"),
                "delayTime", State.str(ad, "delayTime"),
                "needLogin", State.str(ad, "needLogin"),
                "link", s.idx() + "/notice_01/auth_id/" + c.mid + "/id/" + State.str(ad, "notice"))));
    }

    /** E05: errorlog is Base64(report) + "============auth_id=" + Mid. */
    private Reply errorLog(Call c) {
        String log = c.get("errorlog");
        int cut = log.indexOf("============auth_id=");
        State.CrashLog l = new State.CrashLog();
        try {
            l.report = new String(Base64.getMimeDecoder().decode(cut < 0 ? log : log.substring(0, cut)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            l.report = log;
        }
        st.crashLogs.add(l);
        return Reply.ok("错误日志已收到（第" + st.crashLogs.size() + "份）");
    }
}
