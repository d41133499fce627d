/*
 * Stand-in for the ad / cross-promotion SDK's Platform (not served by any registry). No ad is
 * ever ready or showing and no SDK activity is attached, so every ad path of the game is skipped;
 * what reaches it anyway is written to the Android log and dropped.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Platform {

    static final String TAG = "Platform";

    private static Handler handler;

    /**
     * The activity the SDK is attached to: none, so the game never sends it ad messages.
     */
    public static Activity getActivity() {
        return null;
    }

    /**
     * A handler on the activity's main thread that logs and drops the ad messages it gets.
     */
    public static Handler getHandler(Activity activity) {
        if (handler == null) {
            handler = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i(TAG, "no ads: message " + msg.what + " dropped");
                }
            };
        }
        return handler;
    }

    public static boolean isFullScreenSmallShowing() {
        return false;
    }

    public static boolean isFullScreenSmallIsReady() {
        return false;
    }

    /**
     * Asks for the feature view (ad) of a place of the game; answers whether it is now showing,
     * which it never is.
     */
    public static boolean showFeatureView(String place) {
        Log.i(TAG, "no ads: " + place + " feature view not shown");
        return false;
    }

    public static void hideFeatureView() {
        Log.i(TAG, "no ads: no feature view to hide");
    }
}
