/*
 * Reuses SubscriptionDetailFragment's layout and option argument and overrides only the two hooks.
 * The label becomes Pay, and the click posts the user id and option id to the checkout endpoint
 * instead of calling the host's Listener. Whenever the answer parses, the server's message is
 * shown in a dialog. Only a true status then clears the back stack.
 */
package com.meldedex.ui.videos.subscription;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.api.LoggingHttpClient;
import com.meldedex.cbt.R;
import com.meldedex.helpers.APIResponse;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.SubscriptionOption;
import com.meldedex.services.UserSession;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Opened by VideoTopicSubscriptionActivity through newInstance(option): the option's
 * summary with a Pay button that sends the checkout to the billing service; its answer is shown. Only a paid
 * checkout returns to the option list, which then loads the options (and their subscriptions) again.
 */
public class SubscriptionCheckoutFragment extends SubscriptionDetailFragment {

    public static SubscriptionCheckoutFragment newInstance(SubscriptionOption option) {
        // withOption returns the same type it receives, so this subclass gets the shared argument
        // bundle without a cast.
        return withOption(new SubscriptionCheckoutFragment(), option);
    }

    @Override
    int buttonText() {
        return R.string.subscription_pay;
    }

    @Override
    void onButtonClicked(SubscriptionOption option) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("subscription_option_id", option.id);
        new LoggingHttpClient().sendRequest("https://learning.example/api/classroom/topics/videos/subscribe/checkout", ApiRequestHandler.buildParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                APIResponse apiResponse = ApiRequestHandler.parseResponse(new String(responseBody));
                if (apiResponse == null) {
                    Toast.makeText(getContext(), "Could not parse API output.", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog is shown for a refused checkout too, so the user sees the reason
                // while this fragment stays open.
                AppUtils.showMessageDialog(getContext(), "Checkout", apiResponse.getMessage());
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent's back
                // stack, not just this fragment.
                if (apiResponse.get_status()) getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiRequestHandler.onRequestFailure(getContext(), statusCode, headers, responseBody);
            }
        });
    }
}
