/*
 * Nineteen integers in public, non-final static fields that any code can reassign. The values rise
 * with the index but skip in places, for example from stringId0 to stringId1 and from stringId10
 * to stringId11, so none can be computed from a base plus an offset.
 */
package com.lanvenor.nenativemap;

public abstract class StringResIds {
    public static int stringId0  = 2131886117;
    public static int stringId1  = 2131886124;
    public static int stringId2  = 2131886125;
    public static int stringId3  = 2131886126;
    public static int stringId4  = 2131886127;
    public static int stringId5  = 2131886128;
    public static int stringId6  = 2131886129;
    public static int stringId7  = 2131886130;
    public static int stringId8  = 2131886131;
    public static int stringId9  = 2131886132;
    public static int stringId10 = 2131886133;
    public static int stringId11 = 2131886458;
    public static int stringId12 = 2131886459;
    public static int stringId13 = 2131886461;
    public static int stringId14 = 2131886477;
    public static int stringId15 = 2131886509;
    public static int stringId16 = 2131886510;
    public static int stringId17 = 2131886511;
    public static int stringId18 = 2131886512;
}
