/*
 * Posted by RegisterTask through runOnUiThread, so run() starts the chat with the found partner's
 * id and name on the main thread.
 */
package com.chat.anonymous.live;

class RegisterPartnerRunnable implements Runnable {
    final RegisterTask task;
    final String partnerId;
    final String partnerName;

    RegisterPartnerRunnable(RegisterTask task, String partnerId, String partnerName) {
        this.task = task;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
    }

    @Override
    public void run() {
        MainActivity.getInstance().startChat(partnerId, partnerName);
    }
}
