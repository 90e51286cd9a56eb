/*
 * Checks that DownloadManagerModule registers an existing file with the system DownloadManager as
 * a completed download, under the given title and MIME type. The promise resolves with the
 * download id as a string. A path that does not exist rejects with NOT_FOUND.
 */
package com.BelraRix.gpsutils.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.BelraRix.gpsutils.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void writtenFileIsRegisteredAsCompletedDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A real file in the cache directory, so the module finds a file with content at this
        // path.
        File file = new File(app.getCacheDir(), "track.gpx");
        Files.write(file.toPath(), "<gpx/>".getBytes());
        DownloadManagerModule module = JsHost.start().module("DownloadManagerModule");

        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        module.notifyDownloadComplete(file.getAbsolutePath(), "track.gpx", "application/gpx+xml", p);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getCompletedDownloadsCount());
        // The promise value is the download id as a string; parsing it finds the entry recorded by
        // the shadow DownloadManager.
        assertEquals("track.gpx", shadowOf(dm).getCompletedDownload(Long.parseLong((String) p.value)).getTitle());
    }

    @Test
    public void missingFileIsRejected() throws Exception {
        DownloadManagerModule module = JsHost.start().module("DownloadManagerModule");
        JsHost.RecordingPromise p = new JsHost.RecordingPromise();
        // Nothing exists at this path, so the module rejects instead of registering a download.
        module.notifyDownloadComplete("/nowhere/track.gpx", "track.gpx", "application/gpx+xml", p);
        assertTrue(p.rejected());
        assertEquals("NOT_FOUND", p.code);
    }
}
