/*
 * Downloads a zip from a caller-supplied URL into a named storage directory, unzips it there, and
 * then confirms the result with a StorageUtils check chosen by downloadType. execute needs exactly
 * two non-null strings: the URL, and the directory name passed to makeDirectory and Decompress.
 * Progress for both phases travels through publishProgress as a pair of a percent and a
 * ProgressType id. onProgressUpdate forwards each pair to the listener and, when showProgress is
 * set, to the dialog created in onPreExecute. Any exception, an unmatched downloadType or a failed
 * check yields false, and onPostExecute then calls onDownloadFailed instead of onDownloadFinished.
 */
package com.belrarix.bundle_downloader.asynctask;

import com.renravik.apihelper.ApiCallHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrarix.bundle_downloader.GarteLorLibraryInitException;
import com.belrarix.bundle_downloader.R;
import com.belrarix.bundle_downloader.listener.DecompressProgressListener;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.utils.Decompress;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GarteLorDownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * These codes select the post-unzip check that decides success; DOWNLOAD_ARABIC_VOICE also
     * switches the fallback file-name prefix to "Voice".
     */
    public static final int DOWNLOAD_DEFAULT_MAP_DATA = 1;
    public static final int DOWNLOAD_ARABIC_VOICE = 2;
    public static final int DOWNLOAD_DEFAULT_MAP_IMAGES = 3;

    private ProgressDialog progressDialog = null;
    private Context context;
    private int downloadType;
    private boolean showProgress;
    private GarteLorDownloadListener listener;
    private String storageDir;


    public GarteLorDownloadAsyncTask(Context context, int downloadType, boolean showProgress,
                                     String storageDir, GarteLorDownloadListener listener) {
        this.context = context;
        this.downloadType = downloadType;
        this.showProgress = showProgress;
        this.listener = listener;
        this.storageDir = storageDir;
    }

    /**
     * Same as the other constructor but with showProgress false, so no dialog is created and
     * progress reaches only the listener.
     */
    public GarteLorDownloadAsyncTask(Context context, int downloadType,
                                     String storageDir, GarteLorDownloadListener listener) {
        this.context = context;
        this.downloadType = downloadType;
        this.showProgress = false;
        this.storageDir = storageDir;
        this.listener = listener;
    }

    private void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private String fileNameFromUrl(String filePath) {
        if (filePath != null && filePath.contains("/")) {
            return filePath.substring(filePath.lastIndexOf('/') + 1);
        }
        // Any type other than voice, including DOWNLOAD_DEFAULT_MAP_IMAGES, gets the
        // "DefaultMapData" prefix.
        return StorageUtils.getInstance().timeStampFileName(downloadType == DOWNLOAD_ARABIC_VOICE ? "Voice" : "DefaultMapData") + ".zip";
    }

    /**
     * The message flips between the unzip and downloading texts on each update, so the same dialog
     * serves both phases.
     */
    private void updateProgress(ProgressDialog progressDialog, int pValue, ProgressType progressType) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(pValue);
            progressDialog.setMessage(progressType == ProgressType.DECOMPRESS ? context.getResources().getString(R.string.text_unzip_bundle) : context.getResources().getString(R.string.settext_Downloading));
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // A wrong count or a null entry throws, and the catch turns that into false.
            if (params.length == 2 && params[0] != null && params[1] != null) {

                final URL url = new URL(params[0]);

                URLConnection conexion = url.openConnection();

                conexion.setRequestProperty("X-Android-Package", context.getPackageName());
                conexion.setRequestProperty("X-Android-Cert", ApiCallHelper.getSignature(context.getPackageManager(), context.getPackageName()));
                conexion.setRequestProperty("User-Agent", ApiCallHelper.getHeaderUserAgent(context.getPackageName()));
                conexion.connect();

                // A null directory throws before any bytes are written, and the catch returns
                // false.
                String storageFile = StorageUtils.getInstance().makeDirectory(context, params[1]);

                if (storageFile == null) {
                    throw new GarteLorLibraryInitException(" GarteLor failed to download. Storage file location null !!!! ");
                }

                // url.getFile() keeps any query string, so for ".../maps/bundle.zip?v=2" the name
                // becomes "bundle.zip?v=2", while ".../maps/bundle.zip" gives "bundle.zip".
                String copyDirectory = storageFile + "/" + fileNameFromUrl(url.getFile());

                // Held as a long so total * 100 / lenghtOfFile stays in long arithmetic.
                long lenghtOfFile = conexion.getContentLength();

                InputStream input = new BufferedInputStream(conexion.getInputStream());
                OutputStream output = new FileOutputStream(copyDirectory);

                byte[] data = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 3072 bytes read of 10240 gives 30.
                    int downloadCount = (int) (total * 100 / lenghtOfFile);
                    // Argument order matters, because onProgressUpdate reads index 0 as the
                    // percent and index 1 as the ProgressType id.
                    publishProgress(downloadCount, ProgressType.DOWNLOAD.id());
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                // Unzipping starts only after the output stream is flushed and closed, so
                // Decompress reads the complete file together with the raw directory name
                // params[1].
                File file = new File(copyDirectory);
                Decompress decompress = new Decompress(context, file, params[1]);
                decompress.setDecompressProgressListener(new DecompressProgressListener() {
                    @Override
                    public void onProgress(int value) {
                        // Unzip progress uses the same channel as the download but is tagged
                        // DECOMPRESS, so the dialog text switches to the unzip message.
                        publishProgress(value, ProgressType.DECOMPRESS.id());
                    }

                    @Override
                    public void onUnzipFailed() {

                    }
                });
                decompress.unzip();


                // Success comes from the type-specific check rather than from the unzip call; a
                // downloadType matching none of the three constants falls through to false.
                if (downloadType == DOWNLOAD_DEFAULT_MAP_DATA) {
                    return StorageUtils.getInstance().checkMapDefaultDataDownloaded(context);
                } else if (downloadType == DOWNLOAD_ARABIC_VOICE) {
                    return StorageUtils.getInstance().checkArabicVoiceDownloaded(context);
                } else if (downloadType == DOWNLOAD_DEFAULT_MAP_IMAGES) {
                    return StorageUtils.getInstance().checkMapDefaultImagesDownloaded(context);
                }

            } else {
                throw new GarteLorLibraryInitException(" GarteLor failed to download. Parameter params... should not be null !!!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dismissDialog(progressDialog);
        // doInBackground always returns a non-null Boolean, so unboxing here is sound.
        if (result) {
            listener.onDownloadFinished();
        } else {
            listener.onDownloadFailed("Failed to download file");
        }
    }

    @Override
    protected void onProgressUpdate(Integer... downloadCount) {
        super.onProgressUpdate(downloadCount);

        if (listener != null) {
            // The third argument is always an empty string.
            listener.onDownloading(downloadCount[0], ProgressType.fromId(downloadCount[1]), "");
        }

        // Dialog updates follow the same flag that created the dialog in onPreExecute, and
        // updateProgress also guards against null.
        if (showProgress) {
            updateProgress(progressDialog, downloadCount[0], ProgressType.fromId(downloadCount[1]));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = createProgressDialog(context);
        }
    }

    private ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getResources().getString(
                R.string.settext_Downloading));
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Non-cancelable, so the dialog stays up through both phases until onPostExecute dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

}
