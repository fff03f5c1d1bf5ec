package com.meldedex.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.cbt.R;
import com.meldedex.helpers.AppData;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.services.AppDataStore;

/**
 * Shows recharge-card payment details, read once when the view is created: the order code, the
 * activation amount and a message from AppDataStore. Nothing refreshes afterwards.
 */
public class RechargeCardFragment extends Fragment {


    public RechargeCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_card, container, false);

        String orderCode = UtilityHelper.getOrderCode(getActivity());
        TextView orderCodeTextView = (TextView)view.findViewById(R.id.orderCodeTextView);
        TextView amountTextView = (TextView)view.findViewById(R.id.amountTextView);
        TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        String message = AppDataStore.getInstance().getString(AppData.RECHARGE_CARD_MESSAGE);
        messageTextView.setText(message);

        // The naira sign is put in front of the amount, so 500 displays as "₦500".
        amountTextView.setText("₦"+UtilityHelper.getActivationAmount(getActivity()));
        orderCodeTextView.setText(orderCode);
        return view;
    }
}
