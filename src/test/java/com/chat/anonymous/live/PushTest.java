/*
 * Checks the Parse push handling and the two screens a push can open. push broadcasts a Parse
 * receive intent with a JSON payload and returns the activity that handling started, if any;
 * pressButtonOf opens a screen with the given extras and returns the URL its button views.
 */
package com.chat.anonymous.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppCase {

    Intent push(String data) {
        // setPackage keeps the broadcast inside the app; the payload goes in com.parse.Data.
        Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(activity.getPackageName());
        push.putExtra("com.parse.Data", data);
        activity.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the push started no activity.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void storePushOpensTheMarketAndAppDayPushOpensItsScreen() {
        // A store push views its market link.
        Intent market = push("{\"store\":\"1\",\"market\":\"market://details?id=com.example.game\"}");
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.game", market.getDataString());

        // An appday push opens AppDayActivity, passing description and url as extras.
        Intent appDay = push("{\"appday\":\"1\",\"description\":\"Try this game\",\"url\":\"https://example.com/game\"}");
        assertEquals(AppDayActivity.class.getName(), appDay.getComponent().getClassName());
        assertEquals("Try this game", appDay.getStringExtra("description"));
        assertEquals("https://example.com/game", appDay.getStringExtra("url"));
    }

    @Test
    public void pushWithBadJsonOpensNothingOfTheAppsOwn() {
        // Malformed JSON starts nothing.
        assertNull(push("{\"appday\":"));
    }

    /** Opens the activity with the extras, checks what it shows, presses its button and returns the URL that opens. */
    String pressButtonOf(Class<? extends Activity> type, Intent extras, String shown) {
        // setClass points the intent at the screen; setup runs it to resumed.
        Activity screen = Robolectric.buildActivity(type, extras.setClass(activity, type)).setup().get();
        // Null skips the text check, for screens where none is checked.
        if (shown != null) {
            assertEquals(shown, ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        }
        screen.findViewById(R.id.button).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void appOfTheDayButtonOpensItsUrl() {
        assertEquals("https://example.com/game", pressButtonOf(AppDayActivity.class,
                new Intent().putExtra("description", "Try this game").putExtra("url", "https://example.com/game"), "Try this game"));
    }

    @Test
    public void notificationScreenButtonOpensItsAppUrl() {
        // This screen reads its link from the appurl extra.
        assertEquals("https://example.com/app", pressButtonOf(AcitivityNotification.class,
                new Intent().putExtra("appurl", "https://example.com/app"), null));
    }
}
