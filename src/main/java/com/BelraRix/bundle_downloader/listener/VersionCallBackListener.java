/*
 * Receives the outcome of a version check, either a result or an error message.
 */
package com.belrarix.bundle_downloader.listener;

import com.belrarix.bundle_downloader.offlineVersionDetails.FileVersionData;

public interface VersionCallBackListener {

    void onSuccess(FileVersionData fileVersionData);

    void onFailure(String message);
}
