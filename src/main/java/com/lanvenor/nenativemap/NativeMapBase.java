/*
 * Empty abstract type that declares no members.
 */
package com.lanvenor.nenativemap;

public abstract class NativeMapBase {
}
