/*
 * onFailed hands over the causing exception together with a readable message.
 */
package com.belrarix.location;

/**
 * Status of a request or removal of location updates.
 */
public interface OnLocationStatusCallback {
    void onSuccess(String message);
    void onFailed(String message, Exception e);
}
