/*
 * Turns two parallel string lists into election cells, position i showing titles[i] and years[i],
 * and makes each cell open that election's winners. The click listener is set again on every bind,
 * but it reads the position only when the cell is tapped. It then hands the year to a new
 * PreviousWinnerFragment through its arguments and swaps that fragment into the host activity.
 */
package com.obsatra.bdelection.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.fragments.PreviousWinnerFragment;

import java.util.List;

/**
 * The earlier elections, a cell each with title and year. Tapping one opens its winners in
 * content_frame, on the back stack, with the year as the argument "tag".
 */
public class ElectionNumberAdapter extends RecyclerView.Adapter<ElectionNumberAdapter.ViewHolder> {
    /**
     * Inflates the cells and, on a tap, is cast to FragmentActivity to reach its fragment manager;
     * any other kind of Context makes the tap throw ClassCastException.
     */
    private final Context context;
    /**
     * Index-aligned with years, but the item count comes from this list alone, so years must be at
     * least as long or binding throws IndexOutOfBoundsException.
     */
    private final List<String> titles;
    private final List<String> years;

    public ElectionNumberAdapter(Context context, List<String> titles, List<String> years) {
        this.context = context;
        this.titles = titles;
        this.years = years;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.election_number_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.year.setText(years.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle arguments = new Bundle();
                // Reads the holder's current adapter position at tap time rather than the position
                // captured at bind time, which can be stale once items move.
                arguments.putString("tag", years.get(holder.getAdapterPosition()));
                PreviousWinnerFragment winnerFragment = new PreviousWinnerFragment();
                // Arguments are attached before the transaction commits; replace plus
                // addToBackStack lets back bring the election list back.
                winnerFragment.setArguments(arguments);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, winnerFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Finds the two text views once per holder, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView year;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvElectionTitle);
            year = (TextView) view.findViewById(R.id.tvElectionYear);
        }
    }
}
