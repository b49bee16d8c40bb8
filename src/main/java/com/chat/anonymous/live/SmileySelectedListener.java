/*
 * Callback that SmileyPickerDialog calls with the grid position of the tapped item.
 */
package com.chat.anonymous.live;

interface SmileySelectedListener {
    void onSmileySelected(int index);
}
