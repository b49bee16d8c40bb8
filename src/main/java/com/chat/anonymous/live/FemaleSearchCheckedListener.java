package com.chat.anonymous.live;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Unchecks the paired box whenever the watched box becomes checked, keeping two choices exclusive.
 */
class FemaleSearchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SearchFragment owner;
    final CheckBox checkBox;

    FemaleSearchCheckedListener(SearchFragment owner, CheckBox checkbox) {
        this.owner = owner;
        checkBox = checkbox;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking does nothing, so both boxes may end up clear.
        if(b) {
            checkBox.setChecked(false);
        }
    }
}
