/*
 * Shows PreviousWinnerRecord rows and narrows them by a text query. It holds the full list given
 * at construction and a shown list that the view reads; both start as the same object. The Filter
 * from getFilter scans the full list on a worker thread. publishResults then replaces the shown
 * list on the main thread and redraws, so each query starts from the full list, never from the
 * previous result.
 */
package com.obsatra.bdelection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.model.PreviousWinnerRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners of one earlier election, a row a seat. The filter keeps the rows whose seat number
 * or winner's name contains the query.
 */
public class PreviousWinnerAdapter extends RecyclerView.Adapter<PreviousWinnerAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private final List<PreviousWinnerRecord> winners;
    /**
     * Not final because publishResults replaces it; getItemCount and onBindViewHolder read this
     * list, never winners.
     */
    private List<PreviousWinnerRecord> shownWinners;

    public PreviousWinnerAdapter(Context context, List<PreviousWinnerRecord> winners) {
        this.context = context;
        this.winners = winners;
        this.shownWinners = winners;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.previous_winner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PreviousWinnerRecord winner = shownWinners.get(position);
        holder.seat.setText("আসন নং: " + winner.getSeat());
        holder.party.setText("দল: " + winner.getParty());
        holder.name.setText("বিজয়ী: " + winner.getName());
        holder.vote.setText("প্রাপ্ত ভোট: " + winner.getVoteCast());
    }

    @Override
    public int getItemCount() {
        return shownWinners.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // A fresh list on each run, so a result never shares an object with the full list.
                List<PreviousWinnerRecord> matches = new ArrayList<>();
                for (PreviousWinnerRecord winner : winners) {
                    // A plain, case-sensitive substring test: query "3" keeps seat 3, but it would
                    // also keep 13 or 23, or any name containing 3. An empty query keeps every
                    // row, since every string contains the empty string.
                    if (winner.getSeat().contains(query) || winner.getName().contains(query)) {
                        matches.add(winner);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                // count is filled in, but publishResults reads only values.
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores an ArrayList of
                // records.
                shownWinners = (List<PreviousWinnerRecord>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView seat;
        final TextView party;
        final TextView name;
        final TextView vote;

        ViewHolder(View view) {
            super(view);
            seat = (TextView) view.findViewById(R.id.tvWinnerSeat);
            party = (TextView) view.findViewById(R.id.tvWinnerParty);
            name = (TextView) view.findViewById(R.id.tvWinnerName);
            vote = (TextView) view.findViewById(R.id.tvWinnerVote);
        }
    }
}
