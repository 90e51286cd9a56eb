package com.renravik.apihelper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app-identity headers that every client sends.
 */
public class ApiCallHelper {

    /**
     * User-Agent: the client app's name and the Android release, e.g. "com.example.app Android/15".
     */
    public static String getHeaderUserAgent(String clientAppName) {
        return clientAppName + " Android/" + Build.VERSION.RELEASE;
    }

    /**
     * X-Android-Cert: the SHA-1 fingerprint (upper-case hex) of the package's signing certificate,
     * or null (no header) when the package or its certificate is not found.
     */
    public static String getSignature(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : digest) {
                fingerprint.append(String.format("%02X", b));
            }
            return fingerprint.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
