// Stand-in for the app's backend (test scope): the state the replacement server keeps, loaded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 服务端状态：用户、验证码、token、团队树、客户、拜访、打卡、轨迹、政策等，全部在内存中，
 * 启动时从 seed.json 读入（相对日期 daysAgo 换算成今天往前的日期）。
 */
public class Store {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final SecureRandom random = new SecureRandom();

    public JsonObject seed;
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> areas = new ArrayList<>();
    public final List<JsonObject> customers = new ArrayList<>();
    public final List<JsonObject> visits = new ArrayList<>();
    public final List<JsonObject> clocks = new ArrayList<>();
    public final List<JsonObject> leaves = new ArrayList<>();
    public final List<JsonObject> points = new ArrayList<>();
    public final List<JsonObject> diamonds = new ArrayList<>();
    public final List<JsonObject> policies = new ArrayList<>();
    public final List<JsonObject> targets = new ArrayList<>();
    public final List<JsonObject> adjustLogs = new ArrayList<>();
    public final List<JsonObject> crossApplies = new ArrayList<>();
    public final List<JsonObject> banApplies = new ArrayList<>();
    /** mobile -> {code, expire(ms)} */
    public final Map<String, JsonObject> smsCodes = new HashMap<>();
    /** token -> uid */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** "uid:diamondId" 已点过的金刚位 */
    public final Set<String> diamondRead = new HashSet<>();
    /** 文件：路径名 -> 内容 / 类型 */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    public String apkName;
    public String apkMd5;
    private final Map<String, Integer> ids = new HashMap<>();

