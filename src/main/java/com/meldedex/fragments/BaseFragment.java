/*
 * Base for the fragments here; it turns on options-menu callbacks for every subclass.
 */
package com.meldedex.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment{

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Makes the host activity call this fragment's options menu methods.
        setHasOptionsMenu(true);
    }
}
