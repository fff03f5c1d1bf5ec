/*
 * Adapts SpinnerItemModel lists for a Spinner. The closed spinner shows the selected item's text
 * centred with a down-arrow icon, and the open dropdown shows plain padded rows. createFromJson
 * builds an adapter from one sub-object of a Gson JsonObject, passing "All" to
 * SpinnerItemModel.getList. indexOfValue maps a value back to its position.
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

import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.models.SpinnerItemModel;

import java.util.List;

public class SpinnerDropdownAdapter extends BaseAdapter
        implements SpinnerAdapter {

    Context context;
    List<SpinnerItemModel> items;

    public SpinnerDropdownAdapter(Context context, List<SpinnerItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = null;
        // convertView is reused when given; the styling below is reapplied every time, so a
        // recycled view always ends up the same.
        if (convertView != null) {
            view = (TextView) convertView;
        } else {
            LayoutInflater inflater = android.view.LayoutInflater.from(context);
            view = (TextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent,
                    false);
        }

        SpinnerItemModel model = (SpinnerItemModel) this.getItem(position);

        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        view.setTextColor(Color.parseColor("#000000"));
        view.setText(model.toString());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = null;

        SpinnerItemModel model = (SpinnerItemModel) this.getItem(position);

        // A new TextView is made on every call and convertView is ignored. The padding of 16 is in
        // pixels.
        view = new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(model.toString());
        view.setTextColor(Color.parseColor("#000000"));

        return view;
    }

    /**
     * Values are compared by toString(), so an Integer 5 matches the String "5". It returns the
     * first match, or -1 when none matches. Items with a null value are skipped, and target must
     * not be null.
     */
    public int indexOfValue(Object target) {

        for (int i = 0; i < items.size(); i++) {
            Object val = items.get(i).getValue();
            if (val != null && val.toString().equals(target.toString())) {
                return i;
            }
        }

        return -1;
    }

    public static SpinnerDropdownAdapter createFromJson(Context context, JsonObject options, String key){

        // Returns null both for null options and for a missing key, so callers must check the
        // result.
        if(options == null){
            return null;
        }

       if(options.has(key)){
           // The value under key must be a JSON object for getAsJsonObject to succeed.
           List<SpinnerItemModel> items = SpinnerItemModel.getList(options.getAsJsonObject(key), "All");
           return new SpinnerDropdownAdapter(context, items);
       }

       return null;
    }

}
