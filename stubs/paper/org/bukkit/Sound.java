/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

/** Sounds are not played by the stand-in. */
public enum Sound {
    BLOCK_BELL_USE, BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_BELL, BLOCK_NOTE_BLOCK_PLING, BLOCK_STONE_BUTTON_CLICK_OFF,
    ENTITY_ENDER_DRAGON_DEATH, ENTITY_ENDER_DRAGON_GROWL, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP
}
