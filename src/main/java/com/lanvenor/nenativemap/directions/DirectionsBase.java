/*
 * An empty abstract class with no fields, methods or constructors of its own.
 */
package com.lanvenor.nenativemap.directions;

public abstract class DirectionsBase {
}
