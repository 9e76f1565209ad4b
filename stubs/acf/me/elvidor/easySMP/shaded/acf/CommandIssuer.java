// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

/**
 * Whoever ran a command.
 */
public interface CommandIssuer {

    Object getIssuer();

    boolean isPlayer();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
