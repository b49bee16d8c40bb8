/*
 * Implements OnAdLoaded. Its a() calls InterstitialManager.a with the MainActivity, a placement
 * string and 0.
 */
package com.chat.anonymous.live;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.appnext.appnextinterstitial.OnAdLoaded;

class InterstitialLoadListener implements OnAdLoaded {
    final MainActivity activity;

    InterstitialLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        InterstitialManager.a(activity,
                "YOUR_APPNEXT_PLACEMENT_ID",
                0);
    }
}
