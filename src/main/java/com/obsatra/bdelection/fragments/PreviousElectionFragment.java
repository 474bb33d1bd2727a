/*
 * Shows the four previous parliamentary elections as cards in a two-column grid. The fragment's
 * two lists of titles and years are passed together to ElectionNumberAdapter, which builds the
 * cards.
 */
package com.obsatra.bdelection.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.adapter.ElectionNumberAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class PreviousElectionFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Parallel with electionYears: index i in both lists describes the same election, so both must
     * keep the same order and length.
     */
    ArrayList electionTitles = new ArrayList<>(Arrays.asList("১০ম জাতীয় সংসদ নির্বাচন", "৯ম জাতীয় সংসদ নির্বাচন", "৮ম জাতীয় সংসদ নির্বাচন", "৭ম জাতীয় সংসদ নির্বাচন"));
    /**
     * The newest election comes first, matching the order of electionTitles.
     */
    ArrayList electionYears = new ArrayList<>(Arrays.asList("২০১৪", "২০০৮", "২০০১", "১৯৯৬"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("ফলাফল (১৯৯৬-২০১৪)");


        View rootView = inflater.inflate(R.layout.fragment_previous_election, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_electionNo);

        recyclerView.setHasFixedSize(true);

        // The second argument sets the number of columns, so the four cards form two rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        ElectionNumberAdapter electionAdapter = new ElectionNumberAdapter(rootView.getContext(), electionTitles, electionYears);
        recyclerView.setAdapter(electionAdapter);


        return rootView;
    }
}
