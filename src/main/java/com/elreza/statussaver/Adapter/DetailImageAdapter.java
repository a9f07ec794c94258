/*
 * Pages through images in a ViewPager, one inflated layout per file path, reading the list from
 * its end so page 0 shows the last path. path is a public field set each time a page is created,
 * so it holds the file of the page made most recently.
 */
package com.elreza.statussaver.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elreza.statussaver.R;

import java.util.ArrayList;

public class DetailImageAdapter extends PagerAdapter {

    public ArrayList<String> images;
    private final LayoutInflater layoutInflater;
    private final Context context;
    public String path = "";



    public DetailImageAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.context = context;
        this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LinearLayout itemView = (LinearLayout)this.layoutInflater.
                inflate(R.layout.view_pager_layout, container, false);
        ImageView imgView = itemView.findViewById(R.id.imgView);
        // ViewPager also creates the pages next to the current one, so path can name a neighbour
        // rather than the visible page.
        path = images.get(images.size()-position-1);
        Glide.with(context).load("file://" +   images.get(images.size()-position-1)).into(imgView);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout)object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match test.
        return view == object;
    }
}
