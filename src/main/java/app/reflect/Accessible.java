/*
 * Declares a property whose value is read from a receiver object, also exposing its delegate and a
 * getter accessor.
 */
package app.reflect;

import app.reflect.core.Delegated;

public interface Accessible extends Property, Delegated {
    Object get(Object thisRef);

    Object getDelegate(Object thisRef);

    GetterAccessor getGetter();

    public interface GetterAccessor extends Property.PropertyAccessor, Delegated {
    }
}
