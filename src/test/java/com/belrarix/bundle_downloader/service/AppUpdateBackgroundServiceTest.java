/*
 * Starts AppUpdateBackgroundService through Robolectric with a serviceType extra and checks two
 * outcomes. In the first, a version check posts notification 14 for the maps pack; its first
 * action queues one WorkManager job tagged download_itc_map_worker and removes the notice. In the
 * second, a start with no intent or an unknown type leaves the service stopped by itself.
 */
package com.belrarix.bundle_downloader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.belrarix.bundle_downloader.Runs;
import com.belrarix.bundle_downloader.stubs.MapBundleServer;
import com.belrarix.bundle_downloader.stubs.ShadowRetrofitPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The version-check service ("NE" SDK): with the base data current, each downloaded pack is
 * checked, and an update notice's Update button (NotificationReceiver) queues the pack's download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class AppUpdateBackgroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates parent folders first, so the nested version paths below can be written into an empty
     * files directory.
     */
    private void write(String path, String text) throws IOException {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void versionCheckPostsAPackUpdateWhoseButtonQueuesTheDownload() throws Exception {
        // The test WorkManager uses a synchronous executor and must be in place before the
        // notice's action runs, so the queued job can be looked up by tag right after.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        MapBundleServer server = new MapBundleServer(app, "NE");
        write("base/day.yaml", "style");
        write("base/version.txt", "1.0");
        write("common/images/version.txt", "1.0");
        write("uae/offline/maps/version.txt", "1.0");
        // Base and common match their stored 1.0, so the base data is current and the check goes
        // on to the packs. Maps are 1.1 on the server against 1.0 stored, which leads to the
        // update notice.
        server.version("base", "base", "1.0", true);
        server.version("common", "common", "1.0", true);
        server.version("maps", "maps", "1.1", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Robolectric.buildService(AppUpdateBackgroundService.class,
                new Intent(app, AppUpdateBackgroundService.class).putExtra("serviceType", "versionCheck")).create().startCommand(0, 1);
        // The notice is not guaranteed to exist when startCommand returns, so the test polls for
        // notification id 14.
        Runs.until(() -> shadowOf(nm).getNotification(14) != null);

        Notification notice = shadowOf(nm).getNotification(14);
        assertEquals("Offline maps update available", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the first action's PendingIntent delivers the broadcast. Idling the main looper
        // then lets the receiver queue the download and cancel notification 14, which the null
        // check below confirms.
        notice.actions[0].actionIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("download_itc_map_worker").get();
        assertEquals(1, work.size());
        assertNull(shadowOf(nm).getNotification(14));
        server.server.shutdown();
    }

    @Test
    public void aStartWithNoWorkStopsTheService() {
        // a sticky restart (no intent) and an unknown service type
        for (Intent intent : new Intent[]{null, new Intent(app, AppUpdateBackgroundService.class).putExtra("serviceType", "unknown")}) {
            // Each case gets its own service instance. After one start command its shadow must
            // report that it stopped itself.
            AppUpdateBackgroundService service = Robolectric.buildService(AppUpdateBackgroundService.class, intent)
                    .create().startCommand(0, 1).get();
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }
}
