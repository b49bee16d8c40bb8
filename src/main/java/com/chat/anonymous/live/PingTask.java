/*
 * On each timer run, sends an HTTPS GET to the server's ping path on port 4100 with the activity's
 * userId, and skips the run while userId is null.
 */
package com.chat.anonymous.live;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

class PingTask extends TimerTask {

    final MainActivity activity;

    PingTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.userId != null) {

            try {
                final URL url = new URL(String.format("https://%s:4100/ping/%s", AppConstants.SERVER, activity.userId));
                final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(120000);
                conn.setReadTimeout(120000);
                // Reading the response code is what sends the request; the body is ignored and
                // failures are only logged.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
