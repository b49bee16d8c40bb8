/*
 * When MainActivity is restarting, run() registers a ChatCreatedListener with the ChatManager for
 * the activity's connection. Otherwise it swaps a new ChatFragment into R.id.fragment and passes
 * "/chat" and "Chat" to a() on the object the application's d() returns.
 */
package com.chat.anonymous.live;

import android.support.v4.app.FragmentManager;

import org.jivesoftware.smack.chat.ChatManager;
import org.piwik.sdk.PiwikApplication;

class ChatStartRunnable implements Runnable {
    final MainActivity activity;

    ChatStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.restarting) {
            ChatManager cm = ChatManager.getInstanceFor(activity.connection);
            cm.addChatListener(new ChatCreatedListener(this));
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            ChatFragment fragment = new ChatFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit();
            PiwikApplication application = (PiwikApplication) activity.getApplication();
            application.d().a("/chat", "Chat");
        }
    }

}
