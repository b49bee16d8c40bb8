/*
 * Handles search ticks for WaitFragment: each tick either retries the partner search or, once
 * retries or time run out, starts a chat with a fixed fallback partner.
 */
package com.chat.anonymous.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CountHandler extends Handler {
    final WaitFragment owner;

    CountHandler(WaitFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == WaitFragment.TICK_MESSAGE) {
            // retryCount starts at 0, so ticks at counts 0 to 3 run four searches; the fifth tick,
            // or any tick after secondsLeft reaches 0, starts the chat.
            if(owner.retryCount < 4 && owner.secondsLeft > 0) {
                Log.e(null, "count " + owner.retryCount);
                owner.retryCount++;
                new SearchTask(owner).execute(MainActivity.getInstance().getChatUserId());

            } else {

                // The chosen name serves as both partner id and display name.
                String partnerName;
                if(MainActivity.getInstance().isPartnerFemale()) {
                    partnerName="sophia";
                } else {
                    partnerName="joshua";
                }
                MainActivity.getInstance().startChat(partnerName, partnerName);
            }
        }
    }
}
