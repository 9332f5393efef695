/*
 * Stand-in for the game's object storage and its STS server (part of the game-server stand-in).
 * POST /account/get_sts_token hands a temporary key and token to a request that carries a session;
 * PUT /<bucket>/<key> with a token it handed out keeps the object (server.keep, named after
 * bucket and key) and answers with its ETag; GET /<bucket>/<key> serves a kept object back.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StorageRoutes {
    public static void install(GameServer server) {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        Map<String, File> objects = new ConcurrentHashMap<>();
        server.route("/account/get_sts_token", checked(exchange -> {
            JSONObject request = new JSONObject(new String(GameServer.body(exchange), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            if (request.optString("session").isEmpty()) {
                reply.put("ec", 1001).put("em", "no session");
            } else {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                reply.put("ec", 0).put("data", new JSONObject()
                        .put("accessKeyId", "STS." + request.optString("userId"))
                        .put("accessKeySecret", UUID.randomUUID().toString())
                        .put("securityToken", token)
                        .put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L))));
            }
            GameServer.reply(exchange, 200, "application/json", reply.toString());
        }));
        // Objects live at /<bucket>/<key>: this context takes every path that no other route has.
        server.route("/", checked(exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (exchange.getRequestMethod().equals("PUT") && path.contains("/")) {
                // Only checks that the token is one this server handed out. Unlike Alibaba Cloud
                // OSS, it verifies no request signature, and the token stays accepted past the
                // one-hour expiration sent with it.
                if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")))) {
                    GameServer.reply(exchange, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>");
                    return;
                }
                byte[] body = GameServer.body(exchange);
                objects.put(path, server.keep(path, body));
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
                exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                GameServer.reply(exchange, 200, "text/plain", new byte[0]);
            } else if (exchange.getRequestMethod().equals("GET") && objects.containsKey(path)) {
                GameServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(objects.get(path).toPath()));
            } else {
                GameServer.reply(exchange, 404, "text/plain", "no such object");
            }
        }));
    }

    interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static HttpHandler checked(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }
}
