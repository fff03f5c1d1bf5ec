/*
 * Builds the bank-transfer payment screen. It shows the order code and activation amount, intro
 * and follow-up texts filled from the shared data store, one row per configured bank account, and
 * a help footer with contact phones and emails. A button switches the same container to the card
 * payment screen and keeps this one on the back stack.
 */
package com.meldedex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.helpers.AppData;
import com.meldedex.helpers.AppUtils;
import com.meldedex.models.ContactInfo;
import com.meldedex.services.AppDataStore;
import com.meldedex.services.AppSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class BankPaymentFragment extends BaseFragment {

    public BankPaymentFragment(){}

    /**
     * Inflates the layout and fills every view in one pass, so all data sources (AppUtils,
     * AppDataStore, AppSettingsManager) must be ready before the fragment is shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bank_payment, container, false);
        String orderCode = AppUtils.getOrderCode(getContext());

        TextView orderCodeTextView = (TextView) rootView.findViewById(R.id.orderCodeTextView);
        TextView introTextView = (TextView) rootView.findViewById(R.id.introTextTextView);
        TextView afterBankPaymentTextView = (TextView) rootView.findViewById(R.id.afterBankPaymentTextView);
        TextView amountTextView = (TextView) rootView.findViewById(R.id.amountTextView);
        TextView footerHelpTextView = (TextView) rootView.findViewById(R.id.footerHelpTextView);
        Button atmCardPaymentButton = (Button) rootView.findViewById(R.id.atmCardPaymentButton);
        TableLayout bankTableLayout = (TableLayout) rootView.findViewById(R.id.bankTableLayout);

        // The amount is shown with the naira sign in front, and this prefixed string is used both
        // on screen and in the template parameters.
        String amount = "\u20a6" + AppUtils.getActivationAmount(getContext());
        orderCodeTextView.setText(orderCode);

        // The keys order_code and order_amount are the names the stored intro and after-payment
        // templates are filled from; both texts get the same map.
        Map<String, Object> params = new HashMap<>();
        params.put("order_code", orderCode);
        params.put("order_amount", amount);
        introTextView.setText(AppDataStore.getInstance().getFormattedValue(AppData.BANK_PAGE_INTRO_TEXT, params));
        afterBankPaymentTextView.setText(AppDataStore.getInstance().getFormattedValue(AppData.AFTER_BANK_PAYMENT_TEXT, params));
        amountTextView.setText(amount);

        // Replacing fragment_container and adding the transaction to the back stack lets Back
        // return from card payment to this bank screen.
        atmCardPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardPaymentFragment fragment = new CardPaymentFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        //bank info
        final JsonArray banks = AppDataStore.getInstance().getArray(AppData.BANK_DETAILS);
        // One bank_info row is inflated per element of the BANK_DETAILS array, in array order; an
        // empty array leaves the table with no rows.
        for(int i = 0; i< banks.size(); i++)
        {
            JsonObject bank = banks.get(i).getAsJsonObject();
            View bankInfoRow = getLayoutInflater().inflate(R.layout.bank_info, null);
            TextView bankDetailsTextView = (TextView) bankInfoRow.findViewById(R.id.bankDetailsTextView);
            // Each row shows the bank name, account name and account number read from the bank
            // object, one per line.
            bankDetailsTextView.setText(String.format("Bank: %s \nAccount Name: %s \nAccount Number: %s",
                    AppUtils.getGsonString(bank, "bank_name"), AppUtils.getGsonString(bank, "acct_name"),
                    AppUtils.getGsonString(bank, "acct_number")));

            //load bank image
            String imageName = AppUtils.getGsonString(bank, "image");
            // Rows whose image field is empty keep the layout's default image.
            if(!imageName.isEmpty()){
                // Everything from the first dot onward is dropped, so "bank.png" becomes "bank",
                // which is the form drawable resource names take.
                imageName = imageName.substring(0, imageName.indexOf('.')); //remove the extension
                ImageView bankImageView = (ImageView) bankInfoRow.findViewById(R.id.bankImageView);
                // The name is looked up as a drawable in the app's own package;
                // Resources.getIdentifier returns 0 when no such resource exists.
                bankImageView.setImageResource(getActivity()
                        .getResources()
                        .getIdentifier(imageName, "drawable", getActivity().getPackageName()));
            }

            bankTableLayout.addView(bankInfoRow);
        }

        ContactInfo contactInfo = AppSettingsManager.getInstance().getContactInfo();
        // Phones and emails are each joined with ", " and placed into the footer_help_details
        // string resource.
        String contactDetails = getString(R.string.footer_help_details,
                AppUtils.joinStrings(", ", contactInfo.phones),
                AppUtils.joinStrings(", ", contactInfo.emails));
        footerHelpTextView.setText(contactDetails);

        return rootView;
    }

}
