/*
 * Reacts to every new chat from the chat manager, local or remote alike, by showing a ChatFragment
 * bound to that chat in the activity's main container and then reporting a "/chat" screen view
 * through the application object.
 */
package com.chat.anonymous.live;

import android.support.v4.app.FragmentManager;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.piwik.sdk.PiwikApplication;

class ChatCreatedListener implements ChatManagerListener {

    final ChatStartRunnable host;

    ChatCreatedListener(final ChatStartRunnable host) {
        this.host = host;
    }

    @Override
    public void chatCreated(final Chat chat, final boolean createdLocally) {

        final FragmentManager fm = host.activity.getSupportFragmentManager();

        final ChatFragment fragment = new ChatFragment();
        fragment.attachChat(chat);

        fm.beginTransaction().replace(R.id.fragment, fragment).commit();

        ((PiwikApplication) host.activity.getApplication()).d().a("/chat", "Chat");

    }

}
