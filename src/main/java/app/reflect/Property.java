/*
 * Adds const and lateinit queries to a callable and nests an accessor type that is itself a
 * function.
 */
package app.reflect;

public interface Property extends Callable {
    boolean isConst();

    boolean isLateinit();

    public interface PropertyAccessor extends FunctionInfo {
    }
}
