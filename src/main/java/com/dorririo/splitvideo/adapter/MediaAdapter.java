/*
 * Wraps a list of MediaItem or any subclass in a built-in two-line row. ArrayAdapter builds or
 * reuses each row, and then getView fills both of its lines.
 */
package com.dorririo.splitvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorririo.splitvideo.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** A row a file: its name above its size. */
public class MediaAdapter extends ArrayAdapter<MediaItem> {
    public MediaAdapter(Context context, List<? extends MediaItem> items) {
        // Copying into a new ArrayList gives ArrayAdapter the List<MediaItem> it needs, so later
        // changes to the adapter leave the caller's list alone.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<MediaItem>(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MediaItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getSize());
        return row;
    }
}
