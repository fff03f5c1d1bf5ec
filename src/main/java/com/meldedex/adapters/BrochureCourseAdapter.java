/*
 * Shows each entry of a JSON array as one line of text from its "title" field, in striped rows.
 * The superclass holds the array and the context and looks up the value for each position; this
 * class only builds the rows.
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

public class BrochureCourseAdapter extends JsonArrayAdapter {

    public BrochureCourseAdapter(Context context, JSONArray data)
    {
        super(context, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView itemView;

        // A recycled row is used as it is, because the text and the background are both set again
        // below, so nothing from its earlier position stays.
        if(convertView != null) {
            itemView = (TextView) convertView;
        } else {
            itemView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
        }

        if (position % 2 == 1) {
            itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        itemView.setText(getItemString(position, "title"));

        return itemView;
    }
}
