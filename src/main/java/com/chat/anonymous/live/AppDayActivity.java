/*
 * Shows the description passed in the launching intent and gives the OK button an
 * AppDayButtonListener built with this activity. The "url" extra goes into the url field and is
 * not displayed. If that extra is missing, the field stays null.
 */
package com.chat.anonymous.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class AppDayActivity extends Activity {
    String url;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.appday);
        TextView descriptionView = (TextView) findViewById(R.id.textView);
        Intent thisIntent = getIntent();
        url = thisIntent.getStringExtra("url");
        String description = thisIntent.getStringExtra("description");
        descriptionView.setText(description);
        Button okButton = (Button) findViewById(R.id.button);
        okButton.setOnClickListener(new AppDayButtonListener(this));
    }
}
