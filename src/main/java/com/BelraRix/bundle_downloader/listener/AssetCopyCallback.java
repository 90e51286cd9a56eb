/*
 * Callback that reports whether copying assets succeeded or failed.
 */
package com.belrarix.bundle_downloader.listener;

public interface AssetCopyCallback {
    void copyStatus(boolean success);
}
