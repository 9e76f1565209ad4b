// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.util.HashMap;
import java.util.Map;

import me.elvidor.easySMP.shaded.acf.annotation.Single;
import me.elvidor.easySMP.shaded.acf.contexts.ContextResolver;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Resolvers for command parameters, looked up by parameter type.
 */
public class CommandContexts {
    private final Map<Class<?>, ContextResolver<?, BukkitCommandExecutionContext>> resolvers = new HashMap<>();

    CommandContexts() {
        // A @Single String, or one that is not last, takes one word; a last plain String takes the rest.
        registerContext(String.class, c -> c.hasAnnotation(Single.class) || !c.isLastArg() ? c.popFirstArg() : c.joinArgs());

        ContextResolver<Integer, BukkitCommandExecutionContext> intResolver = c -> {
            String arg = c.popFirstArg();
            try {
                return Integer.parseInt(arg);
            } catch (NumberFormatException e) {
                throw new InvalidCommandArgument("'" + arg + "' is not a whole number.");
            }
        };
        registerContext(int.class, intResolver);
        registerContext(Integer.class, intResolver);

        ContextResolver<Boolean, BukkitCommandExecutionContext> booleanResolver = c -> {
            String arg = c.popFirstArg();
            if (arg.equalsIgnoreCase("true")) {
                return true;
            }
            if (arg.equalsIgnoreCase("false")) {
                return false;
            }
            throw new InvalidCommandArgument("'" + arg + "' is not true or false.");
        };
        registerContext(boolean.class, booleanResolver);
        registerContext(Boolean.class, booleanResolver);

        registerContext(Player.class, c -> {
            String name = c.popFirstArg();
            Player player = Bukkit.getPlayerExact(name);
            if (player == null) {
                throw new InvalidCommandArgument("No online player named '" + name + "' was found.");
            }
            return player;
        });
        registerContext(OfflinePlayer.class, c -> Bukkit.getOfflinePlayer(c.popFirstArg()));
    }

    public <T> void registerContext(Class<T> type, ContextResolver<T, BukkitCommandExecutionContext> resolver) {
        resolvers.put(type, resolver);
    }

    /** The resolver for this exact type, or null. */
    public ContextResolver<?, BukkitCommandExecutionContext> getResolver(Class<?> type) {
        return resolvers.get(type);
    }
}
