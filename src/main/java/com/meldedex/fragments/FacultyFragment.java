/*
 * Lists brochure categories, each with its title and a column of tappable item titles, and sends a
 * tapped item with its category key to the host activity. Data comes from a BrochureTask that
 * calls onBrochureLoaded. The two maps stay in fields, so a rebuilt view renders them again
 * without a new fetch. The host must implement SelectFacultyListener and be a BaseActivity, since
 * it is cast to both for the task context, the loading indicator and new views.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.activities.BaseActivity;
import com.meldedex.cbt.R;
import com.meldedex.tasks.BrochureTask;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyFragment extends BaseFragment implements BrochureTask.Listener {

    private SelectFacultyListener listener;
    /**
     * Maps a category key to its display title. itemsByCategory maps the same keys to JSONArrays
     * of items with a title field, and both are set together in onBrochureLoaded.
     */
    Map<String, Object> categoryTitles;
    Map<String, Object> itemsByCategory;
    ViewGroup categoriesContainer;

    public FacultyFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faculty, container, false);
        categoriesContainer = (ViewGroup) rootView.findViewById(R.id.categoryItemsContainer);

        if(categoryTitles != null && itemsByCategory != null) {
            renderCategories();
        } else {
            // The listener is the host activity, so it serves as the task context.
            BrochureTask task = new BrochureTask((Context) listener, this);
            task.execute();
            ((BaseActivity) listener).showLoading(true);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectFacultyListener) {
            listener = (SelectFacultyListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSelectFacultyListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onBrochureLoaded(Map<String, Object> categoryTitles, Map<String, Object> itemsByCategory)
    {
        // A result arriving after detach is dropped, so it is not cached and the indicator is not
        // touched.
        if(listener == null) {
            return;
        }

        ((BaseActivity) listener).showLoading(false);
        this.categoryTitles = categoryTitles;
        this.itemsByCategory = itemsByCategory;
        renderCategories();
    }

    private void renderCategories() {
        // A second render, as after a fetch from an earlier view, replaces the first.
        categoriesContainer.removeAllViews();
        // Categories appear in the map's iteration order.
        for(Map.Entry<String, Object> entry : categoryTitles.entrySet()) {
            View categoryItemView = getLayoutInflater(getArguments()).inflate(R.layout.brochure_category_item, null);
            TextView categoryTitleTextView = (TextView) categoryItemView.findViewById(R.id.categoryTitleTextView);
            final ViewGroup facultyContainer = (ViewGroup) categoryItemView.findViewById(R.id.facultyContainer);
            String title = entry.getValue().toString();

            categoryTitleTextView.setText(title);

            final String key = entry.getKey();
            // Each title key needs a JSONArray under the same key; a missing one fails at
            // items.length().
            JSONArray items = (JSONArray) itemsByCategory.get(key);
            for (int i = 0; i < items.length(); i++) {
                try {
                    final JSONObject item = items.getJSONObject(i);
                    // Item views are built on the host activity context, which is why a listener
                    // must be attached here.
                    TextView textView = new TextView((Context) listener);
                    textView.setText(item.getString("title"));
                    textView.setTextSize(15);
                    textView.setPadding(0, 10, 0, 10);
                    facultyContainer.addView(textView);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards taps made after the fragment has detached.
                            if (listener != null) {
                                listener.onFacultySelected(key, item);
                            }
                        }
                    });
                } catch (JSONException e) {
                    // An unreadable item or one without a title is logged and left out; the rest
                    // still render.
                    e.printStackTrace();
                }
            }
            categoriesContainer.addView(categoryItemView);
        }
    }

    /**
     * Implemented by the hosting activity to receive the selected faculty.
     */
    public interface SelectFacultyListener {
        void onFacultySelected(String key, JSONObject item);
    }
}
