/*
 * Holds the log tag strings used across the app and wraps android.util.Log so that debug, verbose,
 * info, warning and error messages are written only when ConfigurationAPP.IS_DEBUG() returns true.
 * The flag is checked on every call, and each overload with a Throwable passes it on so the stack
 * trace is logged too.
 */
package com.cytano.kidapps.global.utils;

import android.util.Log;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;

/**
 * Helper class for logging.
 */
public class LogUtils {

    public static final String TAG_GAME_LOGIC = "GAME_LOGIC";

    public static final String TAG_GAME = "Game";

    public static final String TAG_RECORDING_GAME_HELPER =
            RecordingGameHelper.class.getName();

    public static final String TAG_PURCHASE_IN_APP_HELPER =
            "PurchaseInAppHelper";

    public static final String TAG_EXTERNAL_STORAGE = "ExternalStorage";

    public static final String TAG_GAME_LIFE = "GameLife";

    public static final String TAG_MEMORY = "MEMORY";

    /**
     * ImageCache passes this tag to LOGD and LOGE for its cache-hit, flush and failure messages,
     * so those lines disappear whenever IS_DEBUG() is false.
     */
    public static final String TAG_IMAGE_CACHE = ImageCache.class.getName();

    public static final String TAG_IMAGE_WORKER = ImageWorker.class.getName();

    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * The private constructor means the class is only used through its static members.
     */
    private LogUtils() {
    }

    /**
     * Returns the fully qualified class name, e.g. com.cytano.kidapps.global.utils.LogUtils for
     * this class.
     */
    public static String makeLogTag(Class cls) {
        return cls.getName();
    }

    /**
     * Callers build the message string before this check, so concatenation at call sites still
     * runs even when nothing is logged.
     */
    public static void LOGD(final String tag, final String message) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.d(tag, message);
        }
    }

    public static void LOGD(final String tag, final String message, final Throwable cause) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.d(tag, message, cause);
        }
    }

    public static void LOGV(final String tag, final String message) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.v(tag, message);
        }
    }

    public static void LOGV(final String tag, final String message, final Throwable cause) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.v(tag, message, cause);
        }
    }

    public static void LOGI(final String tag, final String message) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.i(tag, message);
        }
    }

    public static void LOGI(final String tag, final String message, final Throwable cause) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.i(tag, message, cause);
        }
    }

    public static void LOGW(final String tag, final String message) {
        if (ConfigurationAPP.IS_DEBUG()) {

            Log.w(tag, message);
        }
    }

    public static void LOGW(final String tag, final String message, final Throwable cause) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.w(tag, message, cause);
        }
    }

    public static void LOGE(final String tag, final String message) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.e(tag, message);
        }
    }

    /**
     * Errors are suppressed too when IS_DEBUG() is false; ImageCache also sends its failures to
     * FlurryHelper, which goes through a separate call outside this class.
     */
    public static void LOGE(final String tag, final String message, final Throwable cause) {
        if (ConfigurationAPP.IS_DEBUG()) {
            Log.e(tag, message, cause);
        }
    }
}
