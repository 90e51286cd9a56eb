/*
 * Describes an invocable declaration: it can be called with positional arguments or an argument
 * map, and it reports its parameters, return type, type parameters, visibility and modifiers.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable extends Annotated {

    public abstract Object call(Object... args);

    public abstract Object callBy(Map args);

    public abstract List getParameters();

    public abstract TypeRef getReturnType();

    public abstract List getTypeParameters();

    public abstract Visibility getVisibility();

    public abstract boolean isAbstract();

    public abstract boolean isFinal();

    public abstract boolean isOpen();

    public abstract boolean isSuspend();
}
