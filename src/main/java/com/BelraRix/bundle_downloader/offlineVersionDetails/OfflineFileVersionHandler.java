/*
 * Asks a server for an offline file version and compares it with the version stored on the device
 * through StorageUtils. The result goes to a VersionCallBackListener. getOfflineVersionVersionCall
 * sends the request asynchronously, and its Retrofit callback passes the parsed body to
 * checkVersion. Most types are reported as soon as their response arrives. "base" and "common"
 * responses are held in instance fields, and a result is reported only once both have arrived on
 * the same handler instance. Failed HTTP responses, network errors and a missing type or version
 * go to onFailure.
 */
package com.belrarix.bundle_downloader.offlineVersionDetails;

import com.renravik.apihelper.ApiCallHelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belrarix.bundle_downloader.URL_Utils;
import com.belrarix.bundle_downloader.listener.VersionCallBackListener;
import com.belrarix.bundle_downloader.service.FileDownloadService;
import com.belrarix.bundle_downloader.utils.StorageUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineFileVersionHandler {

    /**
     * Each flag is set when a response of its type is checked and is never cleared. A later call
     * on the same instance therefore finds the other type already handled and reports at once.
     */
    private boolean baseHandled, commonHandled;
    private boolean baseUpdateAvailable, commonUpdateAvailable;

    /**
     * Each version is kept so that whichever of base and common arrives second can report the
     * first one's version.
     */
    private String baseVersion,commonVersion;
    /**
     * Builds the client from the shared Retrofit instance. The URL is absolute, and the request
     * carries the user agent, package name, signature headers and access token. It returns at
     * once. Results arrive later through the listener, by way of checkVersion on success or
     * onFailure otherwise.
     */
    public void getOfflineVersionVersionCall(Context context, String url, VersionCallBackListener versionCallBackListener) {
        OfflineVersionClient offlineVersionClient = FileDownloadService.getInstance(context).create(OfflineVersionClient.class);
        Call<OfflineVersionParserClass> rq = offlineVersionClient.offlineVersionWithDynamicUrl(url,
                ApiCallHelper.getHeaderUserAgent(context.getPackageName()),
                context.getPackageName(),
                ApiCallHelper.getSignature(context.getPackageManager(), context.getPackageName()),
                URL_Utils.getAccessToken());
        rq.enqueue(new Callback<OfflineVersionParserClass>() {
            @Override
            public void onResponse(@NonNull Call<OfflineVersionParserClass> call, @NonNull Response<OfflineVersionParserClass> response) {
                // Only 2xx codes count as success. A 404, for example, is reported as "Code:404 -
                // Message:Not Found" when the server sends that reason phrase.
                if (response.isSuccessful()) {
                    checkVersion(context, response.body(), versionCallBackListener);
                } else {
                    String responseMessage = "Code:" + response.code() + " - Message:" + response.message();
                    versionCallBackListener.onFailure(responseMessage);
                }
            }

            @Override
            public void onFailure(@NonNull Call<OfflineVersionParserClass> call, @NonNull Throwable t) {
                // Unknown-host and timeout errors get fixed texts. Any other error passes on its
                // own message, which may be null.
                String responseMessage = t.getMessage();
                if (t instanceof UnknownHostException) {
                    responseMessage = "No Internet / Domain Not Reachable";
                } else if (t instanceof SocketTimeoutException) {
                    responseMessage = "Socket Time Out Exception";
                }
                versionCallBackListener.onFailure(responseMessage);

            }
        });
    }


    private void checkVersion(Context context, OfflineVersionParserClass offlineVersionParserClass, VersionCallBackListener versionCallBackListener) {
        // A null or empty type or version stops the check with a single failure callback, and no
        // stored state changes.
        if (offlineVersionParserClass.getType() == null || offlineVersionParserClass.getType().isEmpty() || offlineVersionParserClass.getVersion() == null || offlineVersionParserClass.getVersion().isEmpty()) {
            versionCallBackListener.onFailure("Response error : type (or) version - empty");
            return;
        }
        // The base result is reported only if common was already handled, and a pending common
        // update takes priority. Example: common "2" arrives first with an update available, then
        // base "5" arrives without one, so the listener gets (true, "2", base's compatible flag).
        // If neither has an update, the base version is reported as not updatable. The compatible
        // flag always comes from the second response.
        if (offlineVersionParserClass.getType().equalsIgnoreCase("base")) {
            baseHandled = true;
            baseUpdateAvailable = StorageUtils.getInstance().isNewBaseFileVersionAvailable(context, offlineVersionParserClass.getVersion());
            baseVersion = offlineVersionParserClass.getVersion();
            if (commonHandled) {
                if (commonUpdateAvailable) {
                    versionCallBackListener.onSuccess(new FileVersionData(true,commonVersion,offlineVersionParserClass.isCompatible()));
                } else if (baseUpdateAvailable) {
                    versionCallBackListener.onSuccess(new FileVersionData(true,baseVersion,offlineVersionParserClass.isCompatible()));
                } else {
                    versionCallBackListener.onSuccess(new FileVersionData(false,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));
                }
            }
        } else if (offlineVersionParserClass.getType().equalsIgnoreCase("common")) {
            commonHandled = true;
            commonUpdateAvailable = StorageUtils.getInstance().isNewCommonFilesVersionAvailable(context, offlineVersionParserClass.getVersion());
            commonVersion = offlineVersionParserClass.getVersion();
            if (baseHandled) {
                if (baseUpdateAvailable) {
                    versionCallBackListener.onSuccess(new FileVersionData(true,baseVersion,offlineVersionParserClass.isCompatible()));
                } else if (commonUpdateAvailable) {
                    versionCallBackListener.onSuccess(new FileVersionData(true,commonVersion,offlineVersionParserClass.isCompatible()));
                } else {
                    versionCallBackListener.onSuccess(new FileVersionData( false,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));
                }
            }
        } else {
            // Each remaining type is compared against its own stored version and reported at once.
            // A type matching none of these names produces no callback at all.
            if (offlineVersionParserClass.getType().equalsIgnoreCase("voice")) {
                // The voice check receives a fixed "ar" argument together with the server version.
                boolean isVoiceUpdateAvailable = StorageUtils.getInstance().isNewVoiceFileVersionAvailable(context, "ar", offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isVoiceUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("direction")) {
                boolean isDirectionUpdateAvailable = StorageUtils.getInstance().isNewOfflineDirectionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isDirectionUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("search")) {
                boolean isSearchUpdateAvailable = StorageUtils.getInstance().isNewOfflineSearchVersionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isSearchUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("all")) {
                boolean isAllUpdateAvailable = StorageUtils.getInstance().isNewOfflineVersionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isAllUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("maps")) {
                boolean isMapsUpdateAvailable = StorageUtils.getInstance().isNewOfflineMapVersionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isMapsUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("regions")) {
                boolean isRegionsUpdateAvailable = StorageUtils.getInstance().isNewRegionsVersionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isRegionsUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));

            } else if (offlineVersionParserClass.getType().equalsIgnoreCase("jv")) {
                boolean isJVStringsUpdateAvailable = StorageUtils.getInstance().isNewJVStringsVersionAvailable(context, offlineVersionParserClass.getVersion());
                versionCallBackListener.onSuccess(new FileVersionData(isJVStringsUpdateAvailable,offlineVersionParserClass.getVersion(),offlineVersionParserClass.isCompatible()));
            }

        }

    }
}
