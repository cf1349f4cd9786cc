/*
 * Stand-in for the app's backend (test use only): home page content, the start-up pop-up,
 * company info, the invite page data and the shop directory.
 */
package backend;

import static backend.State.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Misc {
    static void register() {
        route("More/HomePageListConfig", r -> {
            List<Object> hot = new ArrayList<>();
            for (Map<String, Object> g : Gems.gems()) if ("1".equals(str(g, "emerald_status")) && hot.size() < 3) hot.add(Gems.entry(g));
            List<Map<String, Object>> services = list(db, "services");
            return ok(map("jinyinjia", map("IsShow", conf("home_price_show"), "num", "1", "jinyinjia", services.get(0)),
                    "businesstype", map("num", String.valueOf(services.size()), "IsShow", "1", "businesstype", services),
                    "rexiao", services.get(0), "jewel_details_url", conf("jewel_details_url"), "homePageJewel", hot));
        });
        route("main/ad", r -> ok(list(db, "banners")));
        route("More/HomeSumInterface", r -> ok(map("gonggao", list(db, "notices"), "zixun", List.of(news()),
                "xuanfu", List.of(map("floatPicUrl", conf("float_pic"), "productId", "")))));
        route("Main/VideoNews", r -> ok(news()));
        route("More/TanKuang_Index", r -> {
            Map<String, Object> p = obj(db, "popup");
            return "1".equals(str(p, "show")) ? ok(pick(p, "t_type", "content", "url", "Tankuang_Isrelogin")) : err("暂无公告");
        });
        route("More/aboutUs", r -> ok(map("companyExplain", conf("knowUs"), "service", conf("service_protocol"),
                "servicePhone", conf("servicePhone"), "serviceQQ", conf("serviceQQ"), "serviceWeb", conf("serviceWeb"),
                "serviceWechat", conf("serviceWechat"))));
        // empty page addresses make the app use its own (configured) invite pages
        route("CustomerAPI/Invite", r -> ok(map("h5_url", "", "more_share_url", "",
                "share", map("title", conf("share_title"), "keyword", conf("share_text"), "url", conf("share_url")))));
        route("CommonAPI/GetShopList", r -> {
            String flag = "1".equals(r.s("goldType")) ? "is_cunjin" : "2".equals(r.s("goldType")) ? "is_huigou"
                    : "3".equals(r.s("goldType")) ? "is_tijin" : null;
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> s : list(db, "shops"))
                if ((flag == null || "1".equals(str(s, flag))) && (str(s, "cname") + str(s, "address") + str(s, "region")).contains(r.s("keyword")))
                    l.add(s);
            List<Map<String, Object>> page = Trade.page(l, r.s("nowPage"));
            return page.isEmpty() ? err(l.isEmpty() ? "未找到相关店铺" : "没有更多店铺了") : ok(page);
        });
    }

    static Map<String, Object> news() {
        Map<String, Object> n = obj(db, "news");
        return map("Interviews", n.get("Interviews"), "Information", n.get("Information"));
    }
}
