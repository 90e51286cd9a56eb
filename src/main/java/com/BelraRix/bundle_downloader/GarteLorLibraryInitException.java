/*
 * Carries only a message, with no cause attached, so the message alone must explain the failure.
 */
package com.belrarix.bundle_downloader;

/**
 * Thrown when the library cannot start a job (no context, no network, no address). Unchecked, so
 * callers may catch it where they choose.
 */
public class GarteLorLibraryInitException extends RuntimeException {

    public GarteLorLibraryInitException(String message) {
        super(message);
    }
}
