/*
 * Mounts the map view as React Native would and checks it only through what JS can observe.
 * mount() builds a fresh host, activity and 400 x 800 map view for every test; set() sends one
 * prop through the view manager, touch() and twist() dispatch real MotionEvents, draw() records
 * the paints the view uses, and last() and js() unwrap the native maps and arrays JS would
 * receive. Each helper ends by idling the main looper past the double-tap timeout, so taps are
 * reported and queued work has run before any assertion. Tests that need the network start their
 * own servers and shut them down in finally.
 */
package com.BelraRix.gpsutils.NeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.compassMap.CompassView;
import com.BelraRix.gpsutils.compassMap.NativeCompassViewManager;
import com.BelraRix.gpsutils.stubs.ShadowNativeArray;
import com.BelraRix.gpsutils.stubs.ShadowNativeMap;
import com.BelraRix.gpsutils.stubs.ShadowReactContext;
import com.BelraRix.gpsutils.stubs.ShadowReadableNativeMap;
import com.BelraRix.gpsutils.stubs.ShadowWritableNativeArray;
import com.BelraRix.gpsutils.stubs.ShadowWritableNativeMap;
import com.belrarix.bundle_downloader.Runs;
import com.belrarix.bundle_downloader.stubs.MapBundleServer;
import com.belrarix.bundle_downloader.stubs.ShadowRetrofitPlatform;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvenor.nenativemap.MapView;
import com.lanvenor.nenativemap.stubs.MapApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

