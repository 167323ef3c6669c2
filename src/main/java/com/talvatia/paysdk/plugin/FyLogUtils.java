/*
 * Sends plugin debug messages to Log under one fixed tag.
 */
package com.talvatia.paysdk.plugin;

import android.util.Log;

public class FyLogUtils {

    private static final String TAG = "AllPayModule";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
