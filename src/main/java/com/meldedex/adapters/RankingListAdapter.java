/*
 * Renders a JSON array of ranking entries as rows, in array order, so the row at position p shows
 * place p + 1. Each row shows username, points, exam count, jamb score, a percentage derived from
 * that score, and the time_adv value. The schedule type given to the constructor is kept in a
 * field.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.api.JsonArrayAdapter;
import com.meldedex.cbt.R;
import com.meldedex.helpers.LessonEnums;

import org.json.JSONArray;

public class RankingListAdapter extends JsonArrayAdapter {

    private LessonEnums.ScheduleType scheduleType;

    // constructor
    public RankingListAdapter(Context context,
                              JSONArray jsonArray, LessonEnums.ScheduleType scheduleType) {
        super(context, jsonArray);

        this.scheduleType = scheduleType;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.exam_ranking_listview_item, null);

        TextView positionTextView = v.findViewById(R.id.positionTextView);
        TextView nameTextView = v.findViewById(R.id.nameTextView);
        TextView pointsTextView = v.findViewById(R.id.pointsTextView);
        TextView bestScoreTextView = v.findViewById(R.id.bestScoreTextView);
        TextView jambScoreTextView = v.findViewById(R.id.jambScoreTextView);

        String userName = getItemString(position, "username");
        String points = getItemString(position, "points");
        String cbtCount = getItemString(position, "exam_count");
        String jambScore = getItemString(position, "jamb_score");
        // The score out of 400 is turned into a whole percentage, truncated: 250 gives 62.5, which
        // becomes "62 %". jamb_score must parse as a number, or this throws NumberFormatException.
        String bestScore = String.valueOf((int) ((Double.parseDouble(jambScore)/400) * 100));
        bestScore += " %";
        String timeAdv = getItemString(position, "time_adv");

        // Position 0 becomes "1st".
        positionTextView.setText(toOrdinal(position + 1));
        nameTextView.setText(userName);
        pointsTextView.setText(String.format("Points: %1$s from %2$s CBT", points,
                cbtCount));
        bestScoreTextView.setText(String.format("Best Score: %1$s - Time Adv: %2$s", bestScore,   timeAdv));
        jambScoreTextView.setText("JAMB Score: " + jambScore);

        return v;
    }

    /**
     * Numbers whose last two digits are 11 to 13 take "th"; all others take a suffix by their last
     * digit. For example, 112 gives "112th", 21 gives "21st", and 103 gives "103rd". num must not
     * be negative, because a negative remainder would index outside the suffix array.
     */
    public String toOrdinal(int num)
    {
        String ord = "th";

        String[] suffixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th",
                "th", "th" };
        switch (num % 100)
        {
            case 11:
            case 12:
            case 13:
                ord = num + "th";
                break;
            default:
                ord = num + suffixes[num % 10];
                break;
        }

        return ord;
    }
}
