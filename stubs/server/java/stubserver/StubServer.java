// Stand-in for the app's backend (test scope): a small JDK HTTP server for the REST API, upload, update and web pages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 替代 App 后端的本地服务器。只绑定 127.0.0.1。
 * <ul>
 * <li>命令行：java -Dbd.server.port=8765 stubserver.StubServer（端口默认 8765）</li>
 * <li>测试：StubServer.start(0) 取空闲端口，baseUrl() 得 http://127.0.0.1:端口，
 * 设给 App 的 -Dbd.server（或 System.setProperty("bd.server", ...)），结束时 StubServer.stop()</li>
 * </ul>
 */
public class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Api api;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("bd.server.port", "8765"));
        start(port);
        System.out.println("[stub-server] listening on " + baseUrl() + "  (start the app with -Dbd.server=" + baseUrl() + ")");
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时取空闲端口），返回实际端口 */
    public static synchronized int start(int port) throws Exception {
        if (server != null) {
            return port();
        }
        store = Store.load();
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store = null;
            api = null;
        }
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** 供测试直接查看状态（如取打印出来的验证码） */
    public static Store store() {
        return store;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                String type;
                synchronized (store) {
                    data = store.files.get(path);
                    type = store.fileTypes.get(path);
                }
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, data);
                }
                return;
            }
            if (path.startsWith("/api/")) {
                String token = ex.getRequestHeaders().getFirst("TOKEN");
                Api.Reply r;
                synchronized (store) {
                    if (path.equals("/api/common/file/upload")) {
                        r = api.upload(base, ex.getRequestHeaders().getFirst("Content-Type"), body);
                    } else {
                        r = api.call(path, base, token, query, payload(body));
                    }
                }
                send(ex, r.status, "application/json; charset=utf-8", store.gson.toJson(r.json).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html;
            synchronized (store) {
                html = WebPages.page(store, path, query, base, webToken(ex));
            }
            if (html == null) {
                send(ex, 404, "text/html; charset=utf-8", WebPages.wrap("404", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("responseCode", 500);
            err.addProperty("responseMsg", "服务器错误: " + e);
            err.addProperty("body", "");
            send(ex, 500, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** 网页的 token：请求头 token，或 cookie akbd-token / oa-token，取第一个有效的 */
    private static String webToken(HttpExchange ex) {
        List<String> candidates = new ArrayList<>();
        candidates.add(ex.getRequestHeaders().getFirst("token"));
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && (kv[0].equals("akbd-token") || kv[0].equals("oa-token"))) candidates.add(kv[1]);
            }
        }
        for (String t : candidates) {
            if (t != null && store.tokens.containsKey(t)) return t;
        }
        return null;
    }

    /** 取 data.extraParamJson，否则顶层 extraParamJson，否则整个请求体；空体为 {} */
    static JsonObject payload(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException ignore) {
            return new JsonObject();
        }
        if (!e.isJsonObject()) return new JsonObject();
        JsonObject o = e.getAsJsonObject();
        JsonObject data = Store.obj(o, "data");
        if (data.has("extraParamJson") && data.get("extraParamJson").isJsonObject()) return data.getAsJsonObject("extraParamJson");
        if (o.has("extraParamJson") && o.get("extraParamJson").isJsonObject()) return o.getAsJsonObject("extraParamJson");
        return o;
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            String[] kv = part.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }
}
