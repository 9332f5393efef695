/*
 * Stand-in for the sign-in SDK's server (com.talvetra.momo.sdk): it knows the apps listed in
 * <data folder>/momo_apps.properties (one "appKey=appSecret" a line). /oauth/authorize sends a known
 * app's browser back to its redirect_uri with a code, /sdk/developersAuthentication accepts only a
 * listed key with its secret, /oauth/access_token trades a code of that app for a token.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MomoAuthRoutes {
    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]*)\"\r\n\r\n(.*?)\r\n", Pattern.DOTALL);

    public static void install(GameServer server) {
        // code -> {client_id, scope, advanced_scope}
        Map<String, String[]> codes = new ConcurrentHashMap<>();
        // Grants a code at once, with no sign-in or consent from the user. An OAuth 2.0
        // authorization endpoint would first authenticate the user and ask for approval.
        server.route("/oauth/authorize", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (apps(server).getProperty(String.valueOf(q.get("client_id"))) == null || q.get("redirect_uri") == null) {
                GameServer.reply(exchange, 400, "text/plain", "unknown client_id");
                return;
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, new String[] {q.get("client_id"), q.getOrDefault("scope", ""), q.getOrDefault("advanced_scope", "")});
            String uri = q.get("redirect_uri");
            exchange.getResponseHeaders().set("Location", uri + (uri.contains("?") ? "&" : "?") + "code=" + code
                    + "&state=" + URLEncoder.encode(q.getOrDefault("state", ""), StandardCharsets.UTF_8));
            GameServer.reply(exchange, 302, "text/plain", "");
        });
        server.route("/sdk/developersAuthentication", exchange -> {
            Map<String, String> f = form(exchange);
            boolean known = knows(server, f.get("client_id"), f.get("client_secret"));
            GameServer.reply(exchange, known ? 200 : 403, "application/json", known ? "{\"ec\":0}" : "{\"ec\":403,\"em\":\"unknown app\"}");
        });
        server.route("/oauth/access_token", exchange -> {
            Map<String, String> f = form(exchange);
            String[] grant = codes.remove(String.valueOf(f.get("code")));
            if (grant == null || !grant[0].equals(f.get("client_id")) || !knows(server, f.get("client_id"), f.get("client_secret"))
                    || !"authorization_code".equals(f.get("grant_type"))) {
                GameServer.reply(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            String token = "T-" + UUID.randomUUID().toString().replace("-", "");
            GameServer.reply(exchange, 200, "application/json", "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"scope\":\""
                    + grant[1] + "\",\"advanced_scope\":\"" + grant[2] + "\"}");
        });
    }

    private static boolean knows(GameServer server, String key, String secret) throws IOException {
        return key != null && secret != null && secret.equals(apps(server).getProperty(key));
    }

    private static Properties apps(GameServer server) throws IOException {
        Properties apps = new Properties();
        File file = new File(server.dataDir(), "momo_apps.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                apps.load(in);
            }
        }
        return apps;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        Matcher m = FIELD.matcher(new String(GameServer.body(exchange), StandardCharsets.UTF_8));
        while (m.find()) map.put(m.group(1), m.group(2));
        return map;
    }
}
