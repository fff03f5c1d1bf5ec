package com.meldedex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.meldedex.interfaces.Callback;

/**
 * Helpers for BookmarkActivity's page: its HTML template and a confirmation dialog.
 */
public class Utils {

    /**
     * The page around the bookmark list: {{content}} is the list; its buttons call the page's
     * viewExplanation / deleteBookmark, which hand the index to the activity's "Android" bridge.
     */
    public static String getHtmlTemplate(Context context) {
        return "<style>.question-item{border-bottom:1px solid #ddd;padding:8px 0}.btn{width:100%}</style>"
                + "<script>function viewExplanation(i){Android.viewExplanation(String(i));}"
                + "function deleteBookmark(i){Android.deleteBookmark(String(i));}</script>{{content}}";
    }

    /** Asks "Are you sure?"; Yes runs the callback. The caller may be the page's bridge thread, so the dialog is shown on the main thread. */
    public static void confirm(final Context context, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.call();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
    }
}
