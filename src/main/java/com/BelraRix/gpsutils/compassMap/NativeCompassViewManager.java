/*
 * Exposes CompassView to React Native as the NativeCompassView component. The heading and size
 * props are forwarded to the view. The resetRotation command, whether sent by name or by the
 * number from getCommandsMap, calls the view's resetRotation.
 */
package com.BelraRix.gpsutils.compassMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class NativeCompassViewManager extends SimpleViewManager<CompassView> {

    public static final String REACT_CLASS = "NativeCompassView";
    private static final int COMMAND_RESET_ROTATION = 1;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Heading in degrees; the view normalizes any value it receives.
     */
    @ReactProp(name = "heading", defaultFloat = 0f)
    public void setHeading(CompassView view, float heading) {
        view.setHeading(heading);
    }
    /**
     * Size in dp; the default of 28 matches the view's own initial size.
     */
    @ReactProp(name = "size", defaultFloat = 28f)
    public void setSize(CompassView view, float size) {
        view.setCompassSize(size);
    }


    @NonNull
    @Override
    protected CompassView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new CompassView(reactContext);
    }


    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "resetRotation", COMMAND_RESET_ROTATION
        );
    }


    /**
     * Handles commands dispatched by name; any name other than resetRotation is ignored.
     */
    @Override
    public void receiveCommand(
            @NonNull CompassView compassView,
            String commandId,
            @Nullable ReadableArray args
    ) {
        if ("resetRotation".equals(commandId)) {
            compassView.resetRotation();
        }
    }


    /**
     * Handles commands dispatched by numeric id, where 1 is resetRotation; any other id is
     * ignored.
     */
    @Override
    public void receiveCommand(
            @NonNull CompassView compassView,
            int commandId,
            @Nullable ReadableArray args
    ) {
        if (commandId == COMMAND_RESET_ROTATION) {
            compassView.resetRotation();
        }
    }
}
