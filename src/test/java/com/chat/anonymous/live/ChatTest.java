/*
 * Runs the app against local servers: a Partner registers over HTTPS on port 4100, logs in over
 * XMPP on port 5222 and plays the other side, while the app's user searches through the form.
 * Tests wait on fragment changes with waitFor, then exchange plain bodies and extension elements,
 * each in namespace chat:ext: plus its name and holding one data value. Every Partner uses AGE for
 * its own and sought ages, so it only matches this run's app user.
 */
package com.chat.anonymous.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Search, match and chat against the servers from stubs/, with a second user who talks like the app. */
public class ChatTest extends AppCase {

    /** A second user: registered at the app's server and logged in to its XMPP server. */
    static class Partner {
        /**
         * ID assigned by the server's create call; also the XMPP user name.
         */
        final String id;
        final XMPPTCPConnection connection;
        /**
         * Filled from Smack's thread by the message listener and drained by next; holds the
         * messages of every chat on this connection.
         */
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        /**
         * Set from Smack's thread whenever a chat is created on this connection, by the partner or
         * by the app, and read by the test thread, hence volatile.
         */
        volatile Chat chat;

        Partner(String sex, String sought, String language, String name) throws Exception {
            HttpURLConnection create = (HttpURLConnection) new URL("https://127.0.0.1:4100/user/create").openConnection();
            create.setDoOutput(true);
            try (OutputStream out = create.getOutputStream()) {
                // All ages are AGE; the password secret is reused for the XMPP login below.
                out.write(String.format("age=%s&agefrom=%s&ageto=%s&sex=%s&sexsearch=%s&lang=%s&name=%s&setpass=secret",
                        AGE, AGE, AGE, sex, sought, language, name).getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes next return the whole response body, whose id field is taken.
            this.id = new JSONObject(new Scanner(create.getInputStream()).useDelimiter("\\A").next()).getString("id");
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName("LDFJ001")
                    .setHost("127.0.0.1").setPort(5222).setUsernameAndPassword(id, "secret").build());
            connection.connect();
            connection.login();
            // Registered after login and before any search, so the chat the app opens is captured.
            ChatManager.getInstanceFor(connection).addChatListener((created, local) -> {
                chat = created;
                created.addMessageListener((c, message) -> inbox.add(message));
            });
        }

        String search() throws Exception {
            // Returns the raw JSON body of the server's search result for this user.
            return new Scanner(new URL("https://127.0.0.1:4100/user/" + id + "/search").openStream()).useDelimiter("\\A").next();
        }

        static Message extension(String element, String data) {
            Message message = new Message();
            DefaultExtensionElement extension = new DefaultExtensionElement(element, "chat:ext:" + element);
            // The payload travels as the single data value of the element.
            extension.setValue("data", data);
            message.addExtension(extension);
            return message;
        }

        Message next() throws InterruptedException {
            // Waits up to 30 seconds; an empty inbox fails the test.
            Message message = inbox.poll(30, TimeUnit.SECONDS);
            assertNotNull(message);
            return message;
        }

        static String data(Message message, String element) {
            return ((DefaultExtensionElement) message.getExtension(element, "chat:ext:" + element)).getValue("data");
        }
    }

    /** The app's user fills the form for the language at that position and searches. */
    void searchAs(int sex, int sought, int language) {
        // Nickname Sam and AGE for own, from and to ages, so a Partner's ages match.
        fill(sex, sought, AGE, "Sam", AGE, AGE);
        ((Spinner) shown().getView().findViewById(R.id.spinner_lang)).setSelection(language);
        search();
    }

    /** A man looking for a woman searches in that language, and the chat with the woman waiting there opens. */
    ChatFragment chatIn(int language) throws Exception {
        // A female Partner seeking a man must already be waiting in that language.
        searchAs(R.id.checkBoxmale, R.id.checkBoxfemalesearch, language);
        waitFor(() -> shown() instanceof ChatFragment);
        return (ChatFragment) shown();
    }

