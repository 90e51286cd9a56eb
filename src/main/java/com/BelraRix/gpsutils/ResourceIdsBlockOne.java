/*
 * Holds three integer resource ids in public static non-final fields, which any code can overwrite
 * at runtime.
 */
package com.BelraRix.gpsutils;

public abstract class ResourceIdsBlockOne {
    public static int firstResourceId = 2131558428;
    public static int secondResourceId = 2131558429;
    public static int thirdResourceId = 2131558551;
}
