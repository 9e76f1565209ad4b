// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

/**
 * Thrown by a resolver when an argument cannot be converted; the message is sent to the issuer.
 */
public class InvalidCommandArgument extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidCommandArgument(String message) {
        super(message);
    }
}
