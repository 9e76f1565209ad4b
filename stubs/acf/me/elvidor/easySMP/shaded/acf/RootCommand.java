// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.elvidor.easySMP.shaded.acf.contexts.ContextResolver;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * The server command for one alias. It picks the subcommand with the longest matching words,
 * checks permissions and the issuer, resolves the arguments and calls the method.
 */
final class RootCommand extends Command {
    /**
     * These messages are fixed English strings with section-sign colour codes, unlike ACF, which
     * takes its user-facing messages from locale files that can be changed or translated.
     */
    static final String NO_PERMISSION = "§cYou do not have permission to use this command.";
    static final String PLAYERS_ONLY = "§cOnly players can use this command.";

    private final PaperCommandManager manager;
    private final String permission;
    private final List<RegisteredCommand> subcommands;
    private final RegisteredCommand defaultCommand;

    RootCommand(PaperCommandManager manager, String name, String permission,
                List<RegisteredCommand> subcommands, RegisteredCommand defaultCommand) {
        super(name);
        this.manager = manager;
        this.permission = permission;
        this.subcommands = subcommands;
        this.defaultCommand = defaultCommand;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(NO_PERMISSION);
            return true;
        }
        List<String> words = words(args, args.length);
        RegisteredCommand match = longestMatch(words);
        if (match != null) {
            run(match, sender, new ArrayList<>(words.subList(match.words.size(), words.size())));
        } else if (defaultCommand != null && (words.isEmpty() || defaultCommand.argParams.length > 0)) {
            run(defaultCommand, sender, new ArrayList<>(words));
        } else {
            sendHelp(sender, words);
        }
        return true;
    }

    private void run(RegisteredCommand command, CommandSender sender, List<String> args) {
        if (!command.canUse(sender)) {
            sender.sendMessage(NO_PERMISSION);
            return;
        }
        if (command.issuerType != null && !command.issuerType.isInstance(sender)) {
            sender.sendMessage(PLAYERS_ONLY);
            return;
        }
        int needed = command.argParams.length;
        if (args.size() < needed || (args.size() > needed && !command.takesRest)) {
            sender.sendMessage("§cUsage: " + command.usage(getName()));
            return;
        }

        BukkitCommandIssuer issuer = new BukkitCommandIssuer(sender);
        List<Object> values = new ArrayList<>();
        if (command.issuerType != null) {
            values.add(sender);
        }
        for (int i = 0; i < needed; i++) {
            Parameter param = command.argParams[i];
            ContextResolver<?, BukkitCommandExecutionContext> resolver = manager.getCommandContexts().getResolver(param.getType());
            try {
                values.add(resolver.getContext(new BukkitCommandExecutionContext(issuer, args, param, i == needed - 1)));
            } catch (InvalidCommandArgument e) {
                sender.sendMessage("§cError: " + e.getMessage());
                sender.sendMessage("§cUsage: " + command.usage(getName()));
                return;
            }
        }

        try {
            command.method.invoke(command.owner, values.toArray());
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the command method go back to the server here, unlike ACF,
            // which catches them itself, logs them and sends the issuer a generic error message.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lists the subcommands this sender may use. */
    private void sendHelp(CommandSender sender, List<String> words) {
        List<String> usages = new ArrayList<>();
        if (defaultCommand != null && defaultCommand.canUse(sender)) {
            usages.add(defaultCommand.usage(getName()));
        }
        for (RegisteredCommand command : subcommands) {
            if (command.canUse(sender)) {
                usages.add(command.usage(getName()));
            }
        }
        if (usages.isEmpty()) {
            sender.sendMessage(NO_PERMISSION);
            return;
        }
        if (!words.isEmpty()) {
            sender.sendMessage("§cUnknown subcommand: " + words.get(0));
        }
        sender.sendMessage("§cAvailable subcommands:");
        for (String usage : usages) {
            sender.sendMessage("§c" + usage);
        }
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = new ArrayList<>();
        if (args.length == 0 || (permission != null && !sender.hasPermission(permission))) {
            return result;
        }
        List<String> typed = words(args, args.length - 1);
        String input = args[args.length - 1];
        Set<String> options = new LinkedHashSet<>();

        // Subcommand words the user may still be typing.
        for (RegisteredCommand command : subcommands) {
            if (command.canUse(sender) && command.continues(typed)) {
                options.add(command.words.get(typed.size()));
            }
        }

        // Argument suggestions of the subcommand already typed, or of the default.
        RegisteredCommand match = longestMatch(typed);
        if (match == null) {
            match = defaultCommand;
        }
        if (match != null && match.canUse(sender)) {
            int index = typed.size() - match.words.size();
            if (index < match.completion.length) {
                List<String> argsSoFar = typed.subList(match.words.size(), typed.size());
                CommandCompletionContext context = new CommandCompletionContext(sender, List.copyOf(argsSoFar), input);
                options.addAll(manager.getCommandCompletions().complete(match.completion[index], context));
            }
        }

        String prefix = input.toLowerCase(Locale.ROOT);
        for (String option : options) {
            if (option != null && option.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                result.add(option);
            }
        }
        return result;
    }

    private RegisteredCommand longestMatch(List<String> words) {
        RegisteredCommand best = null;
        for (RegisteredCommand command : subcommands) {
            if (command.matches(words) && (best == null || command.words.size() > best.words.size())) {
                best = command;
            }
        }
        return best;
    }

    /** The first count arguments, without the empty words that doubled spaces leave. */
    private static List<String> words(String[] args, int count) {
        List<String> words = new ArrayList<>();
        for (String arg : Arrays.asList(args).subList(0, count)) {
            if (!arg.isEmpty()) {
                words.add(arg);
            }
        }
        return words;
    }
}
