package com.lanvenor.nenativemap;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's native map renderer (com.lanvenor.nenativemap core, not served): the
 * view the map is drawn into. Its controller is made when the map is asked for and handed over on
 * the main thread, as a renderer hands it over once its surface is up. Only the members the
 * project calls.
 */
public class MapView extends FrameLayout {

    public interface MapReadyListener {
        void onMapReady(MapController controller);
    }

    private MapController controller;
    private boolean paused;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        controller = null;
    }

    /**
     * While paused the renderer draws no frames.
     */
    boolean isPaused() {
        return paused;
    }

    public void setMapReadyListener(final MapReadyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (controller == null) {
                    controller = new MapController(MapView.this);
                    setOnTouchListener(controller.getGestureHandler());
                }
                listener.onMapReady(controller);
            }
        });
    }

    /**
     * The stand-in draws no tiles, so it has no data sources to credit.
     */
    public void showAttributionView() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller != null) {
            controller.draw(canvas);
        }
    }
}
