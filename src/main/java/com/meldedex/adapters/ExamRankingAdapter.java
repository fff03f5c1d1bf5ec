/*
 * Renders a ranking table from a JSON array of users, one row per entry in array order. Each row
 * shows the place (such as "1st"), the username, the points and the number of CBT exams, a
 * percentage worked out from the JAMB score, the time advantage and the raw JAMB score.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.helpers.AppEnums;
import com.meldedex.api.JsonArrayAdapter;

import org.json.JSONArray;

public class ExamRankingAdapter extends JsonArrayAdapter {

    private AppEnums.ViewOptions viewOption;

    public ExamRankingAdapter(Context context, JSONArray data, AppEnums.ViewOptions viewOption)
    {
        super(context, data);
        this.viewOption = viewOption;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.exam_ranking_listview_item, null);

        TextView positionTextView = (TextView) rootView.findViewById(R.id.positionTextView);
        TextView nameTextView = (TextView) rootView.findViewById(R.id.nameTextView);
        TextView pointsTextView = (TextView) rootView.findViewById(R.id.pointsTextView);
        TextView bestScoreTextView = (TextView) rootView.findViewById(R.id.bestScoreTextView);
        TextView jambScoreTextView = (TextView) rootView.findViewById(R.id.jambScoreTextView);

        // Places count from 1 and follow the row position, so the array must already be in ranking
        // order.
        int positionValue = position + 1;
        String name = getItemString(position, "username");
        String points = getItemString(position, "points");
        String exam_count = getItemString(position, "exam_count");
        String jamb_score = getItemString(position, "jamb_score");
        // Scales the JAMB score out of 400 to a whole percentage and drops the fraction. "300"
        // gives 75.0, shown as "75 %"; "250" gives 62.5, shown as "62 %". A value that is not a
        // number makes parseDouble throw NumberFormatException.
        String best_score = String.valueOf((int) (Double.parseDouble(jamb_score) / 400 * 100)) + " %";
        String time_advantage = getItemString(position, "time_adv");

        positionTextView.setText(ordinal(positionValue));
        nameTextView.setText(name);
        pointsTextView.setText(String.format("Points: %1$s from %2$s CBT", points, exam_count));
        bestScoreTextView.setText(String.format("Best Score: %1$s - Time Adv: %2$s", best_score, time_advantage));
        jambScoreTextView.setText("JAMB Score: " + jamb_score);

        return rootView;
    }

    /**
     * Adds the English ordinal suffix based on the last digit. When the last two digits are 11 to
     * 13 the suffix is always "th". So 1 gives "1st", 22 gives "22nd", 13 gives "13th" and 112
     * gives "112th".
     */
    public String ordinal(int n) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (n % 100) {
            case 11:
            case 12:
            case 13:
                return n + "th";
            default:
                return n + sufixes[n % 10];

        }
    }
}
