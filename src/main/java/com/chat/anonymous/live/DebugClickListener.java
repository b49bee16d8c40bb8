/*
 * Click listener whose only action is logging "click 2" at error level with a null tag.
 */
package com.chat.anonymous.live;

import android.util.Log;
import android.view.View;

class DebugClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    DebugClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e(null, "click 2");
    }
}
