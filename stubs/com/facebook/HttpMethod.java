// Stand-in for the Facebook SDK 3.x HTTP methods: only the one the project uses.
package com.facebook;

public enum HttpMethod {
    POST
}
