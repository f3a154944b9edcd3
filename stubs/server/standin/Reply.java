// Stand-in for the platform's server: an answer (status, content type, body) and the helpers that
// build the app's JSON: the {"Key","MSG","COD"} envelope, plain JSON, HTML pages.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

public class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String type;
    final byte[] body;

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    Reply(int status, String type, String body) {
        this(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e));
    }

    /** The envelope every API answer but a few uses. key: "OK", "Error" or a cipher. */
    static Reply envelope(Object key, String msg, String cod) {
        JsonObject o = new JsonObject();
        o.add("Key", key instanceof JsonElement ? (JsonElement) key : new JsonPrimitive(String.valueOf(key)));
        o.addProperty("MSG", msg);
        o.addProperty("COD", cod);
        return json(o);
    }

    static Reply ok(String msg) {
        return envelope("OK", msg, "100");
    }

    static Reply empty() {
        return new Reply(200, "text/plain; charset=utf-8", new byte[0]);
    }

    static Reply html(String title, String bodyHtml) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + bodyHtml + "</body></html>");
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON object from key, value pairs; values become strings (money via fmt), JSON stays JSON. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], v instanceof BigDecimal ? fmt((BigDecimal) v) : v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** Money and amounts as the app reads them: plain digits, at most 2 decimals, "0" for zero. */
    static String fmt(BigDecimal v) {
        BigDecimal s = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return s.signum() == 0 ? "0" : s.toPlainString();
    }
}
