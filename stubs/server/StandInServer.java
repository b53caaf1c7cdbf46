package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the launcher's servers (the placeholder hosts under ".example" and 203.0.113.10,
 * which no run or test calls). app.network.ServerAddress sends https://host/path?query to
 * http://127.0.0.1:8765/host/path?query (a port in the address becomes host_port); this server
 * answers such a request, GET or POST alike, with the first file under its root that exists:
 * files/host/path__query (the query with every character outside [A-Za-z0-9.-] made "_"), then
 * files/host/path__name_value for each query parameter in turn, then files/host/path (for a
 * folder, its file "index"); else 404. Bodies are sent as they are on disk, text as
 * plain UTF-8. It binds to the loopback address only.
 *
 * Start it: java -cp target/classes server.StandInServer [port] [root]
 * (port 8765 and root stubs/server/files by default), or from a test with start(port, root).
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_ROOT = "stubs/server/files";

    private final HttpServer server;
    private final File root;

    private StandInServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Starts serving root on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer standIn = new StandInServer(http, root);
        http.createContext("/", standIn::answer);
        http.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address to give ServerAddress (system property "velmero.server"). */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File root = new File(args.length > 1 ? args[1] : DEFAULT_ROOT);
        StandInServer standIn = start(port, root);
        System.out.println("Server stand-in: " + standIn.base() + " serves " + root.getAbsolutePath());
    }

    private void answer(HttpExchange exchange) throws IOException {
        try (InputStream ignored = exchange.getRequestBody()) {
            ignored.readAllBytes();
        }
        File file = find(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File find(String path, String query) throws IOException {
        if (path == null || path.contains("..")) {
            return null;
        }
        File base = new File(root, path).getCanonicalFile();
        if (!base.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
            return null;
        }
        if (query != null && !query.isEmpty()) {
            File variant = new File(base.getPath() + "__" + safe(query));
            if (variant.isFile()) {
                return variant;
            }
            for (String parameter : query.split("&")) {
                variant = new File(base.getPath() + "__" + safe(parameter));
                if (variant.isFile()) {
                    return variant;
                }
            }
        }
        if (base.isDirectory()) {
            base = new File(base, "index");
        }
        return base.isFile() ? base : null;
    }

    private static String safe(String text) {
        return text.replaceAll("[^A-Za-z0-9.-]", "_");
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".zip") || lower.endsWith(".arar")) {
            return "application/zip";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }
}
