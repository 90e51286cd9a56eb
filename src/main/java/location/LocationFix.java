/*
 * Carries the Location from one last-known query; getLocation returns null when there was no fix,
 * so callers check it.
 */
package location;

import android.location.Location;

/**
 * One answer of the location client; the location is null when the device has no last fix.
 */
public class LocationFix {

    private final Location location;

    public LocationFix(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
