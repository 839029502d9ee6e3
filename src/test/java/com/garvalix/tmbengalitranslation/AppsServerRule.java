package com.garvalix.tmbengalitranslation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvalix.appsserver.AppsServer;

import org.junit.rules.ExternalResource;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the apps-server replacement for one test, on the port of server.url (the build reserves a
 * free one and sets it for the whole test run, since Constants reads it once per class loader).
 */
public class AppsServerRule extends ExternalResource {
    public AppsServer server;

    @Override
    protected void before() throws Throwable {
        server = AppsServer.start(URI.create(System.getProperty("server.url")).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public List<Map<String, String>> posts(String script) {
        return server.posts(script);
    }

    /** Runs the main looper until the condition holds (the HTTP answers come from other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
