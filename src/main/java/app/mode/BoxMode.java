/*
 * Four constants plus a cached entries list built from values().
 */
package app.mode;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum  BoxMode{
    NONE,
    BOX_NONE,
    BOX_ONLY,
    AUTO,
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
