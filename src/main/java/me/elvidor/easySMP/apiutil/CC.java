/*
 * Turns &-style colour text into chat-ready strings: hex codes written as &# plus six hex digits
 * become Bungee hex colours first, then the remaining & codes are translated by ChatColor. send
 * joins several messages, while sendWhite and sendBlue prefix a fixed hex colour to a single
 * message.
 */
package me.elvidor.easySMP.apiutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class CC {

    /**
     * Matches &# followed by six hex digits, unless an odd number of backslashes comes right
     * before it, which leaves that code untranslated.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("(?<!\\\\)(?:\\\\\\\\)*&#[a-fA-F0-9]{6}");

    private static final String DEFAULT_HEX_CODE = "&#BEBEBE";
    private static final String BLUE_HEX_CODE = "&#00CCDE";

    public static String send(String... messages) {
        StringBuilder combinedMessage = new StringBuilder();
        for (String message : messages) {

            message = translateHexColorCodes(message);
            // Every message, including the last, is followed by a newline, so the result ends with
            // one; an empty argument list yields an empty string.
            combinedMessage.append(ChatColor.translateAlternateColorCodes('&', message)).append("\n");
        }

        return combinedMessage.toString();
    }

    public static String sendWhite(String message) {
        String coloredMessage = DEFAULT_HEX_CODE + message;
        coloredMessage = translateHexColorCodes(coloredMessage);
        return ChatColor.translateAlternateColorCodes('&', coloredMessage);
    }

    public static String sendBlue(String message) {
        String coloredMessage = BLUE_HEX_CODE + message;
        coloredMessage = translateHexColorCodes(coloredMessage);
        return ChatColor.translateAlternateColorCodes('&', coloredMessage);
    }

    public static String translate(String message) {
        message = translateHexColorCodes(message);
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    private static String translateHexColorCodes(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        while (matcher.find()) {
            // The matcher keeps scanning the original string while message is rebuilt. For
            // example, "&#00CCDEhi" becomes ChatColor.of("#00CCDE") + "hi".
            String hexCode = matcher.group().substring(1); // Remove the '&' symbol
            message = message.replace(matcher.group(), "" + ChatColor.of(hexCode));
        }
        return message;
    }
}
