// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.elvidor.easySMP.shaded.acf.annotation.CommandCompletion;
import me.elvidor.easySMP.shaded.acf.annotation.CommandPermission;
import me.elvidor.easySMP.shaded.acf.annotation.Single;
import me.elvidor.easySMP.shaded.acf.annotation.Syntax;

import org.bukkit.command.CommandSender;

/**
 * One annotated method: its subcommand words, permission, syntax, completion tokens and
 * parameters. The first parameter is the issuer when it is a CommandSender type.
 */
final class RegisteredCommand {
    final BaseCommand owner;
    final Method method;
    final List<String> words;
    final String permission;
    final String syntax;
    final String[] completion;
    final Class<?> issuerType;
    final Parameter[] argParams;
    /** A last String without @Single takes the rest of the line. */
    final boolean takesRest;

    RegisteredCommand(CommandContexts contexts, BaseCommand owner, Method method, String subcommand) {
        this.owner = owner;
        this.method = method;
        method.setAccessible(true);
        String trimmed = subcommand.trim().toLowerCase(Locale.ROOT);
        this.words = trimmed.isEmpty() ? List.of() : List.of(trimmed.split("\\s+"));

        CommandPermission perm = method.getAnnotation(CommandPermission.class);
        this.permission = perm == null ? null : perm.value();
        Syntax syn = method.getAnnotation(Syntax.class);
        this.syntax = syn == null ? "" : syn.value().trim();
        CommandCompletion comp = method.getAnnotation(CommandCompletion.class);
        this.completion = comp == null || comp.value().isBlank() ? new String[0] : comp.value().trim().split("\\s+");

        Parameter[] params = method.getParameters();
        boolean hasIssuer = params.length > 0 && CommandSender.class.isAssignableFrom(params[0].getType());
        this.issuerType = hasIssuer ? params[0].getType() : null;
        this.argParams = hasIssuer ? Arrays.copyOfRange(params, 1, params.length) : params;
        for (Parameter param : argParams) {
            if (contexts.getResolver(param.getType()) == null) {
                throw new IllegalStateException("No resolver for parameter type " + param.getType().getName()
                        + " in " + method.getDeclaringClass().getName() + "." + method.getName());
            }
        }
        Parameter last = argParams.length == 0 ? null : argParams[argParams.length - 1];
        this.takesRest = last != null && last.getType() == String.class && !last.isAnnotationPresent(Single.class);
    }

    boolean canUse(CommandSender sender) {
        return permission == null || sender.hasPermission(permission);
    }

    /** True when args starts with all of this command's words (case-insensitive). */
    boolean matches(List<String> args) {
        return args.size() >= words.size() && sameWords(args, words.size());
    }

    /** True when the words typed so far are the start of this command's words, with more to come. */
    boolean continues(List<String> typed) {
        return typed.size() < words.size() && sameWords(typed, typed.size());
    }

    private boolean sameWords(List<String> args, int count) {
        for (int i = 0; i < count; i++) {
            if (!words.get(i).equalsIgnoreCase(args.get(i))) {
                return false;
            }
        }
        return true;
    }

    String usage(String label) {
        StringBuilder usage = new StringBuilder("/").append(label);
        for (String word : words) {
            usage.append(' ').append(word);
        }
        if (!syntax.isEmpty()) {
            usage.append(' ').append(syntax);
        }
        return usage.toString();
    }
}
