/*
 * Describes one demand the planner did not handle, with a builder: a String id, an int
 * demandNotHandled and a String message. The two Strings are null-checked in the constructor and
 * the setters. The int is tracked by bit 1 of set$0, because 0 is a valid value. build reports
 * missing names in field order (id, demandNotHandled, message), not grouped by kind.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Base of the checked-in AutoValue_RoutePlannerUnHandledDemands: its properties, and the builder that checks
 * the required ones, as AutoValue makes them.
 */
abstract class $AutoValue_RoutePlannerUnHandledDemands extends RoutePlannerUnHandledDemands {

  private final String id;

  private final int demandNotHandled;

  private final String message;

  $AutoValue_RoutePlannerUnHandledDemands(
      String id,
      int demandNotHandled,
      String message) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.demandNotHandled = demandNotHandled;
    if (message == null) {
      throw new NullPointerException("Null message");
    }
    this.message = message;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public int demandNotHandled() {
    return demandNotHandled;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public RoutePlannerUnHandledDemands.Builder toBuilder() {
    return new AutoValue_RoutePlannerUnHandledDemands.Builder(this);
  }

  static class Builder extends RoutePlannerUnHandledDemands.Builder {
    private String id;
    private int demandNotHandled;
    private String message;
    /**
     * Only demandNotHandled has a bit; 1 means it was set.
     */
    private byte set$0;
    Builder() {
    }
    Builder(RoutePlannerUnHandledDemands source) {
      this.id = source.id();
      this.demandNotHandled = source.demandNotHandled();
      this.message = source.message();
      // A source always has the int, so its bit is set from the start.
      set$0 = (byte) 1;
    }
    @Override
    public RoutePlannerUnHandledDemands.Builder id(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public RoutePlannerUnHandledDemands.Builder demandNotHandled(int demandNotHandled) {
      this.demandNotHandled = demandNotHandled;
      // Setting 0 still sets the bit, so an explicit zero counts as given.
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public RoutePlannerUnHandledDemands.Builder message(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }
    @Override
    public RoutePlannerUnHandledDemands build() {
      // Example: id("d1").message("m") without demandNotHandled leaves set$0 at 0, so build throws
      // "Missing required properties: demandNotHandled".
      if (set$0 != 1
          || this.id == null
          || this.message == null) {
        StringBuilder missing = new StringBuilder();
        if (this.id == null) {
          missing.append(" id");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" demandNotHandled");
        }
        if (this.message == null) {
          missing.append(" message");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RoutePlannerUnHandledDemands(
          this.id,
          this.demandNotHandled,
          this.message);
    }
  }

}
