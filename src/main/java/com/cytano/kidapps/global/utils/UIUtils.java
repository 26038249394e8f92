/*
 * Static helpers check whether the running SDK level is a named release or any later one, and one
 * more builds a heap summary string.
 */
package com.cytano.kidapps.global.utils;

import android.os.Build;

/**
 * API level checks and a memory summary for error reports.
 */
public class UIUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Heap figures in MB, appended to out-of-memory reports.
     */
    public static String getTraceMemory() {
        Runtime info = Runtime.getRuntime();
        // Dividing by 1048576 turns bytes into whole megabytes, rounding down, so 50,331,648 bytes
        // used reads 48.
        long used = (info.totalMemory() - info.freeMemory()) / 1048576L;
        long max = info.maxMemory() / 1048576L;
        // "available" is the heap ceiling minus what is in use, which is the room left to grow,
        // not the JVM's current free memory.
        return " Memory(MB) used:" + used + " available:" + (max - used) + " max:" + max;
    }
}
