/*
 * Holds an immutable routing request and creates it through a Builder that tracks which fields
 * have been set. The private constructor is reached only through Builder.build(). build() refuses
 * to run unless locations, costing, language, units and traffic_type are non-null and each of the
 * five primitive fields has been set at least once. costing_options, vehicleInfo and date_time may
 * stay null. equals, hashCode and toString cover all thirteen fields, and toBuilder copies an
 * instance back into a Builder so a changed copy can be built.
 */
package com.lanvenor.nenativemap.directions;

import java.util.List;
import java.util.Map;

final class AutoValue_VHRoutingRequest extends VHRoutingRequest {

    /**
     * In a built instance, locations, costing, language, units and traffic_type are never null
     * because build() rejects them. The list and map are stored as passed in, so a caller who
     * changes them later also changes this request.
     */
    private final List<Location> locations;
    private final String costing;
    private final String language;
    private final boolean elevation;
    private final int elevation_interval;
    private final int alternates;
    private final String units;
    private final String traffic_type;
    private final VHRoutingRequest.CostingOptions costing_options;
    private final VehicleInfo vehicleInfo;
    private final Map<String, Object> date_time;
    private final long onlineRouteTimeoutMs;
    private final int routeCallOrder;

    /**
     * No checks are made here, because Builder.build() has already checked every required field.
     */
    private AutoValue_VHRoutingRequest (
            List<Location> locations,
            String costing,
            String language,
            boolean elevation,
            int elevation_interval,
            int alternates,
            String units,
            String traffic_type,
            CostingOptions costing_options,
            VehicleInfo vehicleInfo,
            Map<String, Object> date_time,
            long onlineRouteTimeoutMs,
            int routeCallOrder) {
        this.locations = locations;
        this.costing = costing;
        this.language = language;
        this.elevation = elevation;
        this.elevation_interval = elevation_interval;
        this.alternates = alternates;
        this.units = units;
        this.traffic_type = traffic_type;
        this.costing_options = costing_options;
        this.vehicleInfo = vehicleInfo;
        this.date_time = date_time;
        this.onlineRouteTimeoutMs = onlineRouteTimeoutMs;
        this.routeCallOrder = routeCallOrder;
    }

    @Override
    public int alternates () {
        return alternates;
    }

    @Override
    public String costing () {
        return costing;
    }

    @Override
    public CostingOptions costing_options () {
        return costing_options;
    }

    @Override
    public Map<String, Object> date_time () {
        return date_time;
    }

    @Override
    public boolean elevation () {
        return elevation;
    }

    @Override
    public int elevation_interval () {
        return elevation_interval;
    }

    @Override
    public boolean equals (Object o) {
        // Identity shortcut: an instance always equals itself without comparing any fields.
        if (o == this) {
            return true;
        }
        // Accepts any VHRoutingRequest and reads the other side through its accessors, so another
        // implementation holding the same values compares equal.
        if (o instanceof VHRoutingRequest) {
            VHRoutingRequest that = (VHRoutingRequest) o;
            // Required fields are compared with equals directly because they cannot be null. The
            // three optional fields use a null-aware test in which two nulls count as equal.
            return this.locations.equals(that.locations())
                    && this.costing.equals(that.costing())
                    && this.language.equals(that.language())
                    && this.elevation == that.elevation()
                    && this.elevation_interval == that.elevation_interval()
                    && this.alternates == that.alternates()
                    && this.units.equals(that.units())
                    && this.traffic_type.equals(that.traffic_type())
                    && (this.costing_options == null ? that.costing_options() == null : this.costing_options.equals(that.costing_options()))
                    && (this.vehicleInfo == null ? that.vehicleInfo() == null : this.vehicleInfo.equals(that.vehicleInfo()))
                    && (this.date_time == null ? that.date_time() == null : this.date_time.equals(that.date_time()))
                    && this.onlineRouteTimeoutMs == that.onlineRouteTimeoutMs()
                    && this.routeCallOrder == that.routeCallOrder();
        }
        return false;
    }

