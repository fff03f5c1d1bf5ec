package com.meldedex.interfaces;

/**
 * Missing from the first commit: TopicVideoActivity implements it; no caller calls a member through it.
 */
public interface TopicVideoHost {
}
