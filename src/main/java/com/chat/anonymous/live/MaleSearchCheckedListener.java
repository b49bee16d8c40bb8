/*
 * Handles check changes on the male box of the pair that chooses whom to search for.
 */
package com.chat.anonymous.live;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Unchecks the opposite box so that only one of the pair is selected.
 */
class MaleSearchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SearchFragment fragment;
    final CheckBox otherBox;

    MaleSearchCheckedListener(final SearchFragment fragment, final CheckBox otherBox) {
        this.fragment = fragment;
        this.otherBox = otherBox;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Unchecking is ignored, so both boxes can end up clear, and SearchFragment.onClick then
        // rejects the search.
        if (isChecked) {
            otherBox.setChecked(false);
        }
    }

}
