package com.meldedex.activities;

import android.os.Bundle;

import com.meldedex.dataModels.Chapter;
import com.meldedex.fragments.novel.ChapterFragment;
import com.meldedex.fragments.novel.NovelFragment;

/**
 * Host of the novel, opened from the dashboard; NovelFragment and ChapterAdapter call its
 * OnChapterSelectedListener: the cached novel's chapters, then the chosen chapter.
 */
public class NovelActivity extends BaseActivity implements NovelFragment.OnChapterSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(savedInstanceState, new NovelFragment());
    }

    /** A chapter was chosen (a paid one only once activated): it opens, Back returns to the list. */
    @Override
    public void onChapterSelected(Chapter chapter) {
        Bundle args = new Bundle();
        args.putSerializable("arg_1", chapter);
        openFragment(new ChapterFragment(), args);
    }
}
