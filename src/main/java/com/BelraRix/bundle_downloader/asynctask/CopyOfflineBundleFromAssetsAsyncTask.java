package com.belrarix.bundle_downloader.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.belrarix.bundle_downloader.listener.AssetCopyCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copies each source asset (a single file or a whole asset folder) to its mapped destination on a
 * background thread. The callback receives true only when every entry copied.
 */
public class CopyOfflineBundleFromAssetsAsyncTask extends AsyncTask<String, Void, Boolean> {

    Context context;
    ProgressDialog progressDialog;
    AssetManager assetManager;
    Map<String, String> assetMap;
    String sourcePath;
    String destPath;
    boolean overwrite;
    boolean showProgress;
    AssetCopyCallback callback;

    /**
     * @param sourcePath           path of asset file (Source path in Asset Folder)
     * @param destPath             path of destination file (eg. /data/data/com.foo.test/cache, if not exists, it will be created)
     * @param showProgress         If true, a progress dialog will be shown when copying assets
     * @param copyAssetToSDCallback Callback instance to notify success or failure of asset file copy
     */
    public CopyOfflineBundleFromAssetsAsyncTask(Context context, AssetManager assetManager, String sourcePath,
                                                String destPath, boolean showProgress, AssetCopyCallback copyAssetToSDCallback) {
        // This convenience form always overwrites. The map it builds holds exactly one
        // source-to-destination pair.
        this(context, assetManager, singletonMap(sourcePath, destPath), true, showProgress, copyAssetToSDCallback);
    }


    /**
     * @param assetMap             provide all the required source and destination paths in a map
     * @param overwrite            If true, assets will always be copied overriding any existing files.
     *                             If false, assets are only copied if they have not been previously copied.
     * @param showProgress         If true, a progress dialog will be shown when copying assets
     * @param copyAssetToSDCallback Callback instance to notify success or failure of asset file copy
     */
    public CopyOfflineBundleFromAssetsAsyncTask(Context context, AssetManager assetManager, Map<String, String> assetMap,
                                                boolean overwrite, boolean showProgress, AssetCopyCallback copyAssetToSDCallback) {
        this.context = context;
        this.assetManager = assetManager;
        this.assetMap = assetMap;
        this.overwrite = overwrite;
        this.showProgress = showProgress;
        this.callback = copyAssetToSDCallback;
        // For a non-empty map, sourcePath and destPath take the first entry in the map's iteration
        // order. For a null or empty map they stay null.
        if (assetMap != null && !assetMap.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = assetMap.entrySet();
            Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            Map.Entry<String, String> entry = it.next();
            sourcePath = entry.getKey();
            destPath = entry.getValue();
        }
    }

    /**
     * Used in finally blocks. A close failure is swallowed so it cannot replace the copy result.
     * Null is skipped, which covers streams already closed and nulled.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    private static boolean copyAsset(AssetManager assetManager, String sourcePath, String destPath, boolean overwrite) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File destination = new File(destPath);

            // With overwrite off, an existing destination counts as success and the asset is never
            // opened.
            if (destination.exists()) {
                if (!overwrite) { // file exists and not overwrite mode
                    return true;
                }
            } else { // file does not exist
                // create parent dirs if needed
                File parent = destination.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                destination.createNewFile();
            }

            in = assetManager.open(sourcePath);
            out = new FileOutputStream(destination);

            copyStream(in, out);
            // Closing here and then nulling the reference keeps the finally block from closing
            // again. A flush or close error here still yields false.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until end of stream. Neither stream is closed here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Recurses through asset folders. A path that lists no children is treated as a single file.
     */
    private static boolean copyAssetTree(AssetManager assetManager, String sourcePath, String destPath, boolean overwrite) {
        try {
            String[] assetList = assetManager.list(sourcePath);
            if (assetList.length == 0) { // path is a file
                return CopyOfflineBundleFromAssetsAsyncTask.copyAsset(assetManager, sourcePath, destPath, overwrite);
            } else { // path is a directory
                boolean res = true;

                File destDir = new File(destPath);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                for (String assetItem : assetList) {
                    // An empty root avoids a leading slash. Source "" with item "maps" gives
                    // "maps", and "offline" with "maps" gives "offline/maps".
                    String subSource = sourcePath + (sourcePath.isEmpty() ? "" : "/") + assetItem;
                    String subDest = destPath + "/" + assetItem;
                    // &= does not short-circuit, so the remaining items are still copied after one
                    // fails.
                    res &= CopyOfflineBundleFromAssetsAsyncTask.copyAssetTree(assetManager, subSource, subDest, overwrite);
                }
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps insertion order and cannot be modified after construction.
     */
    private static Map singletonMap(String key, String value) {
        Map map = new LinkedHashMap();
        map.put(key, value);

        return Collections.unmodifiableMap(map);
    }

    @Override
    protected Boolean doInBackground(String... arg0) {

        // Nothing to copy is reported as failure, not success.
        if (assetMap == null || assetMap.isEmpty()) {
            return Boolean.FALSE;
        }

        Set<Map.Entry<String, String>> entrySet = assetMap.entrySet();
        boolean copyStatus = true;
        for (Map.Entry<String, String> entry : entrySet) {
            // Every entry is attempted even after an earlier one fails.
            copyStatus &= copyAssetTree(assetManager, entry.getKey(), entry.getValue(), overwrite);
        }

        return copyStatus;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A failing dismiss is only logged, so the log line and the callback still run.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result) {
            Log.i("NE_NATIVE", "Offline Bundle copied from Asset folder success");
        } else {
            Log.i("NE_NATIVE", "Copying Offline Bundle from Asset folder failed");
        }
        // The callback must be non-null. It runs on the main thread after the dialog is dismissed.
        callback.copyStatus(result);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created on the main thread before the copy starts. It cannot be cancelled
        // by the user.
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Copying Offline Bundles...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
