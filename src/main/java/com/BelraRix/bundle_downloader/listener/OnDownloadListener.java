/*
 * Callback that delivers the downloaded zip file's path, or a failure message.
 */
package com.belrarix.bundle_downloader.listener;

import androidx.annotation.NonNull;

public interface OnDownloadListener {

    void onDownloadSuccess(@NonNull String zipFilePath);
    void onDownloadFailed(String message);

}
