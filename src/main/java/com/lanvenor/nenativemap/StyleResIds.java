/*
 * Holds the integer that Marker passes when it first creates its InfoWindow.
 */
package com.lanvenor.nenativemap;

public abstract class StyleResIds {
    public static int infoWindowLayout = 2131558527;
}
