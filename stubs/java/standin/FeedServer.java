// Stand-in for the device-templates feed (the static web server that SwatchClient reads): a small
// HTTP server on this machine's loopback address serving the class path folder /feed/ (the
// templates file and its pictures). start() points the app's feed setting at it.
package standin;

import com.garvavel.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class FeedServer {

    private static HttpServer server;
    private static String baseUrl;

    private FeedServer() {}

    /**
     * Starts the server once, on a free port, and returns its base URL (ending in "/"), which is
     * also set as the feed setting Constants.TEMPLATES_FEED_URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer s = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            s.createContext("/feed/", FeedServer::serve);
            // Started from a daemon thread, so the server's own thread is a daemon too and does
            // not keep the host's process alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = s;
            baseUrl = "http://" + loopback.getHostAddress() + ":" + s.getAddress().getPort() + "/feed/";
        }
        System.setProperty(Constants.TEMPLATES_FEED_URL, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(Constants.TEMPLATES_FEED_URL);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if ("GET".equals(exchange.getRequestMethod()) && !path.contains("..") && !path.endsWith("/")) {
            body = read(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.endsWith(".json")) {
            // Picture URLs in the templates file are written relative to "${base}".
            body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.endsWith(".png")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = FeedServer.class.getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
