// Stand-in for the Appnext interstitial SDK (an ad service, not rebuilt): loading tells the listener
// at once, and showing only writes to the log.
package com.appnext.appnextinterstitial;

import android.app.Activity;
import android.util.Log;

public class InterstitialManager {
    private static OnAdLoaded listener;

    public static void a(OnAdLoaded onAdLoaded) {
        listener = onAdLoaded;
    }

    /** Loads an interstitial for the placement. */
    public static void b(Activity activity, String placementId, int type) {
        if (listener != null) {
            listener.a();
        }
    }

    /** Shows an interstitial for the placement. */
    public static void a(Activity activity, String placementId, int type) {
        Log.i("Appnext", "interstitial shown: " + placementId);
    }
}
