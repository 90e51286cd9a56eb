package screenshot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.lanvenor.nenativemap.HeadlessRendererHolder;
import com.lanvenor.nenativemap.MapController;
import com.facebook.react.bridge.Promise;

import java.io.ByteArrayOutputStream;
import java.util.List;

import render.RendererHolder;

/**
 * Captures a single frame from the live native map and resolves it as a base64-encoded PNG.
 *
 * <p>The only dependency on the rest of the module is the {@link ControllerSource} supplying
 * the current controller list and the primary controller.
 */
public final class MapSnapshotter {

   /** Supplies the current controllers and the primary controller. */
   public interface ControllerSource {
      MapController get();

      List getControllers();
   }

   private final ControllerSource source;

   public MapSnapshotter(ControllerSource source) {
      this.source = source;
   }

   public void takeScreenshot(final boolean waitForCompleteView, final Promise promise) {
      Log.e("MapShot", "1/4 takeGLScreenshot called, waitForCompleteView=" + waitForCompleteView);

      // Only true is accepted, so captureFrame always receives true; false settles the promise at
      // once with INVALID_ARG.
      if (!waitForCompleteView) {
         promise.reject("INVALID_ARG", "waitForCompleteView must be true");
         return;
      }

      // Controller and view probing runs on the main thread, so this method returns before the
      // promise settles.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
         public void run() {
            captureFrame(waitForCompleteView, promise);
         }
      });
   }

   /** Runs the actual capture on the UI thread. Owns all controller and encode logic. */
   private void captureFrame(final boolean waitForCompleteView, final Promise promise) {
      final MapController controller = findCapturableController();
      if (controller == null) {
         Log.e("MapShot", "FAIL: no live MapController with an attached surface");
         promise.reject("NO_CONTROLLER", "Map is not ready for capture");
         return;
      }

      Log.e("MapShot", "2/4 using controller=" + System.identityHashCode(controller)
            + " holder=" + describeController(controller)
            + " size=" + describeSize(controller));

      Log.d("Success", "called screenshot");

      controller.captureScreenshot(new MapController.CaptureCallback() {
         public void onCaptured(Bitmap bitmap) {
            Log.d("Success", "called screenshot callback");

            // A null bitmap settles the promise with CAPTURE_NULL rather than reaching the
            // encoder.
            if (bitmap == null) {
               Log.e("MapShot", "FAIL: onCaptured delivered a null bitmap");
               promise.reject("CAPTURE_NULL", "Map frame was not available yet");
               return;
            }

            Log.e("MapShot", "3/4 onCaptured, bitmap="
                  + bitmap.getWidth() + "x" + bitmap.getHeight());

            // Every path in this callback settles the promise exactly once: resolved on success,
            // rejected on any encode exception.
            try {
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               // PNG is lossless, so the quality argument of 100 has no effect on the output.
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
               // NO_WRAP keeps the result on one line with no inserted newlines.
               String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

               Log.e("MapShot", "4/4 resolved, base64 length=" + base64.length());
               promise.resolve(base64);
            } catch (Exception e) {
               Log.e("MapShot", "FAIL: encode error " + e.getMessage());
               promise.reject("ENCODE_ERROR", "Failed to encode bitmap: " + e.getMessage());
            }
         }
      }, waitForCompleteView);
   }

   // Human-readable identity of a controller's surface holder, for the diagnostic logs.
   // Guarded: any failure yields "?".
   private String describeController(MapController controller) {
      try {
         // Mirrors isCapturable's order: a map view takes precedence over the renderer holder.
         if (controller.getMapView() != null) {
            return "MapView";
         }

         RendererHolder holder = controller.getRendererHolder();

         return holder != null ? holder.getClass().getSimpleName() : "null";
      } catch (Throwable ignored) {
         return "?";
      }
   }

   private String describeSize(MapController controller) {
      try {
         View derivedSurface = controller.getMapView();
         if (derivedSurface != null) {
            return derivedSurface.getWidth() + "x" + derivedSurface.getHeight();
         }

         RendererHolder holder = controller.getRendererHolder();
         View surface = holder != null ? holder.getView() : null;

         return surface != null
               ? surface.getWidth() + "x" + surface.getHeight()
               : "n/a";
      } catch (Throwable ignored) {
         return "?";
      }
   }

   // A controller is capturable only if its view has a non-zero size and is attached to a window;
   // a headless renderer holder never is. This must be a no-throw predicate:
   // treat any exception as "not capturable" rather than crashing.
   private boolean isCapturable(MapController controller) {
      if (controller == null) {
         return false;
      }

      try {
         View derivedSurface = controller.getMapView();
         // When a map view exists it alone decides; the renderer holder is never consulted, even
         // if this view has zero size or is detached.
         if (derivedSurface != null) {
            return derivedSurface.getWidth() > 0
                  && derivedSurface.getHeight() > 0
                  && derivedSurface.isAttachedToWindow();
         }

         RendererHolder holder = controller.getRendererHolder();
         // A headless holder has no on-screen view to read back, so it is excluded before getView
         // is called.
         if (holder == null || (holder instanceof HeadlessRendererHolder)) {
            return false;
         }

         View surface = holder.getView();

         return surface != null
               && surface.getWidth() > 0
               && surface.getHeight() > 0
               && surface.isAttachedToWindow();
      } catch (Throwable e) {
         // Never let capturability probing crash the app.
         Log.e("MapShot", "isCapturable threw: " + e);
         return false;
      }
   }

   /**
    * Picks a capturable controller: prefers the primary one, and otherwise falls back to the
    * first capturable entry of the source's controller list. Returns null only when none exists.
    */
   private MapController findCapturableController() {
      MapController primary = source.get();
      if (isCapturable(primary)) {
         return primary;
      }

      // A null primary falls through to the list without logging.
      if (primary != null) {
         Log.e("MapShot", "primary not capturable (holder=" + describeController(primary)
               + " size=" + describeSize(primary) + "), trying fallbacks");
      }

      List controllers = source.getControllers();
      // A null list is treated like an empty one, so null is returned.
      if (controllers != null) {
         for (Object candidate : controllers) {
            // Entries must be MapController or null; any other type throws ClassCastException
            // here, outside the isCapturable guard. Null entries are rejected by isCapturable.
            MapController controller = (MapController) candidate;
            if (isCapturable(controller)) {
               Log.e("MapShot", "using fallback controller=" + System.identityHashCode(controller));

               return controller;
            }
         }
      }

      return null;
   }
}
