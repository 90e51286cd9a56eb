/*
 * Gson model of the version response, holding its type, version and compatible fields. @Keep stops
 * shrinking tools from renaming the fields, which Gson matches by name.
 */
package com.belrarix.bundle_downloader.offlineVersionDetails;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OfflineVersionParserClass {
    @Keep
    @SerializedName("type")
    private String type;
    @Keep
    @SerializedName("version")
    private String version;
    @Keep
    @SerializedName("compatible")
    private boolean isCompatible;

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCompatible() {
        return isCompatible;
    }
}
