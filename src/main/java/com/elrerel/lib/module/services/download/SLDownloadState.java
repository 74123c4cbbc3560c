/*
 * Names a download's states together with the numbers they are stored under. valueOf maps a stored
 * number back to its state and treats any unknown number as STOPPED.
 */
package com.elrerel.lib.module.services.download;

/**
 * A download's state; the unfinished ones come before FINISHED.
 */
public enum SLDownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    SLDownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static SLDownloadState valueOf(int value) {
        for (SLDownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
