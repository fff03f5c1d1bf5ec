/*
 * Supplies the exam-ranking pages of a tabbed pager: weekly, daily and challenge, in that order.
 * It tracks which page is on screen so callers can reach it through getCurrentTab. Each page
 * fragment is created once and kept in a field, so later requests for the same position return the
 * same instance.
 */
package com.meldedex.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldedex.fragments.ExamRankingFragment;
import com.meldedex.helpers.AppEnums;
import com.meldedex.interfaces.ExamRankingPage;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned unchanged as the page count; for any position above 2, getItem returns null.
     */
    int mNumOfTabs;

    ExamRankingFragment tab1;
    ExamRankingFragment tab2;
    ExamRankingFragment tab3;
    ExamRankingPage currentTab;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // FragmentStatePagerAdapter calls getItem only when it needs a fragment, also for
                // a neighbour it preloads: setPrimaryItem sets currentTab to the tab on screen.
                if (tab1 == null) {
                    tab1 = ExamRankingFragment.newInstance(AppEnums.ViewOptions.weekly);
                }

                currentTab = tab1;

                break;
            case 1:
                if (tab2 == null) {
                    tab2 = ExamRankingFragment.newInstance(AppEnums.ViewOptions.daily);
                }

                currentTab = tab2;

                break;
            case 2:
                if (tab3 == null) {
                    tab3 = ExamRankingFragment.newInstance(AppEnums.ViewOptions.challenge);
                }

                currentTab = tab3;
                break;
            default:
                currentTab = null;
                break;
        }

        return currentTab != null ? (ExamRankingFragment) currentTab : null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast needs every page object to implement ExamRankingPage.
        currentTab = (ExamRankingPage) object;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Null until the pager has asked for or shown a page.
     */
    public ExamRankingPage getCurrentTab() {
        return currentTab;
    }
}
