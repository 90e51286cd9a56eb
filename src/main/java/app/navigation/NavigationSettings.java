/*
 * Holds navigation preferences from JavaScript as strings in one map. load replaces the map's
 * contents, and each getter reads one key back, falling back to a fixed default when the key is
 * absent.
 */
package app.navigation;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores loaded navigation settings in a flat preference map.
 */
public final class NavigationSettings {
    private final Map settings = new HashMap();

    private String getString(String key, String fallback) {
        String value = (String) settings.get(key);
        return value != null ? value : fallback;
    }

    private boolean getBoolean(String key, boolean fallback) {
        String value = (String) settings.get(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a number or other
        // text stored under the key reads as false.
        return value != null ? Boolean.parseBoolean(value) : fallback;
    }

    public String getFerryPreference() {
        return getString("ferry", "Avoid");
    }

    public String getHighwaysPreference() {
        return getString("highways", "Prefer");
    }

    public boolean isDarkThemeEnabled() {
        return getBoolean("enableDarkTheme", false);
    }

    public boolean is3DEnabled() {
        return getBoolean("enable3D", false);
    }

    public boolean isExtrusionsEnabled() {
        return getBoolean("enableExtrusions", false);
    }

    public String getLanguage() {
        return getString("language", "en");
    }

    public String getLivingStreetPreference() {
        return getString("livingStreet", "Slightly Prefer");
    }

    public String getTollsPreference() {
        return getString("tolls", "Slightly Prefer");
    }

    public void load(ReadableMap data) {
        // Clearing first makes keys missing from a new load fall back to defaults instead of
        // keeping old values. A null map or an entry of another type also leaves its keys at their
        // defaults.
        settings.clear();
        if (data == null) {
            return;
        }

        ReadableMapKeySetIterator iterator = data.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = data.getType(key);
            if (type == ReadableType.Boolean) {
                settings.put(key, String.valueOf(data.getBoolean(key)));
            } else if (type == ReadableType.String) {
                settings.put(key, data.getString(key));
            } else if (type == ReadableType.Number) {
                // Numbers are read as doubles, so 3 is stored as "3.0".
                settings.put(key, String.valueOf(data.getDouble(key)));
            }
        }
    }

    public boolean usesKilometers() {
        // Returns true when the key is absent, because the default equals the compared label; any
        // other stored text gives false.
        return "Kilometers(km)/ Meters(m)".equals(getString("distanceFormate", "Kilometers(km)/ Meters(m)"));
    }
}
