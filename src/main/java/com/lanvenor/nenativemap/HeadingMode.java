/*
 * Enumerates two heading modes: user heading and drive heading.
 */
package com.lanvenor.nenativemap;

public enum HeadingMode {
  USER_HEADING, DRIVE_HEADING;
}
