/*
 * Holds the string id attached to a map marker for lookup.
 */
package app.marker;

public class MarkerUserData {
  private String markerId;
  public String getMarkerId() {
    return markerId;
  }
  public void setMarkerId(String id) {
    this.markerId = id;
  }
}
