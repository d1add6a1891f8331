/*
 * Compares the two registries. SimpleSynchronizerRegistry keeps each synchronizer once per group,
 * in no fixed order, so its results go through sets. OrderedSynchronizerRegistry lists
 * synchronizers by ascending priority whatever order they were added in, and a SyncAdapter over it
 * runs them in that order.
 */
package com.calrinia.sync.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SyncResult;
import android.os.Bundle;

import com.calrinia.sync.api.Synchronizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SynchronizerRegistryTest {
    private final List<String> log = new ArrayList<>();

    @Test
    public void simpleRegistryHoldsEachSynchronizerOncePerGroup() {
        SimpleSynchronizerRegistry registry = new SimpleSynchronizerRegistry();
        Synchronizer a = new RecordingSynchronizer("a", 0, log);
        Synchronizer b = new RecordingSynchronizer("b", 0, log);
        // Repeating g and putting a in two groups checks that duplicates collapse.
        registry.add(a, "g", "g");
        registry.add(a, "h");
        registry.add(b, "h");

        assertEquals(Set.of(a, b), new HashSet<>(registry.getAll()));
        // Size 2 shows a is listed once although it is in two groups.
        assertEquals(2, registry.getAll().size());
        assertEquals(List.of(a), new ArrayList<>(registry.getByType("g")));
        assertEquals(Set.of(a, b), new HashSet<>(registry.getByType("h")));
        // An unknown group gives an empty collection, not null.
        assertTrue(registry.getByType("unknown").isEmpty());
    }

    @Test
    public void orderedRegistryListsAndRunsLowestPriorityFirst() {
        OrderedSynchronizerRegistry registry = new OrderedSynchronizerRegistry();
        RecordingSynchronizer a = new RecordingSynchronizer("a", 1, log);
        RecordingSynchronizer b = new RecordingSynchronizer("b", 2, log);
        RecordingSynchronizer c = new RecordingSynchronizer("c", 3, log);
        // Added out of priority order, so any sorted output comes from the registry.
        registry.add(c, "g");
        registry.add(a, "g", "h");
        registry.add(b, "h");

        assertEquals(List.of(a, b, c), new ArrayList<>(registry.getAll()));
        assertEquals(List.of(a, c), new ArrayList<>(registry.getByType("g")));
        assertEquals(List.of(a, b), new ArrayList<>(registry.getByType("h")));
        assertTrue(registry.getByType("unknown").isEmpty());

        // Running with no group uses getAll, so the log follows the same 1, 2, 3 order.
        new SyncAdapter(registry, RuntimeEnvironment.getApplication(), true)
                .onPerformSync(null, new Bundle(), "authority", null, new SyncResult());
        assertEquals(List.of("a.post", "a.get", "b.post", "b.get", "c.post", "c.get"), log);
    }
}
