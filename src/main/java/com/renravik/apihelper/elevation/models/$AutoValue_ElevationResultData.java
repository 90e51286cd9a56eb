/*
 * Stores a latitude, a longitude and an integer elevation, all three required. Because primitives
 * cannot be null, the Builder records which setters have run in the bit field set$0. build()
 * refuses to create an AutoValue_ElevationResultData until all three bits are present.
 */
package com.renravik.apihelper.elevation.models;

/**
 * Base of the checked-in AutoValue_ElevationResultData: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_ElevationResultData extends ElevationResultData {

  private final double latitude;

  private final double longitude;

  private final int elevation;

  $AutoValue_ElevationResultData(
      double latitude,
      double longitude,
      int elevation) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.elevation = elevation;
  }

  @Override
  public double latitude() {
    return latitude;
  }

  @Override
  public double longitude() {
    return longitude;
  }

  @Override
  public int elevation() {
    return elevation;
  }

  @Override
  public ElevationResultData.Builder toBuilder() {
    return new AutoValue_ElevationResultData.Builder(this);
  }

  static class Builder extends ElevationResultData.Builder {
    private double latitude;
    private double longitude;
    private int elevation;
    /**
     * Bit 1 is latitude, bit 2 longitude, bit 4 elevation; 7 means all three were set, and a fresh
     * Builder starts at 0.
     */
    private byte set$0;
    Builder() {
    }
    Builder(ElevationResultData source) {
      this.latitude = source.latitude();
      this.longitude = source.longitude();
      this.elevation = source.elevation();
      // All three values come from source, so every bit is marked set and build() succeeds without
      // further calls.
      set$0 = (byte) 7;
    }
    @Override
    public ElevationResultData.Builder latitude(double latitude) {
      this.latitude = latitude;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public ElevationResultData.Builder longitude(double longitude) {
      this.longitude = longitude;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public ElevationResultData.Builder elevation(int elevation) {
      this.elevation = elevation;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    public ElevationResultData build() {
      // Example: latitude(..) and elevation(..) called but not longitude gives set$0 = 1 | 4 = 5,
      // so the check fails and the message is "Missing required properties: longitude".
      if (set$0 != 7) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" latitude");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" longitude");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" elevation");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ElevationResultData(
          this.latitude,
          this.longitude,
          this.elevation);
    }
  }

}
