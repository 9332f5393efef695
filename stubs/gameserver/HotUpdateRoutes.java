/*
 * Stand-in for the game's update servers (part of the game-server stand-in): the APK manifest, the
 * hot-update info of each environment and the files, all from <data folder>/hotupdate/:
 *   apk_manifest.json     the APK manifest as served ({host} is this server); absent: no newer APK
 *   <env>/version         the newest resource version of an environment (release, develop, qa, ...)
 *   <env>/update.zip      its package; a newer version is offered only when both are there
 *   anything else         served under /hotupdate/files/, with HTTP ranges for resumed downloads
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotUpdateRoutes {
    private static final Pattern LOCAL_VERSION = Pattern.compile("\"localversion\"\\s*:\\s*\"([^\"]*)\"");

    public static void install(GameServer server) {
        server.route("/hotupdate/", exchange -> handle(server, exchange));
    }

    private static void handle(GameServer server, HttpExchange exchange) throws IOException {
        File root = new File(server.dataDir(), "hotupdate");
        String path = exchange.getRequestURI().getPath().substring("/hotupdate/".length());
        if (path.equals("apk_manifest.json")) {
            File manifest = new File(root, path);
            String text = manifest.isFile() ? new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8) : "{\"versionCode\":0}";
            GameServer.reply(exchange, 200, "application/json", text.replace("{host}", server.host()));
        } else if (path.startsWith("files/")) {
            serveFile(exchange, root, path.substring("files/".length()));
        } else if (path.endsWith("/update")) {
            String env = path.substring(0, path.length() - "/update".length());
            byte[] body = GameServer.body(exchange);
            if (body.length > 0) server.keep("hotupdate-" + env, body);
            Matcher m = LOCAL_VERSION.matcher(new String(body, StandardCharsets.UTF_8));
            GameServer.reply(exchange, 200, "application/json", updateInfo(server, root, env, m.find() ? m.group(1) : "0"));
        } else {
            GameServer.reply(exchange, 404, "text/plain", "no such update route: " + path);
        }
    }

    private static String updateInfo(GameServer server, File root, String env, String localVersion) throws IOException {
        File version = new File(root, env + "/version");
        File zip = new File(root, env + "/update.zip");
        if (version.isFile() && zip.isFile()) {
            String remote = new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim();
            if (compare(remote, localVersion) > 0) {
                String url = "http://" + server.host() + "/hotupdate/files/" + env + "/update.zip";
                return "{\"data\":{\"update\":\"UPDATE\",\"version\":\"" + remote + "\",\"size\":" + zip.length()
                        + ",\"cdnUrl\":\"" + url + "\",\"directUrl\":\"" + url + "\"}}";
            }
        }
        return "{\"data\":{\"update\":\"NONE\"}}";
    }

    private static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The file, or from the offset of a "Range: bytes=N-" header on (206). */
    private static void serveFile(HttpExchange exchange, File root, String name) throws IOException {
        File file = new File(root, name).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            GameServer.reply(exchange, 404, "text/plain", "no such file: " + name);
            return;
        }
        long length = file.length(), from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range == null ? 200 : 206, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
        }
    }
}
