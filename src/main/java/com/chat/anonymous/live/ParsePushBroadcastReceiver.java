/*
 * Extends Parse's push receiver to act on custom push data. A payload with store set to "1" opens
 * its market URL at once, while one without store but with appday "1" sets appDay so onPushReceive
 * opens AppDayActivity instead of the default notification. Every branch still hands the intent to
 * Parse's own handling.
 */
package com.chat.anonymous.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushBroadcastReceiver extends com.parse.ParsePushBroadcastReceiver {
    /**
     * Shared by the two callbacks: written in onReceive before super.onReceive, read in
     * onPushReceive.
     */
    boolean appDay;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Reset for every intent so an earlier app-day push cannot affect this one.
            appDay = false;
            // Do someting when user recives a Push notification
            Bundle extras=intent.getExtras();
            if(extras != null) {
                String strData=extras.getString("com.parse.Data");
                JSONObject data = new JSONObject(strData);
                // isNull is true when store is absent or JSON null; getString("appday") then
                // throws if appday is missing, and the catch still forwards the intent.
                if (data.isNull("store")) {
                    if("1".equals(data.getString("appday"))) {
                        appDay = true;
                    }

                } else if ("1".equals(data.getString("store"))) {
                    //start play store
                    String url = data.getString("market");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(url));
                    // NEW_TASK is needed because a broadcast receiver's context is not an
                    // activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }
                super.onReceive(context,intent);

            } else {
                //starts no activity
                super.onReceive(context,intent);
            }

        } catch (JSONException e) {
            super.onReceive(context,intent);
        }

    }

    @Override
    public void onPushReceive(Context context, Intent intent) {
        // A missing description or url throws JSONException, which is swallowed, so nothing is
        // shown for that push.
        if(appDay) {
            Bundle extras=intent.getExtras();
            if(extras != null) {
                String strData=extras.getString("com.parse.Data");
                Intent launch= new Intent();
                launch.setClass(context, AppDayActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    JSONObject data = new JSONObject(strData);
                    launch.putExtra("description", data.getString("description"));
                    launch.putExtra("url", data.getString("url"));
                    context.startActivity(launch);
                } catch (JSONException e) {

                }
            }
        } else {
            super.onPushReceive(context, intent);
        }
    }
}
