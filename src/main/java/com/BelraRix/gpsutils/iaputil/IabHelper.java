/*
 * Declares an abstract contract for in-app billing helpers: starting an asynchronous inventory
 * query, passing activity results back, and releasing the helper, with subclasses supplying all
 * behaviour.
 */
package com.BelraRix.gpsutils.iaputil;

import android.content.Intent;

import java.util.List;

/**
 * Base type for in-app billing operations.
 */
public abstract class IabHelper {

        /**
         * Declares no members, so it carries no message or cause.
         */
        public static class IabAsyncInProgressException extends Exception {}

    /** Listener passed to queryInventoryAsync. */
    public interface InventoryListener {
    }

    public abstract void queryInventoryAsync(final boolean includeDetails, final List<String> itemIds, final List<String> subscriptionIds, final InventoryListener inventoryListener) throws IabAsyncInProgressException;

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Can throw the same checked exception as queryInventoryAsync.
     */
    public abstract void dispose() throws IabAsyncInProgressException;
}
