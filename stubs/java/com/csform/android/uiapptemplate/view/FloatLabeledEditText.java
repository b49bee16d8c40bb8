// Stand-in for the csform UI template's edit field (not served here): its android:hint shows as a
// label over an EditText that takes the text.
package com.csform.android.uiapptemplate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatLabeledEditText extends LinearLayout {
    private final EditText editText;

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint, android.R.attr.inputType});
        CharSequence hint = a.getText(0);
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        a.recycle();
        TextView label = new TextView(context);
        label.setText(hint);
        editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        addView(label);
        addView(editText);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public String getTextString() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }
}
