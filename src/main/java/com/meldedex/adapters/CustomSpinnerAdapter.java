/*
 * Backs a spinner with SpinnerItemModel entries, each shown by its toString text. The closed
 * spinner and the open list build their views in different ways. getValuePosition maps a value
 * back to the index of the item that holds it.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.models.SpinnerItemModel;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
{
    Context context;
    List<SpinnerItemModel> data;

    public CustomSpinnerAdapter(Context context, List<SpinnerItemModel> data)
    {
        this.context = context;
        this.data = data;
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;

        if(convertView != null)
        {
            textView = (TextView) convertView;
        }
        else
        {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout parameters without adding it; the spinner adds it itself.
            textView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        SpinnerItemModel item = (SpinnerItemModel) getItem(position);

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);

        // Puts the ic_down drawable to the right of the text in the closed spinner only.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);

        textView.setTextColor(Color.parseColor("#000000"));
        textView.setText(item.toString());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Rows of the open list are built new on each call instead of being recycled, and they
        // have padding but no arrow.
        SpinnerItemModel item = (SpinnerItemModel) getItem(position);

        TextView textView = new TextView(this.context);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(item.toString());
        textView.setTextColor(Color.parseColor("#000000"));

        return textView;
    }

    /**
     * Compares string forms, so an Integer 5 matches an item whose value is the String "5".
     * Returns the first match, or -1 when there is none. Items with a null value are skipped, and
     * value must not be null once an item with a non-null value is reached.
     */
    public int getValuePosition(Object value)
    {
        for (int i = 0; i < this.data.size(); i++)
        {
            Object dataValue = this.data.get(i).getValue();

            if (dataValue != null && dataValue.toString().equals(value.toString()))
            {
                return i;
            }

        }

        return -1;
    }
}
