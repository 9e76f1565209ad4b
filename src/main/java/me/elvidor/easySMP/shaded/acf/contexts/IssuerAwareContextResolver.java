package me.elvidor.easySMP.shaded.acf.contexts;

import me.elvidor.easySMP.shaded.acf.CommandExecutionContext;
import me.elvidor.easySMP.shaded.acf.CommandIssuer;

/**
 * Do not instantiate this interface. Use {@link ContextResolver} instead.
 */
public interface IssuerAwareContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {
}