    /**
     * 读种子数据：先看 -Dbd.server.seed=文件路径，再看工作目录下的 stubs/server/seed.json，
     * 最后看类路径上的 /stubserver/seed.json 或 /seed.json。
     */
    public static Store load() throws Exception {
        String path = System.getProperty("bd.server.seed");
        Reader reader = null;
        if (path != null && new File(path).isFile()) {
            reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
        } else if (new File("stubs/server/seed.json").isFile()) {
            reader = Files.newBufferedReader(new File("stubs/server/seed.json").toPath(), StandardCharsets.UTF_8);
        } else {
            InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
            if (in == null) {
                in = Store.class.getResourceAsStream("/seed.json");
            }
            if (in == null) {
                throw new IllegalStateException("seed.json not found (set -Dbd.server.seed=path)");
            }
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        try {
            Store store = new Store();
            store.init(JsonParser.parseReader(reader).getAsJsonObject());
            return store;
        } finally {
            reader.close();
        }
    }

    private void init(JsonObject s) throws Exception {
        seed = s;
        LocalDate today = LocalDate.now();
        for (JsonElement e : s.getAsJsonArray("areas")) areas.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("createTime", today.minusDays(i(c, "createdDaysAgo")).atTime(10, 0).format(DAY_TIME));
            if (c.has("lastOrderDaysAgo")) {
                c.addProperty("lastOrderTime", today.minusDays(i(c, "lastOrderDaysAgo")).format(DAY));
            }
            if (c.has("openDaysAgo")) {
                c.addProperty("openDay", today.minusDays(i(c, "openDaysAgo")).format(DAY));
            }
            customers.add(c);
        }
        for (JsonElement e : s.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            String t = today.minusDays(i(v, "daysAgo")).format(DAY) + " " + str(v, "time") + ":00";
            v.addProperty("createTime", t);
            v.addProperty("visitTime", t);
            if (!v.has("visitStatus")) v.addProperty("visitStatus", 1);
            if (!v.has("draftStatus")) v.addProperty("draftStatus", 0);
            JsonObject c = find(customers, "id", i(v, "customerId"));
            if (c != null && !v.has("latitude")) {
                v.addProperty("latitude", str(c, "latitude"));
                v.addProperty("longitude", str(c, "longitude"));
                for (String k : new String[]{"province", "city", "county", "address", "street", "streetNum", "cityCode", "country"}) {
                    if (c.has(k)) v.add(k, c.get(k));
                }
            }
            visits.add(v);
        }
        for (JsonElement e : s.getAsJsonArray("clocks")) {
            JsonObject k = e.getAsJsonObject();
            k.addProperty("day", today.minusDays(i(k, "daysAgo")).format(DAY));
            clocks.add(k);
        }
        for (JsonElement e : s.getAsJsonArray("leaves")) {
            JsonObject k = e.getAsJsonObject();
            k.addProperty("day", today.minusDays(i(k, "daysAgo")).format(DAY));
            leaves.add(k);
        }
        // 轨迹：每条路径从某天某时（或 minutesAgo 分钟前）起，每隔 everyMinutes 分钟一个点
        for (JsonElement e : s.getAsJsonArray("trackPaths")) {
            JsonObject p = e.getAsJsonObject();
            LocalDateTime t = p.has("minutesAgo") ? LocalDateTime.now().withSecond(0).withNano(0).minusMinutes(i(p, "minutesAgo"))
                    : today.minusDays(i(p, "daysAgo")).atTime(LocalTime.parse(str(p, "start"), HM));
            for (JsonElement pt : p.getAsJsonArray("points")) {
                JsonArray ll = pt.getAsJsonArray();
                addPoint(i(p, "uid"), ll.get(0).getAsString(), ll.get(1).getAsString(),
                        t.atZone(ZoneId.systemDefault()).toEpochSecond());
                t = t.plusMinutes(i(p, "everyMinutes"));
            }
        }
        for (JsonElement e : s.getAsJsonArray("diamonds")) diamonds.add(e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("policies")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("publishTime", today.minusDays(i(p, "publishDaysAgo")).atTime(9, 30).format(DAY_TIME));
            policies.add(p);
        }
        for (JsonElement e : s.getAsJsonArray("visitTargets")) targets.add(e.getAsJsonObject());
        // 图片：按种子里的颜色生成小 PNG
        for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("images").entrySet()) {
            putFile("/files/" + e.getKey(), png(e.getValue().getAsString()), "image/png");
        }
        // 升级包：按版本记录生成一个小文件，启动时算 MD5
        JsonObject ver = s.getAsJsonObject("version");
        apkName = "ak_bd-" + str(ver, "versionName") + ".apk";
        byte[] apk = new byte[i(ver, "apkSize")];
        byte[] tag = ("stub apk " + str(ver, "versionName") + " ").getBytes(StandardCharsets.UTF_8);
        for (int n = 0; n < apk.length; n++) apk[n] = tag[n % tag.length];
        putFile("/files/" + apkName, apk, "application/vnd.android.package-archive");
        apkMd5 = md5(apk);
    }

    // ---------------------------------------------------------------- ids, tokens, files

    public synchronized int nextId(String kind, List<JsonObject> list) {
        Integer n = ids.get(kind);
        if (n == null) {
            n = 0;
            for (JsonObject o : list) n = Math.max(n, i(o, kind.equals("uid") ? "uid" : "id"));
        }
        ids.put(kind, n + 1);
        return n + 1;
    }

    public String newToken(int uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    public void putFile(String path, byte[] data, String type) {
        files.put(path, data);
        fileTypes.put(path, type);
    }

    public void addPoint(int uid, String lat, String lng, long timeStamp) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lng);
        o.addProperty("timeStamp", timeStamp);
        points.add(o);
    }

    static byte[] png(String hex) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(hex.replace("#", ""), 16);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? rgb : (rgb & 0xfefefe) >> 1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---------------------------------------------------------------- lookups

    public JsonObject user(int uid) {
        return find(users, "uid", uid);
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (str(u, "mobile").equals(mobile) && !bool(u, "cancelled")) return u;
        }
        return null;
    }

    public JsonObject area(int areaId) {
        return find(areas, "areaId", areaId);
    }

    public JsonObject customer(int id) {
        return find(customers, "id", id);
    }

    public JsonObject visit(int id) {
        return find(visits, "id", id);
    }

    /** areaId 及其下所有区域 */
    public Set<Integer> subtree(int areaId) {
        Set<Integer> out = new HashSet<>();
        out.add(areaId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject a : areas) {
                if (out.contains(i(a, "parentId")) && out.add(i(a, "areaId"))) grew = true;
            }
        }
        return out;
    }

    /** 该用户能看到的人：一线 BD(100) 只看自己，管理者看自己区域下的全部人员 */
    public Set<Integer> scopeUids(JsonObject me) {
        Set<Integer> out = new HashSet<>();
        if (i(me, "userType") <= 100) {
            out.add(i(me, "uid"));
            return out;
        }
        Set<Integer> sub = subtree(i(me, "areaId"));
        for (JsonObject u : users) {
            if (sub.contains(i(u, "areaId")) && !bool(u, "cancelled")) out.add(i(u, "uid"));
        }
        return out;
    }

    /** 该用户负责的客户 */
    public List<JsonObject> scopeCustomers(JsonObject me) {
        Set<Integer> uids = scopeUids(me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customers) {
            if (uids.contains(i(c, "followUserId"))) out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- json helpers

    public static JsonObject find(List<JsonObject> list, String key, int value) {
        for (JsonObject o : list) {
            if (o.has(key) && i(o, key) == value) return o;
        }
        return null;
    }

    public static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    public static long l(JsonObject o, String k) {
        String s = str(o, k).trim();
        if (s.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String k) {
        String s = str(o, k).trim();
        if (s.isEmpty()) return Double.NaN;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive()
                && (o.get(k).getAsString().equals("true") || o.get(k).getAsString().equals("1"));
    }

    public static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    public static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** 两点间距离（米） */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
