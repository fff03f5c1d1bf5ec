package com.meldedex.activities;

import android.os.Bundle;

import com.meldedex.fragments.CourseFragment;
import com.meldedex.fragments.FacultyFragment;

import org.json.JSONObject;

/**
 * Host of the admission brochure, opened from the dashboard; FacultyFragment and CourseFragment
 * call these listeners on their activity: the categories with their faculties, then a faculty's courses.
 */
public class BrochureActivity extends BaseActivity
        implements FacultyFragment.SelectFacultyListener, CourseFragment.CourseSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, new FacultyFragment());
    }

    /** A faculty was chosen: its courses show, Back returns to the faculties. */
    @Override
    public void onFacultySelected(String key, JSONObject item) {
        Bundle args = new Bundle();
        args.putString("selected_category", key);
        args.putString("selected_faculty", item.toString());
        openFragment(new CourseFragment(), args);
    }

    /** Choosing a course does nothing further: the list stays. */
    @Override
    public void onCourseSelected(String category, JSONObject faculty, JSONObject course) {
    }
}
