/*
 * Stand-in for the app's backend (test use only): bank cards, recharge and withdrawal (billing
 * answers unpaid unless a test called BackendServer.setPaid), cash history, coupons, gold beans,
 * red packets, promotion codes, WeChat Pay and the safe-box contracts.
 */
package backend;

import static backend.State.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * register adds these lambdas to State's route table, and most of them first look up the caller
 * with r.user() and answer gone() when there is none. Banks are matched by card-number prefix
 * against the seed's banks list. A recharge takes two calls: newtop_up001 stores an order in state
 * "0" and, for non-LL channels, sends an SMS code; newtop_up002 checks that code and then, by
 * State.paid, either leaves the order at "1", where chongzhiing lists it, or marks it "3" and
 * passes its money to cash. A withdrawal passes its negated amount to cash at once. WeChat Pay
 * orders wait in wx_orders until wxPayResult runs while paid is set.
 */
final class Cash {
    static void register() {
        // bank card
        route("payapi/newverifybelongtobank", r -> {
            String card = r.s("bankCardNo").replace(" ", "");
            if (!card.matches("\\d{16,19}")) return err("请输入正确的银行卡号");
            if (!r.s("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) return err("请输入正确身份证号");
            Map<String, Object> b = bank(card);
            if (b == null) return err("暂不支持该银行卡，请更换其他银行卡");
            Map<String, Object> m = pick(b, "BankName", "BankCode", "Litpic", "TypeChl", "Quotas");
            m.put("BankCard", card);
            m.put("IdCard", r.s("idcard").toUpperCase());
            m.put("title", str(b, "BankName"));
            m.put("desc", str(b, "Quotas"));
            return ok(m);
        });
        route("payapi/bindbankcardforquery", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            sms(str(u, "phone"));
            return ok("TK" + code(8), "验证码已发送");
        });
        route("payapi/bindbankcardforconfirm", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (!obj(u, "bank").isEmpty()) return err("您已绑定银行卡");
            if (!smsOk(str(u, "phone"), r.s("code"))) return err("短信验证码错误");
            if (r.s("name").isEmpty() || !r.s("idNum").matches("\\d{15}|\\d{17}[\\dX]")) return err("请输入正确身份证号");
            Map<String, Object> b = bank(r.s("cardNo"));
            if (b == null) return err("暂不支持该银行卡，请更换其他银行卡");
            SMS.remove(str(u, "phone"));
            u.put("bank", map("card", r.s("cardNo"), "title", str(b, "BankName"), "litpic", str(b, "Litpic"),
                    "desc", str(b, "Quotas"), "TypeChl", str(b, "TypeChl"), "BankCode", str(b, "BankCode")));
            u.put("name", r.s("name"));
            u.put("shenfenzheng", r.s("idNum"));
            return ok(map("BindCardTipMessage", "银行卡绑定成功", "IsSetPayPassword", str(u, "payPwd").isEmpty() ? "1002" : "1001"));
        });
        route("Main/newbank_info", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> b = obj(u, "bank");
            if (b.isEmpty()) return err("您还未绑定银行卡");
            return ok(map("card", str(b, "card"), "title", str(b, "title"), "litpic", str(b, "litpic"), "desc", str(b, "desc"),
                    "name", str(u, "name"), "shenfenzheng", str(u, "shenfenzheng"), "phone", str(u, "phone"),
                    "BankCard", str(b, "card"), "BankName", str(b, "title"), "Litpic", str(b, "litpic"), "Quotas", str(b, "desc"),
                    "TypeChl", str(b, "TypeChl"), "BankCode", str(b, "BankCode"), "IdCard", str(u, "shenfenzheng"),
                    "IsSetPayPassword", str(u, "payPwd").isEmpty() ? "1002" : "1001"));
        });
        route("CustomerAPI/IsRelieveBank", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (obj(u, "bank").isEmpty()) return err("您还未绑定银行卡");
            if (!list(u, "withdrawals").isEmpty()) return err("您有处理中的提现申请，暂不能解绑银行卡");
            return ok("1");
        });
        route("CustomerAPI/IsDelBank", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (obj(u, "bank").isEmpty()) return err("您还未绑定银行卡");
            if (!smsOk(str(u, "phone"), r.s("yanzheng"))) return err("短信验证码错误");
            if (!r.s("name").equals(str(u, "name")) || !r.s("shenfenzheng").equalsIgnoreCase(str(u, "shenfenzheng")))
                return err("姓名或身份证号与绑卡信息不一致");
            if ("2".equals(r.s("type")) && r.s("litpic").isEmpty()) return err("请上传您手持本人身份证的正面照片");
            SMS.remove(str(u, "phone"));
            list(u, "unbound_cards").add(map("bank", u.remove("bank"), "litpic", r.s("litpic"), "time_create", now()));
            return ok("解绑申请已提交审核");
        });
        // recharge and withdrawal
        route("Pay/newtop_up001", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            BigDecimal amount = dec(r.s("money"));
            if (amount == null || amount.compareTo(BigDecimal.valueOf(5)) < 0) return err("单笔充值金额不得小于5元！");
            if (!r.s("payPwd").isEmpty()) {
                Reply bad = payCheck(u, r.s("payPwd"));
                if (bad != null) return bad;
            }
            Map<String, Object> b = bank(r.s("bankCard"));
            if (b == null) return err("暂不支持该银行卡，请更换其他银行卡");
            String tid = id("R"), ticket = "KB" + code(6);
            list(u, "recharges").add(0, map("trade_id", tid, "money", m2(amount), "amt_cash", m2(amount), "state", "0",
                    "TypeChl", str(b, "TypeChl"), "bankCard", r.s("bankCard"), "bankName", str(b, "BankName"),
                    "time_request", now(), "date_trans", day(0)));
            if (!"LL".equals(str(b, "TypeChl"))) sms(str(u, "phone"));
            return ok(map("OrderCode", tid, "MoneyOrder", m2(amount), "UserId", str(u, "id"), "MerchantNo", conf("merchant_no"),
                    "Token", "TOKEN" + code(8), "kb_ticket", ticket, "bank_name", str(b, "BankName"), "OrderTime", now()),
                    "LL".equals(str(b, "TypeChl")) ? "下单成功" : "验证码已发送");
        });
        route("Pay/newtop_up002", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> o = find(list(u, "recharges"), "trade_id", r.s("trade_id"));
            if (o == null || !"0".equals(str(o, "state"))) return err("请先获取验证码");
            if (!r.s("payPwd").isEmpty()) {
                Reply bad = payCheck(u, r.s("payPwd"));
                if (bad != null) return bad;
            }
            if (!"LL".equals(str(o, "TypeChl")) && !smsOk(str(u, "phone"), r.s("code"))) {
                o.put("state", "2");
                return err("短信验证码错误，充值失败");
            }
            SMS.remove(str(u, "phone"));
            if (!paid) {
                o.put("state", "1");
                return new Reply("1004", "", "充值申请已提交，等待银行处理");
            }
            o.put("state", "3");
            cash(u, "充值", dec(str(o, "money")));
            if (obj(u, "bank").isEmpty()) {
                Map<String, Object> b = bank(str(o, "bankCard"));
                u.put("bank", map("card", str(o, "bankCard"), "title", str(b, "BankName"), "litpic", str(b, "Litpic"),
                        "desc", str(b, "Quotas"), "TypeChl", str(b, "TypeChl"), "BankCode", str(b, "BankCode")));
            }
            return ok("充值成功");
        });
        route("secure_server/x.htm", r -> raw(map("ret_code", paid ? "0000" : "2008", "ret_msg", paid ? "交易成功" : "交易处理中",
                "result_pay", paid ? "SUCCESS" : "PROCESSING")));
        route("PayAPI/CP0003_Before", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (obj(u, "bank").isEmpty()) return err("请先绑定银行卡");
            BigDecimal amount = dec(r.s("money"));
            if (amount == null || amount.compareTo(BigDecimal.valueOf(5)) < 0) return err("单笔提现金额不得小于5元！");
            Reply bad = payCheck(u, r.s("payPwd"));
            if (bad != null) return bad;
            if (amount.compareTo(money(u)) > 0) return err("您输入的金额超过账户余额，请重新输入。");
            cash(u, "提现", amount.negate());
            list(u, "withdrawals").add(0, map("date_trans", day(0), "money", m2(amount), "amt_cash", m2(amount), "time_request", now()));
            return ok("提现申请已提交");
        });
        route("More/user_czls_log", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : list(u, "cashlog"))
                if (str(c, "create_time").replace("-", "").startsWith(r.s("date"))) l.add(c);
            return ok(Trade.page(l, r.s("nowPage")));
        });
        route("More/user_czls_tx", r -> {
            Map<String, Object> u = r.user();
            return u == null || list(u, "withdrawals").isEmpty() ? err("暂无处理中申请") : ok(list(u, "withdrawals"));
        });
        route("More/chongzhiing", r -> {
            Map<String, Object> u = r.user();
            List<Map<String, Object>> l = new ArrayList<>();
            if (u != null) for (Map<String, Object> o : list(u, "recharges")) if ("1".equals(str(o, "state"))) l.add(o);
            return l.isEmpty() ? err("暂无处理中申请") : ok(l);
        });
        // coupons and gold beans
        route("Main/base_currency", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (Map<String, Object> b : list(u, "beanlog")) {
                BigDecimal q = dec(str(b, "qty"));
                if (q.signum() > 0) in = in.add(q); else out = out.subtract(q);
            }
            return ok(map("uid", str(u, "id"), "qty_total", in.toPlainString(), "qty_balance", str(u, "beans"),
                    "qty_exchange", out.toPlainString(), "time_end", Calendar.getInstance().get(Calendar.YEAR) + "-12-31",
                    "notice", conf("bean_notice"), "click", "1"));
        });
        route("Main/base_currency_log", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : list(u, "beanlog"))
                if (r.s("type").isEmpty() || ("2".equals(r.s("type")) == str(b, "qty").startsWith("-")))
                    l.add(map("qty", str(b, "qty").replace("-", ""), "time_create", str(b, "time_create"), "comments", str(b, "comments")));
            return l.isEmpty() ? err("暂无记录") : ok(l); // quantities unsigned: the screens mark gains + and spends -
        });
        route("Main/coupon_all", r -> ok(list(db, "coupon_types")));
        route("Main/base_currency_exchange", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> t = find(list(db, "coupon_types"), "coupon_uuid", r.s("coupon_uuid"));
            if (t == null) return err("优惠券不存在");
            BigDecimal need = dec(str(t, "coupon_qty_exchange")), have = dec(str(u, "beans"));
            if (have.compareTo(need) < 0) return err("您的金豆不足，不能兑换");
            u.put("beans", have.subtract(need).toPlainString());
            list(u, "beanlog").add(0, map("qty", need.negate().toPlainString(), "time_create", now(),
                    "comments", "兑换" + str(t, "coupon_item_name")));
            list(u, "coupons").add(0, coupon(t));
            return ok("", "兑换成功");
        });
        route("UserApi/CouponNumber", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            return ok(map("able", String.valueOf(coupons(u, true).size()), "disable", String.valueOf(coupons(u, false).size())));
        });
        route("Main/coupon_list", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = coupons(u, !"2".equals(r.s("type")));
            return l.isEmpty() ? err("暂无优惠券") : ok(l);
        });
        route("Main/GetCouponList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> can = new ArrayList<>(), cannot = new ArrayList<>();
            for (Map<String, Object> c : list(u, "coupons"))
                (usable(c) && str(c, "coupon_type").equals(r.s("couponProductType")) ? can : cannot).add(c);
            return ok(map("CanUser", can, "CanNotUse", cannot));
        });
        route("Main/coupon_Num_Detail", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> can = new ArrayList<>();
            for (Map<String, Object> c : coupons(u, true)) if (str(c, "coupon_type").equals(r.s("couponProductType"))) can.add(c);
            return ok(map("able", can.size(), "Coupon", can.isEmpty() ? null : can.get(0)));
        });
        route("JewelBoxAPI/ExchangeCode", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> c = find(list(db, "promo_codes"), "code", r.s("code").toUpperCase());
            if (c == null) return err("兑换码无效，请核对后重新输入");
            if ("1".equals(str(c, "used"))) return new Reply("1004", "", "优惠码已兑换过");
            c.put("used", "1");
            c.put("used_by", str(u, "phone"));
            String msg;
            if ("JD".equals(str(c, "codeType"))) {
                Map<String, Object> t = find(list(db, "coupon_types"), "coupon_uuid", str(c, "coupon_uuid"));
                list(u, "coupons").add(0, coupon(t));
                msg = "恭喜您获得" + str(t, "coupon_item_name");
            } else {
                gift(u, dec(str(c, "ke")), "兑换码赠送");
                msg = "恭喜您获得" + str(c, "ke") + "克黄金";
            }
            return ok(map("codeType", str(c, "codeType"), "msg", msg), "兑换成功");
        });
        route("Main/GetRedPackageList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Object> no = new ArrayList<>(), yes = new ArrayList<>();
            for (Map<String, Object> h : list(u, "redpackets")) ("1".equals(str(h, "status_ling")) ? yes : no).add(h);
            return ok(map("NoReceive", no, "YesReceive", yes));
        });
        route("Outside/ReceiveRedPack", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> h = find(list(u, "redpackets"), "uuid", r.s("hongbaoId"));
            if (h == null) return err("红包不存在");
            if ("1".equals(str(h, "status_ling"))) return err("该红包已领取");
            if (due(str(h, "endTime")) && !str(h, "endTime").equals(day(0))) return err("该红包已过期");
            h.put("status_ling", "1");
            gift(u, dec(str(h, "ke_ling")), "红包");
            return ok("领取成功，" + str(h, "ke_ling") + "克黄金已存入您的账户");
        });
        // WeChat Pay for the safe-box rent
        route("payapi/wxRequestPay", r -> {
            Map<String, Object> c = find(list(db, "safebox"), "uuid", r.s("contract_id"));
            if (c == null) return err("合同不存在");
            Map<String, Object> rent = find(list(c, "rents"), "type", r.s("contract_type"));
            if (rent == null) return err("请选择续租期限");
            String pid = "wx" + code(12), nonce = code(16);
            list(db, "wx_orders").add(map("prepay_id", pid, "nonce_str", nonce, "contract_id", str(c, "uuid"),
                    "contract_type", str(rent, "type"), "fee", m2(dec(str(rent, "fee")).add(dec(str(c, "total_zhina")))),
                    "trade_state", "NOTPAY"));
            return ok(map("prepay_id", pid, "nonce_str", nonce, "appid", conf("wx_appid"), "partnerid", conf("merchant_no"),
                    "package", "Sign=WXPay", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", code(32)));
        });
        route("payapi/wxPayResult", r -> {
            Map<String, Object> o = find(list(db, "wx_orders"), "prepay_id", r.s("prepay_id"));
            if (o == null) return err("订单不存在");
            if (paid && "NOTPAY".equals(str(o, "trade_state"))) {
                o.put("trade_state", "SUCCESS");
                Map<String, Object> c = find(list(db, "safebox"), "uuid", str(o, "contract_id"));
                c.put("total_zhina", "0.00");
                c.put("date_to", months(str(c, "date_to"), num(str(o, "contract_type"), 1)));
            }
            boolean ok = "SUCCESS".equals(str(o, "trade_state"));
            return ok(map("prepay_id", str(o, "prepay_id"), "trade_state", str(o, "trade_state"), "payres", ok ? "succesful" : "fail"));
        });
        // safe-box contracts (payload under "result")
        route("api_contract/GetContractDetail", r -> {
            Map<String, Object> c = find(list(db, "safebox"), "uuid", r.s("id_contract").toUpperCase());
            if (c == null || !str(c, "phone").equals(r.s("phone")) || !str(c, "pwd").equals(r.s("pwd")))
                return err("合同编号、手机号或密码错误");
            Map<String, Object> m = new java.util.LinkedHashMap<>(c);
            m.remove("pwd");
            m.remove("rents");
            return ok(m).as("result");
        });
        route("api_contract/GetTypeRent", r -> {
            Map<String, Object> c = find(list(db, "safebox"), "uuid", r.s("id_contract"));
            return c == null ? err("合同不存在") : ok(list(c, "rents")).as("result");
        });
    }

    static Map<String, Object> bank(String card) {
        for (Map<String, Object> b : list(db, "banks")) if (card.replace(" ", "").startsWith(str(b, "prefix"))) return b;
        return null;
    }

    static boolean usable(Map<String, Object> c) {
        return !"1".equals(str(c, "user_coupon_used")) && str(c, "user_coupon_totime").compareTo(day(0)) >= 0;
    }

    static List<Map<String, Object>> coupons(Map<String, Object> u, boolean usable) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : list(u, "coupons")) if (usable(c) == usable) l.add(c);
        return l;
    }

    /** A user coupon (UserCoupon) made from a coupon type. */
    static Map<String, Object> coupon(Map<String, Object> t) {
        Map<String, Object> c = pick(t, "coupon_type", "coupon_item_type", "coupon_item_name", "coupon_amt_benefit",
                "coupon_amt_lowest", "coupon_comments", "zhekou_desc", "Temp");
        c.put("user_coupon_uuid", id("UC"));
        c.put("user_coupon_couponid", str(t, "coupon_uuid"));
        c.put("user_coupon_totime", day(num(str(t, "coupon_for_days"), 30)));
        c.put("user_coupon_used", "0");
        c.put("comments", str(t, "coupon_comments"));
        c.put("coupon_item_type_name", str(t, "coupon_item_type"));
        if (str(c, "Temp").isEmpty()) c.put("Temp", "0");
        return c;
    }

    /** Free grams of gold added as an instant holding. */
    static void gift(Map<String, Object> u, BigDecimal ke, String why) {
        list(u, "holdings").add(map("id", id("H"), "type", "1", "product_id", "", "productname_nick", why + "黄金",
                "pic_url", conf("gold_pic"), "ke", k3(ke), "buy_num", "1", "left", k3(ke), "money", "0.00",
                "dapan_price", m2(price("1", false)), "create_time", now(), "end_time", "0", "days_limit", "0", "is_ding", "2",
                "fee_ti", conf("fee_ti_gold"), "interest", "0.000", "interest_year", "0"));
        trade(u, "1", why, ke, BigDecimal.ZERO, why + "黄金");
    }

    static String months(String date, int n) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            // keep today
        }
        c.add(Calendar.MONTH, n);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
