/*
 * Dialog that shows the smileys in a grid. Tapping one reports its grid position to the
 * SmileySelectedListener and closes the dialog. setSmileyListener must be called before a tap,
 * because with no listener the tap only dismisses.
 */
package com.chat.anonymous.live;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class SmileyPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private SmileySelectedListener listener;

    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_smilies, container, false);
        GridView gview = (GridView) view.findViewById(R.id.gv);
        gview.setAdapter(new SmileyAdapter(this));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Cells are 150 dp wide, and the column count is how many fit across the screen, rounded
        // down. For example, density 2.0 gives 300 px cells, and a 1080 px wide screen gets 3
        // columns.
        int smileySize = (int) (150.0f * density);
        int columns = metrics.widthPixels / smileySize;
        gview.setColumnWidth(smileySize);
        gview.setNumColumns(columns);

        gview.setOnItemClickListener(this);
        return view;
    }

    public void setSmileyListener(SmileySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes to the listener unchanged, and the dialog closes whether or not a
        // listener is set.
        selectedPosition = position;
        if (listener != null) {
            listener.onSmileySelected(position);
        }
        dismiss();
    }
}
