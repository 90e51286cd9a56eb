/*
 * Lets JavaScript register a file that already exists with the system DownloadManager, so it shows
 * in the Downloads list and in a notification. The promise resolves with the new download id or
 * rejects with an error code.
 */
package com.BelraRix.gpsutils.downloadmanager;

import android.app.DownloadManager;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class DownloadManagerModule extends ReactContextBaseJavaModule {

    public DownloadManagerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
       // React Native exposes the module to JavaScript under this name, so renaming it breaks the
       // JavaScript side.
       return "DownloadManagerModule";
    }

    /**
     * Notifies the Android DownloadManager so the file appears in the system Downloads UI.
     */
    @ReactMethod
    public void notifyDownloadComplete(String filePath, String title, String mimeType, Promise promise) {
        try {
            ReactApplicationContext context = getReactApplicationContext();
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // A missing DownloadManager service is rejected here instead of causing a
            // NullPointerException below.
            if (dm == null) {
                promise.reject("NO_DM", "DownloadManager service not available");
                return;
            }

            // A null filePath makes this constructor throw, and the catch turns that into a
            // DM_ERROR rejection.
            File file = new File(filePath);
            if (!file.exists()) {
                promise.reject("NOT_FOUND", "File not found: " + filePath);
                return;
            }

            long downloadId = dm.addCompletedDownload(
                title,              // title shown in notification
                "Downloaded successfully",  // description
                true,               // isMediaScannerScanFile
                mimeType,           // mime type
                filePath,           // absolute path to file
                file.length(),      // file size in bytes
                true                // show in notifications panel
            );

            // The long id is sent as a String, so all its digits survive the trip to JavaScript.
            promise.resolve(String.valueOf(downloadId));
        } catch (Exception e) {
            promise.reject("DM_ERROR", e.getMessage(), e);
        }
    }
}
