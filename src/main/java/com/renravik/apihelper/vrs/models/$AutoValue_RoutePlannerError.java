/*
 * Holds a route-planner error that carries one required list of exception strings, with a builder
 * that refuses to build until that list is set. The constructor and the setter reject a null list
 * with a NullPointerException. The list is stored as passed, so an empty list is accepted and
 * later changes to it show through exception().
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerError: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerError extends RoutePlannerError {

  private final List<String> exception;

  $AutoValue_RoutePlannerError(
      List<String> exception) {
    if (exception == null) {
      throw new NullPointerException("Null exception");
    }
    this.exception = exception;
  }

  @Override
  public List<String> exception() {
    return exception;
  }

  @Override
  public RoutePlannerError.Builder toBuilder() {
    return new AutoValue_RoutePlannerError.Builder(this);
  }

  static class Builder extends RoutePlannerError.Builder {
    private List<String> exception;
    Builder() {
    }
    Builder(RoutePlannerError source) {
      this.exception = source.exception();
    }
    @Override
    public RoutePlannerError.Builder exception(List<String> exception) {
      if (exception == null) {
        throw new NullPointerException("Null exception");
      }
      this.exception = exception;
      return this;
    }
    @Override
    public RoutePlannerError build() {
      if (this.exception == null) {
        // With a single property the missing text is fixed, so a plain String takes the place of a
        // StringBuilder. The message is always "Missing required properties: exception".
        String missing = " exception";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerError(
          this.exception);
    }
  }

}
