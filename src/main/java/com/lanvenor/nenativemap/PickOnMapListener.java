package com.lanvenor.nenativemap;

import androidx.annotation.Keep;

/**
 * Interface for a callback to be invoked when a pick on the map is reported.
 */
@Keep
public interface PickOnMapListener {

    /**
     * Called when a pick on the map is reported.
     *
     * @param pickResult The result of the pick.
     *
     * @return The boolean value, true to indicate that listener has consumed the pick and false for passing on pick event further.
     */
    boolean onPickOnMap(PickResult pickResult);
}
