// Stand-in for the Facebook SDK 3.x Session: there is no Facebook login here, so a session never
// opens. Every open attempt closes it as CLOSED_LOGIN_FAILED and reports the failure, with an
// exception, through the callback it was given and the callbacks added to it; it holds no token
// and no permissions.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            return this;
        }
    }

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public void openForRead(OpenRequest request) {
        fail(request.callback, "Facebook login is not available: no network");
    }

    /**
     * The SDK throws UnsupportedOperationException for a session that is not open; this stub
     * instead closes it as login failed and reports that to the callbacks.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        fail(null, "Session: an attempt was made to request new permissions for a session that is not open");
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        notify(null, null);
    }

    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No login activity is ever started by this stand-in, so there is no result to take.
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    private void fail(StatusCallback callback, String message) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        notify(callback, new Exception(message));
    }

    private void notify(StatusCallback callback, Exception exception) {
        if (callback != null) {
            callback.call(this, state, exception);
        }
        for (StatusCallback added : new ArrayList<StatusCallback>(callbacks)) {
            added.call(this, state, exception);
        }
    }
}
