/*
 * Holds one vehicle for the route planner, with a builder: String id and name, long startTime and
 * endTime, boxed Double lat and lng, int capacity and boxed Boolean returnToDepot. Every
 * reference, the boxed numbers and flag included, is null-checked on entry, so the accessors here
 * never return null. The three primitives are tracked in set$0: startTime 1, endTime 2, capacity
 * 4. build lists every unset primitive and null reference, in field order, in one
 * IllegalStateException.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerVehicle: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerVehicle extends RoutePlannerVehicle {

  private final String id;

  private final String name;

  private final long startTime;

  private final long endTime;

  /**
   * This is boxed, unlike startTime, so a missing value shows as null and needs no bit in set$0.
   */
  private final Double lat;

  private final Double lng;

  private final int capacity;

  private final Boolean returnToDepot;

  $AutoValue_RoutePlannerVehicle(
      String id,
      String name,
      long startTime,
      long endTime,
      Double lat,
      Double lng,
      int capacity,
      Boolean returnToDepot) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    // The times are stored as given; no ordering between startTime and endTime is enforced.
    this.startTime = startTime;
    this.endTime = endTime;
    if (lat == null) {
      throw new NullPointerException("Null lat");
    }
    this.lat = lat;
    if (lng == null) {
      throw new NullPointerException("Null lng");
    }
    this.lng = lng;
    this.capacity = capacity;
    if (returnToDepot == null) {
      throw new NullPointerException("Null returnToDepot");
    }
    this.returnToDepot = returnToDepot;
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
  public long startTime() {
    return startTime;
  }

  @Override
  public long endTime() {
    return endTime;
  }

  @Override
  public Double lat() {
    return lat;
  }

  @Override
  public Double lng() {
    return lng;
  }

  @Override
  public int capacity() {
    return capacity;
  }

  @Override
  public Boolean returnToDepot() {
    return returnToDepot;
  }

  @Override
  public RoutePlannerVehicle.Builder toBuilder() {
    return new AutoValue_RoutePlannerVehicle.Builder(this);
  }

  static class Builder extends RoutePlannerVehicle.Builder {
    private String id;
    private String name;
    private long startTime;
    private long endTime;
    private Double lat;
    private Double lng;
    private int capacity;
    private Boolean returnToDepot;
    /**
     * Starts at 0; 7 means startTime, endTime and capacity were all set, even if set to 0.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerVehicle source) {
      this.id = source.id();
      this.name = source.name();
      this.startTime = source.startTime();
      this.endTime = source.endTime();
      this.lat = source.lat();
      this.lng = source.lng();
      this.capacity = source.capacity();
      this.returnToDepot = source.returnToDepot();
      // A source instance has all eight values, so the mask starts full and build needs no further
      // calls.
      set$0 = (byte) 7;
    }
    @Override
    public RoutePlannerVehicle.Builder id(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder startTime(long startTime) {
      this.startTime = startTime;
      // OR leaves the other bits alone, so the setters may be called in any order and repeated.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder endTime(long endTime) {
      this.endTime = endTime;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder lat(Double lat) {
      // A null is refused at once, so in build a null lat can only mean lat was never set.
      if (lat == null) {
        throw new NullPointerException("Null lat");
      }
      this.lat = lat;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder lng(Double lng) {
      if (lng == null) {
        throw new NullPointerException("Null lng");
      }
      this.lng = lng;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder capacity(int capacity) {
      this.capacity = capacity;
      // This uses bit 4 even though capacity is the seventh field, because the bits count only the
      // primitives.
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerVehicle.Builder returnToDepot(Boolean returnToDepot) {
      if (returnToDepot == null) {
        throw new NullPointerException("Null returnToDepot");
      }
      this.returnToDepot = returnToDepot;
      return this;
    }
    @Override
    public RoutePlannerVehicle build() {
      // Example: a builder with every reference set plus startTime and capacity has a mask of 1|4
      // = 5, so build throws "Missing required properties: endTime"; an empty builder names all
      // eight properties.
      if (set$0 != 7
          || this.id == null
          || this.name == null
          || this.lat == null
          || this.lng == null
          || this.returnToDepot == null) {
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if (this.name == null) {
          missing.append(" name");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" startTime");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" endTime");
        }
        if (this.lat == null) {
          missing.append(" lat");
        }
        if (this.lng == null) {
          missing.append(" lng");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" capacity");
        }
        if (this.returnToDepot == null) {
          missing.append(" returnToDepot");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The arguments go in the constructor's order; lat and lng stay boxed Doubles.
      return new AutoValue_RoutePlannerVehicle(
          this.id,
          this.name,
          this.startTime,
          this.endTime,
          this.lat,
          this.lng,
          this.capacity,
          this.returnToDepot);
    }
  }

}
