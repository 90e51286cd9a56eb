/*
 * Holds one error entry of a route-planner response: an id and an error message, both required
 * strings. The constructor and the builder setters throw a NullPointerException naming the
 * property on null. build lists every unset one in a single IllegalStateException before it
 * constructs AutoValue_RoutePlannerErrorDetails. toBuilder copies both strings into a Builder so a
 * changed copy can be built.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerErrorDetails: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerErrorDetails extends RoutePlannerErrorDetails {

  private final String id;

  private final String error;

  /**
   * id is checked before error, so when both are null only "Null id" is thrown. Empty strings
   * pass.
   */
  $AutoValue_RoutePlannerErrorDetails(
      String id,
      String error) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String error() {
    return error;
  }

  @Override
  public RoutePlannerErrorDetails.Builder toBuilder() {
    return new AutoValue_RoutePlannerErrorDetails.Builder(this);
  }

  static class Builder extends RoutePlannerErrorDetails.Builder {
    /**
     * null means unset. The setters refuse null, so a null here always means the setter was never
     * called.
     */
    private String id;
    private String error;
    Builder() {
    }
    Builder(RoutePlannerErrorDetails source) {
      this.id = source.id();
      this.error = source.error();
    }
    @Override
    public RoutePlannerErrorDetails.Builder id(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public RoutePlannerErrorDetails.Builder error(String error) {
      if (error == null) {
        throw new NullPointerException("Null error");
      }
      this.error = error;
      return this;
    }
    @Override
    public RoutePlannerErrorDetails build() {
      // Example: a Builder given only error("x") throws "Missing required properties: id". With
      // neither set, both names appear, id first.
      if (this.id == null
          || this.error == null) {
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if (this.error == null) {
          missing.append(" error");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerErrorDetails(
          this.id,
          this.error);
    }
  }

}
