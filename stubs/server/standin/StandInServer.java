// Stand-in for the platform's HTTP API server: a small server on the JDK's HttpServer that speaks
// the app's protocol (routes, the Mid handshake, the encoded bodies and envelopes) and does the
// work on its own State. It listens on 127.0.0.1 at a free port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** The API's base path; ThinkPHP-style "/Module/action/key/value..." follows it. */
    public static final String BASE_PATH = "/Api2/Api.php";

    /** What an area answers for one call. */
    public interface Route {
        Reply answer(Call c) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final State state = new State();
    private PaymentGateway gateway = PaymentGateway.UNPAID;
    private HttpServer http;
    private String root = "";

    public StandInServer() {
        new StartApi(this);
        new UserApi(this);
        new HomeApi(this);
        new ProductApi(this);
        new InvestApi(this);
        new PayApi(this);
        new AccountApi(this);
        new RecordsApi(this);
        new RedPacketApi(this);
        new MessageApi(this);
        new FindApi(this);
        new PageApi(this);
        new LegacyApi(this);
    }

    /** Starts listening and returns the base URL to hand to ApiUrls.saveBaseUrl. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        return api();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public State state() {
        return state;
    }

    /** The billing service behind the card payments; unpaid unless a test installs another. */
    public void setPaymentGateway(PaymentGateway gateway) {
        this.gateway = gateway;
    }

    PaymentGateway gateway() {
        return gateway;
    }

    /** scheme://host:port */
    String root() {
        return root;
    }

    String api() {
        return root + BASE_PATH;
    }

    String idx() {
        return api() + "/Index";
    }

    /** Registers a route "Module/action" (case-insensitive); "Module/*" catches every action. */
    void on(String route, Route r) {
        routes.put(route.toLowerCase(), r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (state) {
                Call c = new Call(this, ex);
                Route route = routes.get(c.route);
                if (route == null) {
                    route = routes.get(c.module.toLowerCase() + "/*");
                }
                reply = route == null ? new Reply(404, "text/plain; charset=utf-8", "no route " + c.route) : route.answer(c);
            }
        } catch (Refused e) {
            reply = Reply.envelope("Error", e.getMessage(), e.cod);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    // ---- the protocol's cipher (the inverse of the client's HexCipher) ----

    /** The Mid's auth; recomputable from the Mid alone, so a known Mid always decodes. */
    static String auth(String mid) {
        return md5("stand-in:" + mid);
    }

    /** Request key: auth characters 6..13. */
    static String qianba(String mid) {
        return auth(mid).substring(6, 14);
    }

    /** Response key: auth characters 14..20. */
    static String houqi(String mid) {
        return auth(mid).substring(14, 21);
    }

    /** Undoes HexCipher.encrypt: base64, XOR with qianba, hex pairs to bytes, UTF-8. */
    static String decrypt(String data, String qianba) {
        String x = new String(Base64.getMimeDecoder().decode(data.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < x.length(); i++) {
            hex.append((char) (x.charAt(i) ^ qianba.charAt(i % 8)));
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** What HexCipher.decrypt(text, houqi) undoes: hex of UTF-8, XOR with houqi, base64. */
    static String encrypt(String text, String houqi) {
        StringBuilder x = new StringBuilder();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            String h = String.format("%02x", bytes[i] & 0xff);
            x.append((char) (h.charAt(0) ^ houqi.charAt((2 * i) % 7)));
            x.append((char) (h.charAt(1) ^ houqi.charAt((2 * i + 1) % 7)));
        }
        return Base64.getEncoder().encodeToString(x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5; also the login-password digest (PasswordEncryptor.encrypt). */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
