package com.huawei.hms.common;

/**
 * Stand-in for Huawei Mobile Services' ApiException (HMS is not served on Maven Central): the
 * error that HMS calls throw, with its status code.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