/**
 * The map screen as JS uses it: the app's GarteLorModule view manager creates the map view on a
 * ThemedReactContext, JS sets its props and calls NeMapModule, and listens to the map's events.
 * The map is the stand-in renderer (stubs/android), 400 x 800 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeMap.class, ShadowReadableNativeMap.class, ShadowNativeArray.class, ShadowWritableNativeMap.class, ShadowWritableNativeArray.class,
        ShadowReactContext.class, ShadowRetrofitPlatform.class})
public class NeMapTest {

    private JsHost host;
    private GarteLorModule maps;
    private Activity activity;
    // Replaced when a test mounts a second map view, so helpers always act on the latest one.
    private MapView view;

    @Before
    public void mount() throws Exception {
        host = JsHost.start();
        maps = (GarteLorModule) host.viewManagers.get("GarteLorModule");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown at once, so the map is laid out and has sent onMapReady before any test begins.
        view = show(maps.createView(1, new ThemedReactContext(host.context, activity), null, null, null));
    }

    private <V extends View> V show(V v) {
        // The fixed 400 x 800 layout puts the view centre at (200, 400), the pixel the touch
        // positions in the tests are measured from.
        activity.setContentView(v, new ViewGroup.LayoutParams(400, 800));
        idle();
        return v;
    }

    /** What the map view draws, as Robolectric's canvas records it. */
    private ShadowLegacyCanvas draw() {
        // The bitmap matches the view's size, so the whole map is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static void idle() {
        // Waiting past the double-tap timeout plus 50 ms lets a single tap be reported instead of
        // held as the first half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    private void set(String prop, Object value) {
        // A diff map holding one prop updates only that prop and leaves the others as they were.
        maps.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(prop, value)));
        idle();
    }

    // A pressMs of 0 gives a tap; a press longer than the long-press timeout gives a long press at
    // the same point.
    private void touch(float x, float y, long pressMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMs));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The payload of the last event of that name. */
    private static ReadableMap last(String name) {
        List<Object[]> events = JsHost.events(name);
        assertTrue("no " + name, !events.isEmpty());
        Object data = events.get(events.size() - 1)[1];
        // Payloads built as WritableNativeMap are read through their shadow's values, which hold
        // what the map code put in them.
        return data instanceof WritableNativeMap ? ((ShadowWritableNativeMap) Shadow.extract(data)).values : (ReadableMap) data;
    }

    /** A native map or array as JS gets it. */
    private static Object js(Object value) {
        if (value instanceof WritableNativeMap) return ((ShadowWritableNativeMap) Shadow.extract(value)).values;
        if (value instanceof WritableNativeArray) return ((ShadowWritableNativeArray) Shadow.extract(value)).values;
        return value;
    }

    // Every prop a marker needs; apart from id, type and position all are neutral, with no
    // selection, focus, animation or rotation.
    private static JavaOnlyMap marker(String id, String type, double lat, double lng) {
        return JavaOnlyMap.of("id", id, "type", type, "lat", lat, "lng", lng, "size", 36, "selected", false,
                "focus", false, "animate", false, "animationTime", 0, "showToolTip", false, "doRotation", false,
                "title", "", "snippet", "", "angle", 0);
    }

    @Test
    public void markersAreTappedFollowedAndRemoved() {
        assertEquals(1, JsHost.events("onMapReady").size());
        // the camera starts at 8.341317, 77.181608, zoom 10 (1 px = 360 / 2^18 degrees of longitude);
        // "odd" (an unknown icon: the default one) sits 150 px right of the centre
        double oddLng = 77.181608 + 150 * 360 / 262144.0;
        set("markers", JavaOnlyArray.of(marker("home", "a", 8.341317, 77.181608), marker("odd", "no_such_icon", 8.341317, oddLng)));
        // A tap at the view centre hits "home", which sits at the camera centre.
        touch(200, 400, 0);
        assertEquals("home", last("onMarkerClick").getString("id"));

        set("homeLocation", JavaOnlyArray.of(JavaOnlyMap.of("lat", 8.341317, "lng", 77.181608, "zoom", 10.0)));
        touch(350, 400, 0);
        assertEquals("odd", last("onMarkerClick").getString("id"));
        // Tapping a marker moves the camera centre onto it.
        assertEquals(oddLng, last("onMapCenterChanged").getDouble("longitude"), 1e-6);

        host.<NeMapModule>module("NeMapModule").removeMarkers(JavaOnlyArray.of(JavaOnlyMap.of("id", "odd")));
        // With "odd" removed and the camera on its position, a tap at the centre hits no marker:
        // the click count stays 2 and onMapClick reports the camera centre.
        touch(200, 400, 0);
        assertEquals(2, JsHost.events("onMarkerClick").size());
        assertEquals(oddLng, last("onMapClick").getDouble("longitude"), 1e-6);
        assertEquals(8.341317, last("onMapClick").getDouble("latitude"), 1e-6);
        touch(200, 400, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(oddLng, last("onMapLongPress").getDouble("longitude"), 1e-6);

        // sent again, the removed marker is back on the map
        set("markers", JavaOnlyArray.of(marker("home", "a", 8.341317, 77.181608), marker("odd", "no_such_icon", 8.341317, oddLng)));
        touch(200, 400, 0);
        // A third click proves the re-sent marker can be tapped again.
        assertEquals(3, JsHost.events("onMarkerClick").size());
        assertEquals("odd", last("onMarkerClick").getString("id"));
    }

    @Test
    public void linesAndShapesAreDrawn() {
        set("polylines", JavaOnlyArray.of(JavaOnlyMap.of("color", "#ff0000", "width", 4,
                "coordinates", JavaOnlyArray.of(JavaOnlyArray.of(77.18, 8.34), JavaOnlyArray.of(77.19, 8.35)))));
        ShadowLegacyCanvas drawn = draw();
        // One path drawn with the given red colour and width 4.
        assertEquals(1, drawn.getPathPaintHistoryCount());
        assertEquals(0xffff0000, drawn.getDrawnPathPaint(0).getColor());
        assertEquals(4f, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0f);

        // an unknown type is skipped; a circle without pattern, padding or colours gets the default
        // fill and dashed border, its numeric strokeWidth the border's width; the polygon's focus
        // fits the camera to it; a line without padding or pattern is drawn, the camera stays
        set("geometries", JavaOnlyArray.of(JavaOnlyMap.of("type", "triangle"),
                JavaOnlyMap.of("type", "circle", "lat", 8.34, "lng", 77.18, "radius", 500.0, "strokeWidth", 7),
                JavaOnlyMap.of("type", "polygon", "fillColor", "#00ff00", "focus", true, "padding", JavaOnlyArray.of(10, 10, 10, 10),
                        "coordinates", JavaOnlyArray.of(JavaOnlyArray.of(77.2, 8.3), JavaOnlyArray.of(77.3, 8.3), JavaOnlyArray.of(77.3, 8.4))),
                JavaOnlyMap.of("type", "polyline", "color", "#0000ff",
                        "coordinates", JavaOnlyArray.of(JavaOnlyArray.of(77.18, 8.34), JavaOnlyArray.of(77.19, 8.35)))));
        drawn = draw();
        assertEquals(5, drawn.getPathPaintHistoryCount());
        // For the fills only the low 24 bits are compared, leaving alpha unchecked.
        assertEquals(0x7d5fff, drawn.getDrawnPathPaint(0).getColor() & 0xffffff);
        assertEquals(0xff7d5fff, drawn.getDrawnPathPaint(1).getColor());
        assertEquals(7f, drawn.getDrawnPathPaint(1).getStrokeWidth(), 0f);
        assertEquals(0x00ff00, drawn.getDrawnPathPaint(2).getColor() & 0xffffff);
        assertEquals(0xff174ea6, drawn.getDrawnPathPaint(3).getColor());
        assertEquals(0xff0000ff, drawn.getDrawnPathPaint(4).getColor());
        // The polygon spans longitude 77.2 to 77.3, so fitting the camera to it centres it at
        // 77.25.
        assertEquals(77.25, last("onMapCenterChanged").getDouble("longitude"), 1e-6);
    }

    @Test
    public void themeFollowsSettingsAndMode() {
        // The canvas description is its text record of draw calls, so two descriptions compare
        // whole frames.
        String day = draw().getDescription();
        set("mode", "dark");
        String night = draw().getDescription();
        assertNotEquals(day, night);
        set("mode", "light");
        // Switching back to light gives exactly the day frame again.
        assertEquals(day, draw().getDescription());

        // A second view created with enableDarkTheme in its first settingsProps draws the night
        // frame without any mode prop.
        view = show(maps.createView(2, new ThemedReactContext(host.context, activity),
                new ReactStylesDiffMap(JavaOnlyMap.of("settingsProps", JavaOnlyMap.of("enableDarkTheme", true))), null, null));
        assertEquals(night, draw().getDescription());
    }

    @Test
    public void screenshotIsAPngOfTheLiveMap() throws Exception {
        NeMapModule module = host.module("NeMapModule");
        JsHost.RecordingPromise shot = new JsHost.RecordingPromise();
        module.takeGLScreenshot(false, shot);
        // An invalid argument rejects at once, before the looper is idled.
        assertEquals("INVALID_ARG", shot.code);

        module.pauseMap();
        shot = new JsHost.RecordingPromise();
        module.takeGLScreenshot(true, shot);
        idle();
        // A paused map has no frame to capture, so the shot rejects with CAPTURE_NULL.
        assertEquals("CAPTURE_NULL", shot.code);

        module.resumeMap();
        shot = new JsHost.RecordingPromise();
        module.takeGLScreenshot(true, shot);
        idle();
        byte[] png = Base64.getDecoder().decode((String) shot.value);
        // The resolved value is base64 text; bytes 1 to 3 of any PNG signature read "PNG".
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        // before any map view is mounted, JS still gets an answer
        NeMapModule unmounted = JsHost.start().module("NeMapModule");
        shot = new JsHost.RecordingPromise();
        unmounted.takeGLScreenshot(true, shot);
        assertEquals("NO_CONTROLLER", shot.code);
        JsHost.RecordingPromise found = new JsHost.RecordingPromise();
        unmounted.search(8.34, 77.18, "cafe", "", null, 10, "", false, false, false, false, 0, "", found);
        // Search also rejects, with SEARCH_NOT_READY, while no map is mounted.
        assertEquals("SEARCH_NOT_READY", found.code);
    }

    /**
     * Two fingers on the map, 200 px apart around its centre, turned by 90 degrees; the first one
     * down is on the right, so the line from it to the second crosses the +-180 degree line.
     */
    private void twist() {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Each row holds the pointer positions of one event: the fingers start at (300, 400) and
        // (100, 400), pass (270, 470) and (130, 330), and end at (200, 500) and (200, 300).
        float[][][] steps = {{{300, 400}}, {{300, 400}, {100, 400}}, {{270, 470}, {130, 330}}, {{200, 500}, {200, 300}}, {{200, 500}, {200, 300}}, {{200, 500}}};
        // The index shift aims POINTER_DOWN and POINTER_UP at the second finger, pointer index 1.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[steps[i].length];
            for (int j = 0; j < at.length; j++) {
                at[j] = new MotionEvent.PointerCoords();
                at[j].x = steps[i][j][0];
                at[j].y = steps[i][j][1];
            }
            // Events are 16 ms apart and all share the down time t, as one continuous gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, actions[i], at.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void compassTurnsAndResetsTheMap() {
        twist();
        assertEquals(-90, last("onMapRotationChanged").getDouble("rotation"), 1e-3);

        NativeCompassViewManager compasses = (NativeCompassViewManager) host.viewManagers.get("NativeCompassView");
        CompassView compass = compasses.createView(3, new ThemedReactContext(host.context, activity), null, null, null);
        activity.addContentView(compass, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        compasses.updateProperties(compass, new ReactStylesDiffMap(JavaOnlyMap.of("heading", 350.0, "size", 40.0)));
        idle();
        // A heading of 350 is shown as a rotation of -10 (350 - 360), and 10 stays 10.
        assertEquals(-10f, compass.getRotation(), 1e-3f);
        // size is in dp: the measured width is 40 times the display density, rounded to pixels.
        assertEquals(Math.round(40 * activity.getResources().getDisplayMetrics().density), compass.getMeasuredWidth());
        compasses.updateProperties(compass, new ReactStylesDiffMap(JavaOnlyMap.of("heading", 10.0)));
        // Applied without idling, so the heading updates the rotation synchronously.
        assertEquals(10f, compass.getRotation(), 1e-3f);

        // resetRotation turns the compass back to 0 and the map with it, which JS hears as
        // onMapRotationChanged 0.
        compasses.receiveCommand(compass, "resetRotation", null);
        idle();
        assertEquals(0f, compass.getRotation(), 1e-3f);
        assertEquals(0, last("onMapRotationChanged").getDouble("rotation"), 1e-3);
    }

    @Test
    public void offlineMapDownloadsTheCountrysBundle() throws Exception {
        MapBundleServer server = new MapBundleServer(activity.getApplication(), "NE");
        try {
            // no bundle on the server (404): JS hears which area failed, and may switch it on again
            set("offlineMap", true);
            Runs.until(() -> !JsHost.events("onDownloadFailed").isEmpty());
            assertEquals("uae", last("onDownloadFailed").getString("message"));

            // Now a bundle holding maps/version.txt is served; switching offlineMap off and on
            // again retries the download.
            server.zip("all", MapBundleServer.zipOf("maps/version.txt", "2.0"));
            set("offlineMap", false);
            set("offlineMap", true);
            Runs.until(() -> !JsHost.events("onDownloadFinished").isEmpty());
            assertEquals("uae", last("onDownloading").getString("progressType"));
            // The bundle is unpacked under the app's files directory, in uae/offline.
            assertTrue(new File(activity.getFilesDir(), "uae/offline/maps/version.txt").exists());
        } finally {
            // Shut down in finally so a failed assertion still frees the server.
            server.server.shutdown();
        }
    }

    @Test
    public void boundsFitTheView() {
        // 2 x 2 degrees in the 400 px wide view (about zoom 8): the east edge is at the right side
        set("bounds", JavaOnlyArray.of(JavaOnlyArray.of(77.0, 8.0, 79.0, 10.0), JavaOnlyArray.of(0, 0, 0, 0)));
        // x = 399 is the view's last pixel column, so the click lands on the east edge.
        touch(399, 400, 0);
        assertEquals(79.0, last("onMapClick").getDouble("longitude"), 0.01);
    }

    @Test
    public void searchFindsPlacesByName() throws Exception {
        MapApiServer server = new MapApiServer(activity.getApplication(), "NE");
        try {
            server.place("Book Shop", 8.36, 77.19);
            server.place("Cafe Coffee Day", 8.35, 77.181608);
            // search starts with the map (on a thread of its own)
            view = show(maps.createView(2, new ThemedReactContext(host.context, activity), null, null, null));
            // Polls until no thread named SearchInitThread is left running.
            Runs.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "SearchInitThread".equals(t.getName())));
            NeMapModule module = host.module("NeMapModule");

            // four letters or more: a unified search, the places in a list
            JsHost.RecordingPromise found = new JsHost.RecordingPromise();
            module.search(8.34, 77.181608, "cafe", "", null, 10, "", false, false, false, false, 0, "", found);
            Runs.until(() -> found.settled);
            ReadableArray places = (ReadableArray) js(((ReadableMap) found.value).getArray("unifiedSearchData"));
            assertEquals(1, places.size());
            assertEquals("Cafe Coffee Day", places.getMap(0).getString("name"));
            // The cafe lies 0.01 degree of latitude north of the search point at the same
            // longitude: 0.01 times 111,195 m is 1111.95 m. "Book Shop" doesn't match "cafe".
            assertEquals(1111.95, places.getMap(0).getDouble("distance"), 0.01);

            // fewer: a full search, here finding nothing
            JsHost.RecordingPromise none = new JsHost.RecordingPromise();
            // "zoo" has three letters, so this is the full search.
            module.search(8.34, 77.181608, "zoo", "", null, 10, "", false, false, false, false, 0, "", none);
            Runs.until(() -> none.settled);
            assertEquals(0, ((ReadableMap) js(((ReadableMap) none.value).getMap("searchData"))).getArray("full_search").size());
            // The first recorded request is the "cafe" search, with the test token and the query
            // in the path.
            assertTrue(server.requests.get(0).getPath().startsWith("/admapsapi/api/v2/itcsearch?access_token=test-token&q=cafe"));
        } finally {
            server.server.shutdown();
        }
    }

    private static JavaOnlyMap point(double lat, double lng) {
        return JavaOnlyMap.of("lat", lat, "lng", lng);
    }

    /** The n-th "direction-ready" JS hears. */
    private static ReadableMap routeReady(int n) throws InterruptedException {
        // Waits until exactly n events have arrived, then returns the latest.
        Runs.until(() -> JsHost.events("direction-ready").size() == n);
        return last("direction-ready");
    }

    @Test
    public void routesGoThroughTheLocationsInOrder() throws Exception {
        MapApiServer server = new MapApiServer(activity.getApplication(), "VM");
        try {
            // along the equator, 111.195 km a degree; by car (50 km/h), avoiding ferries (the default)
            set("findRoute", JavaOnlyMap.of("locations", JavaOnlyArray.of(point(0, 0), point(0, 1))));
            ReadableMap ready = routeReady(1);
            assertEquals(1, ready.getInt("totalRoutes"));
            assertEquals(0, ready.getInt("selectedRouteIndex"));
            ReadableArray steps = ready.getArray("routeInstructions");
            // Two locations give two instructions.
            assertEquals(2, steps.size());
            assertEquals(111.195, steps.getMap(0).getDouble("distance"), 0.001);
            assertEquals(111.195 / 50 * 3600, steps.getMap(0).getDouble("time"), 0.1);
            assertEquals("/neapi/v1/directions?access_token=test-token", server.requests.get(0).getPath());
            JsonObject sent = JsonParser.parseString(server.requests.get(0).getBody().readUtf8()).getAsJsonObject();
            // Ferries are avoided by default, which the request body shows as use_ferry 0.
            assertEquals(0.0, sent.getAsJsonObject("costing_options").getAsJsonObject("auto").get("use_ferry").getAsDouble(), 0);

            // on foot (5.1 km/h), in miles, by way of a stop
            set("settingsProps", JavaOnlyMap.of("distanceFormate", "Miles(mi)/ Feet(ft)"));
            set("findRoute", JavaOnlyMap.of("costing", "pedestrian", "locations", JavaOnlyArray.of(point(0, 0), point(0, 1), point(1, 1))));
            steps = routeReady(2).getArray("routeInstructions");
            assertEquals(3, steps.size());
            assertEquals(1.0, steps.getMap(1).getDouble("longitude"), 0);
            // The 111.195 km leg divided by 1.609344 km per mile, because settingsProps now asks
            // for miles.
            assertEquals(111.195 / 1.609344, steps.getMap(1).getDouble("distance"), 0.001);
            // 111.195 km at 5.1 km/h, in seconds.
            assertEquals(111.195 / 5.1 * 3600, steps.getMap(1).getDouble("time"), 1);
            assertEquals(1.0, steps.getMap(2).getDouble("latitude"), 0);

            // the server can't route one location (400): no routes
            set("findRoute", JavaOnlyMap.of("locations", JavaOnlyArray.of(point(0, 0))));
            // A single location is refused with 400, and JS hears zero routes.
            assertEquals(0, routeReady(3).getInt("totalRoutes"));
            // direction-init is sent once for every findRoute, the failed one included.
            assertEquals(3, JsHost.events("direction-init").size());
        } finally {
            server.server.shutdown();
        }
    }
}
