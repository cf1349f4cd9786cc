/*
 * Stand-in for the app's backend (test use only): the gemstone shop, reservations,
 * purchases and gem orders.
 */
package backend;

import static backend.State.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Gems {
    static void register() {
        route("Jewellery/GetEmeraldListCount", r -> {
            TreeSet<Integer> cats = new TreeSet<>();
            for (Map<String, Object> g : gems()) cats.add(Integer.valueOf(str(g, "emerald_category")));
            return ok(map("list", new ArrayList<>(cats)));
        });
        route("Jewellery/GetEmeraldFilter", r -> ok(list(db, "gem_filter")));
        route("Jewellery/GetEmeraldList", Gems::search);
        route("Jewellery/IsHaving", r -> {
            Map<String, Object> u = r.user();
            return u != null && reserved(u, null) != null ? err("您已有一件预订中的宝石，请先支付尾款或取消预订") : ok("");
        });
        route("Jewellery/GetShopEmerald", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> s : list(db, "shops"))
                if ("1".equals(str(s, "is_jewel")) && (str(s, "cname") + str(s, "address")).contains(r.s("search"))) l.add(s);
            List<Map<String, Object>> page = Trade.page(l, r.s("nowPage"));
            return page.isEmpty() ? err(l.isEmpty() ? "暂无店铺" : "没有更多店铺") : ok(page);
        });
        route("Jewellery/ReserveOrPurchase", Gems::order);
        route("Jewellery/MyOrderList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            return list(u, "gem_orders").isEmpty() ? err("暂无订单") : ok(list(u, "gem_orders"));
        });
        route("Jewellery/cancelReason", r -> ok(db.get("cancel_reasons")));
        route("Jewellery/cancelReserve", r -> {
            Map<String, Object> u = userByPhone(r.s("phone"));
            if (u == null) return gone();
            Map<String, Object> o = find(list(u, "gem_orders"), "uuid", r.s("orderId"));
            if (o == null) return err("订单不存在");
            if (!"0".equals(str(o, "statusOrder"))) return err("该订单不能取消");
            if (r.s("cancelReason").isEmpty()) return err("请选择取消原因");
            Reply bad = payCheck(u, r.s("payPwd"));
            if (bad != null) return bad;
            cash(u, "宝石预订取消退款", dec(str(o, "money_dingjin")));
            state(o, "3", "已取消");
            o.put("cancel_reason", r.s("cancelReason"));
            Map<String, Object> g = find(gems(), "emerald_uuid", str(o, "emerald_uuid"));
            if (g != null) g.put("emerald_status", "1");
            return ok("订单取消成功");
        });
        route("Jewellery/ReceivedGoods", r -> {
            for (Map<String, Object> u : users()) {
                Map<String, Object> o = find(list(u, "gem_orders"), "uuid", r.s("orderId"));
                if (o == null) continue;
                if (!"21".equals(str(o, "statusOrder"))) return err("该订单暂不能确认收货");
                state(o, "2", "已完成");
                return ok("确认收货成功");
            }
            return err("订单不存在");
        });
    }

    static List<Map<String, Object>> gems() {
        return list(db, "gems");
    }

    static void state(Map<String, Object> o, String code, String text) {
        o.put("statusOrder", code);
        o.put("status_order", code);
        o.put("statusOrderKey", text);
    }

    static Map<String, Object> reserved(Map<String, Object> u, String gem) {
        for (Map<String, Object> o : list(u, "gem_orders"))
            if ("0".equals(str(o, "statusOrder")) && (gem == null || gem.equals(str(o, "emerald_uuid")))) return o;
        return null;
    }

    /** A gem with its shop attached (GemstoneEntry). */
    static Map<String, Object> entry(Map<String, Object> g) {
        Map<String, Object> m = new LinkedHashMap<>(g);
        Map<String, Object> s = find(list(db, "shops"), "id", str(g, "emerald_shop_id"));
        m.put("gold_shop_array", s == null ? map() : pick(s, "id", "cname", "phone", "address", "worktime_begin", "worktime_end", "pic_url"));
        return m;
    }

    private static Reply search(Req r) {
        Map<String, Object> f = jsonObj(r.s("info"));
        if (f == null) f = new LinkedHashMap<>();
        String cat = r.s("emerald_category");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : gems()) {
            if (!cat.isEmpty() && !"3".equals(cat) && !cat.equals(str(g, "emerald_category"))) continue;
            if (!r.s("shopId").isEmpty() && !r.s("shopId").equals(str(g, "emerald_shop_id"))) continue;
            if (!(str(g, "emerald_name") + str(g, "emerald_code") + str(g, "emerald_desc")).contains(r.s("content"))) continue;
            boolean keep = true;
            for (Map.Entry<String, Object> e : f.entrySet()) {
                String v = String.valueOf(e.getValue());
                if ("ascOrDesc".equals(e.getKey())) continue;
                if ("emerald_money".equals(e.getKey())) {
                    String[] lh = (v + " ").split("_");
                    BigDecimal p = dec(str(g, "emerald_money_desc")), lo = dec(lh[0].trim()), hi = lh.length > 1 ? dec(lh[1].trim()) : null;
                    if (lo != null && lo.signum() > 0 && p.compareTo(lo) < 0) keep = false;
                    if (hi != null && hi.signum() > 0 && p.compareTo(hi) > 0) keep = false;
                } else if (!v.isEmpty() && !v.equals(str(g, e.getKey()))) {
                    keep = false;
                }
            }
            if (keep) l.add(entry(g));
        }
        if (f.containsKey("ascOrDesc")) {
            Comparator<Map<String, Object>> c = Comparator.comparing(g -> dec(str(g, "emerald_money_desc")));
            l.sort("DESC".equalsIgnoreCase(String.valueOf(f.get("ascOrDesc"))) ? c.reversed() : c);
        }
        List<Map<String, Object>> page = Trade.page(l, r.s("nowPage"));
        if (page.isEmpty()) return err(l.isEmpty() ? "暂无符合条件的宝石" : "没有更多数据");
        return ok(map("shop_url_detail", conf("jewel_details_url"), "list", page));
    }

    private static Reply order(Req r) {
        Map<String, Object> u = userByPhone(r.s("phone"));
        if (u == null) return gone();
        Map<String, Object> g = find(gems(), "emerald_uuid", r.s("emerald_id"));
        if (g == null) return err("宝石不存在");
        boolean reserve = "0".equals(r.s("operationType"));
        Map<String, Object> held = reserved(u, str(g, "emerald_uuid"));
        if (held == null && !"1".equals(str(g, "emerald_status"))) return err("此产品已被预订");
        if (reserve && reserved(u, null) != null) return err("您已有一件预订中的宝石，请先支付尾款或取消预订");
        String ti = reserve ? "1" : r.s("tiType");
        Map<String, Object> shop = find(list(db, "shops"), "id", r.s("id_shop"));
        if (held != null && shop == null) shop = find(list(db, "shops"), "id", str(held, "id_shop"));
        if ("1".equals(ti) && shop == null) return err("请选择提货店铺！");
        if (!"1".equals(ti) && !"2".equals(ti)) return err("请选择配送方式！");
        if ("2".equals(ti) && r.s("address_youji").isEmpty()) return err("请添加收货地址！");
        if ("2".equals(ti) && r.s("pic_url").isEmpty()) return err("请上传本人照片！");
        Reply bad = payCheck(u, r.s("pwd"));
        if (bad != null) return bad;
        BigDecimal pay, total = dec(str(g, "emerald_money_desc"));
        Map<String, Object> coupon = null;
        if (reserve) {
            pay = dec(str(g, "emerald_money_book"));
        } else {
            if (!r.s("couponId").isEmpty()) {
                coupon = find(list(u, "coupons"), "user_coupon_uuid", r.s("couponId"));
                if (coupon == null || !Cash.usable(coupon)) return err("优惠券不可用");
                total = total.multiply(dec(str(coupon, "Temp")));
            }
            total = total.setScale(2, RoundingMode.HALF_UP);
            pay = held == null ? total : total.subtract(dec(str(held, "money_dingjin")));
        }
        if (money(u).compareTo(pay) < 0) return err("账户余额不足，请充值");
        cash(u, reserve ? "宝石预订定金" : "购买宝石", pay.negate());
        if (coupon != null) coupon.put("user_coupon_used", "1");
        g.put("emerald_status", reserve ? "3" : "2");
        Map<String, Object> o = held;
        if (o == null) {
            o = map("uuid", id("G"), "emerald_uuid", str(g, "emerald_uuid"), "emerald_id", str(g, "emerald_uuid"),
                    "emerald_code", str(g, "emerald_code"), "emerald_name", str(g, "emerald_name"), "emerald_desc", str(g, "emerald_desc"),
                    "emerald_category", str(g, "emerald_category"), "emerald_type", str(g, "emerald_type"),
                    "emerald_url_pic_list", str(g, "emerald_url_pic_list"), "emerald_money_desc", str(g, "emerald_money_desc"),
                    "money_dingjin", reserve ? m2(pay) : "0.00", "user_id", str(u, "id"),
                    "time_create", String.valueOf(System.currentTimeMillis() / 1000), "time_from", now(), "days", conf("gem_reserve_days"),
                    "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400L * num(conf("gem_reserve_days"), 7)), "now_time", now(), "express_number", "",
                    "time_tuihuo", "", "money_tuihuo", "0.00");
            list(u, "gem_orders").add(0, o);
        }
        o.put("ti_method", ti);
        o.put("money_total", m2(total));
        o.put("money_weikuan", reserve ? m2(total.subtract(pay)) : m2(pay));
        if (shop != null) {
            o.put("id_shop", str(shop, "id"));
            o.put("id_shop_tihuo", str(shop, "id"));
            o.put("cname", str(shop, "cname"));
            o.put("phone", str(shop, "phone"));
            o.put("address", str(shop, "address"));
            o.put("worktime_begin", str(shop, "worktime_begin"));
            o.put("worktime_end", str(shop, "worktime_end"));
        }
        Map<String, Object> a = null;
        for (Map<String, Object> x : list(u, "addresses")) if (str(x, "address").equals(r.s("address_youji"))) a = x;
        o.put("name_shouhuo", a != null ? str(a, "name") : str(u, "name"));
        o.put("phone_shouhuo", a != null ? str(a, "dianhua") : str(u, "phone"));
        o.put("address_youji", "2".equals(ti) ? r.s("address_youji") : "");
        o.put("pic_url", r.s("pic_url"));
        if (coupon != null) o.put("coupon", str(coupon, "user_coupon_uuid"));
        state(o, reserve ? "0" : "11", reserve ? "待付尾款" : "已付款");
        return ok(str(o, "uuid"), reserve ? "预订成功" : "购买成功");
    }
}
