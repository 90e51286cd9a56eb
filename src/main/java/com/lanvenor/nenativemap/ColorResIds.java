/*
 * Two integer values in public static fields that code can reassign.
 */
package com.lanvenor.nenativemap;

public abstract class ColorResIds {
    public static int firstColorId         = 2131100568;
    public static int secondColorId        = 2131100569;
}
