// Stand-in for the Facebook SDK 3.x Graph response: with no network every response carries an
// error and no graph object.
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return null;
    }
}
