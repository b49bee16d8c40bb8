/*
 * Posted by SearchTask through runOnUiThread, so run() starts the chat with the found partner's id
 * and name on the main thread.
 */
package com.chat.anonymous.live;

class SearchPartnerRunnable implements Runnable {
    final SearchTask task;
    final String partnerId;
    final String partnerName;

    SearchPartnerRunnable(SearchTask task, String partnerId, String partnerName) {
        this.task = task;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
    }

    @Override
    public void run() {
        MainActivity.getInstance().startChat(partnerId, partnerName);
    }
}
