/*
 * Writes the given tag and message to the Android log at info level.
 */
package com.veldavia.keyboard.Utilites;

import android.util.Log;

public class LOG {

    public static void CustomLog(String tag, String message) {
        Log.i(tag, message);
    }
}
