/*
 * Keeps the map's markers in step with an array of marker descriptions passed from React Native.
 * setMarkers is the entry point: for each entry it looks for a marker already on the map by the id
 * stored in its MarkerUserData. It then either updates that marker in place or asks the
 * MapController to create one, which finishes asynchronously in a listener. Three pieces of state
 * are shared: addedMarkers holds created markers, markerTypes holds the last type per id, and
 * markersInCreation holds ids whose creation is pending. setMapController has to be called first;
 * until then setMarkers only clears that state.
 */
package app.marker;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lanvenor.nenativemap.CameraUpdateFactory;
import com.lanvenor.nenativemap.MarkerCreateListener;
import com.lanvenor.nenativemap.LngLat;
import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.Marker;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.BelraRix.gpsutils.MarkerIconResolver;

public final class MarkerManager {
  /**
   * Markers whose creation callback has completed. The set is backed by a concurrent map, yet bulk
   * changes and scans still lock on the set itself.
   */
  private final Set<Marker> addedMarkers =
    Collections.newSetFromMap(new ConcurrentHashMap<Marker, Boolean>());
  /**
   * Last type applied per marker id; updateMarker compares against it to decide whether the
   * options and drawable must be reapplied.
   */
  private final HashMap<String, String> markerTypes = new HashMap<>();
  /**
   * Ids already passed to addMarker whose callback has not yet arrived, so a second setMarkers
   * call before then does not create a duplicate.
   */
  private final Set<String> markersInCreation = new HashSet<>();
  private final MapView mapView;
  private final Context context;
  /**
   * Read from creation callbacks, which do not hold the manager's lock.
   */
  private volatile MapController mapController;

  public MarkerManager(MapView mapView, Context context) {
    this.mapView = mapView;
    this.context = context;
  }

  /**
   * Forgets all local bookkeeping without touching the markers drawn on the map.
   */
  private void clearMarkerState() {
    markerTypes.clear();
    addedMarkers.clear();
    markersInCreation.clear();
  }

  /**
   * Starts asynchronous creation. The marker only becomes findable by id once onMarkerCreated
   * attaches its MarkerUserData, and only then does it join addedMarkers.
   */
  private void createMarker(final String markerId,
                            final String markerType,
                            MarkerOptions options,
                            final Integer imageResId,
                            final boolean isSelected,
                            final boolean shouldRotate,
                            final int angle) {
    // A pending id is skipped, so repeated setMarkers calls during creation do not issue a second
    // addMarker.
    if (markersInCreation.contains(markerId)) {
      Log.i("MAP_MARKER", "Marker id=" + markerId + " is already being created. Skipping.");
      return;
    }

    Log.i("MAP_MARKER", "Creating new marker id=" + markerId);
    markersInCreation.add(markerId);

    MarkerCreateListener listener = new MarkerCreateListener() {
      // Runs when the map has built the marker. It tags the marker with its id, applies the
      // drawable and rotation, registers it and sets selection, so every later lookup by id
      // depends on this step.
      @Override
      public synchronized void onMarkerCreated(Marker marker) {
        try {
          if (mapController == null) {
            Log.w("MAP_MARKER", "onMarkerCreated: mapController is null for id=" + markerId);
            return;
          }

          Log.i("MAP_MARKER",
              "onMarkerCreated: Marker created id=" + markerId + ", markerName=" + marker.getMarkerName());

          // Creation is complete, so this id no longer blocks createMarker.
          markersInCreation.remove(markerId);

          MarkerUserData userData = new MarkerUserData();
          userData.setMarkerId(markerId);
          marker.setUserData(userData);

          // Null and 0 both mean no icon was resolved, so no drawable is applied.
          if (imageResId != null && imageResId != 0) {
            marker.setDrawable(imageResId);
          }
          if (shouldRotate) {
            mapController.setMarkerRotation(marker, angle);
          }
          // Locked so this add cannot interleave with setMarkers rebuilding the set.
          synchronized (addedMarkers) {
            addedMarkers.add(marker);
          }
          markerTypes.put(markerId, markerType);

          if (isSelected) {
            mapController.selectMarker(marker);
          } else {
            mapController.deselectMarker(marker);
          }

          if (mapController != null) {
            mapController.requestRender();
          }

          Log.i("MAP_MARKER", "onMarkerCreated: Marker fully initialized id=" + markerId);
        } catch (Exception e) {
          Log.e("MAP_MARKER", "Error in onMarkerCreated for id=" + markerId + ": " + e.getMessage());
        }
      }

      // Clearing the pending id lets the next setMarkers call retry creation for this id.
      @Override
      public void onMarkerCreateFailed(String s) {
        Log.e("MAP_MARKER", 
            "onMarkerCreateListener.onFailed: Failed to create marker id=" + markerId + ", name=" + s);
        markersInCreation.remove(markerId);
      }
    };

    // The pending id is also cleared when addMarker throws, so a failed call does not block later
    // attempts for this id.
    try {
      mapController.addMarker(options, listener);
    } catch (Exception e) {
      Log.e("MAP_MARKER",
          "Exception while adding marker id=" + markerId + ": " + e.getMessage());
      markersInCreation.remove(markerId);
    }
  }

