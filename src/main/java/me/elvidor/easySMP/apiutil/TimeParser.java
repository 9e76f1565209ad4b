package me.elvidor.easySMP.apiutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a config duration into seconds. A plain number is seconds; otherwise the value is one or
 * more number-unit parts with units s, m, h and d, such as "10m", "2d" or "1h30m".
 */
public class TimeParser {

    private static final Pattern PART = Pattern.compile("(\\d+)([smhd])");

    /**
     * Null or unreadable values (like "abc" or "1h30") give 0 rather than an exception, because
     * the callers run from commands: 0 ends the grace period on its first tick and starts sudden
     * death at once.
     */
    public static int parseTime(String time) {
        if (time == null) return 0;
        String value = time.trim().toLowerCase();
        if (value.matches("\\d+")) {
            return Integer.parseInt(value);
        }
        if (!value.matches("(\\d+[smhd])+")) {
            return 0;
        }

        int seconds = 0;
        Matcher matcher = PART.matcher(value);
        while (matcher.find()) {
            int unit = switch (matcher.group(2)) {
                case "d" -> 86400;
                case "h" -> 3600;
                case "m" -> 60;
                default -> 1;
            };
            seconds += Integer.parseInt(matcher.group(1)) * unit;
        }
        return seconds;
    }
}
