// Stand-in for the page-flip view library's AphidLog: its debug log with printf-style messages.
package com.aphidmobile.utils;

import android.util.Log;

public class AphidLog {

    private static final String TAG = "FlipView";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
