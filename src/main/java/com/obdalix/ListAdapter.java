/*
 * Shows strings as rows inflated from R.layout.listitem, with each row's heading set to the string
 * and its background set to the color string at the same position of a parallel array.
 */
package com.obdalix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<String> data;
    String[] readingStatus;

    /**
     * c and s1 are parallel: s1 needs at least as many entries as c, or getView throws at the
     * first missing position.
     */
    ListAdapter(Context context, List<String> c, String[] s1) {
        ctx = context;
        data = c;
        readingStatus = s1;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.listitem, parent, false);

        }
        // Set on every call, reused rows included, so no stale color carries over;
        // Color.parseColor throws IllegalArgumentException on a string that is not a known color
        // name or in #RRGGBB or #AARRGGBB form.
        view.setBackgroundColor(Color.parseColor(readingStatus[position]));
        TextView textView = (TextView) view.findViewById(R.id.heading);
        textView.setText(data.get(position));

        return view;
    }

}
