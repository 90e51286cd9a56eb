/*
 * Pairs a StyleProperty built from a key and path with a SceneErrorType chosen by ordinal.
 */
package com.lanvenor.nenativemap;

import androidx.annotation.Keep;

@Keep
public class SceneError {
    private StyleProperty sceneUpdate;
    private MapController.SceneErrorType error;

    SceneError(String key, String path, int errorOrd) {
        sceneUpdate = new StyleProperty(key, path);
        // errorOrd must lie between zero and the enum size minus one, otherwise the values()
        // indexing throws.
        error = MapController.SceneErrorType.values()[errorOrd];
    }

    public StyleProperty getSceneUpdate() {
        return sceneUpdate;
    }

    public MapController.SceneErrorType getError() {
        return error;
    }

}
