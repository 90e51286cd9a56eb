/*
 * Carries a route-planner info reply with no properties of its own: the constructor stores
 * nothing, the builder's copy constructor ignores its source, and autoBuild always returns a fresh
 * empty instance without any checks.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerInfoResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerInfoResponse extends RoutePlannerInfoResponse {

  $AutoValue_RoutePlannerInfoResponse() {
  }

  @Override
  public RoutePlannerInfoResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerInfoResponse.Builder(this);
  }

  static class Builder extends RoutePlannerInfoResponse.Builder {
    Builder() {
    }
    Builder(RoutePlannerInfoResponse source) {
    }
    @Override
    public RoutePlannerInfoResponse autoBuild() {
      return new AutoValue_RoutePlannerInfoResponse();
    }
  }

}
