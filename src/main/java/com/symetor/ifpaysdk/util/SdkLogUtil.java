/*
 * Thin wrappers over android.util.Log. Adding "" in front of the message means a null message is
 * logged as the text "null".
 */
package com.symetor.ifpaysdk.util;

import android.util.Log;

public class SdkLogUtil {

    private static final String TAG = "CCBIfPaySDK";

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }
}
