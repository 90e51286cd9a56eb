/*
 * Holds a route-planner limitations reply, a success flag and two int limits (wayPoints and
 * vehicles), plus a builder. None of the values is a reference, so nothing is null-checked.
 * Instead each setter ORs its bit into set$0: success 1, wayPoints 2, vehicles 4. autoBuild needs
 * all three bits before it constructs an instance.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerLimitationsResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerLimitationsResponse extends RoutePlannerLimitationsResponse {

  private final boolean success;

  private final int wayPoints;

  private final int vehicles;

  $AutoValue_RoutePlannerLimitationsResponse(
      boolean success,
      int wayPoints,
      int vehicles) {
    this.success = success;
    this.wayPoints = wayPoints;
    this.vehicles = vehicles;
  }

  @Override
  public boolean success() {
    return success;
  }

  @Override
  public int wayPoints() {
    return wayPoints;
  }

  @Override
  public int vehicles() {
    return vehicles;
  }

  @Override
  public RoutePlannerLimitationsResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerLimitationsResponse.Builder(this);
  }

  static class Builder extends RoutePlannerLimitationsResponse.Builder {
    private boolean success;
    private int wayPoints;
    private int vehicles;
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerLimitationsResponse source) {
      this.success = source.success();
      this.wayPoints = source.wayPoints();
      this.vehicles = source.vehicles();
      // A source instance always has all three values, so the mask starts full at 7.
      set$0 = (byte) 7;
    }
    @Override
    public RoutePlannerLimitationsResponse.Builder success(boolean success) {
      this.success = success;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerLimitationsResponse.Builder wayPoints(int wayPoints) {
      this.wayPoints = wayPoints;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerLimitationsResponse.Builder vehicles(int vehicles) {
      this.vehicles = vehicles;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerLimitationsResponse autoBuild() {
      // Example: success(false).vehicles(5) gives 1|4 = 5; bit 2 is clear, so the message reads
      // "Missing required properties: wayPoints". An explicit false or 0 still sets its bit and
      // counts as given.
      if (set$0 != 7) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" success");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" wayPoints");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" vehicles");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerLimitationsResponse(
          this.success,
          this.wayPoints,
          this.vehicles);
    }
  }

}
