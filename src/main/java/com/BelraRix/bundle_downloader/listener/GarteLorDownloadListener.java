/*
 * Callback set for a file download that reports failures, step progress and completion.
 */
package com.belrarix.bundle_downloader.listener;

import com.belrarix.bundle_downloader.utils.ProgressType;

public interface GarteLorDownloadListener {

    void onDownloadFailed(String message);
    void onDownloading(int progress, ProgressType progressType, String result);
    void onDownloadFinished();
}
