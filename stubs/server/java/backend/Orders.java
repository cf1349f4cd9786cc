/*
 * Stand-in for the app's backend (test use only): gold/silver order lists, pick-up orders,
 * Z-line orders, buy-back and save-gold orders, paper contracts.
 */
package backend;

import static backend.State.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {
    static void register() {
        route("main/GetMadeOrderCount", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            String t = r.s("type");
            int dzz = 0, kth = 0, yth = 0;
            for (Map<String, Object> h : list(u, "holdings"))
                if (t.isEmpty() || t.equals(str(h, "type"))) {
                    if (!due(str(h, "end_time"))) dzz++;
                    else if (dec(str(h, "left")).signum() > 0) kth++;
                }
            for (Map<String, Object> p : list(u, "pickups")) if (t.isEmpty() || t.equals(str(p, "goods_type"))) yth++;
            return ok(map("dzzCount", String.valueOf(dzz), "kthCount", String.valueOf(kth), "ythCount", String.valueOf(yth)));
        });
        route("main/GetMadeOrderList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            boolean locked = "1".equals(r.s("type"));
            BigDecimal grams = BigDecimal.ZERO;
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> h : list(u, "holdings")) {
                if (!r.s("producttype").isEmpty() && !r.s("producttype").equals(str(h, "type"))) continue;
                if (locked == due(str(h, "end_time")) || dec(str(h, "left")).signum() <= 0) continue;
                grams = grams.add(dec(str(h, "left")));
                l.add(Trade.orderData(h));
            }
            return ok(map("count", k3(grams), "list", l));
        });
        route("Main/GetMadeOrdeInfo", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> h = find(list(u, "holdings"), "id", r.s("uuid"));
            return h == null ? err("订单不存在") : ok(Trade.orderData(h));
        });
        route("more/myPick_up", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> p : list(u, "pickups"))
                if ((r.s("producttype").isEmpty() || r.s("producttype").equals(str(p, "goods_type")))
                        && ("3".equals(r.s("th_type")) || r.s("th_type").isEmpty() || r.s("th_type").equals(str(p, "th_type"))))
                    l.add(p);
            return l.isEmpty() ? err("暂无提货订单") : ok(l);
        });
        route("more/myPick_up_details", r -> {
            Map<String, Object> p = pickup(r.s("order_id"));
            return p == null ? err("订单不存在") : ok(p);
        });
        route("more/orderStatus", r -> {
            Map<String, Object> p = pickup(r.s("orderId"));
            if (p == null) return err("订单不存在");
            if (!"3".equals(str(p, "order_status"))) return err("该订单暂不能确认收货");
            p.put("order_status", "2");
            return ok("确认收货成功");
        });
        // Z line orders
        route("n2020api/getmadeordercount", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            int[] n = new int[4];
            for (Map<String, Object> o : list(u, "zorders")) n[Integer.parseInt(tab(o))]++;
            return ok(map("dzzCount", String.valueOf(n[1]), "kthCount", String.valueOf(n[2]), "ythCount", String.valueOf(n[3])));
        });
        route("n2020api/getmadeorderlist", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : list(u, "zorders")) if (r.s("type").isEmpty() || r.s("type").equals(tab(o))) l.add(zDetail(u, o));
            return l.isEmpty() ? err("暂无订单") : ok(l);
        });
        route("n2020api/getmadeorderinfo", r -> {
            for (Map<String, Object> u : users()) {
                Map<String, Object> o = find(list(u, "zorders"), "uuid", r.s("id_order"));
                if (o != null) return ok(zDetail(u, o));
            }
            return err("订单不存在");
        });
        route("n2020api/PickMadeOrder", Orders::zPick);
        route("n2020api/finalUserRece", r -> {
            Map<String, Object> o = zorder(r.s("id_order"));
            if (o == null) return err("订单不存在");
            if (!"2".equals(str(o, "pick_status"))) return err("该订单暂不能确认收货");
            o.put("pick_status", "3");
            return ok("确认收货成功");
        });
        route("n2020api/kai_fapiao", r -> {
            Map<String, Object> o = zorder(r.s("order_id"));
            if (o == null) return err("订单不存在");
            if (r.s("taitou").isEmpty()) return err("请填写发票抬头");
            o.put("fapiao", r.s("taitou"));
            o.put("invoice", map("fp_category", r.s("fp_category"), "taitou", r.s("taitou"), "shuihao", r.s("shuihao"),
                    "email", r.s("email"), "time_create", now()));
            return ok("", "操作成功");
        });
        // buy-back (回购/换购) and save-gold (存金) orders
        for (String[] k : new String[][]{{"gold_hg", "recycle", "gold_hg_id", "goldHgId"}, {"gold_save", "save", "gold_save_id", "goldSaveId"}}) {
            route("More/" + k[0] + "_list", r -> {
                Map<String, Object> u = r.user();
                if (u == null) return gone();
                return list(u, k[1]).isEmpty() ? err("暂无订单") : ok(list(u, k[1]));
            });
            route("More/" + k[0] + "_details", r -> {
                Map<String, Object> o = owned(k[1], r.s(k[2]));
                return o == null ? err("订单不存在") : ok(o);
            });
            route("More/remove_" + k[0], r -> {
                for (Map<String, Object> u : users()) {
                    Map<String, Object> o = find(list(u, k[1]), "uuid", r.s(k[3]));
                    if (o == null) continue;
                    if (!"0".equals(str(o, "status_customer"))) return err("只能删除审核未通过的订单");
                    list(u, k[1]).remove(o);
                    return ok("删除成功");
                }
                return err("订单不存在");
            });
        }
        route("More/QueryPaperContract", r -> {
            for (Map<String, Object> c : list(db, "paper_contracts"))
                if (str(c, "name").equals(r.s("name")) && str(c, "idCard").equalsIgnoreCase(r.s("idCard"))
                        && str(c, "contractNo").equalsIgnoreCase(r.s("contractNo")))
                    return ok(map("Type", str(c, "Type"), "Contract", c.get("Contract")));
            return err("未查询到合同信息，请核对后重新输入");
        });
    }

    static Map<String, Object> pickup(String id) {
        for (Map<String, Object> u : users()) {
            Map<String, Object> p = find(list(u, "pickups"), "order_id", id);
            if (p != null) return p;
        }
        return null;
    }

    static Map<String, Object> owned(String key, String id) {
        for (Map<String, Object> u : users()) {
            Map<String, Object> o = find(list(u, key), "uuid", id);
            if (o != null) return o;
        }
        return null;
    }

    static Map<String, Object> zorder(String id) {
        return owned("zorders", id);
    }

    /** 1 in the making, 2 ready to pick up, 3 picked up (or consigned). */
    static String tab(Map<String, Object> o) {
        return !str(o, "th_type").isEmpty() ? "3" : due(str(o, "end_time")) ? "2" : "1";
    }

    /** ZOrderDetailBean (also serves as ZGoldOrderBean in the list). */
    static Map<String, Object> zDetail(Map<String, Object> u, Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("invoice");
        m.put("status", str(o, "th_type").isEmpty() ? tab(o) : str(o, "pick_status"));
        m.put("dapan_price_ti", m2(price("1", true)));
        if (str(o, "th_type").isEmpty()) {
            BigDecimal ke = dec(str(o, "ke")), ins = ke.multiply(new BigDecimal("0.5")).setScale(2, RoundingMode.HALF_UP);
            m.put("yun_money", "20.00");
            m.put("baoxian_money", m2(ins));
            m.put("heji", m2(ins.add(BigDecimal.valueOf(20))));
        }
        List<Map<String, Object>> addr = list(u, "addresses");
        if (!m.containsKey("uname") && !addr.isEmpty()) {
            m.put("uname", str(addr.get(0), "name"));
            m.put("uphone", str(addr.get(0), "dianhua"));
            m.put("uaddress", str(addr.get(0), "address"));
        }
        for (String k : new String[]{"uname", "uphone", "uaddress", "jname", "jphone", "jaddress", "user_name", "bank_card",
                "bank_addr", "bankname", "shenfenzheng", "comments", "yunhuo_sn", "xieyi_pic", "is_pick_time"}) m.putIfAbsent(k, "");
        return m;
    }

    private static Reply zPick(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return gone();
        Map<String, Object> o = find(list(u, "zorders"), "uuid", r.s("order_id"));
        if (o == null) return err("订单不存在");
        if (!"2".equals(tab(o))) return err("该订单暂不能提货");
        String type = r.s("type");
        Map<String, Object> shop = find(list(db, "shops"), "id", r.s("goldshop_id"));
        Map<String, Object> addr = find(list(u, "addresses"), "id", r.s("address_id"));
        BigDecimal fee = BigDecimal.ZERO;
        if ("2".equals(type)) {
            if (addr == null) return err("请添加收货地址");
            if (r.s("pic_url").isEmpty()) return err("请上传本人照片！");
            fee = dec(str(zDetail(u, o), "heji"));
        } else if ("1".equals(type)) {
            if (shop == null) return err("请选择提货店铺");
            if (r.s("user_name").isEmpty()) return err("请输入提货人姓名");
            if (r.s("shenfenzheng").isEmpty()) return err("请输入提货人身份证");
        } else if ("4".equals(type)) {
            if (r.s("user_name").isEmpty()) return err("请输入开户人姓名");
            if (r.s("bank_card").isEmpty()) return err("请输入银行卡号");
            if (r.s("bank_addr").isEmpty()) return err("请输入开户银行");
        } else {
            return err("请选择提货方式");
        }
        Reply bad = payCheck(u, r.s("payPwd"));
        if (bad != null) return bad;
        if (money(u).compareTo(fee) < 0) return err("账户余额不足，请充值");
        if (fee.signum() > 0) cash(u, "邮寄提货费用", fee.negate());
        o.put("th_type", type);
        o.put("pickid", id("ZP"));
        o.put("pick_status", "0");
        o.put("is_pick_time", now());
        o.put("comments", r.s("comments"));
        o.put("pic_url", r.s("pic_url"));
        o.put("user_name", r.s("user_name"));
        o.put("shenfenzheng", r.s("shenfenzheng"));
        o.put("bank_card", r.s("bank_card"));
        o.put("bank_addr", r.s("bank_addr"));
        o.put("bankname", r.s("bankname"));
        if (addr != null) {
            o.put("uname", str(addr, "name"));
            o.put("uphone", str(addr, "dianhua"));
            o.put("uaddress", str(addr, "address"));
        }
        if (shop != null) {
            o.put("jname", str(shop, "cname"));
            o.put("jphone", str(shop, "phone"));
            o.put("jaddress", str(shop, "address"));
        }
        if ("4".equals(type)) {
            BigDecimal ke = dec(str(o, "ke"));
            o.put("consign_money", m2(price("1", false).subtract(dec(str(o, "fee_sale"))).multiply(ke)));
        }
        return ok("2".equals(type) ? "已申请邮寄提货成功,待接单" : "1".equals(type) ? "已申请到店自提成功,待接单"
                : "已申请委托寄售成功,待接单 预计2个工作日内打款");
    }
}
