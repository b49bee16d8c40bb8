// Stand-in for the Belbelix ad SDK's in-stream ads (an ad service, not rebuilt): it passes the wrapped
// adapter's rows and their changes through and adds no ads.
package com.belbelix.androidsdk;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class BelbelixInstream extends BaseAdapter {
    private final ListAdapter adapter;
    private boolean testMode;
    private int firstPosition;
    private int interval;

    public BelbelixInstream(ListAdapter adapter, Activity activity, String apiKey, String placementKey) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void a(boolean test) {
        testMode = test;
    }

    /** Sets where the first ad would stand and how many rows lie between ads. */
    public void a(int first, int every) {
        firstPosition = first;
        interval = every;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
