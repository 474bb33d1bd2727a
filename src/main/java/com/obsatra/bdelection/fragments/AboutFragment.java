/*
 * Inflates a fixed layout and sets the activity's title; it keeps no state and reads no arguments.
 */
package com.obsatra.bdelection.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatra.bdelection.R;

/**
 * Says what the app is.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set in onCreateView, so the title is set again whenever the view is recreated.
        getActivity().setTitle("আমাদের সম্পর্কে");
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
