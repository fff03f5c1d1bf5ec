/*
 * Shows the first Novel row in the local database, with its title, its description and a vertical,
 * divided list of its chapters. When the table is empty it shows a no-data message instead. The
 * content container and the no-data view swap visibility, so only one of them is visible. onAttach
 * requires the host to implement OnChapterSelectedListener and keeps it until onDetach.
 */
package com.meldedex.fragments.novel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldedex.adapters.ChapterAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Chapter;
import com.meldedex.dataModels.Novel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class NovelFragment extends Fragment {
    /**
     * Assigned only in onCreateView. It is left unset when no view has been created.
     */
    RecyclerView recyclerView;
    private OnChapterSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_novel, container, false);

        ViewGroup mainContentContainer = (ViewGroup) v.findViewById(R.id.mainContentContainer);
        TextView noDataTextView = (TextView) v.findViewById(R.id.noDataTextView);
        TextView titleTextView = (TextView) v.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) v.findViewById(R.id.descriptionTextView);
        recyclerView = (RecyclerView) v.findViewById(R.id.itemsList);

        // querySingle returns one row, or null when there are no Novel rows. With no orderBy, the
        // database decides which row comes first.
        Novel novel = SQLite.select().from(Novel.class).querySingle();
        if (novel != null) {
            mainContentContainer.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            titleTextView.setText(novel.title);
            descriptionTextView.setText(novel.description);
            recyclerView.setAdapter(new ChapterAdapter(this, novel.chapters));
            // A RecyclerView lays out nothing without a layout manager. This one stacks chapters
            // vertically, which matches the VERTICAL divider added below.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        } else {
            mainContentContainer.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement OnChapterSelectedListener.
        if (context instanceof  OnChapterSelectedListener) {
            listener = (OnChapterSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the fragment holds no reference to the host after onDetach().
        listener = null;
    }

    /**
     * Implemented by the host activity, which receives the chosen Chapter.
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(Chapter chapter);
    }
}
