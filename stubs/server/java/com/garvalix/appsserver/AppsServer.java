// Replacement for the apps server (Constants.SERVER_URL), used by the start and the tests on this machine.
// It listens on 127.0.0.1 only (JDK com.sun.net.httpserver). GET api.php?app_id=N answers
// {"QURANAPP":[<stubs/server/apps/N.json>]} (the path is relative to the working directory, the project dir),
// or {"QURANAPP":[]} for an app id with no file. post_user_device.php, post_user_activity.php and
// update_user_status.php keep the parameters posted to them (query string and form body), readable
// through posts(script), and answer {"success":1}.
package com.garvalix.appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsServer {

    private static final String PATH = "/quran-translation-apps/";
    private static final List<String> POST_SCRIPTS =
            Arrays.asList("post_user_device.php", "post_user_activity.php", "update_user_status.php");

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1 at this port (0 = a free port). */
    public static AppsServer start(int port) throws IOException {
        return new AppsServer(port);
    }

    private AppsServer(int port) throws IOException {
        for (String script : POST_SCRIPTS) {
            posts.put(script, new CopyOnWriteArrayList<Map<String, String>>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The base URL for Constants.SERVER_URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The parameter maps posted so far to this script (e.g. "update_user_status.php"), oldest first. */
    public List<Map<String, String>> posts(String script) {
        return posts.get(script);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String body;
        if (script.equals("api.php")) {
            String appId = params.get("app_id");
            File file = new File("stubs/server/apps/" + appId + ".json");
            String entry = appId != null && file.isFile()
                    ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
            body = "{\"QURANAPP\":[" + entry + "]}";
        } else if (posts.containsKey(script)) {
            posts.get(script).add(params);
            body = "{\"success\":1}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
