// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.elvidor.easySMP.shaded.acf.annotation.CommandAlias;
import me.elvidor.easySMP.shaded.acf.annotation.CommandPermission;
import me.elvidor.easySMP.shaded.acf.annotation.Default;
import me.elvidor.easySMP.shaded.acf.annotation.Subcommand;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers BaseCommand classes with the server's command map, one server command per alias.
 */
public class PaperCommandManager {
    private final JavaPlugin plugin;
    private final CommandCompletions completions = new CommandCompletions();
    private final CommandContexts contexts = new CommandContexts();

    public PaperCommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public CommandCompletions getCommandCompletions() {
        return completions;
    }

    public CommandContexts getCommandContexts() {
        return contexts;
    }

    /**
     * Reads the annotations of the command's class and registers each alias. Throws if the class
     * has no @CommandAlias or a parameter type has no resolver.
     */
    public void registerCommand(BaseCommand command) {
        Class<?> type = command.getClass();
        // Only the class-level @CommandAlias is read here, unlike ACF, which also lets a method
        // carry its own @CommandAlias and registers it as a separate root command.
        CommandAlias alias = type.getAnnotation(CommandAlias.class);
        if (alias == null) {
            throw new IllegalArgumentException(type.getName() + " has no @CommandAlias");
        }
        CommandPermission permission = type.getAnnotation(CommandPermission.class);

        List<RegisteredCommand> subcommands = new ArrayList<>();
        RegisteredCommand defaultCommand = null;
        for (Class<?> c = type; c != null && c != BaseCommand.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isSynthetic()) {
                    continue;
                }
                Subcommand subcommand = method.getAnnotation(Subcommand.class);
                if (subcommand != null) {
                    subcommands.add(new RegisteredCommand(contexts, command, method, subcommand.value()));
                }
                if (method.isAnnotationPresent(Default.class) && defaultCommand == null) {
                    defaultCommand = new RegisteredCommand(contexts, command, method, "");
                }
            }
        }
        subcommands.sort(Comparator.comparing(sub -> String.join(" ", sub.words)));

        for (String name : alias.value().split("\\|")) {
            name = name.trim().toLowerCase(Locale.ROOT);
            if (!name.isEmpty()) {
                RootCommand root = new RootCommand(this, name, permission == null ? null : permission.value(), subcommands, defaultCommand);
                plugin.getServer().getCommandMap().register(plugin.getName().toLowerCase(Locale.ROOT), root);
            }
        }
    }
}
