package com.meldedex.utils;

/**
 * The exam body of a syllabus (WaecSyllabusActivity).
 */
public enum ExamBody {
    waec
}
