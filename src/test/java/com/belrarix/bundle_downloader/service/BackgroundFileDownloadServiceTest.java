/*
 * Queues a region, drains the queue into the foreground download service, runs that service by
 * hand and checks what it leaves behind: the downloaded flag, the stored region, the request sent
 * to the bundle server and the completion notice. A static progress callback is registered before
 * the service starts, so the test can wait on onDownloadFinished. The server holds one zip under
 * "all" with maps, directions and search content.
 */
package com.belrarix.bundle_downloader.service;

import static com.belrarix.bundle_downloader.stubs.MapBundleServer.zipOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.Runs;
import com.belrarix.bundle_downloader.stubs.MapBundleServer;
import com.belrarix.bundle_downloader.stubs.ShadowRetrofitPlatform;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The region download queue and the foreground service that works through it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class BackgroundFileDownloadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fixture region whose bounds start at 24.7, 54.9; the first bound, 24.7, reappears as min_lat
     * in the completion notice.
     */
    static AvailableFiles dubai() {
        return new AvailableFiles("Dubai", "dxb", "region", "ae", "ae", "uae", "uae", true,
                24.7, 54.9, 25.4, 56.0, 2, 1, null);
    }

    @Test
    public void aQueuedRegionIsDownloadedByTheService() throws Exception {
        MapBundleServer server = new MapBundleServer(app, "NE");
        server.zip("all", zipOf("maps/version.txt", "1.0", "directions/version.txt", "1.0", "search/searchdb.sqlite", "db"));
        // A one-element array lets the anonymous callback set the flag that the wait loop reads.
        final boolean[] finished = new boolean[1];
        BackgroundFileDownloadService.initializeDownloadCallback(new DownloadProgressCallBack() {
            @Override public void onDownloading(int progress, ProgressType progressType) { }
            @Override public void onDownloadFinished() { finished[0] = true; }
            @Override public void onDownloadFailed(String message) { }
        });

        GarteLorMap.getInstance().addToDownloadQueue(app, dubai());
        // Adding the same region twice still leaves only one queued entry.
        GarteLorMap.getInstance().addToDownloadQueue(app, dubai());
        assertEquals(1, StorageUtils.getInstance().getDownloadQueueArrayList(app).size());
        // Starting the queue takes the entry out and starts the service. Robolectric only records
        // that start, so the test fetches the intent and builds the service from it by hand.
        GarteLorMap.getInstance().checkAndStartRegionQueueDownload(app);
        assertTrue(StorageUtils.getInstance().getDownloadQueueArrayList(app).isEmpty());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundFileDownloadService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(BackgroundFileDownloadService.class, started).create().startCommand(0, 1);
        Runs.until(() -> finished[0]);

        assertTrue(StorageUtils.getInstance().isOfflineDownloaded(app));
        // The service asked for the "all" zip with region uae, a value taken from the fixture.
        assertEquals("/getapi/offline/all", server.requests.get(0).getRequestUrl().encodedPath());
        assertEquals("uae", server.requests.get(0).getRequestUrl().queryParameter("region"));
        assertEquals("dxb", StorageUtils.getInstance().getDownloadedRegionsData(app).get(0).getCode());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getNotification(5005);
        assertNotNull(done);
        // Tapping the completion notice would send an intent that carries the action
        // download_completed and the region's bounds.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("download_completed", open.getStringExtra("action"));
        assertEquals(24.7, open.getDoubleExtra("min_lat", 0), 0);
        // The downloaded archive no longer exists after the run.
        assertFalse(new File(app.getFilesDir(), "uae/offline/offline.zip").exists());
        server.server.shutdown();
    }
}
