/*
 * Thin wrappers over android.util.Log that put every SDK message under the one tag PelradexSDK, at
 * verbose, debug or error level.
 */
package io.pelradex.sdk.utils.logging;

import android.util.Log;

public class LoggingUtil {

    private static final String TAG = "PelradexSDK";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
