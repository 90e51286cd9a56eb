/*
 * Posts one JSON text to the live-location endpoint on AsyncTask's worker thread, then logs the
 * reply on the main thread. Only the first string passed to execute is sent.
 */
package com.BelraRix.gpsutils.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.BelraRix.gpsutils.parser.JSONParser;

import java.util.HashMap;

/**
 * Sends one fix of the live-location sharing sessions (the JSON built by
 * LocationUpdatesBroadcastReceiver) to the legacy GPS tools' backend; the reply is only logged.
 */
public class LiveLocationUploadTask extends AsyncTask<String, Void, String> {
    /**
     * The application context, so a task still running does not hold on to the caller's activity.
     */
    private final Context context;

    public LiveLocationUploadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... params) {
        // Server setting: prefs "server_urls", key "gtapi" (the production host by default)
        String url = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE)
                .getString("gtapi", "https://api.gt.example") + "/live/send.php";

        HashMap<String, String> postDataParams = new HashMap<>();
        // The whole JSON text is sent as a single form value under an empty key, as the backend's
        // tracking upload does.
        postDataParams.put("", params[0]);
        // Whatever sendPostRequest returns becomes the result handed to onPostExecute.
        return new JSONParser().sendPostRequest(url, postDataParams);
    }

    @Override
    protected void onPostExecute(String result) {
        // The "" + turns a null reply into the text "null", so Log.v never receives null.
        Log.v("LiveLocationUpload", "" + result);
    }
}
