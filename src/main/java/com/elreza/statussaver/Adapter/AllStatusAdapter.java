/*
 * Backs a list of circular thumbnails for status images given as file paths, shown from the end of
 * the list backwards. Each row loads its picture with Glide. On tap it opens DetailActivity with
 * the row position as "Id" and "Is_From" set to "false".
 */
package com.elreza.statussaver.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.elreza.statussaver.Activity.DetailActivity;
import com.elreza.statussaver.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AllStatusAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> images;
    private LayoutInflater mInflater;

    public AllStatusAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView;
        // A fresh row is inflated on every call; the view passed in for reuse is ignored.
        rowView = mInflater.inflate(R.layout.circular_layout, null);

        CircleImageView imageView = rowView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("Id", position);
                intent.putExtra("Is_From", "false");
                context.startActivity(intent);
            }
        });

        // Row position maps to the list from its end: with 5 paths, position 0 shows index 4 and
        // position 4 shows index 0.
        Glide.with(context).load("file://" + images.get(images.size() - position - 1)).into(imageView);
        return rowView;


    }
}
