/*
 * An immutable vehicle description: three double readings for current fuel, maximum range and
 * minimum fuel at the destination, plus two strings for fuel kind and vehicle type. The nested
 * Builder is the only way to create it, and it requires all five properties. The strings are
 * rejected at set time if null, and the doubles are tracked by a bit mask, so a built instance
 * never holds a null string. equals and hashCode rely on that invariant and dereference both
 * strings without checks.
 */
package com.lanvenor.nenativemap.directions;

import com.google.gson.annotations.SerializedName;

final class AutoValue_VHRoutingRequest_VehicleInfo extends VHRoutingRequest.VehicleInfo {

    /**
     * No range check is applied anywhere. Negative, above-100 or NaN values are stored as given.
     */
    private final double currentFuelPercent;
    private final String fuel;
    private final double maxRangeInKM;
    private final double targetDestinationMinFuelPercent;
    private final String vehicleType;

    private AutoValue_VHRoutingRequest_VehicleInfo(
            double currentFuelPercent,
            String fuel,
            double maxRangeInKM,
            double targetDestinationMinFuelPercent,
            String vehicleType) {
        this.currentFuelPercent = currentFuelPercent;
        this.fuel = fuel;
        this.maxRangeInKM = maxRangeInKM;
        this.targetDestinationMinFuelPercent = targetDestinationMinFuelPercent;
        this.vehicleType = vehicleType;
    }

    @SerializedName(value = "currentFuelPercent")
    @Override
    public double currentFuelPercent() {
        return currentFuelPercent;
    }

    @SerializedName(value = "fuel")
    @Override
    public String fuel() {
        return fuel;
    }

    @SerializedName(value = "maxRangeInKM")
    @Override
    public double maxRangeInKM() {
        return maxRangeInKM;
    }

    @SerializedName(value = "targetDestinationMinFuelPercent")
    @Override
    public double targetDestinationMinFuelPercent() {
        return targetDestinationMinFuelPercent;
    }

    @SerializedName(value = "vehicleType")
    @Override
    public String vehicleType() {
        return vehicleType;
    }

    @Override
    public String toString() {
        return "VehicleInfo{"
                + "currentFuelPercent=" + currentFuelPercent + ", "
                + "fuel=" + fuel + ", "
                + "maxRangeInKM=" + maxRangeInKM + ", "
                + "targetDestinationMinFuelPercent=" + targetDestinationMinFuelPercent + ", "
                + "vehicleType=" + vehicleType
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof VHRoutingRequest.VehicleInfo) {
            VHRoutingRequest.VehicleInfo that = (VHRoutingRequest.VehicleInfo) o;
            // this.fuel and this.vehicleType can be dereferenced directly because the builder
            // guarantees they are non-null. If the other object's accessor returns null,
            // String.equals simply yields false.
            return (Double.doubleToLongBits(this.currentFuelPercent) == Double.doubleToLongBits(that.currentFuelPercent()))
                    && (this.fuel.equals(that.fuel()))
                    && (Double.doubleToLongBits(this.maxRangeInKM) == Double.doubleToLongBits(that.maxRangeInKM()))
                    && (Double.doubleToLongBits(this.targetDestinationMinFuelPercent) == Double.doubleToLongBits(that.targetDestinationMinFuelPercent()))
                    && (this.vehicleType.equals(that.vehicleType()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Each double contributes its 64-bit pattern folded to an int by XORing the high and low
        // halves, consistent with the bitwise equality used in equals.
        h$ ^= (int) ((Double.doubleToLongBits(this.currentFuelPercent) >>> 32) ^ Double.doubleToLongBits(this.currentFuelPercent));
        h$ *= 1000003;
        h$ ^= this.fuel.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((Double.doubleToLongBits(this.maxRangeInKM) >>> 32) ^ Double.doubleToLongBits(this.maxRangeInKM));
        h$ *= 1000003;
        h$ ^= (int) ((Double.doubleToLongBits(this.targetDestinationMinFuelPercent) >>> 32) ^ Double.doubleToLongBits(this.targetDestinationMinFuelPercent));
        h$ *= 1000003;
        h$ ^= this.vehicleType.hashCode();
        return h$;
    }

    /**
     * Setters return this builder for chaining and may be called repeatedly, with the last value
     * winning. Validation of completeness happens only in build().
     */
    static final class Builder extends VHRoutingRequest.VehicleInfo.Builder {
        private double currentFuelPercent;
        private String fuel;
        private double maxRangeInKM;
        private double targetDestinationMinFuelPercent;
        private String vehicleType;
        /**
         * Bit 1 marks currentFuelPercent, bit 2 maxRangeInKM and bit 4
         * targetDestinationMinFuelPercent. The string properties need no bit, because a null field
         * already means "never set".
         */
        private byte set$0;
        Builder() {
        }
        @Override
        public VHRoutingRequest.VehicleInfo.Builder currentFuelPercent(double currentFuelPercent) {
            this.currentFuelPercent = currentFuelPercent;
            set$0 |= (byte) 1;
            return this;
        }
        @Override
        public VHRoutingRequest.VehicleInfo.Builder fuel(String fuel) {
            // Failing here, instead of in build(), points the stack trace at the caller that
            // passed null. It also keeps null from ever being stored, which build() relies on.
            if (fuel == null) {
                throw new NullPointerException("Null fuel");
            }
            this.fuel = fuel;
            return this;
        }
        @Override
        public VHRoutingRequest.VehicleInfo.Builder maxRangeInKM(double maxRangeInKM) {
            this.maxRangeInKM = maxRangeInKM;
            set$0 |= (byte) 2;
            return this;
        }
        @Override
        public VHRoutingRequest.VehicleInfo.Builder targetDestinationMinFuelPercent(double targetDestinationMinFuelPercent) {
            this.targetDestinationMinFuelPercent = targetDestinationMinFuelPercent;
            set$0 |= (byte) 4;
            return this;
        }
        @Override
        public VHRoutingRequest.VehicleInfo.Builder vehicleType(String vehicleType) {
            if (vehicleType == null) {
                throw new NullPointerException("Null vehicleType");
            }
            this.vehicleType = vehicleType;
            return this;
        }
        @Override
        public VHRoutingRequest.VehicleInfo build() {
            // 7 means all three double bits are set. For example, after currentFuelPercent,
            // targetDestinationMinFuelPercent and fuel only, set$0 is 1|4 = 5. The message then
            // lists " maxRangeInKM vehicleType" in declaration order.
            if (set$0 != 7
                    || this.fuel == null
                    || this.vehicleType == null) {
                StringBuilder missing = new StringBuilder();
                if ((set$0 & 1) == 0) {
                    missing.append(" currentFuelPercent");
                }
                if (this.fuel == null) {
                    missing.append(" fuel");
                }
                if ((set$0 & 2) == 0) {
                    missing.append(" maxRangeInKM");
                }
                if ((set$0 & 4) == 0) {
                    missing.append(" targetDestinationMinFuelPercent");
                }
                if (this.vehicleType == null) {
                    missing.append(" vehicleType");
                }
                // All missing names are reported together, so one failed build shows every gap
                // instead of just the first.
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_VHRoutingRequest_VehicleInfo(
                    this.currentFuelPercent,
                    this.fuel,
                    this.maxRangeInKM,
                    this.targetDestinationMinFuelPercent,
                    this.vehicleType);
        }
    }

}
