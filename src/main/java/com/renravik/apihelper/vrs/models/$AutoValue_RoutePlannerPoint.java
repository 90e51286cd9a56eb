/*
 * Pairs a list of vehicles with a list of waypoints in an immutable route-planner input, with a
 * builder to assemble it. Both values are references, so no bit mask is kept. The constructor and
 * the setters reject null at once, and build treats a field that is still null as never set.
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerPoint: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerPoint extends RoutePlannerPoint {

  private final List<RoutePlannerVehicle> vehicles;

  private final List<RoutePlannerWayPoint> waypoints;

  $AutoValue_RoutePlannerPoint(
      List<RoutePlannerVehicle> vehicles,
      List<RoutePlannerWayPoint> waypoints) {
    if (vehicles == null) {
      throw new NullPointerException("Null vehicles");
    }
    // Both lists are kept as given, not copied; an empty list is accepted, and only null is
    // rejected.
    this.vehicles = vehicles;
    if (waypoints == null) {
      throw new NullPointerException("Null waypoints");
    }
    this.waypoints = waypoints;
  }

  @Override
  public List<RoutePlannerVehicle> vehicles() {
    return vehicles;
  }

  @Override
  public List<RoutePlannerWayPoint> waypoints() {
    return waypoints;
  }

  @Override
  public RoutePlannerPoint.Builder toBuilder() {
    return new AutoValue_RoutePlannerPoint.Builder(this);
  }

  static class Builder extends RoutePlannerPoint.Builder {
    private List<RoutePlannerVehicle> vehicles;
    private List<RoutePlannerWayPoint> waypoints;
    Builder() {
    }
    /**
     * Takes the source's lists by reference, so the new builder and the source share them until a
     * setter replaces one.
     */
    Builder(RoutePlannerPoint source) {
      this.vehicles = source.vehicles();
      this.waypoints = source.waypoints();
    }
    @Override
    public RoutePlannerPoint.Builder vehicles(List<RoutePlannerVehicle> vehicles) {
      if (vehicles == null) {
        throw new NullPointerException("Null vehicles");
      }
      this.vehicles = vehicles;
      return this;
    }
    @Override
    public RoutePlannerPoint.Builder waypoints(List<RoutePlannerWayPoint> waypoints) {
      if (waypoints == null) {
        throw new NullPointerException("Null waypoints");
      }
      this.waypoints = waypoints;
      return this;
    }
    @Override
    public RoutePlannerPoint build() {
      // Example: a builder with only vehicles set throws "Missing required properties: waypoints";
      // with neither set, both names are listed in field order.
      if (this.vehicles == null
          || this.waypoints == null) {
        StringBuilder missing = new StringBuilder();
        if (this.vehicles == null) {
          missing.append(" vehicles");
        }
        if (this.waypoints == null) {
          missing.append(" waypoints");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerPoint(
          this.vehicles,
          this.waypoints);
    }
  }

}
