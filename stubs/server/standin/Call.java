// Stand-in for the platform's server: one incoming request, decoded. It reads the ThinkPHP-style
// path (/Module/action/key/value...), the query, the form fields and the encrypted field "data"
// into one parameter map, and finds the Mid's session.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    private static final Pattern PAIR = Pattern.compile("(\\w+)/([^/]+)");

    final StandInServer server;
    final State state;
    /** "module/action" in lower case, e.g. "index/user_06"; module and action as sent. */
    final String route, module, action;
    /** The path after /Module/action/. */
    final String rest;
    /** Every parameter: path pairs, query, form fields, then the decrypted "data" fields. */
    final Map<String, String> p = new HashMap<>();
    /** The Mid from auth_id (or msg/), "" when absent. */
    final String mid;
    final State.Session session;

    Call(StandInServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.state = server.state();
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith(StandInServer.BASE_PATH)) {
            path = path.substring(StandInServer.BASE_PATH.length());
        }
        String[] seg = path.replaceFirst("^/+", "").split("/", 3);
        module = seg[0];
        action = seg.length > 1 ? seg[1] : "";
        rest = seg.length > 2 ? seg[2] : "";
        route = (module + "/" + action).toLowerCase();
        pairs(rest, p);
        query(ex.getRequestURI().getRawQuery(), p, false);
        String body = read(ex.getRequestBody());
        if (!body.isEmpty()) {
            query(body, p, true);
        }
        String m = p.containsKey("auth_id") ? p.get("auth_id") : p.getOrDefault("msg", "");
        mid = m.contains("/") ? m.substring(0, m.indexOf('/')) : m;
        session = state.session(mid);
        String data = p.getOrDefault("data", "");
        if (session != null && !data.isEmpty()) {
            try {
                for (String kv : StandInServer.decrypt(data, StandInServer.qianba(mid)).split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        p.put(kv.substring(0, eq), percentDecode(kv.substring(eq + 1)));
                    }
                }
            } catch (RuntimeException e) {
                // not a cipher of this Mid: the plain fields are all there is
            }
        }
    }

    /** ThinkPHP's reading of /key/value pairs: empty values are skipped, the first key wins. */
    static void pairs(String rest, Map<String, String> into) {
        int vars = rest.indexOf("vars/");
        if (vars >= 0 && (vars == 0 || rest.charAt(vars - 1) == '/')) {
            into.put("vars", percentDecode(rest.substring(vars + 5)));
            rest = rest.substring(0, vars);
        }
        Matcher m = PAIR.matcher(rest);
        while (m.find()) {
            into.putIfAbsent(m.group(1), percentDecode(m.group(2)));
        }
    }

    private static void query(String q, Map<String, String> into, boolean override) {
        if (q == null) {
            return;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String k = formDecode(kv.substring(0, eq)), v = formDecode(kv.substring(eq + 1));
            if (override) {
                into.put(k, v);
            } else {
                into.putIfAbsent(k, v);
            }
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** %xx escapes only (the client joins raw values, and login escapes the password itself). */
    static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A parameter, trimmed; "" when absent. */
    String get(String key) {
        return p.getOrDefault(key, "").trim();
    }

    BigDecimal money(String key) {
        return State.num(get(key));
    }

    int integer(String key, int dflt) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The page of a list the client asks for with page (0-based) and pagenum. */
    <T> List<T> page(List<T> all, int dfltSize) {
        int size = Math.max(1, integer("pagenum", dfltSize)), from = Math.max(0, integer("page", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * The user named by user_id, who must be logged in with this call's Mid. Otherwise COD 104:
     * the client then drops its login and shows the message.
     */
    State.User user() {
        State.User u = state.users.get(get("user_id"));
        if (u == null || u.mid == null) {
            throw new Refused("104", "登录已失效，请重新登录");
        }
        if (!u.mid.equals(mid)) {
            throw new Refused("104", "您的账号已在其他设备登录，请重新登录");
        }
        return u;
    }

    /** The user this Mid is logged in as, or null. */
    State.User sessionUser() {
        return session == null || session.userId == null ? null : state.users.get(session.userId);
    }

    /** An envelope whose Key is the payload, encrypted with this Mid's houqi. */
    Reply cipher(JsonObject payload) {
        return Reply.envelope(StandInServer.encrypt(Reply.GSON.toJson(payload), StandInServer.houqi(mid)), "", "100");
    }

    /** The usual payload {"code":"2000","num":n,"data":[...]} plus extra top-level pairs. */
    Reply list(JsonArray data, Object... extra) {
        JsonObject o = Reply.obj(extra);
        o.addProperty("code", "2000");
        o.addProperty("num", String.valueOf(data.size()));
        o.add("data", data);
        return cipher(o);
    }

    /** A payload whose data is one object: {"code":"2000","data":{...}}. */
    Reply single(JsonObject data) {
        return cipher(Reply.obj("code", "2000", "data", data));
    }
}
