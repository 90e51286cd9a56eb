/*
 * Holds elevation profiles as nested lists of doubles together with an elevation interval, both
 * readable and replaceable through getters and setters.
 */
package com.lanvenor.nenativemap.directions;

import java.util.List;

public class ElevationData {
    public List<List<Double>> elevationProfiles;
    public double elevationInterval;

    /**
     * The interval comes in as an int and is widened into the double field, so a value set through
     * the constructor or setter is a whole number, e.g. 30 becomes 30.0; the list is stored as
     * passed, not copied.
     */
    public ElevationData(List<List<Double>> elevationProfiles, int elevationInterval) {
        this.elevationProfiles = elevationProfiles;
        this.elevationInterval = elevationInterval;
    }

    public double getElevationInterval() {
        return elevationInterval;
    }

    public List<List<Double>> getElevationProfiles() {
        return elevationProfiles;
    }

    public void setElevationInterval(int elevationInterval) {
        this.elevationInterval = elevationInterval;
    }

    public void setElevationProfiles(List<List<Double>> elevationProfiles) {
        this.elevationProfiles = elevationProfiles;
    }
}
