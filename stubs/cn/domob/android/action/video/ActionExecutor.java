// Stand-in for the Domob SDK's video action: no network, so the video never loads; execute()
// hands the action URL's "failsafe" URL, if any, back to the ActionManager. It has no landing page
// of its own, so it gives no page listener.
package cn.domob.android.action.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.domob.android.action.ActionCallback;
import cn.domob.android.action.LandingPage;
import cn.domob.android.action.Logger;
import cn.domob.android.core.AdResponse;
import cn.domob.android.core.StatSender;
import cn.domob.android.net.HttpClient2;

public class ActionExecutor {
    private final Logger logger = new Logger(ActionExecutor.class.getSimpleName());
    private final AdResponse adResponse;
    private final Uri uri;
    private final ActionCallback callback;

    public ActionExecutor(Context context, Handler handler, AdResponse adResponse, Uri uri,
            StatSender statSender, HttpClient2 httpClient, ActionCallback callback) {
        this.adResponse = adResponse;
        this.uri = uri;
        this.callback = callback;
    }

    public LandingPage.Listener getLandingPageListener() {
        return null;
    }

    public void execute() {
        logger.error("video cannot load: no network");
        String failsafe = uri.getQueryParameter("failsafe");
        if (!TextUtils.isEmpty(failsafe)) {
            callback.onAction(failsafe, adResponse, false);
        }
    }
}
