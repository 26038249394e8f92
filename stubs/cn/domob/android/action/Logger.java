// Stand-in for the Domob SDK's logger: writes to the Android log under the given tag.
package cn.domob.android.action;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void printStackTrace(Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
