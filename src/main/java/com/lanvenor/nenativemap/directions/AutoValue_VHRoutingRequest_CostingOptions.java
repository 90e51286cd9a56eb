/*
 * An immutable value holding three string-keyed maps of costing settings, one each for auto,
 * bicycle and pedestrian. Instances come only from the nested Builder, whose build() passes
 * whatever was set, nulls included, to the private constructor. equals and hashCode compare the
 * maps by content and treat null as a value of its own, so two options with the same unset fields
 * are equal.
 */
package com.lanvenor.nenativemap.directions;

import java.util.Map;

final class AutoValue_VHRoutingRequest_CostingOptions extends VHRoutingRequest.CostingOptions {

    /**
     * The constructor keeps the map references as given. A caller that changes a map after build()
     * also changes this object's contents and its hash.
     */
    private final Map<String, Object> auto;
    private final Map<String, Object> bicycle;
    private final Map<String, Object> pedestrian;

    private AutoValue_VHRoutingRequest_CostingOptions(
            Map<String, Object> auto,
            Map<String, Object> bicycle,
            Map<String, Object> pedestrian) {
        this.auto = auto;
        this.bicycle = bicycle;
        this.pedestrian = pedestrian;
    }

    @Override
    public Map<String, Object> auto() {
        return auto;
    }

    @Override
    public Map<String, Object> bicycle() {
        return bicycle;
    }

    @Override
    public Map<String, Object> pedestrian() {
        return pedestrian;
    }

    @Override
    public String toString() {
        return "CostingOptions{"
                + "auto=" + auto + ", "
                + "bicycle=" + bicycle + ", "
                + "pedestrian=" + pedestrian
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any CostingOptions subtype and reads the other side through its accessors, not
        // its fields.
        if (o instanceof VHRoutingRequest.CostingOptions) {
            VHRoutingRequest.CostingOptions that = (VHRoutingRequest.CostingOptions) o;
            // Each field is compared null-safely: a null map equals only another null map, and
            // otherwise Map.equals compares by content.
            return ((this.auto == null) ? (that.auto() == null) : this.auto.equals(that.auto()))
                    && ((this.bicycle == null) ? (that.bicycle() == null) : this.bicycle.equals(that.bicycle()))
                    && ((this.pedestrian == null) ? (that.pedestrian() == null) : this.pedestrian.equals(that.pedestrian()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1; for each field in declaration order it multiplies by 1000003 and
        // then XORs in that field's hash, with null counting as 0. Because of the multiply between
        // fields, the same map placed in bicycle instead of pedestrian usually gives a different
        // hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (auto == null) ? 0 : auto.hashCode();
        h$ *= 1000003;
        h$ ^= (bicycle == null) ? 0 : bicycle.hashCode();
        h$ *= 1000003;
        h$ ^= (pedestrian == null) ? 0 : pedestrian.hashCode();
        return h$;
    }

    /**
     * No property is required, so build() never throws and unset maps stay null. Each setter
     * returns this builder for chaining. Repeated build() calls share the same map references.
     */
    static final class Builder extends VHRoutingRequest.CostingOptions.Builder {
        private Map<String, Object> auto;
        private Map<String, Object> bicycle;
        private Map<String, Object> pedestrian;
        Builder() {
        }
        @Override
        public VHRoutingRequest.CostingOptions.Builder auto(Map<String, Object> auto) {
            this.auto = auto;
            return this;
        }
        @Override
        public VHRoutingRequest.CostingOptions.Builder bicycle(Map<String, Object> bicycle) {
            this.bicycle = bicycle;
            return this;
        }
        @Override
        public VHRoutingRequest.CostingOptions.Builder pedestrian(Map<String, Object> pedestrian) {
            this.pedestrian = pedestrian;
            return this;
        }
        @Override
        public VHRoutingRequest.CostingOptions build() {
            return new AutoValue_VHRoutingRequest_CostingOptions(
                    this.auto,
                    this.bicycle,
                    this.pedestrian);
        }
    }

}
