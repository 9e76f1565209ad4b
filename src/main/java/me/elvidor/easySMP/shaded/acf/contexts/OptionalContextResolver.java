package me.elvidor.easySMP.shaded.acf.contexts;

import me.elvidor.easySMP.shaded.acf.CommandExecutionContext;
import me.elvidor.easySMP.shaded.acf.CommandIssuer;

/**
 * If this command must not be executed if the value can't be resolved, thrown an {@link me.elvidor.easySMP.shaded.acf.InvalidCommandArgument}!
 * Otherwise, simply return {@code null}!
 */
public interface OptionalContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {

}
