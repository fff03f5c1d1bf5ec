package com.meldedex.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.meldedex.adapters.RankingPagerAdapter;
import com.meldedex.cbt.R;

/**
 * The exam ranking screen, opened from the dashboard and by ResultFragment: the weekly, daily and
 * challenge tabs of RankingPagerAdapter, each page an ExamRankingFragment, which casts its host to
 * this class and uses the inherited showLoading(boolean) and the intent's "clear_cache".
 */
public class ExamRankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAccessAllowed()) return;
        setContentView(R.layout.activity_exam_ranking);

        final ViewGroup tabs = findViewById(R.id.rankingTabs);
        final ViewPager pager = findViewById(R.id.rankingViewPager);
        pager.setAdapter(new RankingPagerAdapter(getSupportFragmentManager(), tabs.getChildCount()));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(v -> pager.setCurrentItem(position));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setSelected(i == position);
            }
        });
        tabs.getChildAt(0).setSelected(true);
    }
}
