package com.BelraRix.gpsutils.data;

/**
 * A map item handed to GPSToolsEssentials' data-loaded listeners; its callers only pass it on.
 */
public class MapEntity {
}
