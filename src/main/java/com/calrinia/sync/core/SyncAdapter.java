/*
 * Runs registered synchronizers when the system performs a sync. onPerformSync sets a delay on the
 * result, reads the group and upload-only flag from the extras, and the loop then runs every
 * synchronizer or only that group's, in registry order, notifying the optional listener at start
 * and finish. A shared flag, reset at each sync, lets a cancel or an auth error stop the loop
 * before the next synchronizer.
 */
package com.calrinia.sync.core;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.calrinia.sync.api.SyncStatusListener;
import com.calrinia.sync.api.Synchronizer;
import com.calrinia.sync.api.SynchronizerRegistry;
import com.calrinia.sync.core.exception.SynAuthErrorException;
import com.calrinia.sync.core.exception.SyncException;

import de.akquinet.android.androlog.Log;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AndroidOS sync adapter that runs the registered synchronizers
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = SyncAdapter.class.getCanonicalName();

    /**
     * In seconds; added to the current time in syncResult.delayUntil on every sync to hold back
     * later syncs.
     */
    private static final long DEFAULT_UPLOAD_SYNC_DELAY = 60;//sec
    /**
     * Group name meaning all synchronizers; chosen when the extras carry no group key.
     */
    static final String FULL_SYNC = "";

    private final SynchronizerRegistry synchronizerRegistry;
    /**
     * Cleared by onSyncCanceled or an auth error and checked only before each synchronizer, so the
     * running one finishes its work.
     */
    private final AtomicBoolean isSyncActive;

    /**
     * Weak so the adapter does not keep the listener alive; null until setListener is called.
     */
    private WeakReference<SyncStatusListener> listener;
    private long uploadSyncDelay = DEFAULT_UPLOAD_SYNC_DELAY;

    public SyncAdapter(SynchronizerRegistry registry, Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        isSyncActive = new AtomicBoolean(true);
        synchronizerRegistry = registry;
    }

    public void setListener(SyncStatusListener listener) {
        this.listener = new WeakReference<SyncStatusListener>(listener);
    }

    public void setSyncDelay(long delay) {
        uploadSyncDelay = delay;
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        isSyncActive.set(false);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "onPerformSync: " + authority + " " + extras.toString());

        isSyncActive.set(true);
        // Example: at 1,700,000,000 s with the default 60, the result asks to hold off until
        // 1,700,000,060.
        syncResult.delayUntil = System.currentTimeMillis() / 1000 + uploadSyncDelay;

        String syncGroup = chooseSyncGroup(extras);
        Log.i(TAG, "Starting syncGroup: " + syncGroup);

        // With the upload flag set, each synchronizer only posts local changes.
        boolean isUploadOnly = extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD);
        executeSyncLoop(syncResult, syncGroup, extras, isUploadOnly);
    }

    String chooseSyncGroup(Bundle extras) {
        if (extras.containsKey(SyncConstants.EXTRA_SYNC_GROUP)) {
            // If the key is present with a null value this returns null, which is not the full
            // sync marker, and the registries here map it to an empty group.
            return extras.getString(SyncConstants.EXTRA_SYNC_GROUP);
        }
        return FULL_SYNC;
    }

    private void executeSyncLoop(SyncResult syncResult, String syncGroup, Bundle extraData,
                                 boolean isUploadOnly) {
        notifyListener(syncGroup, true);
        Collection<? extends Synchronizer> synchronizers;
        if (FULL_SYNC.equals(syncGroup)) {
            synchronizers = synchronizerRegistry.getAll();
        } else {
            synchronizers = synchronizerRegistry.getByType(syncGroup);
        }

        for (Synchronizer synchronizer : synchronizers) {
            // A cancel between synchronizers skips the rest; the finish notification below is
            // still sent.
            if (!isSyncActive.get()) {
                Log.i(TAG, "Sync was cancelled, stopping operation...");
                break;
            }
            executeSyncOperations(syncResult, synchronizer, extraData, isUploadOnly);
        }

        notifyListener(syncGroup, false);
    }

    private void notifyListener(String syncGroup, boolean isStart) {
        if (listener == null) {
            return;
        }
        SyncStatusListener realListener = listener.get();
        if (realListener == null) {
            return;
        }

        if (isStart) {
            realListener.onSyncStart(syncGroup);
        } else {
            realListener.onSyncFinish(syncGroup);
        }
    }

    private void executeSyncOperations(SyncResult syncResult, Synchronizer synchronizer,
                                       Bundle extraData, boolean isUploadOnly) {
        // Exceptions of other types escape, ending the loop without the finish notification.
        try {
            Log.i(TAG, "SYNC started for " + synchronizer.getClass().getSimpleName());
            // Local changes go out before remote ones are fetched; if posting throws, fetching is
            // skipped for this synchronizer.
            synchronizer.postLocalChanges(syncResult, extraData);
            if (!isUploadOnly) {
                synchronizer.getRemoteChanges(syncResult, extraData);
            }
        } catch (SynAuthErrorException ex) {
            // An auth failure also stops the remaining synchronizers, while other sync errors are
            // only counted and the loop moves on.
            isSyncActive.set(false);
            Log.e(TAG, "Error during sync", ex);
            syncResult.stats.numAuthExceptions += 1;
        } catch (SyncException ex) {
            Log.e(TAG, "Error during sync: " + ex.getMessage(), ex);
            syncResult.stats.numIoExceptions += 1;
        } finally {
            Log.i(TAG, "SYNC finished for " + synchronizer.getClass().getSimpleName());
        }
    }
}
