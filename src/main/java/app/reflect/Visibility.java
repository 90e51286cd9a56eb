/*
 * Lists the four visibility levels and caches their entries through the Kotlin enum entries
 * helper.
 */
package app.reflect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EnumEntries<Visibility> entries = EnumEntriesKt.enumEntries(Visibility.values());
}
