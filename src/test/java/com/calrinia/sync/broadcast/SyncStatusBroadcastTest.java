/*
 * Follows sync status from a SyncAdapter through a broadcast to a listener. The adapter reports
 * start and finish to SyncStatusBroadcaster, which broadcasts them. SyncStatusBroadcastReceiver
 * passes them on to this test, which records each one in heard. An empty registry means no
 * synchronizer runs, so only the two status calls appear.
 */
package com.calrinia.sync.broadcast;

import static com.calrinia.sync.core.SyncConstants.EXTRA_SYNC_GROUP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.calrinia.sync.api.SyncStatusListener;
import com.calrinia.sync.core.SimpleSynchronizerRegistry;
import com.calrinia.sync.core.SyncAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncStatusBroadcastTest implements SyncStatusListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * The adapter holds its listener weakly, so the test keeps it.
     */
    private final SyncStatusBroadcaster broadcaster = new SyncStatusBroadcaster(context);

    @Override
    public void onSyncStart(String syncGroup) {
        heard.add("start " + syncGroup);
    }

    @Override
    public void onSyncFinish(String syncGroup) {
        heard.add("finish " + syncGroup);
    }

    @Test
    public void receiverPassesTheAdaptersStartAndFinishOn() {
        // Not kept; the test relies only on what the constructor does.
        new SyncStatusBroadcastReceiver(context, this);
        SyncAdapter adapter = new SyncAdapter(new SimpleSynchronizerRegistry(), context, true);
        adapter.setListener(broadcaster);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SYNC_GROUP, "g");

        // Account and provider client are null; the adapter must not need them when no
        // synchronizer runs.
        adapter.onPerformSync(null, extras, "authority", null, new SyncResult());
        // Robolectric delivers broadcasts on the main looper, so nothing reaches heard until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Start must come before finish, and both carry the group from the extras.
        assertEquals(List.of("start g", "finish g"), heard);
    }
}
