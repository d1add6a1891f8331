package com.calrinia.sync.api;

/**
 * Superinterface for all synchronizers that require synchronization in a certain order
 */
public interface OrderedSynchronizer extends Synchronizer {

    /**
     * Gets the priority of this synchronizer in relation to others
     * @return priority; lower values are synchronized first
     */
    int getPriority();
}
