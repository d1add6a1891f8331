package com.calrinia.sync.core;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.calrinia.sync.account.AccountProvider;

/**
 * Collection of controller methods for sync adapter
 */
public class SyncUtils {

    /**
     * The authority for the sync adapter's content provider
     */
    private final String AUTHORITY;
    private final AccountProvider accountProvider;
    private final Context context;

    public SyncUtils(Context appContext, AccountProvider accountProvider, String authority) {
        this.AUTHORITY = authority;
        this.context = appContext;
        this.accountProvider = accountProvider;
    }

    /**
     * Request a sync
     */
    public void requestSync() {
        // Passed straight to requestSync; every path that writes extras gets its own Bundle
        // instead.
        doSync(Bundle.EMPTY);
    }

    /**
     * Request a sync that will ignore all preferences and always be run
     */
    public void requestForcedSync() {
        // doSync writes the manual flag into this bundle, so it has to be a new one rather than
        // the shared Bundle.EMPTY.
        doSync(new Bundle(), true);
    }

    /**
     * Request a sync for a particular group of data
     */
    public void requestSyncForData(String syncGroup, boolean isForced) {
        requestSyncForData(syncGroup, new Bundle(), isForced);
    }

    /**
     * Request a sync for a particular group of data
     */
    public void requestSyncForData(String syncGroup, Bundle extraData, boolean isForced) {
        // The caller's bundle is modified: the group and the manual flag are written into it.
        doSync(extraData, isForced, syncGroup);
    }

    /**
     * Notifies a change on the authority's content URI and asks for the
     * locally modified data to be synced to the network.
     */
    public void requestUploadForData() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://" + AUTHORITY);
        // With syncToNetwork true, this starts an upload sync only if automatic sync is on for the
        // account, see enableSync.
        cr.notifyChange(uri, null, true);
    }

    /**
     * Enable automatic sync for the account.
     */
    public void enableSync() {
        // get the sync account
        Account account = accountProvider.getAccount();
        // turn on automatic sync for the authority
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
    }

    /**
     * Start a periodic sync with the provided period.
     *
     * @param pollFrequency period in seconds
     */
    public void startPeriodicSync(long pollFrequency) {
        // pollFrequency is in seconds. stopPeriodicSync finds this entry by the same account,
        // authority and Bundle.EMPTY extras, so those must stay the same in both methods.
        ContentResolver.addPeriodicSync(accountProvider.getAccount(), AUTHORITY, Bundle.EMPTY, pollFrequency);
    }

    public void stopPeriodicSync() {
        ContentResolver.removePeriodicSync(accountProvider.getAccount(), AUTHORITY, Bundle.EMPTY);
    }

    /**
     * Cancels any in progress and pending syncs for this account.
     */
    public void cancelSync() {
        Account account = accountProvider.getAccount();
        ContentResolver.cancelSync(account, AUTHORITY);
    }

    private void doSync(Bundle extras, boolean isForced, String syncGroup) {
        // SyncAdapter.chooseSyncGroup reads this back to pick which synchronizers run.
        extras.putString(SyncConstants.EXTRA_SYNC_GROUP, syncGroup);

        doSync(extras, isForced);
    }

    private void doSync(Bundle extras, boolean isForced) {
        // Non-forced requests still carry an explicit false manual flag.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, isForced);

        doSync(extras);
    }

    private void doSync(Bundle extras) {
        ContentResolver.requestSync(accountProvider.getAccount(), AUTHORITY, extras);
    }
}