    View row(ChatFragment chat, int position) {
        ListView list = chat.getView().findViewById(R.id.lv_chat);
        // Builds a fresh view from the adapter, so the row need not be on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void waitingUserIsFoundByAPartnerAndBothReachTheChat() throws Exception {
        // No Partner waits yet, so the app's woman seeking a man at language position 1 stays on
        // the wait screen.
        searchAs(R.id.checkBoxfemale, R.id.checkBoxmalesearch, 1);
        WaitFragment wait = (WaitFragment) shown();
        // The countdown starts at 60 seconds.
        assertEquals(String.format(activity.getString(R.string.wait_message_fmt), 60),
                ((TextView) wait.getView().findViewById(R.id.tv_time_wait)).getText().toString());
        assertEquals("Plain ad", ((TextView) wait.getView().findViewById(R.id.ads_title)).getText().toString());
        wait.getView().findViewById(R.id.ads_button).performClick();
        // The ad button starts a view intent for the ad's URL.
        assertEquals("https://example.com/ad", shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor(() -> activity.getConnection() != null && activity.getConnection().isAuthenticated());
        assertTrue(activity.tcpConnection.isSecureConnection());
        // Proves the countdown ticks and the label follows secondsLeft.
        waitFor(() -> wait.secondsLeft < 60 && ((TextView) wait.getView().findViewById(R.id.tv_time_wait)).getText().toString()
                .equals(String.format(activity.getString(R.string.wait_message_fmt), wait.secondsLeft)));

        // The partner seeks a woman in ar, matching the app user's choice at position 1, and its
        // search returns her ID.
        Partner partner = new Partner("male", "female", "ar", "Tom");
        assertEquals(activity.getChatUserId(), new JSONObject(partner.search()).getString("id"));
        // The partner opens the chat at the app user's ID on domain LDFJ001 and announces its
        // name; the app then switches to the chat and takes partnerName from it.
        Chat chat = ChatManager.getInstanceFor(partner.connection).createChat(activity.getChatUserId() + "@LDFJ001");
        chat.sendMessage(Partner.extension("name", "Tom"));
        waitFor(() -> shown() instanceof ChatFragment);
        waitFor(() -> "Tom".equals(((ChatFragment) shown()).partnerName));
        partner.connection.disconnect();
    }

    @Test
    public void textAndSmileysGoBothWaysWithThePartnersName() throws Exception {
        Partner partner = new Partner("female", "male", "es", "Lea");
        // Lea waits first, so the app's search at position 2 finds her and opens the chat.
        ChatFragment chat = chatIn(2);
        // The app sends its nickname as a name extension as soon as the chat opens.
        assertEquals("Sam", Partner.data(partner.next(), "name"));

        // A second name replaces the shown one: the row below carries Leana, not Lea.
        partner.chat.sendMessage(Partner.extension("name", "Leana"));
        partner.chat.sendMessage("hello");
        partner.chat.sendMessage(Partner.extension("smiley", "3"));
        // Two rows, not three: the name extension adds none, while the text and the smiley add one
        // each.
        waitFor(() -> chat.adapter.getCount() == 2);
        View text = row(chat, 0);
        assertEquals("hello", ((TextView) text.findViewById(R.id.chat_message)).getText().toString());
        assertEquals("Leana", ((TextView) text.findViewById(R.id.textView_nick)).getText().toString());
        // Incoming rows use the right bubble.
        assertEquals(View.VISIBLE, text.findViewById(R.id.bubble_right).getVisibility());
        // Smiley data 3 picks chat.smileys[3].
        assertEquals(chat.smileys[3], shadowOf(((ImageView) row(chat, 1).findViewById(R.id.smileyview)).getDrawable()).getCreatedFromResId());

        FloatLabeledEditText input = chat.getView().findViewById(R.id.chat_text);
        input.setText("hi Lea");
        // The Enter key on the inner edit text sends the text.
        input.getEditText().onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("hi Lea", partner.next().getBody());
        // Own rows use the left bubble; row 2 follows the two incoming ones.
        assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.bubble_left).getVisibility());

        chat.getView().findViewById(R.id.smiley_button).performClick();
        // Idles so the picker dialog fragment is attached.
        shown();
        SmileyPickerDialog picker = (SmileyPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("SmileyDialog");
        GridView grid = picker.getView().findViewById(R.id.gv);
        assertEquals(chat.smileys.length, grid.getCount());
        // Clicking position 5 sends smiley 5 and adds an own row, bringing the count to 4.
        grid.performItemClick(null, 5, 5);
        assertEquals("5", Partner.data(partner.next(), "smiley"));
        assertEquals(4, chat.adapter.getCount());

        // With the app's XMPP connection gone, sending fails: no row is added and the text stays
        // in the input.
        activity.tcpConnection.disconnect();
        input.setText("lost");
        input.getEditText().onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("a text not sent is not shown as sent", 4, chat.adapter.getCount());
        assertEquals("lost", input.getTextString());
        partner.connection.disconnect();
    }

