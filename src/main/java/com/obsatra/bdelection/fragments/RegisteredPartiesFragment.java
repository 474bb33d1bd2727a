/*
 * Lists the registered parties read from the asset party.json. onCreateView loads the file through
 * readAssetFile, turns each entry of its "party" array into a PartyRecord, and attaches a
 * PartyAdapter over that list to the RecyclerView.
 */
package com.obsatra.bdelection.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.adapter.PartyAdapter;
import com.obsatra.bdelection.model.PartyRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredPartiesFragment extends Fragment {

    private RecyclerView recyclerView;
    PartyAdapter partyAdapter;
    /**
     * Created with the fragment, not with the view, so it outlives a recreated view; that is why
     * onCreateView clears it before parsing.
     */
    List<PartyRecord> parties = new ArrayList<>();

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_party);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());

        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registered_parties, container, false);
        setupRecyclerView(rootView);
        getActivity().setTitle("নিবন্ধিত দল সমূহ");

        // Without this, a second onCreateView on the same fragment would append every party again
        // and show duplicates.
        parties.clear();

        try {


            JSONObject obj = new JSONObject(readAssetFile("party.json"));
            JSONArray partiesArray = obj.getJSONArray("party");


            for (int i = 0; i < partiesArray.length(); i++) {

                JSONObject partyObj = partiesArray.getJSONObject(i);

                String icon_src = partyObj.getString("icon_src");
                String party_name = partyObj.getString("party_name");
                String icon_name = partyObj.getString("icon_name");

                // Argument order is icon source, party name, icon name.
                parties.add(new PartyRecord(icon_src, party_name, icon_name));

            }

            // The adapter is attached only after the whole array parses. On a JSONException no
            // adapter is set, and the list stays blank.
            partyAdapter = new PartyAdapter(rootView.getContext(), parties);
            recyclerView.setAdapter(partyAdapter);
        } catch (JSONException e) {
            e.printStackTrace();

        }


        return rootView;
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


}
