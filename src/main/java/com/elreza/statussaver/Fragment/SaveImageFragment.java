/*
 * Shows a grid built from the shared UtilsFile.strSavedUrlOfImages list. onCreateView inflates the
 * same layout as the other grids, takes the hosting activity as context and hands the list to an
 * ImageAdapter with the flags 1 and true.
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

public class SaveImageFragment extends Fragment {
    View view;
    GridView grid;
    Context context;

    private ImageAdapter adapter;

    /**
     * Page and title are ignored, so every call yields an identical fresh fragment.
     */
    public static SaveImageFragment newInstance(int page, String title) {
        return new SaveImageFragment();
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
        // strSavedUrlOfImages has no initializer in UtilsFile, so it stays null until assigned,
        // and it must be assigned before this view is inflated.
        adapter = new ImageAdapter(context, UtilsFile.strSavedUrlOfImages, 1, true);
        grid.setAdapter(adapter);

        return view;
    }
}
