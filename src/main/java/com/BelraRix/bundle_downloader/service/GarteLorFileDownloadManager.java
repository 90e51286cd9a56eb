/*
 * Downloads a file from a URL into a folder under the app's files directory, resuming from the
 * bytes already on disk, then unzips it and reports progress, success or failure to a
 * GarteLorDownloadListener and, optionally, to a progress dialog. downloadFile sends a Retrofit
 * call with a Range header. On a successful response it starts a DownloadZipFileTask, which writes
 * the body through writeResponseToFile, runs Decompress and then hands off and deletes the zip.
 * Progress from the background thread goes through publishProgress as string arrays (percent,
 * progress type id, MB done, MB total), and onProgressUpdate formats them on the main thread. The
 * fields call, downloadTask and dialog are shared across these steps, and stopDownload cancels the
 * pending call.
 */
package com.belrarix.bundle_downloader.service;

import com.renravik.apihelper.ApiCallHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrarix.bundle_downloader.R;
import com.belrarix.bundle_downloader.URL_Utils;
import com.belrarix.bundle_downloader.listener.DecompressProgressListener;
import com.belrarix.bundle_downloader.listener.GarteLorDownloadListener;
import com.belrarix.bundle_downloader.utils.Decompress;
import com.belrarix.bundle_downloader.utils.ProgressType;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GarteLorFileDownloadManager {

    private Context context;
    private GarteLorDownloadListener listener;
    /**
     * Created in onPreExecute only when showDialog is true and stays null otherwise; hideDialog
     * and applyProgressToDialog both accept null.
     */
    private Dialog dialog = null;

    private final String logTag = "DownloadFile";

    /**
     * The call most recently enqueued by downloadFile; stopDownload and the unzip-failure handler
     * cancel it.
     */
    private Call call;

    /**
     * Assigned in onResponse before execute; writeResponseToFile publishes progress through it
     * only while it is non-null.
     */
    DownloadZipFileTask downloadTask;

    /**
     * Overwritten with each computed percentage in writeResponseToFile; starts at 50.
     */
    int percentage = 50;

    private Boolean showDialog;

    /**
     * Static, so it is shared by every manager instance; downloadFile resets it to false and
     * stopDownload sets it to true before cancelling.
     */
    public static boolean isDownloadCancelManually = false;

    /**
     * @param _showDialog true to show the downloading progress dialog, false otherwise
     * @param _Listener   download progress callback
     */
    public GarteLorFileDownloadManager(Context _Context, Boolean _showDialog, GarteLorDownloadListener _Listener) {
        this.context = _Context;
        this.listener = _Listener;
        this.showDialog = _showDialog;
    }

    /**
     * Divides by 1,048,576 and rounds to two decimals, e.g. 5,242,880 bytes gives 5.0 and
     * 1,500,000 bytes gives 1.43.
     */
    private double bytesToMb(long bytes) {
        double mb = bytes;
        mb = mb / (1024 * 1024);
        return Math.round(mb * 100.0) / 100.0;
    }

    /**
     * Divides by 1024 and rounds to two decimals, e.g. 2048.0 MB gives 2.0 and 1536.5 MB gives
     * 1.5.
     */
    private double mbToGb(double mb) {
        double gb = mb / 1024;
        return Math.round(gb * 100.0) / 100.0;
    }

    private void hideDialog(Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * values[0] is the percent, values[1] the progress type id, and values[2] and values[3] the MB
     * done and the MB total. Decompress updates carry only two values and get an empty string,
     * because the type check comes before values[2] is read. For a percent from 0 to 100 the text
     * is done/total, e.g. "12.5MB/300.0MB", and an amount above 1024 MB is shown in GB, e.g.
     * 2048.0 becomes "2.0 GB".
     */
    private String formatProgressText(String... values) {
        String progressText = "";

        if (Integer.parseInt(values[0]) >= 0 && Integer.parseInt(values[0]) <= 100) {
            if (ProgressType.fromId(Integer.parseInt(values[1])) != ProgressType.DECOMPRESS) {
                String progressTextMb = values[2] + "MB/";
                String progressTextTotal = values[3] + "MB";

                if (Double.parseDouble(values[2]) > 1024) {
                    progressTextMb = mbToGb(Double.parseDouble(values[2])) + " GB";
                }
                if (Double.parseDouble(values[3]) > 1024) {
                    progressTextTotal = mbToGb(Double.parseDouble(values[3])) + " GB";
                }

                progressText = progressTextMb + progressTextTotal;
            }
        } else {
            if (ProgressType.fromId(Integer.parseInt(values[1])) != ProgressType.DECOMPRESS) {
                String progressTextMb = values[2] + "MB/\u221E";

                if (Double.parseDouble(values[2]) > 1024) {
                    progressTextMb = mbToGb(Double.parseDouble(values[2])) + " GB/\u221E";
                }

                progressText = progressTextMb;
            }
        }
        return progressText;
    }

    /**
     * Does nothing unless the dialog is showing. The label is the localized prefix plus the
     * percent, with the size text added in parentheses for downloads only. A progress of 0,
     * including out-of-range values already clamped by onProgressUpdate, switches the bar to
     * indeterminate.
     */
    private void applyProgressToDialog(Dialog dialog, int progress, ProgressType progressType, String progressText) {
        if (dialog != null && dialog.isShowing()) {
            // format values of the progress text view
            TextView progressIndicatorText = (TextView) dialog.findViewById(R.id.tv_downloadPercentage);
            String downloadType = (progressType == ProgressType.DECOMPRESS) ? context.getResources().getString(R.string.text_unzip_bundle) : context.getResources().getString(R.string.settext_Downloading);
            String progressInPercentage = downloadType + progress + "%";

            progressIndicatorText.setText(progressType == ProgressType.DECOMPRESS ? progressInPercentage : progressInPercentage + " (" + progressText + ")");

            // find the progress bar and apply to the progress to it
            ProgressBar progressBar = dialog.findViewById(R.id.downloadProgressBar);
            // if value is in 1-100 range
            if (progress > 0 && progress <= 100) {
                // change the progress bar type to non-indeterminate if it currently is indeterminate
                progressBar.setIndeterminate(false);
                // update the progress value
                progressBar.setProgress(progress);
            } else {
                // set the progress type to indeterminate (when download hasnt started yet, its stuck waiting)
                progressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Shows an untitled dialog that cannot be cancelled. It copies the window's current attributes
     * and changes only width and height, so every other attribute stays as it was.
     */
    private Dialog createProgressDialog(Context context) {
        Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.layout_download_progress_bundle_downloader);
        myDialog.setCancelable(false);
        if (!myDialog.isShowing()) {
            myDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(myDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            myDialog.getWindow().setAttributes(layoutParams);
        }

        return myDialog;
    }

    /*
     * Write the downloaded file to disk
     * For larger files, save the file in chunks
     */
    private FileProgressStatusData writeResponseToFile(retrofit2.Response<ResponseBody> response, String folderName, String itcDownloadFileName) {
        // Runs on the AsyncTask's background thread. The target is folderName/itcDownloadFileName
        // under the files directory, the same path downloadFile measured for the Range header. A
        // failed read, write or close is returned as a failure status instead of being thrown.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File parentDirectoryFolder = new File(context.getFilesDir(), folderName);
            File outputBundleZipFile = new File(parentDirectoryFolder.getPath() + File.separator + itcDownloadFileName);

            int fileSizeDownloaded = 0;

            try {
                byte[] buffer = new byte[4 * 1024]; // or other buffer size

                long fileReadCount = 0;
                long fileSize = 0;
                // An existing partial file seeds the byte count, so progress on a resumed download
                // includes the bytes already on disk.
                if (outputBundleZipFile.exists()) {
                    fileSizeDownloaded = (int) outputBundleZipFile.length();
                    fileReadCount = outputBundleZipFile.length();
                }
                // contentLength is -1 when the response gives no length. The total is then taken
                // from Content-Range, e.g. "bytes 1000-4999/5000" splits on "/" into a total of
                // 5000, while a "*" total or any unparsable one leaves -1.
                fileSize = response.body().contentLength();
                if (fileSize == -1) {
                    String contentRange = response.headers().get("Content-Range");
                    if (contentRange != null) {
                        String[] parts = contentRange.split(",");
                        String range = parts.length > 0 ? parts[0] : contentRange;
                        String[] rangeParts = range.split("/");
                        if (rangeParts.length == 2) {
                            try {
                                fileSize = Long.parseLong(rangeParts[1]);
                            } catch (NumberFormatException e) {
                                fileSize = -1;
                            }
                        }
                    }
                }
                inputStream = response.body().byteStream();
                // Append only when the server honoured the "bytes=N-" request (206), so the new
                // bytes land right after the N bytes already on disk. Otherwise start over.
                boolean resumed = response.code() == 206;
                if (!resumed) {
                    fileReadCount = 0;
                }
                outputStream = new FileOutputStream(outputBundleZipFile, resumed);

                int progressInPercentage = 0;
                int read = 0;

                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);

                    fileReadCount += read;
                    // For example, 1,048,576 of 4,194,304 bytes gives 25. With a total of -1 the
                    // result is negative, and onProgressUpdate passes it on as 0.
                    progressInPercentage = (int) (fileReadCount * 100 / fileSize);
                    percentage = progressInPercentage;

                    // at this stage, we have the buffer data being stored to the file
                    // we know the file size downloaded. Update the UI.
                    if (downloadTask != null) {
                        // Published from the background thread; onProgressUpdate later receives
                        // these four strings on the main thread.
                        downloadTask.doProgress(String.valueOf(progressInPercentage), String.valueOf(ProgressType.DOWNLOAD.id()),
                                String.valueOf(bytesToMb(fileReadCount)), String.valueOf(bytesToMb(fileSize)));
                    }
                }

                outputStream.flush();

                return new FileProgressStatusData(true, "File Successfully Downloaded");

            } catch (IOException e) {
                Log.d(logTag, "first catch" + e.toString());
                return new FileProgressStatusData(false, "An exception occurred while writing the file to disk");
            } finally {
                // Both streams are closed even after an exception, and an IOException from close
                // is caught by the outer try.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (IOException e) {
            Log.d(logTag, "second catch " + e.toString());
            return new FileProgressStatusData(false, "An exception occurred while writing the file to disk");
        }
    }

    /**
     * Deletes the children before the directory itself, because File.delete removes only empty
     * directories. The boolean results of delete are not checked.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Start downloading the file with the required url and
     * related details like the folder where it needs to be saved and the filename.
     */
    public void downloadFile(final String urlLink, final String folderName, final String itcDownloadFileName) {

        // Cleared at the start so that a stop made during an earlier download does not leave this
        // download flagged as cancelled.
        GarteLorFileDownloadManager.isDownloadCancelManually = false;

        FileDownloadClient downloadService = FileDownloadService.getInstance(context).create(FileDownloadClient.class);

        File bundleZipFileLocation = new File(context.getFilesDir(), folderName + "/" + itcDownloadFileName);

        // if the file already exists, check its size and request additional content from that size
        long contentRangeBytes = bundleZipFileLocation.exists() ? bundleZipFileLocation.length() : 0;

        // The Range header asks for the bytes from the file's current length onward, e.g.
        // "bytes=1048576-" for a 1 MB partial file, or "bytes=0-" when nothing is on disk. The
        // identity headers and the access token come from ApiCallHelper and URL_Utils.
        call = downloadService.downloadFileWithDynamicUrl(
                urlLink,
                "bytes=" + contentRangeBytes + "-",
                ApiCallHelper.getHeaderUserAgent(context.getPackageName()),
                context.getPackageName(),
                ApiCallHelper.getSignature(context.getPackageManager(), context.getPackageName()),
                URL_Utils.getAccessToken());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(logTag, "Success ");

                // Any 2xx counts, including 200 when the server ignores the range;
                // writeResponseToFile then overwrites the file instead of appending to it.
                if (response.isSuccessful()) {
                    Log.d(logTag, "server contacted and has file");
                    downloadTask = new DownloadZipFileTask(folderName, itcDownloadFileName);
                    downloadTask.execute(response);
                } else {
                    // Falls back to the status code and message unless the error body is JSON with
                    // success false and a reason.
                    String errorMessage = "Code:" + response.code() + " - Message:" + response.message();
                    String msg = errorMessage;
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("success") && jObjError.getBoolean("success") == false) {
                            if (jObjError.has("reason")) {
                                msg = jObjError.getString("reason");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        // HTTP 416 means the requested range starts past the end of the resource,
                        // e.g. when the partial file is already complete; deleting it makes the
                        // next call request from byte 0.
                        if (response.code() == 416) { //delete the file which already exist
                            File fileName = new File(GarteLorFileDownloadManager.this.context.getFilesDir(), folderName + File.separator + itcDownloadFileName);
                            if (fileName.exists()) {
                                fileName.delete();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Log.d(logTag, msg);
                    listener.onDownloadFailed(msg);
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit also calls this when the call is cancelled, so stopDownload also leads
                // to onDownloadFailed. The message is the exception's own, replaced for
                // unknown-host and timeout errors.
                Log.e("Failed", t.getMessage() + "");

                // Show a user-friendly message based on the exception type
                String errorMsg = t.getMessage();
                if (t instanceof UnknownHostException) {
                    errorMsg = "No Internet / Domain Not Reachable";
                } else if (t instanceof SocketTimeoutException) {
                    errorMsg = "Socket Time Out Exception";
                }

                listener.onDownloadFailed(errorMsg);
            }
        });
    }

    /**
     * Does nothing until downloadFile has created a call.
     */
    public void stopDownload() {
        if (call != null) {
            isDownloadCancelManually = true;
            call.cancel();
        }
    }

    // AsyncTask to download file
    public class DownloadZipFileTask extends AsyncTask<Response<ResponseBody>, String, FileProgressStatusData> {

        /**
         * The relative folder and file name under the files directory, as passed to downloadFile.
         */
        String folderName;
        String fileName;
        /**
         * Set only after a successful write. onPostExecute uses it to hand the zip to StorageUtils
         * and delete it, so a failed write leaves the partial file in place for a later resume.
         */
        File downloadedFile;

        public DownloadZipFileTask(String folderName, String fileName) {
            this.folderName = folderName;
            this.fileName = fileName;
        }

        @Override
        protected FileProgressStatusData doInBackground(Response<ResponseBody>... urlList) {
            // Makes sure the target folder exists before writing; a null path ends the task with a
            // failure status.
            String itcRootFilesDir = StorageUtils.getInstance().makeDirectory(context, this.folderName);
            if (itcRootFilesDir == null) {
                return new FileProgressStatusData(false, " GarteLor failed to download. Storage file location null !!!! ");
            }

            Log.d(logTag, "doInBackground" + this.folderName + this.fileName);

            // Only the first response is used; downloadFile passes exactly one.
            FileProgressStatusData fileProgressStatusData = writeResponseToFile(urlList[0], this.folderName, this.fileName);

            if (fileProgressStatusData.downloadOrExtractSuccess) {
                Log.d(logTag, "written to disk success");

                File downloadedFile = new File(context.getFilesDir(), this.folderName + File.separator + this.fileName);
                this.downloadedFile = downloadedFile;

                // Decompress progress is published with only two values, the percent and the
                // decompress type id, which formatProgressText turns into an empty size text.
                Decompress decompress = new Decompress(context, downloadedFile, folderName);
                decompress.setDecompressProgressListener(new DecompressProgressListener() {
                    @Override
                    public void onProgress(int percentage) {
                        publishProgress(String.valueOf(percentage), String.valueOf(ProgressType.DECOMPRESS.id()));
                    }

                    @Override
                    public void onUnzipFailed() {
                        if (call != null) {
                            call.cancel();
                        }
                        if (downloadTask != null) {
                            downloadTask.cancel(true);
                        }
                        // The task was just cancelled, and AsyncTask then calls onCancelled
                        // instead of onPostExecute. This call, on the main thread as
                        // onPostExecute expects, is therefore the only failure report.
                        new Handler(Looper.getMainLooper()).post(() -> onPostExecute(new FileProgressStatusData(false, "Failed to extract the downloaded file")));
                    }
                });
                decompress.unzip();

            }

            Log.d(logTag, "file download was a success? " + fileProgressStatusData.downloadOrExtractSuccess + " - " + fileProgressStatusData.getMessage());

            return fileProgressStatusData;
        }


        @Override
        protected void onPostExecute(FileProgressStatusData fileProgressStatusData) {
            // Runs on the main thread, and the listener learns the outcome before the zip is
            // removed.
            hideDialog(dialog);
            if (fileProgressStatusData.downloadOrExtractSuccess) {
                listener.onDownloadFinished();
            } else {
                listener.onDownloadFailed(fileProgressStatusData.getMessage());
            }

            // let StorageUtils handle the zip file for previous SDK versions,
            // then delete it from internal storage
            if (this.downloadedFile != null) {
                // This step also runs through the onUnzipFailed post, so the zip is handed to
                // StorageUtils and deleted after a failed unzip as well.
                StorageUtils.getInstance().handlePreviousSdkVersionFileITC(context, this.downloadedFile);
                this.downloadedFile.delete();
            }
            Log.d(logTag, "post execute. download finished");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            String progressText = formatProgressText(values);

            int progress = Integer.parseInt(values[0]);
            // Values outside 0 to 100, such as a negative percent from an unknown total, are
            // passed on as 0, but only after formatProgressText has seen the raw value.
            progress = progress >= 0 && progress <= 100 ? progress : 0;

            if (listener != null) {
                listener.onDownloading(progress, ProgressType.fromId(Integer.parseInt(values[1])), progressText);
            }

            if (showDialog) {
                applyProgressToDialog(dialog, progress, ProgressType.fromId(Integer.parseInt(values[1])), progressText);
            }
        }

        /**
         * Exposes the protected publishProgress to the outer class, whose writeResponseToFile
         * calls it on doInBackground's thread.
         */
        public void doProgress(String... values) {
            publishProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                // Created before doInBackground starts, so the first progress updates find the
                // dialog already showing.
                dialog = createProgressDialog(context);
            }
        }

    }

    /**
     * Result of the write and unzip steps: a success flag plus a message that onPostExecute passes
     * to onDownloadFailed on failure.
     */
    class FileProgressStatusData {
        private boolean downloadOrExtractSuccess;
        private String message;

        public FileProgressStatusData(boolean downloadOrExtractSuccess, String message) {
            this.downloadOrExtractSuccess = downloadOrExtractSuccess;
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isDownloadOrExtractSuccess() {
            return this.downloadOrExtractSuccess;
        }

        public void setDownloadOrExtractSuccess(boolean downloadOrExtractSuccess) {
            this.downloadOrExtractSuccess = downloadOrExtractSuccess;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
