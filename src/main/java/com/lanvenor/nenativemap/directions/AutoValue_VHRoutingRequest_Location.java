/*
 * An immutable latitude/longitude pair. It is built through the nested Builder, which refuses to
 * build until both coordinates have been set. equals compares the exact bit patterns of the
 * doubles, and hashCode folds those same bits, so the two stay consistent.
 */
package com.lanvenor.nenativemap.directions;

final class AutoValue_VHRoutingRequest_Location extends VHRoutingRequest.Location {

    private final double lat;
    private final double lon;

    private AutoValue_VHRoutingRequest_Location(
            double lat,
            double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public double lat() {
        return lat;
    }

    @Override
    public double lon() {
        return lon;
    }

    @Override
    public String toString() {
        return "Location{"
                + "lat=" + lat + ", "
                + "lon=" + lon
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof VHRoutingRequest.Location) {
            VHRoutingRequest.Location that = (VHRoutingRequest.Location) o;
            // Comparing doubleToLongBits instead of using == makes NaN equal to NaN and keeps 0.0
            // and -0.0 distinct, matching the hash.
            return (Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(that.lat()))
                    && (Double.doubleToLongBits(this.lon) == Double.doubleToLongBits(that.lon()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // This folds the 64-bit pattern into an int by XORing its high and low halves.
        h$ ^= (int) ((Double.doubleToLongBits(this.lat) >>> 32) ^ Double.doubleToLongBits(this.lat));
        h$ *= 1000003;
        h$ ^= (int) ((Double.doubleToLongBits(this.lon) >>> 32) ^ Double.doubleToLongBits(this.lon));
        return h$;
    }

    static final class Builder extends VHRoutingRequest.Location.Builder {
        private double lat;
        private double lon;
        /**
         * Bit flags, 1 for lat and 2 for lon, record which setters ran. A primitive double has no
         * null to mark "unset", and 0.0 is a valid coordinate.
         */
        private byte set$0;
        Builder() {
        }
        @Override
        public VHRoutingRequest.Location.Builder lat(double lat) {
            this.lat = lat;
            set$0 |= (byte) 1;
            return this;
        }
        @Override
        public VHRoutingRequest.Location.Builder lon(double lon) {
            this.lon = lon;
            set$0 |= (byte) 2;
            return this;
        }
        @Override
        public VHRoutingRequest.Location build() {
            // For example, if only lat() was called, set$0 is 1. Bit 2 is clear, so the exception
            // reads "Missing required properties: lon".
            if (set$0 != 3) {
                StringBuilder missing = new StringBuilder();
                if ((set$0 & 1) == 0) {
                    missing.append(" lat");
                }
                if ((set$0 & 2) == 0) {
                    missing.append(" lon");
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_VHRoutingRequest_Location(
                    this.lat,
                    this.lon);
        }
    }

}
