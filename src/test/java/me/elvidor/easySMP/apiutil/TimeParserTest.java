/*
 * Checks TimeParser with plain seconds, single units, a combined value and unreadable or null
 * input.
 */
package me.elvidor.easySMP.apiutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TimeParserTest {

    @Test
    void readsSecondsUnitsAndCombinedPartsAndGivesZeroForTheUnreadable() {
        assertEquals(90, TimeParser.parseTime("90"));
        assertEquals(30, TimeParser.parseTime("30s"));
        assertEquals(600, TimeParser.parseTime("10m"));
        assertEquals(3600, TimeParser.parseTime("1h"));
        assertEquals(172800, TimeParser.parseTime("2d"));
        // 1h30m adds up its parts: 3600 + 30 × 60 = 5400.
        assertEquals(5400, TimeParser.parseTime("1h30m"));
        assertEquals(0, TimeParser.parseTime("abc"));
        // A trailing number with no unit fails the whole-string check, so the result is 0, not
        // 3600.
        assertEquals(0, TimeParser.parseTime("1h30"));
        assertEquals(0, TimeParser.parseTime(null));
    }
}
