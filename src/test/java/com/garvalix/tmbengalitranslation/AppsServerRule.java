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
 * Runs the apps-server replacement for one test. Constants reads server.url once per class loader,
 * so the first test picks a free port and every later one serves on that same port.
 */
public class AppsServerRule extends ExternalResource {
    public AppsServer server;

    @Override
    protected void before() throws Throwable {
        String url = System.getProperty("server.url");
        if (url == null) {
            server = AppsServer.start(0);
            System.setProperty("server.url", server.url());
        } else {
            server = AppsServer.start(URI.create(url).getPort());
        }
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
