package com.belrarix.bundle_downloader.listener;

/**
 * Receives unzip progress as a percent, with a separate failure signal.
 */
public interface DecompressProgressListener {
    void onProgress(int percent);

    /**
     * Callback method to notify error during un-zip process.
     */
    void onUnzipFailed();
}
