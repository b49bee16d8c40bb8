// Stand-in for the Piwik analytics SDK's tracker (not served here): each hit is written to the log
// with the tracker URL and site id, and nothing is sent.
package org.piwik.sdk;

import android.util.Log;

public class Tracker {
    private final String url;
    private final Integer siteId;
    private long dispatchInterval;
    private String userId;

    Tracker(String url, Integer siteId) {
        this.url = url;
        this.siteId = siteId;
    }

    /** Sets the dispatch interval in milliseconds. */
    public Tracker a(long interval) {
        // Stored and never read: each hit is logged at once, where Piwik queues hits and sends
        // them every interval.
        dispatchInterval = interval;
        return this;
    }

    /** Sets the user id. */
    public Tracker a(String id) {
        userId = id;
        return this;
    }

    /** Dispatches queued hits; this stand-in queues none. */
    public Tracker d() {
        return this;
    }

    /** Tracks a screen view. */
    public Tracker a(String path, String title) {
        hit("url=" + path + "&action_name=" + title);
        return this;
    }

    /** Tracks a hit with custom variables. */
    public Tracker a(TrackMe trackMe) {
        hit(trackMe.toString());
        return this;
    }

    private void hit(String query) {
        Log.i("Piwik", url + "?idsite=" + siteId + "&uid=" + userId + "&" + query);
    }
}
