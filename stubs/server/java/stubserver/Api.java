// Stand-in for the app's backend (test scope): the REST endpoints that api/ApiService declares, computed from Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.arr;
import static stubserver.Store.bool;
import static stubserver.Store.d;
import static stubserver.Store.distance;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * 接口实现：每个路径一个处理方法，回包 {responseCode, responseMsg, body}。
 * 受保护的接口按 TOKEN 头识别用户；缺少或未知的 token 回 HTTP 403 + 信封。
 */
public class Api {
    static final String ORANGE = "#FF6A00";

    /** 回包：HTTP 状态 + 信封 */
    public static class Reply {
        public final int status;
        public final JsonObject json;

        Reply(int status, int code, String msg, JsonElement body) {
            this.status = status;
            json = new JsonObject();
            json.addProperty("responseCode", code);
            json.addProperty("responseMsg", msg);
            json.add("body", body == null ? JsonNull.INSTANCE : body);
        }
    }

    /** 业务错误：HTTP 200 + 错误码 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求 */
    static class Ctx {
        JsonObject p;
        Map<String, String> q;
        JsonObject me;
        String token;
        String base;

        int uid() {
            return i(me, "uid");
        }
    }

    interface H {
        JsonElement run(Ctx c) throws Exception;
    }

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "/api/bdUser/code", "/api/bdUser/codeLogin", "/api/bdUser/register",
            "/api/common/startPage", "/api/common/getSwitchInfo", "/api/update/android"));

    private final Store s;
    private final Map<String, H> routes = new LinkedHashMap<>();

    public Api(Store store) {
        s = store;
        // 登录 / 用户 / 公共
        routes.put("/api/bdUser/code", this::smsCode);
        routes.put("/api/bdUser/codeLogin", this::codeLogin);
        routes.put("/api/bdUser/register", this::register);
        routes.put("/api/bdUser/delayToken", c -> userInfo(c.me, c.token, c.base));
        routes.put("/api/bdUser/cancel", this::cancel);
        routes.put("/api/my/info", c -> userInfo(c.me, c.token, c.base));
        routes.put("/api/my/editimg", this::editImg);
        routes.put("/api/common/startPage", this::startPage);
        routes.put("/api/common/getSwitchInfo", this::switchInfo);
        routes.put("/api/home/list", this::home);
        routes.put("/api/update/android", this::update);
        // 客户
        routes.put("/api/customer/list", this::customerList);
        routes.put("/api/customer/detail", this::customerDetail);
        routes.put("/api/customer/getOptions", this::customerOptions);
        routes.put("/api/customer/customerEditCheck", this::customerEditCheck);
        routes.put("/api/customer/customerEditNew", this::customerEditNew);
        routes.put("/api/customer/customerDel", this::customerDel);
        routes.put("/api/customer/changePosition", this::changePosition);
        routes.put("/api/customer/userBan", this::userBan);
        routes.put("/api/customer/searchCustomer", this::searchCustomer);
        routes.put("/api/customer/associateStore", this::associateStore);
        routes.put("/api/customer/chainStoreList", c -> chainStores(c, false));
        routes.put("/api/customer/chainStoreVisitList", c -> chainStores(c, true));
        routes.put("/api/customer/nearCustomerList", this::nearCustomers);
        // 客户统计 / 分布
        routes.put("/api/customerDataStatis/list", this::customerStatistics);
        routes.put("/api/customerDataStatis/distribution", this::distribution);
        routes.put("/api/customerDataStatis/distribution/customerList", this::distributionList);
        routes.put("/api/customerDataStatis/searchCustomer", this::scatterSearch);
        // 拜访
        routes.put("/api/visit/visitOptionList", c -> s.seed.get("visitOptions"));
        routes.put("/api/visit/crossCheck", this::crossCheck);
        routes.put("/api/visit/detail", this::visitDetail);
        routes.put("/api/visit/getLatestDraftRecord", this::latestDraft);
        routes.put("/api/visit/closeDraft", this::closeDraft);
        routes.put("/api/visit/draftDel", this::draftDel);
        routes.put("/api/visit/crossVisitInsert", this::crossVisitInsert);
        routes.put("/api/visit/visitEditCheck", this::visitEditCheck);
        routes.put("/api/visit/outOfRangeAdjust", this::outOfRangeAdjust);
        routes.put("/api/visit/visitEditNew", this::visitEditNew);
        routes.put("/api/visit/list", c -> visitList(c, false));
        routes.put("/api/visit/recordList", c -> visitList(c, true));
        routes.put("/api/visit/customerVisitList", this::customerVisitList);
        routes.put("/api/visit/personalVisitList", this::personalVisitList);
        routes.put("/api/visit/searchRecord", this::searchRecord);
        routes.put("/api/visit/weekConfigList", this::weekConfigs);
        routes.put("/api/visit/visitTargetList", this::visitTargets);
        // 考勤
        routes.put("/api/kaoqin/result", c -> clockResult(c.uid()));
        routes.put("/api/kaoqin/clockReq", this::clockReq);
        routes.put("/api/kaoqin/clockSubmitNew", this::clockSubmit);
        routes.put("/api/kaoqin/clockRecord", this::clockRecord);
        // 团队 / 轨迹
        routes.put("/api/point/track/getPointInfo", c -> s.seed.get("trackRule"));
        routes.put("/api/point/track/upload", this::trackUpload);
        routes.put("/api/teamDistribution/groupStructData", this::groupStruct);
        routes.put("/api/teamDistribution/singleGroupStructData", this::singleGroupStruct);
        routes.put("/api/teamDistribution/list", this::teamScatter);
        routes.put("/api/teamDistribution/queryUserTrackStatus", this::trackStatusList);
        routes.put("/api/teamDistribution/searchUser", this::searchUser);
        routes.put("/api/teamDistribution/trackHistory", this::trackHistory);
        routes.put("/api/teamDistribution/queryUserTrackGroup", this::trackGroup);
        routes.put("/api/teamDistribution/trackNearCustomer", this::trackNearCustomer);
        routes.put("/api/teamDistribution/managerLocation", this::managerLocation);
        // 销售政策
        routes.put("/api/salePolicy/salePolicyDiamond", this::policyDiamond);
        routes.put("/api/salePolicy/singleSalePolicyList", c -> policyPage(c, i(c.p, "diamondId"), null));
        routes.put("/api/salePolicy/salePolicySearch", c -> policyPage(c, 0, str(c.p, "keyWord")));
        routes.put("/api/salePolicy/diamondClick", this::diamondClick);
    }

    /** 已实现的路径（含上传） */
    public Set<String> paths() {
        Set<String> out = new HashSet<>(routes.keySet());
        out.add("/api/common/file/upload");
        return out;
    }

    public Reply call(String path, String base, String token, Map<String, String> query, JsonObject payload) {
        H h = routes.get(path);
        if (h == null) {
            return new Reply(404, 404, "接口不存在: " + path, new JsonPrimitive(""));
        }
        Ctx c = new Ctx();
        c.p = payload;
        c.q = query;
        c.base = base;
        c.token = token;
        if (token != null && s.tokens.containsKey(token)) {
            c.me = s.user(s.tokens.get(token));
        }
        if (!PUBLIC.contains(path)) {
            if (c.me == null || bool(c.me, "cancelled")) {
                return new Reply(403, 403, "登录已过期，请重新登录", new JsonPrimitive(""));
            }
            if (bool(c.me, "disabled")) {
                return new Reply(200, 10001, "账号已停用", JsonNull.INSTANCE);
            }
        }
        try {
            JsonElement body = h.run(c);
            return new Reply(200, 200, "成功", body == null ? new JsonPrimitive("") : body);
        } catch (Fail f) {
            // 出错时 body 为 null：App 按对象或列表解析 body，"" 会解析失败，错误码就到不了页面
            return new Reply(200, f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(200, 500, "服务器错误: " + e, JsonNull.INSTANCE);
        }
    }

    // ================================================================ helpers

    /** 键值对拼 JSON 对象；值为 null 时不写 */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            put(out, (String) kv[n], kv[n + 1]);
        }
        return out;
    }

    static void put(JsonObject out, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) out.add(k, (JsonElement) v);
        else if (v instanceof Number) out.addProperty(k, (Number) v);
        else if (v instanceof Boolean) out.addProperty(k, (Boolean) v);
        else out.addProperty(k, v.toString());
    }

    static JsonArray list(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String abs(String base, String url) {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("/") ? base + url : url;
    }

    static JsonArray absList(String base, JsonArray urls) {
        JsonArray a = new JsonArray();
        for (JsonElement e : urls) a.add(abs(base, e.getAsString()));
        return a;
    }

    static String font(Object v) {
        return "<font color='" + ORANGE + "'>" + v + "</font>";
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static boolean contains(String text, String kw) {
        return empty(kw) || (text != null && text.contains(kw.trim()));
    }

    static String today() {
        return LocalDate.now().format(Store.DAY);
    }

    static String now() {
        return LocalDateTime.now().format(Store.DAY_TIME);
    }

    static String dayOf(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
    }

    static boolean inRange(String day, String start, String end) {
        return (empty(start) || day.compareTo(start) >= 0) && (empty(end) || day.compareTo(end) <= 0);
    }

    static boolean inNum(double v, String start, String end) {
        try {
            return (empty(start) || v >= Double.parseDouble(start)) && (empty(end) || v <= Double.parseDouble(end));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** 分页参数：pageRequest.page 从 1 起，默认每页 10 */
    static int[] pg(JsonObject p) {
        JsonObject r = obj(p, "pageRequest");
        int page = i(r, "page");
        int size = i(r, "pageSize");
        if (!p.has("pageRequest")) {
            page = i(p, "pageNum");
            size = i(p, "pageSize");
        }
        return new int[]{Math.max(1, page), size > 0 ? size : 10};
    }

    static <T> List<T> slice(List<T> all, int[] pg) {
        int from = Math.min(all.size(), (pg[0] - 1) * pg[1]);
        int to = Math.min(all.size(), from + pg[1]);
        return new ArrayList<>(all.subList(from, to));
    }

    static void pageInfo(JsonObject out, int total, int[] pg) {
        int pages = (total + pg[1] - 1) / pg[1];
        out.addProperty("pageNum", pg[0]);
        out.addProperty("pageSize", pg[1]);
        out.addProperty("total", total);
        out.addProperty("pages", pages);
        out.addProperty("size", Math.max(0, Math.min(pg[1], total - (pg[0] - 1) * pg[1])));
        out.addProperty("hasNextPage", pg[0] * pg[1] < total);
        out.addProperty("hasPreviousPage", pg[0] > 1);
    }

    static String distText(double m) {
        if (Double.isNaN(m)) return "";
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    static String durText(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60;
        return h > 0 ? h + "小时" + m + "分" : m + "分钟";
    }

    static double dist(JsonObject a, double lat, double lng) {
        double la = d(a, "latitude"), lo = d(a, "longitude");
        if (Double.isNaN(la) || Double.isNaN(lo) || Double.isNaN(lat) || Double.isNaN(lng)) return Double.NaN;
        return distance(la, lo, lat, lng);
    }

    JsonObject rules(String name) {
        return obj(s.seed, name);
    }

    String optionValue(String listName, int key) {
        for (JsonElement e : arr(obj(s.seed, "options"), listName)) {
            if (i(e.getAsJsonObject(), "key") == key) return str(e.getAsJsonObject(), "value");
        }
        return "";
    }

    JsonObject needCustomer(int id) {
        JsonObject c = s.customer(id);
        if (c == null) throw new Fail(500, "客户不存在");
        return c;
    }

    String userName(int uid) {
        JsonObject u = s.user(uid);
        return u == null ? "" : str(u, "realName");
    }

    static final String[] TYPE_LABEL = {"100", "BD", "150", "办事处经理", "200", "省区经理", "300", "大区经理", "400", "全国负责人"};

    static String typeLabel(int userType) {
        for (int n = 0; n < TYPE_LABEL.length; n += 2) {
            if (TYPE_LABEL[n].equals(String.valueOf(userType))) return TYPE_LABEL[n + 1];
        }
        return "";
    }

    // ================================================================ 登录 / 用户 / 公共

    JsonElement userInfo(JsonObject u, String token, String base) {
        return o("uid", String.valueOf(i(u, "uid")), "token", token, "mobile", str(u, "mobile"),
                "realName", str(u, "realName"), "avatar", abs(base, str(u, "avatar")), "position", str(u, "position"),
                "userType", i(u, "userType"), "checkUpdateSwitch", i(u, "checkUpdateSwitch"),
                "attribution", str(u, "attribution"));
    }

    JsonElement smsCode(Ctx c) {
        String mobile = str(c.p, "mobile").trim();
        int type = i(c.p, "codeType");
        if (!mobile.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号");
        JsonObject u = s.userByMobile(mobile);
        if (type == 2) {
            if (u != null) throw new Fail(500, "该手机号已注册");
        } else {
            if (u == null) throw new Fail(500, "该手机号未注册");
            if (bool(u, "disabled")) throw new Fail(10001, "账号已停用");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(mobile, o("code", code, "codeType", type,
                "expire", System.currentTimeMillis() + 5 * 60 * 1000L));
        System.out.println("[stub-server] SMS to " + mobile + (type == 2 ? " (register)" : " (login)") + ": code " + code);
        return new JsonPrimitive("验证码已发送");
    }

    void checkCode(String mobile, String code, int codeType) {
        JsonObject sent = s.smsCodes.get(mobile);
        if (sent == null || i(sent, "codeType") != codeType || l(sent, "expire") < System.currentTimeMillis()
                || !str(sent, "code").equals(code.trim())) {
            throw new Fail(500, "验证码错误或已过期");
        }
        s.smsCodes.remove(mobile);
    }

    JsonElement codeLogin(Ctx c) {
        String mobile = str(c.p, "mobile").trim();
        JsonObject u = s.userByMobile(mobile);
        if (u == null) throw new Fail(500, "该手机号未注册");
        if (bool(u, "disabled")) throw new Fail(10001, "账号已停用");
        checkCode(mobile, str(c.p, "code"), 1);
        return userInfo(u, s.newToken(i(u, "uid")), c.base);
    }

    JsonElement register(Ctx c) {
        String mobile = str(c.p, "mobile").trim();
        if (s.userByMobile(mobile) != null) throw new Fail(500, "该手机号已注册");
        checkCode(mobile, str(c.p, "code"), 2);
        JsonObject reg = rules("register");
        JsonObject u = o("uid", s.nextId("uid", s.users), "mobile", mobile,
                "realName", "新用户" + mobile.substring(mobile.length() - 4), "avatar", str(reg, "avatar"),
                "position", "BD", "attribution", str(reg, "attribution"), "userType", 100,
                "areaId", i(reg, "areaId"), "homeLatitude", str(reg, "homeLatitude"),
                "homeLongitude", str(reg, "homeLongitude"), "homeLocation", str(reg, "homeLocation"));
        s.users.add(u);
        return new JsonPrimitive("注册成功");
    }

    JsonElement cancel(Ctx c) {
        c.me.addProperty("cancelled", true);
        s.tokens.values().removeAll(Collections.singleton(c.uid()));
        return new JsonPrimitive("账号已注销");
    }

    JsonElement editImg(Ctx c) {
        if (empty(str(c.p, "avatar"))) throw new Fail(500, "头像地址为空");
        c.me.addProperty("avatar", str(c.p, "avatar"));
        return new JsonPrimitive("修改成功");
    }

    JsonElement startPage(Ctx c) {
        JsonObject p = rules("poster");
        return o("title", str(p, "title"), "imgUrl", abs(c.base, str(p, "imgUrl")),
                "urlType", str(p, "urlType"), "url", abs(c.base, str(p, "url")));
    }

    JsonElement switchInfo(Ctx c) {
        JsonObject w = rules("switches");
        return o("registerSwitch", i(w, "registerSwitch"), "cancelSwitch", i(w, "cancelSwitch"),
                "keepAliveUrl", abs(c.base, str(w, "keepAliveUrl")));
    }

    JsonElement update(Ctx c) {
        JsonObject v = rules("version");
        return o("versionCode", str(v, "versionCode"), "versionName", str(v, "versionName"),
                "updateStatus", i(v, "updateStatus"), "downloadType", i(v, "downloadType"),
                "apkMd5", s.apkMd5, "downloadUrl", c.base + "/files/" + s.apkName,
                "modifyContent", str(v, "modifyContent"));
    }

    /** 上传：multipart/form-data 的 file 部分，存进内存，回绝对地址 */
    public Reply upload(String base, String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return new Reply(200, 500, "不是 multipart 请求", new JsonPrimitive(""));
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            if (head.contains("name=\"file\"")) {
                String name = "upload.bin";
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                name = name.replaceAll("[^A-Za-z0-9._-]", "_");
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                if (type.equals("image/jpg")) type = "image/jpeg";
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
                String path = "/files/up/" + s.nextId("id:upload", new ArrayList<>()) + "-" + name;
                s.putFile(path, data, type);
                return new Reply(200, 200, "上传成功", new JsonPrimitive(base + path));
            }
            pos = next + 2;
        }
        return new Reply(200, 500, "缺少 file 部分", new JsonPrimitive(""));
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int n = Math.max(0, from); n <= data.length - pat.length; n++) {
            for (int k = 0; k < pat.length; k++) {
                if (data[n + k] != pat[k]) continue outer;
            }
            return n;
        }
        return -1;
    }

    // ---------------------------------------------------------------- 首页

    JsonArray textContents(Ctx c, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject t = e.getAsJsonObject();
            if (i(c.me, "userType") < i(t, "minUserType")) continue;
            int type = i(t, "urlType");
            out.add(o("title", str(t, "title"), "imgUrl", abs(c.base, str(t, "imgUrl")),
                    "url", type == 1 ? abs(c.base, str(t, "url")) : str(t, "url"), "urlType", type));
        }
        return out;
    }

    JsonElement home(Ctx c) {
        JsonObject h = rules("home");
        Set<Integer> uids = s.scopeUids(c.me);
        List<JsonObject> custs = s.scopeCustomers(c.me);
        // 本周必访进度
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int total = 0, finished = 0;
        for (JsonObject t : s.targets) {
            if (i(t, "uid") != c.uid() || i(t, "weekTarget") <= 0 || s.customer(i(t, "customerId")) == null) continue;
            total++;
            if (visitCount(i(t, "customerId"), c.uid(), monday.format(Store.DAY), monday.plusDays(6).format(Store.DAY)) >= i(t, "weekTarget")) {
                finished++;
            }
        }
        int percent = total == 0 ? 0 : finished * 100 / total;
        JsonObject customerVisit = o("showNumPerRow", 2,
                "visitProgress", "本周必访 " + font(finished) + "/" + total, "visitProgressValue", percent,
                "textContentList", textContents(c, arr(h, "customerVisit")));
        // 本月营收
        String month = YearMonth.now().toString();
        long income = 0;
        int newCustomers = 0, opened = 0;
        for (JsonObject cu : custs) {
            income += l(cu, "monthOrderAmount");
            if (str(cu, "createTime").startsWith(month)) newCustomers++;
            if (i(cu, "status") == 2) opened++;
        }
        int monthVisits = 0;
        for (JsonObject v : s.visits) {
            if (uids.contains(i(v, "visitUserId")) && i(v, "draftStatus") == 0 && str(v, "createTime").startsWith(month)) monthVisits++;
        }
        long target = Math.max(1, l(h, "monthIncomeTarget"));
        JsonArray stats = new JsonArray();
        stats.add(o("key", "新增客户", "value", font(newCustomers), "urlType", 0));
        stats.add(o("key", "本月拜访", "value", font(monthVisits), "urlType", 0));
        stats.add(o("key", "已开户", "value", font(opened), "urlType", 0));
        JsonObject incomeData = o("title", "本月营收", "subTitle", month, "moreText", "营收榜单",
                "url", abs(c.base, "/revenueList"), "urlType", 1,
                "monthIncomeText", font(income) + " 元", "monthIncomeFinishRateText", "完成率",
                "monthIncomeFinishRate", String.format("%.1f", income * 100.0 / target),
                "monthStatisticData", o("showNumPerRow", 3, "keyValueContentList", stats));
        // 重要提醒：草稿、未完成的必访
        JsonArray reminders = new JsonArray();
        int drafts = 0;
        for (JsonObject v : s.visits) {
            if (i(v, "visitUserId") == c.uid() && liveDraft(v)) drafts++;
        }
        if (drafts > 0) reminders.add(o("key", "拜访草稿", "value", "您有 " + font(drafts) + " 条拜访草稿待提交",
                "url", "/home/addVisit", "urlType", 2));
        if (total > finished) reminders.add(o("key", "必访提醒", "value", "本周还有 " + font(total - finished) + " 家必访门店未完成",
                "url", "/home/mustVisit", "urlType", 2));
        JsonArray diamonds = diamondList(c);
        diamonds.add(o("id", 0, "name", "全部政策", "image", abs(c.base, str(h, "allPolicyImage")), "isRed", 0,
                "position", diamonds.size() + 1));
        return o("quickEntry", o("showNumPerRow", 4, "textContentList", textContents(c, arr(h, "quickEntry"))),
                "customerVisit", customerVisit, "incomeData", incomeData,
                "workLine", o("showNumPerRow", 3, "textContentList", textContents(c, arr(h, "workLine"))),
                "importantReminder", o("showNumPerRow", 1, "keyValueContentList", reminders),
                "inspireContents", o("showNumPerRow", 1, "textContentList", textContents(c, arr(h, "inspireContents"))),
                "diamond", o("diamondVoList", diamonds));
    }

    // ================================================================ 客户

    int visitCount(int customerId, int uid, String from, String to) {
        int n = 0;
        for (JsonObject v : s.visits) {
            if (i(v, "customerId") == customerId && i(v, "draftStatus") == 0 && (uid == 0 || i(v, "visitUserId") == uid)
                    && inRange(dayOf(str(v, "createTime")), from, to)) n++;
        }
        return n;
    }

    /** 该客户已提交的拜访，新的在前 */
    List<JsonObject> customerVisits(int customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : s.visits) {
            if (i(v, "customerId") == customerId && i(v, "draftStatus") == 0) out.add(v);
        }
        out.sort(Comparator.comparing((JsonObject v) -> str(v, "createTime")).reversed());
        return out;
    }

    /** 客户标签编号，与筛选项 NoOrderPeriod 的 id 一致：0 未开户 2 从未下单 3/4/5/6 近一月/两月/三月/半年未下单 */
    static int tagId(JsonObject c) {
        if (i(c, "status") < 2) return 0;
        if (empty(str(c, "lastOrderTime"))) return 2;
        long days = LocalDate.parse(str(c, "lastOrderTime")).until(LocalDate.now(), java.time.temporal.ChronoUnit.DAYS);
        return days >= 180 ? 6 : days >= 90 ? 5 : days >= 60 ? 4 : days >= 30 ? 3 : -1;
    }

    static String tagText(int tag) {
        switch (tag) {
            case 0: return "未开户";
            case 2: return "从未下单";
            case 3: return "近一月未下单";
            case 4: return "近两月未下单";
            case 5: return "近三个月未下单";
            case 6: return "近半年未下单";
            default: return null;
        }
    }

    String headName(JsonObject c) {
        JsonObject head = s.customer(i(c, "headStoreId"));
        return head == null ? "" : str(head, "shopName");
    }

    int chainCount(JsonObject c) {
        if (l(c, "storeId") == 0) return 0;
        int n = 0;
        for (JsonObject x : s.customers) {
            if (l(x, "storeId") == l(c, "storeId")) n++;
        }
        return n;
    }

    String lastResult(JsonObject c) {
        List<JsonObject> vs = customerVisits(i(c, "id"));
        return vs.isEmpty() ? "" : str(obj(vs.get(0), "visitSummary"), "visitResult");
    }

    boolean mustVisit(JsonObject c) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (JsonObject t : s.targets) {
            if (i(t, "customerId") == i(c, "id") && i(t, "weekTarget") > 0
                    && visitCount(i(c, "id"), i(t, "uid"), monday.format(Store.DAY), monday.plusDays(6).format(Store.DAY)) < i(t, "weekTarget")) {
                return true;
            }
        }
        return false;
    }

    /** CustomerListBean 一行 */
    JsonObject customerRow(JsonObject c, double lat, double lng, String base) {
        int tag = tagId(c);
        int chain = i(c, "chainStore");
        return o("id", i(c, "id"), "shopName", str(c, "shopName"), "address", str(c, "address"),
                "latitude", str(c, "latitude"), "longitude", str(c, "longitude"),
                "chainStore", chain, "headStoreId", i(c, "headStoreId"), "headStoreName", headName(c),
                "member", i(c, "member"), "status", i(c, "status"), "userStatus", i(c, "status"),
                "storeSize", i(c, "storeSizeId"), "doorPhotoOrg", abs(base, str(c, "doorPhotoOrg")),
                "customerTag", tagText(tag), "tagTextColor", tag >= 0 ? "FF6A00" : null,
                "tagBorderColor", tag >= 0 ? "FFB380" : null, "distanceTag", distText(dist(c, lat, lng)),
                "mustVisitFlag", mustVisit(c) ? 1 : 0,
                "shopTag", chain == 1 ? "连锁总店" : chain == 2 ? "连锁分店" : "",
                "visitResult", lastResult(c), "visitIcon", "", "shopAddressIcon", "", "beyondScopeTag", "");
    }

    /** CustomerSearchListBean 一行（同时带 CustomerListBean 的字段） */
    JsonObject searchRow(JsonObject c, double lat, double lng, String base) {
        JsonObject r = customerRow(c, lat, lng, base);
        for (String k : new String[]{"province", "city", "county", "country", "cityCode", "street", "streetNum"}) {
            r.addProperty(k, str(c, k));
        }
        double m = dist(c, lat, lng);
        r.addProperty("customerPhone", str(c, "customerPhone"));
        r.addProperty("name", str(c, "customerName"));
        r.addProperty("followUserName", userName(i(c, "followUserId")));
        r.addProperty("distance", Double.isNaN(m) ? 0 : Math.round(m));
        return r;
    }

    /** ShopBaseInfoBean */
    JsonObject shopBase(JsonObject c, String base) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"country", "province", "city", "county", "address", "shopName", "customerName",
                "customerPhone", "customerPosition", "street", "streetNum", "longitude", "latitude", "cityCode", "createTime"}) {
            r.addProperty(k, str(c, k));
        }
        for (String k : new String[]{"status", "areaId", "chainStore", "customerTypeId", "customerLevel", "followProgressId",
                "storeSizeId", "storeAttrId", "headStoreId", "member", "isDietitian", "applyStatus", "id"}) {
            r.addProperty(k, i(c, k));
        }
        JsonObject area = s.area(i(c, "areaId"));
        int tag = tagId(c);
        r.addProperty("businessShopName", str(c, "shopName"));
        r.addProperty("title", str(c, "shopName"));
        r.addProperty("area", area == null ? "" : str(area, "areaName"));
        r.addProperty("chainStoreNum", chainCount(c));
        r.addProperty("customerType", optionValue("customerTypeOptions", i(c, "customerTypeId")));
        r.addProperty("followProgress", optionValue("followProgressOptions", i(c, "followProgressId")));
        r.addProperty("storeSize", optionValue("storeSizeOptions", i(c, "storeSizeId")));
        r.addProperty("storeAttr", optionValue("storeAttrOptions", i(c, "storeAttrId")));
        r.addProperty("followUserName", userName(i(c, "followUserId")));
        r.addProperty("headStoreName", headName(c));
        r.addProperty("storeId", l(c, "storeId"));
        r.addProperty("managerWaning", i(c, "status") == 3 ? "门店已停用" : "");
        r.addProperty("doorPhotoOrg", abs(base, str(c, "doorPhotoOrg")));
        r.addProperty("isUnderUser", 1);
        if (tag >= 0) r.addProperty("customerTag", tagText(tag));
        r.add("serviceItemIdList", arr(c, "serviceItemIdList"));
        r.add("doorPhotoList", absList(base, arr(c, "doorPhotoList")));
        StringBuilder items = new StringBuilder();
        for (JsonElement e : arr(c, "serviceItemIdList")) {
            if (items.length() > 0) items.append("、");
            items.append(optionValue("serviceItemOptions", e.getAsInt()));
        }
        r.addProperty("serviceItem", items.toString());
        return r;
    }

    /** RequestCustomerFilterBean 的筛选 */
    boolean matchFilter(JsonObject c, JsonObject p) {
        String member = str(p, "member");
        if (!empty(member) && !member.equals("-1") && i(c, "member") != Integer.parseInt(member.trim())) return false;
        if (i(p, "storeSize") > 0 && i(c, "storeSizeId") != i(p, "storeSize")) return false;
        if (p.has("customerTag") && i(p, "customerTag") >= 0 && tagId(c) != i(p, "customerTag")) return false;
        if (!inNum(l(c, "totalOrderAmount"), str(p, "orderAmountStart"), str(p, "orderAmountEnd"))) return false;
        if (!inNum(l(c, "totalOrderNum"), str(p, "totalOrderNumStart"), str(p, "totalOrderNumEnd"))) return false;
        if ((!empty(str(p, "placeDateStart")) || !empty(str(p, "placeDateEnd")))
                && (empty(str(c, "lastOrderTime")) || !inRange(str(c, "lastOrderTime"), str(p, "placeDateStart"), str(p, "placeDateEnd")))) return false;
        List<JsonObject> vs = customerVisits(i(c, "id"));
        if (!inNum(vs.size(), str(p, "totalVisitNumStart"), str(p, "totalVisitNumEnd"))) return false;
        if (!empty(str(p, "lastVisitDateStart")) || !empty(str(p, "lastVisitDateEnd"))) {
            if (vs.isEmpty() || !inRange(dayOf(str(vs.get(0), "createTime")), str(p, "lastVisitDateStart"), str(p, "lastVisitDateEnd"))) return false;
        }
        if (i(p, "visitUserId") > 0 || !empty(str(p, "visitDateStart")) || !empty(str(p, "visitDateEnd"))) {
            boolean any = false;
            for (JsonObject v : vs) {
                if ((i(p, "visitUserId") == 0 || i(v, "visitUserId") == i(p, "visitUserId"))
                        && inRange(dayOf(str(v, "createTime")), str(p, "visitDateStart"), str(p, "visitDateEnd"))) any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    JsonElement customerList(Ctx c) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            if (matchFilter(cu, c.p)) all.add(cu);
        }
        all.sort(Comparator.comparing((JsonObject x) -> str(x, "createTime")).reversed().thenComparing(x -> -i(x, "id")));
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(all, pg)) rows.add(customerRow(cu, Double.NaN, Double.NaN, c.base));
        int members = 0, opened = 0;
        for (JsonObject cu : all) {
            if (i(cu, "member") == 1) members++;
            if (i(cu, "status") == 2) opened++;
        }
        JsonArray top = new JsonArray();
        top.add(o("key", "客户数", "value", font(all.size()), "urlType", 0));
        top.add(o("key", "会员店", "value", font(members), "urlType", 0));
        top.add(o("key", "已开户", "value", font(opened), "urlType", 0));
        JsonObject out = o("topStatisticData", o("showNumPerRow", 3, "keyValueContentList", top),
                "customerList", rows, "akCustomerInfoVoList", new JsonArray());
        pageInfo(out, all.size(), pg);
        return out;
    }

    JsonElement customerDetail(Ctx c) {
        JsonObject cu = needCustomer(i(c.p, "id"));
        int id = i(cu, "id");
        List<JsonObject> vs = customerVisits(id);
        int chainVisits = 0;
        if (l(cu, "storeId") != 0) {
            for (JsonObject x : s.customers) {
                if (l(x, "storeId") == l(cu, "storeId")) chainVisits += customerVisits(i(x, "id")).size();
            }
        }
        JsonObject out = o("baseInfo", shopBase(cu, c.base),
                "bottomButtonObj", o("accountUrl", c.base + "/customer/account?id=" + id,
                        "discountUrl", c.base + "/customer/discount?id=" + id, "idcardUrl", c.base + "/customer/idcard?id=" + id),
                "orderInfo", o("buttonInfo", o("title", "订单明细", "url", c.base + "/customer/orders?id=" + id, "urlType", 1, "imgUrl", ""),
                        "hisOrderBrands", str(cu, "hisOrderBrands"), "imgUrl", "", "lastOrderTime", str(cu, "lastOrderTime"),
                        "orderBrandName", str(cu, "orderBrandName"), "title", "订单信息",
                        "totalOrderAmount", l(cu, "totalOrderAmount") + "元"),
                "positionInfo", o("imgUrl", "", "title", str(cu, "address"), "url", "", "urlType", 0),
                "visitRecord", o("chainVisitTotalInfo", o("title", "连锁门店累计拜访 " + chainVisits + " 次", "url", "", "urlType", 0),
                        "followUserId", i(cu, "followUserId"), "followUserName", userName(i(cu, "followUserId")),
                        "imgUrl", "", "lastVisitTime", vs.isEmpty() ? "" : str(vs.get(0), "createTime"), "title", "拜访记录",
                        "visitTotalInfo", o("title", "累计拜访 " + vs.size() + " 次", "url", "", "urlType", 0)));
        if (i(cu, "member") == 1) {
            JsonObject m = obj(cu, "memberInfo");
            out.add("memberManageInfo", o("buttonInfo", o("title", "会员管理", "url", c.base + "/customer/member?id=" + id, "urlType", 1),
                    "contractSignDate", str(m, "contractSignDate"), "dealerId", l(m, "dealerId"),
                    "extraRewardRemain", l(m, "extraRewardRemain"), "nutritionMarketRemain", l(m, "nutritionMarketRemain"),
                    "yearGoalAmount", l(m, "yearGoalAmount")));
        }
        return out;
    }

    /** 本人范围内的办事处（最底层区域），离坐标最近的作为默认 */
    List<JsonObject> leafAreas(JsonObject me) {
        Set<Integer> sub = s.subtree(i(me, "areaId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.areas) {
            if (sub.contains(i(a, "areaId")) && i(a, "level") == 3) out.add(a);
        }
        return out;
    }

    JsonElement customerOptions(Ctx c) {
        JsonObject opts = obj(s.seed, "options");
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        JsonArray areaOptions = new JsonArray();
        int def = 0;
        double best = Double.MAX_VALUE;
        for (JsonObject a : leafAreas(c.me)) {
            areaOptions.add(o("key", String.valueOf(i(a, "areaId")), "value", str(a, "areaName")));
            double m = dist(a, lat, lng);
            if (def == 0 || (!Double.isNaN(m) && m < best)) {
                def = i(a, "areaId");
                best = Double.isNaN(m) ? best : m;
            }
        }
        if (s.area(i(c.me, "areaId")) != null && i(s.area(i(c.me, "areaId")), "level") == 3) def = i(c.me, "areaId");
        JsonArray follow = new JsonArray();
        for (JsonElement e : arr(opts, "followProgressOptions")) {
            JsonObject f = e.getAsJsonObject();
            follow.add(o("id", i(f, "key"), "key", str(f, "key"), "value", str(f, "value")));
        }
        return o("areaOptions", areaOptions, "defaultAreaId", def, "followProgressOptions", follow,
                "customerLevelOptions", arr(opts, "customerLevelOptions"), "customerTypeOptions", arr(opts, "customerTypeOptions"),
                "serviceItemOptions", arr(opts, "serviceItemOptions"), "storeAttrOptions", arr(opts, "storeAttrOptions"),
                "storeSizeOptions", arr(opts, "storeSizeOptions"), "chainStore", 0, "member", 0, "headStoreName", "");
    }

    JsonElement customerEditCheck(Ctx c) {
        String name = str(c.p, "shopName").trim();
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        String msg = "";
        for (JsonObject cu : s.customers) {
            if (i(cu, "id") == i(c.p, "id")) continue;
            double m = dist(cu, lat, lng);
            if (!name.isEmpty() && str(cu, "shopName").equals(name) && (Double.isNaN(m) || m < 500)) {
                msg = "附近已有同名门店「" + name + "」（" + distText(m) + "），确定继续提交吗？";
            } else if (!empty(str(c.p, "customerPhone")) && str(cu, "customerPhone").equals(str(c.p, "customerPhone"))) {
                msg = "联系电话已被门店「" + str(cu, "shopName") + "」使用，确定继续提交吗？";
            }
        }
        return o("checkResultMsg", msg, "customerFrequentVisitMsg", "", "outOfRangeMsg", "", "shortTimeVisitMsg", "");
    }

    JsonElement customerEditNew(Ctx c) {
        JsonObject p = c.p;
        if (empty(str(p, "shopName"))) throw new Fail(500, "请输入门店名称");
        JsonObject cu;
        if (i(p, "id") == 0) {
            cu = o("id", s.nextId("id:customer", s.customers), "status", 0, "member", 0, "followUserId", c.uid(),
                    "createTime", now(), "totalOrderAmount", 0, "totalOrderNum", 0);
            s.customers.add(cu);
        } else {
            cu = needCustomer(i(p, "id"));
        }
        for (String k : new String[]{"shopName", "customerName", "customerPhone", "customerPosition", "address", "province",
                "city", "county", "street", "streetNum", "cityCode", "country", "latitude", "longitude", "doorPhotoOrg"}) {
            if (p.has(k)) cu.addProperty(k, str(p, k));
        }
        String[][] ints = {{"areaId", "areaId"}, {"chainStore", "chainStore"}, {"customerLevel", "customerLevel"},
                {"customerType", "customerTypeId"}, {"followProgress", "followProgressId"}, {"headStoreId", "headStoreId"},
                {"storeAttr", "storeAttrId"}, {"storeSize", "storeSizeId"}};
        for (String[] k : ints) {
            if (p.has(k[0])) cu.addProperty(k[1], i(p, k[0]));
        }
        if (p.has("doorPhotoList")) cu.add("doorPhotoList", arr(p, "doorPhotoList"));
        if (p.has("serviceItem")) cu.add("serviceItemIdList", arr(p, "serviceItem"));
        // 连锁：总店自成一组，分店跟随总店
        if (i(cu, "chainStore") == 1) {
            cu.addProperty("storeId", 900000L + i(cu, "id"));
            cu.addProperty("headStoreId", 0);
        } else if (i(cu, "chainStore") == 2 && s.customer(i(cu, "headStoreId")) != null) {
            JsonObject head = s.customer(i(cu, "headStoreId"));
            if (l(head, "storeId") == 0) head.addProperty("storeId", 900000L + i(head, "id"));
            cu.addProperty("storeId", l(head, "storeId"));
        } else {
            cu.addProperty("storeId", 0);
        }
        return new JsonPrimitive("保存成功");
    }

    JsonElement customerDel(Ctx c) {
        s.customers.remove(needCustomer(i(c.p, "id")));
        return new JsonPrimitive("删除成功");
    }

    JsonElement changePosition(Ctx c) {
        JsonObject cu = needCustomer(i(c.p, "id"));
        for (String k : new String[]{"address", "city", "cityCode", "country", "county", "latitude", "longitude",
                "province", "street", "streetNum"}) {
            if (c.p.has(k)) cu.addProperty(k, str(c.p, k));
        }
        return new JsonPrimitive("位置已更新");
    }

    JsonElement userBan(Ctx c) {
        JsonObject cu = needCustomer(i(c.p, "customerId"));
        int op = i(c.p, "operType");
        if (op != 1 && op != 2) throw new Fail(500, "操作类型错误");
        if (empty(str(c.p, "reason"))) throw new Fail(500, "请填写原因");
        cu.addProperty("applyStatus", op);
        s.banApplies.add(o("customerId", i(cu, "id"), "operType", op, "reason", str(c.p, "reason"),
                "applyUid", c.uid(), "createTime", now()));
        return new JsonPrimitive("申请已提交");
    }

    /** 关键字在门店名、联系人、电话、地址中 */
    static boolean keywordHit(JsonObject cu, String kw) {
        return contains(str(cu, "shopName"), kw) || contains(str(cu, "customerName"), kw)
                || contains(str(cu, "customerPhone"), kw) || contains(str(cu, "address"), kw);
    }

    List<JsonObject> byDistance(List<JsonObject> list, double lat, double lng) {
        List<JsonObject> out = new ArrayList<>(list);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            out.sort(Comparator.comparingDouble(x -> {
                double m = dist(x, lat, lng);
                return Double.isNaN(m) ? Double.MAX_VALUE : m;
            }));
        }
        return out;
    }

    JsonElement searchCustomer(Ctx c) {
        String kw = str(c.p, "keyword");
        int type = i(c.p, "searchType");
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        double radius = d(rules("visitRule"), "nearbyMeters");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject cu : type == 2 ? s.customers : s.scopeCustomers(c.me)) {
            if (type != 3 && empty(kw)) continue;
            if (!keywordHit(cu, kw)) continue;
            if (type == 3 && !(dist(cu, lat, lng) <= radius)) continue;
            hits.add(cu);
        }
        hits = byDistance(hits, lat, lng);
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(hits, pg)) rows.add(searchRow(cu, lat, lng, c.base));
        return o("akCustomerInfoVoList", rows, "total", hits.size(), "hasNextPage", pg[0] * pg[1] < hits.size());
    }

    JsonElement associateStore(Ctx c) {
        String kw = str(c.p, "keyword");
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            if (i(cu, "chainStore") == 1 && keywordHit(cu, kw)) hits.add(cu);
        }
        hits = byDistance(hits, lat, lng);
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(hits, pg)) rows.add(searchRow(cu, lat, lng, c.base));
        JsonObject out = o("akCustomerInfoVoList", rows);
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement chainStores(Ctx c, boolean withVisits) {
        long storeId = l(o("v", c.q.get("storeId")), "v");
        JsonArray rows = new JsonArray();
        for (JsonObject cu : s.customers) {
            if (storeId != 0 && l(cu, "storeId") == storeId) {
                JsonObject r = customerRow(cu, Double.NaN, Double.NaN, c.base);
                if (withVisits) r.addProperty("visitResult", "累计拜访 " + customerVisits(i(cu, "id")).size() + " 次");
                rows.add(r);
            }
        }
        return rows;
    }

    JsonElement nearCustomers(Ctx c) {
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Fail(500, "未获取到定位");
        double radius = d(rules("visitRule"), "nearbyMeters");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            if (dist(cu, lat, lng) <= radius) hits.add(cu);
        }
        hits = byDistance(hits, lat, lng);
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(hits, pg)) rows.add(customerRow(cu, lat, lng, c.base));
        return o("nearCustomers", "附近 " + distText(radius) + " 内共 " + font(hits.size()) + " 家门店",
                "title", "附近门店", "customerList", rows, "hasNextPage", pg[0] * pg[1] < hits.size());
    }

    // ---------------------------------------------------------------- 客户统计 / 分布

    JsonElement customerStatistics(Ctx c) {
        String day = today();
        Set<Integer> uids = s.scopeUids(c.me);
        int openToday = 0, orderToday = 0, active = 0, opened = 0;
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            if (i(cu, "status") == 2) opened++;
            if (day.equals(str(cu, "openDay"))) openToday++;
            if (day.equals(str(cu, "lastOrderTime"))) orderToday++;
            if (tagId(cu) == -1) active++;
        }
        int visitsToday = 0, visitsAll = 0;
        for (JsonObject v : s.visits) {
            if (!uids.contains(i(v, "visitUserId")) || i(v, "draftStatus") != 0) continue;
            visitsAll++;
            if (dayOf(str(v, "createTime")).equals(day)) visitsToday++;
        }
        return o("todayNewOpenTixi", openToday, "todayNewOrderTixi", orderToday, "todayNewVisitNum", visitsToday,
                "totalActiveTixi", active, "totalOpenTixi", opened, "totalVisitNum", visitsAll);
    }

    /** 地图可视范围 + 筛选 */
    List<JsonObject> inBox(Ctx c) {
        double top = d(c.p, "topLatitude"), bottom = d(c.p, "bottomLatitude");
        double left = d(c.p, "leftLongitude"), right = d(c.p, "rightLongitude");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            double lat = d(cu, "latitude"), lng = d(cu, "longitude");
            if (!Double.isNaN(top) && !(lat <= Math.max(top, bottom) && lat >= Math.min(top, bottom))) continue;
            if (!Double.isNaN(left) && !(lng >= Math.min(left, right) && lng <= Math.max(left, right))) continue;
            if (matchFilter(cu, c.p)) out.add(cu);
        }
        return out;
    }

    JsonElement distribution(Ctx c) {
        List<JsonObject> hits = inBox(c);
        JsonArray list = new JsonArray();
        if (i(c.p, "zoom") > 0 && i(c.p, "zoom") < 12) {
            // 缩小时按区县聚合
            Map<String, List<JsonObject>> byCounty = new LinkedHashMap<>();
            for (JsonObject cu : hits) byCounty.computeIfAbsent(str(cu, "county"), k -> new ArrayList<>()).add(cu);
            for (Map.Entry<String, List<JsonObject>> e : byCounty.entrySet()) {
                double lat = 0, lng = 0;
                for (JsonObject cu : e.getValue()) {
                    lat += d(cu, "latitude");
                    lng += d(cu, "longitude");
                }
                JsonObject first = e.getValue().get(0);
                JsonObject r = shopBase(first, c.base);
                // 区里只有一家时就是这家店（app 按单店显示）
                if (e.getValue().size() > 1) {
                    r.addProperty("shopName", e.getKey());
                    r.addProperty("title", e.getKey());
                }
                r.addProperty("latitude", String.format("%.6f", lat / e.getValue().size()));
                r.addProperty("longitude", String.format("%.6f", lng / e.getValue().size()));
                r.addProperty("customerNum", e.getValue().size());
                list.add(r);
            }
        } else {
            for (JsonObject cu : hits) {
                JsonObject r = shopBase(cu, c.base);
                r.addProperty("customerNum", 1);
                list.add(r);
            }
        }
        return o("count", hits.size(), "countyDistribuList", list);
    }

    JsonElement distributionList(Ctx c) {
        List<JsonObject> hits = inBox(c);
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(hits, pg)) rows.add(shopBase(cu, c.base));
        JsonObject out = o("list", rows);
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement scatterSearch(Ctx c) {
        String kw = str(c.p, "condition");
        if (empty(kw)) kw = str(c.p, "keyword");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject cu : s.scopeCustomers(c.me)) {
            if (!empty(kw) && keywordHit(cu, kw)) hits.add(cu);
        }
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject cu : slice(hits, pg)) rows.add(searchRow(cu, Double.NaN, Double.NaN, c.base));
        return o("total", hits.size(), "hasNextPage", pg[0] * pg[1] < hits.size(), "list", rows);
    }

    // ================================================================ 拜访

    /** 坐标是否在本人负责区域（办事处中心 + 半径）内 */
    boolean inMyArea(JsonObject me, double lat, double lng) {
        for (JsonObject a : leafAreas(me)) {
            if (dist(a, lat, lng) <= d(a, "radiusKm") * 1000) return true;
        }
        return false;
    }

    JsonElement crossCheck(Ctx c) {
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Fail(500, "未获取到定位");
        if (i(c.p, "type") == 1) {
            JsonObject cu = needCustomer(i(c.p, "customerId"));
            // 拜访位置须在本人负责区域内，且门店归本人范围
            if (inMyArea(c.me, lat, lng) && (s.scopeUids(c.me).contains(i(cu, "followUserId")) || s.subtree(i(c.me, "areaId")).contains(i(cu, "areaId")))) {
                return new JsonPrimitive("在负责区域内");
            }
            for (JsonObject a : s.crossApplies) {
                if (i(a, "customerId") == i(cu, "id") && i(a, "applyUid") == c.uid() && i(a, "status") == 1) {
                    return new JsonPrimitive("跨区拜访已批准");
                }
            }
            throw new Fail(500, "拜访位置或门店不在您的负责区域内");
        }
        if (!inMyArea(c.me, lat, lng)) throw new Fail(500, "当前位置不在您的负责区域内");
        return new JsonPrimitive("在负责区域内");
    }

    boolean liveDraft(JsonObject v) {
        return i(v, "draftStatus") != 0 && !bool(v, "draftClosed")
                && l(v, "draftExpire") > System.currentTimeMillis();
    }

    String nextVisitTime(JsonObject v) {
        int[] days = {0, 3, 7, 10, 30};
        int plan = i(v, "nextVisitPlan");
        if (plan < 1 || plan > 4 || empty(str(v, "createTime"))) return "";
        return LocalDate.parse(dayOf(str(v, "createTime"))).plusDays(days[plan]).format(Store.DAY);
    }

    /** VisitListBean */
    JsonObject visitRow(JsonObject v, String base) {
        JsonObject cu = s.customer(i(v, "customerId"));
        JsonObject r = cu != null ? customerRow(cu, Double.NaN, Double.NaN, base)
                : o("shopName", str(v, "shopName"), "address", "", "chainStore", 0, "member", 0, "status", 0);
        JsonObject summary = obj(v, "visitSummary");
        double off = l(v, "offsetDistance");
        List<JsonObject> before = cu == null ? new ArrayList<>() : customerVisits(i(cu, "id"));
        String lastVisit = "";
        for (JsonObject x : before) {
            if (str(x, "createTime").compareTo(str(v, "createTime")) < 0) {
                lastVisit = str(x, "createTime");
                break;
            }
        }
        r.addProperty("id", i(v, "id"));
        r.addProperty("customerId", i(v, "customerId"));
        r.addProperty("visitTime", str(v, "visitTime"));
        r.addProperty("createTime", str(v, "createTime"));
        r.addProperty("visitUserId", i(v, "visitUserId"));
        r.addProperty("visitUserName", userName(i(v, "visitUserId")));
        r.addProperty("offsetDistance", String.valueOf(Math.round(off)));
        r.addProperty("offsetDistanceText", "距门店 " + font(distText(off)));
        r.addProperty("lastVisitTime", lastVisit);
        r.addProperty("nextVisitTime", nextVisitTime(v));
        r.addProperty("visitStatus", i(v, "visitStatus"));
        r.addProperty("draftStatus", i(v, "draftStatus"));
        r.add("visitButtonInfo", o("title", i(v, "draftStatus") != 0 ? "继续编辑" : "查看详情", "url", "", "urlType", 0));
        r.add("visitSummary", summary);
        r.add("summary", summary);
        r.addProperty("visitResult", str(summary, "visitResult"));
        long ts = LocalDateTime.parse(str(v, "createTime"), Store.DAY_TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
        r.add("positionInfo", o("timeStamp", ts, "latitude", str(v, "latitude"), "longitude", str(v, "longitude"),
                "speed", 0, "direction", 0, "cityCode", str(v, "cityCode"), "country", str(v, "country"),
                "city", str(v, "city"), "province", str(v, "province"), "county", str(v, "county"),
                "address", str(v, "address"), "location", str(v, "address")));
        r.add("visitPhotoList", absList(base, arr(v, "visitPhotoList")));
        r.add("trainingPhotoList", absList(base, arr(v, "trainingPhotoList")));
        r.add("activityPhotoList", absList(base, arr(v, "activityPhotoList")));
        r.addProperty("beyondScopeReason", str(v, "beyondScopeReason"));
        r.addProperty("nextVisitPlan", i(v, "nextVisitPlan"));
        return r;
    }

    JsonObject needVisit(Ctx c) {
        JsonObject v = s.visit(i(c.p, "id"));
        if (v == null) throw new Fail(500, "拜访记录不存在");
        return v;
    }

    JsonElement visitDetail(Ctx c) {
        JsonObject v = needVisit(c);
        JsonObject cu = s.customer(i(v, "customerId"));
        JsonObject info = o("customerId", i(v, "customerId"), "shopName", cu == null ? str(v, "shopName") : str(cu, "shopName"),
                "storeId", cu == null ? 0 : l(cu, "storeId"), "member", i(cu, "member"), "storeSize", i(cu, "storeSizeId"),
                "visitNum", cu == null ? 0 : customerVisits(i(cu, "id")).size(), "chainStore", i(cu, "chainStore"),
                "chainVisitNum", 0);
        if (cu != null && l(cu, "storeId") != 0) {
            int n = 0;
            for (JsonObject x : s.customers) {
                if (l(x, "storeId") == l(cu, "storeId")) n += customerVisits(i(x, "id")).size();
            }
            info.addProperty("chainVisitNum", n);
        }
        JsonObject src = cu != null ? cu : v;
        JsonObject pos = new JsonObject();
        for (String k : new String[]{"province", "city", "county", "address", "latitude", "longitude", "cityCode", "street", "streetNum", "country"}) {
            pos.addProperty(k, str(src, k));
        }
        pos.addProperty("location", str(src, "address"));
        pos.addProperty("direction", 0);
        pos.addProperty("speed", 0);
        pos.addProperty("timeStamp", 0);
        info.add("positionInfo", pos);
        return o("title", "拜访详情", "customerInfo", info, "visitInfo", visitRow(v, c.base));
    }

    JsonElement latestDraft(Ctx c) {
        JsonObject best = null;
        for (JsonObject v : s.visits) {
            if (i(v, "visitUserId") != c.uid() || !liveDraft(v)) continue;
            if (i(c.p, "id") != 0 && i(v, "id") != i(c.p, "id")) continue;
            if (best == null || str(v, "createTime").compareTo(str(best, "createTime")) > 0) best = v;
        }
        return best == null ? new JsonObject() : visitRow(best, c.base);
    }

    JsonElement closeDraft(Ctx c) {
        needVisit(c).addProperty("draftClosed", true);
        return new JsonPrimitive("已关闭");
    }

    JsonElement draftDel(Ctx c) {
        JsonObject v = needVisit(c);
        if (i(v, "draftStatus") == 0) throw new Fail(500, "已提交的拜访不能删除");
        if (i(v, "visitUserId") != c.uid()) throw new Fail(500, "只能删除自己的草稿");
        s.visits.remove(v);
        return new JsonPrimitive("删除成功");
    }

    JsonElement crossVisitInsert(Ctx c) {
        JsonObject cu = needCustomer(i(c.p, "customerId"));
        if (empty(str(c.p, "applyReason"))) throw new Fail(500, "请填写申请原因");
        boolean auto = bool(rules("visitRule"), "autoApproveCrossVisit");
        s.crossApplies.add(o("id", s.nextId("id:cross", s.crossApplies), "customerId", i(cu, "id"),
                "applyUid", i(c.p, "applyUid") != 0 ? i(c.p, "applyUid") : c.uid(), "applyReason", str(c.p, "applyReason"),
                "status", auto ? 1 : 0, "createTime", now()));
        return new JsonPrimitive(auto ? "申请已通过" : "申请已提交");
    }

    JsonElement visitEditCheck(Ctx c) {
        JsonObject p = c.p;
        JsonObject rule = rules("visitRule");
        JsonObject cu = needCustomer(i(p, "customerId"));
        String out = "", shortTime = "", frequent = "";
        double m = dist(cu, d(p, "latitude"), d(p, "longitude"));
        if (!Double.isNaN(m) && m > d(rule, "rangeMeters") && i(p, "adjustLogId") == 0 && empty(str(p, "beyondScopeReason"))) {
            out = "当前位置距门店 " + distText(m) + "，超出 " + distText(d(rule, "rangeMeters")) + " 拜访范围";
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject v : s.visits) {
            if (i(v, "visitUserId") != c.uid() || i(v, "draftStatus") != 0 || i(v, "id") == i(p, "id")) continue;
            LocalDateTime t = LocalDateTime.parse(str(v, "createTime"), Store.DAY_TIME);
            if (t.isAfter(now.minusMinutes(i(rule, "shortTimeMinutes")))) {
                shortTime = "距上次拜访不足 " + i(rule, "shortTimeMinutes") + " 分钟，确定提交吗？";
            }
            if (i(v, "customerId") == i(cu, "id") && t.isAfter(now.minusHours(i(rule, "frequentHours")))) {
                frequent = "该门店 " + i(rule, "frequentHours") + " 小时内已拜访过，确定再次提交吗？";
            }
        }
        return o("checkResultMsg", "", "outOfRangeMsg", out, "shortTimeVisitMsg", shortTime, "customerFrequentVisitMsg", frequent);
    }

    JsonElement outOfRangeAdjust(Ctx c) {
        JsonObject cu = needCustomer(i(c.p, "customerId"));
        int id = s.nextId("id:adjust", s.adjustLogs);
        s.adjustLogs.add(o("id", id, "customerId", i(cu, "id"), "beforeAddress", str(c.p, "beforeAddress"),
                "afterAddress", str(c.p, "afterAddress"), "latitude", str(c.p, "latitude"), "longitude", str(c.p, "longitude"),
                "deviation", i(c.p, "deviation"), "uid", c.uid(), "createTime", now()));
        // 校准：门店位置改为当前位置
        cu.addProperty("latitude", str(c.p, "latitude"));
        cu.addProperty("longitude", str(c.p, "longitude"));
        if (!empty(str(c.p, "afterAddress"))) cu.addProperty("address", str(c.p, "afterAddress"));
        return o("adjustLogId", id);
    }

    JsonElement visitEditNew(Ctx c) {
        JsonObject p = c.p;
        int op = i(p, "operType");
        if (op < 1 || op > 3) throw new Fail(500, "操作类型错误");
        JsonObject cu = s.customer(i(p, "customerId"));
        if (cu == null && op != 3) throw new Fail(500, "请选择拜访门店");
        if (arr(p, "visitPhotoList").size() < 2) throw new Fail(500, "请至少上传 2 张拜访照片");
        JsonObject v;
        if (i(p, "id") == 0) {
            v = o("id", s.nextId("id:visit", s.visits), "visitUserId", c.uid(), "createTime", now());
            s.visits.add(v);
        } else {
            v = needVisit(c);
            if (i(v, "draftStatus") == 0) throw new Fail(500, "该拜访已提交");
            if (l(v, "draftExpire") <= System.currentTimeMillis()) throw new Fail(500, "草稿已过期，无法提交");
        }
        for (String k : new String[]{"address", "city", "cityCode", "country", "county", "latitude", "longitude", "province",
                "street", "streetNum", "beyondScopeReason"}) {
            v.addProperty(k, str(p, k));
        }
        for (String k : new String[]{"customerId", "chainStore", "headStoreId", "adjustLogId", "nextVisitPlan"}) {
            v.addProperty(k, i(p, k));
        }
        for (String k : new String[]{"visitPhotoList", "trainingPhotoList", "activityPhotoList"}) {
            v.add(k, arr(p, k));
        }
        v.add("visitSummary", obj(p, "visitSummary"));
        v.addProperty("shopName", cu == null ? "" : str(cu, "shopName"));
        double off = cu == null ? Double.NaN : dist(cu, d(p, "latitude"), d(p, "longitude"));
        v.addProperty("offsetDistance", Double.isNaN(off) ? 0 : Math.round(off));
        if (op == 3) {
            v.addProperty("visitStatus", 0);
            v.addProperty("draftStatus", 1);
            v.addProperty("draftClosed", false);
            v.addProperty("draftExpire", System.currentTimeMillis() + i(rules("visitRule"), "draftHours") * 3600_000L);
        } else {
            v.addProperty("visitStatus", 1);
            v.addProperty("draftStatus", 0);
            v.addProperty("createTime", now());
        }
        v.addProperty("visitTime", str(v, "createTime"));
        return new JsonPrimitive(op == 3 ? "草稿已保存" : "提交成功");
    }

    JsonElement visitList(Ctx c, boolean mineOnly) {
        Set<Integer> uids = mineOnly ? new HashSet<>(Collections.singletonList(c.uid())) : s.scopeUids(c.me);
        JsonObject p = c.p;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : s.visits) {
            if (!uids.contains(i(v, "visitUserId"))) continue;
            if (i(v, "draftStatus") != 0 && (i(v, "visitUserId") != c.uid() || !liveDraft(v))) continue;
            String day = dayOf(str(v, "createTime"));
            if (!inRange(day, str(p, "lastVisitDateStart"), str(p, "lastVisitDateEnd"))) continue;
            if (!inRange(day, str(p, "visitDateStart"), str(p, "visitDateEnd"))) continue;
            if (i(p, "visitUserId") > 0 && i(v, "visitUserId") != i(p, "visitUserId")) continue;
            if (!contains(userName(i(v, "visitUserId")), str(p, "visitUserName"))) continue;
            JsonObject cu = s.customer(i(v, "customerId"));
            if (cu != null) {
                String member = str(p, "member");
                if (!empty(member) && !member.equals("-1") && i(cu, "member") != Integer.parseInt(member.trim())) continue;
                if (i(p, "storeSize") > 0 && i(cu, "storeSizeId") != i(p, "storeSize")) continue;
                if (p.has("customerTag") && i(p, "customerTag") >= 0 && tagId(cu) != i(p, "customerTag")) continue;
                if (!inNum(customerVisits(i(cu, "id")).size(), str(p, "totalVisitNumStart"), str(p, "totalVisitNumEnd"))) continue;
            }
            hits.add(v);
        }
        hits.sort(Comparator.comparing((JsonObject v) -> str(v, "createTime")).reversed());
        int[] pg = pg(p);
        JsonArray rows = new JsonArray();
        for (JsonObject v : slice(hits, pg)) rows.add(visitRow(v, c.base));
        JsonObject out = o("title", mineOnly ? "我的拜访记录" : "全员拜访记录",
                "buttonInfo", o("title", "共 " + font(hits.size()) + " 条拜访记录", "url", "", "urlType", 0), "visitList", rows);
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement customerVisitList(Ctx c) {
        JsonObject p = c.p;
        JsonObject cu = needCustomer(i(p, "customerId"));
        List<JsonObject> all = customerVisits(i(cu, "id"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : all) {
            if (!contains(userName(i(v, "visitUserId")), str(p, "visitUserName"))) continue;
            if (i(p, "visitUserId") > 0 && i(v, "visitUserId") != i(p, "visitUserId")) continue;
            if (!inRange(dayOf(str(v, "createTime")), str(p, "visitDateStart"), str(p, "visitDateEnd"))) continue;
            hits.add(v);
        }
        int[] pg = pg(p);
        JsonArray rows = new JsonArray();
        for (JsonObject v : slice(hits, pg)) {
            JsonObject r = visitRow(v, c.base);
            JsonObject u = s.user(i(v, "visitUserId"));
            r.addProperty("visitIndex", "第 " + font(all.size() - all.indexOf(v)) + " 次拜访");
            r.addProperty("icon", abs(c.base, str(u, "avatar")));
            rows.add(r);
        }
        String last = all.isEmpty() ? "" : str(obj(all.get(0), "visitSummary"), "visitResult");
        JsonObject out = o("customerId", i(cu, "id"), "shopName", str(cu, "shopName"),
                "totalCount", "累计拜访 " + font(all.size()) + " 次", "visitResult", "最近拜访结果：" + font(last.isEmpty() ? "无" : last),
                "customerList", rows, "visitList", new JsonArray());
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement personalVisitList(Ctx c) {
        JsonObject p = c.p;
        int uid = i(p, "visitUserId") > 0 ? i(p, "visitUserId") : c.uid();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject v : s.visits) {
            if (i(v, "visitUserId") != uid || i(v, "draftStatus") != 0) continue;
            if (!inRange(dayOf(str(v, "createTime")), str(p, "visitDateStart"), str(p, "visitDateEnd"))) continue;
            JsonObject cu = s.customer(i(v, "customerId"));
            if (cu != null && !inNum(customerVisits(i(cu, "id")).size(), str(p, "totalVisitNumStart"), str(p, "totalVisitNumEnd"))) continue;
            hits.add(v);
        }
        hits.sort(Comparator.comparing((JsonObject v) -> str(v, "createTime")).reversed());
        int[] pg = pg(p);
        JsonArray rows = new JsonArray();
        for (JsonObject v : slice(hits, pg)) rows.add(visitRow(v, c.base));
        JsonObject out = o("customerId", 0, "shopName", userName(uid), "totalCount", userName(uid) + " 共拜访 " + font(hits.size()) + " 次",
                "visitResult", "", "visitList", rows, "customerList", new JsonArray());
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement searchRecord(Ctx c) {
        int type = i(c.p, "searchType");
        String kw = str(c.p, "keyword");
        Set<Integer> uids = s.scopeUids(c.me);
        List<JsonObject> rows = new ArrayList<>();
        if (type != 3 && !empty(kw)) {
            for (JsonObject cu : s.scopeCustomers(c.me)) {
                int n = customerVisits(i(cu, "id")).size();
                if (n > 0 && keywordHit(cu, kw)) {
                    rows.add(o("customerId", i(cu, "id"), "id", i(cu, "id"), "visitType", 1, "itemType", 2,
                            "visitNumText", "拜访 " + font(n) + " 次", "icon", abs(c.base, str(cu, "doorPhotoOrg")),
                            "title", str(cu, "shopName"), "subTitle", str(cu, "address"), "visitUserId", 0));
                }
            }
        }
        if (type != 2 && !empty(kw)) {
            for (JsonObject u : s.users) {
                if (!uids.contains(i(u, "uid")) || !(contains(str(u, "realName"), kw) || contains(str(u, "mobile"), kw))) continue;
                int n = 0;
                for (JsonObject v : s.visits) {
                    if (i(v, "visitUserId") == i(u, "uid") && i(v, "draftStatus") == 0) n++;
                }
                rows.add(o("customerId", 0, "id", i(u, "uid"), "visitType", 2, "itemType", 3, "visitUserId", i(u, "uid"),
                        "visitNumText", "拜访 " + font(n) + " 次", "icon", abs(c.base, str(u, "avatar")),
                        "title", str(u, "realName"), "subTitle", str(u, "position")));
            }
        }
        int[] pg = pg(c.p);
        return o("searchType", type, "totalCountText", o("title", "共找到 " + font(rows.size()) + " 条结果", "url", "", "urlType", 0),
                "visitSearchVoList", list(slice(rows, pg)));
    }

    JsonElement weekConfigs(Ctx c) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int back = i(rules("visitRule"), "weeksBack");
        JsonArray out = new JsonArray();
        for (int n = back; n >= 0; n--) {
            LocalDate b = monday.minusWeeks(n);
            out.add(o("weekBegin", b.format(Store.DAY), "weekEnd", b.plusDays(6).format(Store.DAY),
                    "index", back - n, "desc", n == 0 ? "本周" : ""));
        }
        return out;
    }

    JsonElement visitTargets(Ctx c) {
        JsonObject p = c.p;
        boolean week = i(p, "type") == 0;
        String from, to;
        boolean current;
        if (week) {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            from = empty(str(p, "weekBegin")) ? monday.format(Store.DAY) : str(p, "weekBegin");
            to = empty(str(p, "weekEnd")) ? monday.plusDays(6).format(Store.DAY) : str(p, "weekEnd");
            current = inRange(today(), from, to);
        } else {
            YearMonth ym = empty(str(p, "month")) ? YearMonth.now() : parseMonth(str(p, "month"));
            from = ym.atDay(1).format(Store.DAY);
            to = ym.atEndOfMonth().format(Store.DAY);
            current = ym.equals(YearMonth.now());
        }
        Set<Integer> uids = i(p, "roleType") == 1 ? s.scopeUids(c.me) : new HashSet<>(Collections.singletonList(c.uid()));
        Map<Integer, JsonArray> byCustomer = new LinkedHashMap<>();
        int totalNum = 0, finishNum = 0;
        for (JsonObject t : s.targets) {
            int target = i(t, week ? "weekTarget" : "monthTarget");
            JsonObject cu = s.customer(i(t, "customerId"));
            if (target <= 0 || cu == null || !uids.contains(i(t, "uid")) || !keywordHit(cu, str(p, "keyword"))) continue;
            int visited = visitCount(i(cu, "id"), i(t, "uid"), from, to);
            boolean done = visited >= target;
            totalNum++;
            if (done) finishNum++;
            int isVisit = visited > 0 ? -1 : week ? (current ? 0 : 1) : (current ? 2 : 3);
            byCustomer.computeIfAbsent(i(cu, "id"), k -> new JsonArray()).add(o("visitUserName", userName(i(t, "uid")),
                    "isVisit", isVisit, "visitTargetNum", target, "visitedNum", visited, "isFinishTarget", done ? 1 : 0));
        }
        List<Integer> ids = new ArrayList<>(byCustomer.keySet());
        int[] pg = pg(p);
        JsonArray rows = new JsonArray();
        for (int id : slice(ids, pg)) {
            JsonObject cu = s.customer(id);
            int tag = tagId(cu);
            rows.add(o("customerId", id, "mainCustomerId", i(cu, "headStoreId"), "doorPhotoOrg", abs(c.base, str(cu, "doorPhotoOrg")),
                    "customerTag", tagText(tag), "tagTextColor", tag >= 0 ? "FF6A00" : null, "tagBorderColor", tag >= 0 ? "FFB380" : null,
                    "shopName", str(cu, "shopName"), "chainStore", i(cu, "chainStore"), "member", i(cu, "member"),
                    "address", str(cu, "address"), "shopVisitTargetUserVoList", byCustomer.get(id)));
        }
        JsonObject out = o("finishNum", finishNum, "totalNum", totalNum, "vistiTargetList", rows);
        pageInfo(out, ids.size(), pg);
        return out;
    }

    static YearMonth parseMonth(String m) {
        String[] parts = m.trim().split("-");
        return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    // ================================================================ 考勤

    JsonObject clockOf(int uid, String day) {
        for (JsonObject k : s.clocks) {
            if (i(k, "uid") == uid && str(k, "day").equals(day)) return k;
        }
        return null;
    }

    JsonElement clockResult(int uid) {
        JsonObject k = clockOf(uid, today());
        JsonObject out = new JsonObject();
        for (String f : new String[]{"onWorkClockTime", "offWorkClockTime", "onWorkLongitude", "onWorkLatitude",
                "offWorkLongitude", "offWorkLatitude"}) {
            out.addProperty(f, str(k, f));
        }
        return out;
    }

    JsonObject leaveOf(int uid, String day) {
        for (JsonObject k : s.leaves) {
            if (i(k, "uid") == uid && str(k, "day").equals(day)) return k;
        }
        return null;
    }

    JsonElement clockReq(Ctx c) {
        JsonObject rule = rules("clockRule");
        boolean on = i(c.p, "clockType") != 2;
        JsonObject leave = leaveOf(c.uid(), today());
        return o("title", on ? "上班打卡" : "下班打卡",
                "kaoqinTime", (on ? "上班时间 " : "下班时间 ") + font(str(rule, on ? "onWorkTime" : "offWorkTime")),
                "leaveText", leave == null ? "" : "今日" + str(leave, "leaveTypeName") + " " + font(str(leave, "leaveStartTime")
                        + "-" + str(leave, "leaveEndTime")));
    }

    JsonElement clockSubmit(Ctx c) {
        int type = i(c.p, "clockType");
        if (type != 1 && type != 2) throw new Fail(500, "打卡类型错误");
        double lat = d(c.p, "latitude"), lng = d(c.p, "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new Fail(500, "未获取到定位");
        if (!inMyArea(c.me, lat, lng)) throw new Fail(1001, "当前位置不在您的负责区域内，无法打卡");
        if (arr(c.p, "photoList").size() < 2) throw new Fail(500, "请上传 2 张打卡照片");
        JsonObject k = clockOf(c.uid(), today());
        if (k == null) {
            k = o("uid", c.uid(), "day", today());
            s.clocks.add(k);
        }
        String pre = type == 1 ? "onWork" : "offWork";
        if (type == 1 && !empty(str(k, "onWorkClockTime"))) throw new Fail(500, "今日已打上班卡");
        k.addProperty(pre + "ClockTime", LocalDateTime.now().format(Store.HM));
        k.addProperty(pre + "Latitude", str(c.p, "latitude"));
        k.addProperty(pre + "Longitude", str(c.p, "longitude"));
        k.addProperty(pre + "ClockAddress", str(c.p, "address"));
        k.add(pre + "PhotoList", arr(c.p, "photoList"));
        return clockResult(c.uid());
    }

    String clockStatus(JsonObject k, boolean on) {
        String time = str(k, on ? "onWorkClockTime" : "offWorkClockTime");
        if (time.isEmpty()) return "未打卡";
        String rule = str(rules("clockRule"), on ? "onWorkTime" : "offWorkTime");
        if (on) return time.compareTo(rule) > 0 ? "迟到" : "正常";
        return time.compareTo(rule) < 0 ? "早退" : "正常";
    }

    JsonElement clockRecord(Ctx c) {
        int uid = i(c.p, "userId") > 0 ? i(c.p, "userId") : c.uid();
        JsonObject u = s.user(uid);
        if (u == null) throw new Fail(500, "用户不存在");
        YearMonth ym = empty(str(c.p, "month")) ? YearMonth.now() : parseMonth(str(c.p, "month"));
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (LocalDate day = ym.atDay(1); !day.isAfter(ym.atEndOfMonth()) && !day.isAfter(today); day = day.plusDays(1)) {
            String ds = day.format(Store.DAY);
            JsonObject k = clockOf(uid, ds);
            JsonObject leave = leaveOf(uid, ds);
            boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
            if (k == null && leave == null && (weekend || day.equals(today))) continue;
            JsonObject r = o("day", ds);
            String onStatus = clockStatus(k == null ? new JsonObject() : k, true);
            String offStatus = clockStatus(k == null ? new JsonObject() : k, false);
            for (String pre : new String[]{"onWork", "offWork"}) {
                r.addProperty(pre + "ClockTime", str(k, pre + "ClockTime"));
                r.addProperty(pre + "ClockAddress", str(k, pre + "ClockAddress"));
                r.addProperty(pre + "Latitude", str(k, pre + "Latitude"));
                r.addProperty(pre + "Longitude", str(k, pre + "Longitude"));
                r.add(pre + "PhotoList", absList(c.base, arr(k, pre + "PhotoList")));
            }
            r.addProperty("onWorkClockStatus", onStatus);
            r.addProperty("offWorkClockStatus", offStatus);
            r.addProperty("dayStatus", onStatus.equals("正常") && offStatus.equals("正常") ? 0 : 1);
            if (leave != null) {
                r.add("leaveRecord", o("checkStatus", str(leave, "checkStatus"), "leaveStartTime", str(leave, "leaveStartTime"),
                        "leaveEndTime", str(leave, "leaveEndTime"), "leaveHour", str(leave, "leaveHour"),
                        "leaveMin", str(leave, "leaveMin"), "leaveTypeName", str(leave, "leaveTypeName")));
                r.addProperty("leaveRecordList", str(leave, "leaveTypeName") + " " + str(leave, "leaveStartTime") + "-" + str(leave, "leaveEndTime"));
            } else {
                r.addProperty("leaveRecordList", "");
            }
            days.add(r);
        }
        return o("homeLatitude", str(u, "homeLatitude"), "homeLongitude", str(u, "homeLongitude"),
                "homeLocation", str(u, "homeLocation"), "kaoqinRecordList", days);
    }

    // ================================================================ 团队 / 轨迹

    JsonElement trackUpload(Ctx c) {
        int n = 0;
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : arr(c.p, "trackPointUploadList")) all.add(e);
        if (c.p.has("positionObj") && c.p.get("positionObj").isJsonObject()) all.add(c.p.get("positionObj"));
        for (JsonElement e : all) {
            JsonObject pt = e.getAsJsonObject();
            if (Double.isNaN(d(pt, "latitude")) || Double.isNaN(d(pt, "longitude"))) continue;
            long ts = l(pt, "timeStamp");
            if (ts > 100000000000L) ts /= 1000;
            if (ts == 0) ts = System.currentTimeMillis() / 1000;
            s.addPoint(c.uid(), str(pt, "latitude"), str(pt, "longitude"), ts);
            n++;
        }
        return new JsonPrimitive("已接收 " + n + " 个点");
    }

    /** 某人某天的轨迹点，按时间 */
    List<JsonObject> pointsOf(int uid, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pt : s.points) {
            if (i(pt, "uid") == uid && (day == null || dayOfTs(l(pt, "timeStamp")).equals(day))) out.add(pt);
        }
        out.sort(Comparator.comparingLong(pt -> l(pt, "timeStamp")));
        return out;
    }

    static String dayOfTs(long ts) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(ts), ZoneId.systemDefault()).format(Store.DAY);
    }

    static String timeOfTs(long ts, String pattern) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(ts), ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** 0 无轨迹，1 在线，2 离线 */
    int trackStatus(int uid, String day) {
        List<JsonObject> pts = pointsOf(uid, day);
        if (pts.isEmpty()) return 0;
        long last = l(pts.get(pts.size() - 1), "timeStamp");
        boolean online = day.equals(today()) && System.currentTimeMillis() / 1000 - last <= i(rules("trackStatusRule"), "onlineMinutes") * 60L;
        return online ? 1 : 2;
    }

    static final String[] TRACK_STATUS_NAME = {"无轨迹", "在线", "离线"};

    JsonObject person(JsonObject u, String base, String day) {
        return o("uid", i(u, "uid"), "avatar", abs(base, str(u, "avatar")), "isLeave", i(u, "isLeave"),
                "name", str(u, "realName"), "userType", typeLabel(i(u, "userType")), "check", false,
                "trackStatus", trackStatus(i(u, "uid"), day));
    }

    int countUsers(Set<Integer> areaIds, int isLeave) {
        int n = 0;
        for (JsonObject u : s.users) {
            if (areaIds.contains(i(u, "areaId")) && !bool(u, "cancelled") && (isLeave < 0 || i(u, "isLeave") == isLeave)) n++;
        }
        return n;
    }

    JsonArray directPersons(int areaId, String base, int isLeave) {
        JsonArray out = new JsonArray();
        for (JsonObject u : s.users) {
            if (i(u, "areaId") == areaId && !bool(u, "cancelled") && (isLeave < 0 || i(u, "isLeave") == isLeave)) {
                out.add(person(u, base, today()));
            }
        }
        return out;
    }

    /** TeamGroupBean；deep 时带下级 */
    JsonObject groupNode(JsonObject a, String base, boolean deep, int isLeave) {
        int id = i(a, "areaId");
        JsonObject leader = s.user(i(a, "leaderUid"));
        JsonObject g = o("areaId", id, "areaName", str(a, "areaName"), "level", i(a, "level"), "parentId", i(a, "parentId"),
                "leaderUid", i(a, "leaderUid"), "leaderName", str(leader, "realName"), "uid", i(a, "leaderUid"),
                "avatar", abs(base, str(leader, "avatar")), "userType", leader == null ? "" : typeLabel(i(leader, "userType")),
                "teamCount", countUsers(s.subtree(id), isLeave), "check", 0, "trackStatus", 0);
        JsonArray persons = directPersons(id, base, isLeave);
        g.add("personList", persons);
        if (deep) {
            JsonArray children = new JsonArray();
            for (JsonObject ch : s.areas) {
                if (i(ch, "parentId") == id) children.add(groupNode(ch, base, true, isLeave));
            }
            if (children.size() > 0) g.add("children", children);
        }
        return g;
    }

    JsonElement groupStruct(Ctx c) {
        int root = i(c.me, "areaId");
        JsonArray groups = new JsonArray();
        for (JsonObject a : s.areas) {
            if (i(a, "parentId") == root) groups.add(groupNode(a, c.base, true, -1));
        }
        if (groups.size() == 0) groups.add(groupNode(s.area(root), c.base, true, -1));   // 本区无下级：本区即唯一分组
        JsonArray persons = directPersons(root, c.base, -1);
        return o("groupList", groups, "personList", persons.size() > 0 ? persons : null,
                "totalCount", countUsers(s.subtree(root), -1));
    }

    JsonElement singleGroupStruct(Ctx c) {
        int parent = i(c.p, "parentAreaId");
        if (parent == 0 || s.area(parent) == null) parent = i(c.me, "areaId");
        if (!s.subtree(i(c.me, "areaId")).contains(parent)) parent = i(c.me, "areaId");
        int isLeave = c.p.has("isLeave") ? i(c.p, "isLeave") : -1;
        JsonArray groups = new JsonArray();
        for (JsonObject a : s.areas) {
            if (i(a, "parentId") == parent) groups.add(groupNode(a, c.base, false, isLeave));
        }
        JsonArray persons = directPersons(parent, c.base, isLeave);
        return o("groupList", groups, "personList", persons.size() > 0 ? persons : null,
                "totalCount", countUsers(s.subtree(parent), isLeave));
    }

    JsonElement teamScatter(Ctx c) {
        Set<Integer> scope = s.scopeUids(c.me);
        Set<Integer> chosen = new HashSet<>();
        boolean filtered = false;
        for (String k : new String[]{"bigAreaList", "areaList", "officeList"}) {
            for (JsonElement e : arr(c.p, k)) {
                filtered = true;
                Set<Integer> sub = s.subtree(i(e.getAsJsonObject(), "areaId"));
                for (JsonObject u : s.users) {
                    if (sub.contains(i(u, "areaId"))) chosen.add(i(u, "uid"));
                }
            }
        }
        for (JsonElement e : arr(c.p, "managerList")) {
            filtered = true;
            JsonObject m = s.user(i(e.getAsJsonObject(), "uid"));
            if (m != null) chosen.addAll(s.scopeUids(m));
        }
        if (!filtered) chosen.addAll(scope);
        chosen.retainAll(scope);
        // 按所属区域分组
        Map<Integer, List<JsonObject>> online = new LinkedHashMap<>(), offline = new LinkedHashMap<>();
        int onlineCount = 0, offlineCount = 0;
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject u : s.users) {
            if (!chosen.contains(i(u, "uid")) || i(u, "isLeave") == 1) continue;
            List<JsonObject> pts = pointsOf(i(u, "uid"), null);
            JsonObject last = pts.isEmpty() ? null : pts.get(pts.size() - 1);
            JsonObject area = s.area(i(u, "areaId"));
            JsonObject m = o("uid", i(u, "uid"), "avatar", abs(c.base, str(u, "avatar")), "name", str(u, "realName"),
                    "mobile", str(u, "mobile"), "belongArea", str(area, "areaName"),
                    "lastUploadTime", last == null ? "" : timeOfTs(l(last, "timeStamp"), "yyyy-MM-dd HH:mm:ss"),
                    "lastUploadLocation", last == null ? str(u, "homeLocation") : nearestPlace(d(last, "latitude"), d(last, "longitude")),
                    "offlineTime", last == null ? "无轨迹" : durText(now - l(last, "timeStamp")),
                    "lastLatitude", last == null ? str(u, "homeLatitude") : str(last, "latitude"),
                    "lastLongitude", last == null ? str(u, "homeLongitude") : str(last, "longitude"));
            if (trackStatus(i(u, "uid"), today()) == 1) {
                online.computeIfAbsent(i(u, "areaId"), k -> new ArrayList<>()).add(m);
                onlineCount++;
            } else {
                offline.computeIfAbsent(i(u, "areaId"), k -> new ArrayList<>()).add(m);
                offlineCount++;
            }
        }
        return o("onlineCount", onlineCount, "offlineCount", offlineCount,
                "onlineUserList", onlineGroups(online, c.base), "offlineUserList", onlineGroups(offline, c.base));
    }

    JsonArray onlineGroups(Map<Integer, List<JsonObject>> groups, String base) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : groups.entrySet()) {
            JsonObject a = s.area(e.getKey());
            JsonObject leader = s.user(i(a, "leaderUid"));
            out.add(o("officeManagerName", str(a, "areaName") + (leader == null ? "" : " · " + str(leader, "realName")),
                    "avatar", abs(base, str(leader, "avatar")), "count", e.getValue().size(),
                    "onlineCount", String.valueOf(e.getValue().size()),
                    "offlineTime", e.getValue().isEmpty() ? "" : str(e.getValue().get(0), "offlineTime"),
                    "memberList", list(e.getValue())));
        }
        return out;
    }

    /** 离坐标最近的门店地址，作为位置描述 */
    String nearestPlace(double lat, double lng) {
        JsonObject best = null;
        double bm = Double.MAX_VALUE;
        for (JsonObject cu : s.customers) {
            double m = dist(cu, lat, lng);
            if (!Double.isNaN(m) && m < bm) {
                bm = m;
                best = cu;
            }
        }
        if (best == null) return String.format("%.5f,%.5f", lat, lng);
        return bm < 50 ? str(best, "address") : str(best, "address") + "附近" + distText(bm);
    }

    JsonElement trackStatusList(Ctx c) {
        String day = empty(str(c.p, "day")) ? today() : str(c.p, "day");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c.p, "userIdList")) {
            int uid = e.getAsInt();
            int st = trackStatus(uid, day);
            out.add(o("userId", uid, "trackStatus", st, "trackStatusName", TRACK_STATUS_NAME[st]));
        }
        return out;
    }

    JsonElement searchUser(Ctx c) {
        String name = c.q.get("searchName");
        Set<Integer> scope = s.scopeUids(c.me);
        JsonArray out = new JsonArray();
        for (JsonObject u : s.users) {
            if (scope.contains(i(u, "uid")) && (contains(str(u, "realName"), name) || contains(str(u, "mobile"), name))) {
                out.add(person(u, c.base, today()));
            }
        }
        return out;
    }

    JsonObject needTeamUser(Ctx c) {
        int uid = i(c.p, "userId") > 0 ? i(c.p, "userId") : c.uid();
        if (!s.scopeUids(c.me).contains(uid)) throw new Fail(500, "无权查看该成员");
        return s.user(uid);
    }

    static double pathMeters(List<JsonObject> pts) {
        double m = 0;
        for (int n = 1; n < pts.size(); n++) {
            m += distance(d(pts.get(n - 1), "latitude"), d(pts.get(n - 1), "longitude"), d(pts.get(n), "latitude"), d(pts.get(n), "longitude"));
        }
        return m;
    }

    JsonElement trackHistory(Ctx c) {
        JsonObject u = needTeamUser(c);
        int uid = i(u, "uid");
        YearMonth ym = empty(str(c.p, "month")) ? YearMonth.now() : parseMonth(str(c.p, "month"));
        List<JsonObject> rows = new ArrayList<>();
        for (LocalDate day = ym.atEndOfMonth(); !day.isBefore(ym.atDay(1)); day = day.minusDays(1)) {
            if (day.isAfter(LocalDate.now())) continue;
            String ds = day.format(Store.DAY);
            List<JsonObject> pts = pointsOf(uid, ds);
            JsonObject k = clockOf(uid, ds);
            List<JsonObject> work = new ArrayList<>();
            for (JsonObject pt : pts) {
                String hm = timeOfTs(l(pt, "timeStamp"), "HH:mm");
                if (k != null && hm.compareTo(str(k, "onWorkClockTime")) >= 0
                        && (empty(str(k, "offWorkClockTime")) || hm.compareTo(str(k, "offWorkClockTime")) <= 0)) work.add(pt);
            }
            DayOfWeek dow = day.getDayOfWeek();
            rows.add(o("userId", uid, "trackDay", ds, "mileage", String.format("%.1f", pathMeters(pts) / 1000),
                    "workMileage", String.format("%.1f", pathMeters(work) / 1000), "trackStatus", trackStatus(uid, ds),
                    "holiday", dow == DayOfWeek.SATURDAY ? 1 : dow == DayOfWeek.SUNDAY ? 2 : 0));
        }
        int size = i(c.p, "pageSize") > 0 ? i(c.p, "pageSize") : 40;
        int page = Math.max(1, i(c.p, "pageNum"));
        return list(slice(rows, new int[]{page, size}));
    }

    JsonObject trackPoint(JsonObject pt, int uid, int type, int id) {
        long ts = l(pt, "timeStamp");
        return o("id", id, "userId", uid, "latitude", str(pt, "latitude"), "longitude", str(pt, "longitude"),
                "day", dayOfTs(ts), "locTime", timeOfTs(ts, "HH:mm:ss"), "time", timeOfTs(ts, "HH:mm"),
                "startTime", ts * 1000, "endTime", ts * 1000, "startTimeString", timeOfTs(ts, "HH:mm"),
                "endTimeString", timeOfTs(ts, "HH:mm"), "type", type, "rootType", type, "acc", 0, "distance", 0,
                "lastDistance", 0, "lastTime", 0, "lastDistanceRevealStr", "", "lastTimeRevealStr", "", "location", "",
                "moveTime", "", "errorMsg", "", "hisLocation", false, "isShow", true, "isStopShow", true,
                "businessList", new JsonArray());
    }

    /** 一段轨迹 → TrackGroup */
    JsonObject trackGroup(List<JsonObject> pts, int uid, int type) {
        long start = l(pts.get(0), "timeStamp"), end = l(pts.get(pts.size() - 1), "timeStamp");
        double meters = pathMeters(pts);
        JsonArray list = new JsonArray();
        for (JsonObject pt : pts) list.add(trackPoint(pt, uid, type == 2 ? 2 : 1, list.size() + 1));
        JsonObject first = pts.get(0);
        return o("groupId", start, "type", type, "rootType", type, "lineType", 0, "acc", 0,
                "startTime", start * 1000, "endTime", end * 1000, "time", timeOfTs(start, "HH:mm"),
                "distance", (int) meters, "lastDistance", (int) meters, "lastDistanceRevealStr", String.format("%.2f公里", meters / 1000),
                "lastTime", end - start, "lastTimeRevealStr", durText(end - start).replace("分钟", "分"),
                "latitude", str(first, "latitude"), "longitude", str(first, "longitude"),
                "location", type == 2 ? nearestPlace(d(first, "latitude"), d(first, "longitude")) : "",
                "locTime", timeOfTs(end, "HH:mm"), "errorMsg", "", "trackList", list);
    }

    /** 打卡 / 拜访 事件（HistoryTrackList，type 3 上班 4 下班 5 拜访） */
    JsonObject businessPoint(int uid, String day, String hm, String lat, String lng, int type, JsonObject business) {
        long ts = LocalDateTime.parse(day + " " + hm + (hm.length() == 5 ? ":00" : ""), Store.DAY_TIME)
                .atZone(ZoneId.systemDefault()).toEpochSecond();
        JsonObject pt = o("latitude", lat, "longitude", lng, "timeStamp", ts);
        JsonObject r = trackPoint(pt, uid, type, 0);
        JsonArray b = new JsonArray();
        b.add(business);
        r.add("businessList", b);
        return r;
    }

    JsonElement trackGroup(Ctx c) {
        JsonObject u = needTeamUser(c);
        int uid = i(u, "uid");
        String day = empty(str(c.p, "day")) ? today() : str(c.p, "day");
        JsonObject rule = rules("trackStatusRule");
        double stopM = d(rule, "stopMeters");
        long stopS = i(rule, "stopMinutes") * 60L, lostS = i(rule, "lostMinutes") * 60L;
        List<JsonObject> pts = pointsOf(uid, day);
        // 分段：在 stopMeters 内停留超过 stopMinutes 记为停留，其余为移动
        List<JsonObject> groups = new ArrayList<>();
        long stopTotal = 0, lostTotal = 0;
        int n = pts.size(), moveStart = -1, i0 = 0;
        while (i0 < n) {
            int j = i0;
            while (j + 1 < n && distance(d(pts.get(i0), "latitude"), d(pts.get(i0), "longitude"),
                    d(pts.get(j + 1), "latitude"), d(pts.get(j + 1), "longitude")) <= stopM) j++;
            if (j > i0 && l(pts.get(j), "timeStamp") - l(pts.get(i0), "timeStamp") >= stopS) {
                if (moveStart >= 0 && moveStart < i0) groups.add(trackGroup(pts.subList(moveStart, i0 + 1), uid, 1));
                groups.add(trackGroup(pts.subList(i0, j + 1), uid, 2));
                stopTotal += l(pts.get(j), "timeStamp") - l(pts.get(i0), "timeStamp");
                moveStart = j;
                i0 = j + 1;
            } else {
                if (moveStart < 0) moveStart = i0;
                i0++;
            }
        }
        if (moveStart >= 0 && moveStart < n - 1) groups.add(trackGroup(pts.subList(moveStart, n), uid, 1));
        for (int k = 1; k < n; k++) {
            long gap = l(pts.get(k), "timeStamp") - l(pts.get(k - 1), "timeStamp");
            if (gap > lostS) lostTotal += gap;
        }
        // 打卡、拜访事件
        List<JsonObject> business = new ArrayList<>();
        JsonObject k = clockOf(uid, day);
        if (k != null) {
            for (int on = 1; on >= 0; on--) {
                String pre = on == 1 ? "onWork" : "offWork";
                if (empty(str(k, pre + "ClockTime"))) continue;
                JsonObject b = o("businessId", 0, "type", on == 1 ? 3 : 4, "name", on == 1 ? "上班打卡" : "下班打卡",
                        "clockAddress", str(k, pre + "ClockAddress"), "clockStatus", clockStatus(k, on == 1),
                        "timeStr", str(k, pre + "ClockTime"), "time", 0, "itemType", 1, "customerId", 0,
                        "customerAddress", "", "deviation", "", "visitAddress", "", "visitCustomerName", "");
                business.add(businessPoint(uid, day, str(k, pre + "ClockTime"), str(k, pre + "Latitude"),
                        str(k, pre + "Longitude"), on == 1 ? 3 : 4, b));
            }
        }
        for (JsonObject v : s.visits) {
            if (i(v, "visitUserId") != uid || i(v, "draftStatus") != 0 || !dayOf(str(v, "createTime")).equals(day)) continue;
            JsonObject cu = s.customer(i(v, "customerId"));
            String hm = str(v, "createTime").substring(11, 16);
            JsonObject b = o("businessId", i(v, "id"), "type", 2, "name", "拜访", "customerId", i(v, "customerId"),
                    "customerAddress", str(cu, "address"), "visitAddress", str(v, "address"),
                    "visitCustomerName", cu == null ? str(v, "shopName") : str(cu, "shopName"),
                    "deviation", distText(l(v, "offsetDistance")), "timeStr", hm, "time", 0, "itemType", 1,
                    "clockAddress", "", "clockStatus", "");
            business.add(businessPoint(uid, day, hm, str(v, "latitude"), str(v, "longitude"), 5, b));
        }
        business.sort(Comparator.comparing(x -> str(x, "locTime")));
        // 事件也作为分组（3 上班 4 下班 5 拜访）列入时间线
        for (JsonObject b : business) {
            int t = i(b, "type");
            JsonObject g = o("groupId", l(b, "startTime") / 1000, "type", t, "rootType", t,
                    "lineType", 0, "acc", 0, "startTime", l(b, "startTime"), "endTime", l(b, "endTime"),
                    "time", str(b, "time"), "distance", 0, "lastDistance", 0, "lastDistanceRevealStr", "", "lastTime", 0,
                    "lastTimeRevealStr", "", "latitude", str(b, "latitude"), "longitude", str(b, "longitude"),
                    "location", str(b.getAsJsonArray("businessList").get(0).getAsJsonObject(), t == 5 ? "visitAddress" : "clockAddress"),
                    "locTime", str(b, "time"), "errorMsg", "");
            JsonArray tl = new JsonArray();
            tl.add(b);
            g.add("trackList", tl);
            groups.add(g);
        }
        groups.sort(Comparator.comparingLong(g -> l(g, "startTime")));
        // 停留点也放进 trackBusinessList（type 2）
        for (JsonObject g : groups) {
            if (i(g, "type") == 2) {
                JsonObject first = g.getAsJsonArray("trackList").get(0).getAsJsonObject();
                JsonObject stop = first.deepCopy();
                stop.addProperty("type", 2);
                stop.addProperty("moveTime", str(g, "lastTimeRevealStr"));
                stop.addProperty("location", str(g, "location"));
                stop.addProperty("endTime", l(g, "endTime"));
                stop.addProperty("endTimeString", str(g, "locTime"));
                stop.addProperty("locTime", str(g, "locTime"));
                stop.addProperty("lastTimeRevealStr", str(g, "lastTimeRevealStr"));
                business.add(stop);
            }
        }
        business.sort(Comparator.comparingLong(x -> l(x, "startTime")));
        // 里程：全天，以及上下班打卡之间（与 trackHistory 的 workMileage 同算法）
        List<JsonObject> work = new ArrayList<>();
        for (JsonObject pt : pts) {
            String hm = timeOfTs(l(pt, "timeStamp"), "HH:mm");
            if (k != null && hm.compareTo(str(k, "onWorkClockTime")) >= 0
                    && (empty(str(k, "offWorkClockTime")) || hm.compareTo(str(k, "offWorkClockTime")) <= 0)) work.add(pt);
        }
        double dayM = pathMeters(pts);
        return o("dayLength", (int) dayM, "dayLengthStr", String.format("%.1f公里", dayM / 1000),
                "dayWorkLengthStr", String.format("%.1f公里", pathMeters(work) / 1000),
                "homeLatitude", str(u, "homeLatitude"), "homeLongitude", str(u, "homeLongitude"), "homeLocation", str(u, "homeLocation"),
                "lostTime", String.valueOf(lostTotal / 60), "lostTimeStr", durText(lostTotal), "stopTimeStr", durText(stopTotal),
                "trackStatus", trackStatus(uid, day), "trackBusinessList", list(business), "trackGroupList", list(groups));
    }

    JsonElement trackNearCustomer(Ctx c) {
        JsonObject u = needTeamUser(c);
        String day = empty(str(c.p, "day")) ? today() : str(c.p, "day");
        double radius = d(rules("trackStatusRule"), "nearCustomerMeters");
        List<JsonObject> pts = pointsOf(i(u, "uid"), day);
        JsonArray out = new JsonArray();
        for (JsonObject cu : s.customers) {
            for (JsonObject pt : pts) {
                if (dist(cu, d(pt, "latitude"), d(pt, "longitude")) <= radius) {
                    out.add(shopBase(cu, c.base));
                    break;
                }
            }
        }
        return out;
    }

    JsonElement managerLocation(Ctx c) {
        JsonObject u = needTeamUser(c);
        int uid = i(u, "uid");
        String day = empty(str(c.p, "day")) ? today() : str(c.p, "day");
        List<JsonObject> pts = pointsOf(uid, day);
        if (pts.isEmpty()) pts = pointsOf(uid, null);
        if (pts.isEmpty()) {
            JsonObject home = o("latitude", str(u, "homeLatitude"), "longitude", str(u, "homeLongitude"),
                    "timeStamp", System.currentTimeMillis() / 1000);
            JsonObject r = trackPoint(home, uid, 0, 0);
            r.addProperty("location", str(u, "homeLocation"));
            r.addProperty("hisLocation", true);
            return r;
        }
        JsonObject last = pts.get(pts.size() - 1);
        JsonObject r = trackPoint(last, uid, 1, pts.size());
        r.addProperty("location", nearestPlace(d(last, "latitude"), d(last, "longitude")));
        r.addProperty("hisLocation", !dayOfTs(l(last, "timeStamp")).equals(day));
        return r;
    }

    // ================================================================ 销售政策

    JsonArray diamondList(Ctx c) {
        JsonArray out = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>(s.diamonds);
        sorted.sort(Comparator.comparingInt(x -> i(x, "position")));
        for (JsonObject dm : sorted) {
            boolean hasPolicy = false;
            for (JsonObject p : s.policies) {
                if (i(p, "diamondId") == i(dm, "id")) hasPolicy = true;
            }
            boolean red = hasPolicy && !s.diamondRead.contains(c.uid() + ":" + i(dm, "id"));
            out.add(o("id", i(dm, "id"), "name", str(dm, "name"), "image", abs(c.base, str(dm, "image")),
                    "isRed", red ? 1 : 0, "position", i(dm, "position")));
        }
        return out;
    }

    JsonObject policyPage(Ctx c, int diamondId, String keyword) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : s.policies) {
            if (diamondId != 0 && i(p, "diamondId") != diamondId) continue;
            if (keyword != null && (empty(keyword) || !(contains(str(p, "name"), keyword) || contains(str(p, "content"), keyword)))) continue;
            hits.add(p);
        }
        hits.sort(Comparator.comparing((JsonObject p) -> str(p, "publishTime")).reversed());
        int[] pg = pg(c.p);
        JsonArray rows = new JsonArray();
        for (JsonObject p : slice(hits, pg)) {
            String plain = str(p, "content").replaceAll("<[^>]*>", "");
            rows.add(o("id", i(p, "id"), "diamondId", i(p, "diamondId"), "position", i(p, "position"),
                    "name", str(p, "name"), "content", plain.length() > 40 ? plain.substring(0, 40) + "…" : plain,
                    "publishTime", str(p, "publishTime")));
        }
        JsonObject out = o("list", rows);
        pageInfo(out, hits.size(), pg);
        return out;
    }

    JsonElement policyDiamond(Ctx c) {
        return o("salePolicyPageResult", policyPage(c, i(c.p, "diamondId"), null), "diamondVoList", diamondList(c));
    }

    JsonElement diamondClick(Ctx c) {
        int id = (int) l(o("v", c.q.get("diamondId")), "v");
        if (Store.find(s.diamonds, "id", id) == null && id != 0) throw new Fail(500, "分类不存在");
        s.diamondRead.add(c.uid() + ":" + id);
        return new JsonPrimitive("ok");
    }
}
