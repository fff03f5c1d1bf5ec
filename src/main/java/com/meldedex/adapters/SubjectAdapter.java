/*
 * Shows subjects as single-line text rows holding each subject's title, using the platform
 * simple_list_item_1 layout, with the position as the item id.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldedex.dataModels.Subject;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private Context context;
    private final List<Subject> subjects;

    public SubjectAdapter(Context context,
                          List<Subject> subjects) {

        this.context = context;
        this.subjects = subjects;

    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return subjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView subjectTextView;
        // A recycled row is reused directly as a TextView; the cast holds because
        // simple_list_item_1's root view is a TextView.
        if (view != null) {
            subjectTextView = (TextView) view;
        } else {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            subjectTextView = (TextView) inflater.inflate(
                    android.R.layout.simple_list_item_1, null);

        }

        subjectTextView.setText(subjects.get(position).title);

        return subjectTextView;
    }
}
