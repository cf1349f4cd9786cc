/*
 * Stand-in for the app's backend (test use only): accounts, login, SMS codes, passwords,
 * e-mail, mailing addresses and the account summaries.
 */
package backend;

import static backend.State.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Users {
    static void register() {
        route("CustomerAPI/Login", r -> {
            Map<String, Object> u = userByPhone(r.s("phone"));
            if (u == null) return new Reply("1003", "", "该手机号尚未注册，是否立即注册？");
            if (!str(u, "password").equals(r.s("password"))) return err("手机号或登录密码错误");
            return ok(entry(u), "登录成功");
        });
        route("UserApi/member", r -> userByPhone(r.s("phone")) != null ? ok("", "该手机号已注册")
                : err("该手机号尚未注册，是否立即注册？"));
        route("UserApi/ChartCode", r -> ok(map("chartCode", code(4), "chartCodeStatus", conf("chartCodeStatus"))));
        route("UserApi/getCode", r -> {
            String phone = r.s("phone");
            if (!phoneOk(phone)) return err("请输入正确的手机号");
            boolean known = userByPhone(phone) != null;
            if ("1".equals(r.s("type")) && known) return err("该手机号已注册，请直接登录");
            if ("2".equals(r.s("type")) && !known) return err("该手机号尚未注册");
            sms(phone);
            return ok("", "验证码已发送");
        });
        route("UserApi/phoneLogin", r -> {
            Map<String, Object> u = userByPhone(r.s("phone"));
            if (u == null) return err("该手机号尚未注册");
            if (!smsOk(r.s("phone"), r.s("code"))) return err("短信验证码错误");
            SMS.remove(r.s("phone"));
            return ok(entry(u), "登录成功");
        });
        route("CustomerAPI/RegisterBefore", r -> ok(map("is_hidden", conf("reg_is_hidden"),
                "header_img", conf("reg_header_img"), "finish_url", conf("reg_finish_url"))));
        route("UserApi/PreRegistrationVerify", r -> {
            if (userByPhone(r.s("phone")) != null) return new Reply("1003", "", "该手机号已注册，是否立即登录？");
            if (!r.s("yqrcode").isEmpty() && find(users(), "yq_code", r.s("yqrcode").toUpperCase()) == null)
                return err("邀请码不存在，请核对后重新输入");
            return ok("");
        });
        route("UserApi/Register", r -> {
            String phone = r.s("phone");
            if (userByPhone(phone) != null) return err("该手机号已注册，请直接登录");
            if (!pwdOk(r.s("password"))) return err("请输入8-16位字母和数字组合");
            if (!smsOk(phone, r.s("yanzheng"))) return err("短信验证码错误");
            SMS.remove(phone);
            Map<String, Object> u = map("id", String.valueOf(++seq), "phone", phone, "password", r.s("password"),
                    "payPwd", "", "name", "", "shenfenzheng", "", "email", "", "money", "0.00", "beans", "0",
                    "yq_code", String.format("Y%05d", seq), "yqr_code", r.s("yqr_code"), "comefrom", r.s("comefrom"), "is_new", Boolean.TRUE,
                    "create_time", now());
            users().add(u);
            return ok(entry(u), "注册成功");
        });
        route("UserApi/wjPwd", r -> {
            Map<String, Object> u = userByPhone(r.s("phone"));
            if (u == null) return err("该手机号尚未注册");
            if (!smsOk(r.s("phone"), r.s("yanzheng"))) return err("短信验证码错误");
            if (!pwdOk(r.s("newpwd"))) return err("请输入8-16位字母和数字组合");
            SMS.remove(r.s("phone"));
            u.put("password", r.s("newpwd"));
            return ok("密码重置成功");
        });
        route("Main/wj_Paypwd", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (!smsOk(str(u, "phone"), r.s("yanzheng"))) return err("短信验证码错误");
            if (!r.s("new_pwd").matches("\\d{6}")) return err("请输入6位数字支付密码");
            SMS.remove(str(u, "phone"));
            u.put("payPwd", r.s("new_pwd"));
            return ok("支付密码设置成功");
        });
        route("more/alterPwd", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (!str(u, "password").equals(r.s("oldPwd"))) return err("原登录密码错误");
            if (!pwdOk(r.s("newPwd"))) return err("请输入8-16位字母和数字组合");
            if (r.s("newPwd").equals(r.s("oldPwd"))) return err("新密码不能与原密码相同");
            u.put("password", r.s("newPwd"));
            return ok("登录密码修改成功，请重新登录");
        });
        route("main/payPwd", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (!r.s("password").matches("\\d{6}")) return err("请确定支付密码为6位数字！");
            u.put("payPwd", r.s("password"));
            return ok("支付密码设置成功");
        });
        route("main/edit_Paypwd", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (str(u, "payPwd").isEmpty() || !str(u, "payPwd").equals(r.s("oldPwd"))) return err("原支付密码错误");
            if (!r.s("newPwd").matches("\\d{6}")) return err("请确定支付密码为6位数字！");
            u.put("payPwd", r.s("newPwd"));
            return ok("支付密码修改成功");
        });
        route("UserApi/updateuseremail", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("请填写正确的邮箱地址");
            u.put("email", r.s("email"));
            return ok("", "修改成功");
        });
        // mailing addresses; status "1" marks the default one
        route("more/site", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (r.s("name").isEmpty() || r.s("address").isEmpty()) return err("请填写完整的收货信息");
            if (!phoneOk(r.s("dianhua"))) return err("输入正确的手机号");
            List<Map<String, Object>> l = list(u, "addresses");
            Map<String, Object> a = map("id", id("A"), "name", r.s("name"), "address", r.s("address"), "dianhua", r.s("dianhua"),
                    "status", l.isEmpty() ? "1" : "0");
            l.add(a);
            return ok(a, "添加成功");
        });
        route("more/editSite", r -> {
            Map<String, Object> a = address(r.s("id"));
            if (a == null) return err("地址不存在");
            if (r.s("address").isEmpty()) return err("请填写收货地址");
            if (r.s("address").equals(str(a, "address"))) return err("新地址不能与原地址相同");
            a.put("address", r.s("address"));
            return ok(a, "修改成功");
        });
        route("more/siteList", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            return list(u, "addresses").isEmpty() ? err("暂无收货地址") : ok(list(u, "addresses"));
        });
        route("more/delSite", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = list(u, "addresses");
            Map<String, Object> a = find(l, "id", r.s("id"));
            if (a == null) return err("地址不存在");
            l.remove(a);
            if ("1".equals(str(a, "status")) && !l.isEmpty()) l.get(0).put("status", "1");
            return ok("", "删除成功");
        });
        route("more/defaultSite", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            Map<String, Object> a = find(list(u, "addresses"), "id", r.s("id"));
            if (a == null) return err("地址不存在");
            for (Map<String, Object> x : list(u, "addresses")) x.put("status", x == a ? "1" : "0");
            return ok("", "设置成功");
        });
        route("CustomerAPI/GetDefaultAddress", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            List<Map<String, Object>> l = list(u, "addresses");
            Map<String, Object> a = find(l, "status", "1");
            return l.isEmpty() ? err("暂无收货地址") : ok(a != null ? a : l.get(0));
        });
        // account summaries
        route("More/checkUser", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            return ok(map("payPwdStatus", !str(u, "payPwd").isEmpty(), "money", str(u, "money"), "name", str(u, "name")));
        });
        route("UserApi/MyAssets", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            return ok(assets(u));
        });
        route("More/more_info", r -> ok(config(r.user())));
        route("CommonAPI/remind", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return err("暂无提醒");
            List<Map<String, Object>> l = new ArrayList<>(list(u, "messages"));
            for (Map<String, Object> h : list(u, "holdings")) {
                String end = str(h, "end_time");
                if (!"0".equals(end) && !due(end) && end.compareTo(day(7)) <= 0) {
                    String metal = "2".equals(str(h, "type")) ? "白银" : "黄金";
                    l.add(map("type", "1", "title", "产品到期提醒", "msg", "您有" + str(h, "left") + "克" + metal + "将于" + end
                            + "到期，到期后可提货、回购或办理延期", "goldOrsilver", str(h, "type"), "number", str(h, "left"),
                            "typeRemarkStr", "到期提醒", "gold", conf("gold"), "silver", conf("silver")));
                }
            }
            return l.isEmpty() ? err("暂无提醒") : ok(l);
        });
        route("UserApi/FaceDetectSwitch", r -> ok(map("IsOpen", conf("faceDetectOpen"), "VerifyScore", conf("faceVerifyScore"),
                "FaceDetectCheckList", List.of(map("Inactive", "1"), map("Inactive", "2")))));
        // liveness record check: a score for a record that came with a name and ID number, 0.5 plus
        // 0.1 for each motion (of the four) the record shows done
        route("verify", r -> {
            byte[] rec = r.files.get("liveness_data_file");
            if (rec == null || rec.length == 0) return err("活体检测数据缺失，请重新认证");
            if (r.s("name").isEmpty() || !r.s("idnumber").matches("\\d{15}|\\d{17}[\\dXx]")) return err("姓名或身份证号有误");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("BLINK|MOUTH|NOD|YAW")
                    .matcher(new String(rec, java.nio.charset.StandardCharsets.UTF_8));
            int done = 0;
            while (m.find()) done++;
            return ok(map("verify_score", m2(BigDecimal.valueOf(0.5 + 0.1 * Math.min(done, 4)))));
        });
        route("More/feedback", r -> {
            Map<String, Object> u = r.user();
            if (u == null) return gone();
            if (r.s("content").isEmpty()) return err("请输入反馈内容");
            list(u, "feedback").add(map("content", r.s("content"), "time_create", now()));
            return ok("提交成功，感谢您的反馈");
        });
    }

    static boolean pwdOk(String p) {
        return p.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}");
    }

    static Map<String, Object> address(String id) {
        for (Map<String, Object> u : users()) {
            Map<String, Object> a = find(list(u, "addresses"), "id", id);
            if (a != null) return a;
        }
        return null;
    }

    /** The account as the login/register answers give it (UserEntry / UserInfo). */
    static Map<String, Object> entry(Map<String, Object> u) {
        Map<String, Object> m = pick(u, "id", "phone", "name", "shenfenzheng", "create_time", "yq_code", "yqr_code", "email",
                "money", "comefrom");
        m.put("uid", str(u, "id"));
        m.put("is_new", Boolean.TRUE.equals(u.get("is_new")));
        m.put("id_device", "DEV" + str(u, "id")); // the device this login is bound to
        m.put("deviceId", "");
        m.put("is_don", "0");
        m.put("idNum", str(u, "shenfenzheng"));
        m.put("bank_card", str(obj(u, "bank"), "card"));
        m.put("isBindCard", obj(u, "bank").isEmpty() ? "0" : "1");
        m.put("level_vip", "0");
        return m;
    }

    /** AppConfig (More/more_info), also nested in MyAssets. */
    static Map<String, Object> config(Map<String, Object> u) {
        return map("returnRate", conf("returnRate"), "ruleTrade", conf("ruleTrade"), "help", conf("help"),
                "knowUs", conf("knowUs"), "servicePhone", conf("servicePhone"), "phone", u == null ? "" : str(u, "phone"),
                "creatTime", u == null ? "" : str(u, "create_time"), "isBindBankCard", u != null && !obj(u, "bank").isEmpty(),
                "mvpDj", "1", "mvpDjRule", conf("mvpDjRule"));
    }

    /** UserNewDetails (UserApi/MyAssets), computed from the balance and the holdings. */
    static Map<String, Object> assets(Map<String, Object> u) {
        Map<String, Object> m = map("cash", str(u, "money"), "jindouCount", str(u, "beans"));
        BigDecimal total = money(u);
        for (String t : new String[]{"1", "2"}) {
            String n = "1".equals(t) ? "gold" : "silver";
            BigDecimal all = Trade.held(u, t, false), free = Trade.held(u, t, true), p = price(t, false);
            total = total.add(all.multiply(p));
            m.put(n, k3(all));
            m.put("dapan_price_" + n, "1".equals(t) ? m2(p) : k3(p));
            m.put(n + "TotalValue", m2(all.multiply(p)));
            m.put(n + "Huoqi", k3(free));
            m.put(n + "HuoqiValue", m2(free.multiply(p)));
            m.put(n + "HuoqiXi", "0.000");
            m.put(n + "Dingqi", k3(all.subtract(free)));
            m.put(n + "DingqiValue", m2(all.subtract(free).multiply(p)));
            m.put(n + "DingqiXi", "0.000");
            m.put(n + "hqproductId", t);
        }
        long gems = list(u, "gem_orders").stream().filter(o -> !"3".equals(str(o, "statusOrder"))).count();
        m.put("emeraldCount", String.valueOf(gems));
        m.put("quanCount", String.valueOf(Cash.coupons(u, true).size()));
        m.put("hongbaoCount", String.valueOf(list(u, "redpackets").stream().filter(h -> "0".equals(str(h, "status_ling"))).count()));
        m.put("financ", "0.00");
        m.put("totalAssets", m2(total));
        m.put("moreInfo", config(u));
        return m;
    }
}
