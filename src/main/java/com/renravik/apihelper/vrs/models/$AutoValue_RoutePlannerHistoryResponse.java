/*
 * Holds an immutable route-planner history reply: a success flag, a list of history records, a
 * jobs breakup and an errors object, plus a builder that assembles one. The constructor rejects
 * any null reference, so every built instance has all four values. The builder matches this by
 * null-checking the reference setters at once. It tracks the boolean in a bit mask, because a
 * plain false can't be told apart from "never set". autoBuild gathers every gap into one
 * IllegalStateException before anything is constructed, and toBuilder lets a caller start from an
 * existing instance.
 */
package com.renravik.apihelper.vrs.models;

import java.util.List;

/**
 * Base of the checked-in AutoValue_RoutePlannerHistoryResponse: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerHistoryResponse extends RoutePlannerHistoryResponse {

  private final boolean success;

  private final List<RoutePlannerHistoryData> data;

  private final RoutePlannerJobsBreakup jobsBreakup;

  private final RoutePlannerError errors;

  $AutoValue_RoutePlannerHistoryResponse(
      boolean success,
      List<RoutePlannerHistoryData> data,
      RoutePlannerJobsBreakup jobsBreakup,
      RoutePlannerError errors) {
    this.success = success;
    if (data == null) {
      throw new NullPointerException("Null data");
    }
    // The list is stored as passed, not copied, so later changes to the caller's list show through
    // data().
    this.data = data;
    if (jobsBreakup == null) {
      throw new NullPointerException("Null jobsBreakup");
    }
    this.jobsBreakup = jobsBreakup;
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
  public List<RoutePlannerHistoryData> data() {
    return data;
  }

  @Override
  public RoutePlannerJobsBreakup jobsBreakup() {
    return jobsBreakup;
  }

  @Override
  public RoutePlannerError errors() {
    return errors;
  }

  @Override
  public RoutePlannerHistoryResponse.Builder toBuilder() {
    return new AutoValue_RoutePlannerHistoryResponse.Builder(this);
  }

  static class Builder extends RoutePlannerHistoryResponse.Builder {
    private boolean success;
    private List<RoutePlannerHistoryData> data;
    private RoutePlannerJobsBreakup jobsBreakup;
    private RoutePlannerError errors;
    /**
     * Bit 1 records that success was set; the boolean field alone can't tell an explicit false
     * from a value never given.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerHistoryResponse source) {
      this.success = source.success();
      this.data = source.data();
      this.jobsBreakup = source.jobsBreakup();
      this.errors = source.errors();
      // A source instance always has a success value, so its bit starts set and autoBuild succeeds
      // with no further calls.
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerHistoryResponse.Builder success(boolean success) {
      this.success = success;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerHistoryResponse.Builder data(List<RoutePlannerHistoryData> data) {
      if (data == null) {
        throw new NullPointerException("Null data");
      }
      this.data = data;
      return this;
    }
    @Override
    public RoutePlannerHistoryResponse.Builder jobsBreakup(RoutePlannerJobsBreakup jobsBreakup) {
      if (jobsBreakup == null) {
        throw new NullPointerException("Null jobsBreakup");
      }
      this.jobsBreakup = jobsBreakup;
      return this;
    }
    @Override
    public RoutePlannerHistoryResponse.Builder errors(RoutePlannerError errors) {
      if (errors == null) {
        throw new NullPointerException("Null errors");
      }
      this.errors = errors;
      return this;
    }
    @Override
    public RoutePlannerHistoryResponse autoBuild() {
      // Example: new Builder().success(true).data(list) leaves set$0 at 1 but jobsBreakup and
      // errors null, so this throws with "Missing required properties: jobsBreakup errors".
      if (set$0 != 1
          || this.data == null
          || this.jobsBreakup == null
          || this.errors == null) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" success");
        }
        if (this.data == null) {
          missing.append(" data");
        }
        if (this.jobsBreakup == null) {
          missing.append(" jobsBreakup");
        }
        if (this.errors == null) {
          missing.append(" errors");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerHistoryResponse(
          this.success,
          this.data,
          this.jobsBreakup,
          this.errors);
    }
  }

}
