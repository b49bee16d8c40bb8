/*
 * Supplies ChatFragment's ListView with chat rows kept in memory, in display order. The add
 * methods append incoming or outgoing text or smiley entries stamped with the current time, and
 * callers must then call notifyDataSetChanged themselves. getView binds each entry to a recycled
 * or newly inflated layout_communication row. It picks the bubble, margins, partner avatar and
 * name, and either the text or a smiley image taken from fragment.smileys.
 */
package com.chat.anonymous.live;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Vector;

class MessageAdapter extends BaseAdapter {
    final ChatFragment fragment;
    /**
     * This class only appends to the list, so an index stays tied to the same message.
     */
    Vector<ChatMessage> messages = new Vector<ChatMessage>();
    /**
     * Read once when the adapter is built, so MainActivity.getInstance() must already be set.
     * Every dp value below is multiplied by it to get pixels.
     */
    float density = MainActivity.getInstance().getResources().getDisplayMetrics().density;

    public MessageAdapter(ChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage cm = messages.get(position);
        View view = convertView;
        // Rows are reused, so both branches set every visibility, margin and padding they touch.
        // An outgoing row keeps the old avatar and nick but hides profile_show, so they are not
        // seen.
        if (view == null) {
            view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.layout_communication, null, false);
        }
        View v1 = view.findViewById(R.id.chat_top);
        View v2 = view.findViewById(R.id.chat_middle);
        View v3 = view.findViewById(R.id.chat_end);
        TextView textView_date = (TextView) view.findViewById(R.id.textView_date);
        LinearLayout l_textView_date = (LinearLayout) view.findViewById(R.id.l_textView_date);
        if (cm.incoming) {
            view.findViewById(R.id.bubble_left).setVisibility(View.GONE);
            view.findViewById(R.id.bubble_right).setVisibility(View.VISIBLE);
            // The casts require chat_top, chat_middle and chat_end to sit inside LinearLayouts. An
            // incoming chat_middle gets 32 dp on the left and 8 dp on the right, which is 64 px
            // and 16 px at density 2.0.
            LayoutParams params = (LayoutParams) v1.getLayoutParams();
            params.leftMargin = (int) (32.0f * density);
            params.rightMargin = (int) (32.0f * density);
            v1.setLayoutParams(params);
            LayoutParams params2 = (LayoutParams) v2.getLayoutParams();
            params2.rightMargin = (int) (8.0f * density);
            params2.leftMargin = (int) (32.0f * density);
            v2.setLayoutParams(params2);
            LayoutParams params3 = (LayoutParams) v3.getLayoutParams();
            params3.leftMargin = (int) (32.0f * density);
            params3.rightMargin = (int) (32.0f * density);
            v3.setLayoutParams(params3);
            l_textView_date.setGravity(Gravity.LEFT);
            textView_date.setPadding((int) (32.0f * density), 0, 0, 0);
            view.findViewById(R.id.profile_show).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.profile_black)).setImageResource(fragment.avatarRes);
            ((TextView) view.findViewById(R.id.textView_nick)).setText(fragment.partnerName);
        } else {
            view.findViewById(R.id.bubble_right).setVisibility(View.GONE);
            view.findViewById(R.id.bubble_left).setVisibility(View.VISIBLE);
            LayoutParams params = (LayoutParams) v1.getLayoutParams();
            params.leftMargin = (int) (32.0f * density);
            params.rightMargin = (int) (32.0f * density);
            v1.setLayoutParams(params);
            LayoutParams params2 = (LayoutParams) v2.getLayoutParams();
            // Mirror of the incoming case: 8 dp on the left and 32 dp on the right, with the date
            // aligned right.
            params2.leftMargin = (int) (8.0f * density);
            params2.rightMargin = (int) (32.0f * density);
            v2.setLayoutParams(params2);
            LayoutParams params3 = (LayoutParams) v3.getLayoutParams();
            params3.leftMargin = (int) (32.0f * density);
            params3.rightMargin = (int) (32.0f * density);
            v3.setLayoutParams(params3);
            l_textView_date.setGravity(Gravity.RIGHT);
            textView_date.setPadding(0, 0, (int) (32.0f * density), 0);
            view.findViewById(R.id.profile_show).setVisibility(View.GONE);
        }
        TextView messageText = (TextView) view.findViewById(R.id.chat_message);
        ImageView smiley = (ImageView) view.findViewById(R.id.smileyview);
        if (cm.smiley) {
            smiley.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            // Smiley entries store the index as text. For example, "3" with 10 entries in
            // fragment.smileys shows smileys[3], while "12", "-1" or "x" clear the image instead
            // of throwing.
            int smileyIndex = parseSmileyIndex(cm.text);
            if (smileyIndex >= 0 && smileyIndex < fragment.smileys.length) {
                smiley.setImageResource(fragment.smileys[smileyIndex]);
            } else {
                smiley.setImageDrawable(null);
            }
        } else {
            smiley.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(cm.text);
            // Incoming text gets 10 dp left and 15 dp right padding, outgoing the reverse, so the
            // wider gap sits on opposite sides.
            if (cm.incoming) {
                messageText.setPadding((int) (10 * density), (int) (5 * density), (int) (15 * density), (int) (5 * density));
            } else {
                messageText.setPadding((int) (15 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
            }
        }
        textView_date.setText(cm.time);
        return view;
    }

    /**
     * Any string that parseInt rejects returns -1, including null and numbers outside the int
     * range. The caller's range check turns -1 into an empty image.
     */
    private static int parseSmileyIndex(String data) {
        try {
            return Integer.parseInt(data);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void addIncomingSmiley(String data) {
        ChatMessage cm = new ChatMessage(this);
        cm.text = data;
        cm.smiley = true;
        cm.incoming = true;
        Calendar now = Calendar.getInstance();
        // Hour of day without padding and minute padded to two digits, for example 9:05 or 14:30,
        // in the device's default time zone.
        cm.time = String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        messages.add(cm);
    }

    /**
     * Like addIncomingSmiley, except smiley stays false, so getView shows the text.
     */
    public void addIncomingText(String text) {
        ChatMessage cm = new ChatMessage(this);
        cm.text = text;
        cm.incoming = true;
        Calendar now = Calendar.getInstance();
        cm.time = String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        messages.add(cm);
    }

    /**
     * Outgoing counterpart of addIncomingSmiley. incoming is set false explicitly, though a new
     * ChatMessage already starts false.
     */
    public void addOutgoingSmiley(String data) {
        ChatMessage cm = new ChatMessage(this);
        cm.text = data;
        cm.smiley = true;
        cm.incoming = false;
        Calendar now = Calendar.getInstance();
        cm.time = String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        messages.add(cm);
    }

    public void addOutgoingText(String text) {
        ChatMessage cm = new ChatMessage(this);
        cm.text = text;
        cm.incoming = false;
        Calendar now = Calendar.getInstance();
        cm.time = String.format("%d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        messages.add(cm);
    }
}
