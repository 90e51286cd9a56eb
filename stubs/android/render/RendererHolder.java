package render;

import android.view.View;

/**
 * Stand-in for the maker's native map renderer (com.lanvenor.nenativemap core, not served): the
 * holder of a renderer's surface. Only the members the project calls.
 */
public interface RendererHolder {

    /**
     * The view the renderer draws into, or null when it has none.
     */
    View getView();
}
