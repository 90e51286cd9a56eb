/*
 * Holds a route-planner details response as three immutable properties and offers a builder that
 * can start empty or from an existing response. success is the one required property: the builder
 * records in a bit field whether it was set, and autoBuild refuses to build until it has been.
 * data and errors may stay null.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDetailsResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDetailsResponse extends RoutePlannerDetailsResponse {

  private final boolean success;

  @androidx.annotation.Nullable
  private final RoutePlannerDetailsData data;

  @androidx.annotation.Nullable
  private final RoutePlannerAddRouteError errors;

  $AutoValue_RoutePlannerDetailsResponse(
      boolean success,
      @androidx.annotation.Nullable RoutePlannerDetailsData data,
      @androidx.annotation.Nullable RoutePlannerAddRouteError errors) {
    this.success = success;
    this.data = data;
    this.errors = errors;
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

  @androidx.annotation.Nullable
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
     * Bit 1 records that success was given. A primitive boolean has no unset value of its own, so
     * without this bit false and never-set would look alike.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerDetailsResponse source) {
      this.success = source.success();
      this.data = source.data();
      this.errors = source.errors();
      // A copied response already had success, so the bit is set at once.
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder success(boolean success) {
      this.success = success;
      // Setting success sets bit 1 without touching other bits.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder data(RoutePlannerDetailsData data) {
      this.data = data;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse.Builder errors(RoutePlannerAddRouteError errors) {
      this.errors = errors;
      return this;
    }
    @Override
    public RoutePlannerDetailsResponse autoBuild() {
      // Only bit 1 exists, so 1 means all required properties are set. Example: new
      // Builder().data(d).autoBuild() leaves set$0 at 0 and throws with the message Missing
      // required properties: success.
      if (set$0 != 1) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" success");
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
