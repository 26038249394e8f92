/*
 * Builds crash and debug reports and installs a process-wide uncaught-exception handler that
 * routes failures into them. sendDebugMessage(tag, message, isExit) assembles a text block from
 * the device, app version, screen size and heap figures, posts it as plain text over HTTP on a new
 * background thread, and can kill the process afterwards. The Throwable overload picks either that
 * remote path or a local log-and-teardown path, depending on ConfigurationAPP.IS_DEBUG().
 * handleError wires the handler to the Throwable overload with isExit true, so an unhandled crash
 * is reported and then ends the process. Every report reads the Activity held by the shared
 * instance.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class NotificationsUtils {
    private static NotificationsUtils instance;
    public Activity mActivity;

    /**
     * Returns a lazily created shared instance. The activity passed on the first call is kept, and
     * later arguments are ignored once the instance exists.
     */
    public static NotificationsUtils getInstance(Activity activity) {
        if (activity == null && instance == null) {
            new RuntimeException("Activity should be init by the system");
        }
        if (instance == null) {
            instance = new NotificationsUtils(activity);
        }
        return instance;
    }

    public NotificationsUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Avoids repeating the manufacturer when the model already starts with it. For example,
     * manufacturer "LGE" with model "LGE Nexus" returns "LGE Nexus", while manufacturer "samsung"
     * with model "SM-G900" returns "Samsung SM-G900". The prefix check is case-sensitive.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Uppercases only the first character and leaves the rest as it is, so "pixel 3" becomes
     * "Pixel 3". Null or empty input yields "".
     */
    public String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Formats the result as versionName(versionCode), for example "1.2(12)". If the package lookup
     * fails, the stack trace is printed and "" is returned.
     */
    public String getVersionOfApp() {
        PackageInfo pInfo = null;
        String mVersionName = "";
        try {
            pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            String mVersionNumber = pInfo.versionName;
            int mVCode = pInfo.versionCode;
            mVersionName = mVersionNumber + "(" + mVCode + ")";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mVersionName;
    }

    /**
     * The report starts with a separator line. Then comes the timestamp with its time-zone ID,
     * version and package on one line, followed by Android release, device name and screen size on
     * the next. The memory summary comes after that, and "(tag): message" closes it. The text is
     * built on the calling thread, which reads mActivity there; only the HTTP post runs on the new
     * thread.
     */
    public void sendDebugMessage(String tag, String message, Boolean isExit) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime()) + " " + c.getTimeZone().getID();
        String messageOut = "\n" + "\n" + "-----------------" + "";
        messageOut += "\n" + formattedDate;
        messageOut += "\t" + "Version: " + getVersionOfApp();
        messageOut += "\t" + "PACKAGE: " + mActivity.getPackageName();
        messageOut += "\n" + "ANDROID VER: " + getAndroidVersion();
        messageOut += "\t" + "DeviceName(Model): " + getDeviceName();
        messageOut += "\t" + "RESOLUTION " + BitmapHelper.getScreenSize(mActivity);

        messageOut += "\n" + traceMemory();
        messageOut += "\n" + "(" + tag + "): " + message;

        // Copied into a final local so the anonymous Runnable can capture it.
        final String msg = messageOut;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();

                    String url = "http://trace-collector.example:8080/wordcup2014/manage/saveTraceGame";
                    HttpPost post = new HttpPost(url);

                    StringEntity se = new StringEntity(msg);

                    se.setContentType(new BasicHeader("Content-Type", "text/plain"));

                    post.setHeader("Accept", "text/plain");
                    post.setHeader("Content-type", "text/plain");

                    post.setEntity(se);

                    // The response body is not read. A failure here is only printed by the catch
                    // below.
                    client.execute(post);
                    // Closes the connection the response still holds.
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the post succeeded, so with isExit true the process is
                    // killed even after a network failure.
                    if (isExit)
                        android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }).start();
    }

    /**
     * In debug builds this clears the default handler, logs the throwable locally, waits one
     * second and then asks the activity to tear down if it implements DestroyThemAll. No report is
     * sent in that branch. Otherwise the stack trace is flattened into the message and sent
     * through the remote overload. The teardown then runs at once on the calling thread, without
     * waiting for the send.
     */
    public void sendDebugMessage(final String tag, final String message, final Throwable cause, final Boolean isExit) {
        if (ConfigurationAPP.IS_DEBUG()) {
            // With the default handler cleared, a later uncaught exception is no longer routed
            // back into this method.
            Thread.setDefaultUncaughtExceptionHandler(null);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.e(tag, message, cause);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mActivity instanceof DestroyThemAll) {
                        ((DestroyThemAll) mActivity).destroyThemAll();
                    }
                    Log.e("MAP", "KILLLLL.....");

                }
            }).start();

        } else {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            cause.printStackTrace(pw);
            // The combined text is the caller's message, a newline, the throwable's own message, "
            // : " and then the full printed stack trace.
            String printMessage = message + "\n" + cause.getMessage() + " : " + sw.toString();
            sendDebugMessage(tag, printMessage, isExit);
            if (mActivity instanceof DestroyThemAll)
                ((DestroyThemAll) mActivity).destroyThemAll();
        }
    }

    /**
     * Replaces the JVM-wide default uncaught-exception handler. Any uncaught throwable on any
     * thread then goes to sendDebugMessage with tag "FATAL ERROR" and isExit true. The reporting
     * reads mActivity, so this needs an instance built with an activity.
     */
    public void handleError() {

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread paramThread, final Throwable paramThrowable) {
                sendDebugMessage("FATAL ERROR", paramThrowable.getMessage(), paramThrowable, Boolean.TRUE);
            }
        });

    }

    /**
     * All figures are whole megabytes, because integer division drops the remainder. For example,
     * maxMemory 256 MB and totalMemory 100 MB with 40 MB free give USED:60, MAX:256 and
     * AVAILABLE:196.
     */
    public String traceMemory() {
        Runtime runtime = Runtime.getRuntime();
        long byteToMb = 1024 * 1024;
        long maxHeapSizeInMB = runtime.maxMemory() / byteToMb;
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / byteToMb;
        long available = maxHeapSizeInMB - usedMemInMB;
        return "TRACEMEMORY:  AVAILABLE:" + available + " MAX:" + maxHeapSizeInMB + " USED:" + usedMemInMB;
    }
}
