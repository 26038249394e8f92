// Stand-in for the Facebook SDK 3.x session states: the two opened states the project checks, and
// the states the stand-in session actually passes through (it never opens).
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    OPENED_TOKEN_UPDATED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    /**
     * Package-private here; in the SDK, isClosed is public.
     */
    boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
