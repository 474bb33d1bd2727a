/*
 * Shows live vote counts per seat, fetched from a server as a JSON array, in a list that can be
 * searched by seat number and refreshed by a swipe. onCreateView builds the list, shows
 * progressDialog, makes the Volley queue and starts the first load. onCreateOptionsMenu runs
 * because onViewCreated calls setHasOptionsMenu; it connects the search box to loadSeatsById and
 * the swipe to a reload. Both loaders parse the same six fields into seatList, the list the
 * adapter was built on, and they share latestRequest, so only the newest reply adds rows.
 */
package com.obsatra.bdelection.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obsatra.bdelection.R;
import com.obsatra.bdelection.adapter.ElectionRecordAdapter;
import com.obsatra.bdelection.model.ElectionRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveResultFragment extends Fragment {
    /**
     * The same instance is handed to the adapter in onCreateView, so the loaders change the shown
     * rows by editing this list and then calling notifyDataSetChanged.
     */
    private List<ElectionRecord> seatList;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private DividerItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;

    ProgressDialog progressDialog;
    SearchView searchView;
    private InterstitialAd interstitialAd;


    /**
     * Used only by loadLiveResults; searches build their own address in loadSeatsById.
     */
    private String baseUrl = "http://election-data.example/election/";
    private SwipeRefreshLayout swipeRefresh;
    // Made once per view in onCreateView for every load, and stopped in onDestroyView.
    private RequestQueue requestQueue;
    // Counts the loads and searches sent; a reply to any but the latest is dropped.
    private int latestRequest;

    /**
     * Appends every parsed seat to seatList without clearing it, so callers clear first when the
     * rows must be replaced. The caller shows progressDialog beforehand, and both listeners
     * dismiss it. A reply that a later load or search has overtaken adds nothing.
     */
    private void loadLiveResults() {
        // The number is taken before the request is built, so the listener holds its own copy to
        // compare with the field later. Example: the first load gets 1, then a keystroke search
        // gets 2; when the reply to load 1 comes, 1 != 2, so it is dropped.
        final int request = ++latestRequest;
        JsonArrayRequest jsonArrayRequestLiveResult;
        jsonArrayRequestLiveResult = new JsonArrayRequest(baseUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("resultTag", response.toString());
                        // A stale reply still closes the dialog; otherwise the dialog would stay
                        // on screen with no listener left to close it.
                        if (request != latestRequest) {
                            progressDialog.dismiss();
                            return;
                        }
                        // Each element becomes one row. getString throws JSONException when a key
                        // is missing, and the catch skips only that element, so later seats are
                        // still added.
                        for (int index = 0; index < response.length(); index++) {
                            try {
                                JSONObject seat = response.getJSONObject(index);
                                ElectionRecord electionRecord = new ElectionRecord();
                                electionRecord.setSeatNo(seat.getString("seat_no"));
                                electionRecord.setAlVotes(seat.getString("al"));
                                electionRecord.setBnpVotes(seat.getString("bnp"));
                                electionRecord.setJpVotes(seat.getString("jp"));
                                electionRecord.setStatus(seat.getString("st"));
                                electionRecord.setTotalVotes(seat.getString("total"));
                                seatList.add(electionRecord);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                        // One notify after the loop covers every row added in this reply.
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure nothing is added. After a refresh, which cleared the list
                        // first, the list stays empty.
                        Log.e("Volley", volleyError.toString());
                        progressDialog.dismiss();

                    }
                }

        );

        // Volley sends the request on its own threads and runs both listeners later on the main
        // thread, so seatList is only changed there. requestQueue must already exist; onCreateView
        // creates it before the first call.
        requestQueue.add(jsonArrayRequestLiveResult);
    }

    /**
     * Clears the list and fills it with the seats the server returns for seatNo, unless a later
     * load or search has been sent by then. It uses its own dialog, so it does not depend on
     * progressDialog from onCreateView.
     */
    private void loadSeatsById(String seatNo) {
        // Shares the counter with loadLiveResults, so a search overtakes a pending load, and a
        // load overtakes a pending search.
        final int request = ++latestRequest;


        // Uri.encode escapes the typed text before it goes into the query string; for example "12
        // a" is sent as "12%20a".
        String url = "http://election-data.example/election/index.php?id=" + Uri.encode(seatNo);


        // A fresh dialog per call. Each one is closed only by the listeners of its own request,
        // including when that reply is stale.
        final ProgressDialog searchDialog = new ProgressDialog(getActivity());
        searchDialog.setMessage("Loading...");
        searchDialog.show();

        // Cleared before the request is sent, so rows from earlier loads are dropped before this
        // reply is appended. The adapter is told at once, so the list shows no rows that are gone.
        seatList.clear();
        adapter.notifyDataSetChanged();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("result", response.toString());
                        // Same stale check as in loadLiveResults. Without it, an older reply
                        // arriving late would append its rows to the newer result.
                        if (request != latestRequest) {
                            searchDialog.dismiss();
                            return;
                        }
                        // Parses the same six fields as loadLiveResults, and also skips any
                        // element that lacks a key.
                        for (int index = 0; index < response.length(); index++) {
                            try {
                                JSONObject seat = response.getJSONObject(index);
                                ElectionRecord electionRecord = new ElectionRecord();
                                electionRecord.setSeatNo(seat.getString("seat_no"));
                                electionRecord.setAlVotes(seat.getString("al"));
                                electionRecord.setBnpVotes(seat.getString("bnp"));
                                electionRecord.setJpVotes(seat.getString("jp"));
                                electionRecord.setStatus(seat.getString("st"));
                                electionRecord.setTotalVotes(seat.getString("total"));
                                seatList.add(electionRecord);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                searchDialog.dismiss();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        searchDialog.dismiss();
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        // On failure the list stays empty, because it was cleared before the
                        // request was sent.
                        searchDialog.dismiss();
                    }
                }

        );

        requestQueue.add(jsonArrayRequest);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_live_result, container, false);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.main_list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);


        // A new list for each view, so rows from an earlier view of this fragment never carry
        // over.
        seatList = new ArrayList<>();
        adapter = new ElectionRecordAdapter(rootView.getContext(), seatList);

        //Set Divider

        layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider takes its direction from the layout manager, so it is drawn between vertical
        // rows.
        itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());


        // The items never change the size of the RecyclerView itself, so layout can skip
        // re-measuring it on each data change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Shown before loadLiveResults is called, because both of that method's listeners dismiss
        // this dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Must be created before loadLiveResults, which adds its request to this queue.
        requestQueue = Volley.newRequestQueue(getActivity());
        loadLiveResults();

        interstitialAd = new InterstitialAd(rootView.getContext());
        interstitialAd.setAdUnitId(getString(R.string.InterstitialId));
        // Loaded ahead of time, so that by the first swipe refresh the ad may be ready to show.
        interstitialAd.loadAd(new AdRequest.Builder().build());


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);



        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();

        // Ties the search box to the activity's searchable configuration, which it gets from the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Lets the expanded search box use the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("সিট নংঃ ");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting runs the same search that each edit has already started; the counter
                // makes this newest request the one that fills the list.
                loadSeatsById(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Fires on every edit, so each keystroke clears the list and starts its own
                // request with its own dialog; only the latest one's reply fills the list.
                loadSeatsById(newText);

                return true;
            }
        });


        // Set here rather than in onCreateView, so swiping to refresh does nothing until the
        // options menu has been built.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                              @Override
                                              public void onRefresh() {
                                                  // loadLiveResults only appends, so the old rows are
                                                  // removed first, and the adapter is told at once.
                                                  seatList.clear();
                                                  adapter.notifyDataSetChanged();
                                                  loadLiveResults();

                                                  // The ad is shown only when it has finished loading;
                                                  // otherwise the refresh goes on without it and only
                                                  // a log line is written.
                                                  if (interstitialAd.isLoaded()) {
                                                      interstitialAd.show();
                                                  } else {
                                                      Log.d("AdTag", "The interstitial wasn't loaded yet.");
                                                  }

                                                  // The swipe indicator stops at once instead of when
                                                  // the reply arrives.
                                                  swipeRefresh.setRefreshing(false);

                                              }
                                          }
        );

        // colors of the refresh indicator
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("সরাসরি ফলাফল");
        // Without this call onCreateOptionsMenu never runs, and neither the search box nor the
        // refresh listener is set up.
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the queue's worker threads with the view that made them.
        requestQueue.stop();
    }


}
