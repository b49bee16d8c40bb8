/*
 * Covers the search form and the activity shell: what launch shows and tracks, how the form
 * validates its fields and hands their values to the wait screen, the back-button dialogs on each
 * screen, the ping timer's end and the share menu. All tests run against the MainActivity that
 * AppCase launches and read tracking output from the Piwik and Appnext log tags.
 */
package com.chat.anonymous.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.ShareActionProvider;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppCase {

    @Test
    public void launchShowsTheSearchFormAndAsksForAds() {
        // The form is registered under tag TAGMAIN and fills R.id.fragment.
        SearchFragment form = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("TAGMAIN");
        assertEquals(form, shown());
        // Eight languages, with default partner ages 18 to 65.
        assertEquals(8, ((Spinner) form.getView().findViewById(R.id.spinner_lang)).getCount());
        assertEquals("18", ((FloatLabeledEditText) form.getView().findViewById(R.id.agefrom)).getTextString());
        assertEquals("65", ((FloatLabeledEditText) form.getView().findViewById(R.id.ageto)).getTextString());
        assertNotNull(activity.findViewById(R.id.likeView));
        assertNotNull(activity.findViewById(R.id.plus_one));
        // The first Piwik log is the launch page view for path /.
        assertTrue(ShadowLog.getLogsForTag("Piwik").get(0).msg.contains("url=/&"));
        assertFalse(ShadowLog.getLogsForTag("Appnext").isEmpty());
        assertEquals(1, activity.getAds().size());
    }

    @Test
    public void validFormOpensTheWaitScreen() {
        // Spinner position 6 yields language code uk, as asserted below.
        fill(R.id.checkBoxmale, R.id.checkBoxmalesearch, AGE, "Max", AGE, AGE);
        ((Spinner) shown().getView().findViewById(R.id.spinner_lang)).setSelection(6);
        search();
        // The wait screen receives the form's values as arguments, with the ages parsed to ints.
        Bundle data = ((WaitFragment) shown()).getArguments();
        assertEquals("male", data.getString("sex"));
        assertEquals("male", data.getString("sexsearch"));
        assertEquals(Integer.parseInt(AGE), data.getInt("agefrom"));
        assertEquals(Integer.parseInt(AGE), data.getInt("ageto"));
        assertEquals(Integer.parseInt(AGE), data.getInt("age"));
        assertEquals("uk", data.getString("language"));
        assertEquals("Max", data.getString("name"));
        // The search is tracked as a view of /search.
        assertTrue(ShadowLog.getLogsForTag("Piwik").stream().anyMatch(log -> log.msg.contains("url=/search&")));
    }

    @Test
    public void eachRuleOfTheFormShowsItsOwnError() {
        // Each row breaks one rule, with columns as in the header; an empty sex or sought column
        // leaves that box unchecked. Own ages 3 and 100, partner ages 2, 17 and 100, and a from of
        // 40 above a to of 20 each hit their own message, while non-numbers and an empty field
        // give fixed English texts.
        String[][] cases = {
                // sex, sought, age, nick, from, to, message
                {"", "f", "30", "Max", "20", "40", activity.getString(R.string.select_your_sex)},
                {"m", "", "30", "Max", "20", "40", activity.getString(R.string.select_what_your_search)},
                {"m", "f", "3", "Max", "20", "40", activity.getString(R.string.your_age_minimum)},
                {"m", "f", "100", "Max", "20", "40", activity.getString(R.string.your_age_minimum_or_greater)},
                {"m", "f", "3x", "Max", "20", "40", "Invalid Number on age field."},
                {"m", "f", "30", "", "20", "40", activity.getString(R.string.no_nick_indicated)},
                {"m", "f", "30", "Max", "2", "40", activity.getString(R.string.age_start_minimum)},
                {"m", "f", "30", "Max", "17", "40", activity.getString(R.string.age_start_over_or_less)},
                {"m", "f", "30", "Max", "2x", "40", "Invalid number on between young and old age field."},
                {"m", "f", "30", "Max", "20", "100", activity.getString(R.string.age_target_over_or_less)},
                {"m", "f", "30", "Max", "20", "", "Invalid number on between young and old age field."},
                {"m", "f", "30", "Max", "40", "20", activity.getString(R.string.age_not_correct)},
        };
        // The form persists between cases, so boxes checked by the previous case are cleared
        // first.
        for (String[] c : cases) {
            ((CheckBox) shown().getView().findViewById(R.id.checkBoxmale)).setChecked(false);
            ((CheckBox) shown().getView().findViewById(R.id.checkBoxfemalesearch)).setChecked(false);
            // 0 tells fill to leave the box alone.
            fill(c[0].isEmpty() ? 0 : R.id.checkBoxmale, c[1].isEmpty() ? 0 : R.id.checkBoxfemalesearch, c[2], c[3], c[4], c[5]);
            search();
            assertEquals(c[6], dialogText());
            // A failed rule never leaves the form.
            assertTrue(shown() instanceof SearchFragment);
        }
    }

    @Test
    public void genderBoxesExcludeEachOther() {
        // Own sex and sought sex each form a pair; checking one box of a pair clears the other, so
        // checking second after first leaves first unchecked, and the reverse.
        int[][] pairs = {{R.id.checkBoxfemale, R.id.checkBoxmale}, {R.id.checkBoxmalesearch, R.id.checkBoxfemalesearch}};
        for (int[] pair : pairs) {
            CheckBox first = shown().getView().findViewById(pair[0]);
            CheckBox second = shown().getView().findViewById(pair[1]);
            first.setChecked(true);
            second.setChecked(true);
            assertFalse(first.isChecked());
            first.setChecked(true);
            assertFalse(second.isChecked());
        }
    }

    @Test
    public void backAsksToQuitOnTheFormAndToCancelOnTheWaitScreen() throws Exception {
        // On the form, back asks to quit; the negative button keeps the activity open.
        activity.onBackPressed();
        assertEquals("Do you want quit?", dialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // A valid search moves to the wait screen, where back asks to cancel and yes returns to
        // the form.
        fill(R.id.checkBoxfemale, R.id.checkBoxfemalesearch, AGE, "Eva", AGE, AGE);
        ((Spinner) shown().getView().findViewById(R.id.spinner_lang)).setSelection(4);
        search();
        assertTrue(shown() instanceof WaitFragment);
        activity.onBackPressed();
        assertEquals("Do you want cancel chat?", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof SearchFragment);

        // Back on the form again, yes finishes the activity.
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The timer is read by reflection before destroy.
        Field field = MainActivity.class.getDeclaredField("pollTimer");
        field.setAccessible(true);
        Timer ping = (Timer) field.get(activity);
        controller.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
        // destroy cancelled it.
        assertThrows("the ping timer is cancelled", IllegalStateException.class, () -> ping.schedule(new PingTask(activity), 60000L));
    }

    @Test
    public void shareItemCarriesTheStoreLinkAndTracksTheTarget() throws Exception {
        // Idles so the options menu and its share provider exist.
        shown();
        Field field = MainActivity.class.getDeclaredField("shareProvider");
        field.setAccessible(true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.mail";
        target.activityInfo.name = "com.example.mail.Send";
        // Makes the package manager resolve a text/plain SEND to one target, com.example.mail.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target);
        // Rebuilding the menu lets the provider see the new target.
        activity.supportInvalidateOptionsMenu();
        shown();
        // The provider fills the submenu with one item per target; clicking item 0 starts the
        // share through the application.
        RoboSubMenu targets = new RoboSubMenu();
        ((ShareActionProvider) field.get(activity)).onPrepareSubMenu(targets);
        ((RoboMenuItem) targets.getItem(0)).click();
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("Anonymous Chat", share.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text ends with the store link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/apps/details?id=com.chat.anonymous.live"));
        // The chosen target's package is tracked as custom variable cvar1.
        assertTrue(ShadowLog.getLogsForTag("Piwik").stream().anyMatch(log -> log.msg.endsWith("cvar1=shareto:com.example.mail")));
    }
}
