/*
 * Lists the services stored under AppData.SERVICES below a title header and reports the tapped
 * service's full URL to the host. Titles and URLs are built into two parallel lists in the same
 * order, so a list position minus the header maps straight to its URL. The host must implement
 * OnSelectServiceListener, which onAttach enforces.
 */
package com.meldedex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldedex.cbt.R;
import com.meldedex.adapters.GenericListAdapter;
import com.meldedex.helpers.AppData;
import com.meldedex.helpers.UtilityHelper;
import com.meldedex.services.AppDataStore;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends BaseFragment {
    private OnSelectServiceListener mListener;

    public ServicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        View header = inflater.inflate(R.layout.title_header, null);
        TextView titleTextView = (TextView) header.findViewById(R.id.titleTextView);
        ListView serviceList = (ListView) view.findViewById(R.id.serviceList);

        titleTextView.setText("How may we help you today?");
        // The header takes position 0, which shifts every service row down by one.
        serviceList.addHeaderView(header);

        JsonArray services = AppDataStore.getInstance().getArray(AppData.SERVICES);
        final List<String> serviceTitles = new ArrayList<>();
        final List<String> serviceURLs = new ArrayList<>();
        // Each element must be a JSON object with "title" and "url"; the url is appended to a
        // fixed base.
        for(int i = 0; i < services.size(); i++) {
            JsonObject service = services.get(i).getAsJsonObject();
            String title = UtilityHelper.getJsonString(service, "title");
            String url = UtilityHelper.getJsonString(service, "url");
            serviceTitles.add(title);
            serviceURLs.add("https://portal.example/" + url);
        }

        GenericListAdapter<String> adapter = new GenericListAdapter<>(getContext(), serviceTitles);
        serviceList.setAdapter(adapter);

        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                i -= 1;
                // A tap on the header gives -1 and is ignored.
                if (i < 0) {
                    return;
                }
                String url = serviceURLs.get(i);
                // Reported only while attached, since onDetach clears the listener.
                if (mListener != null) {
                    mListener.OnSelectService(url);
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at attachment rather than on the first tap.
        if (context instanceof OnSelectServiceListener) {
            mListener = (OnSelectServiceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectServiceListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity; it receives the absolute URL of the chosen service.
     */
    public interface OnSelectServiceListener {
        void OnSelectService(String Url);
    }
}
