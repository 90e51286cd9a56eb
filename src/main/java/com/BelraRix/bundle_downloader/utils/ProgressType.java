/*
 * Labels the current phase of a progress report with a numeric id. fromId maps an id back to its
 * constant, and any unknown id falls back to DOWNLOAD, not NONE; for example, fromId(7) gives
 * DOWNLOAD.
 */
package com.belrarix.bundle_downloader.utils;

public enum ProgressType {
    NONE(-1),
    DOWNLOAD(0),
    DECOMPRESS(1);

    private int value;

    ProgressType(int value) {
        this.value = value;
    }

    public static ProgressType fromId(int id) {
        for (ProgressType progressType : values()) {
            if (progressType.value == id) {
                return progressType;
            }
        }
        return DOWNLOAD;
    }

    public int id() {
        return value;
    }
}
