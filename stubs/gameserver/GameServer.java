/*
 * Stand-in for the game's servers: one small HTTP server on this machine. It answers the app's
 * requests from the data folder that the user gives it and keeps what it receives under
 * <data folder>/received, numbered on from the highest number already there. The app reaches it
 * through the {host} of its settings file.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private final HttpServer http;
    private final File dataDir;
    private final AtomicInteger received = new AtomicInteger();

    private GameServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        received.set(highestKept());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server on port (0: any free one) over dataDir, with the routes of every service. */
    public static GameServer start(File dataDir, int port) throws IOException {
        GameServer server = new GameServer(dataDir, port);
        HotUpdateRoutes.install(server);
        StorageRoutes.install(server);
        ReportRoutes.install(server);
        MomoAuthRoutes.install(server);
        server.http.start();
        return server;
    }

    /** host:port, as the settings file's {host} takes it. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    public void route(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** Keeps a received body as <data folder>/received/<n>-<name>. */
    public File keep(String name, byte[] body) throws IOException {
        File dir = new File(dataDir, "received");
        dir.mkdirs();
        File file = new File(dir, received.incrementAndGet() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(file.toPath(), body);
        return file;
    }

    /** The highest <n> of the files already under <data folder>/received (0 when there is none). */
    private int highestKept() {
        int highest = 0;
        String[] names = new File(dataDir, "received").list();
        for (String name : names == null ? new String[0] : names) {
            int dash = name.indexOf('-');
            if (dash > 0 && name.substring(0, dash).matches("\\d{1,9}")) {
                highest = Math.max(highest, Integer.parseInt(name.substring(0, dash)));
            }
        }
        return highest;
    }

    public void stop() {
        http.stop(0);
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void reply(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        reply(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
