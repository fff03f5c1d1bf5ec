package com.meldedex.activities;

/**
 * The exam ranking screen ResultFragment opens (missing in the first commit). Only the class for
 * now, so that the result screen builds; its tabs (RankingPagerAdapter, ExamRankingFragment) are
 * issue 10's.
 */
public class ExamRankingActivity extends BaseActivity {
}
