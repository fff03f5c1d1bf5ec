package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldedex.adapters.TitleListAdapter;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.cbt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the courses of one faculty under a title header and reports the tapped course, together
 * with the category and faculty it came from, to the host activity.
 */
public class CourseFragment extends BaseFragment {
    /**
     * Set in onAttach from the host activity and cleared in onDetach; clicks are dropped while it
     * is null.
     */
    private CourseSelectListener listener;
    TitleListAdapter courseAdapter;

    public CourseFragment(){}

    /**
     * Needs the arguments "selected_category" and "selected_faculty", the second being faculty
     * JSON with a "courses" array and a "title" string. If either JSON key is missing, the
     * exception is printed and the list gets no adapter and no click handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course, container, false);
        View headerView = inflater.inflate(R.layout.course_header, null);
        final ListView listView = (ListView) rootView.findViewById(R.id.courseListView);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.pageTitleTextView);

        listView.addHeaderView(headerView);
        Bundle bundle = getArguments();
        // Both values are captured as finals so the click handler can pass them on with the
        // selected course.
        final String category = bundle.getString("selected_category");
        final JSONObject faculty = ApiRequestHandler.parseJson(bundle.getString("selected_faculty"));

        try {
            final JSONArray courses = faculty.getJSONArray("courses");
            titleTextView.setText("Courses in Faculty of " + faculty.getString("title"));
            courseAdapter = new TitleListAdapter(getContext(), courses);
            listView.setAdapter(courseAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions count the header row, so the item is read through the ListView,
                    // which offsets for the header, rather than through the adapter. The header
                    // holds no course.
                    JSONObject selectedCourse = (JSONObject) listView.getItemAtPosition(position);

                    if (listener != null && selectedCourse != null) {
                        listener.onCourseSelected(category, faculty, selectedCourse);
                    }
                }
            });
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * The host activity must implement CourseSelectListener; any other context makes attaching
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CourseSelectListener) {
            listener = (CourseSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectCourseListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Receives the category string, the whole faculty object and the chosen course object.
     */
    public interface CourseSelectListener {
        void onCourseSelected(String category, JSONObject faculty, JSONObject course);
    }
}
