/*
 * Holds two timing values of a route-planner debug record as doubles, with a builder that requires
 * both. Doubles cannot be null, so Builder records which ones were set with bits in set$0 instead
 * of null checks. build compares the mask to 3 before it constructs AutoValue_RoutePlannerDebug.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerDebug: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerDebug extends RoutePlannerDebug {

  private final double solverCalcTime;

  private final double distanceMatrixCalcTime;

  /**
   * Nothing is checked here: any double, including a negative value or NaN, is stored as given.
   */
  $AutoValue_RoutePlannerDebug(
      double solverCalcTime,
      double distanceMatrixCalcTime) {
    this.solverCalcTime = solverCalcTime;
    this.distanceMatrixCalcTime = distanceMatrixCalcTime;
  }

  @Override
  public double solverCalcTime() {
    return solverCalcTime;
  }

  @Override
  public double distanceMatrixCalcTime() {
    return distanceMatrixCalcTime;
  }

  @Override
  public RoutePlannerDebug.Builder toBuilder() {
    return new AutoValue_RoutePlannerDebug.Builder(this);
  }

  static class Builder extends RoutePlannerDebug.Builder {
    private double solverCalcTime;
    private double distanceMatrixCalcTime;
    /**
     * Bit 1 marks solverCalcTime as set and bit 2 marks distanceMatrixCalcTime. 0.0 is a valid
     * time, so the fields alone cannot show presence.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerDebug source) {
      this.solverCalcTime = source.solverCalcTime();
      this.distanceMatrixCalcTime = source.distanceMatrixCalcTime();
      // 3 is both bits together, since source already holds both values.
      set$0 = (byte) 3;
    }
    @Override
    public RoutePlannerDebug.Builder solverCalcTime(double solverCalcTime) {
      this.solverCalcTime = solverCalcTime;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerDebug.Builder distanceMatrixCalcTime(double distanceMatrixCalcTime) {
      this.distanceMatrixCalcTime = distanceMatrixCalcTime;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public RoutePlannerDebug build() {
      // Example: with only distanceMatrixCalcTime set, set$0 = 2, so build throws "Missing
      // required properties: solverCalcTime". Setting a value twice only ORs in the same bit
      // again.
      if (set$0 != 3) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" solverCalcTime");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" distanceMatrixCalcTime");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerDebug(
          this.solverCalcTime,
          this.distanceMatrixCalcTime);
    }
  }

}
