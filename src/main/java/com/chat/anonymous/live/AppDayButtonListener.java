/*
 * Click handler that sends the app-of-the-day screen's url to any activity able to view it from a
 * link.
 */
package com.chat.anonymous.live;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppDayButtonListener implements View.OnClickListener {
    final AppDayActivity activity;

    AppDayButtonListener(AppDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The url is read at click time, so the activity's current value is used.
        intent.setData(Uri.parse(activity.url));
        activity.startActivity(intent);
    }
}
