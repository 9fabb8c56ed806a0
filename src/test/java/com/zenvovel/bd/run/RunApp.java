package com.zenvovel.bd.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The README's start command: starts the replacement backend (stubs/server) on loopback, points the
 * app at it (system property bd.server) and starts the app under Robolectric (LaunchApp).
 *   mvn -q test-compile exec:java
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Real rendering (for shot) needs Robolectric's native runtime library for this OS/arch.
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", nativeRuntimeAvailable() ? "NATIVE" : "LEGACY");
        }
        if (System.getProperty("bd.server") == null) {
            int port = StubServer.start(Integer.getInteger("bd.server.port", 8765));
            System.setProperty("bd.server", "http://127.0.0.1:" + port);
            System.out.println("replacement server: http://127.0.0.1:" + port);
        }
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "RunApp: OK" : "RunApp: FAILED");
        // Robolectric, ARouter and the server leave non-daemon threads behind; end the JVM explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    static boolean nativeRuntimeAvailable() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase();
        arch = arch.equals("amd64") ? "x86_64" : arch.equals("arm64") ? "aarch64" : arch;
        String dir = os.contains("linux") ? "linux" : os.contains("mac") ? "mac" : os.contains("win") ? "windows" : os;
        String lib = os.contains("win") ? "robolectric-nativeruntime.dll"
                : os.contains("mac") ? "librobolectric-nativeruntime.dylib" : "librobolectric-nativeruntime.so";
        return RunApp.class.getClassLoader().getResource("native/" + dir + "/" + arch + "/" + lib) != null;
    }
}
