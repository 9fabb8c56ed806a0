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

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (System.getProperty("bd.server") == null) {
                try {
                    int port = StubServer.start(Integer.getInteger("bd.server.port", 0));
                    System.setProperty("bd.server", "http://127.0.0.1:" + port);
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    /** ARouter keeps the first test's Application in static fields: let each test's Application init it afresh. */
    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method,
                              java.lang.reflect.Method bootstrappedMethod) throws Throwable {
        for (String c : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field f = Class.forName(c, true, sandbox.getRobolectricClassLoader()).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
