/*
 * Builds the card payment screen and starts an online payment. Tapping the pay button runs a
 * PaymentConfigTask for the stored order id and shows the host's loading indicator. When the task
 * reports back through onPaymentConfig, the loading indicator is hidden and the returned URL, with
 * its parameters as a query string, is opened in a browser, trying Chrome first.
 */
package com.meldedex.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldedex.activities.BaseActivity;
import com.meldedex.api.ApiRequestHandler;
import com.meldedex.cbt.R;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ContactInfo;
import com.meldedex.services.AppSettingsManager;
import com.meldedex.tasks.PaymentConfigTask;

import java.util.Map;

/**
 * Implements PaymentConfigTask.Listener so the task can hand the payment URL and parameters back
 * here.
 */
public class CardPaymentFragment extends BaseFragment implements PaymentConfigTask.Listener{

    /**
     * Read from app state when the view is created and shown in the order code field.
     */
    String orderCode;

    public CardPaymentFragment(){}

    /**
     * Fills the order code, the amount with the naira sign, and the help footer with phones and
     * emails joined by ", ".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_payment, container, false);
        orderCode = AppUtils.getOrderCode(getContext());

        TextView orderCodeTextView = (TextView) rootView.findViewById(R.id.orderCodeTextView);
        TextView amountTextView = (TextView) rootView.findViewById(R.id.amountTextView);
        TextView footerHelpTextView = (TextView) rootView.findViewById(R.id.footerHelpTextView);
        Button payStackButton = (Button) rootView.findViewById(R.id.paystackButton);

        String amount = "\u20a6" + AppUtils.getActivationAmount(getContext());
        orderCodeTextView.setText(orderCode);
        amountTextView.setText(amount);

        ContactInfo contactInfo = AppSettingsManager.getInstance().getContactInfo();
        String contactDetails = getString(R.string.footer_help_details,
                AppUtils.joinStrings(", ", contactInfo.phones),
                AppUtils.joinStrings(", ", contactInfo.emails));
        footerHelpTextView.setText(contactDetails);

        payStackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay type string is passed unchanged to PaymentConfigTask.
                startPayment("paystack");
            }
        });

        return rootView;
    }

    /**
     * Starts the config task with the host activity, this fragment as listener, the pay type and
     * the order id, then shows loading. The host must be a BaseActivity or the cast throws.
     */
    private void startPayment(String payType){
        PaymentConfigTask configTask = new PaymentConfigTask(getActivity(), this, payType,
                AppUtils.getOrderId(getActivity()));
        configTask.execute();
        ((BaseActivity)getActivity()).showLoading(true);
    }

    @Override
    public void onPaymentConfig(String url, Map<String, String> requestParams) {
        // The callback can arrive after the fragment has been detached; with no activity there is
        // nothing to update or launch from.
        if(getActivity() == null) return;
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showLoading(false);
        // The base URL and the built query string are joined with "?", so the base URL is expected
        // to carry no query of its own.
        String requestUrl = url + "?" + ApiRequestHandler.buildQueryString(requestParams);
        openInBrowser(requestUrl);
    }

    /**
     * Opens the URL in Chrome when it is installed, otherwise in whatever app handles ACTION_VIEW
     * for it. ActivityNotFoundException from the Chrome attempt triggers the fallback; any
     * exception, including one from the fallback, is printed and not rethrown.
     */
    private void openInBrowser(String url){
        try {
            try {
                //try opening in google chrome
                Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                //if chrome is not available, open the url in any other available browser
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
