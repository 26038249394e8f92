// Stand-in for the Domob SDK's HTTP client: no network; a request is logged and never sent.
package cn.domob.android.net;

import android.content.Context;

import cn.domob.android.action.Logger;

public class HttpClient2 {
    private final Logger logger = new Logger(HttpClient2.class.getSimpleName());

    public HttpClient2(Context context) {
    }

    public void request(String url, HttpCallback callback) {
        logger.error("not sent, no network: " + url);
    }
}
