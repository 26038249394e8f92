// Stand-in for the Facebook SDK 3.x Graph request: holds what the project gives it; it is never
// sent (see RequestAsyncTask).
package com.facebook;

import android.os.Bundle;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    final String graphPath;
    final Callback callback;

    /**
     * The session, parameters and method are ignored, unlike the SDK's Request, which sends them.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }
}
