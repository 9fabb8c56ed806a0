package com.zenvovel.bd.jobs;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * The replacement server's state as the jobs' tests read and set it. Its classes (and its Gson) sit
 * outside the Robolectric sandbox, so its objects are reached by reflection and read as text.
 */
final class ServerState {

    private ServerState() {
    }

    private static Object seedSection(String name) throws Exception {
        Object store = StubServer.store();
        Object seed = store.getClass().getField("seed").get(store);
        return seed.getClass().getMethod("getAsJsonObject", String.class).invoke(seed, name);
    }

    /** Sets an integer rule of the server's configuration (e.g. "version", "updateStatus"); returns the earlier value. */
    static int setRule(String section, String key, int value) throws Exception {
        Object o = seedSection(section);
        Object old = o.getClass().getMethod("get", String.class).invoke(o, key);
        int was = (Integer) old.getClass().getMethod("getAsInt").invoke(old);
        Method add = o.getClass().getMethod("addProperty", String.class, Number.class);
        add.invoke(o, key, value);
        return was;
    }

    /** Sets a text rule of the server's configuration; returns the earlier value. */
    static String setRule(String section, String key, String value) throws Exception {
        Object o = seedSection(section);
        Object old = o.getClass().getMethod("get", String.class).invoke(o, key);
        String was = (String) old.getClass().getMethod("getAsString").invoke(old);
        o.getClass().getMethod("addProperty", String.class, String.class).invoke(o, key, value);
        return was;
    }

    /** The server's record of the user with this mobile, as JSON text, or null. */
    static String user(String mobile) {
        for (Object u : (java.util.List<?>) StubServer.store().users) {
            if (u.toString().contains("\"mobile\":\"" + mobile + "\"")) return u.toString();
        }
        return null;
    }

    /** A mobile number the server has no user for. */
    static String freshMobile() {
        String m;
        do {
            m = "139" + String.format("%08d", (long) (Math.random() * 100000000L));
        } while (user(m) != null);
        return m;
    }

    /** Whether the server still accepts this token. */
    static boolean tokenValid(String token) {
        return ((java.util.Map<?, ?>) StubServer.store().tokens).containsKey(token);
    }

    /** A step of a test that may throw. */
    interface Step {
        void run() throws Exception;
    }

    /** Runs a step while the server is down (its port refuses), then brings it back on the same port with the same state. */
    static void whileDown(Step step) throws Exception {
        int port = StubServer.port();
        java.lang.reflect.Field store = StubServer.class.getDeclaredField("store"), api = StubServer.class.getDeclaredField("api");
        store.setAccessible(true);
        api.setAccessible(true);
        Object keptStore = store.get(null), keptApi = api.get(null);
        StubServer.stop();
        try {
            step.run();
        } finally {
            StubServer.start(port);
            store.set(null, keptStore);
            api.set(null, keptApi);
        }
    }

    /** Runs a step while every request gets this HTTP status and body ("" for none), as from a gateway in front of the server. */
    static void whileAnswering(int status, String body, Step step) throws Exception {
        int port = StubServer.port();
        whileDown(() -> {
            com.sun.net.httpserver.HttpServer gate = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
            gate.createContext("/", x -> {
                byte[] b = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
                x.getResponseBody().write(b);
                x.close();
            });
            gate.start();
            try {
                step.run();
            } finally {
                gate.stop(0);
            }
        });
    }
}
