/*
 * Refreshes the wait label with the remaining seconds, never showing less than zero.
 */
package com.chat.anonymous.live;

class CountdownUpdater implements Runnable {
    final CountdownTask task;
    CountdownUpdater(CountdownTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // getString throws once the fragment is detached; the catch drops that refresh.
        try {
            // A secondsLeft of -2 shows the same text as 0.
            if(task.owner.secondsLeft <=0) {
                task.label.setText(String.format(task.owner.getString(R.string.wait_message_fmt), 0));

            } else {
                task.label.setText(String.format(task.owner.getString(R.string.wait_message_fmt), task.owner.secondsLeft));
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
