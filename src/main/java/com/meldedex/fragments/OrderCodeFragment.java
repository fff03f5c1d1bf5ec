/*
 * Lists the activation features stored in the app data store and offers a button to order an
 * activation code. The features come from a JSON array of strings, with each element shown as one
 * row between a fixed header and footer. The host activity must implement OrderCodeListener, which
 * receives the button press through placeOrder.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.meldedex.adapters.GenericListAdapter;
import com.meldedex.cbt.R;
import com.meldedex.helpers.AppData;
import com.meldedex.services.AppDataStore;

import java.util.ArrayList;
import java.util.List;

public class OrderCodeFragment extends BaseFragment {


    private OrderCodeListener listener;


    public OrderCodeFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_code, container, false);
        ListView listView = (ListView) view.findViewById(R.id.featuresListView);
        View headerView = inflater.inflate(R.layout.order_code_header, null);
        View footerView = inflater.inflate(R.layout.order_code_footer, null);
        // The order button lives in the list footer, so it appears after the last feature row.
        Button button = (Button) footerView.findViewById(R.id.orderCodeButton);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is set in onAttach and cleared in onDetach, so this relies on the
                // fragment being attached when clicked.
                listener.placeOrder();
            }
        });

        List<String> features = new ArrayList<>();
        // Every element of the ACTIVATION_FEATURES array is read as a string, one list row each,
        // in array order.
        JsonArray array = AppDataStore.getInstance().getArray(AppData.ACTIVATION_FEATURES);
        for (int i = 0; i < array.size(); i++) {
            features.add(array.get(i).getAsString());
        }

        GenericListAdapter<String> adapter = new GenericListAdapter<>(getActivity(), features);
        listView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement OrderCodeListener throws.
        if (context instanceof OrderCodeListener) {
            listener = (OrderCodeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnOrderCodeListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface OrderCodeListener {
        void placeOrder();
    }
}
