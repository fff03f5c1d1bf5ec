package com.meldedex.dataModels;

/**
 * Query model of PerformanceChart's raw SQL: one plotted point (the exam's position and its score
 * in percent). Loaded by ExamScore_QueryTable; it is no table.
 */
public class ExamScore {
    public int total;
    public double score;
}
