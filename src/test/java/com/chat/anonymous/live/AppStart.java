/*
 * Walks the first screen's view tree depth first, printing each text view's text or bracketed hint
 * and each spinner's selection, and descending into other view groups.
 */
package com.chat.anonymous.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/** The app's start, not a test: Robolectric, as the device, launches MainActivity; this prints its first screen. */
public class AppStart extends AppCase {

    @Test
    public void start() {
        print(shown().getView());
    }

    private static void print(View view) {
        // Buttons and edit fields are text views too, so they are printed here and never descended
        // into.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            System.out.println(text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]");
        } else if (view instanceof Spinner) {
            System.out.println(((Spinner) view).getSelectedItem());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
