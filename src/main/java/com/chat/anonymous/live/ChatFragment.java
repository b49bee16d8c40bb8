/*
 * Runs one anonymous chat session on the XMPP connection held by MainActivity. On first resume it
 * opens a Smack chat to the partner id and sends our nickname in a name extension. Chats created
 * here and chats opened by the partner both reach chatCreated, which subscribes this fragment to
 * their messages. Message and presence callbacks arrive off the UI thread and are forwarded to it
 * as runnables, while smileys go out as a smiley extension carrying the picker index.
 */
package com.chat.anonymous.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.belbelix.androidsdk.BelbelixInstream;
import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

import java.util.Collection;
import java.util.Random;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;

public class ChatFragment extends Fragment implements View.OnClickListener, SmileySelectedListener, ChatManagerListener, ChatMessageListener,
        RosterListener {

    /**
     * Drawable id of the partner's avatar, picked once in onCreateView from the female or male
     * list.
     */
    int avatarRes;
    Chat chat;
    /**
     * Guards onResume so the chat is created and the nickname sent only once per fragment;
     * attachChat sets it too, so a handed-in chat is not duplicated.
     */
    private boolean chatStarted;

    int [] smileys = {R.drawable.s001, R.drawable.s002, R.drawable.s003, R.drawable.s004, R.drawable.s005, R.drawable.s006,
                    R.drawable.s007, R.drawable.s008, R.drawable.s009, R.drawable.s010, R.drawable.s010, R.drawable.s011,
                    R.drawable.s012, R.drawable.s013, R.drawable.s014, R.drawable.s015, R.drawable.s016, R.drawable.s017,
                    R.drawable.s018, R.drawable.s019, R.drawable.s020, R.drawable.s021, R.drawable.s022, R.drawable.s023,
                    R.drawable.s024};

    private static int[] womenAvatars = {R.drawable.women1, R.drawable.women2, R.drawable.women3, R.drawable.women4, R.drawable.women5, R.drawable.women6, R.drawable.women7, R.drawable.women8,
    R.drawable.women9, R.drawable.women10, R.drawable.women11,R.drawable.women12,R.drawable.women13,R.drawable.women14, R.drawable.women15, R.drawable.women16};

    private static int[] menAvatars = {R.drawable.men1, R.drawable.men2, R.drawable.men3, R.drawable.men4, R.drawable.men5, R.drawable.men6, R.drawable.men7, R.drawable.men8, R.drawable.men9, R.drawable.men10, R.drawable
            .men11,
    R.drawable.men12,R.drawable.men13,R.drawable.men14, R.drawable.men15, R.drawable.men16, R.drawable.men17,R.drawable.men18,R.drawable.men19,R.drawable.men20};
    /**
     * Holds the displayed messages; the list view reaches it through the BelbelixInstream built
     * around it in onCreateView.
     */
    MessageAdapter adapter = new MessageAdapter(this);
    /**
     * Read when the fragment is constructed, so a connection must already exist;
     * MainActivity.startChat creates this fragment only when its connection is non-null.
     */
    private XMPPConnection connection =  MainActivity.getInstance().getConnection();
    String partnerName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        ListView lvChat = (ListView) v.findViewById(R.id.lv_chat);
        BelbelixInstream instream = new BelbelixInstream(adapter, MainActivity.getInstance(), "YOUR_BELBELIX_API_KEY", "YOUR_BELBELIX_INSTREAM_PLACEMENT_KEY");
        instream.a(false);
        instream.a(2,15);
        lvChat.setAdapter(instream);
        ImageView ivBg = (ImageView) v.findViewById(R.id.bg_chat);
        // Female partners keep the layout's default background; only male partners get the male
        // one.
        if(!MainActivity.getInstance().isPartnerFemale()) {
            ivBg.setImageResource(R.drawable.background_chat_male);
        }

        // nextInt(length) yields 0..15 for the 16 female avatars and 0..19 for the 20 male ones,
        // so the index always stays in range.
        if(MainActivity.getInstance().isPartnerFemale()) {
            Random random = new Random();
            int index = random.nextInt(womenAvatars.length);
            avatarRes = womenAvatars[index];
        } else {
            Random random = new Random();
            int index = random.nextInt(menAvatars.length);
            avatarRes = menAvatars[index];
        }
        // Alpha 100 of 255, about 39 percent grey, drawn with SRC_ATOP dims the background while
        // its transparent areas stay transparent.
        int color = Color.argb(100, 120, 120, 120);
        ivBg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        v.findViewById(R.id.smiley_button).setOnClickListener(this);
        FloatLabeledEditText flText = (FloatLabeledEditText) v.findViewById(R.id.chat_text);
        flText.setOnEditorActionListener(new ChatInputListener(this,  flText, lvChat));

        flText.setOnClickListener(new InputClickListener(this, flText));
        flText.getEditText().setOnClickListener(new DebugClickListener(this));
        // Focus plus an implicit keyboard request let the user start typing at once.
        flText.getEditText().requestFocus();
        ((InputMethodManager) MainActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(flText.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!chatStarted) {
            chatStarted = true;
            ChatManager chatManager = ChatManager.getInstanceFor(connection);
            chatManager.addChatListener(this);
            Roster roster = Roster.getInstanceFor(MainActivity.getInstance().getConnection());
            roster.addRosterListener(this);

            partnerName = MainActivity.getInstance().getPartnerName();

            // Smack reports chats created through createChat to chatCreated as well, and that is
            // where this fragment attaches its message listener.
            chat = chatManager.createChat(MainActivity.getInstance().getPartnerId() + "@LDFJ001");
            // The first message carries no body, only the name extension holding our nickname,
            // which is how the nickname reaches the partner.
            Message nameMessage = new Message();
            DefaultExtensionElement nameExtension = new DefaultExtensionElement("name", "chat:ext:name");
            nameExtension.setValue("data", MainActivity.getInstance().getNickname());
            nameMessage.addExtension(nameExtension);
            try {
                // If the connection dropped, the nickname is not sent and no retry happens; the
                // chat object stays in place.
                chat.sendMessage(nameMessage);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adopts an existing chat instead of creating one: marks the chat as started so onResume skips
     * creation and the nickname message, then registers for its messages and roster presence.
     */
    public void attachChat(Chat chat) {
        this.chatStarted = true;
        chat.addMessageListener(this);
        Roster roster = Roster.getInstanceFor(MainActivity.getInstance().getConnection());
        roster.addRosterListener(this);
        this.chat = chat;
    }
    /**
     * Called both for chats created here and for chats opened by the partner; the newest chat
     * replaces the field.
     */
    @Override
    public void chatCreated(Chat chat, boolean b) {
        this.chat = chat;
        chat.addMessageListener(this);
    }

    /**
     * Called on a Smack thread, so the message is handed to the UI thread before any view or
     * adapter is touched.
     */
    @Override
    public void processMessage(Chat chat, Message message) {
        MainActivity.getInstance().runOnUiThread(new IncomingMessageRunnable(this, message));
    }

    /**
     * Only the smiley button is handled; the dialog reports its choice back through
     * onSmileySelected.
     */
    @Override
    public void onClick(View view) {
        Log.e(null, "click");
        if(view.getId() == R.id.smiley_button) {
            SmileyPickerDialog smileyDialog = new SmileyPickerDialog();
            smileyDialog.setSmileyListener(this);
            smileyDialog.show(getFragmentManager(), "SmileyDialog");
        }

    }

    /**
     * Sends the index as decimal text, so index 5 becomes data "5"; the smiley joins the local
     * list only after sendMessage succeeds, so a failed send leaves the list unchanged.
     */
    @Override
    public void onSmileySelected(int index) {
        Message smileyMessage = new Message();
        DefaultExtensionElement smileyExtension = new DefaultExtensionElement("smiley", "chat:ext:smiley");
        smileyExtension.setValue("data", String.valueOf(index));
        try {
            smileyMessage.addExtension(smileyExtension);
            chat.sendMessage(smileyMessage);
            adapter.addOutgoingSmiley(String.valueOf(index));
            adapter.notifyDataSetChanged();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Roster entry changes are ignored; only presence matters here.
     */
    @Override
    public void entriesAdded(Collection<String> collection) {}

    @Override
    public void entriesUpdated(Collection<String> collection) {}

    @Override
    public void entriesDeleted(Collection<String> collection) {}

    /**
     * Any unavailable presence from the roster counts as the partner leaving, whoever sent it; the
     * reaction runs on the UI thread.
     */
    @Override
    public void presenceChanged(Presence presence) {
        if(presence.getType() == Presence.Type.unavailable) {
            MainActivity.getInstance().runOnUiThread(new PartnerLeftRunnable(this));
        }
    }
}
