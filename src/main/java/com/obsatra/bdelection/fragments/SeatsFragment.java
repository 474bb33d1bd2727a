/*
 * Lists every parliamentary seat with its voter counts and upazilas, read from the asset
 * seat.json, in a list that can be filtered from the search box. onCreateView parses the "seats"
 * array into SeatRecord items and gives them to a SeatAdapter. onCreateOptionsMenu, which runs
 * because onViewCreated calls setHasOptionsMenu, passes each search text to that adapter's filter.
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
import com.obsatra.bdelection.adapter.SeatAdapter;
import com.obsatra.bdelection.model.SeatRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatsFragment extends Fragment {

    SearchView searchView;
    SeatAdapter seatAdapter;
    /**
     * Rebuilt on each onCreateView, so rows from an earlier view are not kept.
     */
    List<SeatRecord> seats;

    private RecyclerView recyclerView;

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView)  rootView.findViewById(R.id.recycler_view_seats);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());



        recyclerView.setLayoutManager(layoutManager);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_seats, container, false);
        getActivity().setTitle("আসন সমূহ");


        setupRecyclerView(rootView);

        seats = new ArrayList<>();
        seats.clear();

        try {
            JSONObject obj = new JSONObject(readAssetFile("seat.json"));
            // Each element of the "seats" array becomes one row, in the order the file lists them.
            JSONArray seatsArray = obj.getJSONArray("seats");

            for (int i = 0; i < seatsArray.length(); i++) {


                JSONObject seatObj = seatsArray.getJSONObject(i);

                String seat = seatObj.getString("seat");
                String seat_num = seatObj.getString("seat_num");
                String total_voter = seatObj.getString("total_voter");
                String male_voter = seatObj.getString("male_voter");
                String female_voter = seatObj.getString("female_voter");
                String upazillas = seatObj.getString("upazillas");

                // Argument order is seat name, seat number, total voters, male voters, female
                // voters, upazilas.
                seats.add(new SeatRecord(seat, seat_num, total_voter, male_voter, female_voter, upazillas));


            }


            // The adapter is attached only after every seat parses. On a JSONException no adapter
            // is set, and seatAdapter stays null.
            seatAdapter = new SeatAdapter(rootView.getContext(), seats);
            recyclerView.setAdapter(seatAdapter);


        } catch (JSONException e) {

            e.printStackTrace();
            Log.d("ErrorMsg", e.toString());

        }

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
        // The hint asks for the seat name, which the adapter's filter matches against.
        searchView.setQueryHint("আসনের নামঃ ");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Submitting and every edit both pass the current text to the adapter's Filter,
                // which narrows the list.
                seatAdapter.getFilter().filter(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each keystroke filters again, so the list follows the text as it is typed.
                seatAdapter.getFilter().filter(newText);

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
