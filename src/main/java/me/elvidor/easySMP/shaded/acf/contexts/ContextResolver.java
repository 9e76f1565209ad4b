/*
 * Functional interface that turns a command execution context into a value of type T, or throws
 * InvalidCommandArgument when it cannot.
 */
package me.elvidor.easySMP.shaded.acf.contexts;

import me.elvidor.easySMP.shaded.acf.CommandExecutionContext;
import me.elvidor.easySMP.shaded.acf.CommandIssuer;
import me.elvidor.easySMP.shaded.acf.InvalidCommandArgument;

@FunctionalInterface
public interface ContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> {

    T getContext(C context) throws InvalidCommandArgument;
}
