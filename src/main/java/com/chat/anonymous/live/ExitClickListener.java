/*
 * Closes the activity by finishing it, whichever dialog button was pressed, since the button
 * argument is never read.
 */
package com.chat.anonymous.live;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }

}
