/*
 * Shows any list of objects as checkable single-line rows labelled with each item's toString(),
 * with the position used as the item id.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class GenericListAdapter<T> extends BaseAdapter {

    private Context context;
    private final List<T> items;

    public GenericListAdapter(Context context,
                       List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as is; only its text is set here, and the adapter keeps no
        // check state of its own.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_checked, null);
        }

        CheckedTextView textView = (CheckedTextView) view;
        // Every item must be non-null, since its toString() supplies the label.
        textView.setText(items.get(position).toString());

        return view;
    }

}
