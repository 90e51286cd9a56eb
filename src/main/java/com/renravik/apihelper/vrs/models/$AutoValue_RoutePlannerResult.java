/*
 * Holds one route-planner result: total duration and distance as ints, a debug object, and lists
 * of dropped waypoints, routes and unhandled demands, plus a builder. The constructor refuses any
 * null reference, so a built result always has all four objects, though the lists may be empty.
 * The builder tracks the two ints in set$0 (duration 1, distance 2), while a reference counts as
 * missing as long as it is null. build lists every gap in one IllegalStateException; otherwise it
 * passes the values straight to the AutoValue_RoutePlannerResult constructor.
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerResult: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerResult extends RoutePlannerResult {

  private final int duration;

  private final int distance;

  private final RoutePlannerDebug debug;

  private final List<RoutePlannerDroppedWayPoint> droppedWaypoints;

  private final List<RoutePlannerRoute> routes;

  private final List<RoutePlannerUnHandledDemands> unHandledDemands;

  $AutoValue_RoutePlannerResult(
      int duration,
      int distance,
      RoutePlannerDebug debug,
      List<RoutePlannerDroppedWayPoint> droppedWaypoints,
      List<RoutePlannerRoute> routes,
      List<RoutePlannerUnHandledDemands> unHandledDemands) {
    this.duration = duration;
    this.distance = distance;
    if (debug == null) {
      throw new NullPointerException("Null debug");
    }
    this.debug = debug;
    if (droppedWaypoints == null) {
      throw new NullPointerException("Null droppedWaypoints");
    }
    // The lists are stored by reference, so edits made to the caller's lists after construction
    // show through the accessors.
    this.droppedWaypoints = droppedWaypoints;
    if (routes == null) {
      throw new NullPointerException("Null routes");
    }
    this.routes = routes;
    if (unHandledDemands == null) {
      throw new NullPointerException("Null unHandledDemands");
    }
    this.unHandledDemands = unHandledDemands;
  }

  @Override
  public int duration() {
    return duration;
  }

  @Override
  public int distance() {
    return distance;
  }

  @Override
  public RoutePlannerDebug debug() {
    return debug;
  }

  @Override
  public List<RoutePlannerDroppedWayPoint> droppedWaypoints() {
    return droppedWaypoints;
  }

  @Override
  public List<RoutePlannerRoute> routes() {
    return routes;
  }

  @Override
  public List<RoutePlannerUnHandledDemands> unHandledDemands() {
    return unHandledDemands;
  }

  @Override
  public RoutePlannerResult.Builder toBuilder() {
    return new AutoValue_RoutePlannerResult.Builder(this);
  }

  static class Builder extends RoutePlannerResult.Builder {
    private int duration;
    private int distance;
    private RoutePlannerDebug debug;
    private List<RoutePlannerDroppedWayPoint> droppedWaypoints;
    private List<RoutePlannerRoute> routes;
    private List<RoutePlannerUnHandledDemands> unHandledDemands;
    /**
     * Only the two int properties have bits; a value of 3 means both were set.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerResult source) {
      this.duration = source.duration();
      this.distance = source.distance();
      this.debug = source.debug();
      this.droppedWaypoints = source.droppedWaypoints();
      this.routes = source.routes();
      this.unHandledDemands = source.unHandledDemands();
      // A complete source has both ints, so the mask starts at 3, and the copied references are
      // already non-null.
      set$0 = (byte) 3;
    }
    @Override
    public RoutePlannerResult.Builder duration(int duration) {
      this.duration = duration;
      // OR keeps the bit set on repeated calls; the last duration given is the one that gets
      // built.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerResult.Builder distance(int distance) {
      this.distance = distance;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerResult.Builder debug(RoutePlannerDebug debug) {
      // Because null is rejected here, a reference field in the builder can only be null if its
      // setter was never called.
      if (debug == null) {
        throw new NullPointerException("Null debug");
      }
      this.debug = debug;
      return this;
    }
    @Override
    public RoutePlannerResult.Builder droppedWaypoints(List<RoutePlannerDroppedWayPoint> droppedWaypoints) {
      if (droppedWaypoints == null) {
        throw new NullPointerException("Null droppedWaypoints");
      }
      this.droppedWaypoints = droppedWaypoints;
      return this;
    }
    @Override
    public RoutePlannerResult.Builder routes(List<RoutePlannerRoute> routes) {
      if (routes == null) {
        throw new NullPointerException("Null routes");
      }
      this.routes = routes;
      return this;
    }
    @Override
    public RoutePlannerResult.Builder unHandledDemands(List<RoutePlannerUnHandledDemands> unHandledDemands) {
      if (unHandledDemands == null) {
        throw new NullPointerException("Null unHandledDemands");
      }
      this.unHandledDemands = unHandledDemands;
      return this;
    }
    @Override
    public RoutePlannerResult build() {
      // Example: setting distance, debug, routes and unHandledDemands gives a mask of 2, so bit 1
      // is clear and droppedWaypoints is null; the message reads "Missing required properties:
      // duration droppedWaypoints".
      if (set$0 != 3
          || this.debug == null
          || this.droppedWaypoints == null
          || this.routes == null
          || this.unHandledDemands == null) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" duration");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" distance");
        }
        if (this.debug == null) {
          missing.append(" debug");
        }
        if (this.droppedWaypoints == null) {
          missing.append(" droppedWaypoints");
        }
        if (this.routes == null) {
          missing.append(" routes");
        }
        if (this.unHandledDemands == null) {
          missing.append(" unHandledDemands");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Every check has passed by this point, so the constructor's own null checks cannot fire
      // here.
      return new AutoValue_RoutePlannerResult(
          this.duration,
          this.distance,
          this.debug,
          this.droppedWaypoints,
          this.routes,
          this.unHandledDemands);
    }
  }

}
