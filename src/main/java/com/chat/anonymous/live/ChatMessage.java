/*
 * One adapter row: direction, smiley flag, display time and text or smiley index.
 */
package com.chat.anonymous.live;

class ChatMessage {
    final MessageAdapter adapter;
    boolean incoming;
    boolean smiley;
    String time;
    String text;

    ChatMessage(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
