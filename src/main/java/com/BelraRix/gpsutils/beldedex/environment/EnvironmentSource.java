package com.BelraRix.gpsutils.beldedex.environment;

import kotlin.coroutines.Continuation;

/**
 * Environmental data provider for solar exposure estimation.
 */
public interface EnvironmentSource {

    /**
     * Fetch environmental inputs for a grid cell.
     *
     * @param gridLat latitude in degrees
     * @param gridLng longitude in degrees
     * @param continuation continuation for suspension
     */
    Object fetch(double gridLat, double gridLng, Continuation continuation);
}
