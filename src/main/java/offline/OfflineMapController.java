/*
 * Ties a boolean prop to the downloader singleton. Turning it on asks for the full offline set of
 * the current country and forwards every callback to the EventListener. Turning it off stops the
 * downloader. The downloadEnabled flag makes repeated calls with the same value do nothing, and
 * the finish and failure callbacks clear it so that a later true starts a new download.
 */
package offline;

import android.content.Context;

import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.utils.ProgressType;

/**
 * Switches the offline map download (the offlineMap prop) and reports its progress to the view
 * manager. The download itself is the bundle downloader's (com.belrarix.bundle_downloader): the
 * offline bundle of the current country (maps, search and directions), which switching off stops.
 */
public class OfflineMapController {

    public interface EventListener {
        void onDownloadFinished();

        void onDownloading(int progress, String mapName, String totalSize);

        void onDownloadFailed(String areaName);
    }

    private final Context context;
    private final EventListener listener;
    private boolean downloadEnabled;

    public OfflineMapController(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * True starts the download unless this controller's download is already running; false stops
     * it, and only it. The flag drops back once the download has finished or failed.
     */
    public void setDownloadEnabled(boolean enabled) {
        // Repeated props with the same value neither restart nor stop anything.
        if (enabled == downloadEnabled) {
            return;
        }
        downloadEnabled = enabled;
        if (!enabled) {
            GarteLorMap.getInstance().stopDownloading();
            return;
        }
        // Read once, so progress and failure report the country the download started for, even if
        // the current country changes later.
        final String mapName = GarteLorMap.getInstance().getCurrentCountry(context);
        GarteLorMap.getInstance().initializeOfflineFilesDownload(context, GarteLorMap.OfflineType.ALL, mapName, false, new GarteLorDownloadListener() {
            @Override
            public void onDownloadFailed(String message) {
                // Clearing the flag lets the next true retry.
                downloadEnabled = false;
                listener.onDownloadFailed(mapName);
            }

            @Override
            public void onDownloading(int progress, ProgressType progressType, String result) {
                // result is the downloader's "done/total" size text ("" while unzipping)
                listener.onDownloading(progress, mapName, result);
            }

            @Override
            public void onDownloadFinished() {
                downloadEnabled = false;
                listener.onDownloadFinished();
            }
        });
    }
}
