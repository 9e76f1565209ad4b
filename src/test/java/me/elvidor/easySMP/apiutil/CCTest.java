/*
 * Checks CC colour translation of legacy & codes and &#RRGGBB hex codes, and that a backslash
 * before a hex code keeps it literal.
 */
package me.elvidor.easySMP.apiutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

class CCTest {
    private static final ChatColor BLUE = ChatColor.of("#00CCDE");

    @Test
    void translatesLegacyAndHexCodesButNotAnEscapedHexCode() {
        assertEquals(ChatColor.RED + "a " + BLUE + "b", CC.translate("&ca &#00CCDEb"));
        // The escaped hex code comes back unchanged, backslash included.
        assertEquals("\\&#00CCDEb", CC.translate("\\&#00CCDEb"));
        assertEquals(BLUE + "hi " + ChatColor.WHITE + "x", CC.sendBlue("hi &fx"));
        assertEquals(ChatColor.of("#BEBEBE") + "hi", CC.sendWhite("hi"));
        // send puts a newline after each line it joins, including the last one.
        assertEquals(ChatColor.RED + "a\nb\n", CC.send("&ca", "b"));
    }
}
