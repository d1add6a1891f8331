/*
 * Keys for sync status broadcasts and for the sync group extra.
 */
package com.calrinia.sync.core;

public interface SyncConstants {
    String NETWORK_CATEGORY = SyncConstants.class.getSimpleName() + "_category";

    String EXTRA_SYNC_GROUP = "EXTRA_SYNC_GROUP";
    String EXTRA_START_SYNC = "EXTRA_START_SYNC";
}
