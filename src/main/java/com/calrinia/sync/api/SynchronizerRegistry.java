package com.calrinia.sync.api;

import java.util.Collection;

/**
 * Repository of synchronizers, grouped by sync group
 */
public interface SynchronizerRegistry<T extends Synchronizer> {

    Collection<T> getAll();

    /**
     * SyncAdapter calls this when a group is named in the sync extras.
     */
    Collection<T> getByType(String type);
}
