/*
 * Stores the CustomModel list that a() receives in MainActivity.ads. A null or empty list is
 * ignored, so ads stored earlier stay in place.
 */
package com.chat.anonymous.live;

import com.belbelix.androidsdk.BelbelixCustomListener;
import com.belbelix.androidsdk.CustomModel;

import java.util.List;

class NativeAdLoadListener extends BelbelixCustomListener {
    final MainActivity activity;

    NativeAdLoadListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(List<CustomModel> ads) {
        if (ads == null || ads.size() < 1) return;
        activity.ads = ads;
    }
}
