// Stand-in for the Domob SDK's fetch actions: with no network nothing can be fetched, so every
// fetch is refused.
package cn.domob.android.action;

import android.content.Context;
import android.net.Uri;

public class WebActions {
    private final Logger logger = new Logger(WebActions.class.getSimpleName());

    public WebActions(Context context) {
    }

    public boolean handle(Uri uri) {
        logger.error("cannot fetch " + uri + ": no network");
        return false;
    }
}
