/*
 * Builds CameraUpdateData objects from one of three inputs: a full map position, two corner
 * coordinates with screen padding, or a centre with a zoom. Each static method fills a fresh
 * object and sets a type code that tells which fields are meaningful. It then copies only those
 * fields and leaves the others untouched.
 */
package com.lanvenor.nenativemap;

import android.graphics.Rect;

public abstract class CameraUpdateFactory {
  public static CameraUpdateData fromParams(MapPosition mapPosition) {
    CameraUpdateData cameraUpdateData = new CameraUpdateData();
    cameraUpdateData.type = 43;
    cameraUpdateData.longitude = mapPosition.longitude;
    cameraUpdateData.latitude = mapPosition.latitude;
    // The map rotation has no field of its own and travels in the generic value field.
    cameraUpdateData.value = mapPosition.rotation;
    cameraUpdateData.tilt = mapPosition.tilt;
    cameraUpdateData.zoom = mapPosition.zoom;
    return cameraUpdateData;
  }
  
  public static CameraUpdateData fromBounds(LngLat firstLngLat, LngLat secondLngLat, Rect rect) {
    CameraUpdateData cameraUpdateData = new CameraUpdateData();
    cameraUpdateData.type = 128;
    cameraUpdateData.firstLongitude = firstLngLat.longitude;
    cameraUpdateData.firstLatitude = firstLngLat.latitude;
    cameraUpdateData.secondLongitude = secondLngLat.longitude;
    cameraUpdateData.secondLatitude = secondLngLat.latitude;
    // Padding order is left, top, right, bottom, copied straight from the Rect edges.
    cameraUpdateData.padding = new int[]{rect.left, rect.top, rect.right, rect.bottom};
    return cameraUpdateData;
  }
  
  public static CameraUpdateData fromCenterZoom(LngLat lngLat, float zoom) {
    CameraUpdateData cameraUpdateData = new CameraUpdateData();
    cameraUpdateData.type = 3;
    cameraUpdateData.longitude = lngLat.longitude;
    cameraUpdateData.latitude = lngLat.latitude;
    cameraUpdateData.zoom = zoom;
    return cameraUpdateData;
  }
}
