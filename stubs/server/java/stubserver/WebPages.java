// Stand-in for the app's backend (test scope): the plain HTML pages the app opens in its WebView.
package stubserver;

import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * 网页：协议、营收榜单、政策详情、轨迹在线教程、保活说明、客户相关页面，都是单页 HTML，不跳转。
 * 静态页的标题和正文在 seed.json 的 pages 里，按路径取。
 */
public class WebPages {

    public static String page(Store s, String path, Map<String, String> q, String base, String token) {
        JsonObject pages = obj(s.seed, "pages");
        if (pages.has(path)) {
            JsonObject p = pages.getAsJsonObject(path);
            return wrap(str(p, "title"), str(p, "body"));
        }
        Integer uid = token == null ? null : s.tokens.get(token);
        JsonObject me = uid == null ? null : s.user(uid);
        switch (path) {
            case "/policyDetail": {
                JsonObject p = Store.find(s.policies, "id", (int) l(one("v", q.get("policyId")), "v"));
                if (p == null) return wrap("政策详情", "<p>政策不存在</p>");
                JsonObject dm = Store.find(s.diamonds, "id", i(p, "diamondId"));
                return wrap(str(p, "name"), "<h2>" + esc(str(p, "name")) + "</h2><p class='sub'>" + esc(str(dm, "name"))
                        + " · 发布于 " + esc(str(p, "publishTime")) + "</p><div>" + str(p, "content") + "</div>");
            }
            case "/revenueList":
                return revenue(s, me);
            case "/customer/account":
            case "/customer/discount":
            case "/customer/idcard":
            case "/customer/member":
            case "/customer/orders":
                return customerPage(s, path, q, me);
            default:
                return null;
        }
    }

    static JsonObject one(String k, String v) {
        JsonObject o = new JsonObject();
        if (v != null) o.addProperty(k, v);
        return o;
    }

    /** 营收榜单：本月各人跟进门店的下单金额，从高到低 */
    static String revenue(Store s, JsonObject me) {
        if (me == null) return wrap("营收榜单", "<p>请先登录</p>");
        List<Object[]> rows = new ArrayList<>();
        for (int uid : s.scopeUids(me)) {
            long sum = 0;
            for (JsonObject c : s.customers) {
                if (i(c, "followUserId") == uid) sum += l(c, "monthOrderAmount");
            }
            rows.add(new Object[]{str(s.user(uid), "realName"), sum});
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        StringBuilder sb = new StringBuilder("<h2>" + YearMonth.now() + " 营收榜单</h2><table><tr><th>排名</th><th>姓名</th><th>营收(元)</th></tr>");
        int n = 1;
        for (Object[] r : rows) {
            sb.append("<tr><td>").append(n++).append("</td><td>").append(esc((String) r[0])).append("</td><td>").append(r[1]).append("</td></tr>");
        }
        return wrap("营收榜单", sb.append("</table>").toString());
    }

    static String customerPage(Store s, String path, Map<String, String> q, JsonObject me) {
        JsonObject c = s.customer((int) l(one("v", q.get("id")), "v"));
        if (c == null) return wrap("门店", "<p>门店不存在</p>");
        String name = esc(str(c, "shopName"));
        switch (path) {
            case "/customer/account":
                return wrap("开户", "<h2>" + name + " 开户</h2><p>联系人：" + esc(str(c, "customerName")) + "</p><p>电话："
                        + esc(str(c, "customerPhone")) + "</p><p>状态：" + (i(c, "status") == 2 ? "已开户" : "待开户") + "</p>");
            case "/customer/discount":
                return wrap("优惠", "<h2>" + name + " 优惠</h2><p>累计下单 " + l(c, "totalOrderAmount") + " 元</p>");
            case "/customer/idcard":
                return wrap("证照", "<h2>" + name + " 证照信息</h2><p>联系人：" + esc(str(c, "customerName")) + "</p>");
            case "/customer/member": {
                JsonObject m = obj(c, "memberInfo");
                return wrap("会员管理", "<h2>" + name + " 会员管理</h2><p>签约日期：" + esc(str(m, "contractSignDate"))
                        + "</p><p>年度目标：" + l(m, "yearGoalAmount") / 100 + " 元</p>");
            }
            default: {
                StringBuilder sb = new StringBuilder("<h2>" + name + " 订单</h2><p>累计 " + l(c, "totalOrderNum") + " 单，"
                        + l(c, "totalOrderAmount") + " 元</p><p>最近下单：" + esc(str(c, "lastOrderTime")) + "</p><p>品牌：");
                return wrap("订单明细", sb.append(esc(str(c, "hisOrderBrands"))).append("</p>").toString());
            }
        }
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String wrap(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:12px;color:#333}"
                + ".sub{color:#999;font-size:12px}table{width:100%;border-collapse:collapse}td,th{border-bottom:1px solid #eee;padding:6px;text-align:left}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
