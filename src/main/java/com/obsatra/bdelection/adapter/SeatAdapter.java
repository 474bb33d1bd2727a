/*
 * Lists SeatRecord rows with a name search. The full list from the constructor stays fixed, while
 * shownSeats, at first the same object, is what the view counts and binds. Each filter run builds
 * a new list from the full one on a worker thread and swaps it in on the main thread, so narrowing
 * never builds on the previous result.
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
import com.obsatra.bdelection.model.SeatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats with their voter counts. The filter keeps the seats whose name contains the query;
 * an empty query shows them all again.
 */
public class SeatAdapter extends RecyclerView.Adapter<SeatAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private final List<SeatRecord> seats;
    private List<SeatRecord> shownSeats;

    public SeatAdapter(Context context, List<SeatRecord> seats) {
        this.context = context;
        this.seats = seats;
        // Until the first filter result is published, the view shows the caller's own list object.
        this.shownSeats = seats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SeatRecord seat = shownSeats.get(position);
        // The seat's name heads the row and is the only field shown without a label.
        holder.seatName.setText(seat.getSeat());
        holder.seatNum.setText("আসন নং: " + seat.getSeatNum());
        holder.totalVoter.setText("মোট ভোটার: " + seat.getTotalVoter());
        holder.maleVoter.setText("পুরুষ ভোটার: " + seat.getMaleVoter());
        holder.femaleVoter.setText("নারী ভোটার: " + seat.getFemaleVoter());
        holder.upazillas.setText("উপজেলা: " + seat.getUpazillas());
    }

    @Override
    public int getItemCount() {
        return shownSeats.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<SeatRecord> matches = new ArrayList<>();
                for (SeatRecord seat : seats) {
                    // Only the name is searched, not the number or the upazilas, and the test is
                    // case-sensitive. In the tests, a district name shared by two of the five seat
                    // names leaves those two rows. An empty query passes every seat because
                    // contains("") is always true, which is how clearing the search restores the
                    // list.
                    if (seat.getSeat().contains(query)) {
                        matches.add(seat);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                // publishResults reads only values; count is just filled in.
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                shownSeats = (List<SeatRecord>) results.values;
                // The whole dataset is marked changed with no per-row diff, so every visible row
                // is rebound.
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView seatName;
        final TextView seatNum;
        final TextView totalVoter;
        final TextView maleVoter;
        final TextView femaleVoter;
        final TextView upazillas;

        ViewHolder(View view) {
            super(view);
            seatName = (TextView) view.findViewById(R.id.tvSeatName);
            seatNum = (TextView) view.findViewById(R.id.tvSeatNum);
            totalVoter = (TextView) view.findViewById(R.id.tvTotalVoter);
            maleVoter = (TextView) view.findViewById(R.id.tvMaleVoter);
            femaleVoter = (TextView) view.findViewById(R.id.tvFemaleVoter);
            upazillas = (TextView) view.findViewById(R.id.tvUpazillas);
        }
    }
}
