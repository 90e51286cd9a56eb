package com.belrarix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/**
 * token is static, so all instances and HmsNewTokenReceiver share one value.
 */
public class HmsPush implements PushTokenProvider {

    Context context;
    private static String token;

    /**
     * Runs on a new thread, so the token is stored later, not returned. Callers read it through
     * getToken.
     */
    private void requestToken(final Context context) {
        if(context!=null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Obtain the app ID from the services config.
                        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                        // Enter "HCM" for the token-scope.
                        String tokenScope = "HCM";
                        token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                        Log.i("ContentValues", "get token:" + (TextUtils.isEmpty(token) ? "empty" : "received"));

                        // Treat an empty token as missing.
                        if (TextUtils.isEmpty(token)) {
                            token = null;
                        }
                    } catch (ApiException e) {
                        // On failure token keeps whatever value it had before.
                        Log.e("ContentValues", "get token failed, " + e);
                    }
                }
            }.start();
        }
        else{
            Log.i("ContentValues", "get token context null");
        }
    }

    /**
     * Implementation of {@link PushTokenProvider#getToken()}
     */
    @Override
    public String getToken() {
        // Returns null while a request is still running. Each call that sees null starts another
        // request thread.
        if (token == null) {
            requestToken(context);
        }
        return token;
    }

    /**
     * Implementation of {@link PushTokenProvider#setContext(Context)}
     */
    @Override
    public void setContext(Context context) {
        this.context=context;
        // Starts a fetch right away so a token may be ready before the first getToken call.
        requestToken(context);
    }

    public static class HmsNewTokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.belrarix.push.ON_NEW_TOKEN".equals(intent.getAction())) {
                // Replaces the shared token even when the extra is missing, which sets it to null.
                token = intent.getStringExtra("token");
                if (token != null) {
                    Log.i("Token NEW ","Token received");
                } else {
                    Log.i("Token NEW ","Token null");
                }
            }
        }
    }
}
