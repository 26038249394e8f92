// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: makes sure an active Session (the stand-in,
// which never opens) exists for the activity and hands activity results to it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Only sessions made here get the callback; the SDK adds it onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session session = new Session(activity);
            session.addCallback(callback);
            Session.setActiveSession(session);
        }
    }

    public void onResume() {
        if (Session.getActiveSession() == null) {
            onCreate(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // A session that never opens has no token to keep.
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
