/*
 * Posts a message as a JSON body of the form {"content": text} to the webhook URL in the plugin
 * config. sendMessage runs on the caller's thread only to read the URL, drop blank URLs or null
 * messages and escape the text with toJsonString. The HTTP POST then runs in an async Bukkit task
 * on one shared HttpClient. A response outside 2xx, or any exception, goes to the plugin Logger
 * and is never thrown back to the caller.
 */
package me.elvidor.easySMP.hook;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import me.elvidor.easySMP.apiutil.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Posts plain text messages to the Discord webhook set in "extensions.discord.webhook-url". An
 * empty or missing URL turns sending off.
 */
public class DiscordWebhook {
    /**
     * One ten-second limit serves as both the connect timeout of the client and the whole-request
     * timeout of each send.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private final JavaPlugin plugin;
    private final Logger logger;
    /**
     * Built once and shared by every send, so all messages reuse one client and its connection
     * settings.
     */
    private final HttpClient client;

    public DiscordWebhook(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
        this.client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    }

    /**
     * The URL is read from the config on each call. The request runs off the server thread, and a
     * failure is only logged.
     */
    public void sendMessage(String message) {
        String url = plugin.getConfig().getString("extensions.discord.webhook-url");
        if (url == null || url.isBlank() || message == null) {
            return;
        }

        // The body is built before the task is scheduled, so the async lambda only captures
        // finished strings. For example, the message say "hi" becomes {"content":"say \"hi\""}.
        String body = "{\"content\":" + toJsonString(message) + "}";
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                // The URL is trimmed here, so surrounding spaces in the config are ignored.
                // URI.create throws IllegalArgumentException on a malformed URL, and the general
                // catch below logs it.
                HttpRequest request = HttpRequest.newBuilder(URI.create(url.trim()))
                        .timeout(TIMEOUT)
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body))
                        .build();
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                int status = response.statusCode();
                // Every 2xx code, including 204 with an empty body, counts as success. Any other
                // status is logged together with the response body.
                if (status < 200 || status >= 300) {
                    logger.error("Discord webhook returned HTTP " + status + ": " + response.body());
                }
            } catch (InterruptedException e) {
                // Restores the thread's interrupt flag that catching InterruptedException cleared,
                // so the scheduler thread still sees the interrupt.
                Thread.currentThread().interrupt();
                logger.error("Discord webhook request was interrupted");
            } catch (Exception e) {
                logger.error("Failed to send Discord webhook: " + e.getMessage());
            }
        });
    }

    /**
     * Quotes the text as a JSON string, escaping quotes, backslashes and control characters.
     */
    private static String toJsonString(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"' -> json.append("\\\"");
                case '\\' -> json.append("\\\\");
                case '\n' -> json.append("\\n");
                case '\r' -> json.append("\\r");
                case '\t' -> json.append("\\t");
                case '\b' -> json.append("\\b");
                case '\f' -> json.append("\\f");
                default -> {
                    if (c < 0x20) {
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
                }
            }
        }
        // The closing quote matches the one the builder started with, so "a\nb" comes out as the
        // six characters "a\nb" with a backslash escape.
        return json.append('"').toString();
    }
}
