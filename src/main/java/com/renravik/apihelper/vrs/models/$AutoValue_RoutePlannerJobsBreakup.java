/*
 * Holds three counters of route-planner jobs (queued, finished and failed) and a builder for them.
 * All three are ints, where 0 is a legal value, so the builder records which ones were set in the
 * bits of set$0: queued 1, finished 2, failed 4. build refuses to proceed until the mask equals 7.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerJobsBreakup: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerJobsBreakup extends RoutePlannerJobsBreakup {

  private final int queued;

  private final int finished;

  private final int failed;

  $AutoValue_RoutePlannerJobsBreakup(
      int queued,
      int finished,
      int failed) {
    this.queued = queued;
    this.finished = finished;
    this.failed = failed;
  }

  @Override
  public int queued() {
    return queued;
  }

  @Override
  public int finished() {
    return finished;
  }

  @Override
  public int failed() {
    return failed;
  }

  @Override
  public RoutePlannerJobsBreakup.Builder toBuilder() {
    return new AutoValue_RoutePlannerJobsBreakup.Builder(this);
  }

  static class Builder extends RoutePlannerJobsBreakup.Builder {
    private int queued;
    private int finished;
    private int failed;
    /**
     * Starts at 0 in the no-argument builder, so every counter must be set explicitly, even when
     * its value is 0.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerJobsBreakup source) {
      this.queued = source.queued();
      this.finished = source.finished();
      this.failed = source.failed();
      set$0 = (byte) 7;
    }
    @Override
    public RoutePlannerJobsBreakup.Builder queued(int queued) {
      this.queued = queued;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerJobsBreakup.Builder finished(int finished) {
      this.finished = finished;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerJobsBreakup.Builder failed(int failed) {
      this.failed = failed;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public RoutePlannerJobsBreakup build() {
      // Example: queued(3).failed(0) gives a mask of 1|4 = 5, so build throws "Missing required
      // properties: finished". Calling a setter twice keeps its bit, and the last value wins.
      if (set$0 != 7) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" queued");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" finished");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" failed");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerJobsBreakup(
          this.queued,
          this.finished,
          this.failed);
    }
  }

}
