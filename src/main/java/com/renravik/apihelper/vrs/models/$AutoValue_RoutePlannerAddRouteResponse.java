/*
 * Holds a route-planner add-route response: two required strings, a required boolean success flag
 * and two optional nested objects, errors and data. The constructor rejects a null userId or jobId
 * but accepts null errors and data, which matches the @Nullable marks on those fields and
 * accessors. Builder tracks the strings by null and tracks success by a bit in set$0, since a
 * boolean has no unset value. autoBuild checks only userId, jobId and success, then constructs
 * AutoValue_RoutePlannerAddRouteResponse.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerAddRouteResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerAddRouteResponse extends RoutePlannerAddRouteResponse {

  private final String userId;

  private final String jobId;

  @androidx.annotation.Nullable
  private final RoutePlannerAddRouteError errors;

  private final boolean success;

  @androidx.annotation.Nullable
  private final RoutePlannerDetailsData data;

  $AutoValue_RoutePlannerAddRouteResponse(
      String userId,
      String jobId,
      @androidx.annotation.Nullable RoutePlannerAddRouteError errors,
      boolean success,
      @androidx.annotation.Nullable RoutePlannerDetailsData data) {
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (jobId == null) {
      throw new NullPointerException("Null jobId");
    }
    this.jobId = jobId;
    this.errors = errors;
    this.success = success;
    this.data = data;
  }

  @Override
  public String userId() {
    return userId;
  }

  @Override
  public String jobId() {
    return jobId;
  }

  @androidx.annotation.Nullable
  @Override
  public RoutePlannerAddRouteError errors() {
    return errors;
  }

  @Override
  public boolean success() {
    return success;
  }

  @androidx.annotation.Nullable
  @Override
  public RoutePlannerDetailsData data() {
    return data;
  }

  @Override
  public RoutePlannerAddRouteResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerAddRouteResponse.Builder(this);
  }

  static class Builder extends RoutePlannerAddRouteResponse.Builder {
    private @org.jspecify.annotations.Nullable String userId;
    private @org.jspecify.annotations.Nullable String jobId;
    private RoutePlannerAddRouteError errors;
    private boolean success;
    private RoutePlannerDetailsData data;
    /**
     * Bit 1 records that success was given. false is also a legal value, so the field alone cannot
     * show whether it was set.
     */
    private byte set$0;
    Builder() {
    }
    /**
     * Sets bit 1 because source always carries a success value, so success is not reported missing
     * for a builder made by toBuilder.
     */
    Builder(RoutePlannerAddRouteResponse source) {
      this.userId = source.userId();
      this.jobId = source.jobId();
      this.errors = source.errors();
      this.success = source.success();
      this.data = source.data();
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerAddRouteResponse.Builder userId(String userId) {
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public RoutePlannerAddRouteResponse.Builder jobId(String jobId) {
      if (jobId == null) {
        throw new NullPointerException("Null jobId");
      }
      this.jobId = jobId;
      return this;
    }
    /**
     * No null check here or in data: both may stay null, and autoBuild never inspects them, so a
     * response built without them returns null from errors() and data().
     */
    @Override
    public RoutePlannerAddRouteResponse.Builder errors(RoutePlannerAddRouteError errors) {
      this.errors = errors;
      return this;
    }
    @Override
    public RoutePlannerAddRouteResponse.Builder success(boolean success) {
      this.success = success;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerAddRouteResponse.Builder data(RoutePlannerDetailsData data) {
      this.data = data;
      return this;
    }
    @Override
    public RoutePlannerAddRouteResponse autoBuild() {
      // set$0 != 1 means "success unset" because bit 1 is the only bit ever used. For example,
      // userId set with jobId and success unset gives "Missing required properties: jobId
      // success".
      if (set$0 != 1
          || this.userId == null
          || this.jobId == null) {
        StringBuilder missing = new StringBuilder();
        if (this.userId == null) {
          missing.append(" userId");
        }
        if (this.jobId == null) {
          missing.append(" jobId");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" success");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerAddRouteResponse(
          this.userId,
          this.jobId,
          this.errors,
          this.success,
          this.data);
    }
  }

}
