/*
 * Two integer values in public static fields that code can reassign.
 */
package com.lanvenor.nenativemap;

public abstract class DrawableResIds {
    public static int firstDrawableId         = 2131166027;
    public static int secondDrawableId        = 2131166028;
}
