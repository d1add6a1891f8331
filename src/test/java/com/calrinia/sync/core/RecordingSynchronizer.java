package com.calrinia.sync.core;

import android.content.SyncResult;
import android.os.Bundle;

import com.calrinia.sync.api.OrderedSynchronizer;

import java.util.List;

/**
 * The app's part in tests: a synchronizer that writes each call into a shared log
 */
class RecordingSynchronizer implements OrderedSynchronizer {
    private final String name;
    /**
     * Returned by getPriority; the ordered registry runs lower values first.
     */
    private final int priority;
    /**
     * Owned by the test, which clears it between syncs.
     */
    private final List<String> log;
    /**
     * Run inside postLocalChanges, to throw or cancel there.
     */
    Runnable action;

    RecordingSynchronizer(String name, int priority, List<String> log) {
        this.name = name;
        this.priority = priority;
        this.log = log;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void postLocalChanges(SyncResult syncResult, Bundle extras) {
        log.add(name + ".post");
        // Runs after the log entry, so a throw here still records post but never get.
        if (action != null) action.run();
    }

    @Override
    public void getRemoteChanges(SyncResult syncResult, Bundle extras) {
        log.add(name + ".get");
    }
}
