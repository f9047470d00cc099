/*
 * Hands out each string of the caller's list as a row of item_poplv, reusing a recycled row when
 * the list view offers one.
 */
package com.ixnerel.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnerel.video.R;

import java.util.List;

/**
 * Rows of the pop-up lists: one text per row.
 */
public class PoplvAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public PoplvAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself, so ids stay stable only while the list's order holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // Inflated only when no recycled row comes in; either way the text is set below, so a
            // reused row never keeps old text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poplv, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.poplv_tv);
        textView.setText(list.get(position));
        return convertView;
    }
}
