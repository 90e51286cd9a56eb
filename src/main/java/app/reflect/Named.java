/*
 * Gives a declaration a name, a display name and an identity comparison.
 */
package app.reflect;

public interface Named extends Declaration, Annotated {
    String getName();

    String getDisplayName();

    boolean isSameAs(Object object);
}
