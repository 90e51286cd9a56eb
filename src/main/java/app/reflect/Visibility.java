package app.reflect;

import app.reflect.util.Enums;
import kotlin.enums.EnumEntries;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * Built once at class load from values(), which returns a new array on every call.
     */
    private static final EnumEntries<Visibility> entries = Enums.enumEntries(Visibility.values());
}
