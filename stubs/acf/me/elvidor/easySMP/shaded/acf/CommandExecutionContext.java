// Part of the small replacement of the command framework the plug-in shaded, written from its callers.
package me.elvidor.easySMP.shaded.acf;

import java.lang.annotation.Annotation;
import java.lang.reflect.Parameter;
import java.util.List;

/**
 * What a resolver sees while turning arguments into one method parameter. Resolvers take their
 * words off the front of the shared argument list.
 */
public class CommandExecutionContext<CEC extends CommandExecutionContext<CEC, I>, I extends CommandIssuer> {
    private final I issuer;
    private final List<String> args;
    private final Parameter param;
    private final boolean lastArg;

    protected CommandExecutionContext(I issuer, List<String> args, Parameter param, boolean lastArg) {
        this.issuer = issuer;
        this.args = args;
        this.param = param;
        this.lastArg = lastArg;
    }

    public I getIssuer() {
        return issuer;
    }

    /** The arguments not yet used by earlier parameters. */
    public List<String> getArgs() {
        return args;
    }

    public String getFirstArg() {
        return args.isEmpty() ? null : args.get(0);
    }

    public String popFirstArg() {
        return args.isEmpty() ? null : args.remove(0);
    }

    /** Removes and returns all remaining arguments joined by spaces. */
    public String joinArgs() {
        String joined = String.join(" ", args);
        args.clear();
        return joined;
    }

    public Parameter getParam() {
        return param;
    }

    public Class<?> getParamType() {
        return param.getType();
    }

    /** True when this is the method's last parameter. */
    public boolean isLastArg() {
        return lastArg;
    }

    public boolean hasAnnotation(Class<? extends Annotation> annotation) {
        return param.isAnnotationPresent(annotation);
    }
}
