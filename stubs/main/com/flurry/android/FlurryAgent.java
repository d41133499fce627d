/*
 * Stand-in for the analytics SDK's FlurryAgent (not served by any registry): the game only logs
 * named events, so this writes each event to the Android log instead of sending it anywhere.
 */
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {

    public static void logEvent(String event) {
        Log.i("FlurryAgent", "event: " + event);
    }
}
