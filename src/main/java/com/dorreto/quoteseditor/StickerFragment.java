package com.dorreto.quoteseditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One page of ActivityStickerCategory: a grid of the sticker URLs of the category at the "position"
 * argument. A tap goes to the activity, which has to implement OnStickerSelectedListener.
 */
public class StickerFragment extends Fragment {

    public interface OnStickerSelectedListener extends StickerAdapter.StickerCallback {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is a bare RecyclerView laid out as a three-column grid.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ArrayList<String> urls = new ArrayList<>();
        // The fragment must have arguments holding "position". Without arguments getArguments() is
        // null and this throws.
        try {
            // images holds a JSON array of objects, each with a "url" field.
            JSONArray imgArray = new JSONArray(AppState.stickerCategories.get(getArguments().getInt("position")).images);
            for (int i = 0; i < imgArray.length(); i++) {
                urls.add(imgArray.getJSONObject(i).getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerView.setAdapter(new StickerAdapter(getActivity(), urls));
        return recyclerView;
    }
}