    @Test
    public void partnerLeavingBringsTheDialogAndOkTheForm() throws Exception {
        Partner partner = new Partner("female", "male", "fr", "Ida");
        chatIn(3);
        // Takes the app's name message, proving the chat was established before the partner
        // leaves.
        partner.next();
        partner.connection.disconnect();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The communication partner has closed the chat".equals(dialogText()));
        // The neutral OK button returns to the search form.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shown() instanceof SearchFragment);
    }

    @Test
    public void pingReachesTheServerForTheRegisteredId() throws Exception {
        // No Partner is needed: the search only has to register the app's user so it gets an ID.
        searchAs(R.id.checkBoxmale, R.id.checkBoxmalesearch, 7);
        waitFor(() -> activity.getChatUserId() != null);
        // Runs the ping on the test thread, not on the activity's timer.
        new PingTask(activity).run();
        // The server's log at /tmp/chatserver.log must hold the ping request for exactly this ID.
        assertTrue(Files.readString(Paths.get("/tmp/chatserver.log")).contains("GET /ping/" + activity.getChatUserId() + "\n"));
    }

    @Test
    public void userWithoutAMatchReachesTheHousePartnerAfterTheTries() throws Exception {
        // No one else seeks a woman at AGE as a woman in language 5, so no match comes.
        searchAs(R.id.checkBoxfemale, R.id.checkBoxfemalesearch, 5);
        WaitFragment wait = (WaitFragment) shown();
        waitFor(() -> activity.getConnection() != null);
        // Each round moves the main looper's clock one second and sleeps 50 ms for background
        // work, up to 100 simulated seconds.
        for (int i = 0; i < 100 && !(shown() instanceof ChatFragment); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        // After four retries the wait screen stops searching and the chat goes to the house
        // partner sophia.
        assertEquals(4, wait.retryCount);
        assertEquals("sophia", activity.getPartnerId());
    }

    @Test
    public void refusedLoginEndsTheChatWithTheForm() throws Exception {
        Fragment form = shown();
        // Sets user details the XMPP server refuses, then starts a chat directly, bypassing the
        // search.
        activity.setUserInfo("Sam", "nobody", "wrong", true, false);
        activity.startChat("sophia", "sophia");
        // The form is a SearchFragment too, so a different instance is required to prove the app
        // left and came back.
        waitFor(() -> shown() != form && shown() instanceof SearchFragment);
        // The refused connection is not kept.
        assertNull(activity.getConnection());
    }

    @Test
    public void searchThatTheServerRefusesIsAskedAgain() {
        // A fragment that was never attached still owns the tick handler.
        WaitFragment wait = new WaitFragment();
        new SearchTask(wait).searchPartner("nobody");
        // A refused search for the unknown ID queues another tick, so the search is tried again.
        assertTrue(wait.tickHandler.hasMessages(WaitFragment.TICK_MESSAGE));
    }

    /** In a zone where it is now 15:05, a row shows that time; a smiley outside the list shows no image. */
    @Test
    public void messageRowShowsTheTimeOfDayAndNoImageForASmileyOutsideTheList() {
        TimeZone zone = TimeZone.getDefault();
        // Finds the zone offset that makes now read 15:05:30: 54330000 ms minus now's UTC time of
        // day, modulo one day; at 10:00 UTC that gives 18330000, i.e. +5:05:30. The extra 30
        // seconds leave half a minute before the shown minute changes.
        int offset = (int) Math.floorMod(((15 * 60 + 5) * 60 + 30) * 1000L - System.currentTimeMillis(), 86400000L);
        // Offsets beyond 12 hours wrap to the negative side: at 20:00 UTC, 68730000 becomes
        // -17670000, i.e. -4:54:30.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "15:05"));
        try {
            ChatFragment chat = new ChatFragment();
            // Index 99 lies outside smileys, so the row gets no image.
            chat.adapter.addIncomingSmiley("99");
            View row = chat.adapter.getView(0, null, null);
            assertNull(((ImageView) row.findViewById(R.id.smileyview)).getDrawable());
            assertEquals("15:05", ((TextView) row.findViewById(R.id.textView_date)).getText().toString());
        } finally {
            // Restores the default zone for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
