/*
 * Serializable per-question record of the chosen answer, its correctness and the time spent.
 */
package com.meldedex.models;

import java.io.Serializable;

public class ExamQuestionMetadata implements Serializable {
    public String answer;
    public Boolean is_correct;
    public Long time_spent;
}
