/*
 * An empty abstract class with no members, usable only as a supertype.
 */
package com.BelraRix.gpsutils;

public abstract class GpsUtilsBaseB {
}
