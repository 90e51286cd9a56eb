/*
 * Holds integer tables in public static fields that are not final, so any code can reassign them
 * or change array elements. attrZero and attrValue1 to attrValue7 simply equal 0 through 7.
 */
package com.lanvenor.nenativemap;

public abstract class AttrResIds {
    public static int attrZero = 0;

    public static int attrValue1 = 1;
    public static int attrValue2 = 2;
    public static int attrValue3 = 3;
    public static int attrValue4 = 4;
    public static int attrValue5 = 5;
    public static int attrValue6 = 6;
    public static int attrValue7 = 7;

    /**
     * Twenty-nine consecutive values, each one above the previous.
     */
    public static int[] attrIds = {
            2130969617,
            2130969618,
            2130969619,
            2130969620,
            2130969621,
            2130969622,
            2130969623,
            2130969624,
            2130969625,
            2130969626,
            2130969627,
            2130969628,
            2130969629,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969635,
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969642,
            2130969643,
            2130969644,
            2130969645
    };

    /**
     * Eight values that continue the same run directly after the last attrIds entry.
     */
    public static int[] styleableIds = {
            2130969646,
            2130969647,
            2130969648,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653
    };
}
