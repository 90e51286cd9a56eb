/*
 * Runs the two bundle workers directly through TestListenableWorkerBuilder, each against a local
 * bundle server and a files directory the test prepares. The update check compares the on-disk
 * versions and a stored downloaded-regions list with the server and the cached regions response,
 * then posts a notice naming the regions that have updates. The pack worker fetches a zip and
 * unpacks it, so its version file lands under uae/offline/maps. Each test creates its own server,
 * and tearDown shuts it down.
 */
package com.belrarix.bundle_downloader.workers;

import static com.belrarix.bundle_downloader.stubs.MapBundleServer.zipOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.belrarix.bundle_downloader.AvailableOfflineDetails.AvailableFiles;
import com.belrarix.bundle_downloader.Runs;
import com.belrarix.bundle_downloader.stubs.MapBundleServer;
import com.belrarix.bundle_downloader.stubs.ShadowRetrofitPlatform;
import com.belrarix.bundle_downloader.utils.StorageUtils;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** The update-check worker and the pack-download worker, run as WorkManager runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class BundleWorkersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test sets this field; tearDown dereferences it, so a test that leaves it null fails in
     * tearDown.
     */
    private MapBundleServer server;

    @After
    public void tearDown() throws IOException {
        server.server.shutdown();
    }

    private void write(String path, String text) throws IOException {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    /**
     * Builds the worker with serviceType as its only input, starts it, polls until its future
     * completes and then returns the worker's result.
     */
    private <W extends ListenableWorker> ListenableWorker.Result run(Class<W> worker, String serviceType) throws Exception {
        W w = TestListenableWorkerBuilder.from(app, worker)
                .setInputData(new Data.Builder().putString("serviceType", serviceType).build()).build();
        ListenableFuture<ListenableWorker.Result> result = w.startWork();
        Runs.until(result::isDone);
        return result.get();
    }

    @Test
    public void versionCheckNotifiesTheDownloadedRegionsThatHaveUpdates() throws Exception {
        server = new MapBundleServer(app, "GL");
        write("base/day.yaml", "style");
        write("base/version.txt", "1.0");
        write("common/images/version.txt", "1.0");
        write("regions/version.txt", "1.0");
        // Cached regions response in which country ae, at server path uae, lists a tile version of
        // 2.0 while the on-disk uae/offline version is 1.0; that gap is what the notice reports.
        write("regions/regionsresponse.json", "{\"continents\":[{\"countries\":[{\"code\":\"ae\",\"serverPath\":\"uae\","
                + "\"downloadAvailable\":true,\"minimumLatitude\":22,\"minimumLongitude\":51,\"maximumLatitude\":27,"
                + "\"maximumLongitude\":57,\"tiles\":[{\"version\":2.0}],\"regions\":[]}]}]}");
        write("uae/offline/version.txt", "1.0");
        // Marks UAE, code ae, as a downloaded region; its name is what appears in the notice text.
        StorageUtils.getInstance().setDownloadedRegionsData(app, new ArrayList<>(Collections.singletonList(
                new AvailableFiles("UAE", "ae", "country", "ae", "", "uae", "", true, 22.0, 51.0, 27.0, 57.0, 1, 0, null))));
        server.version("base", "base", "1.0", true);
        server.version("common", "common", "1.0", true);
        server.version("regions", "regions", "1.0", true);

        assertEquals(ListenableWorker.Result.success(), run(AppUpdateBackgroundWorker.class, "versionCheck"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(11);
        // Each name is followed by ", ", so a single region gives "UAE, ".
        assertEquals("UAE, ", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The Update action carries the map-bundle update action string.
        assertEquals("com.belrarix.bundle_downloader.ACTION_NOTIFICATION_MAP_BUNDLE_UPDATE",
                shadowOf(notice.actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void aPackUpdateIsDownloadedIntoTheCountryFolder() throws Exception {
        server = new MapBundleServer(app, "NE");
        // The maps zip holds only a version.txt whose content is 2.0.
        server.zip("maps", zipOf("version.txt", "2.0"));

        assertEquals(ListenableWorker.Result.success(), run(DownloadUpdatedFileWorker.class, "mapFileDownloadITC"));

        // The new version is read back from uae/offline/maps, and the request path ends with
        // /maps.
        assertEquals("2.0", StorageUtils.getInstance().getDownloadedOfflineFileVersions(app, "uae/offline/maps"));
        assertTrue(server.requests.get(0).getRequestUrl().encodedPath().endsWith("/maps"));
    }
}
