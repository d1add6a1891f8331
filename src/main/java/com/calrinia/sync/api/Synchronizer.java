package com.calrinia.sync.api;

import android.content.SyncResult;
import android.os.Bundle;

/**
 * Interface to be implemented by all synchronizers
 */
public interface Synchronizer {

    void postLocalChanges(SyncResult syncResult, Bundle extras);

    /**
     * Called only after postLocalChanges, and skipped for upload-only syncs.
     */
    void getRemoteChanges(SyncResult syncResult, Bundle extras);
}
