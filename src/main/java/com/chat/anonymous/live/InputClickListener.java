/*
 * On click, focuses the inner EditText of the floating-label input and asks the input method
 * manager to show the soft keyboard for it.
 */
package com.chat.anonymous.live;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

class InputClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final FloatLabeledEditText inputText;

    InputClickListener(ChatFragment fragment, FloatLabeledEditText inputText) {
        this.fragment = fragment;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View view) {
        Log.e(null, "Click");
        // Focus comes first because the keyboard request names this view and may be ignored while
        // it is not focused.
        inputText.getEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) MainActivity.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputText.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}
