/*
 * Declares ReservedBase, an abstract class with no members.
 */
package com.BelraRix.gpsutils;

public abstract class ReservedBase {}
