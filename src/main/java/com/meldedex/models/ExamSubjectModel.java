package com.meldedex.models;

import com.meldedex.dataModels.Subject;

import java.io.Serializable;

/**
 * One subject of an exam and how many of its questions the exam takes (limit).
 */
public class ExamSubjectModel implements Serializable {
    public int limit;
    private Subject subject;

    public ExamSubjectModel(Subject subject) {
        this.subject = subject;
    }

    public Subject getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        return subject.toString();
    }
}
