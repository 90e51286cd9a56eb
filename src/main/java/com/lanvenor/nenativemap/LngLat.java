package com.lanvenor.nenativemap;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * LngLat is a simple data class that contains a longitude and a latitude in degrees.
 */
@Keep
public class LngLat implements Parcelable {

    /**
     * The coordinate's longitude.
     */
    public double longitude;

    /**
     * The coordinate's latitude.
     */
    public double latitude;

    /**
     * Creates an empty LngLat.
     */
    public LngLat() {
        // Both coordinates start at 0 degrees.
        this(0, 0);
    }

    /**
     * Creates a LngLat from two double-precision floating-point coordinates.
     * @param longitude The coordinate's longitude.
     * @param latitude The coordinate's latitude.
     */
    public LngLat(double longitude, double latitude) {
        set(longitude, latitude);
    }

    /**
     * Creates a LngLat from another.
     * @param other The other LngLat to copy the position from.
     */
    public LngLat(LngLat other) {
        set(other);
    }

    /**
     * Set all the values in this LngLat to the values of another.
     * @param other The other LngLat to copy the content from.
     */
    public LngLat set(LngLat other) {
        set(other.longitude, other.latitude);
        // Returns this so that calls can be chained.
        return this;
    }

    /**
     * Set the values for the longitude and latitude.
     * @param longitude The coordinate's longitude.
     * @param latitude The coordinate's latitude.
     */
    public LngLat set(double longitude, double latitude) {
        // There is no range check. Values outside -180..180 or -90..90 are stored as given.
        this.longitude = longitude;
        this.latitude = latitude;
        return this;
    }

    /**
     * Compare two LngLat objects for equality.
     * This method returns false if:
     * <ul>
     *     <li>The object being compared is NULL.</li>
     *     <li>The object being compared is not a LngLat.</li>
     *     <li>Their latitude or longitude values differ.</li>
     * </ul>
     * @param o The object to compare to this LngLat.
     * @return True if the LngLats have equal longitude and latitude values.
     */
    @Override
    public boolean equals(Object o) {
        // Exact double comparison. Values that differ only by rounding are unequal, a NaN
        // coordinate makes a LngLat unequal to itself, and 0.0 equals -0.0.
        return o instanceof LngLat
                && longitude == ((LngLat) o).longitude
                && latitude == ((LngLat) o).latitude;
    }

    /**
     * Compute a hash code consistent with {@link #equals(Object)}.
     * Adding 0.0 maps -0.0 to 0.0, so values that compare equal hash equally.
     * @return The hash code of this LngLat.
     */
    @Override
    public int hashCode() {
        long lng = Double.doubleToLongBits(longitude + 0.0);
        long lat = Double.doubleToLongBits(latitude + 0.0);
        int result = (int) (lng ^ (lng >>> 32));
        return 31 * result + (int) (lat ^ (lat >>> 32));
    }

    /**
     * Describe the source. Since the LngLat class only contains doubles, this can
     * return 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Save the object into a Parcel.
     * Writes the longitude and latitude values to the Parcel.
     * @param dest The Parcel to save into.
     * @param flags Additional flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude. The Parcel constructor must read them in the same
        // order.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    /**
     * Creates the Parcelable.Creator instances required for Parcelable implementation.
     */
    public static final Creator<LngLat> CREATOR = new Creator<LngLat>() {
        @Override
        public LngLat createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields in write
            // order.
            return new LngLat(in);
        }

        @Override
        public LngLat[] newArray(int size) {
            return new LngLat[size];
        }
    };

    /**
     * Creates a LngLat from a Parcel.
     * Sets the longitude and latitude values.
     * @param in The Parcel to read the values from.
     */
    protected LngLat(Parcel in) {
        // Reads in the same order writeToParcel writes: longitude, then latitude.
        longitude = in.readDouble();
        latitude = in.readDouble();
    }
}
