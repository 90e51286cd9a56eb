/*
 * Progress arrives as an int qualified by a ProgressType; completion carries nothing and failure
 * only a message string.
 */
package com.belrarix.bundle_downloader.service;

import com.belrarix.bundle_downloader.utils.ProgressType;

/**
 * Progress of the background region download, as BackgroundFileDownloadService reports it.
 */
public interface DownloadProgressCallBack {

    void onDownloading(int progress, ProgressType progressType);

    void onDownloadFinished();

    void onDownloadFailed(String message);
}