    @Override
    public int hashCode () {
        // Starts at 1, then for each field in declaration order multiplies by the constant and
        // XORs in the field's hash. Reordering these steps changes the hash values but keeps them
        // consistent with equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= locations.hashCode();
        h$ *= 1000003;
        h$ ^= costing.hashCode();
        h$ *= 1000003;
        h$ ^= language.hashCode();
        h$ *= 1000003;
        // Booleans contribute the same values Boolean.hashCode uses; for example, elevation true
        // XORs in 1231.
        h$ ^= elevation ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= elevation_interval;
        h$ *= 1000003;
        h$ ^= alternates;
        h$ *= 1000003;
        h$ ^= units.hashCode();
        h$ *= 1000003;
        h$ ^= traffic_type.hashCode();
        h$ *= 1000003;
        // A null optional field contributes 0, which matches equals treating two nulls as equal.
        h$ ^= (costing_options == null) ? 0 : costing_options.hashCode();
        h$ *= 1000003;
        h$ ^= (vehicleInfo == null) ? 0 : vehicleInfo.hashCode();
        h$ *= 1000003;
        h$ ^= (date_time == null) ? 0 : date_time.hashCode();
        h$ *= 1000003;
        // Folds the 64-bit timeout into 32 bits by XORing its high half into its low half, as
        // Long.hashCode does. For example, 5000 has a zero high half and so contributes 5000.
        h$ ^= (int) ((onlineRouteTimeoutMs >>> 32) ^ onlineRouteTimeoutMs);
        h$ *= 1000003;
        h$ ^= routeCallOrder;
        return h$;
    }

    @Override
    public String language () {
        return language;
    }

    @Override
    public List<Location> locations () {
        return locations;
    }

    @Override
    public long onlineRouteTimeoutMs() {
        return onlineRouteTimeoutMs;
    }

    @Override
    public int routeCallOrder() {
        return routeCallOrder;
    }

    @Override
    public VHRoutingRequest.Builder toBuilder () {
        // The new Builder starts with every primitive flag set, so build() on it succeeds right
        // away.
        return new Builder(this);
    }

    @Override
    public String toString () {
        // Null optional fields are printed as "null" by string concatenation.
        return "VHRoutingRequest{"
                + "locations=" + locations + ", "
                + "costing=" + costing + ", "
                + "language=" + language + ", "
                + "elevation=" + elevation + ", "
                + "elevation_interval=" + elevation_interval + ", "
                + "alternates=" + alternates + ", "
                + "units=" + units + ", "
                + "traffic_type=" + traffic_type + ", "
                + "costing_options=" + costing_options + ", "
                + "vehicleInfo=" + vehicleInfo + ", "
                + "date_time=" + date_time + ", "
                + "onlineRouteTimeoutMs=" + onlineRouteTimeoutMs + ", "
                + "routeCallOrder=" + routeCallOrder
                + "}";
    }

    @Override
    public String traffic_type () {
        return traffic_type;
    }

    @Override
    public String units () {
        return units;
    }

    @Override
    public VehicleInfo vehicleInfo() {
        return vehicleInfo;
    }

    /**
     * Reference fields count as unset while they are null. Primitive fields cannot show that
     * through their default values, so bits in propertiesSet record each one.
     */
    static final class Builder extends VHRoutingRequest.Builder {
        private List<Location> locations;
        private String costing;
        private String language;
        private boolean elevation;
        private int elevation_interval;
        private int alternates;
        private String units;
        private String traffic_type;
        private CostingOptions costing_options;
        private VehicleInfo vehicleInfo;
        private Map<String, Object> date_time;
        private long onlineRouteTimeoutMs;
        private int routeCallOrder;
        /**
         * Bit 1 is elevation, 2 is elevation_interval, 4 is alternates, 8 is onlineRouteTimeoutMs
         * and 16 is routeCallOrder, so 31 means all five are set.
         */
        private byte propertiesSet;

        Builder () {
        }

