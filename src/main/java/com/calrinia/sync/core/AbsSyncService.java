/*
 * Hosts the sync adapter as a bound service: onCreate builds it through the subclass hook under a
 * lock on the adapter class, and onBind returns that adapter's binder.
 */
package com.calrinia.sync.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Abstract service to be registered in AndroidOS
 */
public abstract class AbsSyncService extends Service {
    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (SyncAdapter.class) {
            syncAdapter = setupSyncAdapter();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    protected abstract SyncAdapter setupSyncAdapter();
}
