// Replacement for the Aegis collector https://aegis.qq.com (bound to 127.0.0.2:443), for tests and local runs: answers the whitelist query and keeps and prints every log and event upload.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AegisCollector {

    /** One upload as it arrived: its path and its decoded query parameters, the payload JSON among them. */
    public record Upload(String path, Map<String, String> query) {}

    private final HttpsServer server;
    private final Set<String> whitelist;
    private final List<Upload> uploads = new ArrayList<>();
    private volatile int uploadStatus = 200;

    private AegisCollector(HttpsServer server, Set<String> whitelist) {
        this.server = server;
        this.whitelist = whitelist;
    }

    /** Starts the collector; a device is whitelisted when its id, uin or aid is one of the given values. */
    public static AegisCollector start(String... whitelisted) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/standin.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        AegisCollector collector = new AegisCollector(server, new HashSet<>(Arrays.asList(whitelisted)));
        server.createContext("/", collector::handle);
        server.start();
        return collector;
    }

    public void stop() {
        server.stop(0);
    }

    /** The first upload that matches, waiting at most timeoutMillis for it; null when none came. */
    public Upload await(Predicate<Upload> match, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (uploads) {
            while (true) {
                for (Upload upload : uploads) {
                    if (match.test(upload)) return upload;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                uploads.wait(left);
            }
        }
    }

    /** The HTTP status that uploads are answered with from now on (200 at start). */
    public void answerUploads(int status) {
        uploadStatus = status;
    }

    /** Every upload so far, oldest first. */
    public List<Upload> uploads() {
        synchronized (uploads) {
            return List.copyOf(uploads);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        int status = 200;
        String body = "{\"code\":0}";
        if (path.equals("/aegis/whitelist")) {
            boolean in = whitelist.contains(query.get("id")) || whitelist.contains(query.get("uin"))
                    || whitelist.contains(query.get("aid"));
            body = "{\"result\":{\"isInWhiteList\":" + in + "}}";
        } else if (path.startsWith("/collect/")) {
            Upload upload = new Upload(path, query);
            status = uploadStatus;
            System.out.println("aegis collector: " + upload);
            synchronized (uploads) {
                uploads.add(upload);
                uploads.notifyAll();
            }
        } else {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("aegis collector on https://aegis.qq.com (127.0.0.2:443), whitelist " + Arrays.toString(args));
    }
}
