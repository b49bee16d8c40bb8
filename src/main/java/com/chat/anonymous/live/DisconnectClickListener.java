/*
 * Ends the current chat by disconnecting and clearing the activity's shared connection fields,
 * then shows a new SearchFragment tagged "TAGMAIN". Neither argument is read, which is why
 * ConnectTask can call it with a null dialog.
 */
package com.chat.anonymous.live;

import android.content.DialogInterface;

class DisconnectClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DisconnectClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        if (activity.tcpConnection != null) {
            activity.tcpConnection.disconnect();
            activity.tcpConnection = null;
            activity.connection = null;
        }

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SearchFragment(), "TAGMAIN").commit();
    }

}
