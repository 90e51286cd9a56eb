/*
 * Holds one waypoint's name, id, coordinates and scheduling values (demand, ready, due and waiting
 * times, priority) as a plain mutable record with getters and setters. The short constructor fills
 * the scheduling values with fixed defaults.
 */
package com.renravik.apihelper.vrs.models;

public class WayPointData {

  private String name;
  private String id;
  private int demand;
  private long readyTime;
  private long dueTime;
  private long waitingTime;
  private int priority;
  private double latitude;
  private double longitude;

  public WayPointData(String name, String id, double latitude, double longitude) {
    // Delegates to the full constructor with demand 1, readyTime 0, dueTime 2000, waitingTime 0
    // and priority 1, so only name, id and coordinates come from the caller.
    this(name, id, 1, 0, 2000, 0, 1, latitude, longitude);
  }

  /**
   * Stores every argument exactly as given, with no null or range checks, so a caller can pass a
   * dueTime below readyTime or a null name and the object keeps it.
   */
  public WayPointData(
      String name,
      String id,
      int demand,
      long readyTime,
      long dueTime,
      long waitingTime,
      int priority,
      double latitude,
      double longitude) {
    this.name = name;
    this.id = id;
    this.demand = demand;
    this.readyTime = readyTime;
    this.dueTime = dueTime;
    this.waitingTime = waitingTime;
    this.priority = priority;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public int getDemand() {
    return demand;
  }

  public long getDueTime() {
    return dueTime;
  }

  public String getId() {
    return id;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getName() {
    return name;
  }

  public int getPriority() {
    return priority;
  }

  public long getReadyTime() {
    return readyTime;
  }

  public long getWaitingTime() {
    return waitingTime;
  }

  public void setDemand(int demand) {
    this.demand = demand;
  }

  public void setDueTime(long dueTime) {
    this.dueTime = dueTime;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setReadyTime(long readyTime) {
    this.readyTime = readyTime;
  }

  public void setWaitingTime(long waitingTime) {
    this.waitingTime = waitingTime;
  }
}
