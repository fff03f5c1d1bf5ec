/*
 * Shows every saved bookmark as one HTML page in a CustomWebView and lets the page's buttons call
 * back into Java. onCreate loads all Bookmark rows, and renderBookmarks builds the markup and
 * binds a BookmarkJsBridge that holds that same list. Each button passes its list position back to
 * the bridge, so page and list must stay in step. After a single delete, the bridge removes the
 * entry and renders again, which renumbers the buttons. The delete-all button clears the table and
 * empties the view.
 */
package com.meldedex.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.meldedex.cbt.R;
import com.meldedex.customViews.CustomWebView;
import com.meldedex.dataModels.Bookmark;
import com.meldedex.dataModels.Question;
import com.meldedex.explanation.ExplanationDialog;
import com.meldedex.interfaces.Callback;
import com.meldedex.models.QuestionModel;
import com.meldedex.api.QuestionViewBuilder;
import com.meldedex.helpers.AppUtils;
import com.meldedex.utils.Utils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class BookmarkActivity extends BaseActivity {
    public CustomWebView questionWebView;

    /**
     * Fills the page template by replacing its {{content}} marker with one block per bookmark.
     * Each block holds a visible number (index + 1), the question markup and two buttons that
     * carry the zero-based index. For example, the third bookmark shows "Question 3" and calls
     * viewExplanation(2) and deleteBookmark(2).
     */
    public void renderBookmarks(List<Bookmark> bookmarks) {
        String contentFormat = Utils.getHtmlTemplate(this);

        QuestionViewBuilder formatter = new QuestionViewBuilder(this, 1);
        String content = "";
        for (int index = 0; index < bookmarks.size(); index++) {
            Question question = bookmarks.get(index).question;
            content += "<div class='question-item'>";
            content += "<div style='color: #777; margin-bottom: 5px'>Question " + (index + 1) + "</div>";
            content += formatter.getQuestionHtml(question, -1);
            content += "<table style='width: 100%; margin-top: 5px'><tr>";
            content += "<td width='49%'>";
            content += "<button type='button' class='btn' onclick='viewExplanation(" + index + ")'>View Explanation</button>";
            content += "</td>";
            content += "<td width='2%'>";
            content += "</td>";
            content += "<td width='49%'>";
            content += "<button type='button' class='btn' onclick='deleteBookmark(" + index + ")'>Delete</button>";
            content += "</td>";
            content += "</tr></table>";
            content += "</div>";
        }
        // Drops the bridge bound to the previous list before binding one to the list just
        // rendered, so button indices resolve against the same list the markup came from.
        questionWebView.removeJavascriptInterface("Android");
        questionWebView.addJavascriptInterface(new BookmarkJsBridge(this, bookmarks), "Android");
        questionWebView.setContent(contentFormat.replace("{{content}}", content));
    }

    // Called from the page's JavaScript through the "Android" interface
    public class BookmarkJsBridge {
        public Context context;
        public List<Bookmark> bookmarks;

        public BookmarkJsBridge(Context context, List<Bookmark> bookmarks) {
            this.context = context;
            this.bookmarks = bookmarks;
        }

        @JavascriptInterface
        public void viewExplanation(String index) {
            // The index arrives as the text of the number written into the onclick handler and is
            // parsed back to a list position.
            int position = Integer.parseInt(index);
            Bookmark bookmark = bookmarks.get(position);
            ExplanationDialog dialog = new ExplanationDialog();
            Bundle bundle = new Bundle();
            // Wraps the bookmark's question in a QuestionModel and passes it to ExplanationDialog
            // as a serializable argument.
            bundle.putSerializable("selected_question", new QuestionModel(bookmark.question));
            bundle.putBoolean("param_1", false);
            dialog.setArguments(bundle);
            // Assumes the bridge's context is a FragmentActivity, because showing the dialog needs
            // its fragment manager.
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "NoticeDialogFragment");
        }

        @JavascriptInterface
        public void deleteBookmark(String index) {
            final int position = Integer.parseInt(index);
            final Bookmark bookmark = bookmarks.get(position);

            // The row and list entry are removed only inside the Callback handed to Utils.confirm,
            // not at the moment of the click.
            Utils.confirm(context, new Callback() {
                @Override
                public void call() {
                    bookmark.delete();
                    // Removing shifts every later entry down by one. For example, deleting index 1
                    // of three moves the old index 2 to 1, so the page must be rebuilt before its
                    // buttons are used again.
                    bookmarks.remove(position);
                    AppUtils.showMessageDialog(context, "Success", "Bookmark was successfully deleted.");

                    ((BookmarkActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BookmarkActivity) context).renderBookmarks(bookmarks);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When access is refused, the method returns before the layout is set, so questionWebView
        // stays unset.
        if(!isAccessAllowed()) return;

        setContentView(R.layout.activity_bookmark);

        questionWebView = (CustomWebView) findViewById(R.id.questionWebView);
        Button deleteAllButton = (Button) findViewById(R.id.deleteAllButton);

        // Reads every Bookmark row and passes it through Bookmark.setQuestionData. Rendering reads
        // bookmark.question from the returned list.
        List<Bookmark> bookmarks = Bookmark.setQuestionData(
                SQLite.select().from(Bookmark.class).queryList()
        );
        renderBookmarks(bookmarks);

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.confirm(BookmarkActivity.this, new Callback() {
                    @Override
                    public void call() {
                        // Deletes all rows of the Bookmark table in one statement and then blanks
                        // the view, without re-rendering.
                        SQLite.delete(Bookmark.class).execute();
                        questionWebView.setContent("");
                    }
                });
            }
        });
    }
}