  /**
   * Linear scan matching the id stored in each marker's MarkerUserData. A null id, or a marker not
   * yet tagged by onMarkerCreated, gives null.
   */
  private synchronized Marker findMarkerById(String markerId) {
    if (markerId == null) return null;
    synchronized (addedMarkers) {
      for (Marker m : addedMarkers) {
        if (m == null) continue;
        Object userData = m.getUserData();
        if (userData instanceof MarkerUserData) {
          if (markerId.equals(((MarkerUserData) userData).getMarkerId())) {
            return m;
          }
        }
      }
    }
    return null;
  }

  /**
   * Looks up the drawable resource for a type, falling back to the map view's context when none
   * was given. Callers treat null or 0 as no icon.
   */
  private Integer resolveMarkerIcon(String markerType) {
    Context ctx = this.context;
    if (ctx == null && mapView != null) {
      ctx = mapView.getContext();
    }
    return MarkerIconResolver.resolveMarkerIcon(markerType, ctx);
  }

  /**
   * Removes every marker from the map, then clears local state under the same lock setMarkers uses
   * for addedMarkers.
   */
  private void removeAllMarkers() {
    mapController.removeAllMarkers();
    synchronized (addedMarkers) {
      clearMarkerState();
    }
  }

  /**
   * Applies a new description to a marker already on the map. On success it moves the marker from
   * oldMarkers, the removal candidates, into updatedMarkers. If any step throws, the exception is
   * logged and the marker stays a removal candidate, so setMarkers removes it at the end.
   */
  private void updateMarker(Marker marker,
                            String markerId,
                            String markerType,
                            MarkerOptions options,
                            Integer imageResId,
                            double lat,
                            double lng,
                            boolean isSelected,
                            boolean shouldFocus,
                            boolean shouldAnimate,
                            int animationTime,
                            boolean shouldRotate,
                            int angle,
                            HashSet<Marker> oldMarkers,
                            HashSet<Marker> updatedMarkers) {
    try {
      // The eased path changes the marker's own LngLat and passes it back as the target; the
      // instant path uses a fresh LngLat.
      LngLat pos = marker.getPosition();
      pos.longitude = lng;
      pos.latitude = lat;

      if (shouldAnimate) {
        Log.i("MAP_MARKER", "Animating marker id=" + markerId + " to new position.");
        marker.setPointEased(pos, animationTime, MapController.EaseType.LINEAR);
      } else {
        Log.i("MAP_MARKER", "Setting marker id=" + markerId + " to new position instantly.");
        marker.setPoint(new LngLat(lng, lat));
      }

      // The camera zooms in to at least 14 but never zooms out. A current zoom of 10 becomes 14
      // and 16 stays 16; NaN also fails the test and becomes 14.
      if (shouldFocus) {
        float currentZoom = mapController.getMapPosition().zoom;
        if (!(currentZoom > 14)) {
          currentZoom = 14f;
        }
        Log.i("MAP_MARKER", "Focusing camera on marker id=" + markerId + ", zoom=" + currentZoom);
        mapController.animateCamera(CameraUpdateFactory.fromCenterZoom(new LngLat(lng, lat), currentZoom), 100);
      }

      if (isSelected) {
        mapController.selectMarker(marker);
      } else {
        mapController.deselectMarker(marker);
      }

      String oldType = markerTypes.get(markerId);
      // Options are reapplied only when the type is new or changed, or the anchor differs, and the
      // marker is hidden while that happens. Otherwise only the drawable is refreshed.
      if (oldType == null || !markerType.equals(oldType) || marker.getMarkerAnchor() != options.getAnchor()) {
        Log.i("MAP_MARKER",
            "Marker id=" + markerId + " type changed from " + oldType + " to " + markerType + ". Updating drawable.");
        marker.setVisible(false);
        mapController.updateMarkerOptions(marker, options);
        if (imageResId != null && imageResId != 0) {
          marker.setDrawable(imageResId);
        }
        markerTypes.put(markerId, markerType);
        marker.setVisible(true);
      } else {
        if (imageResId != null && imageResId != 0) {
          marker.setDrawable(imageResId);
        }
      }

      // Rotation is reset to 0 when not rotating, so an angle from an earlier update does not
      // persist.
      if (shouldRotate) {
        mapController.setMarkerRotation(marker, angle);
      } else {
        mapController.setMarkerRotation(marker, 0.0);
      }
      oldMarkers.remove(marker);
      synchronized (updatedMarkers) {
        updatedMarkers.add(marker);
      }

      Log.i("MAP_MARKER", "Updated existing marker id=" + markerId);
    } catch (Exception e) {
      Log.e("MAP_MARKER", "Error updating existing marker id=" + markerId + ": " + e.getMessage());
    }
  }

