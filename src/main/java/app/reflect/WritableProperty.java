/*
 * Combines the receiver-based accessible property with the base property contract, adding no
 * members of its own.
 */
package app.reflect;

public interface WritableProperty extends Accessible, Property {
}
