/*
 * List entry shown in the platform's two-line list layout. Subclasses supply a title for the first
 * line and a description for the second. The description is rendered as HTML once setIsHtml(true)
 * has been called.
 */
package com.meldedex.models;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class TwoLineListItemBaseModel extends ListViewItemBaseModel {

    private boolean isHtml = false;

    protected void setIsHtml(boolean val){
        isHtml = val;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    @Override
    public View getViewInstance(Context context) {
        LayoutInflater inflater = getInflater(context);
        // With a null parent, layout params from the XML root are ignored; the new view is filled
        // immediately.
        View view = inflater.inflate(
                android.R.layout.simple_list_item_2,
                null);

        setViewValue(context, view);

        return view;
    }

    @Override
    public String toString(){
        return getTitle();
    }

    @Override
    public void setViewValue(Context context, View instance) {
        TextView text1 = instance.findViewById(android.R.id.text1);
        TextView text2 = instance.findViewById(android.R.id.text2);

        text1.setText(getTitle());
        // Html.fromHtml turns tags into styled text; without the flag any markup shows literally.
        text2.setText(isHtml ? Html.fromHtml(getDescription()) : getDescription());

    }
}
