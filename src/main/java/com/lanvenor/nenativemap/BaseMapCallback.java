/*
 * Empty abstract base type for map callbacks; it declares no members.
 */
package com.lanvenor.nenativemap;

public abstract class BaseMapCallback {
}
