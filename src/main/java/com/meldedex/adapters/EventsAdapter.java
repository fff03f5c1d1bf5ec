/*
 * Lists events from a JSON array, one striped row per entry with its title and an "Event Date:"
 * line. A forward arrow sits beside the title of each entry whose "news_url" is not empty.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.api.JsonArrayAdapter;

import org.json.JSONArray;

public class EventsAdapter extends JsonArrayAdapter {

    public EventsAdapter(Context context, JSONArray data)
    {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, so the arrow added below for a linked event never
        // carries over to a later row that has no link.
        View listViewItem = inflater.inflate(R.layout.event_listview_item, null);

        // Odd positions are grey and even ones white, so the second, fourth and later
        // even-numbered rows are shaded.
        if (position % 2 == 1) {
            listViewItem.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            listViewItem.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        TextView titleTextView = (TextView) listViewItem.findViewById(R.id.titleTextView);
        TextView datePostedTextView = (TextView) listViewItem.findViewById(R.id.datePostedTextView);

        String news_url = getItemString(position, "news_url");

        if (!TextUtils.isEmpty(news_url)) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_forward,0);
        }

        titleTextView.setText(getItemString(position, "title"));
        datePostedTextView.setText("Event Date: " + getItemString(position, "event_date"));

        return listViewItem;
    }
}
