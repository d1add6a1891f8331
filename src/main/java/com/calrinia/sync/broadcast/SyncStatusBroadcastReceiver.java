/*
 * Turns local sync status broadcasts into listener calls: the constructor registers the receiver
 * right away, and each received intent goes to onSyncStart or onSyncFinish according to its start
 * flag.
 */
package com.calrinia.sync.broadcast;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.calrinia.sync.core.SyncConstants.EXTRA_START_SYNC;
import static com.calrinia.sync.core.SyncConstants.EXTRA_SYNC_GROUP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrinia.sync.api.SyncStatusListener;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

public class SyncStatusBroadcastReceiver extends BroadcastReceiver {
    /**
     * Held weakly so registration does not keep the listener alive; once it is collected,
     * broadcasts are ignored.
     */
    private final WeakReference<SyncStatusListener> weakListener;

    public SyncStatusBroadcastReceiver(@Nonnull Context context, @Nonnull SyncStatusListener listener) {
        checkNotNull(context);
        checkNotNull(listener);
        weakListener = new WeakReference<SyncStatusListener>(listener);
        SyncStatusBroadcaster.registerForSyncStatusUpdates(context, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncStatusListener listener = weakListener.get();
        if (listener == null) return;

        String group = intent.getStringExtra(EXTRA_SYNC_GROUP);
        // A broadcast without the flag is treated as a start.
        boolean isStart = intent.getBooleanExtra(EXTRA_START_SYNC, true);
        if (isStart) {
            listener.onSyncStart(group);
        } else {
            listener.onSyncFinish(group);
        }
    }
}
