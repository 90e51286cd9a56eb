/*
 * Holds the four list properties of a route-planner add-route error and builds them up step by
 * step. The constructor and every builder setter reject null with a NullPointerException that
 * names the property, so the fields of this class are never null. toBuilder fills a Builder with
 * the current four references. A caller can then replace some of them and call build again. build
 * reports every unset property in one IllegalStateException before it constructs
 * AutoValue_RoutePlannerAddRouteError.
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerAddRouteError: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerAddRouteError extends RoutePlannerAddRouteError {

  private final List<RoutePlannerErrorDetails> vehicles;

  private final List<RoutePlannerErrorDetails> waypoints;

  private final List<String> exception;

  private final List<RoutePlannerErrorDetails> vehicleType;

  /**
   * Checks run in parameter order, so when several arguments are null only the first is named; for
   * example, null waypoints and null exception report only "Null waypoints". The lists are stored
   * as passed, not copied, so later changes to a caller's list show through vehicles() and the
   * other accessors.
   */
  $AutoValue_RoutePlannerAddRouteError(
      List<RoutePlannerErrorDetails> vehicles,
      List<RoutePlannerErrorDetails> waypoints,
      List<String> exception,
      List<RoutePlannerErrorDetails> vehicleType) {
    if (vehicles == null) {
      throw new NullPointerException("Null vehicles");
    }
    this.vehicles = vehicles;
    if (waypoints == null) {
      throw new NullPointerException("Null waypoints");
    }
    this.waypoints = waypoints;
    if (exception == null) {
      throw new NullPointerException("Null exception");
    }
    this.exception = exception;
    if (vehicleType == null) {
      throw new NullPointerException("Null vehicleType");
    }
    this.vehicleType = vehicleType;
  }

  @Override
  public List<RoutePlannerErrorDetails> vehicles() {
    return vehicles;
  }

  @Override
  public List<RoutePlannerErrorDetails> waypoints() {
    return waypoints;
  }

  @Override
  public List<String> exception() {
    return exception;
  }

  @Override
  public List<RoutePlannerErrorDetails> vehicleType() {
    return vehicleType;
  }

  /**
   * Returns a Builder that already holds all four values, so build succeeds on it with no setter
   * call.
   */
  @Override
  public RoutePlannerAddRouteError.Builder toBuilder() {
    return new AutoValue_RoutePlannerAddRouteError.Builder(this);
  }

  /**
   * Builder fields start null, and null means unset: the setters refuse null, so a field is null
   * only if its setter was never called.
   */
  static class Builder extends RoutePlannerAddRouteError.Builder {
    private List<RoutePlannerErrorDetails> vehicles;
    private List<RoutePlannerErrorDetails> waypoints;
    private List<String> exception;
    private List<RoutePlannerErrorDetails> vehicleType;
    Builder() {
    }
    /**
     * Copies the four references from source, so the builder shares those lists with source rather
     * than duplicating them.
     */
    Builder(RoutePlannerAddRouteError source) {
      this.vehicles = source.vehicles();
      this.waypoints = source.waypoints();
      this.exception = source.exception();
      this.vehicleType = source.vehicleType();
    }
    @Override
    public RoutePlannerAddRouteError.Builder vehicles(List<RoutePlannerErrorDetails> vehicles) {
      if (vehicles == null) {
        throw new NullPointerException("Null vehicles");
      }
      this.vehicles = vehicles;
      return this;
    }
    @Override
    public RoutePlannerAddRouteError.Builder waypoints(List<RoutePlannerErrorDetails> waypoints) {
      if (waypoints == null) {
        throw new NullPointerException("Null waypoints");
      }
      this.waypoints = waypoints;
      return this;
    }
    @Override
    public RoutePlannerAddRouteError.Builder exception(List<String> exception) {
      if (exception == null) {
        throw new NullPointerException("Null exception");
      }
      this.exception = exception;
      return this;
    }
    @Override
    public RoutePlannerAddRouteError.Builder vehicleType(List<RoutePlannerErrorDetails> vehicleType) {
      if (vehicleType == null) {
        throw new NullPointerException("Null vehicleType");
      }
      this.vehicleType = vehicleType;
      return this;
    }
    @Override
    public RoutePlannerAddRouteError build() {
      // Any unset field sends control into the reporting branch. Only when all four are set does
      // build construct the value, whose constructor would otherwise stop at the first null.
      if (this.vehicles == null
          || this.waypoints == null
          || this.exception == null
          || this.vehicleType == null) {
        // Each missing name is appended with a leading space, in declaration order; for example,
        // vehicles and exception unset give "Missing required properties: vehicles exception".
        StringBuilder missing = new StringBuilder();
        if (this.vehicles == null) {
          missing.append(" vehicles");
        }
        if (this.waypoints == null) {
          missing.append(" waypoints");
        }
        if (this.exception == null) {
          missing.append(" exception");
        }
        if (this.vehicleType == null) {
          missing.append(" vehicleType");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerAddRouteError(
          this.vehicles,
          this.waypoints,
          this.exception,
          this.vehicleType);
    }
  }

}
