/*
 * Shows a list of models that each build and fill their own row view. The adapter only chooses
 * between creating a view and refilling one, and it sets the row background. Each model gets a
 * back reference to the adapter through setAdapter when it joins the list. update, addItem and
 * remove change the adapter's own list and then redraw.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldedex.models.ListViewItemBaseModel;

import java.util.ArrayList;
import java.util.List;

public class ListViewItemAdapter extends BaseAdapter
{
    private final List<ListViewItemBaseModel> data;
    private Context context;
    private String backgroundColor;

    public ListViewItemAdapter(Context context, List<? extends ListViewItemBaseModel> data)
    {
        this.context = context;

        // The caller's list is copied, so later changes to it do not reach the adapter; only
        // update, addItem and remove change what is shown.
        this.data = new ArrayList<ListViewItemBaseModel>();
        this.data.addAll(data);

        for(ListViewItemBaseModel item : this.data)
        {
            item.setAdapter(this);
        }
    }

    @Override
    public int getCount()
    {
        return this.data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListViewItemBaseModel itemModel = (ListViewItemBaseModel) getItem(position);

        // A new row comes from the model itself. A recycled row may have been built for another
        // position, so the model refills its values instead of building a new view.
        if(convertView == null)
        {
            convertView = itemModel.getViewInstance(context);
        }
        else
        {
            itemModel.setViewValue(context, convertView);
        }

        // An override colour wins over striping. Without one, even positions, starting at the
        // first row, are grey. The colour string must be one that Color.parseColor accepts, such
        // as "#rrggbb", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(backgroundColor)) {
            convertView.setBackgroundColor(Color.parseColor(backgroundColor));
        } else if (position % 2 == 0){
            convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        return convertView;
    }

    /**
     * Appends instead of replacing, so an item passed twice appears twice.
     */
    public void update(List<? extends ListViewItemBaseModel> data)
    {
        for(ListViewItemBaseModel item : data)
        {
            item.setAdapter(this);
            this.data.add(item);
        }

        this.notifyDataSetChanged();
    }

    public void addItem(ListViewItemBaseModel item)
    {
        item.setAdapter(this);
        this.data.add(item);
        this.notifyDataSetChanged();
    }

    public void remove(ListViewItemBaseModel item)
    {
        // List.remove(Object) takes out only the first element equal to item.
        this.data.remove(item);
        this.notifyDataSetChanged();
    }

    public void setBackgrounColorOverride(String color) {
        this.backgroundColor = color;
    }
}
