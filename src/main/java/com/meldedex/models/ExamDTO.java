/*
 * Plain data holder for one exam attempt's results, with public fields set directly.
 */
package com.meldedex.models;

import java.util.Collection;
import java.util.List;

public class ExamDTO {

    public int user_id;

    public Long time_spent;
    public Collection<String> answers;
    public Long exam_total_duration;
    public Collection<Integer> questions;

    public int num_correct;
    public int num_attempted;
    public int total_questions;
    public boolean is_full_exam;
    public List<Integer> subjects;
    /**
     * Defaults to the object's creation time in epoch milliseconds.
     */
    public Long exam_date = System.currentTimeMillis();
}
