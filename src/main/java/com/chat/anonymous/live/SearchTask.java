/*
 * Asks the server once, in the background, for a chat partner for an existing user id. A 200 reply
 * whose JSON status is "ok" sends the partner's id and name to the UI thread through
 * SearchPartnerRunnable, and the task returns. Every other outcome, including any exception,
 * instead posts TICK_MESSAGE to WaitFragment's tickHandler after 15000 ms.
 */
package com.chat.anonymous.live;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class SearchTask extends AsyncTask<String, Integer, Void> {
    final WaitFragment fragment;

    SearchTask(WaitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... userIds) {
        return searchPartner(userIds);
    }

    /**
     * Only userIds[0] is used, and it is placed into the /user/<id>/search path as-is.
     */
    protected Void searchPartner(String... userIds) {
        HttpURLConnection conn2;
        try {
            conn2 = (HttpURLConnection) (new URL(String.format("https://%s:4100/user/%s/search", AppConstants.SERVER, userIds[0]))).openConnection();
            if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.e(null, "Get user search HTTP OK");
                InputStream ist = conn2.getInputStream();
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int count;
                // Reads the body in 8192-byte chunks until read returns -1, then decodes it with
                // the platform default charset.
                while ((count = ist.read(buffer, 0, buffer.length)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                conn2.disconnect();
                JSONObject result = new JSONObject(bytes.toString());
                if (!result.isNull("status")) {
                    Log.e(null, result.toString());
                    if (result.getString("status").equals("ok")) {
                        String id = result.getString("id");
                        String partnerName = result.getString("name");
                        MainActivity.getInstance().runOnUiThread(new SearchPartnerRunnable(this, id, partnerName));
                        return null;
                    } else {
                        Log.e(null, "Run rerun timer no user found");
                    }
                }
            } else {
                Log.e(null, "respone code for user search: " + conn2.getResponseCode());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fragment.tickHandler.sendEmptyMessageDelayed(WaitFragment.TICK_MESSAGE, 15000);
        return null;
    }
}
