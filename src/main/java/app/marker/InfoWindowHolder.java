package app.marker;

import android.text.TextUtils;

import com.lanvenor.nenativemap.MapController;
import com.lanvenor.nenativemap.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the windows opened through the manager. Each new window drops the hidden ones (hide
 * clears their marker) and an earlier entry of itself, and refreshAll repositions those held.
 */
public class InfoWindowHolder {

    private final List windows = new ArrayList();
    private boolean showing;

    public void addWindow(InfoWindow window) {
        this.windows.removeIf(held -> held == window || ((InfoWindow) held).getMarker() == null);
        this.windows.add(window);
    }

    /**
     * The renderer, click listener and content provider are always null here.
     */
    public MapController.InfoWindowRenderer getWindowRenderer() {
        return null;
    }

    public MapController.InfoWindowClickListener getWindowListener() {
        return null;
    }

    public MapController.InfoWindowContentProvider getContentAdapter() {
        return null;
    }

    public boolean isShowing() {
        return this.showing;
    }

    /**
     * A window needs a non-empty title or snippet; an icon alone does not count.
     */
    boolean hasContent(Marker marker) {
        return marker != null && (!TextUtils.isEmpty(marker.getTitle()) || !TextUtils.isEmpty(marker.getSnippet()));
    }

    void refreshAll() {
        if (!this.windows.isEmpty()) {
            for (Object window : this.windows) {
                InfoWindow infoWindow = (InfoWindow) window;
                infoWindow.refreshPosition();
            }
        }

    }
}
