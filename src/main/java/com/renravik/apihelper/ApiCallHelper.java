/*
 * Static helpers building header values: a User-Agent from the app name and OS release, and the
 * signing certificate's SHA-1 fingerprint.
 */
package com.renravik.apihelper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * The identifying headers every request sends: User-Agent, and X-Android-Cert with the SHA-1
 * fingerprint of the app's signing certificate (X-Android-Package is the package name itself).
 */
public final class ApiCallHelper {

    private ApiCallHelper() {
    }

    public static String getHeaderUserAgent(String clientAppName) {
        // For example, clientAppName "Maps" on Android 13 gives "Maps (Android 13)".
        return clientAppName + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Upper-case hex without separators, e.g. "A1B2...". Empty when the package or its certificate
     * can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(PackageManager packageManager, String packageName) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any others are ignored.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X prints each byte as two digits, with negative ones unsigned (-1 as FF, 10
                // as 0A), so SHA-1's 20 bytes give 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing package, an unknown algorithm or any other error all collapse to the empty
            // string.
            return "";
        }
    }
}
