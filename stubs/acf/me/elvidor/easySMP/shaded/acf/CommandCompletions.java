// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Named completion lists that @CommandCompletion tokens such as "@players" refer to.
 */
public class CommandCompletions {

    /** Gives the suggestions for one "@id" token. */
    @FunctionalInterface
    public interface CompletionHandler {
        Collection<String> getCompletions(CommandCompletionContext context);
    }

    private final Map<String, CompletionHandler> handlers = new HashMap<>();

    CommandCompletions() {
        registerAsyncCompletion("players", c -> Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
    }

    /** Registers a list under an id given without the leading "@". Ids ignore case. */
    public void registerAsyncCompletion(String id, CompletionHandler handler) {
        handlers.put(key(id), handler);
    }

    /** Suggestions for one token: "@id" asks the registered handler, anything else is a literal. */
    Collection<String> complete(String token, CommandCompletionContext context) {
        if (!token.startsWith("@")) {
            return List.of(token);
        }
        CompletionHandler handler = handlers.get(key(token.substring(1)));
        if (handler == null) {
            return List.of();
        }
        Collection<String> result = handler.getCompletions(context);
        return result == null ? List.of() : result;
    }

    private static String key(String id) {
        return id.toLowerCase(Locale.ROOT);
    }
}
