/*
 * Shows a grid built from the shared UtilsFile.strSavedUrlOfVideos list. onCreateView inflates the
 * shared grid layout, keeps the activity as context, creates a Handler on the calling thread, and
 * passes the list to an ImageAdapter with the flags 1 and false.
 */
package com.elreza.statussaver.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elreza.statussaver.Adapter.ImageAdapter;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.UtilsFile;

public class SaveVideoFragment extends Fragment {
    View view;
    GridView grid;
    Context context;
    Handler handler;

    private ImageAdapter adapter;

    /**
     * Neither page nor title reaches the fragment; a new instance without arguments is returned
     * each time.
     */
    public static SaveVideoFragment newInstance(int page, String title) {
        return new SaveVideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_images, container, false);
        context = getActivity();
        handler = new Handler();

        grid = view.findViewById(R.id.grid);
        // strSavedUrlOfVideos starts as null in UtilsFile, so something must assign it before this
        // runs or the adapter receives null.
        adapter = new ImageAdapter(context, UtilsFile.strSavedUrlOfVideos, 1, false);
        grid.setAdapter(adapter);

        return view;
    }
}