        Builder (VHRoutingRequest source) {
            locations = source.locations();
            costing = source.costing();
            language = source.language();
            elevation = source.elevation();
            elevation_interval = source.elevation_interval();
            alternates = source.alternates();
            units = source.units();
            traffic_type = source.traffic_type();
            costing_options = source.costing_options();
            vehicleInfo = source.vehicleInfo();
            date_time = source.date_time();
            onlineRouteTimeoutMs = source.onlineRouteTimeoutMs();
            routeCallOrder = source.routeCallOrder();
            // The source already holds values for all five primitive fields, so all their bits are
            // marked as set.
            propertiesSet = (byte) 31;
        }

        /**
         * Primitive setters never throw. A repeated call overwrites the value, and its bit stays
         * set.
         */
        @Override
        public VHRoutingRequest.Builder alternates(int alternates) {
            this.alternates = alternates;
            propertiesSet |= 4;
            return this;
        }

        @Override
        public VHRoutingRequest build() {
            // Both tests are needed. For example, a builder with every field except routeCallOrder
            // has propertiesSet 15 and falls through to the error path.
            if (propertiesSet == 31
                    && locations != null
                    && costing != null
                    && language != null
                    && units != null
                    && traffic_type != null) {
                return new AutoValue_VHRoutingRequest(
                        locations,
                        costing,
                        language,
                        elevation,
                        elevation_interval,
                        alternates,
                        units,
                        traffic_type,
                        costing_options,
                        vehicleInfo,
                        date_time,
                        onlineRouteTimeoutMs,
                        routeCallOrder);
            }
            // Collects every missing name in a fixed order, then throws once. For example, missing
            // units and routeCallOrder gives "Missing required properties: units routeCallOrder".
            StringBuilder missing = new StringBuilder();
            if (locations == null) {
                missing.append(" locations");
            }
            if (costing == null) {
                missing.append(" costing");
            }
            if (language == null) {
                missing.append(" language");
            }
            if ((propertiesSet & 1) == 0) {
                missing.append(" elevation");
            }
            if ((propertiesSet & 2) == 0) {
                missing.append(" elevation_interval");
            }
            if ((propertiesSet & 4) == 0) {
                missing.append(" alternates");
            }
            if (units == null) {
                missing.append(" units");
            }
            if (traffic_type == null) {
                missing.append(" traffic_type");
            }
            if ((propertiesSet & 8) == 0) {
                missing.append(" onlineRouteTimeoutMs");
            }
            if ((propertiesSet & 16) == 0) {
                missing.append(" routeCallOrder");
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }

        @Override
        public VHRoutingRequest.Builder costing(String costing) {
            // Required reference setters throw at once on null, so a null never reaches build().
            // build()'s null checks therefore catch only setters that were never called.
            if (costing == null) {
                throw new NullPointerException("Null costing");
            }
            this.costing = costing;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder costing_options(CostingOptions costing_options) {
            // Optional field: null is accepted and clears any earlier value. vehicleInfo and
            // date_time behave the same way.
            this.costing_options = costing_options;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder date_time(Map<String, Object> date_time) {
            this.date_time = date_time;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder elevation(boolean elevation) {
            this.elevation = elevation;
            propertiesSet |= 1;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder elevation_interval(int elevation_interval) {
            this.elevation_interval = elevation_interval;
            propertiesSet |= 2;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder language(String language) {
            if (language == null) {
                throw new NullPointerException("Null language");
            }
            this.language = language;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder locations(List<Location> locations) {
            if (locations == null) {
                throw new NullPointerException("Null locations");
            }
            this.locations = locations;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder onlineRouteTimeoutMs(long onlineRouteTimeoutMs) {
            this.onlineRouteTimeoutMs = onlineRouteTimeoutMs;
            propertiesSet |= 8;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder routeCallOrder(int routeCallOrder) {
            this.routeCallOrder = routeCallOrder;
            propertiesSet |= 16;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder traffic_type(String traffic_type) {
            if (traffic_type == null) {
                throw new NullPointerException("Null traffic_type");
            }
            this.traffic_type = traffic_type;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder units(String units) {
            if (units == null) {
                throw new NullPointerException("Null units");
            }
            this.units = units;
            return this;
        }

        @Override
        public VHRoutingRequest.Builder vehicleInfo(VehicleInfo vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
            return this;
        }

    }
}
