package offline;

import android.content.Context;

/**
 * Switches the offline map download (the offlineMap prop) and reports its progress to the view
 * manager. The download itself is the bundle downloader's (com.belrarix.bundle_downloader).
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

    public void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
    }
}
