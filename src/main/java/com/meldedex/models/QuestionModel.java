/*
 * Wraps a Question with a display number and lazily fetched extra data: video, question URL and
 * comment count. setQuestionData hands back the cached data at once when it is present. Otherwise
 * it sends the question id to the question_data endpoint, parses the reply with Gson, caches the
 * result and passes it to the caller's callback. On request failure the shared failure handler
 * receives the context and response, and the callback is not called.
 */
package com.meldedex.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.dataModels.Question;
import com.meldedex.helpers.APIResponse;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QuestionModel implements Serializable {
    private Question question;
    private int questionNumber = 0;
    private QuestionData questionData;

    public QuestionModel(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestionNumber(int num) {
        questionNumber = num;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionData(final Context context, final ISetQuestionData setQuestionDataInterface) {

        // On a cache hit the callback runs synchronously and no request is made.
        if (questionData != null) {
            setQuestionDataInterface.setQuestionData(questionData);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("question_id", question._id);

        LoggingHttpClient client = new LoggingHttpClient();
        client.sendRequest("https://learning.example/api/classroom/question_data", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(body));
                // An unparseable reply ends here silently. The callback is not invoked and
                // questionData stays null, so a later call sends the request again.
                if (apiResponse == null) {
                    return;
                }
                JsonObject jsonObject = apiResponse.getData().getAsJsonObject();

                // Stored before the callback runs, so later calls skip the network.
                questionData = new Gson().fromJson(jsonObject, QuestionData.class);

                if(questionData != null){
                    setQuestionDataInterface.setQuestionData(questionData);
                }
            }

            /**
             * On request failure
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiRequestHandler.onRequestFailure(context, statusCode, headers, responseBody);
            }

        });
    }

    public interface ISetQuestionData {
        void setQuestionData(QuestionData questionData);
    }

    /**
     * Gson maps the reply's keys onto these fields by name.
     */
    public class QuestionData implements Serializable {
        public JsonObject video;
        public String question_url;
        public int comment_count;
    }
}
