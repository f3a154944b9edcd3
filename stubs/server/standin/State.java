// Stand-in for the platform's server: its whole state (sessions, users, SMS codes, products with
// their remaining amounts, holdings, balances, fund flows, red packets, invitations, messages,
// orders, crash logs), seeded from catalogue.json, and the operations the areas share.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.Reply.fmt;

public class State {

    // ---- the model ----

    public static class Session {
        public final String mid;
        public String userId;

        Session(String mid) {
            this.mid = mid;
        }
    }

    public static class User {
        public String id, mobile, pwd, payPwd = "", realName = "", idcard = "", friendId = "", canlogin = "1", cashing = "1";
        /** The Mid this user is logged in with; null when logged out. */
        public String mid;
        public LocalDate regDate;
        public BigDecimal balance = BigDecimal.ZERO;
        public Card card;
        public byte[] avatar;
        public int avatarVersion;
    }

    public static class Card {
        public String bankId, bankCode, bankName, cardNo, mobile;
    }

    /** A regular (DQ) holding; its id is the "dq_id" the app sends back. */
    public static class Holding {
        public String id, userId, productId, dealNo, name, term, unit;
        public BigDecimal money, rate, addrate = BigDecimal.ZERO;
        public LocalDate inDate, bearing, over, exitDate;
        /** {loan number, amount} funded by this holding. */
        public final List<String[]> loans = new ArrayList<>();

        public BigDecimal daily() {
            return money.multiply(rate.add(addrate)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
        }

        public boolean earningOn(LocalDate d) {
            return !d.isBefore(bearing) && d.isBefore(over) && (exitDate == null || d.isBefore(exitDate));
        }

        /** Interest earned on the days before today. */
        public BigDecimal earned(LocalDate today) {
            LocalDate end = today.isBefore(over) ? today : over;
            return daily().multiply(BigDecimal.valueOf(Math.max(0, ChronoUnit.DAYS.between(bearing, end))));
        }

        /** Interest of the whole term. */
        public BigDecimal interest() {
            return daily().multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(bearing, over)));
        }

        /** Principal and interest paid out on exit. */
        public BigDecimal sum() {
            return money.add(interest());
        }

        /** "0" matching (before bearing), "1" earning, "3" matured and exitable, "2" exited. */
        public String locking(LocalDate today) {
            return exitDate != null ? "2" : today.isBefore(bearing) ? "0" : today.isBefore(over) ? "1" : "3";
        }

        /** 0 investing, 1 earning, 2 ended. */
        public int state(LocalDate today) {
            return exitDate != null ? 2 : today.isBefore(bearing) ? 0 : 1;
        }

        /** Fraction of the term gone, 0..1. */
        public String bfb(LocalDate today) {
            if (exitDate != null || !today.isBefore(over)) {
                return "1";
            }
            if (!today.isAfter(bearing)) {
                return "0";
            }
            return BigDecimal.valueOf(ChronoUnit.DAYS.between(bearing, today))
                    .divide(BigDecimal.valueOf(ChronoUnit.DAYS.between(bearing, over)), 4, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        }
    }

    /** A move into (join) or out of (exit) the current (HQ) product. */
    public static class HqRecord {
        public String id, userId;
        public BigDecimal money;
        public boolean exit;
        public LocalDate date;
        public LocalDateTime time;
    }

    /** A fund-flow row; type 1 recharge, 2 withdraw, 3 invest, 4 returned, 5 reward. */
    public static class Flow {
        public String userId, text;
        public int type;
        public BigDecimal amount, after;
        public LocalDateTime time;
    }

    public static class RedPacket {
        public String id, userId, name, source, sign;
        public BigDecimal money, min;
        public LocalDate obtained, expires, usedDate;

        /** 0 unused, 2 used, 3 expired. */
        public int state(LocalDate today) {
            return usedDate != null ? 2 : today.isAfter(expires) ? 3 : 0;
        }
    }

    public static class Message {
        public String id, userId, title, content;
        public LocalDateTime time;
    }

    public static class Sms {
        public String phone, purpose, code;
        public LocalDateTime sent, verified;
        public boolean used;
    }

    /** A card payment: a recharge, or the part of an investment paid by card. */
    public static class Order {
        public String tradeNo, businessNo = "", smsCode = "", userId, bankCode, bankName, cardNo, phone, dealId, redIds;
        public BigDecimal money, dealMoney;
        public String status = "new";
    }

    public static class Withdrawal {
        public String userId;
        public BigDecimal money;
        public LocalDateTime time;
    }

