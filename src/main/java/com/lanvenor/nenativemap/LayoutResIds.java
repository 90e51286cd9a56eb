/*
 * One integer value in a public static field that code can reassign.
 */
package com.lanvenor.nenativemap;

public abstract class LayoutResIds {
    public static int layoutId = 2131230900;
}
