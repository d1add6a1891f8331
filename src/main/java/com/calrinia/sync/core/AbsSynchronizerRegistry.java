package com.calrinia.sync.core;

import com.calrinia.sync.api.Synchronizer;
import com.calrinia.sync.api.SynchronizerRegistry;

import java.util.Collection;
import java.util.Collections;

/**
 * Registry of all available synchronizers in the app
 *
 * @param <T> type implementing Synchronizer
 */
abstract class AbsSynchronizerRegistry<T extends Synchronizer> implements SynchronizerRegistry<T> {


    @Override
    public Collection<T> getAll() {
        // A read-only view: callers cannot change the registry, but later add calls still show
        // through it.
        return Collections.unmodifiableCollection(getAllCollection());
    }

    @Override
    public Collection<T> getByType(String type) {
        Collection<T> set = getTypeCollection(type);
        // An unknown group yields an empty collection instead of null, so the sync loop simply
        // runs nothing.
        if (set == null) {
            set = Collections.emptyList();
        }
        return Collections.unmodifiableCollection(set);
    }

    /**
     * @return backing collection for getAll()
     */
    protected abstract Collection<T> getAllCollection();

    /**
     * @return backing collection for getByType(), or null if the group is unknown
     */
    protected abstract Collection<T> getTypeCollection(String syncGroup);
}
