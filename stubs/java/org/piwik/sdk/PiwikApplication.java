// Stand-in for the Piwik analytics SDK's application (not served here): it hands out one Tracker
// built from the application's tracker URL a() and site id b(). It sends nothing.
package org.piwik.sdk;

import android.app.Application;

public abstract class PiwikApplication extends Application {
    private Tracker tracker;

    public abstract String a();

    public abstract Integer b();

    public synchronized Tracker d() {
        if (tracker == null) {
            tracker = new Tracker(a(), b());
        }
        return tracker;
    }
}
