// Stand-in for Google's +1 button (a sign-in service, not rebuilt): a plain button showing "+1".
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
    private String url;
    private int requestCode;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    /** Sets the URL that the button recommends. */
    public void a(String url, int requestCode) {
        // Only stored, so a click does nothing, where Google's button starts its +1 activity with
        // this request code.
        this.url = url;
        this.requestCode = requestCode;
    }
}
