/*
 * Unchecked, so synchronizer methods can throw it without declaring it, and only the message is
 * kept.
 */
package com.calrinia.sync.core.exception;

/**
 * Thrown by a synchronizer when its sync fails; SyncAdapter counts an IO error and goes on
 */
public class SyncException extends RuntimeException {

    public SyncException(String message) {
        super(message);
    }
}
