/*
 * Runs the FAQ forum in one fragment container, mapping each fragment's listener call to the next
 * screen. show packs a Category and a Question under "arg_1" and "arg_2", either of which may be
 * null, and puts the fragment on the back stack; a selected question opens as a web page instead.
 * Deleting a question and switching its notifications both go through send. send adds the question
 * and user ids, shows the loading dialog and runs the row update only when the server reports
 * success, then shows the server's message.
 */
package com.meldedex.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.config.AppConstants;
import com.meldedex.fragments.FaqCategoriesFragment;
import com.meldedex.fragments.FaqQuestionFragment;
import com.meldedex.fragments.PostQuestionFragment;
import com.meldedex.fragments.UserQuestionsFragment;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.faq.Category;
import com.meldedex.models.faq.Question;
import com.meldedex.models.faq.UserQuestion;
import com.meldedex.services.UserSession;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * The FAQ forum, opened from the dashboard; its fragments and rows call these listeners on their
 * activity: categories, a category's questions, posting or editing a question and the
 * user's own questions. A question opens as a web page (its url) in ViewWebContentActivity.
 */
public class FaqActivity extends BaseActivity implements FaqCategoriesFragment.FaqCategoriesListener,
        FaqQuestionFragment.QuestionSelectListener, PostQuestionFragment.PostQuestionListener,
        UserQuestionsFragment.UserQuestionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostFragment does the access check and adds the categories only on a fresh start, not
        // after a restore.
        hostFragment(savedInstanceState, new FaqCategoriesFragment());
    }

    /** Shows the fragment with its arguments; Back returns to the previous one. */
    private void show(Fragment fragment, Category category, Question question) {
        Bundle args = new Bundle();
        // Both keys are always written, so a fragment finds null where an item does not apply,
        // such as the category for My Questions.
        args.putSerializable("arg_1", category);
        args.putSerializable("arg_2", question);
        openFragment(fragment, args);
    }

    @Override
    public void onCategoryQuestionsRequested(Category category) {
        show(new FaqQuestionFragment(), category, null);
    }

    @Override
    public void onPostQuestionRequested(Category category) {
        show(new PostQuestionFragment(), category, null);
    }

    @Override
    public void onMyQuestionsRequested() {
        show(new UserQuestionsFragment(), null, null);
    }

    @Override
    public void onQuestionSelected(Question question) {
        Intent intent = new Intent(this, ViewWebContentActivity.class);
        intent.putExtra("web_url", question.url);
        startActivity(intent);
    }

    @Override
    public void onUserQuestionSelected(UserQuestion question) {
        // A UserQuestion is passed as a Question, so it opens its url page the same way as any
        // question.
        onQuestionSelected(question);
    }

    /** Posted or edited: back to the list it came from (My Questions reloads). */
    @Override
    public void onQuestionPosted() {
        // Popping the top entry removes the post form and shows the list beneath it again.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onUserQuestionEdited(UserQuestion question) {
        // PostQuestionFragment receives the existing question under "arg_2" and no category.
        show(new PostQuestionFragment(), null, question);
    }

    /** Deletes the question on the server; on success its row goes. */
    @Override
    public void onUserQuestionDeleted(final UserQuestion question) {
        // Only the ids are sent for a delete; send adds them to this empty map.
        send(AppConstants.FAQ_DELETE_API_URL, question, new HashMap<String, Object>(), new Runnable() {
            @Override
            public void run() {
                question.onDelete();
            }
        });
    }

    /** Turns the answer e-mails of the question off or on; on success the row keeps the new state. */
    @Override
    public void onNotificationStatusChange(final UserQuestion question) {
        Map<String, Object> params = new HashMap<>();
        // Sends the state to switch to: 0 when notifications are currently on, 1 when off. The
        // local flag flips only after the server accepts the change.
        params.put("send_notification", question.send_notification ? 0 : 1);
        send(AppConstants.FAQ_CHANGE_NOTIFICATION_STATUS_API_URL, question, params, new Runnable() {
            @Override
            public void run() {
                question.send_notification = !question.send_notification;
            }
        });
    }

    private void send(String url, UserQuestion question, Map<String, Object> params, final Runnable onSuccess) {
        // params is filled in place, so each caller passes a fresh map.
        params.put("question_id", question.question_id);
        params.put("user_id", UserSession.getInstance().getUserId());
        showLoading(true);
        new LoggingHttpClient().get(url, ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                showLoading(false);
                APIResponse response = ApiRequestHandler.parseResponse(new String(responseBody));
                // A body that cannot be parsed gets its own error and skips the success action.
                if (response == null) {
                    AppUtils.showMessageDialog(FaqActivity.this, "Error", "Could not parse API output.");
                    return;
                }
                if (response.get_status()) {
                    // The row changes before the message dialog opens, so the list already shows
                    // the new state behind it.
                    onSuccess.run();
                }
                // On either outcome the server's message is shown, titled by its status.
                AppUtils.showMessageDialog(FaqActivity.this, response.get_status() ? "Success" : "Error", response.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                // On an HTTP failure the shared handler reports the error, and the row stays as it
                // was.
                ApiRequestHandler.onRequestFailure(FaqActivity.this, statusCode, headers, responseBody);
            }
        });
    }
}
