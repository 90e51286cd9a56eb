/*
 * Kinds of marker; MarkerOptions defaults to MARKER.
 */
package app.marker;

public enum MarkerType {

    MARKER,
    LOCATION_ICON,
    ROTATABLE_MARKER,
    NE_MARKER
}
