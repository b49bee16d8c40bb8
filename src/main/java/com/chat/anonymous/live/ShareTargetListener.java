/*
 * When a share target is picked, builds a TrackMe with a(1, "shareto", the target's package name)
 * and hands it to a() on the application's d(). It always returns true.
 */
package com.chat.anonymous.live;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

import org.piwik.sdk.PiwikApplication;
import org.piwik.sdk.TrackMe;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final MainActivity activity;

    ShareTargetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider provider, Intent intent) {
        PiwikApplication application = (PiwikApplication) activity.getApplication();
        application.d().a(new TrackMe().a(1, "shareto", intent.getComponent().getPackageName()));
        return true;
    }
}
