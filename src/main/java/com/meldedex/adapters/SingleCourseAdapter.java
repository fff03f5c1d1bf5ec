/*
 * Lists courses by title in striped rows and narrows them by typed search text through its Filter.
 * The first filtering pass copies the current list into mOriginalData, and every later pass
 * searches that copy. publishResults swaps the shown list for the matches, so clearing the search
 * text shows the full copy again.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Course;

import java.util.ArrayList;
import java.util.List;

public class SingleCourseAdapter extends BaseAdapter implements Filterable {

    private List<Course> mOriginalData;
    private Context context;
    /**
     * Starts as the caller's own list and is replaced by each filter result.
     */
    private List<Course> data;

    public SingleCourseAdapter(Context context, List<Course> data)
    {
        this.context = context;
        this.data = data;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults oReturn = new FilterResults();
                final ArrayList<Course> results = new ArrayList<Course>();
                if (mOriginalData == null)
                    mOriginalData = new ArrayList<Course>(data);
                if (constraint != null && constraint.length() > 0) {
                    int recordCount = mOriginalData.size();

                    String itemString = constraint.toString();
                    String filterString = itemString.toLowerCase();

                    Course item;

                    for(int i = 0; i < recordCount; i++) {
                        item = mOriginalData.get(i);


                        // Case-insensitive substring match on the title: "bio" matches both
                        // "Biology" and "Marine Biology". Every course title must be non-null
                        // here.
                        if (item.title.toLowerCase().contains(filterString))
                            results.add(item);
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();

                } else {
                    // An empty or null constraint returns the stored full list itself, not a copy.
                    oReturn.count = mOriginalData.size();
                    oReturn.values = mOriginalData;
                }

                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                data = (ArrayList<Course>) results.values;

                // With no matches the adapter reports itself invalidated instead of changed; data
                // is still set to the empty result.
                if(results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }
        };
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is made on each call, so odd rows get no colour set here and keep whatever the
        // inflated layout gives them; no grey carries over from recycling.
        View itemView = inflater.inflate(R.layout.listview_item, null);

        Course course = (Course) getItem(position);

        // Even positions, starting with the first row, are grey.
        if(position % 2 == 0)
        {
            itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        TextView titleTextView = (TextView)itemView.findViewById(R.id.titleTextView);

        titleTextView.setText(course.title);

        return itemView;
    }
}
