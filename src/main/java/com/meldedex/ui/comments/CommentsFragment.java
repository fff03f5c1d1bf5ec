package com.meldedex.ui.comments;

import android.os.Bundle;

import com.meldedex.fragments.WebFragment;

/**
 * The comments of a post, shown by CommentActivity: the web page fragment on the portal's comments
 * page of that entity.
 */
public class CommentsFragment extends WebFragment {

    public static CommentsFragment newInstance(String type, int postId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putString("web_url", "https://cbt-portal.example/comments?type=" + type + "&post_id=" + postId);
        fragment.setArguments(args);
        return fragment;
    }
}
