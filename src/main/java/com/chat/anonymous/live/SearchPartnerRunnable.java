package com.chat.anonymous.live;

class SearchPartnerRunnable implements Runnable {
    final SearchTask task;
    final String id1;
    final String name2;

    SearchPartnerRunnable(SearchTask task, String id1, String name2) {
        this.task = task;
        this.id1 = id1;
        this.name2 = name2;
    }

    @Override
    public void run() {
        MainActivity.getInstance().startChat(id1, name2);
    }
}
