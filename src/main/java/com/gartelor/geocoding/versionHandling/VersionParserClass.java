/*
 * Gson fills these private fields by reflection from the reply's keys; the class only offers
 * getters.
 */
package com.gartelor.geocoding.versionHandling;

import java.util.List;

/**
 * Reply of the version check: a status ("success" or not), an optional message, and the SDK
 * versions, this SDK first.
 */
public class VersionParserClass {

    private String status;
    private String message;
    /**
     * Null when the reply carries no result array, so check before iterating.
     */
    private List<SdkVersion> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SdkVersion> getResult() {
        return result;
    }

    /**
     * Static, because Gson cannot build a non-static inner class without an outer instance.
     */
    public static class SdkVersion {
        private String name;
        private String version;

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
