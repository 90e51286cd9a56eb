/*
 * Decides whether the offline map bundle shipped in the APK assets has to be copied into internal
 * storage, and performs that copy. isMapFilesInitRequired compares the version.txt of each asset
 * subfolder (base, common, regions) with the downloaded version held by StorageUtils. When a copy
 * is needed, an async task moves the asset tree into getFilesDir and reports through
 * AssetCopyCallback; otherwise the callback fires at once.
 */
package com.belrarix.bundle_downloader;

import android.content.Context;
import android.content.res.AssetManager;

import com.belrarix.bundle_downloader.asynctask.CopyOfflineBundleFromAssetsAsyncTask;
import com.belrarix.bundle_downloader.listener.AssetCopyCallback;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class AssetsUtil {

    /**
     * Accepts digits with at most one dot, such as "3", "3.2" or "3.". It rejects null, empty, the
     * "NONE" fallback and "1.2.3", so the later Double.parseDouble calls cannot fail on a value
     * that passed.
     */
    public static boolean isVersionNumber(String version) {
        return (version != null && !version.isEmpty() && !version.equals("NONE") && Pattern.matches("[0-9]+[\\.]?[0-9]*", version));
    }


    public static void copyOfflineBundleFromAssets(Context context, AssetManager assetManager, String fromDir, final AssetCopyCallback callback) {
        if(isMapFilesInitRequired(context, fromDir)) {
            // copy from assets to internal
            new CopyOfflineBundleFromAssetsAsyncTask(context, assetManager, fromDir, context.getFilesDir().getAbsolutePath(), false, callback).execute();
        }else{
            // No copy is needed, so success is reported synchronously on the calling thread.
            callback.copyStatus(true);
        }
    }

    public static String getAssetsOfflineBundleVersions(Context context, String fromDir){
        String tmp = fromDir + "/version.txt";
        // Returned unchanged when the asset is missing or unreadable, and isVersionNumber then
        // rejects it.
        String version = "NONE";
        try {
            InputStream isVersion = context.getAssets().open(tmp);
            int size = isVersion.available();
            byte[] buffer = new byte[size];
            isVersion.read(buffer);

            version = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isMapFilesInitRequired(Context context, String fromDir){

        boolean isBaseReSet = false;
        boolean isCommonReSet = false;
        boolean isRegionsReSet = false;
        // Without default map data downloaded there is nothing to compare against, so a copy is
        // always required.
        if(GarteLorMap.getInstance().isMapDefaultDataDownloaded(context)){
            /** Base **/
            String assetVersionBase = getAssetsOfflineBundleVersions(context, fromDir + "/base").trim();
            String downloadedVersionBase = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "base").trim();

            // The comparison is numeric. An asset "2.1" against a downloaded "2.0" gives 2.1 >
            // 2.0, so a reset is needed. A non-numeric value on either side, such as "NONE", means
            // no reset. Note that "1.10" parses as 1.1, which is below "1.9".
            isBaseReSet = (isVersionNumber(assetVersionBase) && isVersionNumber(downloadedVersionBase) && Double.parseDouble(assetVersionBase) > Double.parseDouble(downloadedVersionBase));
            // Later folders are checked only when the earlier ones need no reset, since one newer
            // folder already triggers the full copy.
            if(!isBaseReSet) {

                /** COMMON **/
                String assetVersionCommon = getAssetsOfflineBundleVersions(context, fromDir + "/common").trim();
                String downloadedVersionCommon = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "common").trim();

                isCommonReSet = (isVersionNumber(assetVersionCommon) && isVersionNumber(downloadedVersionCommon) && Double.parseDouble(assetVersionCommon) > Double.parseDouble(downloadedVersionCommon));
                if(!isCommonReSet) {

                    /** REGIONS **/
                    String assetVersionRegions = getAssetsOfflineBundleVersions(context, fromDir + "/regions").trim();
                    String downloadedVersionRegions = StorageUtils.getInstance().getDownloadedOfflineFileVersions(context, "regions").trim();

                    isRegionsReSet = (isVersionNumber(assetVersionRegions) && isVersionNumber(downloadedVersionRegions) && Double.parseDouble(assetVersionRegions) > Double.parseDouble(downloadedVersionRegions));
                }
            }
        }
        else{
            return true;
        }
        return isBaseReSet || isCommonReSet || isRegionsReSet;
    }


    /**
     * Copies an asset file or folder tree to toPath and returns true only when every file copied;
     * errors are printed, not thrown.
     */
    public static boolean copyOfflineBundleFromAssets(AssetManager assetManager,
                                          String fromAssetPath, String toPath) {
        try
        {
            boolean isFileSuccess = true;
            String[] files = assetManager.list(fromAssetPath);

            if(files.length == 0)//If it's a file, it won't have any assets "inside" it.
            {
                try
                {
                    InputStream in = assetManager.open(fromAssetPath);
                    new File(toPath).createNewFile();
                    OutputStream out = new FileOutputStream(toPath);

                    //Read and write the resource block-by-block
                    byte[] buffer = new byte[1024];
                    int read;
                    while((read = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.flush();
                    out.close();

                    return true;
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    // Falls through to the final return of isFileSuccess, which gives false.
                    isFileSuccess = false;
                }
            }
            else //If it's a directory
            {
                File dir = new File(toPath);
                if(!dir.exists())
                    dir.mkdir();

                // The non-short-circuit & makes sure every child is still attempted after one
                // fails. An empty fromAssetPath stands for the assets root, so no leading slash is
                // added to child paths.
                for(String file : files)
                    isFileSuccess = isFileSuccess & copyOfflineBundleFromAssets(assetManager,
                            (fromAssetPath.isEmpty() ? "" : fromAssetPath + "/") + file,
                            toPath + "/" + file);
            }

            return isFileSuccess;

        }
        catch(Exception exception){
            exception.printStackTrace();
        }
        return false;
    }
}
