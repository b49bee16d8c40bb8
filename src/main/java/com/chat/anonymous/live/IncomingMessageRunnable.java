/*
 * Applies one received chat message to ChatFragment's list. A message with the chat:ext:name
 * extension only sets the partner name. One with chat:ext:smiley adds an incoming smiley from its
 * data value. Any other adds its body as incoming text. The last two refresh the adapter and
 * scroll to the end.
 */
package com.chat.anonymous.live;

import android.view.View;
import android.widget.ListView;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;

class IncomingMessageRunnable implements Runnable {
    final ChatFragment fragment;
    final Message message;

    IncomingMessageRunnable(ChatFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        // A null view means the fragment currently has no layout, so the message is dropped, not
        // queued.
        if (root != null) {
            ListView chatList = (ListView) root.findViewById(R.id.lv_chat);
            if (message.hasExtension("chat:ext:name")) {
                // No refresh follows, so rows already on screen show the new name only when the
                // adapter next binds them.
                fragment.partnerName = ((DefaultExtensionElement) message.getExtension("name", "chat:ext:name")).getValue("data");
            } else if (message.hasExtension("chat:ext:smiley")) {
                fragment.adapter.addIncomingSmiley(((DefaultExtensionElement) message.getExtension("smiley", "chat:ext:smiley")).getValue("data"));
                fragment.adapter.notifyDataSetChanged();
                chatList.smoothScrollToPosition(fragment.adapter.getCount());
            } else {
                fragment.adapter.addIncomingText(message.getBody());
                fragment.adapter.notifyDataSetChanged();
                chatList.smoothScrollToPosition(fragment.adapter.getCount());
            }
        }
    }
}
