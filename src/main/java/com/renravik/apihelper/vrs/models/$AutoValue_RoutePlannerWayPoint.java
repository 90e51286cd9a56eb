/*
 * Holds one route-planner waypoint as an immutable value and provides the builder that assembles
 * it. Values enter either through the constructor or through Builder. The constructor rejects a
 * null for any of the six reference properties. Builder collects properties one call at a time and
 * hands them to AutoValue_RoutePlannerWayPoint in build(). The builder tracks reference properties
 * by whether their field is still null, and the five primitive ones by bits in set$0, so build()
 * can name every property never supplied. toBuilder() goes the other way, seeding a builder from
 * an existing value so single properties can be changed.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerWayPoint: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerWayPoint extends RoutePlannerWayPoint {

  private final String id;

  private final String name;

  private final int demand;

  private final String arrivalTime;

  private final String departureTime;

  private final double lat;

  private final double lng;

  private final long waitingTime;

  private final Long readytime;

  private final Long duetime;

  private final int priority;

  $AutoValue_RoutePlannerWayPoint(
      String id,
      String name,
      int demand,
      String arrivalTime,
      String departureTime,
      double lat,
      double lng,
      long waitingTime,
      Long readytime,
      Long duetime,
      int priority) {
    // Every reference property is required, so a null fails here at once with that property's
    // name. demand, lat, lng, waitingTime and priority are primitives and take any value,
    // including 0.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.demand = demand;
    if (arrivalTime == null) {
      throw new NullPointerException("Null arrivalTime");
    }
    this.arrivalTime = arrivalTime;
    if (departureTime == null) {
      throw new NullPointerException("Null departureTime");
    }
    this.departureTime = departureTime;
    this.lat = lat;
    this.lng = lng;
    this.waitingTime = waitingTime;
    // readytime and duetime are boxed Long but still required: a null is rejected exactly as for
    // the strings.
    if (readytime == null) {
      throw new NullPointerException("Null readytime");
    }
    this.readytime = readytime;
    if (duetime == null) {
      throw new NullPointerException("Null duetime");
    }
    this.duetime = duetime;
    this.priority = priority;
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
  public String arrivalTime() {
    return arrivalTime;
  }

  @Override
  public String departureTime() {
    return departureTime;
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
  public long waitingTime() {
    return waitingTime;
  }

  @Override
  public Long readytime() {
    return readytime;
  }

  @Override
  public Long duetime() {
    return duetime;
  }

  @Override
  public int priority() {
    return priority;
  }

  /**
   * Passes this value to the AutoValue_RoutePlannerWayPoint.Builder constructor; every field here
   * is final, so edits made on the builder never change this instance.
   */
  @Override
  public RoutePlannerWayPoint.Builder toBuilder() {
    return new AutoValue_RoutePlannerWayPoint.Builder(this);
  }

  static class Builder extends RoutePlannerWayPoint.Builder {
    private String id;
    private String name;
    private int demand;
    private String arrivalTime;
    private String departureTime;
    private double lat;
    private double lng;
    private long waitingTime;
    private Long readytime;
    private Long duetime;
    private int priority;
    /**
     * Bit mask of which primitive properties have been set: demand 1, lat 2, lng 4, waitingTime 8,
     * priority 0x10, and all five together give 0x1f. Bits are needed because an unset int or
     * double holds 0, which can also be a real value.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerWayPoint source) {
      this.id = source.id();
      this.name = source.name();
      this.demand = source.demand();
      this.arrivalTime = source.arrivalTime();
      this.departureTime = source.departureTime();
      this.lat = source.lat();
      this.lng = source.lng();
      this.waitingTime = source.waitingTime();
      this.readytime = source.readytime();
      this.duetime = source.duetime();
      this.priority = source.priority();
      // A source value supplies all five primitives, so every bit is marked set and build()
      // reports no missing primitive afterwards.
      set$0 = (byte) 0x1f;
    }
    @Override
    public RoutePlannerWayPoint.Builder id(String id) {
      // Reference setters throw on null instead of recording it, so build() only sees a null field
      // when a setter was never called; they leave set$0 alone.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder demand(int demand) {
      this.demand = demand;
      // OR-ing keeps the bits of the other properties. Calling demand twice leaves the mask
      // unchanged, and the later value wins.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder arrivalTime(String arrivalTime) {
      if (arrivalTime == null) {
        throw new NullPointerException("Null arrivalTime");
      }
      this.arrivalTime = arrivalTime;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder departureTime(String departureTime) {
      if (departureTime == null) {
        throw new NullPointerException("Null departureTime");
      }
      this.departureTime = departureTime;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder lat(double lat) {
      this.lat = lat;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder lng(double lng) {
      this.lng = lng;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder waitingTime(long waitingTime) {
      this.waitingTime = waitingTime;
      set$0 |= (byte) 8;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder readytime(Long readytime) {
      if (readytime == null) {
        throw new NullPointerException("Null readytime");
      }
      this.readytime = readytime;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder duetime(Long duetime) {
      if (duetime == null) {
        throw new NullPointerException("Null duetime");
      }
      this.duetime = duetime;
      return this;
    }
    @Override
    public RoutePlannerWayPoint.Builder priority(int priority) {
      this.priority = priority;
      set$0 |= (byte) 0x10;
      return this;
    }
    @Override
    public RoutePlannerWayPoint build() {
      // The mask must equal 0x1f exactly and no reference may be null; otherwise the error path
      // below runs instead of construction.
      if (set$0 != 0x1f
          || this.id == null
          || this.name == null
          || this.arrivalTime == null
          || this.departureTime == null
          || this.readytime == null
          || this.duetime == null) {
        // Builds the message by appending a space and the name of each missing property, in
        // declaration order. Example: with every reference set plus demand and lat, set$0 is 0x03
        // and the message reads "Missing required properties: lng waitingTime priority".
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if (this.name == null) {
          missing.append(" name");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" demand");
        }
        if (this.arrivalTime == null) {
          missing.append(" arrivalTime");
        }
        if (this.departureTime == null) {
          missing.append(" departureTime");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" lat");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" lng");
        }
        if ((set$0 & 8) == 0) {
          missing.append(" waitingTime");
        }
        if (this.readytime == null) {
          missing.append(" readytime");
        }
        if (this.duetime == null) {
          missing.append(" duetime");
        }
        if ((set$0 & 0x10) == 0) {
          missing.append(" priority");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order. A swap between same-typed neighbours
      // such as lat and lng, or arrivalTime and departureTime, would still compile, so keep the
      // order aligned.
      return new AutoValue_RoutePlannerWayPoint(
          this.id,
          this.name,
          this.demand,
          this.arrivalTime,
          this.departureTime,
          this.lat,
          this.lng,
          this.waitingTime,
          this.readytime,
          this.duetime,
          this.priority);
    }
  }

}
