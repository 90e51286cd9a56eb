/*
 * Probes the classpath for optional companion libraries, builds a semicolon-separated dependency
 * list from the ones found, and sends it asynchronously through Retrofit along with the app's
 * package name, signature, access token and "geocoding,1.0.4". The response callback passes a
 * successful body to handleResponse. That method logs whether the first reported version matches
 * "1.0.4", or throws when the status is not success and results are present. isClass is the
 * reflection probe getSDKVersionCall relies on.
 */
package com.gartelor.geocoding.versionHandling;

import android.content.Context;
import android.util.Log;

import com.renravik.apihelper.ApiCallHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.MapConfig;

import vms.ads.GeoJsonVersionInfo;
import vms.ads.ServicesCoreVersionInfo;

public class VersionHandler {

    private static VersionHandler versionHandler;

    /**
     * Method to handle Json response based on the custom error code
     * @param context context of the activity
     * @param versionParserClass VersionParserClass
     */
    private void handleResponse(Context context, VersionParserClass versionParserClass) {

        // Any non-empty server message is logged as an error, whatever the status turns out to be.
        if (versionParserClass.getMessage() != null && !versionParserClass.getMessage().isEmpty()) {
            Log.e("SDK Compatibility Check", versionParserClass.getMessage());
        }

        // The status comparison ignores case, so "SUCCESS" also counts as success.
        if (versionParserClass.getStatus().equalsIgnoreCase("success")) {
            if (versionParserClass.getResult() == null || versionParserClass.getResult().isEmpty()) {
                Log.e("SDK Update Info", "Compatibility Check failed: ");
            } else if (!versionParserClass.getResult().get(0).getVersion().equals("1.0.4")) {
                Log.e("SDK Update Available", "You don't have the latest Search SDK version. Kindly update to the latest version(" +
                        versionParserClass.getResult().get(0).getName() + ":" + versionParserClass.getResult().get(0).getVersion() +
                        ") of the SDK to get latest updates and features.");
            } else {
                Log.d("SDK Update Info", "SDK's are upto date");
            }
        } else {

            // A non-success status with at least one result ends the check by throwing; an empty
            // or null result only logs.
            if (versionParserClass.getResult() != null && versionParserClass.getResult().size() != 0) {
                String failMessage = "";
                // entry 0 is this SDK itself; the rest are the suggested framework versions
                for (int i = 1; i < versionParserClass.getResult().size(); i++) {
                    // Each suggested entry adds "\n - name:version", for example "\n -
                    // geojson:1.0.5"; with only entry 0 present the list stays empty.
                    failMessage = new StringBuilder(failMessage).append("\n - ").append(versionParserClass.getResult().get(i).getName()).append(":").append(versionParserClass.getResult().get(i).getVersion()).toString();
                }
                // Prefixes are prepended in reverse order, so the message reads attention line,
                // instruction, then the list, joined without a separator.
                failMessage = "Check the suggested versions and update to proceed..." + failMessage;
                failMessage = "Attention: One or more frameworks are incompatible with the current Search SDK version!" + failMessage;

                // The exception is thrown inside the Retrofit callback, not to the caller of
                // getSDKVersionCall.
                throw new RuntimeException(failMessage);
            } else {
                Log.e("SDK Update Info", "Compatibility Check failed: ");
            }
        }
    }

    public void getSDKVersionCall(final Context context) {

        // Pairs of the form "name,version" are joined by ";" only after the first pair, so all
        // three present gives "servicescore,1.0.3;geojson,1.0.3;sqlite,1.0".
        String sdkDependency = "";

        isClass("com.belrarix.bundle_downloader.utils.StorageUtils");

        // The static instance is created only if absent, so repeated calls keep the first one.
        if (isClass("com.belrarix.services_core.utils.VersionInfo")) {
            if (ServicesCoreVersionInfo.instance == null) {
                ServicesCoreVersionInfo.instance = new ServicesCoreVersionInfo(23);
            }
            sdkDependency += (sdkDependency.isEmpty() ? "" : String.valueOf(";")) + "servicescore,1.0.3";
        }

        if (isClass("com.nemaps.geojson.utils.VersionInfo")) {
            StringBuilder builder = new StringBuilder(sdkDependency + (sdkDependency.isEmpty() ? "" : String.valueOf(";"))).append("geojson,1.0.3");
            if (GeoJsonVersionInfo.instance == null) {
                GeoJsonVersionInfo.instance = new GeoJsonVersionInfo(20);
            }
            sdkDependency = builder.toString();
        }

        if (isClass("org.sqlite.database.DatabaseUtils")) {
            sdkDependency = sdkDependency + (sdkDependency.isEmpty() ? "" : String.valueOf(";")) + "sqlite,1.0";
        }

        // The request is enqueued, so this method returns at once; the outcome appears only
        // through the callbacks.
        VersionClient.getClient().create(VersionApiInterfacr.class).versionWithStaticUrl(ApiCallHelper.getHeaderUserAgent(context.getPackageName()), context.getPackageName(), ApiCallHelper.getSignature(context.getPackageManager(), context.getPackageName()), MapConfig.getAccessToken(), "geocoding,1.0.4", sdkDependency).enqueue(new Callback<VersionParserClass>() {
            @Override
            public void onResponse(Call<VersionParserClass> call, Response<VersionParserClass> response) {
                if (response.isSuccessful()) {
                    handleResponse(context, response.body());
                } else {
                    // Non-2xx responses are logged and never reach handleResponse.
                    Log.e("SDK Update Info", "Compatibility Check failed: " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<VersionParserClass> call, Throwable t) {
                // Network or parsing failures are only logged, so the app carries on.
                Log.e("SDK Update Info", "Compatibility Check failed: " + t.toString());
            }
        });
    }

    /***
     * Method to verify the class. If class is not available in the classpath then it will return false
     * @param className class
     * @return boolean class is available or not
     */
    public boolean isClass(String className) {
        try {
            // Class.forName also initializes the class, running its static initializers.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException maps to false; errors such as linkage failures still
            // propagate.
            return false;
        }
        return true;
    }
}
