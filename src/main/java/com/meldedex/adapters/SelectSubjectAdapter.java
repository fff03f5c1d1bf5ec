/*
 * Backs a ListView of subject check rows, inflating select_subject_item fresh for each row and
 * labelling it with the subject's title.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.meldedex.cbt.R;
import com.meldedex.config.AppConstants;
import com.meldedex.dataModels.Subject;

import java.util.List;

/**
 * Checkable subject rows. The English subject (AppConstants.ENGLISH_SUBJECT_ID) is compulsory: it is
 * forced checked, disabled and labelled.
 */
public class SelectSubjectAdapter extends BaseAdapter {

    private Context context;
    private final List<Subject> subjects;

    public SelectSubjectAdapter(Context context,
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
    public View getView(int index, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the disabled state and the "(compulsory)" label
        // never leak onto another subject's row.
        View v = inflater.inflate(R.layout.select_subject_item, null);

        CheckedTextView subjectCheckedTextView = v.findViewById(R.id.subjectCheckedTextView);

        Subject subject = subjects.get(index);

        // The check is forced each time the row is drawn, through the parent, which must therefore
        // be a ListView.
        if(subject._id == AppConstants.ENGLISH_SUBJECT_ID){
            ((ListView) parent).setItemChecked(index, true);
            subjectCheckedTextView.setEnabled(false);
            subjectCheckedTextView.setText(subject.title + " (compulsory)");
        }else{
            subjectCheckedTextView.setText(subject.title);
        }

        return v;
    }
}
