/*
 * Lists news from a JSON array, one striped row per entry, showing its "title" and a "Date
 * Posted:" line taken from "date_posted".
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.api.JsonArrayAdapter;

import org.json.JSONArray;

public class NewsAdapter extends JsonArrayAdapter {

    public NewsAdapter(Context context, JSONArray data)
    {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call and the recycled view is not used, so the text and
        // background are set from scratch every time.
        View listViewItem = inflater.inflate(R.layout.news_listview_item, null);

        // Odd positions are grey and even ones white, so the first row is white.
        if (position % 2 == 1) {
            listViewItem.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            listViewItem.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        TextView titleTextView = (TextView) listViewItem.findViewById(R.id.titleTextView);
        TextView datePostedTextView = (TextView) listViewItem.findViewById(R.id.datePostedTextView);

        titleTextView.setText(getItemString(position, "title"));
        datePostedTextView.setText("Date Posted: " + getItemString(position, "date_posted"));

        return listViewItem;
    }
}
