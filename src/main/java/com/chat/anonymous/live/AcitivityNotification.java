/*
 * Shows a notification screen whose button opens the URL from the launching intent's appurl extra
 * in a browsable view activity.
 */
package com.chat.anonymous.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class AcitivityNotification extends Activity implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_notification);
        this.findViewById(R.id.button).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {



        // The URL is read at click time from the intent that started this activity, so that intent
        // must carry the appurl extra.
        Intent intent= getIntent();
        String url = intent.getStringExtra("appurl");
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.addCategory(Intent.CATEGORY_BROWSABLE);
        intent2.setData(Uri.parse(url));
        startActivity(intent2);

    }
}
