package me.elvidor.easySMP.apiutil;

/**
 * Formats a number of seconds for display, as the grace period and sudden-death countdowns show it.
 */
public class TimeFormatter {

    /**
     * Formats as days:hours:minutes:seconds, e.g. 90061 becomes "01:01:01:01".
     */
    public static String formatTime(int seconds) {
        int days = seconds / 86400;
        int hours = (seconds % 86400) / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        return String.format("%02d:%02d:%02d:%02d", days, hours, minutes, secs);
    }
}
