/*
 * Extends the callable description with function modifier queries such as external, infix, inline
 * and operator, and restates suspend.
 */
package app.reflect;

import app.reflect.modifiers.FunctionModifiers;

public interface FunctionInfo extends Callable, FunctionModifiers {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
