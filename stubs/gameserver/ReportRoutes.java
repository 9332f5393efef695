/*
 * Stand-in for the game's report server (error and BI logs that SystemUtils posts as the form
 * field "data"): it keeps each report's data as received/<n>-log.
 */
package gameserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ReportRoutes {
    public static void install(GameServer server) {
        server.route("/log", exchange -> {
            String form = new String(GameServer.body(exchange), StandardCharsets.UTF_8);
            String data = form;
            for (String pair : form.split("&")) {
                if (pair.startsWith("data=")) data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
            server.keep("log", data.getBytes(StandardCharsets.UTF_8));
            GameServer.reply(exchange, 200, "application/json", "{\"ec\":0}");
        });
    }
}
