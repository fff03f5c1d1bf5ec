/*
 * The factory stores the option as a Serializable argument, and onCreateView reads it back to fill
 * the title, price and description. The button is wired to two package-private hooks, buttonText
 * and onButtonClicked. SubscriptionCheckoutFragment overrides both to change the label and the
 * action while keeping this layout and argument.
 */
package com.meldedex.ui.videos.subscription;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldedex.cbt.R;
import com.meldedex.models.SubscriptionOption;

/**
 * Opened by VideoTopicSubscriptionActivity through newInstance(option); the host implements Listener.
 * Shows the option's title, price and description, and a Subscribe button that hands the option to the host.
 */
public class SubscriptionDetailFragment extends Fragment {
    private static final String ARG_OPTION = "subscription_option";

    public interface Listener {
        void onSubscribeClicked(SubscriptionOption option);
    }

    public static SubscriptionDetailFragment newInstance(SubscriptionOption option) {
        return withOption(new SubscriptionDetailFragment(), option);
    }

    /**
     * Generic, so each subclass's newInstance can build its own type with the same ARG_OPTION key
     * that onCreateView reads.
     */
    static <T extends Fragment> T withOption(T fragment, SubscriptionOption option) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_OPTION, option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_detail, container, false);
        // option is final so the click listener can capture it. Of its fields, only html_content
        // is guarded against null, which yields an empty description.
        final SubscriptionOption option = (SubscriptionOption) getArguments().getSerializable(ARG_OPTION);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(option.title);
        ((TextView) view.findViewById(R.id.priceTextView)).setText(getString(R.string.subscription_price, option.price));
        ((TextView) view.findViewById(R.id.descriptionTextView)).setText(Html.fromHtml(option.html_content == null ? "" : option.html_content));
        Button button = view.findViewById(R.id.subscribeButton);
        button.setText(buttonText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(option);
            }
        });
        return view;
    }

    /**
     * Returns a string resource id, which setText resolves; subclasses return their own label
     * resource.
     */
    int buttonText() {
        return R.string.subscription_subscribe;
    }

    /**
     * Default action: the host activity must implement Listener, or this cast throws
     * ClassCastException.
     */
    void onButtonClicked(SubscriptionOption option) {
        ((Listener) getActivity()).onSubscribeClicked(option);
    }
}
