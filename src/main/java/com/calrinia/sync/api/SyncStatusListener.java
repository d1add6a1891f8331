package com.calrinia.sync.api;

/**
 * Implement this interface to receive updates about sync status
 */
public interface SyncStatusListener {

    /**
     * Called when sync operation is started
     * @param syncGroup syncGroup of synchronizer
     */
    void onSyncStart(String syncGroup);

    /**
     * Called when sync operation is completed
     * @param syncGroup syncGroup of synchronizer
     */
    void onSyncFinish(String syncGroup);
}
