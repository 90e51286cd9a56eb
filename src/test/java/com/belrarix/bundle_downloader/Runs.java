/*
 * Provides the bundle-downloader tests' waiting loop and two recording listeners. until repeatedly
 * idles the main looper, where callbacks are delivered, until a condition holds or ten seconds
 * pass. Download and Version store what their callbacks receive, so that the tests' conditions can
 * read it from the test thread.
 */
package com.belrarix.bundle_downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.listener.VersionCallBackListener;
import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;
import com.belrarix.bundle_downloader.utils.ProgressType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting while the main looper runs, and listeners that record what they get. */
public final class Runs {

    private Runs() {
    }

    /** Runs the main looper (where HTTP and AsyncTask results arrive) until done, 10 s at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, so the loop fails with "timed out" rather than hanging
        // when a callback never comes.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling delivers anything posted to the main looper; the short sleep lets background
            // threads make progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static final class Download implements GarteLorDownloadListener {
        /**
         * The fields are volatile so that a value written on another thread is seen by the test
         * thread's polling.
         */
        public volatile boolean finished;
        public volatile String failure;

        public boolean done() {
            // A run counts as done on either outcome, so waits end on failure too and the test
            // then reads failure to tell which.
            return finished || failure != null;
        }

        @Override public void onDownloadFailed(String message) { failure = message; }
        /**
         * Progress reports are ignored; the tests check only the final outcome.
         */
        @Override public void onDownloading(int progress, ProgressType progressType, String result) { }
        @Override public void onDownloadFinished() { finished = true; }
    }

    public static final class Version implements VersionCallBackListener {
        /**
         * CopyOnWriteArrayList lets the test thread read the answers while a callback thread adds
         * to them.
         */
        public final List<FileVersionData> answers = new CopyOnWriteArrayList<>();
        public volatile String failure;

        @Override public void onSuccess(FileVersionData fileVersionData) { answers.add(fileVersionData); }
        @Override public void onFailure(String message) { failure = message; }
    }
}
