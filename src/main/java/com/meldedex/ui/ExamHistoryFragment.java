/*
 * Reads every ExamResult row when the view is built and turns each into a two-line text row. A tap
 * passes the matching result to the host activity through OnExamResultClickListener.
 */
package com.meldedex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.ExamResult;
import com.meldedex.dataModels.ExamResult_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored exam results, newest first. A tap hands the result to the host activity.
 */
public class ExamHistoryFragment extends Fragment {

    public interface OnExamResultClickListener {
        void openExamResult(ExamResult result);
    }

    private OnExamResultClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other activity fails here with a
        // ClassCastException.
        listener = (OnExamResultClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_layout, container, false);
        // false orders by _id descending, so the highest id comes first.
        final List<ExamResult> results = SQLite.select().from(ExamResult.class)
                .orderBy(ExamResult_Table._id, false).queryList();

        // rows is built in the same order as results, so a row's position is also the index of its
        // result in the click handler.
        List<String> rows = new ArrayList<>();
        for (ExamResult result : results) {
            // A result with no exam_date shows an empty date but keeps its score line.
            String date = result.exam_date != null ? DateFormat.getDateTimeInstance().format(result.exam_date) : "";
            // 100.0 forces floating division before rounding. For example, 7 correct of 9 gives
            // 77.78, shown as 78%, where integer division would give 0.
            long percent = Math.round(100.0 * result.num_correct / result.total_questions);
            rows.add(result.mode + "  " + date + "\n" + result.num_correct + " / " + result.total_questions + " (" + percent + "%)");
        }

        ListView listView = (ListView) view.findViewById(R.id.itemsListView);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listener.openExamResult(results.get(position));
            }
        });
        return view;
    }
}
