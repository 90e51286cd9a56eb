/*
 * Three integer values in public static fields that code can reassign.
 */
package com.lanvenor.nenativemap;

public abstract class IdResIds {
    public static int firstItemId   = 2131362156;
    public static int secondItemId  = 2131362157;
    public static int thirdItemId   = 2131362158;
}
