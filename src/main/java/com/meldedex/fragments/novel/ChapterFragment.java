/*
 * Shows one Chapter, received as a Serializable under the "arg_1" argument: its number as "Chapter
 * N", its title, and its description rendered from HTML.
 */
package com.meldedex.fragments.novel;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Chapter;

public class ChapterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_chapter, container, false);

        // The argument must be set before the view is created. Otherwise chapter is null and the
        // setText calls below throw.
        Chapter chapter = (Chapter) getArguments().getSerializable("arg_1");

        TextView chapterTextView = (TextView) v.findViewById(R.id.chapterTextView);
        TextView titleTextView = (TextView) v.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) v.findViewById(R.id.descriptionTextView);
        chapterTextView.setText("Chapter " + chapter.chapter_number);
        titleTextView.setText(chapter.title);
        // Html.fromHtml turns the stored markup into styled text, so tags show as formatting
        // rather than as literal text.
        descriptionTextView.setText(Html.fromHtml(chapter.description));

        return v;
    }
}
