/*
 * Holds one dropped waypoint of a route plan: the strings id, name and message, an int demand, and
 * a lat/lng pair. The strings are required non-null and are checked by the constructor and the
 * setters. The three primitives cannot be null, so Builder marks each one with its own bit in
 * set$0. build accepts only when all three bits are set and all strings are present, then
 * constructs AutoValue_RoutePlannerDroppedWayPoint.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDroppedWayPoint: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDroppedWayPoint extends RoutePlannerDroppedWayPoint {

  private final String id;

  private final String name;

  private final int demand;

  private final double lat;

  private final double lng;

  private final String message;

  /**
   * Primitives are stored unchecked, so any demand or coordinate is kept, including a lat or lng
   * outside the usual range. Only the strings are null-checked, in the order id, name, message,
   * and the first null one stops construction.
   */
  $AutoValue_RoutePlannerDroppedWayPoint(
      String id,
      String name,
      int demand,
      double lat,
      double lng,
      String message) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.demand = demand;
    this.lat = lat;
    this.lng = lng;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public int demand() {
    return demand;
  }

  @Override
  public double lat() {
    return lat;
  }

  @Override
  public double lng() {
    return lng;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public RoutePlannerDroppedWayPoint.Builder toBuilder() {
    return new AutoValue_RoutePlannerDroppedWayPoint.Builder(this);
  }

  static class Builder extends RoutePlannerDroppedWayPoint.Builder {
    private String id;
    private String name;
    private int demand;
    private double lat;
    private double lng;
    private String message;
    /**
     * Bits: 1 is demand, 2 is lat, 4 is lng, and 7 means all three are set. Zero is a valid value
     * for each, so the fields cannot show presence.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerDroppedWayPoint source) {
      this.id = source.id();
      this.name = source.name();
      this.demand = source.demand();
      this.lat = source.lat();
      this.lng = source.lng();
      this.message = source.message();
      // 7 because source holds all three primitives, so a builder made by toBuilder passes the
      // mask check with no setter call.
      set$0 = (byte) 7;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder id(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder demand(int demand) {
      this.demand = demand;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder lat(double lat) {
      this.lat = lat;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder lng(double lng) {
      this.lng = lng;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint.Builder message(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }
    @Override
    public RoutePlannerDroppedWayPoint build() {
      // Example: demand(3) and lng(0.0) give set$0 = 1 | 4 = 5, which is not 7, so build reports "
      // lat" along with any null strings.
      if (set$0 != 7
          || this.id == null
          || this.name == null
          || this.message == null) {
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if (this.name == null) {
          missing.append(" name");
        }
        // Missing names follow declaration order and mix null checks with bit checks; for example,
        // name unset and lat unset give "Missing required properties: name lat".
        if ((set$0 & 1) == 0) {
          missing.append(" demand");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" lat");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" lng");
        }
        if (this.message == null) {
          missing.append(" message");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerDroppedWayPoint(
          this.id,
          this.name,
          this.demand,
          this.lat,
          this.lng,
          this.message);
    }
  }

}
