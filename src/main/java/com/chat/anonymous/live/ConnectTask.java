/*
 * Opens and logs in the activity's XMPP connection off the UI thread, keeping it in the activity's
 * shared tcpConnection field. doInBackground drops any earlier connection, builds a configuration
 * that requires TLS from the activity's userId and password, then connects and logs in. Failures
 * are only logged, so onPostExecute, back on the UI thread, checks the stored connection
 * afterwards.
 */
package com.chat.anonymous.live;

import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

class ConnectTask extends AsyncTask<Void,Void,Void> {

    final MainActivity activity;

    ConnectTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(final Void... params) {

        // Clearing both fields before rebuilding means a second run never leaves the old
        // connection open next to the new one.
        if (activity.tcpConnection != null) {
            activity.tcpConnection.disconnect();
            activity.tcpConnection = null;
            activity.connection = null;
        }

        final XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
        config.setServiceName("LDFJ001");
        config.setHost(AppConstants.SERVER);
        config.setUsernameAndPassword(activity.userId, activity.password);
        config.setPort(5222);
        // Timeouts are in milliseconds, so 120000 is two minutes, used here for the socket connect
        // and below for each reply.
        config.setConnectTimeout(120000);

        try {
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

            // The blacklist is static and process-wide, so these mechanisms are excluded for every
            // connection, including the one built below.
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.blacklistSASLMechanism("CRAM-MD5");
            SASLAuthentication.blacklistSASLMechanism("EXTERNAL");
            SASLAuthentication.blacklistSASLMechanism("GSSAPI");

            activity.tcpConnection = new XMPPTCPConnection(config.build());
            activity.tcpConnection.setPacketReplyTimeout(120000);
            activity.tcpConnection.addConnectionListener(activity);

            activity.tcpConnection.connect();
            activity.tcpConnection.login();

        } catch (SmackException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // A failed connect or login ends the chat as the Back dialog's Yes does
        if (activity.tcpConnection != null && !activity.tcpConnection.isAuthenticated()) {
            new DisconnectClickListener(activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

}