  /**
   * Removes the markers named by each entry's id key; ids with no marker in addedMarkers are
   * ignored. Removal on the map goes through the marker's numeric id, not the string id.
   */
  public synchronized void removeMarkers(ReadableArray markers) {
    for (int i = 0; i < markers.size(); i++) {
      ReadableMap markerMap = markers.getMap(i);
      Marker marker = findMarkerById(markerMap.getString("id"));
      if (marker != null) {
        mapController.removeMarker(marker.getMarkerId());
        addedMarkers.remove(marker);
      }
    }
  }

  /**
   * Until a controller is set, setMarkers only clears local state.
   */
  public void setMapController(MapController controller) {
    mapController = controller;
  }

  /**
   * Reconciles the map with the full marker list. Entries are created or updated, then markers
   * that were on the map but matched no entry are removed. A null or empty array removes every
   * marker.
   */
  public synchronized void setMarkers(ReadableArray markers) {
    Log.i("MAP_MARKER", "setMarkers called. mapController: " + 
            (mapController != null) + ", markers: " + (markers != null ? markers.size() : "null"));
    try {
      if (mapController == null) {
        Log.w("MAP_MARKER", "mapController is null. Clearing markerTextures, addedMarkers, markersInCreation.");
        clearMarkerState();
        return;
      }

      if (markers == null) {
        Log.i("MAP_MARKER", "Markers prop is null. Removing all markers from map.");
        removeAllMarkers();
        return;
      }

      if (markers.size() == 0) {
        Log.i("MAP_MARKER", "Markers array is empty. Removing all markers from map.");
        removeAllMarkers();
        return;
      }

      // spareOldMarkers collects updated markers. newMarkerList starts as a snapshot of
      // addedMarkers and ends holding only markers that no entry matched. Markers created
      // asynchronously during the loop join addedMarkers after the snapshot, so they are never
      // removal candidates.
      HashSet<Marker> spareOldMarkers = new HashSet<>();
      HashSet<Marker> newMarkerList = new HashSet<>(addedMarkers);

      // ---------------- Add and Update markers ----------------
      for (int i = 0; i < markers.size(); i++) {
        // Each entry is handled in its own try, so a malformed entry is logged and skipped without
        // stopping the rest.
        try {
          ReadableMap marker = markers.getMap(i);
          double lat = marker.getDouble("lat");
          double lng = marker.getDouble("lng");
          String markerId = marker.getString("id");
          String markerType = marker.getString("type");
          int size = marker.getInt("size");
          boolean isSelected = marker.getBoolean("selected");
          boolean shouldFocus = marker.getBoolean("focus");
          boolean shouldAnimate = marker.getBoolean("animate");
          int animationTime = marker.getInt("animationTime");
          boolean showToolTip = marker.getBoolean("showToolTip");
          boolean shouldRotate = marker.getBoolean("doRotation");
          String title = marker.getString("title");
          String snippet = marker.getString("snippet");
          int angle = marker.getInt("angle");

          Log.i("MAP_MARKER", "Processing marker [" + i + "] id=" + markerId + 
                  ", lat=" + lat + ", lng=" + lng + ", type=" + markerType + ", size=" + size + 
                  ", selected=" + isSelected + ", focus=" + shouldFocus + ", animate=" + shouldAnimate + 
                  ", animationTime=" + animationTime + ", showToolTip=" + showToolTip + 
                  ", doRotation=" + shouldRotate + ", title=" + title + ", snippet=" + snippet + ", angle=" + angle);

          Marker existingMarker = findMarkerById(markerId);
          Integer imageResId = resolveMarkerIcon(markerType);
          // An explicit anchor string is matched case-insensitively, and an unrecognised value
          // keeps CENTER. Without an anchor key, the type decides.
          VerticalAnchor anchor = VerticalAnchor.CENTER; // Default anchor center
          if (marker.hasKey("anchor") && !marker.isNull("anchor")) {
             String anchorStr = marker.getString("anchor");
             if ("bottom".equalsIgnoreCase(anchorStr)) {
                anchor = VerticalAnchor.BOTTOM;
             } else if ("top".equalsIgnoreCase(anchorStr)) {
                anchor = VerticalAnchor.TOP;
             } else if ("center".equalsIgnoreCase(anchorStr)) {
                anchor = VerticalAnchor.CENTER;
             }
          } else {
             // Without an explicit anchor, the listed pin-like marker types (including the letters a-p) use a BOTTOM anchor
             if (markerType.matches("[a-p]") || "start_location".equals(markerType) || "end_location".equals(markerType)
                || "red_pin".equals(markerType) || "green_pin".equals(markerType)
                || "gpx_flag_start".equals(markerType) || "gpx_flag_end".equals(markerType)
                || "flag_start".equals(markerType) || "flag_finish".equals(markerType)) {
               anchor = VerticalAnchor.BOTTOM;
             } else if ("location_pin".equals(markerType) || "drop_point".equals(markerType) || "walkstart".equals(markerType) || "walkend".equals(markerType)
                || "runstart".equals(markerType) || "runend".equals(markerType) || "cyclestart".equals(markerType) || "cycleend".equals(markerType)
                || "hikestart".equals(markerType) || "hikeend".equals(markerType) || "map-marker-alt".equals(markerType) || "marker_badge_map_marker_alt".equals(markerType)
                || "start".equals(markerType) || "end".equals(markerType) || "highest".equals(markerType) || "lowest".equals(markerType)
                || "fastestAscent".equals(markerType) || "fastestDescent".equals(markerType) || "flag_icon".equals(markerType) 
                || "start_hiker_icon".equals(markerType) || "end_hiker_icon".equals(markerType) || "highest_elevation_icon".equals(markerType) 
                || "fast_icon".equals(markerType) || "slow_icon".equals(markerType) || "lap".equals(markerType) || "campsite_icon".equals(markerType) 
                || "peak_icon".equals(markerType) || "rest_stop_icons".equals(markerType) || "view_point_icon".equals(markerType) 
                || "water_source_icon".equals(markerType) || "viewpoint".equals(markerType) || "peak".equals(markerType) 
                || "water".equals(markerType) || "rest".equals(markerType) || "camp".equals(markerType) || "red_flag".equals(markerType)) {
                anchor = VerticalAnchor.BOTTOM;
             }
          }

          MarkerOptions options = new MarkerOptions()
            .setId(markerId)
            .setPosition(new LngLat(lng, lat))
            .setIconHeight(size)
            .setVisible(true)
            .setFlat(false)
            .setMarkerType(MarkerType.ROTATABLE_MARKER)
            .setIconName(markerType)
            .setAnchor(anchor);

          // The icon is loaded through the map view's context even when a separate context was
          // passed in.
          if (imageResId != null && imageResId != 0) {
            options.setIcon(mapView.getContext().getDrawable(imageResId));
          }
          if (!shouldRotate) {
            options.setFlat(false);
          }
          if (showToolTip) {
            options.setTitle(title).setSnippet(snippet);
          }
          if (shouldRotate) {
            // Rotatable markers start at zero; the angle is applied after creation or update.
            options.setRotation(0f);
          }

          Marker storedMarker = existingMarker;
          if (storedMarker != null) {
            // A marker whose id can no longer be read is created anew
            try {
              storedMarker.getMarkerId();
            } catch (Exception eId) {
              Log.e("MAP_MARKER", "Error getting marker ID for id=" + markerId + ": " + eId.getMessage());
              storedMarker = null;
            }
          }

          // Creation is asynchronous, so a new marker is in neither newMarkerList nor
          // spareOldMarkers during this call.
          if (storedMarker == null) {
            createMarker(markerId, markerType, options, imageResId, isSelected, shouldRotate, angle);
          } else {
            updateMarker(storedMarker, markerId, markerType, options, imageResId, lat, lng, isSelected, shouldFocus, shouldAnimate, animationTime, shouldRotate, angle, newMarkerList, spareOldMarkers);
          }
        } catch (Exception eMark) {
          Log.e("MAP_MARKER", "Error processing marker at index " + i + ": " + eMark.getMessage());
        }
      }

      // ---------------- Remove markers no longer present ----------------
      synchronized (addedMarkers) {
        // Drops the unmatched markers from addedMarkers and re-adds the updated ones. Example:
        // with A and B on the map and only A in the array, newMarkerList ends as {B} and
        // spareOldMarkers as {A}, so addedMarkers keeps only A.
        addedMarkers.removeAll(newMarkerList);
        addedMarkers.addAll(spareOldMarkers);
        Log.i("MAP_MARKER", "Updating addedMarkers set. Count: " + addedMarkers.size());
      }
      // Each unmatched marker is removed from the map by its numeric id; a failure is logged and
      // the loop continues.
      for (Marker marker : newMarkerList) {
        try {
          if (marker == null) continue;
          Object userData = marker.getUserData();
          Log.i("MAP_MARKER", "Removing marker id=" + (userData instanceof MarkerUserData ? ((MarkerUserData) userData).getMarkerId() : null));
          long markerId = marker.getMarkerId();
          if (mapController != null) {
            mapController.removeMarker(markerId);
          }
        } catch (Exception e) {
          Log.e("MAP_MARKER", "Error removing markers: " + e.getMessage());
        }
      }
      newMarkerList.clear();
    } catch (Exception e) {
      Log.e("MAP_MARKER", "Error in setMarkers: " + e.getMessage());
    }
  }
}
