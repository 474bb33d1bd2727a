/*
 * Shows the winner of every seat in one past election, read from the asset win.json, in a list
 * that can be filtered from the search box. onCreateView turns the "tag" argument from a year into
 * an election number, parses every seat's winners for all four elections into allWinners, copies
 * those of the chosen election into filteredWinners, and gives that list to the adapter. Search
 * text goes straight to the adapter's filter. onViewCreated turns on the options menu, which makes
 * onCreateOptionsMenu run.
 */
package com.obsatra.bdelection.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.adapter.PreviousWinnerAdapter;
import com.obsatra.bdelection.model.PreviousWinnerRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousWinnerFragment extends Fragment {


    private RecyclerView recyclerView;
    PreviousWinnerAdapter winnerAdapter;
    SearchView searchView;
    /**
     * Winners of all four elections for every seat parsed; it is only read once, to build
     * filteredWinners.
     */
    List<PreviousWinnerRecord> allWinners;
    /**
     * The chosen election's rows; this is the list the adapter shows.
     */
    List<PreviousWinnerRecord> filteredWinners;
    String electionTag;

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_previous_winner);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());

        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_previous_winner, container, false);

        // The fragment must be created with an arguments Bundle; getArguments() returns null
        // otherwise and this line throws. The title is set before the mapping below, so it shows
        // the tag as it was passed.
        electionTag = this.getArguments().getString("tag");
        getActivity().setTitle(electionTag);

        setupRecyclerView(rootView);


        allWinners = new ArrayList<>();
        filteredWinners = new ArrayList<>();

        allWinners.clear();
        filteredWinners.clear();


        // map the election year to the election number used in win.json
        if ("১৯৯৬".equals(electionTag)) {
            electionTag = "7";
        } else if ("২০০১".equals(electionTag)) {
            electionTag = "8";
        } else if ("২০০৮".equals(electionTag)) {
            electionTag = "9";
        } else if ("২০১৪".equals(electionTag)) {
            electionTag = "10";
        }

        Log.d("FragData", electionTag);


        try {


            JSONObject obj = new JSONObject(readAssetFile("win.json"));


            // Seats are read under the keys "1" to "300". getJSONObject throws when a key is
            // missing, and the single catch below ends the whole loop, so seats parsed before the
            // failure are kept and the later ones are lost.
            for (int i = 1; i < 301; i++) {

                JSONObject seatNumberObj = obj.getJSONObject("" + i);

                // The file stores elections under zero-padded keys ("07"), while the record gets
                // "7" so that it can equal the mapped electionTag.
                JSONObject electionObj = seatNumberObj.getJSONObject("07");
                JSONObject winObj = electionObj.getJSONObject("win");
                String party = winObj.getString("party");
                String name = winObj.getString("name");
                String vote = winObj.getString("vote_cast");
                // Argument order is seat, election, party, name, votes cast.
                allWinners.add(new PreviousWinnerRecord("" + i, "7", party, name, vote));


                electionObj = seatNumberObj.getJSONObject("08");
                winObj = electionObj.getJSONObject("win");
                party = winObj.getString("party");
                name = winObj.getString("name");
                vote = winObj.getString("vote_cast");
                allWinners.add(new PreviousWinnerRecord("" + i, "8", party, name, vote));

                electionObj = seatNumberObj.getJSONObject("09");
                winObj = electionObj.getJSONObject("win");
                party = winObj.getString("party");
                name = winObj.getString("name");
                vote = winObj.getString("vote_cast");
                allWinners.add(new PreviousWinnerRecord("" + i, "9", party, name, vote));


                electionObj = seatNumberObj.getJSONObject("10");
                winObj = electionObj.getJSONObject("win");
                party = winObj.getString("party");
                name = winObj.getString("name");
                vote = winObj.getString("vote_cast");
                allWinners.add(new PreviousWinnerRecord("" + i, "10", party, name, vote));


            }


        } catch (JSONException e) {
            e.printStackTrace();

        }


        // Every record parsed above is read, however many seats the file held.
        for (int i = 0; i < allWinners.size(); i++) {

            // Keeps one record per seat for the chosen election. Example: with electionTag "9",
            // each seat's "09" entry passes, giving up to 300 rows.
            if (allWinners.get(i).getElection().equals(electionTag)) {
                PreviousWinnerRecord element = allWinners.get(i);
                filteredWinners.add(new PreviousWinnerRecord(element.getSeat(), element.getElection(), element.getParty(), element.getName(), element.getVoteCast()));
            }
        }


        // The adapter is given filteredWinners, so its rows and its search filter cover only the
        // chosen election.
        winnerAdapter = new PreviousWinnerAdapter(rootView.getContext(), filteredWinners);
        recyclerView.setAdapter(winnerAdapter);
        return rootView;


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);


        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Filtering is done by the adapter's Filter. Submitting and every edit both pass
                // the current text to it.
                winnerAdapter.getFilter().filter(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                winnerAdapter.getFilter().filter(newText);

                return true;
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Without this call onCreateOptionsMenu never runs, and no search box appears.
        setHasOptionsMenu(true);

    }

    /**
     * Sizes the buffer by stream.available(), reads once, and decodes the bytes as UTF-8. On
     * IOException it logs the error and returns null.
     */
    public String readAssetFile(String inFile) {
        String tContents = null;

        try {
            InputStream stream = getActivity().getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();

        }

        return tContents;

    }


}
