/*
 * Launches MainActivity fully before each test and tidies up after it, and offers helpers that
 * fill the search form, press its button and read or answer dialogs. launch also swaps the default
 * HTTPS socket factory; settle drains the AsyncTask queue, then resets Parse's plugin holders
 * through reflection. Every helper idles the main looper, so fragment changes and dialogs posted
 * to it are in place before anything is read.
 */
package com.chat.anonymous.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches the app as Android does, on a device without Google Play services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /** One age for every user of a run, sought exactly, so that no user left waiting by an earlier run is matched. */
    static final String AGE = String.valueOf(20 + new Random().nextInt(80));
    /**
     * Kept so tests can drive later lifecycle steps, such as pause, stop and destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // bindService for the advertising-ID action then returns false, as on a device without
        // Google Play services.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Parse made Android's SSLCertificateSocketFactory the default for HTTPS; on the JVM that factory
        // can't make a socket, so the host hands back its own, as the device's own one works
        HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
    }

    /** Lets the app's background tasks end, and Parse start anew in the next test's MainActivity. */
    @After
    public void settle() throws Exception {
        // AsyncTask.execute queues on one serial executor, so each empty task finishes only after
        // all earlier ones; the second round also waits for tasks those queued. get fails the test
        // after two minutes.
        for (int i = 0; i < 2; i++) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute().get(2, TimeUnit.MINUTES);
        }
        for (String plugins : new String[] {"com.parse.ParseCorePlugins", "com.parse.ParsePlugins"}) {
            Class<?> type = Class.forName(plugins);
            Method reset = type.getDeclaredMethod("reset");
            reset.setAccessible(true);
            Object instance = null;
            // reset may be static or per instance; for an instance method the singleton comes from
            // getInstance, and for a static one the null receiver is ignored.
            if (!Modifier.isStatic(reset.getModifiers())) {
                Method getInstance = type.getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                instance = getInstance.invoke(null);
            }
            reset.invoke(instance);
        }
    }

    Fragment shown() {
        // Runs pending main-looper work first, so a just-committed fragment transaction has taken
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 100 ms, about 30 seconds, idling the main looper each round so
        // callbacks posted by background threads run; the last check fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Fills the search form: the own sex, the sex sought, the own age, the nickname, and the partner's ages. */
    void fill(int sex, int sought, String age, String nick, String ageFrom, String ageTo) {
        View form = shown().getView();
        // An ID of 0 leaves that box unchecked, for cases that omit a sex.
        if (sex != 0) {
            ((CheckBox) form.findViewById(sex)).setChecked(true);
        }
        if (sought != 0) {
            ((CheckBox) form.findViewById(sought)).setChecked(true);
        }
        ((FloatLabeledEditText) form.findViewById(R.id.ageim)).setText(age);
        ((FloatLabeledEditText) form.findViewById(R.id.nickim)).setText(nick);
        ((FloatLabeledEditText) form.findViewById(R.id.agefrom)).setText(ageFrom);
        ((FloatLabeledEditText) form.findViewById(R.id.ageto)).setText(ageTo);
    }

    void search() {
        shown().getView().findViewById(R.id.search_button).performClick();
    }

    /** Presses a button of the dialog shown last. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling lets the click's posted effects, such as a fragment change, finish before the
        // caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
