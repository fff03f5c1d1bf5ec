/*
 * Backs a ListView with ListViewItemBaseModel objects that build and refill their own row views,
 * while this adapter handles row colour. The adapter keeps its own copy of the models and hands
 * each model a reference to itself. Later additions go through addModel or addModels, which do the
 * same and then call notifyDataSetChanged.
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

public class ModelListAdapter extends BaseAdapter {

    private Context context;
    private final List<ListViewItemBaseModel> models;
    private String backgroundColor;

    public ModelListAdapter(Context context, List<? extends ListViewItemBaseModel> models) {
        this.context = context;
        // Copying means later changes to the caller's list do not reach this adapter.
        this.models = new ArrayList<>();
        this.models.addAll(models);

        // Every model is handed this adapter before it is shown, just as addModel and addModels do
        // for models added later.
        for(ListViewItemBaseModel model : this.models){
            model.setAdapter(this);
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListViewItemBaseModel model = models.get(position);
        // A new row comes from the model when there is none to reuse. Otherwise the recycled view,
        // which may have been built for another model, is refilled by this one, so models must
        // accept each other's views.
        if(view == null){
            view = model.getViewInstance(context);
        }else{
            model.setViewValue(context, view);
        }

        // A colour set through setRowColor overrides the striping for every row. Without it,
        // position 0 is grey and position 1 white.
        if(!TextUtils.isEmpty(backgroundColor)){
            view.setBackgroundColor(Color.parseColor(backgroundColor));
        }else{
            if(position % 2 == 0) {
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
            }else{
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        return view;
    }

    public void addModels(List<? extends ListViewItemBaseModel> models){
        for(ListViewItemBaseModel model : models){
            model.setAdapter(this);
            this.models.add(model);
        }
        notifyDataSetChanged();
    }

    public void addModel(ListViewItemBaseModel model){
        model.setAdapter(this);
        this.models.add(model);
        notifyDataSetChanged();
    }

    public void removeModel(ListViewItemBaseModel model){
        // Removal matches by equals(); when the model is absent, the list is unchanged but
        // listeners are still notified.
        this.models.remove(model);
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so the new colour appears only as rows are next drawn. The
     * string must be one Color.parseColor accepts, such as "#rrggbb", or getView throws.
     */
    public void setRowColor(String backgroundColor){
        this.backgroundColor = backgroundColor;
    }
}
