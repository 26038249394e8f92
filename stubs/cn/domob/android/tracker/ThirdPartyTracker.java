// Stand-in for the Domob SDK's third-party click trackers: no network, so a click is only logged.
package cn.domob.android.tracker;

import android.content.Context;

import cn.domob.android.action.Logger;

public class ThirdPartyTracker {
    private static final Logger logger = new Logger(ThirdPartyTracker.class.getSimpleName());

    public static void reportClick(Context context, boolean useThirdPartyTracker) {
        if (useThirdPartyTracker) {
            logger.info("third-party click not sent: no network");
        }
    }
}
