/*
 * Registers synchronizers without ordering, in hash sets overall and per sync group. Adding the
 * same instance twice leaves a single entry, and a group's set is created the first time that name
 * is passed to add.
 */
package com.calrinia.sync.core;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calrinia.sync.api.Synchronizer;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SimpleSynchronizerRegistry extends AbsSynchronizerRegistry<Synchronizer> {
    private final Set<Synchronizer> registry = Sets.newHashSet();
    private final Map<String, Set<Synchronizer>> syncGroups = Maps.newHashMap();


    public void add(Synchronizer synchronizer, String... syncGroupsArray) {
        registry.add(synchronizer);
        for (String s : syncGroupsArray) {
            if (!syncGroups.containsKey(s)) {
                Set<Synchronizer> set = Sets.newHashSet();
                syncGroups.put(s, set);
            }
            syncGroups.get(s).add(synchronizer);
        }
    }

    @Override
    protected Collection<Synchronizer> getAllCollection() {
        return registry;
    }

    @Override
    protected Collection<Synchronizer> getTypeCollection(String syncGroup) {
        // A group never passed to add gives null, made empty by the base class.
        return syncGroups.get(syncGroup);
    }
}
