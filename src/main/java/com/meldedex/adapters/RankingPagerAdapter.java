/*
 * Supplies the ranking tabs to a ViewPager: position 0 is weekly, 1 daily, and 2 challenge, each
 * an ExamRankingFragment. Each fragment is created once and cached in its own field.
 * currentFragment records the last fragment handed out. The tab count comes from the constructor,
 * and any position beyond 2 gets null.
 */
package com.meldedex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldedex.contracts.Marker;
import com.meldedex.fragments.ExamRankingFragment;
import com.meldedex.helpers.LessonEnums;

public class RankingPagerAdapter extends FragmentStatePagerAdapter {

        int tabCount;

        ExamRankingFragment weeklyFragment;
        ExamRankingFragment dailyFragment;
        ExamRankingFragment challengeFragment;

        Marker currentFragment;

        public RankingPagerAdapter(FragmentManager fragmentManager, int tabCount){
            super(fragmentManager);
            // Only positions 0 to 2 have fragments, so a tabCount above 3 makes getItem return
            // null for the extra tabs.
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
        //return the fragment for the position

            switch (position) {
                case 0:
                    // Caching means repeated requests for the same position return the same
                    // instance.
                    if(weeklyFragment == null) {
                        weeklyFragment = ExamRankingFragment.newInstance(LessonEnums.ScheduleType.weekly);
                    }
                    currentFragment = weeklyFragment;
                    break;
                case 1:
                    if(dailyFragment == null) {
                        dailyFragment = ExamRankingFragment.newInstance(LessonEnums.ScheduleType.daily);
                    }
                    currentFragment = dailyFragment;
                    break;
                case 2:
                    if(challengeFragment == null) {
                        challengeFragment = ExamRankingFragment.newInstance(LessonEnums.ScheduleType.challenge);
                    }
                    currentFragment = challengeFragment;
                    break;
                default:
                    currentFragment = null;
                    break;
            }

            // The cast turns the Marker field back into the fragment type; a null value passes
            // through unchanged.
            return (ExamRankingFragment) currentFragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
