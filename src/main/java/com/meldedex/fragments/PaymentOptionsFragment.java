/*
 * Shows the current order code and activation amount, and offers three payment routes: bank, card
 * and recharge card. Each button replaces the content of fragment_container with the matching
 * payment fragment. Every swap goes on the back stack, so Back returns to this screen.
 */
package com.meldedex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.meldedex.cbt.R;
import com.meldedex.helpers.AppUtils;

public class PaymentOptionsFragment extends BaseFragment {


    public PaymentOptionsFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_payment_options, container, false);
        // The order code and amount are both read from AppUtils for the current activity, then
        // shown as plain text.
        String orderCode = AppUtils.getOrderCode(getActivity());

        Button bankPaymentButton = (Button) view.findViewById(R.id.bankPaymentButton);
        Button cardPaymentButton = (Button) view.findViewById(R.id.cardPaymentButton);
        Button rechargeCardButton = (Button) view.findViewById(R.id.rechargeCardButton);
        TextView orderCodeTextView = (TextView) view.findViewById(R.id.orderCodeTextView);
        TextView amountTextView = (TextView) view.findViewById(R.id.amountTextView);

        // The amount is shown after a currency symbol given as a Unicode escape.
        amountTextView.setText("\u20A6" + AppUtils.getActivationAmount(getActivity()));

        orderCodeTextView.setText(orderCode);

        bankPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankPaymentFragment fragment = new BankPaymentFragment();

                // replace removes whatever occupies fragment_container and shows the bank payment
                // screen. addToBackStack with no name lets Back undo that single swap.
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.fragment_container, fragment);
                fragmentManager.addToBackStack((String) null);
                fragmentManager.commit();
            }
        });

        cardPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardPaymentFragment fragment = new CardPaymentFragment();

                // Same swap as the bank button, showing the card payment screen.
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.fragment_container, fragment);
                fragmentManager.addToBackStack((String) null);
                fragmentManager.commit();
            }
        });

        rechargeCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeCardFragment fragment = new RechargeCardFragment();

                // Same swap again, showing the recharge card screen.
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.fragment_container, fragment);
                fragmentManager.addToBackStack((String) null);
                fragmentManager.commit();
            }
        });

        return view;
    }

}
