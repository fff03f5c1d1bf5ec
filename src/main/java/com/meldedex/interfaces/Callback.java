package com.meldedex.interfaces;

/**
 * Missing from the first commit (named by BookmarkActivity): the action run once the user confirms.
 */
public interface Callback {
    void call();
}
