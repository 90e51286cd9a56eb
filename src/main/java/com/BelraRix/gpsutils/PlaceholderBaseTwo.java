/*
 * Empty abstract class; extending it adds no behavior or state.
 */
package com.BelraRix.gpsutils;

public abstract class PlaceholderBaseTwo {}
