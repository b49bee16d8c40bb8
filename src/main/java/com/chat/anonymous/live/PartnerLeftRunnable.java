/*
 * Shows a dialog saying the partner closed the chat. Back and outside touches cannot cancel it, so
 * the OK button, which returns home, is the only way out.
 */
package com.chat.anonymous.live;

import android.app.AlertDialog;

class PartnerLeftRunnable implements Runnable {
    final ChatFragment fragment;

    PartnerLeftRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
        builder.setTitle("Error");
        builder.setCancelable(false);
        builder.setMessage("The communication partner has closed the chat");
        builder.setNeutralButton(android.R.string.ok, new PartnerLeftDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
