package com.meldedex.utils;

/**
 * Missing from the first commit (named by WaecSyllabusActivity): the exam body of a syllabus, with
 * the one constant its caller names.
 */
public enum ExamBody {
    waec
}
