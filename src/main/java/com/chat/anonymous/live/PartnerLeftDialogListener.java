/*
 * OK handler for the partner-left dialog. Whatever button index arrives, it returns MainActivity
 * to its home fragment.
 */
package com.chat.anonymous.live;

import android.content.DialogInterface;

class PartnerLeftDialogListener implements DialogInterface.OnClickListener {
    final PartnerLeftRunnable runnable;

    PartnerLeftDialogListener(PartnerLeftRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        MainActivity.getInstance().showHomeFragment();
    }
}
