/*
 * Holds the details of one route-planner job: its id and status strings and two nested objects,
 * requestPoints and result. All four are required. The constructor and each builder setter throw a
 * NullPointerException naming the property when given null, and build collects every unset one
 * into a single IllegalStateException. toBuilder copies the current references into a Builder, so
 * a caller can replace some and build a new value. The nested objects are shared, not copied.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDetailsData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDetailsData extends RoutePlannerDetailsData {

  private final String jobId;

  private final String status;

  private final RoutePlannerPoint requestPoints;

  private final RoutePlannerResult result;

  /**
   * Checks run in parameter order, so only the first null is named. An empty status string passes,
   * since only null is rejected.
   */
  $AutoValue_RoutePlannerDetailsData(
      String jobId,
      String status,
      RoutePlannerPoint requestPoints,
      RoutePlannerResult result) {
    if (jobId == null) {
      throw new NullPointerException("Null jobId");
    }
    this.jobId = jobId;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (requestPoints == null) {
      throw new NullPointerException("Null requestPoints");
    }
    this.requestPoints = requestPoints;
    if (result == null) {
      throw new NullPointerException("Null result");
    }
    this.result = result;
  }

  @Override
  public String jobId() {
    return jobId;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public RoutePlannerPoint requestPoints() {
    return requestPoints;
  }

  @Override
  public RoutePlannerResult result() {
    return result;
  }

  @Override
  public RoutePlannerDetailsData.Builder toBuilder() {
    return new AutoValue_RoutePlannerDetailsData.Builder(this);
  }

  /**
   * null in a field means its setter has not run. Every property here is an object, so no set$0
   * mask is needed.
   */
  static class Builder extends RoutePlannerDetailsData.Builder {
    private String jobId;
    private String status;
    private RoutePlannerPoint requestPoints;
    private RoutePlannerResult result;
    Builder() {
    }
    Builder(RoutePlannerDetailsData source) {
      this.jobId = source.jobId();
      this.status = source.status();
      this.requestPoints = source.requestPoints();
      this.result = source.result();
    }
    @Override
    public RoutePlannerDetailsData.Builder jobId(String jobId) {
      if (jobId == null) {
        throw new NullPointerException("Null jobId");
      }
      this.jobId = jobId;
      return this;
    }
    @Override
    public RoutePlannerDetailsData.Builder status(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public RoutePlannerDetailsData.Builder requestPoints(RoutePlannerPoint requestPoints) {
      if (requestPoints == null) {
        throw new NullPointerException("Null requestPoints");
      }
      this.requestPoints = requestPoints;
      return this;
    }
    @Override
    public RoutePlannerDetailsData.Builder result(RoutePlannerResult result) {
      if (result == null) {
        throw new NullPointerException("Null result");
      }
      this.result = result;
      return this;
    }
    @Override
    public RoutePlannerDetailsData build() {
      // Any null field leads to the report branch, so the constructor's checks are never what
      // stops a build from here.
      if (this.jobId == null
          || this.status == null
          || this.requestPoints == null
          || this.result == null) {
        // Names are appended in declaration order with a leading space; for example, status and
        // result unset give "Missing required properties: status result".
        StringBuilder missing = new StringBuilder();
        if (this.jobId == null) {
          missing.append(" jobId");
        }
        if (this.status == null) {
          missing.append(" status");
        }
        if (this.requestPoints == null) {
          missing.append(" requestPoints");
        }
        if (this.result == null) {
          missing.append(" result");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerDetailsData(
          this.jobId,
          this.status,
          this.requestPoints,
          this.result);
    }
  }

}
