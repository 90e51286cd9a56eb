/*
 * Describes a property whose value is read with no receiver argument.
 */
package app.reflect;

import app.reflect.core.Invocable;

public interface NullaryGetter extends Property, Invocable {
    Object get();
}
