/*
 * Downloads a country's offline zip over HTTP into an app-private folder and hands the saved path
 * to a listener. onPreExecute always shows a horizontal progress dialog on the UI thread.
 * doInBackground then resolves the folder, builds the request with package, signature and
 * user-agent headers, and streams the body to disk in 1024-byte chunks while setting the dialog's
 * percentage. It returns the file path, or null after any exception. onPostExecute dismisses the
 * dialog and calls onDownloadSuccess with that path, or onDownloadFailed with a fixed message when
 * the path is null.
 */
package com.belrarix.bundle_downloader.asynctask;

import com.renravik.apihelper.ApiCallHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrarix.bundle_downloader.GarteLorMap;
import com.belrarix.bundle_downloader.R;
import com.belrarix.bundle_downloader.URL_Utils;
import com.belrarix.bundle_downloader.listener.OnDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileDownloadAysncTask extends AsyncTask<String, String, String> {

    private ProgressDialog progressDialog = null;
    private Context context;
    private String country;
    private OnDownloadListener listener;


    public FileDownloadAysncTask(Context context, String country,
                                 OnDownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.country = country;
    }

    private void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Formats the current time as day, month, four-digit year, hour, minutes and seconds with no
     * separators, using the default locale.
     */
    private String timestampFileName() {
        return new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
    }

    private String defaultFileName() {
        return timestampFileName() + ".zip";
    }

    /**
     * Keeps the text after the last slash, so "/static/v4.0/android/XX/offline.zip" yields
     * "offline.zip"; a null path or one without a slash falls back to a timestamped ".zip" name.
     */
    private String fileNameFromUrl(String path) {
        if (path != null && path.contains("/")) {
            return path.substring(path.lastIndexOf('/') + 1);
        }
        return defaultFileName();
    }

    /**
     * Only touches the dialog while it is visible, so a dialog that was never created or is
     * already dismissed is skipped.
     */
    private void updateProgress(ProgressDialog progressDialog, int pvalue) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(pvalue);
        }
    }

    /**
     * The folder is named after GarteLorMap's current country, not this task's country field.
     * Returns null when the folder cannot be created.
     */
    public static String getOfflineStorageFile(Context context) {
        File mapDefaultImages = new File(context.getFilesDir(), "Offline/" + GarteLorMap.getInstance().getCurrentCountry(context));
        if (!mapDefaultImages.exists()) {
            // mkdirs creates every missing parent, including "Offline", and its false result is
            // reported to callers as null.
            if (!mapDefaultImages.mkdirs()) {
                return null;
            }
        }
        return mapDefaultImages.getPath();
    }

    @Override
    protected String doInBackground(String... aurl) {
        try {

            String storageFile = getOfflineStorageFile(context);

            // The access token travels in the query string; url.getPath() excludes the query, so
            // the saved file is named after the last path segment.
            URL url = new URL(URL_Utils.getBaseURl() + "static/v4.0/android/" + country + "/" + "offline.zip" + "?access_token=" +
                    URL_Utils.getAccessToken());

            URLConnection conexion = url.openConnection();
            conexion.setRequestProperty("X-Android-Package", context.getPackageName());
            conexion.setRequestProperty("X-Android-Cert", ApiCallHelper.getSignature(context.getPackageManager(), context.getPackageName()));
            conexion.setRequestProperty("User-Agent", ApiCallHelper.getHeaderUserAgent(context.getPackageName()));
            // Request properties must be set before connect(), because they cannot be changed once
            // the connection is open.
            conexion.connect();

            String copyDirectory = storageFile + "/" + fileNameFromUrl(url.getPath());

            int lenghtOfFile = conexion.getContentLength();

            InputStream input = new BufferedInputStream(conexion.getInputStream());
            OutputStream output = new FileOutputStream(copyDirectory);

            byte data[] = new byte[1024];

            long total = 0;
            int downloadCount = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Because total is a long, total * 100 is computed in long arithmetic; for
                // example, 512 of 2048 bytes gives 25.
                downloadCount = (int) (total * 100 / lenghtOfFile);
                updateProgress(progressDialog, downloadCount);
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            // The full file path becomes onPostExecute's argument, and null from the catch blocks
            // signals failure there.
            return copyDirectory;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String path) {
        dismissDialog(progressDialog);
        if (path != null) {
            listener.onDownloadSuccess(path);
        } else {
            listener.onDownloadFailed("Unable to download the file");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog field is assigned here on the UI thread before doInBackground runs and reads
        // it for progress updates.
        progressDialog = createProgressDialog(context);
    }

    private ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getResources().getString(
                R.string.settext_Downloading));
        dialog.setIndeterminate(false);
        // Non-indeterminate horizontal style draws setProgress values 0–100 as a bar, and
        // setCancelable(false) keeps the dialog up until onPostExecute dismisses it.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
