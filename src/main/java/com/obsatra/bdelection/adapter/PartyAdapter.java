/*
 * Binds PartyRecord rows. The record's icon string becomes a drawable at bind time through a name
 * lookup in the app's resources, and the party and symbol names go into text views.
 */
package com.obsatra.bdelection.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatra.bdelection.R;
import com.obsatra.bdelection.model.PartyRecord;

import java.util.List;

/**
 * The registered parties: the symbol's image, named by icon_src among the drawables, beside the
 * party's name and the symbol's name.
 */
public class PartyAdapter extends RecyclerView.Adapter<PartyAdapter.ViewHolder> {
    private final Context context;
    private final List<PartyRecord> parties;

    public PartyAdapter(Context context, List<PartyRecord> parties) {
        this.context = context;
        this.parties = parties;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.party_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PartyRecord party = parties.get(position);
        // getIdentifier searches this package's drawables by name, so a value x resolves to
        // R.drawable.x. It returns 0 when no drawable has that name, and setImageResource(0)
        // leaves the image empty. The search runs on every bind.
        holder.icon.setImageResource(context.getResources().getIdentifier(party.getIconSrc(), "drawable", context.getPackageName()));
        holder.partyName.setText(party.getPartyName());
        // Only the symbol's name gets a label; the party name is shown bare.
        holder.iconName.setText("প্রতীক: " + party.getIconName());
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView partyName;
        final TextView iconName;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivPartyIcon);
            partyName = (TextView) view.findViewById(R.id.tvPartyName);
            iconName = (TextView) view.findViewById(R.id.tvIconName);
        }
    }
}
