/*
 * Checks a token or key for presence only: null and "" fail, while " " passes.
 */
package com.renravik.apihelper;

import android.text.TextUtils;

public class ApiUtils {

    /**
     * A token (or API key) is usable when it is not empty.
     */
    public static boolean isAccessTokenValid(String accessToken) {
        return !TextUtils.isEmpty(accessToken);
    }
}
