/*
 * Renders a JSON array of news items as list rows with alternating backgrounds. Each row shows the
 * item's "title" and a "Date Posted:" line built from "date_posted".
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.api.JsonArrayAdapter;
import com.meldedex.cbt.R;

import org.json.JSONArray;

public class NewsListAdapter extends JsonArrayAdapter {

    // constructor
    public NewsListAdapter(Context context,
                           JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row on every call; convertView is not reused.
        View v = mInflater.inflate(R.layout.news_listview_item, null);

        // Position 0 is white, position 1 grey, and so on alternately.
        if(position % 2 == 1){
            v.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        TextView datePostedTextView = v.findViewById(R.id.datePostedTextView);


        titleTextView.setText(getItemString(position, "title"));
        datePostedTextView.setText("Date Posted: " + getItemString(position, "date_posted"));

        return v;
    }

}