    public static class Rebate {
        public String inviterId, friendId;
        public BigDecimal money;
        public LocalDateTime time;
    }

    public static class CrashLog {
        public String report;
    }

    // ---- the state ----

    public final JsonObject catalogue;
    public final List<JsonObject> products = new ArrayList<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Sms> sms = new ArrayList<>();
    public final List<Holding> holdings = new ArrayList<>();
    public final List<HqRecord> hqRecords = new ArrayList<>();
    public final List<Flow> flows = new ArrayList<>();
    public final List<RedPacket> redPackets = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Rebate> rebates = new ArrayList<>();
    public final List<CrashLog> crashLogs = new ArrayList<>();
    /** Mids handed out: the "visitor" count. */
    public int visits;
    private int seq = 100;
    private final Random random = new Random();

    public State() {
        try (InputStream in = State.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("standin/catalogue.json not on the class path", e);
        }
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("load_money", str(p, "amount"));
            for (JsonElement l : loans(p)) {
                l.getAsJsonObject().addProperty("left", str(l.getAsJsonObject(), "amount"));
            }
            products.add(p);
        }
    }

    public LocalDate today() {
        return LocalDate.now();
    }

    public LocalDateTime now() {
        return LocalDateTime.now();
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A number the client sent or the catalogue holds; "" and junk read as 0, commas are dropped. */
    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    String cfg(String key) {
        return str(catalogue.getAsJsonObject("config"), key);
    }

    static String time(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    // ---- sessions, SMS, users ----

    Session session(String mid) {
        return mid.isEmpty() ? null : sessions.computeIfAbsent(mid, Session::new);
    }

    Session newSession(String kid) {
        visits++;
        return session(StandInServer.md5(kid + "#" + visits + "#" + System.nanoTime()).substring(0, 24));
    }

    /** "Sends" a 6-digit code: keeps it and prints it. */
    Sms sendSms(String phone, String purpose) {
        Sms s = new Sms();
        s.phone = phone;
        s.purpose = purpose;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.sent = now();
        sms.add(s);
        System.out.println("[stand-in SMS] to " + phone + ": " + s.code);
        return s;
    }

    /** The live code (10 minutes, not used up) for phone; purpose null matches any. */
    Sms findSms(String phone, String purpose, String code) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            Sms s = sms.get(i);
            if (s.phone.equals(phone) && (purpose == null || purpose.equals(s.purpose)) && s.code.equals(code)
                    && !s.used && s.sent.isAfter(now().minusMinutes(10))) {
                return s;
            }
        }
        return null;
    }

    /** Whether phone passed a code check of this purpose in the last 30 minutes. */
    boolean verifiedRecently(String phone, String purpose) {
        for (Sms s : sms) {
            if (s.phone.equals(phone) && purpose.equals(s.purpose) && s.verified != null && s.verified.isAfter(now().minusMinutes(30))) {
                return true;
            }
        }
        return false;
    }

    /** The last code sent to phone (what the user reads off the SMS). */
    public String lastSms(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).phone.equals(phone)) {
                return sms.get(i).code;
            }
        }
        return null;
    }

    /** The login-password digest the client sends (PasswordEncryptor.encrypt): lower-case hex MD5. */
    public static String pe(String plain) {
        return StandInServer.md5(plain);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobile.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A new user; pe is the password digest; friendId the inviter ("" for none). */
    public User register(String phone, String pe, String friendId) {
        User u = new User();
        u.id = nextId();
        u.mobile = phone;
        u.pwd = pe;
        u.friendId = friendId;
        u.regDate = today();
        users.put(u.id, u);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : catalogue.getAsJsonArray("welcomePackets")) {
            JsonObject w = e.getAsJsonObject();
            RedPacket r = new RedPacket();
            r.id = nextId();
            r.userId = u.id;
            r.name = str(w, "name");
            r.source = str(w, "source");
            r.sign = str(w, "sign");
            r.money = num(str(w, "money"));
            r.min = num(str(w, "min"));
            r.obtained = today();
            r.expires = today().plusDays(num(str(w, "days")).longValue());
            redPackets.add(r);
            sum = sum.add(r.money);
        }
        message(u, "注册成功", "欢迎加入！新手红包共" + fmt(sum) + "元已放入您的账户，投资定期计划时可用。");
        return u;
    }

    void message(User u, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.userId = u.id;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    /** Moves amount (signed) into the balance and writes the fund-flow row. */
    public void flow(User u, int type, String text, BigDecimal amount) {
        u.balance = u.balance.add(amount);
        Flow f = new Flow();
        f.userId = u.id;
        f.type = type;
        f.text = text;
        f.amount = amount;
        f.after = u.balance;
        f.time = now();
        flows.add(f);
    }

    JsonObject bank(String idOrCode) {
        for (JsonElement e : catalogue.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            if (!idOrCode.isEmpty() && (idOrCode.equals(str(b, "id")) || idOrCode.equalsIgnoreCase(str(b, "short")))) {
                return b;
            }
        }
        return null;
    }

    // ---- products ----

    public JsonObject product(String id) {
        for (JsonObject p : products) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    JsonObject hqProduct() {
        for (JsonObject p : products) {
            if (isHq(p)) {
                return p;
            }
        }
        return null;
    }

    static boolean isHq(JsonObject p) {
        return "HQ".equalsIgnoreCase(str(p, "sign"));
    }

    static JsonArray loans(JsonObject p) {
        return p.has("loans") ? p.getAsJsonArray("loans") : new JsonArray();
    }

    /** Annual rate in percent: base plus bonus. */
    static BigDecimal rate(JsonObject p) {
        return num(str(p, "benchmark")).add(num(str(p, "addbenchmark")));
    }

    /** The end of a term that starts on bearing: lock_time months ("月") or days. */
    static LocalDate over(JsonObject p, LocalDate bearing) {
        long n = num(str(p, "lock_time")).longValue();
        return "月".equals(str(p, "lock_time_type")) ? bearing.plusMonths(n) : bearing.plusDays(n);
    }

    /** The product as the app's product beans read it, with the figures of today. */
    JsonObject view(JsonObject p) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("loans") && !e.getKey().equals("amount")) {
                v.add(e.getKey(), e.getValue());
            }
        }
        BigDecimal amount = num(str(p, "amount")), left = num(str(p, "load_money"));
        String perTenThousand = fmt(rate(p).multiply(BigDecimal.valueOf(10000)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP));
        String progress = amount.signum() == 0 ? "100"
                : fmt(amount.subtract(left).multiply(BigDecimal.valueOf(100)).divide(amount, 2, RoundingMode.DOWN));
        LocalDate bearing = today().plusDays(1);
        v.addProperty("reta", fmt(rate(p)));
        v.addProperty("time_limit", str(p, "lock_time"));
        v.addProperty("limit_type", str(p, "lock_time_type"));
        v.addProperty("per_money", perTenThousand);
        v.addProperty("tool_money", perTenThousand);
        v.addProperty("match_progress", progress);
        v.addProperty("matching", progress + "%");
        v.addProperty("is_expire", left.signum() > 0 ? "0" : "1");
        v.addProperty("timeC", today().toString());
        v.addProperty("timeO", bearing.toString());
        v.addProperty("timeE", over(p, bearing).toString());
        v.addProperty("end_time", over(p, bearing).toString());
        v.addProperty("creat_time", str(p, "push_date"));
        v.addProperty("create_time", str(p, "push_date"));
        return v;
    }

    // ---- investing ----

    /** A checked investment, ready to apply. */
    static class Plan {
        User user;
        JsonObject product;
        BigDecimal money, need, redSum = BigDecimal.ZERO;
        final List<RedPacket> reds = new ArrayList<>();
    }

    boolean hasInvested(User u) {
        for (Holding h : holdings) {
            if (h.userId.equals(u.id)) {
                return true;
            }
        }
        for (HqRecord r : hqRecords) {
            if (r.userId.equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    /** How much more u may put into p (the product's remaining amount and per-user limit). */
    BigDecimal room(User u, JsonObject p) {
        BigDecimal left = num(str(p, "load_money")), max = num(str(p, "max_money"));
        if (max.signum() > 0 && u != null) {
            BigDecimal held = BigDecimal.ZERO;
            if (isHq(p)) {
                held = hqPrincipal(u);
            } else {
                for (Holding h : holdings) {
                    if (h.userId.equals(u.id) && h.productId.equals(str(p, "id")) && h.exitDate == null) {
                        held = held.add(h.money);
                    }
                }
            }
            left = left.min(max.subtract(held).max(BigDecimal.ZERO));
        }
        return left;
    }

    /** Why p can't be bought now (by u, when known), or null. */
    String closedReason(User u, JsonObject p) {
        if (p == null) {
            return "该产品不存在";
        }
        if (!"1".equals(str(p, "state"))) {
            return "该产品已停止投资";
        }
        if (num(str(p, "load_money")).signum() <= 0) {
            return "该产品已满额";
        }
        if (u != null && "1".equals(str(p, "is_new")) && hasInvested(u)) {
            return "该产品仅限新手投资";
        }
        return null;
    }

    /** Red packets u can use on a product of this sign: unused, unexpired, never on HQ. */
    List<RedPacket> usable(User u, String sign) {
        List<RedPacket> list = new ArrayList<>();
        for (RedPacket r : redPackets) {
            if (r.userId.equals(u.id) && r.state(today()) == 0 && !"HQ".equalsIgnoreCase(sign)
                    && (r.sign.isEmpty() || r.sign.equalsIgnoreCase(sign))) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Checks an investment of money in p paid from the balance (plus extra, money about to come
     * in) and the red packets redIds ("a|b", "0" or "" for none).
     */
    Plan plan(User u, JsonObject p, BigDecimal money, String redIds, BigDecimal extra) {
        String closed = closedReason(u, p);
        if (closed != null) {
            throw new Refused(closed);
        }
        BigDecimal min = num(str(p, "min_money"));
        if (money.signum() <= 0 || money.compareTo(min) < 0) {
            throw new Refused("投资金额不能低于" + fmt(min) + "元");
        }
        if (min.signum() > 0 && money.remainder(min).signum() != 0) {
            throw new Refused("投资金额须为" + fmt(min) + "元的整数倍");
        }
        if (money.compareTo(room(u, p)) > 0) {
            // The exact text the buying screens compare with (string inve_investment_failure).
            throw new Refused("投资金额超过可投金额");
        }
        Plan plan = new Plan();
        plan.user = u;
        plan.product = p;
        plan.money = money;
        List<RedPacket> usable = usable(u, str(p, "sign"));
        for (String id : redIds.split("\\|")) {
            if (id.trim().isEmpty() || id.trim().equals("0")) {
                continue;
            }
            RedPacket found = null;
            for (RedPacket r : usable) {
                if (r.id.equals(id.trim())) {
                    found = r;
                }
            }
            if (found == null || found.min.compareTo(money) > 0 || plan.reds.contains(found)) {
                throw new Refused("所选红包不可用");
            }
            plan.reds.add(found);
            plan.redSum = plan.redSum.add(found.money);
        }
        if (plan.redSum.compareTo(money) >= 0) {
            throw new Refused("红包金额须小于投资金额");
        }
        plan.need = money.subtract(plan.redSum);
        if (u.balance.add(extra).compareTo(plan.need) < 0) {
            throw new Refused("余额不足");
        }
        return plan;
    }

    /** Applies a checked plan: pays, uses the red packets, records the holding. Returns its id. */
    String invest(Plan plan, String text, BigDecimal addrate) {
        User u = plan.user;
        JsonObject p = plan.product;
        LocalDate today = today();
        if (plan.need.signum() > 0) {
            flow(u, 3, text, plan.need.negate());
        }
        for (RedPacket r : plan.reds) {
            r.usedDate = today;
        }
        p.addProperty("load_money", fmt(num(str(p, "load_money")).subtract(plan.money)));
        String id = nextId();
        if (isHq(p)) {
            HqRecord r = new HqRecord();
            r.id = id;
            r.userId = u.id;
            r.money = plan.money;
            r.date = today;
            r.time = now();
            hqRecords.add(r);
        } else {
            Holding h = new Holding();
            h.id = id;
            h.userId = u.id;
            h.productId = str(p, "id");
            h.dealNo = str(p, "deal_no");
            h.name = str(p, "name");
            h.term = str(p, "lock_time");
            h.unit = str(p, "lock_time_type");
            h.money = plan.money;
            h.rate = rate(p);
            h.addrate = addrate;
            h.inDate = today;
            h.bearing = today.plusDays(1);
            h.over = over(p, h.bearing);
            BigDecimal rest = plan.money;
            for (JsonElement e : loans(p)) {
                JsonObject l = e.getAsJsonObject();
                BigDecimal take = num(str(l, "left")).min(rest);
                if (take.signum() > 0) {
                    l.addProperty("left", fmt(num(str(l, "left")).subtract(take)));
                    h.loans.add(new String[]{str(l, "no"), fmt(take)});
                    rest = rest.subtract(take);
                }
            }
            holdings.add(h);
        }
        message(u, "投资成功", "您已成功投资" + str(p, "name") + "（" + str(p, "deal_no") + "）" + fmt(plan.money) + "元"
                + (plan.redSum.signum() > 0 ? "，其中红包抵扣" + fmt(plan.redSum) + "元" : "") + "。");
        return id;
    }

    /** Ends a matured holding and pays principal and interest into the balance. */
    void exit(Holding h, String text) {
        User u = users.get(h.userId);
        h.exitDate = today();
        flow(u, 4, text, h.sum());
        message(u, "定期计划到期退出", h.name + "（" + h.dealNo + "）本息" + fmt(h.sum()) + "元已转入余额。");
    }

    // ---- figures ----

    List<Holding> holdingsOf(User u) {
        List<Holding> list = new ArrayList<>();
        for (Holding h : holdings) {
            if (h.userId.equals(u.id)) {
                list.add(h);
            }
        }
        return list;
    }

    List<HqRecord> hqOf(User u) {
        List<HqRecord> list = new ArrayList<>();
        for (HqRecord r : hqRecords) {
            if (r.userId.equals(u.id)) {
                list.add(r);
            }
        }
        return list;
    }

    BigDecimal hqPrincipal(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (HqRecord r : hqOf(u)) {
            sum = r.exit ? sum.subtract(r.money) : sum.add(r.money);
        }
        return sum;
    }

    /** HQ interest of day d: on what was in before d. */
    BigDecimal hqGains(User u, LocalDate d) {
        BigDecimal in = BigDecimal.ZERO;
        for (HqRecord r : hqOf(u)) {
            if (r.date.isBefore(d)) {
                in = r.exit ? in.subtract(r.money) : in.add(r.money);
            }
        }
        JsonObject p = hqProduct();
        return in.signum() <= 0 || p == null ? BigDecimal.ZERO
                : in.multiply(rate(p)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
    }

    LocalDate firstDay(User u) {
        LocalDate first = today();
        for (HqRecord r : hqOf(u)) {
            first = r.date.isBefore(first) ? r.date : first;
        }
        for (Holding h : holdingsOf(u)) {
            first = h.inDate.isBefore(first) ? h.inDate : first;
        }
        return first;
    }

    /** HQ interest of all days before today. */
    BigDecimal hqIncome(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (LocalDate d = firstDay(u).plusDays(1); d.isBefore(today()); d = d.plusDays(1)) {
            sum = sum.add(hqGains(u, d));
        }
        return sum;
    }

    /** What u holds in HQ: principal and its interest. */
    BigDecimal hqAssets(User u) {
        return hqPrincipal(u).add(hqIncome(u));
    }

    /** The part of the HQ joins still inside the product's lock (lock_time days). */
    BigDecimal hqLocked(User u) {
        long lock = hqProduct() == null ? 0 : num(str(hqProduct(), "lock_time")).longValue();
        BigDecimal sum = BigDecimal.ZERO;
        for (HqRecord r : hqOf(u)) {
            if (!r.exit && r.date.plusDays(lock).isAfter(today())) {
                sum = sum.add(r.money);
            }
        }
        return sum;
    }

    /** All interest of day d (HQ and DQ). */
    BigDecimal gains(User u, LocalDate d) {
        BigDecimal sum = hqGains(u, d);
        for (Holding h : holdingsOf(u)) {
            if (h.earningOn(d)) {
                sum = sum.add(h.daily());
            }
        }
        return sum;
    }

    BigDecimal dqEarned(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Holding h : holdingsOf(u)) {
            sum = sum.add(h.earned(today()));
        }
        return sum;
    }

    /** DQ principal not yet exited; with interest so far when withInterest. */
    BigDecimal dqHeld(User u, boolean withInterest) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Holding h : holdingsOf(u)) {
            if (h.exitDate == null) {
                sum = sum.add(h.money).add(withInterest ? h.earned(today()) : BigDecimal.ZERO);
            }
        }
        return sum;
    }

    /** Withdrawals on their way to the card: frozen. */
    BigDecimal frozen(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal w : withdrawals) {
            if (w.userId.equals(u.id)) {
                sum = sum.add(w.money);
            }
        }
        return sum;
    }

    BigDecimal total(User u) {
        return u.balance.add(frozen(u)).add(hqAssets(u)).add(dqHeld(u, true));
    }

    BigDecimal earnings(User u) {
        return hqIncome(u).add(dqEarned(u));
    }

    BigDecimal rebate(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rebate b : rebates) {
            if (b.inviterId.equals(u.id)) {
                sum = sum.add(b.money);
            }
        }
        return sum;
    }

    /** Red packet money of u in state s (0 unused, 2 used). */
    BigDecimal redTotal(User u, int s) {
        BigDecimal sum = BigDecimal.ZERO;
        for (RedPacket r : redPackets) {
            if (r.userId.equals(u.id) && r.state(today()) == s) {
                sum = sum.add(r.money);
            }
        }
        return sum;
    }
}
