/*
 * Vertical anchor positions; toString returns the lowercase label rather than the constant name.
 */
package app.marker;

public enum VerticalAnchor {

    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom");

    private final String label;


    VerticalAnchor(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
