package com.meldedex.interfaces;

/**
 * Marks the activity that hosts the topic videos; TopicVideoActivity implements it.
 */
public interface TopicVideoHost {
}
