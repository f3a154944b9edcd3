// Stand-in for the platform's server, GET pages: notices, banner pages, messages, agreements and
// contracts, the plan page, articles, loan pages, the invitation pages (W01-W08), images (W09)
// and the update APK (W11). Links "?type=register|product|login" and the share link
// "?type=0&link=...&title=...&content=..." are the ones the app's web views act on.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Reply.esc;
import static standin.Reply.fmt;

class PageApi {

    private final StandInServer s;
    private final State st;

    PageApi(StandInServer s) {
        this.s = s;
        this.st = s.state();
        s.on("Index/notice_01", this::notice);
        s.on("Index/notice_02", this::bannerPage);
        s.on("Index/Msg", this::message);
        s.on("Index/agreement", this::agreement);
        s.on("Index/deal_04", this::plan);
        s.on("InvestRecord/lookAgreement", this::contract);
        s.on("Index/faxian_cont", this::article);
        s.on("Index/loan_info", this::loan);
        s.on("Index/invite", this::invite);
        s.on("Index/invite_rule", this::inviteRule);
        s.on("img/*", this::image);
        s.on("avatar/*", this::avatar);
        s.on("apk/*", this::apk);
    }

    private static String p(String text) {
        return "<p>" + esc(text) + "</p>";
    }

    private JsonObject find(String list, String id) {
        for (JsonObject o : HomeApi.items(st, list)) {
            if (State.str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** W01; opened as an ad (query register=0|1&mobile=...) it ends with the visitor's or the member's link. */
    private Reply notice(Call c) {
        JsonObject n = find("notices", c.get("id"));
        if (n == null) {
            return Reply.html("公告", p("该公告不存在"));
        }
        String link = !c.p.containsKey("register") ? "" : "1".equals(c.get("register"))
                ? "<p><a href=\"?type=product\">立即投资</a></p>" : "<p><a href=\"?type=login\">登录后参与</a></p>";
        return Reply.html(State.str(n, "title"), p(State.str(n, "date")) + p(State.str(n, "content")) + link);
    }

    /** The link the app's web views read as "share": ?type=0&link=...&title=...&content=... */
    private static String shareLink(String link, String title, String content, String text) {
        return "<p><a href=\"?type=0&amp;link=" + esc(link) + "&amp;title=" + encode(title) + "&amp;content=" + encode(content)
                + "\">" + esc(text) + "</a></p>";
    }

    /** A query value as a web view hands it on: UTF-8, percent-encoded. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** W02: vars "register=0|1&mobile=...&channel=1"; a visitor gets the register link. */
    private Reply bannerPage(Call c) {
        JsonObject b = find("banners", c.get("pid"));
        if (b == null) {
            return Reply.html("活动", p("该活动不存在"));
        }
        Map<String, String> vars = new HashMap<>();
        for (String kv : c.get("vars").split("&")) {
            String[] pair = kv.split("=", 2);
            vars.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        boolean visitor = !"1".equals(vars.get("register"));
        String link = visitor && "register".equals(State.str(b, "action")) ? "<a href=\"?type=register\">立即注册领红包</a>"
                : visitor ? "<a href=\"?type=login\">登录后参与</a>" : "<a href=\"?type=product\">立即投资</a>";
        return Reply.html(State.str(b, "title"), p(State.str(b, "content")) + "<p>" + link + "</p>");
    }

    /** W03: a message of the user logged in with this Mid (given after msg/). */
    private Reply message(Call c) {
        State.User u = c.sessionUser();
        for (State.Message m : st.messages) {
            if (m.id.equals(c.get("id")) && u != null && m.userId.equals(u.id)) {
                return Reply.html(m.title, p(State.time(m.time)) + p(m.content));
            }
        }
        return Reply.html("消息", p("该消息不存在或您无权查看"));
    }

    private String investText(State.User u, String money, String product, String dealNo, String term, String rate,
                              String bearing, String over) {
        String t = State.str(st.catalogue.getAsJsonObject("agreements"), "invest");
        String[][] values = {{"name", u == null || u.realName.isEmpty() ? "________" : u.realName},
                {"idcard", u == null || u.idcard.isEmpty() ? "________" : u.idcard.substring(0, 4) + "**********" + u.idcard.substring(14)},
                {"mobile", u == null ? "________" : State.mask(u.mobile)}, {"money", money}, {"product", product},
                {"deal_no", dealNo}, {"term", term}, {"rate", rate}, {"bearing", bearing}, {"over", over}};
        for (String[] v : values) {
            t = t.replace("{" + v[0] + "}", v[1]);
        }
        return t;
    }

    /** W04: limit 100 the service agreement, otherwise the loan agreement of product pid. */
    private Reply agreement(Call c) {
        if ("100".equals(c.p.getOrDefault("limit", "100"))) {
            return Reply.html("注册服务协议", p(State.str(st.catalogue.getAsJsonObject("agreements"), "register")));
        }
        JsonObject prod = st.product(c.p.getOrDefault("pid", ""));
        State.User u = st.users.get(c.p.getOrDefault("user_id", ""));
        if (prod == null) {
            return Reply.html("出借协议", p(investText(u, "____", "____", "____", c.get("limit") + "个月", "____", "____", "____")));
        }
        String bearing = st.today().plusDays(1).toString();
        return Reply.html("出借协议", p(investText(u, "____", State.str(prod, "name"), State.str(prod, "deal_no"),
                State.str(prod, "lock_time") + ("月".equals(State.str(prod, "lock_time_type")) ? "个月" : State.str(prod, "lock_time_type")),
                fmt(State.rate(prod)), bearing, State.over(prod, st.today().plusDays(1)).toString())));
    }

    /** W05: the plan behind a product. */
    private Reply plan(Call c) {
        JsonObject prod = st.product(c.get("pid"));
        if (prod == null) {
            return Reply.html("计划详情", p("该产品不存在"));
        }
        JsonObject v = st.view(prod);
        StringBuilder body = new StringBuilder()
                .append(p("编号：" + State.str(v, "deal_no")))
                .append(p("约定年化利率：" + State.str(v, "reta") + "%"))
                .append(p("期限：" + (State.isHq(prod) ? "随存随取" : State.str(v, "lock_time") + State.str(v, "lock_time_type"))))
                .append(p("起投金额：" + State.str(v, "min_money") + "元，剩余可投：" + State.str(v, "load_money") + "元"))
                .append(p("收益方式：" + State.str(v, "repay_method")))
                .append(p("今日加入，" + State.str(v, "timeO") + "起息" + (State.isHq(prod) ? "" : "，" + State.str(v, "timeE") + "到期")));
        for (JsonElement e : State.loans(prod)) {
            JsonObject l = e.getAsJsonObject();
            body.append(p("借款项目 " + State.str(l, "no") + "：" + State.str(l, "title") + "，" + State.str(l, "amount") + "元"));
        }
        return Reply.html(State.str(prod, "name"), body.toString());
    }

    /** W06: the contract of one holding, for its owner logged in with auth_id. */
    private Reply contract(Call c) {
        State.User u = st.users.get(c.get("user_id"));
        for (State.Holding h : st.holdings) {
            if (u != null && c.mid.equals(u.mid) && h.id.equals(c.get("dq_id")) && h.userId.equals(u.id)) {
                String loan = c.get("loan").isEmpty() ? "" : p("债权项目：" + c.get("loan"));
                return Reply.html("出借协议", loan + p(investText(u, fmt(h.money), h.name, h.dealNo,
                        h.term + ("月".equals(h.unit) ? "个月" : h.unit), fmt(h.rate.add(h.addrate)), h.bearing.toString(), h.over.toString())));
            }
        }
        return Reply.html("出借协议", p("该协议不存在或您无权查看"));
    }

    /** W07 */
    private Reply article(Call c) {
        JsonObject news = st.catalogue.getAsJsonObject("news");
        for (Map.Entry<String, JsonElement> col : news.entrySet()) {
            for (JsonElement e : col.getValue().getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (State.str(a, "id").equals(c.get("id"))) {
                    String pic = State.str(a, "pic").isEmpty() ? "" : "<img src=\"" + s.root() + "/img/" + esc(State.str(a, "pic")) + "\" width=\"100%\">";
                    return Reply.html(State.str(a, "title"), p(State.str(a, "date")) + pic + p(State.str(a, "content"))
                            + "<p><a href=\"?type=register\">注册领红包</a> <a href=\"?type=login\">登录</a> <a href=\"?type=product\">去投资</a></p>"
                            + shareLink(s.idx() + "/faxian_cont/id/" + State.str(a, "id"), State.str(a, "title"), State.str(a, "content"), "分享给好友"));
                }
            }
        }
        return Reply.html("资讯", p("该文章不存在"));
    }

    /** W08: a loan a holding funds. */
    private Reply loan(Call c) {
        for (JsonObject prod : st.products) {
            for (JsonElement e : State.loans(prod)) {
                JsonObject l = e.getAsJsonObject();
                if (State.str(l, "no").equals(c.get("no"))) {
                    BigDecimal amount = State.num(State.str(l, "amount"));
                    return Reply.html(State.str(l, "title"), p("项目编号：" + State.str(l, "no")) + p("借款人：" + State.str(l, "borrower"))
                            + p("借款金额：" + fmt(amount) + "元，已匹配：" + fmt(amount.subtract(State.num(State.str(l, "left")))) + "元")
                            + p("借款用途：" + State.str(l, "purpose")) + p("所属计划：" + State.str(prod, "name")));
                }
            }
        }
        return Reply.html("借款项目", p("该项目不存在"));
    }

    /** A page's text from the catalogue: {mobile} and {inviteRebate} filled in, "[n]" between paragraphs. */
    private String pageText(String name, State.User u) {
        String t = State.str(st.catalogue.getAsJsonObject("pages"), name)
                .replace("{mobile}", u == null ? "" : State.mask(u.mobile)).replace("{inviteRebate}", st.cfg("inviteRebate"));
        StringBuilder out = new StringBuilder();
        for (String para : t.split("\\[n\\]")) {
            out.append(p(para));
        }
        return out.toString();
    }

    /** W08: the invitation a user shares. */
    private Reply invite(Call c) {
        State.User inviter = st.users.get(c.get("uid"));
        if (inviter == null) {
            return Reply.html("邀请注册", p("邀请链接无效"));
        }
        return Reply.html("邀请注册", pageText("invite", inviter));
    }

    /** The rules, and for the user uid the link that shares the invitation. */
    private Reply inviteRule(Call c) {
        State.User u = st.users.get(c.get("uid"));
        return Reply.html("邀请规则", pageText("inviteRule", u)
                + (u == null ? "" : shareLink(s.idx() + "/invite/uid/" + u.id, "好友" + State.mask(u.mobile) + "邀请您注册",
                "注册即送新手红包", "立即邀请")));
    }

    /** W09: a solid placeholder picture, its colour taken from the name. */
    private Reply image(Call c) {
        int h = c.action.hashCode();
        return new Reply(200, "image/png", png(360, 200, 0x404040 + ((h & 0x7f) << 16) + (((h >> 8) & 0x7f) << 8) + ((h >> 16) & 0x7f)));
    }

    /** The uploaded avatar, /avatar/{user id}_{version}.jpg */
    private Reply avatar(Call c) {
        State.User u = st.users.get(c.action.split("_")[0]);
        if (u == null || u.avatar == null) {
            return new Reply(404, "text/plain", "no avatar");
        }
        return new Reply(200, "image/jpeg", u.avatar);
    }

    /** W11 */
    private Reply apk(Call c) {
        return new Reply(200, "application/vnd.android.package-archive", apk(st));
    }

    /** The update package: an archive naming the version it carries. */
    static byte[] apk(State st) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                ZipEntry entry = new ZipEntry("version.txt");
                entry.setTime(0L); // a fixed time: each download is the same package
                zip.putNextEntry(entry);
                zip.write(("versionName=" + State.str(st.catalogue.getAsJsonObject("app"), "currentVersion") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of one colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
