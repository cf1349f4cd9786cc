/*
 * Stand-in for the app's backend (test use only): prices, the custom-made (Main/*) and Z
 * (n2020api/*) product lines, buying, selling, extending terms and physical pick-up.
 */
package backend;

import static backend.State.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Trade {
    static void register() {
        route("main/dapan_price", r -> {
            boolean sell = "2".equals(r.s("mode"));
            return ok(map("gold", m2(price("1", sell)), "silver", k3(price("2", sell)),
                    "gold_price_market", conf("gold_price_market"), "gold_stop", conf("gold_stop"), "silver_stop", conf("silver_stop")));
        });
        route("main/price_track", r -> {
            int days = Math.max(1, num(r.s("day"), 7));
            boolean hourly = "24".equals(r.s("day"));
            BigDecimal base = price(r.s("type"), false);
            List<Object> l = new ArrayList<>();
            for (int k = 0; k < days; k++) {
                BigDecimal p = base.multiply(BigDecimal.valueOf(1 + 0.004 * Math.sin(k * 0.7)));
                String d = hourly ? day(0) : day(-k);
                l.add(map("date_work", d, "time_work", hourly ? String.format("%02d:00", 23 - k) : "15:30",
                        "price_item", "2".equals(r.s("type")) ? k3(p) : m2(p), "date_modify", d));
            }
            return ok(l);
        });
        // custom-made line
        route("Main/GetMadeProductList", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> p : list(db, "products")) {
                Map<String, Object> m = new LinkedHashMap<>(p);
                m.put("product_info_pic", String.join(",", strings(p.get("product_info_pic"))));
                m.put("gold_price", m2(price("1", false)));
                l.add(m);
            }
            return ok(l);
        });
        route("Main/GetMadeProductInfo", r -> {
            Map<String, Object> p = find(list(db, "products"), "uuid", r.s("uuid"));
            return p == null ? err("产品不存在") : ok(p);
        });
        route("main/BuyMadeProduct", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> p = find(list(db, "products"), "uuid", r.s("productId"));
            BigDecimal num = dec(r.s("buyNum"));
            if (p == null) return err("产品不存在");
            if (num == null || num.signum() <= 0 || num.scale() > 0) return err("请选择定制数量");
            if ("1".equals(conf("gold_stop"))) return err("系统停盘，暂停交易！");
            Reply bad = payCheck(u, r.s("payPwd"));
            if (bad != null) return bad;
            BigDecimal ke = dec(str(p, "product_ke")), cost = price("1", false).multiply(ke).multiply(num).setScale(2, RoundingMode.HALF_UP);
            if (money(u).compareTo(cost) < 0) return err("账户余额不足，请充值");
            int days = num(str(p, "product_zhouqi").replaceAll("\\D", ""), 0);
            cash(u, "购买" + str(p, "productname_nick"), cost.negate());
            Map<String, Object> h = map("id", id("H"), "type", "1", "product_id", str(p, "uuid"),
                    "productname_nick", str(p, "productname_nick"), "pic_url", str(p, "product_big_pic"), "ke", str(p, "product_ke"),
                    "buy_num", num.toPlainString(), "left", k3(ke.multiply(num)), "money", m2(cost), "dapan_price", m2(price("1", false)),
                    "create_time", now(), "end_time", day(days), "days_limit", String.valueOf(days), "is_ding", "1",
                    "fee_ti", str(p, "fee_ti"), "interest", "0.000", "interest_year", "0");
            list(u, "holdings").add(h);
            u.put("is_new", Boolean.FALSE);
            trade(u, "1", "买入", ke.multiply(num), cost, str(p, "productname_nick"));
            return ok("购买成功，定制期" + str(p, "product_zhouqi") + "，可在【我的-黄金订单】内查看");
        });
        // holdings
        route("TradeAPI/sell_list", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            String t = type(r);
            return ok(map("poundage", fee(t, "sale"), "productname", "1".equals(t) ? "黄金" : "白银", "fee_ti", fee(t, "ti"),
                    "fee_sale", fee(t, "sale"), "producttype", t, "days_limit", "0", "interest_year", "0", "is_fixschedule", "0",
                    "totalke", k3(held(u, t, true))));
        });
        route("TradeAPI/sell", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            String t = type(r);
            BigDecimal ke = dec(r.s("ke"));
            if (ke == null || ke.signum() <= 0) return err("请输入回购克重");
            if ("1".equals(conf("1".equals(t) ? "gold_stop" : "silver_stop"))) return err("系统停盘，暂停交易！");
            Reply bad = payCheck(u, r.s("payPwd"));
            if (bad != null) return bad;
            if (ke.compareTo(held(u, t, true)) > 0) return err("回购克重不能大于拥有克重");
            BigDecimal amount = ke.multiply(price(t, true)).subtract(ke.multiply(dec(fee(t, "sale")))).setScale(2, RoundingMode.HALF_UP);
            take(u, t, ke, null);
            cash(u, "回购" + ("1".equals(t) ? "黄金" : "白银"), amount);
            trade(u, t, "回购", ke, amount, "1".equals(t) ? "黄金" : "白银");
            return ok("回购成功，" + m2(amount) + "元已转入账户余额");
        });
        route("ProductAPI/TurnList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> h : list(u, "holdings"))
                if (type(r).equals(str(h, "type")) && due(str(h, "end_time")) && dec(str(h, "left")).signum() > 0) l.add(property(h));
            return l.isEmpty() ? err("暂无可办理延期的产品") : ok(l);
        });
        route("Main/product_list", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> wdq = new ArrayList<>(), dq = new ArrayList<>();
            for (Map<String, Object> h : list(u, "holdings"))
                if (type(r).equals(str(h, "type")) && dec(str(h, "left")).signum() > 0)
                    (due(str(h, "end_time")) ? dq : wdq).add(property(h));
            return ok(map("wdq", wdq, "dq", dq));
        });
        route("Main/dq_type", r -> ok(list(db, "terms")));
        route("Main/turn", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> h = find(list(u, "holdings"), "id", r.s("id"));
            if (h == null || !due(str(h, "end_time"))) return err("该产品暂不能办理延期");
            BigDecimal ke = dec(r.s("ke"));
            if (ke == null || ke.signum() <= 0) return err("请输入办理延期克重");
            if (ke.compareTo(dec(str(h, "left"))) > 0) return err("办理克重不能大于拥有克重");
            int days = num(r.s("day"), 0);
            Map<String, Object> term = null;
            for (Map<String, Object> t : list(db, "terms"))
                if (str(t, "uuid").equals(r.s("product_type_uuid")) || str(t, "days_limit").equals(r.s("day"))) term = t;
            if (days > 0 && term == null) return err("请选择提货期限");
            Reply bad = payCheck(u, r.s("payPwd"));
            if (bad != null) return bad;
            Map<String, Object> part = h;
            if (ke.compareTo(dec(str(h, "left"))) < 0) {
                part = new LinkedHashMap<>(h);
                part.put("id", id("H"));
                part.put("buy_num", "1");
                part.put("ke", k3(ke));
                part.put("left", k3(ke));
                h.put("left", k3(dec(str(h, "left")).subtract(ke)));
                list(u, "holdings").add(part);
            }
            if (days == 0) {
                part.put("end_time", "0");
                part.put("days_limit", "0");
                part.put("is_ding", "2");
                part.put("fee_ti", fee(str(part, "type"), "ti"));
            } else {
                // as GoodTransferActivity promises: gold to 3 places, silver to 1, half up; ends a day after the term
                BigDecimal gift = ke.multiply(dec(str(term, "interest_year"))).multiply(BigDecimal.valueOf(days))
                        .divide(BigDecimal.valueOf(36500), "1".equals(str(part, "type")) ? 3 : 1, RoundingMode.HALF_UP);
                part.put("end_time", day(days + 1));
                part.put("days_limit", String.valueOf(days));
                part.put("is_ding", "1");
                part.put("interest", k3(gift));
                part.put("interest_year", str(term, "interest_year"));
                part.put("left", k3(ke.add(gift)));
            }
            trade(u, str(part, "type"), days == 0 ? "转即时提货" : "办理延期", ke, BigDecimal.ZERO, str(part, "productname_nick"));
            return ok(days == 0 ? "已转为即时提货产品" : "延期成功");
        });
        route("main/details_log", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = new ArrayList<>();
            String date = r.s("date").replace("-", "");
            for (Map<String, Object> t : list(u, "tradelog"))
                if ((r.s("type").isEmpty() || r.s("type").equals(str(t, "type")))
                        && str(t, "create_time").replace("-", "").startsWith(date)) l.add(t);
            List<Map<String, Object>> page = page(l, r.s("nowPage"));
            return page.isEmpty() ? err(l.isEmpty() ? "该时间段内暂无交易记录！" : "没有更多记录") : ok(page);
        });
        // pick-up
        route("main/pick_up_data", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            String t = type(r);
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> h : pickable(u, t)) goods.add(goods(h));
            // gold to 3 decimals, silver to 1, as the spec screens write (and compare) their zero
            BigDecimal ke = held(u, t, false, true);
            return ok(map("list_ke", "2".equals(t) ? ke.setScale(1, RoundingMode.DOWN).toPlainString() : k3(ke),
                    "list_gg", list(obj(db, "specs"), t), "list_gold", goods,
                    "gold_ke", k3(held(u, "1", false, true)), "silver_ke", k3(held(u, "2", false, true))));
        });
        route("Main/pick_up_1_ke", r -> {
            BigDecimal n = dec(r.s("num"));
            if (n == null) return err("数量有误");
            return ok(map("money", m2(n.multiply(dec(conf("match_fee_1g")))), "msg", "1克规格需配款"));
        });
        route("CommonAPI/GetImgPinckUP", r -> ok(list(db, "spec_pictures")));
        route("Main/pick_up_goods", Trade::pickUp);
        // Z line
        route("n2020api/getmadeproductlist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> p : list(db, "zproducts")) {
                Map<String, Object> m = new LinkedHashMap<>(p);
                m.put("url_for_infos", String.join(",", strings(p.get("url_for_infos"))));
                l.add(m);
            }
            return ok(l);
        });
        route("n2020api/getmadeproductinfo", r -> {
            Map<String, Object> p = find(list(db, "zproducts"), "uuid", r.s("uuid"));
            return p == null ? err("产品不存在") : ok(p);
        });
        route("n2020api/buymadeproduct", Trade::zBuy);
    }

    static String type(Req r) {
        return "2".equals(r.s("type")) ? "2" : "1";
    }

    static String fee(String type, String kind) {
        return conf("fee_" + kind + "_" + ("2".equals(type) ? "silver" : "gold"));
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object v) {
        List<String> l = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<Object>) v) l.add(String.valueOf(o));
        else if (v != null && !v.toString().isEmpty()) l.add(v.toString());
        return l;
    }

    static BigDecimal held(Map<String, Object> u, String type, boolean instantOnly) {
        return held(u, type, instantOnly, false);
    }

    /** Grams held of a metal: all, only instant ones, or only those that can be picked up now. */
    static BigDecimal held(Map<String, Object> u, String type, boolean instantOnly, boolean dueOnly) {
        BigDecimal s = BigDecimal.ZERO;
        if (u == null) return s;
        for (Map<String, Object> h : list(u, "holdings")) {
            String end = str(h, "end_time");
            if (type.equals(str(h, "type")) && (!instantOnly || "0".equals(end)) && (!dueOnly || due(end)))
                s = s.add(dec(str(h, "left")));
        }
        return s;
    }

    static List<Map<String, Object>> pickable(Map<String, Object> u, String type) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> h : list(u, "holdings"))
            if (type.equals(str(h, "type")) && due(str(h, "end_time")) && dec(str(h, "left")).signum() > 0) l.add(h);
        return l;
    }

    /** Takes grams from one holding (id) or, with id null, from the instant holdings in order. */
    static void take(Map<String, Object> u, String type, BigDecimal ke, String id) {
        for (Iterator<Map<String, Object>> it = list(u, "holdings").iterator(); it.hasNext() && ke.signum() > 0; ) {
            Map<String, Object> h = it.next();
            if (!type.equals(str(h, "type")) || (id == null ? !"0".equals(str(h, "end_time")) : !id.equals(str(h, "id")))) continue;
            BigDecimal left = dec(str(h, "left")), used = left.min(ke);
            ke = ke.subtract(used);
            if (left.compareTo(used) == 0) it.remove();
            else h.put("left", k3(left.subtract(used)));
        }
    }

    /** GoldOrSivlerProperty: ke without the gift (interest), which the screens add back. */
    static Map<String, Object> property(Map<String, Object> h) {
        boolean instant = "0".equals(str(h, "end_time"));
        return map("id", str(h, "id"), "is_ding", str(h, "is_ding"), "type", str(h, "type"), "zhonglei", str(h, "type"),
                "ke", k3(dec(str(h, "left")).subtract(dec(str(h, "interest")))), "interest", str(h, "interest"), "interest_lv", str(h, "interest_year"),
                "productname_nick", str(h, "productname_nick"), "product_desc", str(h, "productname_nick"),
                "days_limit", str(h, "days_limit"), "create_time", str(h, "create_time"), "end_time", str(h, "end_time"),
                "end_time_desc", instant ? "随时提货" : str(h, "end_time") + " 可提货", "isXuCun", "1",
                "dapan_price", str(h, "dapan_price"), "money", str(h, "money"), "profit", "0.00", "item_category", "1",
                "price_end", m2(price(str(h, "type"), false)));
    }

    /** Goods (a holding offered for pick-up). */
    static Map<String, Object> goods(Map<String, Object> h) {
        return map("id", str(h, "id"), "ke", str(h, "left"), "end_time", str(h, "end_time"), "fee_ti", str(h, "fee_ti"),
                "productname_nick", str(h, "productname_nick"), "days_limit", str(h, "days_limit"), "type", str(h, "type"),
                "zhonglei", str(h, "type"), "dapan_price", str(h, "dapan_price"), "money", str(h, "money"),
                "create_time", str(h, "create_time"), "keyword", str(h, "productname_nick"), "interest", str(h, "interest"),
                "interest_lv", str(h, "interest_year"), "sellOrNoSell", "0", "type_1", str(h, "type"));
    }

    /** OrderData: a custom-made order as the order screens show it. */
    static Map<String, Object> orderData(Map<String, Object> h) {
        BigDecimal unit = dec(str(h, "ke")), num = dec(str(h, "buy_num")), left = dec(str(h, "left"));
        boolean whole = unit.multiply(num).compareTo(left) == 0;
        return map("uuid", str(h, "id"), "productname_nick", str(h, "productname_nick"), "keyword", str(h, "productname_nick"),
                "dapan_price", str(h, "dapan_price"), "pic_url", str(h, "pic_url"), "buy_num", whole ? str(h, "buy_num") : "1",
                "ke", whole ? str(h, "ke") : k3(left), "days_limit", str(h, "days_limit"), "day_limt", str(h, "days_limit"),
                "create_time", str(h, "create_time"), "money", str(h, "money"), "type", str(h, "type"),
                "order_type", due(str(h, "end_time")) ? "2" : "1", "is_ding", str(h, "is_ding"), "end_time", str(h, "end_time"));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> l, String nowPage) {
        int p = Math.max(1, num(nowPage, 1));
        return l.subList(Math.min(l.size(), (p - 1) * 10), Math.min(l.size(), p * 10));
    }

    private static Reply pickUp(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return gone();
        String t = type(r);
        BigDecimal ke = dec(r.s("ke")), hq = dec(r.s("hq_ke"));
        if (ke == null || ke.signum() <= 0 || hq == null) return err("请填写提货克重");
        boolean mail = "2".equals(r.s("th_type"));
        Map<String, Object> shop = find(list(db, "shops"), "id", r.s("goldshopid"));
        Map<String, Object> addr = find(list(u, "addresses"), "id", r.s("addressid"));
        if (!mail && shop == null) return err("请选择提货店铺");
        if (mail && addr == null) return err("请添加收货地址");
        if (mail && r.s("photo").isEmpty()) return err("请上传本人照片！");
        // specs {"10":"1","5":"2"} must add up to the grams asked for
        Map<String, Object> guige = jsonObj(r.s("guige")), dq = jsonObj(r.s("arr_dq"));
        if (guige == null || dq == null) return err("提货规格有误");
        BigDecimal specs = BigDecimal.ZERO, ones = BigDecimal.ZERO;
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Object> e : guige.entrySet()) {
            BigDecimal n = dec(e.getValue()), g = dec(e.getKey());
            if (n == null || g == null || n.signum() <= 0) continue;
            specs = specs.add(g.multiply(n));
            if ("1".equals(e.getKey())) ones = n;
            names.add(e.getKey() + "克" + n.toPlainString());
        }
        if (specs.compareTo(ke) != 0) return err("指定提货克重必须与已选规格克重相等");
        // grams from instant holdings (hq_ke) and from named matured holdings (arr_dq {id: ke})
        BigDecimal sum = hq, fee = hq.multiply(dec(fee(t, "ti")));
        if (hq.compareTo(held(u, t, true)) > 0) return err("提货克重不能大于可提克重");
        for (Map.Entry<String, Object> e : dq.entrySet()) {
            Map<String, Object> h = find(list(u, "holdings"), "id", e.getKey());
            BigDecimal g = dec(e.getValue());
            if (h == null || g == null || !due(str(h, "end_time")) || g.compareTo(dec(str(h, "left"))) > 0) return err("提货克重有误");
            sum = sum.add(g);
            fee = fee.add(g.multiply(dec(str(h, "fee_ti"))));
        }
        if (sum.compareTo(ke) != 0) return err("指定提货克重必须与已选规格克重相等");
        fee = fee.add(ones.multiply(dec(conf("match_fee_1g"))));
        if (mail) fee = fee.add("1".equals(t) ? ke.multiply(new BigDecimal("0.5")) : ke.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP))
                .add(BigDecimal.valueOf(20));
        fee = fee.setScale(2, RoundingMode.HALF_UP);
        Reply bad = payCheck(u, r.s("payPwd"));
        if (bad != null) return bad;
        if (money(u).compareTo(fee) < 0) return err("账户余额不足，请充值");
        take(u, t, hq, null);
        for (Map.Entry<String, Object> e : dq.entrySet()) take(u, t, dec(e.getValue()), e.getKey());
        cash(u, "提货费用", fee.negate());
        trade(u, t, "提货", ke, fee, "1".equals(t) ? "黄金" : "白银");
        String oid = id("P");
        list(u, "pickups").add(0, map("order_id", oid, "order_sn", "TH" + oid, "order_status", "0", "ke", k3(ke), "money", m2(fee),
                "heji", m2(fee), "goods_type", t, "th_type", mail ? "2" : "1", "gold_shop", shop == null ? "" : str(shop, "cname"),
                "phone", shop == null ? "" : str(shop, "phone"), "guige", String.join(",", names),
                "contacts", mail ? str(addr, "name") : str(u, "name"), "tel", mail ? str(addr, "dianhua") : str(u, "phone"),
                "address", mail ? str(addr, "address") : str(shop, "address"), "comments", r.s("comments"),
                "fapiao", r.s("fapiao"), "photo", r.s("photo"), "yunhuo_sn", "", "create_time", now()));
        return ok(oid, "提货申请已提交");
    }

    private static Reply zBuy(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return gone();
        Map<String, Object> p = find(list(db, "zproducts"), "uuid", r.s("productId"));
        if (p == null) return err("产品不存在");
        if ("1".equals(conf("gold_stop"))) return err("系统停盘，暂停交易！");
        Map<String, Object> specs = jsonObj(r.s("guige_num"));
        if (specs == null) return err("请选择规格");
        BigDecimal ke = BigDecimal.ZERO;
        int count = 0;
        List<Object> chosen = new ArrayList<>();
        for (Map.Entry<String, Object> e : specs.entrySet()) {
            BigDecimal n = dec(e.getValue()), g = dec(e.getKey());
            if (n == null || g == null || n.signum() <= 0) continue;
            ke = ke.add(g.multiply(n));
            count += n.intValue();
            chosen.add(map("guige", e.getKey(), "number", n.intValue()));
        }
        if (ke.signum() <= 0) return err("请选择规格");
        if (!r.s("emergent_phone").isEmpty() && !phoneOk(r.s("emergent_phone"))) return err("请输入正确的紧急联系人电话！");
        Reply bad = payCheck(u, r.s("payPwd"));
        if (bad != null) return bad;
        BigDecimal unit = price("1", false).multiply(dec(str(p, "discount"))).add(dec(str(p, "fee_jiagong")));
        BigDecimal cost = unit.multiply(ke).setScale(2, RoundingMode.HALF_UP);
        if (money(u).compareTo(cost) < 0) return err("账户余额不足，请充值");
        cash(u, "购买" + str(p, "name"), cost.negate());
        int days = num(str(p, "days_limit"), 0);
        String oid = id("Z");
        list(u, "zorders").add(0, map("uuid", oid, "name", str(p, "name"), "product_id", str(p, "uuid"), "ke", k3(ke),
                "buy_num", String.valueOf(count), "buy_guige", r.s("buy_guige"), "guige_num", chosen, "money", m2(cost),
                "dapan_price", m2(price("1", false)), "fee_sale", str(p, "fee_sale"), "fee_jiagong", str(p, "fee_jiagong"),
                "days_limit", String.valueOf(days), "create_time", now(), "create_time_short", day(0), "end_time", day(days),
                "url_for_desc", str(p, "url_for_desc"), "fapiao", r.s("fapiao"), "nashui", r.s("nashui"), "email", r.s("email"),
                "emergent_name", r.s("emergent_name"), "emergent_phone", r.s("emergent_phone"), "th_type", "", "pickid", "",
                "pick_status", "", "xieyi_state", 1, "e_contract_url", conf("e_contract_url") + "?order=" + oid));
        trade(u, "1", "买入", ke, cost, str(p, "name"));
        return ok("购买成功，订单号" + oid + "，" + (days == 0 ? "即买即提" : "定制期" + days + "天"));
    }
}
