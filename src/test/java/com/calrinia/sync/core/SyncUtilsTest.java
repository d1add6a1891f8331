/*
 * Tests SyncUtils, which sends sync requests for one account and authority through
 * ContentResolver, with Robolectric's ShadowContentResolver recording them. The first test checks
 * the extras each request method adds, such as the group and manual flags, and checks that
 * requestUploadForData notifies the authority's content URI instead of requesting a sync. The
 * second test checks automatic sync, adding and removing a periodic sync, and cancelling. The
 * account comes from a supplier, so SyncUtils reads it on each call.
 */
package com.calrinia.sync.core;

import static android.content.ContentResolver.SYNC_EXTRAS_MANUAL;
import static com.calrinia.sync.core.SyncConstants.EXTRA_SYNC_GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {
    private static final String AUTHORITY = "com.example.provider";
    private final Account account = new Account("user", "com.example");
    private final Context context = RuntimeEnvironment.getApplication();
    private final SyncUtils syncUtils = new SyncUtils(context, () -> account, AUTHORITY);

    @Test
    public void requestsSyncsWithTheGroupAndManualFlag() {
        syncUtils.requestSync();
        // The same Status object is read after later requests, so the test relies on the shadow
        // updating it in place.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
        assertEquals(1, status.syncRequests);

        syncUtils.requestForcedSync();
        assertTrue(status.syncExtras.getBoolean(SYNC_EXTRAS_MANUAL));

        syncUtils.requestSyncForData("g", false);
        assertEquals("g", status.syncExtras.getString(EXTRA_SYNC_GROUP));
        // Defaults to true, so false here means the flag was stored as false.
        assertFalse(status.syncExtras.getBoolean(SYNC_EXTRAS_MANUAL, true));

        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // Caller extras are kept alongside the group and manual flag that SyncUtils adds.
        syncUtils.requestSyncForData("h", extras, true);
        assertEquals("value", status.syncExtras.getString("key"));
        assertEquals("h", status.syncExtras.getString(EXTRA_SYNC_GROUP));
        assertTrue(status.syncExtras.getBoolean(SYNC_EXTRAS_MANUAL));
        // Four requests so far: plain, forced and the two group requests.
        assertEquals(4, status.syncRequests);

        syncUtils.requestUploadForData();
        ShadowContentResolver.NotifiedUri notified =
                shadowOf(context.getContentResolver()).getNotifiedUris().get(0);
        assertEquals(Uri.parse("content://" + AUTHORITY), notified.uri);
        assertTrue(notified.syncToNetwork);
    }

    @Test
    public void schedulesAndCancelsSyncs() {
        syncUtils.enableSync();
        assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));

        syncUtils.startPeriodicSync(3600);
        // The period is in seconds; one hour here.
        assertEquals(3600, ContentResolver.getPeriodicSyncs(account, AUTHORITY).get(0).period);
        syncUtils.stopPeriodicSync();
        assertTrue(ContentResolver.getPeriodicSyncs(account, AUTHORITY).isEmpty());

        syncUtils.requestSync();
        syncUtils.cancelSync();
        // The shadow resets the request count when a sync is cancelled.
        assertEquals(0, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
    }
}
