package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;

/**
 * Shows the first of "SELECTED_IMAGES", lets the user pick one of InstaFrag's grids and, on the crop menu
 * item, cuts the largest centred part of the picture whose cells are square and opens it in InstaFrag.
 */
public class CropClass extends Fragment implements View.OnClickListener {
    /** Columns and rows of grids 1 to 8, in InstaFrag's order. */
    private static final int[][] GRIDS = {{3, 1}, {3, 2}, {3, 3}, {3, 4}, {3, 5}, {2, 1}, {2, 2}, {2, 3}};
    /**
     * Same order as GRIDS: the button at index i selects grid i + 1.
     */
    private static final int[] BUTTONS = {R.id.grid1, R.id.grid2, R.id.grid3, R.id.grid4, R.id.grid5,
            R.id.grid6, R.id.grid7, R.id.grid8};

    Bitmap bitmap;
    /**
     * One-based index into GRIDS; it starts on grid 1, matching the button shown selected in
     * onCreateView.
     */
    int gridType = 1;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first picked image is used, so the arguments must hold a non-empty
        // SELECTED_IMAGES list.
        String path = getArguments().getStringArrayList("SELECTED_IMAGES").get(0);
        bitmap = BitmapHelper.getInstance().loadBitmapWithExif(path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.auto_crop, container, false);
        ((ImageView) rootView.findViewById(R.id.image)).setImageBitmap(bitmap);
        for (int id : BUTTONS) rootView.findViewById(id).setOnClickListener(this);
        rootView.findViewById(BUTTONS[0]).setSelected(true);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            rootView.findViewById(BUTTONS[i]).setSelected(BUTTONS[i] == v.getId());
            if (BUTTONS[i] == v.getId()) gridType = i + 1;
        }
    }

    /**
     * Crops to the chosen grid's proportions, saves the result and opens the grid screen on it, or
     * says the save failed.
     */
    public void cropImage() {
        int columns = GRIDS[gridType - 1][0], rows = GRIDS[gridType - 1][1];
        // The cell is the largest square that fits columns by rows. For example, a 1000 x 800
        // picture on grid 2 (3 x 2) gives min(333, 400) = 333, so a 999 x 666 area is cut from (0,
        // 67).
        int cell = Math.min(bitmap.getWidth() / columns, bitmap.getHeight() / rows);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cell * columns) / 2,
                (bitmap.getHeight() - cell * rows) / 2, cell * columns, cell * rows);
        Bundle args = new Bundle();
        // The grid number and the saved file are handed on under "value" and "path".
        args.putInt("value", gridType);
        String path = BitmapHelper.getInstance().saveBitmapToTemp(cropped, "crop");
        // When the save fails, the user stays on this screen.
        if (path == null) {
            Toast.makeText(getActivity(), "Saving failed", Toast.LENGTH_SHORT).show();
            return;
        }
        args.putString("path", path);
        ((BaseActivity) getActivity()).openEditor(InstaFrag.class.getName(), args);
    }

    public void handleBack() {
        getActivity().finish();
    }
}
