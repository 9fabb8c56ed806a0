package com.zenvovel.bd.run;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric with the replacement backend: before the app's Application starts, one StubServer
 * (stubs/server) runs on a loopback port for the whole JVM and the app is pointed at it (bd.server).
 * The server's classes stay outside Robolectric's sandboxes, so every test sees that one server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /** The day the server's seed counted its days from. */
    private static java.time.LocalDate seeded;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (System.getProperty("bd.server") == null) {
                try {
                    int port = StubServer.start(Integer.getInteger("bd.server.port", 0));
                    System.setProperty("bd.server", "http://127.0.0.1:" + port);
                    seeded = java.time.LocalDate.now();
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    /**
     * Each test is a fresh start of the app, but one sandbox serves many tests: static state that a
     * process would lose is reset. ARouter keeps the first test's Application; FileProvider caches the
     * first test's files folder; the click guard keeps the time of the last click on a clock that
     * restarts with every test; a test's place for the location stand-in goes back to the setting's; the
     * team map's filter is emptied.
     * A run that crosses midnight restarts the server on its port, so that the seed's "today" is the tests' today.
     */
    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method,
                              java.lang.reflect.Method bootstrappedMethod) throws Throwable {
        synchronized (AppTestRunner.class) {
            if (seeded != null && !java.time.LocalDate.now().equals(seeded)) {
                int port = StubServer.port();
                StubServer.stop();
                StubServer.start(port);
                seeded = java.time.LocalDate.now();
            }
        }
        ClassLoader app = sandbox.getRobolectricClassLoader();
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field f = Class.forName(c, true, app).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        java.lang.reflect.Field cache = Class.forName("androidx.core.content.FileProvider", true, app).getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Class<?> guard = Class.forName("common.ClickGuard", true, app);
        guard.getField("lastClickTime").setLong(null, 0);
        guard.getField("lastClickId").setInt(null, -1);
        Class<?> location = Class.forName("com.amap.api.location.AMapLocation", true, app);
        Class.forName("com.amap.api.location.AMapLocationClient", true, app).getMethod("setTestLocation", location).invoke(null, (Object) null);
        Class.forName("api.AppDataHolder", true, app).getMethod("clearTeamDistribution").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
