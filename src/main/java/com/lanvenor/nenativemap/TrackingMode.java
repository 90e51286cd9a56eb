package com.lanvenor.nenativemap;

/**
 * Ordinals run NONE 0, FOLLOW_NORTH_UP 1, FOLLOW_HEADING_UP 2.
 */
public enum TrackingMode {
  NONE, FOLLOW_NORTH_UP, FOLLOW_HEADING_UP;
}
