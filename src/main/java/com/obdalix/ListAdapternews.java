/*
 * Binds rows the same way as ListAdapter but inflates R.layout.listitemnews: each row shows a
 * string and takes its background from the color string at the same position in a parallel array.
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

public class ListAdapternews extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<String> data;
    String[] readingStatus;

    /**
     * readingStatus must be at least as long as the data list; both are kept by reference, so
     * changes to them show up the next time getView runs.
     */
    ListAdapternews(Context context, List<String> c, String[] s1) {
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

            view = lInflater.inflate(R.layout.listitemnews, parent, false);

        }
        System.out.println("------------------data" + data.get(position));
        // The color is reapplied on every call so a recycled row does not keep the previous row's
        // background.
        view.setBackgroundColor(Color.parseColor(readingStatus[position]));
        TextView textView = (TextView) view.findViewById(R.id.heading);
        textView.setText(data.get(position));

        return view;
    }

}
