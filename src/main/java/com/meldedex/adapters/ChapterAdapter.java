/*
 * Lists a novel's chapters in a RecyclerView and forwards taps on chapters the user may open to
 * the host as a chapter selection. A chapter is locked when it is not free and the UserSession is
 * not activated; a locked chapter is drawn in grey. The click handler casts the fragment's context
 * to NovelFragment.OnChapterSelectedListener, so the hosting activity must implement it. Lock
 * state is read on every bind, so rebinding after activation restores the normal colour.
 */
package com.meldedex.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldedex.cbt.R;
import com.meldedex.dataModels.Chapter;
import com.meldedex.fragments.novel.NovelFragment;
import com.meldedex.helpers.AppUtils;
import com.meldedex.services.UserSession;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    private Fragment fragment;
    private Context context;
    private List<Chapter> chapters;

    public ChapterAdapter(Fragment fragment, List<Chapter> chapters) {

        this.fragment = fragment;
        // Captured once here; a fragment not yet attached returns a null context, which later
        // clicks would rely on.
        context = fragment.getContext();
        this.chapters = chapters;
    }


    /**
     * newViewHolder and bind do the work. The overrides at the bottom only delegate to them.
     */
    public ChapterAdapter.ChapterViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false);
        return new ChapterViewHolder(view);
    }

    public void bind(ChapterViewHolder holder, final int position) {
        final Chapter chapter = chapters.get(position);

        // For example, chapter_number 3 with title "Intro" gives "Chapter 3: Intro"; a number of 0
        // or less gives just "Intro".
        String chapterText = (chapter.chapter_number > 0 ? "Chapter " + chapter.chapter_number + ": " : "") + chapter.title;
        holder.titleView.setText(chapterText);

        // Both branches set a colour because holders are recycled; without the reset, a row greyed
        // for a locked chapter would stay grey when reused for an open one.
        if(!chapter.is_free && !UserSession.getInstance().isActivated()){
            holder.titleView.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.titleView.setTextColor(holder.defaultColors);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the short-circuit, checkActivated runs only for chapters that are not
                // free. The selection is made only when it returns true.
                if (chapter.is_free ||
                        AppUtils.checkActivated(context, "This chapter is only allowed for accounts that have been activated. Order a code to activate your account.")) {

                    ((NovelFragment.OnChapterSelectedListener) context).onChapterSelected(chapter);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return newViewHolder(parent, viewType); }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {bind(holder, position); }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;
        TextView titleView;
        // The layout's own colour, for a chapter that is not locked.
        ColorStateList defaultColors;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.contentContainer);
            titleView = itemView.findViewById(R.id.titleTextView);
            // Read in the constructor, before bind has ever greyed the text, so it holds the
            // colour from the layout.
            defaultColors = titleView.getTextColors();
        }
    }
}
