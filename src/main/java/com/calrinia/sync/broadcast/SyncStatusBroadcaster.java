/*
 * Sends sync start and finish events as in-process broadcasts and registers receivers for them. As
 * a listener it wraps each event in an intent carrying the sync action, the category constant, the
 * group name and a start flag, and the static registration helper builds the matching filter.
 */
package com.calrinia.sync.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.calrinia.sync.api.SyncStatusListener;
import com.calrinia.sync.core.SyncConstants;

/**
 * Sync status listener that sends local broadcasts, plus static helpers for them
 */
public class SyncStatusBroadcaster implements SyncStatusListener {
    /**
     * Used only to reach the local broadcast manager on each send.
     */
    private Context context;

    public SyncStatusBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onSyncStart(String syncGroup) {
        sendSyncStatusUpdate(context, syncGroup, true);
    }

    @Override
    public void onSyncFinish(String syncGroup) {
        sendSyncStatusUpdate(context, syncGroup, false);
    }

    /**
     * Start and finish differ only in the boolean extra, which the receiver reads to pick its
     * callback.
     */
    static void sendSyncStatusUpdate(Context context, String syncGroup, boolean isStart) {
        // Action and category must match the filter in registerForSyncStatusUpdates, or no receiver
        // gets the broadcast.
        Intent broadcastIntent = new Intent(Intent.ACTION_SYNC);
        broadcastIntent.addCategory(SyncConstants.NETWORK_CATEGORY);
        broadcastIntent.putExtra(SyncConstants.EXTRA_SYNC_GROUP, syncGroup);
        broadcastIntent.putExtra(SyncConstants.EXTRA_START_SYNC, isStart);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    static void registerForSyncStatusUpdates(Context context, BroadcastReceiver receiver) {
        IntentFilter statusIntentFilter = new IntentFilter(Intent.ACTION_SYNC);
        statusIntentFilter.addCategory(SyncConstants.NETWORK_CATEGORY);
        // Local registration means only broadcasts sent inside this process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, statusIntentFilter);
    }
}
