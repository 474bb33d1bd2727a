/*
 * Shows a fixed summary of the election as a grid of eight tiles. Each tile joins a figure, its
 * label and its icon, taken from three parallel arrays that are handed to OverviewAdapter.
 */
package com.obsatra.bdelection.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.adapter.OverviewAdapter;

public class ShortOverviewFragment extends Fragment {
    GridView overviewGrid;
    /**
     * Parallel with labels and icons: index i in all three arrays makes up one tile, so all three
     * must keep eight entries in the same order.
     */
    String[] values = {"১০,৪১,৯০,৪৮০", "৫,২৫,৪৭,৩৯৯", "৫,১৬,৪৩,১৫১", "৩০০" , "১,৮৪৮" ,"১,৭৭৯", "৬৯", "৩৯"};
    String[] labels = {"মোট ভোটার", "পুরুষ ভোটার", "নারী ভোটার", "আসন সংখ্যা" , "মোট প্রার্থী" ,"পুরুষ প্রার্থী", "নারী প্রার্থী", "দল"};
    int[] icons = {R.drawable.total_voter, R.drawable.male_voter, R.drawable.female_voter, R.drawable.total_seat, R.drawable.total_candidate, R.drawable.male_candidate, R.drawable.female_candidate, R.drawable.political_parties,};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_short_overview, container, false);



        getActivity().setTitle("নির্বাচনের সারসংক্ষেপ");

        // The adapter is built from the three arrays and then set on the grid found in the
        // inflated layout.
        OverviewAdapter adapter = new OverviewAdapter(rootView.getContext(), values, labels, icons);
        overviewGrid = (GridView) rootView.findViewById(R.id.gridShortOverview);
        overviewGrid.setAdapter(adapter);


        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

}
