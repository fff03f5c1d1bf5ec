/*
 * Renders a JSON array of events as list rows with alternating backgrounds, a title, and an "Event
 * Date:" line. Titles whose item has a non-empty news_url get a trailing arrow icon. Values are
 * read through JsonArrayAdapter's getItemString, and the context comes from that base class.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.api.JsonArrayAdapter;
import com.meldedex.cbt.R;

import org.json.JSONArray;

public class EventListAdapter extends JsonArrayAdapter {

    // constructor
    public EventListAdapter(Context context,
                            JSONArray jsonArray) {
        super(context, jsonArray);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored. Because of this, the
        // arrow icon and background never carry over from another item.
        View v = mInflater.inflate(R.layout.event_listview_item, null);

        // Position 0 is white, position 1 grey, and so on alternately.
        if(position % 2 == 1){
            v.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        TextView datePostedTextView = v.findViewById(R.id.datePostedTextView);

        if(!TextUtils.isEmpty(getItemString(position, "news_url"))){
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_arrow_forward,0);
        }

        titleTextView.setText(getItemString(position, "title"));
        datePostedTextView.setText("Event Date: " + getItemString(position, "event_date"));

        return v;
    }

}
