package com.zenvovel.bd.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the app under Robolectric (LaunchApp), after the replacement
 * backend (stubs/server) on 127.0.0.1, port bd.server.port (default 8765), unless bd.server is given.
 *   mvn -q test-compile exec:java
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Real rendering (for shot) needs Robolectric's native runtime library for this OS/arch.
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", nativeRuntimeAvailable() ? "NATIVE" : "LEGACY");
        }
        // AppTestRunner starts the replacement server on this port and points the app at it
        if (System.getProperty("bd.server.port") == null) System.setProperty("bd.server.port", "8765");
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
