/*
 * Holds a route-planner delete-route response: a success flag and a required data string. The
 * constructor and the data setter reject null. Builder records the boolean success with bit 1 of
 * set$0, because a boolean has no unset value. autoBuild refuses to construct
 * AutoValue_RoutePlannerDeleteRouteResponse until both are present.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDeleteRouteResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDeleteRouteResponse extends RoutePlannerDeleteRouteResponse {

  private final boolean success;

  private final String data;

  $AutoValue_RoutePlannerDeleteRouteResponse(
      boolean success,
      String data) {
    this.success = success;
    if (data == null) {
      throw new NullPointerException("Null data");
    }
    this.data = data;
  }

  @Override
  public boolean success() {
    return success;
  }

  @Override
  public String data() {
    return data;
  }

  @Override
  public RoutePlannerDeleteRouteResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerDeleteRouteResponse.Builder(this);
  }

  static class Builder extends RoutePlannerDeleteRouteResponse.Builder {
    private boolean success;
    private String data;
    /**
     * Bit 1 records that success was set, since false cannot be told apart from never set.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerDeleteRouteResponse source) {
      this.success = source.success();
      this.data = source.data();
      // toBuilder copies both values, so success counts as set at once.
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerDeleteRouteResponse.Builder success(boolean success) {
      this.success = success;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerDeleteRouteResponse.Builder data(String data) {
      if (data == null) {
        throw new NullPointerException("Null data");
      }
      this.data = data;
      return this;
    }
    @Override
    public RoutePlannerDeleteRouteResponse autoBuild() {
      // Example: a fresh Builder given only data("x") still has set$0 = 0 and throws "Missing
      // required properties: success". With nothing set, both names appear, success first.
      if (set$0 != 1
          || this.data == null) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" success");
        }
        if (this.data == null) {
          missing.append(" data");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerDeleteRouteResponse(
          this.success,
          this.data);
    }
  }

}
