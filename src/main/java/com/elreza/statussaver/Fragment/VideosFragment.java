/*
 * Shows a grid built from the shared UtilsFile.strUrlOfVideos list. onCreateView inflates the
 * shared grid layout, uses the hosting activity as context and gives the list to an ImageAdapter
 * with the flags 0 and false.
 */
package com.elreza.statussaver.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elreza.statussaver.Adapter.ImageAdapter;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.UtilsFile;

public class VideosFragment extends Fragment {
    View view;
    GridView grid;
    Context context;

    private ImageAdapter adapter;

    /**
     * The page and title parameters are dropped; each call just constructs a new fragment.
     */
    public static VideosFragment newInstance(int page, String title) {
        return new VideosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_images, container, false);
        context = getActivity();

        grid = view.findViewById(R.id.grid);
        // The list is read once here, when the view is built, so it needs its entries before the
        // fragment is shown.
        adapter = new ImageAdapter(context, UtilsFile.strUrlOfVideos, 0, false);
        grid.setAdapter(adapter);

        return view;
    }
}
