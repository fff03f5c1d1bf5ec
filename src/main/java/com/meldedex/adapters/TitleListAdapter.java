/*
 * Shows a JSON array as single-line rows holding each item's "title", with alternating row
 * backgrounds.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.api.JsonArrayAdapter;

import org.json.JSONArray;

public class TitleListAdapter extends JsonArrayAdapter {

    // constructor
    public TitleListAdapter(Context context,
                            JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        TextView titleTextView;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled rows are reused, which is why both parities below set the background
        // explicitly.
        if (convertView != null) {
            titleTextView = (TextView) convertView;
        } else {
            titleTextView = (TextView) mInflater.inflate(
                    android.R.layout.simple_list_item_1, null);
        }

        // Position 0 is white, position 1 grey, and so on alternately.
        if(position % 2 == 1){
            titleTextView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            titleTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        titleTextView.setText(getItemString(position, "title"));

        return titleTextView;
    }

}
