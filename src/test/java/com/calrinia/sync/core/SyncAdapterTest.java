/*
 * Drives SyncAdapter through an OrderedSynchronizerRegistry of RecordingSynchronizers, with the
 * test itself as the status listener. Every synchronizer and status call writes to one log, so
 * each assertion checks both which calls ran and in what order. The tests cover running every
 * synchronizer or one named group, upload-only runs, error counting in SyncResult, cancellation
 * between synchronizers, and the delay and listener calls. The adapter and registry are new for
 * each test, because JUnit builds a new instance per test method.
 */
package com.calrinia.sync.core;

import static android.content.ContentResolver.SYNC_EXTRAS_UPLOAD;
import static com.calrinia.sync.core.SyncConstants.EXTRA_SYNC_GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SyncResult;
import android.os.Bundle;

import com.calrinia.sync.api.SyncStatusListener;
import com.calrinia.sync.core.exception.SynAuthErrorException;
import com.calrinia.sync.core.exception.SyncException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest implements SyncStatusListener {
    private final List<String> log = new ArrayList<>();
    private final OrderedSynchronizerRegistry registry = new OrderedSynchronizerRegistry();
    private final SyncAdapter adapter = new SyncAdapter(registry, RuntimeEnvironment.getApplication(), true);

    /**
     * With no groups given, the synchronizer is only reached when no group is named.
     */
    private RecordingSynchronizer add(String name, int priority, String... groups) {
        RecordingSynchronizer synchronizer = new RecordingSynchronizer(name, priority, log);
        registry.add(synchronizer, groups);
        return synchronizer;
    }

    private SyncResult sync(Bundle extras) {
        SyncResult result = new SyncResult();
        // Account and provider client are null; the recording synchronizers never read them.
        adapter.onPerformSync(null, extras, "authority", null, result);
        return result;
    }

    private static Bundle group(String syncGroup) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SYNC_GROUP, syncGroup);
        return extras;
    }

    @Override
    public void onSyncStart(String syncGroup) {
        log.add("start " + syncGroup);
    }

    @Override
    public void onSyncFinish(String syncGroup) {
        log.add("finish " + syncGroup);
    }

    @Test
    public void runsEverySynchronizerOrTheNamedGroup() {
        add("a", 1, "g");
        add("b", 2);
        sync(new Bundle());
        // No group extra means every synchronizer runs in priority order, each posting before
        // getting.
        assertEquals(List.of("a.post", "a.get", "b.post", "b.get"), log);

        log.clear();
        Bundle extras = group("g");
        // Upload with group g runs only a, and only its post step.
        extras.putBoolean(SYNC_EXTRAS_UPLOAD, true);
        sync(extras);
        assertEquals(List.of("a.post"), log);
    }

    @Test
    public void syncErrorIsCountedAndTheRestRunWhileAuthErrorStopsThem() {
        // The SyncException is counted as an IO error, and b still runs.
        add("a", 1).action = () -> {
            throw new SyncException("io");
        };
        // The auth error is counted and c never runs; neither thrower reaches get, since both
        // throw inside post.
        add("b", 2).action = () -> {
            throw new SynAuthErrorException("auth");
        };
        add("c", 3);
        SyncResult result = sync(new Bundle());
        assertEquals(1, result.stats.numIoExceptions);
        assertEquals(1, result.stats.numAuthExceptions);
        assertEquals(List.of("a.post", "b.post"), log);
    }

    @Test
    public void cancelStopsBeforeTheNextSynchronizerAndTheNextSyncRunsAgain() {
        RecordingSynchronizer first = add("a", 1);
        // Cancelling during a's post still lets a finish its get, but b is skipped.
        first.action = adapter::onSyncCanceled;
        add("b", 2);
        sync(new Bundle());
        assertEquals(List.of("a.post", "a.get"), log);

        // The cancel flag does not outlive the sync, so the next run covers everyone again.
        first.action = null;
        log.clear();
        sync(new Bundle());
        assertEquals(List.of("a.post", "a.get", "b.post", "b.get"), log);
    }

    @Test
    public void setsTheDelayAndTellsTheListenerTheGroup() {
        // delayUntil is in seconds since the epoch; with now at 1000 it must land between 1005 and
        // five seconds past the clock after the sync.
        adapter.setSyncDelay(5);
        // No synchronizers are registered, so the log holds only the start and finish calls.
        adapter.setListener(this);
        long now = System.currentTimeMillis() / 1000;
        long delayUntil = sync(group("g")).delayUntil;
        assertTrue(delayUntil >= now + 5 && delayUntil <= System.currentTimeMillis() / 1000 + 5);
        assertEquals(List.of("start g", "finish g"), log);
    }
}
