/*
 * Keeps synchronizers in priority order, both overall and per sync group. Adding one inserts it
 * into the overall sorted list and into a sorted list for each named group, creating a group's
 * list on first use; the base class hands these lists to callers read-only.
 */
package com.calrinia.sync.core;

import com.calrinia.sync.api.OrderedSynchronizer;
import com.calrinia.sync.util.SortedLinkedList;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OrderedSynchronizerRegistry extends AbsSynchronizerRegistry<OrderedSynchronizer> {
    private final static SynchronizerComparator COMPARATOR = new SynchronizerComparator();
    private final SortedLinkedList<OrderedSynchronizer> registry =
            SortedLinkedList.create(COMPARATOR);
    private final HashMap<String, List<OrderedSynchronizer>> syncGroups = new HashMap<String, List<OrderedSynchronizer>>();


    public void add(OrderedSynchronizer synchronizer, String... syncGroupsArray) {
        registry.add(synchronizer);
        for (String s : syncGroupsArray) {
            if (!syncGroups.containsKey(s)) {
                SortedLinkedList<OrderedSynchronizer> list = SortedLinkedList.create(COMPARATOR);
                syncGroups.put(s, list);
            }
            syncGroups.get(s).add(synchronizer);
        }
    }

    @Override
    protected Collection<OrderedSynchronizer> getAllCollection() {
        return registry;
    }

    @Override
    protected Collection<OrderedSynchronizer> getTypeCollection(String syncGroup) {
        // A group never passed to add gives null, which the base class turns into an empty
        // collection.
        return syncGroups.get(syncGroup);
    }

    private static class SynchronizerComparator implements Comparator<OrderedSynchronizer> {
        @Override
        public int compare(OrderedSynchronizer lhs, OrderedSynchronizer rhs) {
            // Lower priority sorts first, e.g. 1 before 5 since 1 - 5 = -4; equal priorities
            // compare as 0.
            return lhs.getPriority() - rhs.getPriority();
        }
    }
}
