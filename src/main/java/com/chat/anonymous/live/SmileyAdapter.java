package com.chat.anonymous.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Feeds the smiley picker's grid with ImageViews, one per drawable resource ID of the chat screen;
 * the position doubles as item ID.
 */
class SmileyAdapter extends BaseAdapter {
    final SmileyPickerDialog dialog;
    /**
     * Taken once at construction from whatever fragment fills R.id.fragment; that fragment must
     * then be a ChatFragment, or the cast throws.
     */
    final int[] smileys = ((ChatFragment) MainActivity.getInstance().getSupportFragmentManager()
            .findFragmentById(R.id.fragment)).smileys;

    SmileyAdapter(SmileyPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return smileys.length;
    }

    @Override
    public Object getItem(int position) {
        return smileys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused and only their image changes; new cells use the dialog's
        // activity as context.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(dialog.getActivity());
        }
        view.setImageResource(smileys[position]);
        return view;
    }
}
