/*
 * Public-field record of one exam attempt's counts, timings, answers, questions and subjects.
 */
package com.meldedex.models;

import java.util.Collection;
import java.util.List;

public class ExamResultModel {
    public int user_id;
    public Long time_spent;
    public Collection<String> answers;
    public Collection<Integer> questions;
    public int num_attempted;
    /**
     * Defaults to the wall-clock time in milliseconds at construction.
     */
    public Long exam_date = System.currentTimeMillis();
    public boolean is_full_exam;
    public Long exam_total_duration;
    public int num_correct;
    public int total_questions;
    public List<Integer> subjects;
}
