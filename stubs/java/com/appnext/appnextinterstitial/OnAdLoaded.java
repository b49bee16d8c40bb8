// Stand-in for the Appnext interstitial SDK's load callback (an ad service, not rebuilt).
package com.appnext.appnextinterstitial;

public interface OnAdLoaded {
    void a();
}
