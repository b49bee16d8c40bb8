/*
 * Sends the chat input's text when the editor reports an Enter press, then echoes it into the
 * message list. The message first goes out through the fragment's chat. Only if that succeeds is
 * the text added to the fragment's adapter, the input cleared, the list refreshed and scrolled to
 * its end.
 */
package com.chat.anonymous.live;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

import org.jivesoftware.smack.SmackException.NotConnectedException;

class ChatInputListener implements TextView.OnEditorActionListener {
    final ChatFragment fragment;
    final FloatLabeledEditText inputText;
    final ListView chatList;

    ChatInputListener(ChatFragment fragment, FloatLabeledEditText inputText, ListView chatList) {
        this.fragment = fragment;
        this.inputText = inputText;
        this.chatList = chatList;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionid, KeyEvent event) {
        // Because actionid is tested first, event (which may be null for other editor actions) is
        // only read for IME_NULL. Reacting only to ACTION_DOWN keeps one key press from sending
        // twice, once for down and once for up.
        if (actionid == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (inputText.getTextString() != null && inputText.getTextString().length() > 0) {
                String text = inputText.getTextString();
                try {
                    fragment.chat.sendMessage(text);
                    // The input is read again here, before it is cleared on the next line, so this
                    // order must stay.
                    fragment.adapter.addOutgoingText(inputText.getTextString());
                    inputText.setText("");
                    fragment.adapter.notifyDataSetChanged();
                    chatList.smoothScrollToPosition(fragment.adapter.getCount());
                } catch (NotConnectedException e) {
                    e.printStackTrace();
                }
                Log.e(null, "chat send");
            }
            // True consumes the Enter press even when the input was empty.
            return true;
        }
        return false;
    }
}
