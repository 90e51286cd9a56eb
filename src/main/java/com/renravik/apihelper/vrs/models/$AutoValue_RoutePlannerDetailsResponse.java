/*
 * Holds a route-planner details response: a success flag, the job details in data and an errors
 * object. Unlike the add-route response, errors is required and non-null here, alongside data, so
 * even a successful response needs an errors value to build. Builder tracks success with bit 1 of
 * set$0 and tracks the two objects by null. autoBuild checks all three before it constructs
 * AutoValue_RoutePlannerDetailsResponse.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDetailsResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDetailsResponse extends RoutePlannerDetailsResponse {

  private final boolean success;

  private final RoutePlannerDetailsData data;

  private final RoutePlannerAddRouteError errors;

  /**
   * success is stored as given. data and errors are checked in that order, so when both are null
   * only "Null data" is thrown.
   */
  $AutoValue_RoutePlannerDetailsResponse(
      boolean success,
      RoutePlannerDetailsData data,
      RoutePlannerAddRouteError errors) {
    this.success = success;
    if (data == null) {
      throw new NullPointerException("Null data");
    }
    this.data = data;
    if (errors == null) {
      throw new NullPointerException("Null errors");
    }
    this.errors = errors;
  }

  @Override
  public boolean success() {
    return success;
  }

  @Override
  public RoutePlannerDetailsData data() {
    return data;
  }

  @Override
  public RoutePlannerAddRouteError errors() {
    return errors;
  }

  @Override
  public RoutePlannerDetailsResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerDetailsResponse.Builder(this);
  }

  static class Builder extends RoutePlannerDetailsResponse.Builder {
    private boolean success;
    private RoutePlannerDetailsData data;
    private RoutePlannerAddRouteError errors;
    /**
     * Bit 1 marks success as set, because false is a legal value and cannot signal absence.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerDetailsResponse source) {
      this.success = source.success();
      this.data = source.data();
      this.errors = source.errors();
      // All three values come from source, so success is marked as set here.
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder success(boolean success) {
      this.success = success;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder data(RoutePlannerDetailsData data) {
      if (data == null) {
        throw new NullPointerException("Null data");
      }
      this.data = data;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder errors(RoutePlannerAddRouteError errors) {
      if (errors == null) {
        throw new NullPointerException("Null errors");
      }
      this.errors = errors;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse autoBuild() {
      // Example: with data and errors set but success never called, set$0 = 0, which gives
      // "Missing required properties: success".
      if (set$0 != 1
          || this.data == null
          || this.errors == null) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" success");
        }
        if (this.data == null) {
          missing.append(" data");
        }
        if (this.errors == null) {
          missing.append(" errors");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerDetailsResponse(
          this.success,
          this.data,
          this.errors);
    }
  }

}
