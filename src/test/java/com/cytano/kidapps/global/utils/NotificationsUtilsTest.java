/*
 * Checks the app's crash path end to end: NotificationsUtils.handleError installs a handler, an
 * exception that escapes a worker thread is posted as a report to a local TraceCollector, and the
 * process is then killed. The order matters: the configuration exists and the collector listens
 * before the crash happens. The previous default uncaught-exception handler is saved and restored
 * in the finally block, so later tests do not run under the app's handler.
 */
package com.cytano.kidapps.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import collector.TraceCollector;

// Needs -Djdk.net.hosts.file=src/test/resources/hosts, which points trace-collector.example at 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class NotificationsUtilsTest {

    @Test
    public void uncaughtCrashIsPostedToCollectorAndEndsProcess() throws Exception {
        // Built only for its side effect; the instance itself is dropped.
        new ConfigurationAPP(new ConfigurationAppObject());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TraceCollector collector = new TraceCollector(null);
        // Started before the crash so the report has somewhere to go; stop() in the finally block
        // shuts it down even when an assertion fails.
        collector.start();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            NotificationsUtils.getInstance(activity).handleError();
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom in worker");
                }
            });
            worker.start();
            // join only ensures the exception has left the worker thread; the report may still be
            // in flight, so awaitReports waits up to 10000 ms for one report.
            worker.join();

            List<String> reports = collector.awaitReports(1, 10000);
            assertEquals(1, reports.size());
            String report = reports.get(0);
            assertTrue(report, report.contains("(FATAL ERROR): boom in worker\nboom in worker : java.lang.IllegalStateException: boom in worker"));
            assertTrue(report, report.contains("PACKAGE: " + activity.getPackageName()));
            // The kill can land after the report is posted, so this polls every 20 ms for up to 5
            // s rather than checking once.
            long end = System.currentTimeMillis() + 5000;
            while (!ShadowProcess.wasKilled(android.os.Process.myPid()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            collector.stop();
        }
    }
}
