/*
 * Serializable reference to a video by its code, plus a start offset.
 */
package com.meldedex.models;

import java.io.Serializable;

public class QuestionVideo implements Serializable {
    public String video_code;
    public int start_time;

}
