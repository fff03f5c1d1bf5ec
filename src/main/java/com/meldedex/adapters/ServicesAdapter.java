/*
 * Shows a list of service titles in a custom row layout, one title per position.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldedex.cbt.R;

public class ServicesAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * getView reads titles from this array, not from the objects given to ArrayAdapter, while
     * getCount comes from ArrayAdapter; so this array needs an entry for each of those positions.
     */
    protected String services[];

    public ServicesAdapter(Context context, int resource, int textViewResourceId, String[] objects)
    {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot false the row gets the parent's layout parameters, but the list adds
        // it itself.
        View itemView = inflater.inflate(R.layout.services_listview_item, parent, false);

        TextView titleTextView = (TextView)itemView.findViewById(R.id.titleTextView);

        titleTextView.setText(services[position]);

        return itemView;
    }

    public String getItemUrl(int position)
    {
        return "";
    }
}
