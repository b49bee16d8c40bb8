/*
 * Registers a new user on the chat server in the background, then asks the server for a partner at
 * once. register() posts the Bundle's fields to /user/create, stores the returned id with
 * MainActivity, then requests /user/<id>/search. A found partner goes to the UI thread through
 * RegisterPartnerRunnable. Otherwise restartSearch() runs and WaitFragment's tickHandler gets
 * TICK_MESSAGE 15 s later. Network and JSON failures restart the whole sequence, so the task can
 * run indefinitely.
 */
package com.chat.anonymous.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Bundle, Integer, Void> {
    final WaitFragment fragment;

    RegisterTask(WaitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Bundle... bundles) {
        return register(bundles);
    }

    /**
     * Only bundles[0] is read. It needs string keys sex, sexsearch, language and name, and int
     * keys age, agefrom and ageto; a missing int reads as 0.
     */
    protected Void register(Bundle... bundles) {
        Bundle bundle = bundles[0];
        String sex = bundle.getString("sex");
        String sexsearch = bundle.getString("sexsearch");
        int agefrom = bundle.getInt("agefrom");
        int ageto = bundle.getInt("ageto");
        int age = bundle.getInt("age");
        String language = bundle.getString("language");
        // Created once, before the loop, so every retry sends the same setpass value, and
        // setUserInfo stores that value.
        String setpass = UUID.randomUUID().toString();
        String name = bundle.getString("name");
        Log.e(null, "name: " + name);
        boolean bError = true;
        // Repeat the whole registration, 15 s apart, until it finishes without a network or parse error
        while(bError) {
            try {
                HttpURLConnection c = (HttpURLConnection) (new URL("https://" + AppConstants.SERVER + ":4100/user/create")).openConnection();
                // Both timeouts are 300000 ms, five minutes. A stalled server can hold the task
                // that long before the resulting IOException leads to the retry sleep.
                c.setReadTimeout(300000);
                c.setConnectTimeout(300000);
                c.setDoInput(true);
                // Setting doOutput makes HttpURLConnection send this request as a POST with the
                // form body.
                c.setDoOutput(true);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("age", String.valueOf(age));
                params.put("lang", language);
                params.put("sex", sex);
                params.put("ageto", String.valueOf(ageto));
                params.put("agefrom", String.valueOf(agefrom));
                params.put("sexsearch", sexsearch);
                params.put("setpass", setpass);
                params.put("name", name);
                // The body must be written and the streams closed before getResponseCode(), which
                // sends the request and reads the status.
                OutputStream outputStream = c.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(buildQuery(params));
                writer.flush();
                writer.close();
                outputStream.close();
                // A non-200 status is only logged. Control then reaches bError = false, so the
                // task ends with no retry and no scheduled tick.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    Log.e(null, "Responsecode for register: HTTP_OK");
                    BufferedReader rd = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    String line;
                    String ret = "";
                    // readLine() drops line breaks, so a multi-line JSON body is joined into one
                    // string before parsing.
                    while ((line = rd.readLine()) != null) {
                        ret += line;
                    }
                    Log.e(null, ret);
                    JSONObject result = new JSONObject(ret);
                    // A missing status, or any value other than "ok", skips the search and ends
                    // the loop the same way as a non-200 reply.
                    if (!result.isNull("status")) {
                        if (result.getString("status").equals("ok")) {
                            String uniqueId = result.getString("id");
                            // Both booleans come from exact string matches: sex "male" gives true
                            // and sexsearch "female" gives true. Any other value, including a
                            // different case, gives false.
                            MainActivity.getInstance().setUserInfo(name, uniqueId, setpass, sex.equals("male"), sexsearch.equals("female"));
                            Log.e(null, "Search " + String.format("https://%s:4100/user/%s/search", AppConstants.SERVER, uniqueId));
                            // This request is a GET, since doOutput is not set. Its path uses the
                            // id the server just returned.
                            HttpURLConnection conn2 = (HttpURLConnection) (new URL(String.format("https://%s:4100/user/%s/search", AppConstants.SERVER, uniqueId))).openConnection();
                            if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                Log.e(null, "Get user search HTTP OK");
                                InputStream ist = conn2.getInputStream();
                                byte[] buffer = new byte[8192];
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                int count = 0;
                                // Reads 8192-byte chunks until read returns -1. bytes.toString()
                                // then decodes them with the platform default charset.
                                while ((count = ist.read(buffer, 0, buffer.length)) != -1) {
                                    bytes.write(buffer, 0, count);
                                }
                                conn2.disconnect();
                                result = new JSONObject(bytes.toString());
                                if (!result.isNull("status")) {
                                    if (result.getString("status").equals("ok")) {
                                        String id = result.getString("id");
                                        String partnerName = result.getString("name");
                                        Log.e(null, "found partner " + id + " " + partnerName);
                                        // runOnUiThread runs startChat on the main thread.
                                        // Returning here skips restartSearch and the delayed tick
                                        // below.
                                        MainActivity.getInstance().runOnUiThread(new RegisterPartnerRunnable(this, id, partnerName));
                                        return null;
                                    } else {
                                        Log.e(null, "Run rerun timer no user found");
                                    }
                                }
                            } else {
                                Log.e(null, "respone code for user search: " + conn2.getResponseCode());
                            }
                            // Reached on every search outcome except a found partner: status not
                            // "ok", status missing, or a non-200 reply.
                            MainActivity.getInstance().restartSearch();
                            fragment.tickHandler.sendEmptyMessageDelayed(WaitFragment.TICK_MESSAGE, 15000);
                        }
                    }
                } else {
                    Log.e(null, "Response code for register: " + c.getResponseCode());
                }
                // Reached only when nothing was thrown, so any completed exchange ends the loop,
                // whatever the server answered.
                bError = false;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                bError = true;
            } catch (IOException e) {
                e.printStackTrace();
                bError = true;
            } catch (JSONException e) {
                e.printStackTrace();
                bError = true;
            }
            if (bError) {
                SystemClock.sleep(15000);
            }
        }
        return null;
    }

    /**
     * Joins URL-encoded key=value pairs with &, in HashMap iteration order rather than insertion
     * order. For example, age=25 and name "Ann B" become age=25&name=Ann+B, in either order.
     */
    private String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) first = false;
            else result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
