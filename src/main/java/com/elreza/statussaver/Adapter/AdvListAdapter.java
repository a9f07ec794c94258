/*
 * Lists promoted apps from the static MainActivity.adList in a RecyclerView, each row showing a
 * name and a Glide-loaded icon and opening the app's store page on tap. The adapter keeps no copy
 * of the list: item count, binding and clicks all read adList at the moment they run. The store
 * link is built from the item's getLink value, used as the package id.
 */
package com.elreza.statussaver.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.statussaver.Activity.MainActivity;
import com.elreza.statussaver.R;

public class AdvListAdapter extends RecyclerView.Adapter<AdvListAdapter.ViewHolder> {

    private Context ctx;

    public AdvListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_adv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows read adList by position at bind time, so a change to the list shows only when rows
        // are bound again.
        holder.lblName.setText(MainActivity.adList.get(position).getName());
        Glide.with(ctx).load(MainActivity.adList.get(position).getIcon())
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return MainActivity.adList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView lblName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            lblName = itemView.findViewById(R.id.lblName);
            // Selecting the label is what lets a TextView with marquee ellipsizing scroll;
            // unselected, such text stays still.
            lblName.setSelected(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read at click time, so the tapped row's current item is used
                    // rather than the item at construction.
                    try {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + MainActivity.adList.get(getPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // With no app that handles market: links, the store's web page opens.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + MainActivity.adList.get(getPosition()).getLink())));
                    }
                }
            });
        }
    }
}
