/*
 * Base for list entries that build and fill their own Android views. An optional adapter
 * back-reference lets an entry remove itself from its list.
 */
package com.meldedex.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meldedex.adapters.ModelListAdapter;

public abstract class ListViewItemBaseModel {
    private ModelListAdapter adapter;

    /**
     * return an instance of a view to be displayed in a list container view
     *
     * @param context
     * @return Android.View
     */
    public abstract View getViewInstance(Context context);

    /**
     * Writes this model's values into an already created view; getViewInstance implementations
     * call it after inflating.
     */
    public abstract void setViewValue(Context context, View instance);

    public abstract String toString();

    protected LayoutInflater getInflater(Context context) {
        return (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAdapter(ModelListAdapter adapter) {
        this.adapter = adapter;
    }

    public ModelListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing until setAdapter has been called; otherwise it asks that adapter to drop this
     * model.
     */
    public void onDelete() {
        if (adapter == null)
            return;

        adapter.removeModel(this);
    }


}
