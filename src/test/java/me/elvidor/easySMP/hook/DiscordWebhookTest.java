/*
 * Points the Discord webhook URL at a local HTTP server and checks that a login refused for zero
 * lives makes the plugin POST a JSON body naming the player. The server records each request as
 * its method and body in a queue, which the test then reads.
 */
package me.elvidor.easySMP.hook;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import me.elvidor.easySMP.PluginTest;

import org.junit.jupiter.api.Test;

class DiscordWebhookTest extends PluginTest {

    @Test
    void aRefusedLoginPostsJsonWithThePlayersNameToTheWebhook() throws Exception {
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/hook", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 204 with a length of -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        try {
            plugin().getConfigManager().set("extensions.discord.webhook-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/hook");
            server.join("Steve");
            server.quit("Steve");
            console("playerdata set lives Steve 0");

            assertNull(server.join("Steve"));

            // Waits up to five seconds, so a request that arrives after join returns is still
            // caught; null means none came.
            String request = requests.poll(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertTrue(request.startsWith("POST {\"content\""), request);
            assertTrue(request.contains("Steve"), request);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }
}
