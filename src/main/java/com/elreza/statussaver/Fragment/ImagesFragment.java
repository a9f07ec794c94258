/*
 * Shows a grid built from the shared UtilsFile.strUrlOfImages list. onCreateView inflates the grid
 * layout, takes the hosting activity as context and passes the list to an ImageAdapter with the
 * flags 0 and true, so the list must be filled before the view is created.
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

public class ImagesFragment extends Fragment {
    View view;
    GridView grid;
    Context context;

    private ImageAdapter adapter;

    /**
     * The page and title arguments are not stored; each call returns a new fragment with no
     * arguments bundle.
     */
    public static ImagesFragment newInstance(int page, String title) {
        return new ImagesFragment();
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
        // The adapter gets the static list itself, so entries added to UtilsFile.strUrlOfImages
        // later are seen through the same reference.
        adapter = new ImageAdapter(context, UtilsFile.strUrlOfImages, 0, true);
        grid.setAdapter(adapter);

        return view;
    }
}
