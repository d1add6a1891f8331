/*
 * Checks that AbsSyncService's onBind returns the binder of the SyncAdapter its subclass builds.
 * The stored adapter is read before onBind is called again, so the service must not build a new
 * adapter on that call.
 */
package com.calrinia.sync.core;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsSyncServiceTest {

    /**
     * The app's part: a sync service over an empty registry
     */
    static class SyncService extends AbsSyncService {
        /**
         * Set by setupSyncAdapter and null until then.
         */
        SyncAdapter adapter;

        @Override
        protected SyncAdapter setupSyncAdapter() {
            adapter = new SyncAdapter(new SimpleSynchronizerRegistry(), this, true);
            return adapter;
        }
    }

    @Test
    public void bindReturnsTheBinderOfTheAdapterItBuilt() {
        SyncService service = Robolectric.buildService(SyncService.class).create().bind().get();
        assertSame(service.adapter.getSyncAdapterBinder(), service.onBind(null));
    }
}
