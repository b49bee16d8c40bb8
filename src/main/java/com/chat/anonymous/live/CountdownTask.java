/*
 * Each Timer run posts a label refresh and lowers the fragment's secondsLeft by one.
 */
package com.chat.anonymous.live;

import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask  extends TimerTask {
    final TextView label;
    final WaitFragment owner;
    CountdownTask(WaitFragment owner, TextView labelView) {
        this.owner = owner;
        label = labelView;
    }

    @Override
    public void run() {
        // The TextView is updated through the handler, not here, because run executes on the Timer
        // thread.
        owner.tickHandler.post(new CountdownUpdater(this));
        owner.secondsLeft--;
    }
}
