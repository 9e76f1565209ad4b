/*
 * Subtype of ContextResolver that adds no methods; implementations still supply only getContext.
 */
package me.elvidor.easySMP.shaded.acf.contexts;

import me.elvidor.easySMP.shaded.acf.CommandExecutionContext;
import me.elvidor.easySMP.shaded.acf.CommandIssuer;

public interface IssuerOnlyContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {

}
