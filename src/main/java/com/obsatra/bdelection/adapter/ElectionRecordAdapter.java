/*
 * Maps each ElectionRecord to one row. onCreateViewHolder inflates a row for each new holder, and
 * onBindViewHolder copies the record's six strings into it, each behind a fixed label. Only the
 * context and the list are held, so any rebind shows whatever the record holds at that moment.
 */
package com.obsatra.bdelection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.model.ElectionRecord;

import java.util.List;

/**
 * Live results, a row a seat: seat number, the votes of AL, BNP and JP, status and total.
 * The list is the fragment's own, so its changes show after notifyDataSetChanged.
 */
public class ElectionRecordAdapter extends RecyclerView.Adapter<ElectionRecordAdapter.ViewHolder> {
    private final Context context;
    private final List<ElectionRecord> records;

    public ElectionRecordAdapter(Context context, List<ElectionRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the row's layout params resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.election_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ElectionRecord record = records.get(position);
        // Fields are joined as they are: string concatenation writes a null field as the word
        // null.
        holder.seatNo.setText("আসন নং: " + record.getSeatNo());
        // Party labels are fixed Latin abbreviations; only the numbers come from the record.
        holder.alVote.setText("AL: " + record.getAlVotes());
        holder.bnpVote.setText("BNP: " + record.getBnpVotes());
        holder.jpVote.setText("JP: " + record.getJpVotes());
        holder.status.setText("অবস্থা: " + record.getStatus());
        holder.totalVote.setText("মোট ভোট: " + record.getTotalVotes());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Caches the six text views found once at creation, so binding does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView seatNo;
        final TextView alVote;
        final TextView bnpVote;
        final TextView jpVote;
        final TextView status;
        final TextView totalVote;

        ViewHolder(View view) {
            super(view);
            seatNo = (TextView) view.findViewById(R.id.tvSeatNo);
            alVote = (TextView) view.findViewById(R.id.tvAlVote);
            bnpVote = (TextView) view.findViewById(R.id.tvBnpVote);
            jpVote = (TextView) view.findViewById(R.id.tvJpVote);
            status = (TextView) view.findViewById(R.id.tvStatus);
            totalVote = (TextView) view.findViewById(R.id.tvTotalVote);
        }
    }
}
