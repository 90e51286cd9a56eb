/*
 * Holds one planned route, with a builder: int duration, distance and utilizedCapacity, a nested
 * track list, the route's waypoints and its vehicle. References are null-checked on entry in both
 * the constructor and the setters. The three ints are tracked in set$0 with bits duration 1,
 * distance 2 and utilizedCapacity 4. build collects every unset int and every null reference into
 * one message, then constructs an AutoValue_RoutePlannerRoute.
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerRoute: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerRoute extends RoutePlannerRoute {

  private final int duration;

  private final int distance;

  private final int utilizedCapacity;

  /**
   * A list of lists of lists of Double; only the outer list is null-checked, so inner lists or
   * Double entries may be null.
   */
  private final List<List<List<Double>>> track;

  private final List<RoutePlannerWayPoint> wayPoints;

  private final RoutePlannerVehicle vehicle;

  $AutoValue_RoutePlannerRoute(
      int duration,
      int distance,
      int utilizedCapacity,
      List<List<List<Double>>> track,
      List<RoutePlannerWayPoint> wayPoints,
      RoutePlannerVehicle vehicle) {
    this.duration = duration;
    this.distance = distance;
    this.utilizedCapacity = utilizedCapacity;
    if (track == null) {
      throw new NullPointerException("Null track");
    }
    // track and wayPoints are stored by reference, not copied, so the caller's later edits show
    // through the accessors.
    this.track = track;
    if (wayPoints == null) {
      throw new NullPointerException("Null wayPoints");
    }
    this.wayPoints = wayPoints;
    if (vehicle == null) {
      throw new NullPointerException("Null vehicle");
    }
    this.vehicle = vehicle;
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
  public int utilizedCapacity() {
    return utilizedCapacity;
  }

  @Override
  public List<List<List<Double>>> track() {
    return track;
  }

  @Override
  public List<RoutePlannerWayPoint> wayPoints() {
    return wayPoints;
  }

  @Override
  public RoutePlannerVehicle vehicle() {
    return vehicle;
  }

  @Override
  public RoutePlannerRoute.Builder toBuilder() {
    return new AutoValue_RoutePlannerRoute.Builder(this);
  }

  static class Builder extends RoutePlannerRoute.Builder {
    private int duration;
    private int distance;
    private int utilizedCapacity;
    private List<List<List<Double>>> track;
    private List<RoutePlannerWayPoint> wayPoints;
    private RoutePlannerVehicle vehicle;
    /**
     * Starts at 0 in a new builder; 7 means all three ints were set, an explicit 0 included.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerRoute source) {
      this.duration = source.duration();
      this.distance = source.distance();
      this.utilizedCapacity = source.utilizedCapacity();
      this.track = source.track();
      this.wayPoints = source.wayPoints();
      this.vehicle = source.vehicle();
      // A source has every value, so all three bits start set.
      set$0 = (byte) 7;
    }
    @Override
    public RoutePlannerRoute.Builder duration(int duration) {
      this.duration = duration;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerRoute.Builder distance(int distance) {
      this.distance = distance;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerRoute.Builder utilizedCapacity(int utilizedCapacity) {
      this.utilizedCapacity = utilizedCapacity;
      // Each int setter ORs in only its own bit, so the order of calls doesn't matter.
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerRoute.Builder track(List<List<List<Double>>> track) {
      // A null fails here at once rather than at build, so build only sees a null track if track
      // was never set.
      if (track == null) {
        throw new NullPointerException("Null track");
      }
      this.track = track;
      return this;
    }
    @Override
    public RoutePlannerRoute.Builder wayPoints(List<RoutePlannerWayPoint> wayPoints) {
      if (wayPoints == null) {
        throw new NullPointerException("Null wayPoints");
      }
      this.wayPoints = wayPoints;
      return this;
    }
    @Override
    public RoutePlannerRoute.Builder vehicle(RoutePlannerVehicle vehicle) {
      if (vehicle == null) {
        throw new NullPointerException("Null vehicle");
      }
      this.vehicle = vehicle;
      return this;
    }
    @Override
    public RoutePlannerRoute build() {
      // Example: duration(600).distance(12000) plus the three references gives 1|2 = 3, not 7, so
      // build throws "Missing required properties: utilizedCapacity".
      if (set$0 != 7
          || this.track == null
          || this.wayPoints == null
          || this.vehicle == null) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" duration");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" distance");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" utilizedCapacity");
        }
        if (this.track == null) {
          missing.append(" track");
        }
        if (this.wayPoints == null) {
          missing.append(" wayPoints");
        }
        if (this.vehicle == null) {
          missing.append(" vehicle");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The values go in the constructor's parameter order; its null checks repeat the ones
      // already passed here.
      return new AutoValue_RoutePlannerRoute(
          this.duration,
          this.distance,
          this.utilizedCapacity,
          this.track,
          this.wayPoints,
          this.vehicle);
    }
  }

}
