/*
 * Stand-in for the app's backend (test use only): the in-memory state seeded from seed.json,
 * the request/answer types and the small helpers every handler group shares.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

final class State {
    static final Object LOCK = new Object();
    static final Map<String, Function<Req, Reply>> ROUTES = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static final Random RND = new Random();
    static Map<String, Object> db;
    static boolean paid;
    static int seq;

    /** A form request: path, host and the posted fields. */
    static final class Req {
        final String path;
        final String host;
        final Map<String, String> p;
        final Map<String, byte[]> files;

        Req(String path, String host, Map<String, String> p, Map<String, byte[]> files) {
            this.path = path;
            this.host = host;
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The user named by uid, or else by phone; null when neither matches. */
        Map<String, Object> user() {
            Map<String, Object> u = s("uid").isEmpty() ? null : find(users(), "id", s("uid"));
            return u != null ? u : userByPhone(s("phone"));
        }
    }

    /** status + data (or result) + message. */
    static final class Reply {
        final String status;
        final Object data;
        final String message;
        String key = "data";

        Reply(String status, Object data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }

        Reply as(String k) {
            key = k;
            return this;
        }

        String json() {
            if (key == null) return Json.write(data);
            return Json.write(map("status", status, key, data == null ? "" : data, "message", message));
        }
    }

    static void route(String path, Function<Req, Reply> h) {
        ROUTES.put(norm(path), h);
    }

    static String norm(String path) {
        String p = path.toLowerCase();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    @SuppressWarnings("unchecked")
    static void load() {
        String prop = System.getProperty("backend.seed");
        Path f = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        try {
            String text = Files.exists(f) ? new String(Files.readAllBytes(f), StandardCharsets.UTF_8)
                    : new String(State.class.getResourceAsStream("/seed.json").readAllBytes(), StandardCharsets.UTF_8);
            db = (Map<String, Object>) dates(Json.parse(text));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + f.toAbsolutePath(), e);
        }
        SMS.clear();
        paid = false;
        seq = 5000;
    }

    /** Seed dates written as "+5d" / "-30d" become dates relative to today. */
    @SuppressWarnings("unchecked")
    private static Object dates(Object v) {
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(dates(e.getValue()));
        } else if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            for (int k = 0; k < l.size(); k++) l.set(k, dates(l.get(k)));
        } else if (v instanceof String && ((String) v).matches("[+-]\\d+d")) {
            String s = (String) v;
            return day(Integer.parseInt(s.substring(s.charAt(0) == '+' ? 1 : 0, s.length() - 1)));
        }
        return v;
    }

    // ---- data access ----

    static Map<String, Object> cfg() {
        return obj(db, "config");
    }

    static String conf(String k) {
        return str(cfg(), k);
    }

    static List<Map<String, Object>> users() {
        return list(db, "users");
    }

    static Map<String, Object> userByPhone(String phone) {
        return phone.isEmpty() ? null : find(users(), "phone", phone);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            m.put(k, v);
        }
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (!(v instanceof List)) {
            v = new ArrayList<Map<String, Object>>();
            m.put(k, v);
        }
        return (List<Map<String, Object>>) v;
    }

    /** A posted JSON object ({} when empty), or null when it is not one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> jsonObj(String text) {
        try {
            Object v = text.isEmpty() ? new LinkedHashMap<String, Object>() : Json.parse(text);
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        for (Map<String, Object> m : l) if (v.equals(str(m, k))) return m;
        return null;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** A copy of m limited to the keys given (missing ones as ""). */
    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, m.containsKey(k) && m.get(k) != null ? m.get(k) : "");
        return r;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    // ---- numbers ----

    static BigDecimal dec(Object v) {
        String s = v == null ? "" : v.toString().trim();
        try {
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String m2(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String k3(BigDecimal d) {
        return d.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal price(String type, boolean sell) {
        boolean gold = !"2".equals(type);
        return dec(conf((gold ? "gold" : "silver") + (sell ? "_sell" : "")));
    }

    // ---- time ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** "0" (no term) or a date on or before today. */
    static boolean due(String date) {
        return "0".equals(date) || date.isEmpty() || date.substring(0, Math.min(10, date.length())).compareTo(day(0)) <= 0;
    }

    static String id(String prefix) {
        return prefix + (++seq);
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) b.append(RND.nextInt(10));
        return b.toString();
    }

    // ---- answers ----

    static Reply ok(Object data) {
        return new Reply("1001", data, "成功");
    }

    static Reply ok(Object data, String message) {
        return new Reply("1001", data, message);
    }

    /** A body that is not the usual envelope. */
    static Reply raw(Object body) {
        return new Reply("", body, "").as(null);
    }

    static Reply err(String message) {
        return new Reply("1002", "", message);
    }

    static Reply gone() {
        return new Reply("1003", "", "您的账号已在其他设备登录，请重新登录");
    }

    /** null when the pay password is set and matches, else the answer to give. */
    static Reply payCheck(Map<String, Object> u, String pwd) {
        if (str(u, "payPwd").isEmpty()) return err("请先设置支付密码");
        if (!str(u, "payPwd").equals(pwd)) return err("支付密码错误");
        return null;
    }

    static BigDecimal money(Map<String, Object> u) {
        return dec(str(u, "money"));
    }

    /** Adds amount (negative to take) to the balance and writes a cash log line. */
    static void cash(Map<String, Object> u, String title, BigDecimal amount) {
        BigDecimal left = money(u).add(amount);
        u.put("money", m2(left));
        list(u, "cashlog").add(0, map("id", id("C"), "keyword", title, "money", m2(amount), "balance", m2(left),
                "create_time", now()));
    }

    /** A line in the gold/silver trade history (main/details_log). */
    static void trade(Map<String, Object> u, String type, String keyword, BigDecimal ke, BigDecimal money, String name) {
        list(u, "tradelog").add(0, map("id", id("T"), "type", type, "keyword", keyword, "ke", k3(ke), "money", m2(money),
                "dapan_price", m2(price(type, false)), "productname_nick", name, "create_time", now(),
                "interest", "0", "interest_lv", "0", "sellOrNoSell", keyword, "days_limit", "0", "zhonglei", type,
                "fee_ti", "0", "end_time", "0", "type_1", type));
    }

    static String sms(String phone) {
        String c = code(6);
        SMS.put(phone, c);
        return c;
    }

    static boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(SMS.get(phone));
    }

    static boolean phoneOk(String phone) {
        return phone.matches("1\\d{10}");
    }
}
