// Stand-in for the Facebook SDK 3.x RequestAsyncTask: no network, so the request fails; its
// callback gets, on the main thread, a response whose error says so.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public RequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onCompleted(new Response(
                            new FacebookRequestError("Graph request " + request.graphPath + " failed: no network")));
                }
            }
        });
        return this;
    }
}
