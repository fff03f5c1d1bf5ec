package com.meldedex.interfaces;

/**
 * The action Utils.confirm runs once the user confirms, e.g. a bookmark removal in BookmarkActivity.
 */
public interface Callback {
    void call();
}
