/*
 * Holds one route-planner history entry. It has status, time, trip-name and vehicle-type strings,
 * three Integer counters, the job id, its request points and its error object. All eleven
 * properties are required: the constructor and each builder setter throw a NullPointerException
 * naming the property on null, and build lists all unset ones before it constructs
 * AutoValue_RoutePlannerHistoryData. duration, distance and position are boxed Integers, so null
 * can mark them unset and no set$0 mask is needed. toBuilder copies all eleven references into a
 * Builder, so a caller can change a few and build a new entry.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerHistoryData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerHistoryData extends RoutePlannerHistoryData {

  private final String status;

  /**
   * requestTime and completionTime are plain strings. No format is checked, only null.
   */
  private final String requestTime;

  /**
   * Boxed rather than int, but rejected when null, so the value this class returns from duration()
   * unboxes without a NullPointerException. The same holds for distance and position.
   */
  private final Integer duration;

  private final Integer distance;

  private final Integer position;

  private final String completionTime;

  private final String tripName;

  private final String vehicleType;

  private final String jobId;

  private final RoutePlannerPoint requestPoints;

  private final RoutePlannerError errors;

  /**
   * Checks run in parameter order, so with several nulls only the first is named; for example,
   * null distance and null jobId report only "Null distance".
   */
  $AutoValue_RoutePlannerHistoryData(
      String status,
      String requestTime,
      Integer duration,
      Integer distance,
      Integer position,
      String completionTime,
      String tripName,
      String vehicleType,
      String jobId,
      RoutePlannerPoint requestPoints,
      RoutePlannerError errors) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (requestTime == null) {
      throw new NullPointerException("Null requestTime");
    }
    this.requestTime = requestTime;
    if (duration == null) {
      throw new NullPointerException("Null duration");
    }
    this.duration = duration;
    if (distance == null) {
      throw new NullPointerException("Null distance");
    }
    this.distance = distance;
    if (position == null) {
      throw new NullPointerException("Null position");
    }
    this.position = position;
    if (completionTime == null) {
      throw new NullPointerException("Null completionTime");
    }
    this.completionTime = completionTime;
    if (tripName == null) {
      throw new NullPointerException("Null tripName");
    }
    this.tripName = tripName;
    if (vehicleType == null) {
      throw new NullPointerException("Null vehicleType");
    }
    this.vehicleType = vehicleType;
    if (jobId == null) {
      throw new NullPointerException("Null jobId");
    }
    this.jobId = jobId;
    if (requestPoints == null) {
      throw new NullPointerException("Null requestPoints");
    }
    this.requestPoints = requestPoints;
    if (errors == null) {
      throw new NullPointerException("Null errors");
    }
    this.errors = errors;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String requestTime() {
    return requestTime;
  }

  @Override
  public Integer duration() {
    return duration;
  }

  @Override
  public Integer distance() {
    return distance;
  }

  @Override
  public Integer position() {
    return position;
  }

  @Override
  public String completionTime() {
    return completionTime;
  }

  @Override
  public String tripName() {
    return tripName;
  }

  @Override
  public String vehicleType() {
    return vehicleType;
  }

  @Override
  public String jobId() {
    return jobId;
  }

  @Override
  public RoutePlannerPoint requestPoints() {
    return requestPoints;
  }

  @Override
  public RoutePlannerError errors() {
    return errors;
  }

  @Override
  public RoutePlannerHistoryData.Builder toBuilder() {
    return new AutoValue_RoutePlannerHistoryData.Builder(this);
  }

  /**
   * Each field is null until its setter runs. Since the setters refuse null, null here means never
   * set.
   */
  static class Builder extends RoutePlannerHistoryData.Builder {
    private String status;
    private String requestTime;
    private Integer duration;
    private Integer distance;
    private Integer position;
    private String completionTime;
    private String tripName;
    private String vehicleType;
    private String jobId;
    private RoutePlannerPoint requestPoints;
    private RoutePlannerError errors;
    Builder() {
    }
    /**
     * Copies all eleven references without checks. The nested requestPoints and errors objects are
     * shared with source, not duplicated.
     */
    Builder(RoutePlannerHistoryData source) {
      this.status = source.status();
      this.requestTime = source.requestTime();
      this.duration = source.duration();
      this.distance = source.distance();
      this.position = source.position();
      this.completionTime = source.completionTime();
      this.tripName = source.tripName();
      this.vehicleType = source.vehicleType();
      this.jobId = source.jobId();
      this.requestPoints = source.requestPoints();
      this.errors = source.errors();
    }
    @Override
    public RoutePlannerHistoryData.Builder status(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder requestTime(String requestTime) {
      if (requestTime == null) {
        throw new NullPointerException("Null requestTime");
      }
      this.requestTime = requestTime;
      return this;
    }
    /**
     * Rejects null at the call itself, so a null duration fails here with "Null duration" instead
     * of surfacing later as a missing property in build.
     */
    @Override
    public RoutePlannerHistoryData.Builder duration(Integer duration) {
      if (duration == null) {
        throw new NullPointerException("Null duration");
      }
      this.duration = duration;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder distance(Integer distance) {
      if (distance == null) {
        throw new NullPointerException("Null distance");
      }
      this.distance = distance;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder position(Integer position) {
      if (position == null) {
        throw new NullPointerException("Null position");
      }
      this.position = position;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder completionTime(String completionTime) {
      if (completionTime == null) {
        throw new NullPointerException("Null completionTime");
      }
      this.completionTime = completionTime;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder tripName(String tripName) {
      if (tripName == null) {
        throw new NullPointerException("Null tripName");
      }
      this.tripName = tripName;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder vehicleType(String vehicleType) {
      if (vehicleType == null) {
        throw new NullPointerException("Null vehicleType");
      }
      this.vehicleType = vehicleType;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder jobId(String jobId) {
      if (jobId == null) {
        throw new NullPointerException("Null jobId");
      }
      this.jobId = jobId;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder requestPoints(RoutePlannerPoint requestPoints) {
      if (requestPoints == null) {
        throw new NullPointerException("Null requestPoints");
      }
      this.requestPoints = requestPoints;
      return this;
    }
    @Override
    public RoutePlannerHistoryData.Builder errors(RoutePlannerError errors) {
      if (errors == null) {
        throw new NullPointerException("Null errors");
      }
      this.errors = errors;
      return this;
    }
    @Override
    public RoutePlannerHistoryData build() {
      // Any single unset property sends control to the report branch. Only when all eleven are set
      // does build reach the constructor.
      if (this.status == null
          || this.requestTime == null
          || this.duration == null
          || this.distance == null
          || this.position == null
          || this.completionTime == null
          || this.tripName == null
          || this.vehicleType == null
          || this.jobId == null
          || this.requestPoints == null
          || this.errors == null) {
        // Names are appended with a leading space in declaration order. For example, a Builder
        // given everything except position and errors throws "Missing required properties:
        // position errors".
        StringBuilder missing = new StringBuilder();
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.requestTime == null) {
          missing.append(" requestTime");
        }
        if (this.duration == null) {
          missing.append(" duration");
        }
        if (this.distance == null) {
          missing.append(" distance");
        }
        if (this.position == null) {
          missing.append(" position");
        }
        if (this.completionTime == null) {
          missing.append(" completionTime");
        }
        if (this.tripName == null) {
          missing.append(" tripName");
        }
        if (this.vehicleType == null) {
          missing.append(" vehicleType");
        }
        if (this.jobId == null) {
          missing.append(" jobId");
        }
        if (this.requestPoints == null) {
          missing.append(" requestPoints");
        }
        if (this.errors == null) {
          missing.append(" errors");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Argument order must match the constructor's parameter order. Swapping two String
      // arguments, such as tripName and vehicleType, would still compile and silently exchange
      // their values.
      return new AutoValue_RoutePlannerHistoryData(
          this.status,
          this.requestTime,
          this.duration,
          this.distance,
          this.position,
          this.completionTime,
          this.tripName,
          this.vehicleType,
          this.jobId,
          this.requestPoints,
          this.errors);
    }
  }

}
