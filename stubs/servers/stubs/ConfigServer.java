package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the project config server, http://config-server.example:7665/ (async/StartAsyncTask.java):
 * P&lt;code&gt;.json answers {"PROJECT_URL": the project web API stand-in's base URL} for a new-style project;
 * for a legacy project P&lt;code&gt;.json is 404 and &lt;code&gt;.json gives getServiceApi, getDatabasePath,
 * providerLabels and the optional flags; an unknown code is 404 for both. Projects: stubs/data/projects.json.
 */
final class ConfigServer {
    private ConfigServer() {
    }

    @SuppressWarnings("unchecked")
    static void start(Map<String, Object> s) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 7665), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-config");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            StandIns.log(s, "config " + ex.getRequestMethod() + " " + ex.getRequestURI());
            String name = ex.getRequestURI().getPath().substring(1);
            Object answer = null;
            if (name.endsWith(".json")) {
                String code = name.substring(0, name.length() - 5);
                synchronized (s) {
                    Map<String, Object> projects = (Map<String, Object>) s.get("projects");
                    Map<String, Object> p = code.startsWith("P") ? (Map<String, Object>) projects.get(code.substring(1)) : null;
                    if (p != null && p.containsKey("settings")) {
                        answer = Map.of("PROJECT_URL", s.get("apiUrl"));
                    } else if ((p = (Map<String, Object>) projects.get(code)) != null && p.containsKey("legacy")) {
                        Map<String, Object> legacy = new LinkedHashMap<>((Map<String, Object>) p.get("legacy"));
                        legacy.replaceAll((k, v) -> "{API}".equals(v) ? s.get("apiUrl") : v);
                        answer = legacy;
                    }
                }
            }
            byte[] b = (answer == null ? "{\"error\":\"not found\"}" : ProjectApi.ascii(ProjectApi.GSON.toJson(answer))).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(answer == null ? 404 : 200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        server.start();
    }
}
