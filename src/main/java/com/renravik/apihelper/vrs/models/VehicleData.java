/*
 * Keeps one vehicle's start position, capacity, time window and return-to-depot flag exactly as
 * passed to the constructor and hands them back through getters.
 */
package com.renravik.apihelper.vrs.models;

/**
 * Mutable holder for one delivery vehicle of a route plan, the counterpart of WayPointData.
 */
public class VehicleData {

  private String id;
  private String name;
  private double startLatitude;
  private double startLongitude;
  private int capacity;
  private long startTime;
  private long endTime;
  private boolean returnToDepot;

  /**
   * No value is checked: id and name may be null, and nothing requires endTime to follow startTime
   * or capacity to be positive. There are no setters, so each field keeps its constructor value
   * for the object's life.
   */
  public VehicleData(
      String id,
      String name,
      double startLatitude,
      double startLongitude,
      int capacity,
      long startTime,
      long endTime,
      boolean returnToDepot) {
    this.id = id;
    this.name = name;
    this.startLatitude = startLatitude;
    this.startLongitude = startLongitude;
    this.capacity = capacity;
    this.startTime = startTime;
    this.endTime = endTime;
    this.returnToDepot = returnToDepot;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public double getStartLatitude() {
    return startLatitude;
  }

  public double getStartLongitude() {
    return startLongitude;
  }

  public int getCapacity() {
    return capacity;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public boolean isReturnToDepot() {
    return returnToDepot;
  }
}
