/*
 * Carries only a message; because it extends SyncException, any catch of SyncException also
 * catches it unless it is caught first.
 */
package com.calrinia.sync.core.exception;

/**
 * Thrown by a synchronizer when the server refuses its credentials; SyncAdapter counts an auth
 * error and stops the remaining synchronizers
 */
public class SynAuthErrorException extends SyncException {

    public SynAuthErrorException(String message) {
        super(message);
    }
}
