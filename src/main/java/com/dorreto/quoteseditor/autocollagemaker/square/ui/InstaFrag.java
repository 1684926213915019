/*
 * Cuts one picture into a grid of equal slices, shows them as tappable cells, and shares or saves
 * them. onCreate loads the bitmap from the path argument. onViewCreated calls setupGrid, which
 * picks one of eight layouts by gridType and fills sliceBitmaps, backImages and textViews so that
 * one index names one cell in all three arrays. A tap on a cell shares that slice alone. The share
 * button walks the slices in index order with selectedCount as a cursor, and onResume advances it
 * through highlightNextCell after each such share. Save writes every slice as a JPEG on a
 * background task, or captures the whole grid as one image; storage access is checked first, and
 * actionMode records what to redo when the permission result arrives.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.InstaShareHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Serves as the single click listener for every grid cell and for the save and share buttons,
 * telling them apart by view id in onClick. State lives in plain fields and only the arguments are
 * read back in onCreate, so selectedCount and the other counters start again from their initial
 * values whenever the fragment is created anew.
 */
public class InstaFrag extends Fragment implements View.OnClickListener {

    /**
     * The picture every slice is cut from, already turned upright. It stays null when no path
     * argument was given.
     */
    Bitmap sourceBitmap;
    /**
     * imageWidth and imageHeight cache the source size once, so every slice offset in setupGrid is
     * integer arithmetic on these two values and no further bitmap calls.
     */
    int imageWidth;
    int imageHeight;
    /**
     * Slices of the source in reverse reading order: index 0 is the bottom-right cell and the last
     * index is the top-left. The share cursor and the saved file names both count up from 0, so
     * the bottom-right slice always comes first in either flow.
     */
    Bitmap[] sliceBitmaps;

    /**
     * Bound by ButterKnife in onCreateView. bottomlayout anchors the permission Snackbar and is
     * also handed to the share helper, so it must be bound before any share.
     */
    @BindView(R.id.bottomlayout)
    LinearLayout bottomlayout;
    /**
     * scroll holds the visible grid. Its first child is what the single-image save captures, and
     * it anchors the saved-image Snackbars.
     */
    @BindView(R.id.scroll)
    ScrollView scroll;

    /**
     * Layout choice from the value argument. Values 1 to 5 give three columns with one to five
     * rows, 6 gives two columns and one row, 7 two by two, and any other value falls to the
     * two-by-three layout in setupGrid. highlightNextCell and the share button act only on values
     * 1 to 8.
     */
    int gridType = 1;
    /**
     * Slot of the cell last tapped for a single share, kept so that a permission grant arriving
     * later shares the same slice.
     */
    int selectedIndex = 0;
    /**
     * The one layout of the eight that setupGrid makes visible; the other seven keep whatever
     * visibility the layout file gives them.
     */
    LinearLayout gridLayout;
    /**
     * Cell images, indexed like sliceBitmaps, so backImages[i] shows sliceBitmaps[i].
     */
    ImageView[] backImages;
    /**
     * Labels over the cells, indexed like sliceBitmaps. highlightNextCell tints them to show
     * sharing progress, and the single-image save hides them during its capture.
     */
    TextView[] textViews;
    /**
     * Set just before a sequential share leaves the screen; onResume consumes it once to advance
     * the highlight. Single-cell taps and the save button clear it, so their own round trips never
     * move the sequential cursor.
     */
    boolean pendingShare = false;
    /**
     * Built in onViewCreated, then shown and dismissed by SaveImagesTask; it must exist before any
     * save starts.
     */
    ProgressDialog progressDialog;
    /**
     * Which action to replay after a permission grant: 0 shares the tapped cell, 1 saves the grid
     * files, 2 shares the next cell in order. Each click sets it before any permission check, so
     * the value always matches the latest click.
     */
    int actionMode = 0;

    /**
     * Cursor for sequential sharing: the number of slices already shared, which is also the slot
     * of the next slice to share. It only grows, stops at the layout's cell count, and starts at 0
     * for each new fragment.
     */
    int selectedCount = 0;

    /**
     * Reads the grid type and image path from the arguments. When a path is given, it loads the
     * bitmap, turned upright by its EXIF orientation, and caches its size for the slice
     * arithmetic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be created with an
        // arguments bundle even when that bundle holds neither key.
        if (getArguments().containsKey("value")) {
            gridType = getArguments().getInt("value", 1);
        }
        String path = null;
        if (getArguments().containsKey("path")) {
            path = getArguments().getString("path");
        }
        // Without a path, sourceBitmap stays null and both sizes stay 0. setupGrid cuts every
        // slice from sourceBitmap, so the path argument is needed for the view to be built.
        if (path != null) {
            sourceBitmap = BitmapHelper.getInstance().loadBitmapWithExif(path);
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout file holds all eight grids; setupGrid reveals only the one for gridType.
        // Binding here makes bottomlayout and scroll ready before onViewCreated and any later
        // Snackbar or share call uses them.
        View v = inflater.inflate(R.layout.auto_grid_frag, container, false);
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onDestroy() {
        // Frees the slices and the source when the fragment itself is destroyed rather than when
        // its view goes, so the cell bitmaps live as long as the fragment. Checking isRecycled
        // first skips any bitmap already freed instead of recycling it twice.
        super.onDestroy();
        for (int i = 0; i < sliceBitmaps.length; i++) {
            if (sliceBitmaps[i] != null && !sliceBitmaps[i].isRecycled()) {
                sliceBitmaps[i].recycle();
            }
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the storage request sent by requestStoragePermission, is handled
        // here. Any other code is logged and passed on to the base class untouched.
        if (requestCode != 2) {
            Log.d("TAG", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "Write External permission granted");
            // On a grant the action named by actionMode is replayed. A tap share uses
            // selectedIndex, a grid save starts a fresh task, and a sequential share uses
            // selectedCount and sets pendingShare so that coming back advances the cursor. A grid
            // save needs no index because the task writes every slice.
            if (actionMode == 0) {
                shareBitmap(sliceBitmaps[selectedIndex]);
            } else if (actionMode == 1) {
                new SaveImagesTask().execute();
            } else if (actionMode == 2) {
                pendingShare = true;
                shareBitmap(sliceBitmaps[selectedCount]);
            }
            return;
        }
        // A denial or an empty result array logs the outcome and tells the user in a dialog.
        // Nothing is retried here; the next share or save click checks the permission again and
        // asks again.
        Log.e("TAG", "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        new AlertDialog.Builder(getActivity()).setTitle("Giant Square").setMessage("Permission is not granted for Writing External storage")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button only adds a toast; the dialog itself closes as it does for
                        // any AlertDialog button.
                        Toast.makeText(getActivity(), "Cannot share or saved as permission is not granted!", Toast.LENGTH_SHORT).show();

                    }
                }).show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a sequential share marks that slice as done and lights the next one. The
        // flag is cleared first, so later resumes do not advance the cursor a second time for the
        // same share.
        if (pendingShare) {
            pendingShare = false;
            highlightNextCell();
        }
    }

    /**
     * Builds the progress dialog before any save can start, because SaveImagesTask expects it to
     * exist. Then it cuts and shows the grid and wires the save and share buttons.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialog.setMessage("Saving Please wait...");
        setupGrid(v, gridType);
        // R.id.save and R.id.share are the two button cases in onClick; the cell listeners were
        // already wired by setupGrid above.
        RelativeLayout saveLayout = v.findViewById(R.id.save);
        saveLayout.setOnClickListener(this);
        RelativeLayout shareLayout = v.findViewById(R.id.share);
        shareLayout.setOnClickListener(this);

    }

    private boolean isAppInstalled(String packageName) {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the return inside the try means the package is present. The exception is
        // swallowed and turned into false.
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Each branch runs the same four steps for one layout: show its container, map its backimage
     * and text ids to slots in reverse (id suffix 1 goes to the last slot), cut the slices, and
     * put each slice into the image with the same slot. Cell width is imageWidth over the column
     * count and cell height imageHeight over the row count, both rounded down, so the remainder of
     * each division, at most one less than the divisor, is left uncovered at the right and bottom
     * edges.
     */
    private void setupGrid(View v, int gridType) {
        // Three columns, one row: each slice is a third of the width and the full height. For a
        // 1080 by 1920 source the cells are 360 by 1920 at x 0, 360 and 720, stored in slots 2, 1
        // and 0.
        if (gridType == 1) {
            gridLayout = v.findViewById(R.id.layout1);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[3];
            backImages[2] = v.findViewById(R.id.layout1backimage1);
            backImages[1] = v.findViewById(R.id.layout1backimage2);
            backImages[0] = v.findViewById(R.id.layout1backimage3);
            textViews = new TextView[3];
            textViews[2] = v.findViewById(R.id.layout1text1);
            textViews[1] = v.findViewById(R.id.layout1text2);
            textViews[0] = v.findViewById(R.id.layout1text3);
            sliceBitmaps = new Bitmap[3];
            // The third column's offset is written as two cell widths, not as two thirds of the
            // width, so it starts exactly where the second column ends. For width 1001 the cell
            // width is 333 and the cells start at 0, 333 and 666, whereas 2 * 1001 / 3 would give
            // 667 and leave a gap.
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 3, imageHeight, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, 0, imageWidth / 3, imageHeight, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, 0, imageWidth / 3, imageHeight, null, true);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
        } else if (gridType == 2) {
            // Three columns by two rows. Slots 5 to 3 are the top row from left to right and slots
            // 2 to 0 the bottom row. For a 1080 by 720 source each cell is 360 by 360, and slot 0,
            // the bottom-right cell, starts at (720, 360).
            gridLayout = v.findViewById(R.id.layout2);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[6];
            backImages[5] = v.findViewById(R.id.layout2backimage1);
            backImages[4] = v.findViewById(R.id.layout2backimage2);
            backImages[3] = v.findViewById(R.id.layout2backimage3);
            backImages[2] = v.findViewById(R.id.layout2backimage4);
            backImages[1] = v.findViewById(R.id.layout2backimage5);
            backImages[0] = v.findViewById(R.id.layout2backimage6);
            textViews = new TextView[6];
            textViews[5] = v.findViewById(R.id.layout2text1);
            textViews[4] = v.findViewById(R.id.layout2text2);
            textViews[3] = v.findViewById(R.id.layout2text3);
            textViews[2] = v.findViewById(R.id.layout2text4);
            textViews[1] = v.findViewById(R.id.layout2text5);
            textViews[0] = v.findViewById(R.id.layout2text6);
            sliceBitmaps = new Bitmap[6];
            sliceBitmaps[5] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 3, imageHeight / 2, null, true);
            sliceBitmaps[4] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, 0, imageWidth / 3, imageHeight / 2, null, true);
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, 0, imageWidth / 3, imageHeight / 2, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 2, imageWidth / 3, imageHeight / 2, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 2, imageWidth / 3, imageHeight / 2, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 2, imageWidth / 3, imageHeight / 2, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[4].setImageBitmap(sliceBitmaps[4]);
            backImages[5].setImageBitmap(sliceBitmaps[5]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
            backImages[3].setOnClickListener(this);
            backImages[4].setOnClickListener(this);
        } else if (gridType == 3) {
            // Three columns by three rows. For a 1080 by 1080 source each cell is 360 by 360; slot
            // 4 is the centre cell at (360, 360) and slot 0 the bottom-right at (720, 720).
            gridLayout = v.findViewById(R.id.layout3);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[9];
            backImages[8] = v.findViewById(R.id.layout3backimage1);
            backImages[7] = v.findViewById(R.id.layout3backimage2);
            backImages[6] = v.findViewById(R.id.layout3backimage3);
            backImages[5] = v.findViewById(R.id.layout3backimage4);
            backImages[4] = v.findViewById(R.id.layout3backimage5);
            backImages[3] = v.findViewById(R.id.layout3backimage6);
            backImages[2] = v.findViewById(R.id.layout3backimage7);
            backImages[1] = v.findViewById(R.id.layout3backimage8);
            backImages[0] = v.findViewById(R.id.layout3backimage9);
            textViews = new TextView[9];
            textViews[8] = v.findViewById(R.id.layout3text1);
            textViews[7] = v.findViewById(R.id.layout3text2);
            textViews[6] = v.findViewById(R.id.layout3text3);
            textViews[5] = v.findViewById(R.id.layout3text4);
            textViews[4] = v.findViewById(R.id.layout3text5);
            textViews[3] = v.findViewById(R.id.layout3text6);
            textViews[2] = v.findViewById(R.id.layout3text7);
            textViews[1] = v.findViewById(R.id.layout3text8);
            textViews[0] = v.findViewById(R.id.layout3text9);

            // Row offsets are sums of whole cell heights, like the column offsets, so the rows
            // stay flush even when the height is not a multiple of three: for height 1000 the rows
            // start at 0, 333 and 666.
            sliceBitmaps = new Bitmap[9];
            sliceBitmaps[8] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[7] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, 0, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[6] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, 0, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[5] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[4] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 3 + imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 3 + imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 3 + imageHeight / 3, imageWidth / 3, imageHeight / 3, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[4].setImageBitmap(sliceBitmaps[4]);
            backImages[5].setImageBitmap(sliceBitmaps[5]);
            backImages[6].setImageBitmap(sliceBitmaps[6]);
            backImages[7].setImageBitmap(sliceBitmaps[7]);
            backImages[8].setImageBitmap(sliceBitmaps[8]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
            backImages[3].setOnClickListener(this);
            backImages[4].setOnClickListener(this);
            backImages[5].setOnClickListener(this);
            backImages[6].setOnClickListener(this);
            backImages[7].setOnClickListener(this);
        } else if (gridType == 4) {
            // Three columns by four rows. For a 1080 by 1440 source each cell is 360 by 360; the
            // bottom row starts at y 1080 and holds slots 2 to 0, while slot 11 is the top-left
            // cell.
            gridLayout = v.findViewById(R.id.layout4);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[12];
            backImages[11] = v.findViewById(R.id.layout4backimage1);
            backImages[10] = v.findViewById(R.id.layout4backimage2);
            backImages[9] = v.findViewById(R.id.layout4backimage3);
            backImages[8] = v.findViewById(R.id.layout4backimage4);
            backImages[7] = v.findViewById(R.id.layout4backimage5);
            backImages[6] = v.findViewById(R.id.layout4backimage6);
            backImages[5] = v.findViewById(R.id.layout4backimage7);
            backImages[4] = v.findViewById(R.id.layout4backimage8);
            backImages[3] = v.findViewById(R.id.layout4backimage9);
            backImages[2] = v.findViewById(R.id.layout4backimage10);
            backImages[1] = v.findViewById(R.id.layout4backimage11);
            backImages[0] = v.findViewById(R.id.layout4backimage12);
            textViews = new TextView[12];
            textViews[11] = v.findViewById(R.id.layout4text1);
            textViews[10] = v.findViewById(R.id.layout4text2);
            textViews[9] = v.findViewById(R.id.layout4text3);
            textViews[8] = v.findViewById(R.id.layout4text4);
            textViews[7] = v.findViewById(R.id.layout4text5);
            textViews[6] = v.findViewById(R.id.layout4text6);
            textViews[5] = v.findViewById(R.id.layout4text7);
            textViews[4] = v.findViewById(R.id.layout4text8);
            textViews[3] = v.findViewById(R.id.layout4text9);
            textViews[2] = v.findViewById(R.id.layout4text10);
            textViews[1] = v.findViewById(R.id.layout4text11);
            textViews[0] = v.findViewById(R.id.layout4text12);

            sliceBitmaps = new Bitmap[12];
            sliceBitmaps[11] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[10] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, 0, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[9] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, 0, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[8] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[7] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[6] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[5] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[4] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 4 + imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 4 + imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 4 + imageHeight / 4 + imageHeight / 4, imageWidth / 3, imageHeight / 4, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[4].setImageBitmap(sliceBitmaps[4]);
            backImages[5].setImageBitmap(sliceBitmaps[5]);
            backImages[6].setImageBitmap(sliceBitmaps[6]);
            backImages[7].setImageBitmap(sliceBitmaps[7]);
            backImages[8].setImageBitmap(sliceBitmaps[8]);
            backImages[9].setImageBitmap(sliceBitmaps[9]);
            backImages[10].setImageBitmap(sliceBitmaps[10]);
            backImages[11].setImageBitmap(sliceBitmaps[11]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
            backImages[3].setOnClickListener(this);
            backImages[4].setOnClickListener(this);
            backImages[5].setOnClickListener(this);
            backImages[6].setOnClickListener(this);
            backImages[7].setOnClickListener(this);
            backImages[8].setOnClickListener(this);
            backImages[9].setOnClickListener(this);
            backImages[10].setOnClickListener(this);
        } else if (gridType == 5) {
            // Three columns by five rows. For a 1080 by 1800 source each cell is 360 by 360 and
            // slot 0 starts at (720, 1440). A height of 1802 gives the same cells and leaves the
            // last two pixel rows out.
            gridLayout = v.findViewById(R.id.layout5);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[15];
            backImages[14] = v.findViewById(R.id.layout5backimage1);
            backImages[13] = v.findViewById(R.id.layout5backimage2);
            backImages[12] = v.findViewById(R.id.layout5backimage3);
            backImages[11] = v.findViewById(R.id.layout5backimage4);
            backImages[10] = v.findViewById(R.id.layout5backimage5);
            backImages[9] = v.findViewById(R.id.layout5backimage6);
            backImages[8] = v.findViewById(R.id.layout5backimage7);
            backImages[7] = v.findViewById(R.id.layout5backimage8);
            backImages[6] = v.findViewById(R.id.layout5backimage9);
            backImages[5] = v.findViewById(R.id.layout5backimage10);
            backImages[4] = v.findViewById(R.id.layout5backimage11);
            backImages[3] = v.findViewById(R.id.layout5backimage12);
            backImages[2] = v.findViewById(R.id.layout5backimage13);
            backImages[1] = v.findViewById(R.id.layout5backimage14);
            backImages[0] = v.findViewById(R.id.layout5backimage15);
            textViews = new TextView[15];
            textViews[14] = v.findViewById(R.id.layout5text1);
            textViews[13] = v.findViewById(R.id.layout5text2);
            textViews[12] = v.findViewById(R.id.layout5text3);
            textViews[11] = v.findViewById(R.id.layout5text4);
            textViews[10] = v.findViewById(R.id.layout5text5);
            textViews[9] = v.findViewById(R.id.layout5text6);
            textViews[8] = v.findViewById(R.id.layout5text7);
            textViews[7] = v.findViewById(R.id.layout5text8);
            textViews[6] = v.findViewById(R.id.layout5text9);
            textViews[5] = v.findViewById(R.id.layout5text10);
            textViews[4] = v.findViewById(R.id.layout5text11);
            textViews[3] = v.findViewById(R.id.layout5text12);
            textViews[2] = v.findViewById(R.id.layout5text13);
            textViews[1] = v.findViewById(R.id.layout5text14);
            textViews[0] = v.findViewById(R.id.layout5text15);

            sliceBitmaps = new Bitmap[15];
            sliceBitmaps[14] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[13] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, 0, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[12] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, 0, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[11] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[10] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[9] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[8] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[7] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[6] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[5] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[4] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 5 + imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3, imageHeight / 5 + imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 3 + imageWidth / 3, imageHeight / 5 + imageHeight / 5 + imageHeight / 5 + imageHeight / 5, imageWidth / 3, imageHeight / 5, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[4].setImageBitmap(sliceBitmaps[4]);
            backImages[5].setImageBitmap(sliceBitmaps[5]);
            backImages[6].setImageBitmap(sliceBitmaps[6]);
            backImages[7].setImageBitmap(sliceBitmaps[7]);
            backImages[8].setImageBitmap(sliceBitmaps[8]);
            backImages[9].setImageBitmap(sliceBitmaps[9]);
            backImages[10].setImageBitmap(sliceBitmaps[10]);
            backImages[11].setImageBitmap(sliceBitmaps[11]);
            backImages[12].setImageBitmap(sliceBitmaps[12]);
            backImages[13].setImageBitmap(sliceBitmaps[13]);
            backImages[14].setImageBitmap(sliceBitmaps[14]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
            backImages[3].setOnClickListener(this);
            backImages[4].setOnClickListener(this);
            backImages[5].setOnClickListener(this);
            backImages[6].setOnClickListener(this);
            backImages[7].setOnClickListener(this);
            backImages[8].setOnClickListener(this);
            backImages[9].setOnClickListener(this);
            backImages[10].setOnClickListener(this);
            backImages[11].setOnClickListener(this);
            backImages[12].setOnClickListener(this);
            backImages[13].setOnClickListener(this);
        } else if (gridType == 6) {
            // Two columns, one row. For a 1080 by 1080 source each half is 540 by 1080; slot 1 is
            // the left half and slot 0 the right.
            gridLayout = v.findViewById(R.id.layout6);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[2];
            backImages[1] = v.findViewById(R.id.layout6backimage1);
            backImages[0] = v.findViewById(R.id.layout6backimage2);
            textViews = new TextView[2];
            textViews[1] = v.findViewById(R.id.layout6text1);
            textViews[0] = v.findViewById(R.id.layout6text2);
            sliceBitmaps = new Bitmap[2];
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 2, imageHeight, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, 0, imageWidth / 2, imageHeight, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[0].setOnClickListener(this);
        } else if (gridType == 7) {
            // Two columns by two rows. For a 1080 by 1080 source each quarter is 540 by 540; slot
            // 3 is the top-left and slot 0 the bottom-right at (540, 540).
            gridLayout = v.findViewById(R.id.layout7);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[4];
            backImages[3] = v.findViewById(R.id.layout7backimage1);
            backImages[2] = v.findViewById(R.id.layout7backimage2);
            backImages[1] = v.findViewById(R.id.layout7backimage3);
            backImages[0] = v.findViewById(R.id.layout7backimage4);
            textViews = new TextView[4];
            textViews[3] = v.findViewById(R.id.layout7text1);
            textViews[2] = v.findViewById(R.id.layout7text2);
            textViews[1] = v.findViewById(R.id.layout7text3);
            textViews[0] = v.findViewById(R.id.layout7text4);
            sliceBitmaps = new Bitmap[4];
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 2, imageHeight / 2, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, 0, imageWidth / 2, imageHeight / 2, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 2, imageWidth / 2, imageHeight / 2, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, imageHeight / 2, imageWidth / 2, imageHeight / 2, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
        } else {
            // Every gridType other than 1 to 7 lands here, 8 included: two columns by three rows.
            // For a 1080 by 1620 source each cell is 540 by 540 and slot 0 starts at (540, 1080).
            gridLayout = v.findViewById(R.id.layout8);
            gridLayout.setVisibility(View.VISIBLE);
            backImages = new ImageView[6];
            backImages[5] = v.findViewById(R.id.layout8backimage1);
            backImages[4] = v.findViewById(R.id.layout8backimage2);
            backImages[3] = v.findViewById(R.id.layout8backimage3);
            backImages[2] = v.findViewById(R.id.layout8backimage4);
            backImages[1] = v.findViewById(R.id.layout8backimage5);
            backImages[0] = v.findViewById(R.id.layout8backimage6);
            textViews = new TextView[6];
            textViews[5] = v.findViewById(R.id.layout8text1);
            textViews[4] = v.findViewById(R.id.layout8text2);
            textViews[3] = v.findViewById(R.id.layout8text3);
            textViews[2] = v.findViewById(R.id.layout8text4);
            textViews[1] = v.findViewById(R.id.layout8text5);
            textViews[0] = v.findViewById(R.id.layout8text6);

            sliceBitmaps = new Bitmap[6];
            sliceBitmaps[5] = Bitmap.createBitmap(sourceBitmap, 0, 0, imageWidth / 2, imageHeight / 3, null, true);
            sliceBitmaps[4] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, 0, imageWidth / 2, imageHeight / 3, null, true);
            sliceBitmaps[3] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 3, imageWidth / 2, imageHeight / 3, null, true);
            sliceBitmaps[2] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, imageHeight / 3, imageWidth / 2, imageHeight / 3, null, true);
            sliceBitmaps[1] = Bitmap.createBitmap(sourceBitmap, 0, imageHeight / 3 + imageHeight / 3, imageWidth / 2, imageHeight / 3, null, true);
            sliceBitmaps[0] = Bitmap.createBitmap(sourceBitmap, imageWidth / 2, imageHeight / 3 + imageHeight / 3, imageWidth / 2, imageHeight / 3, null, true);
            backImages[0].setImageBitmap(sliceBitmaps[0]);
            backImages[1].setImageBitmap(sliceBitmaps[1]);
            backImages[2].setImageBitmap(sliceBitmaps[2]);
            backImages[3].setImageBitmap(sliceBitmaps[3]);
            backImages[4].setImageBitmap(sliceBitmaps[4]);
            backImages[5].setImageBitmap(sliceBitmaps[5]);
            backImages[0].setOnClickListener(this);
            backImages[1].setOnClickListener(this);
            backImages[2].setOnClickListener(this);
            backImages[3].setOnClickListener(this);
            backImages[4].setOnClickListener(this);
        }
        // Each branch wires click listeners for all slots but the last one; this line wires that
        // last slot, the top-left cell, for whichever arrays the chosen branch built, so every
        // cell ends up clickable.
        backImages[backImages.length - 1].setOnClickListener(this);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 2, the only code
     * onRequestPermissionsResult handles; the fragment asks, so the result comes back to it. When
     * the system says a rationale should be shown, it first shows a Snackbar that stays until the
     * user taps OK. The Snackbar is anchored to bottomlayout, so the view must be bound.
     */
    private void requestStoragePermission() {
        // actionMode is left exactly as the calling click set it, so whichever way the request
        // goes out, the later result replays that same action.
        Log.w("TAG", "Write External storage permission is not granted. Requesting permission");
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.

            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(bottomlayout, "Write External storage permission is Needed to continue",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        // No request is sent until OK is tapped; the next share or save click
                        // checks the permission again and reaches this method again while it is
                        // still missing.
                        @Override
                        public void onClick(View view) {
                            // Request the permission
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    })
                    .show();
        } else {
            // No rationale needed. Request the permission directly.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
    }

    /**
     * Marks the label at selectedCount orange as shared, moves the cursor on, and tints the new
     * current label green as the next to share. Every branch has the same shape with its own cell
     * count n: nothing happens once the cursor is at n, and the green step is skipped after the
     * increment when no cell is left. For gridType 6 (n = 2): cursor 0 turns label 0 orange and
     * label 1 green; cursor 1 turns label 1 orange and stops at 2.
     */
    private void highlightNextCell() {
        if (gridType == 1) {
            if (selectedCount >= 3) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 2) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 2) {
            if (selectedCount >= 6) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 5) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));

        } else if (gridType == 3) {
            if (selectedCount >= 9) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 8) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 4) {
            if (selectedCount >= 12) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 11) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 5) {
            if (selectedCount >= 15) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 14) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 6) {
            if (selectedCount >= 2) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 1) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 7) {
            if (selectedCount >= 4) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 3) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        } else if (gridType == 8) {
            if (selectedCount >= 6) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.orangealpha));
            selectedCount++;
            if (selectedCount > 5) {
                return;
            }
            textViews[selectedCount].setBackgroundColor(getResources().getColor(R.color.greenalpha));
        }
    }

    private void shareBitmap(Bitmap bitmap) {
        // Scales the slice to 521 by 521 whatever its shape, so a 360 by 1920 slice from gridType
        // 1 is squeezed into a square. Reassigning the parameter leaves the entry in sliceBitmaps
        // unchanged. The image is then written to a temporary file and its path goes to the share
        // helper together with bottomlayout.
        bitmap = Bitmap.createScaledBitmap(bitmap, 521, 521, true);
        String path = BitmapHelper.getInstance().saveBitmapToTemp(bitmap, "tempforinsta");
        InstaShareHelper.getInstance().shareToInstagram(getActivity(), path, bottomlayout);
    }

    private void shareSlice(int index) {
        // Gate for both share paths. Without the Instagram package it only shows a toast and opens
        // the store listing; the fields the click already set stay set and nothing is shared. With
        // the app present but no storage permission, it asks and leaves the share to
        // onRequestPermissionsResult; otherwise it shares at once.
        if (!isAppInstalled("com.instagram.android")) {
            Toast.makeText(getActivity(), "InstaGram is not installed", Toast.LENGTH_SHORT).show();
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            // actionMode 1 never reaches this method, because the save click goes through
            // startGridSave, so only the two share modes have branches here.
            if (actionMode == 0) {
                shareBitmap(sliceBitmaps[index]);
            } else if (actionMode == 2) {
                // For a sequential share pendingShare is set before leaving the screen, so the
                // return advances the cursor. The index equals selectedCount here because the
                // share button passes the cursor itself.
                pendingShare = true;
                shareBitmap(sliceBitmaps[index]);
            }
        }
    }

    private void startGridSave() {
        // Runs the grid save at once when storage can be written, or asks first. The save click
        // already set actionMode to 1, so a grant later starts the same task from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            new SaveImagesTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        // One switch for every clickable view. Each cell id maps to the slot setupGrid gave it,
        // the reverse of the id's number: backimage1 is always the last slot. Every cell case sets
        // actionMode 0, records the slot in selectedIndex for a permission replay, and clears
        // pendingShare so a single share never moves the sequential cursor.
        switch (v.getId()) {
            case R.id.save:
                // actionMode 1 is set before the dialog appears, so a permission grant after
                // choosing Grid Images replays the file save, and pendingShare is cleared so
                // leaving for the permission prompt does not advance the cursor.
                actionMode = 1;
                pendingShare = false;
                new AlertDialog.Builder(getActivity()).setTitle("Save image Chooser").setMessage("Save Image in Grid Format or Single image?")
                        .setPositiveButton("Grid Images", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The grid choice writes one JPEG file per slice through
                                // SaveImagesTask, after the storage check in startGridSave.
                                startGridSave();

                            }
                        }).setNegativeButton("Single Image", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The labels are hidden only for the capture and shown again straight
                        // after it, so the saved picture shows the cells without their tinted
                        // overlays.
                        for (TextView textView : textViews) {
                            textView.setVisibility(View.INVISIBLE);
                        }
                        // The grid the scroll view holds is captured, so the single image is the
                        // whole grid, rows past the screen too. It is then trimmed by the helper.
                        Bitmap bitmap = BitmapHelper.trimBitmap(BitmapHelper.getInstance().captureView(scroll.getChildAt(0)));
                        for (TextView textView : textViews) {
                            textView.setVisibility(View.VISIBLE);
                        }
                        // saveBitmap is given a null name and signals failure by returning null.
                        // Only a real path is passed to the media scan and confirmed with a
                        // Snackbar.
                        String path = BitmapHelper.getInstance().saveBitmap(bitmap, null);
                        if (path == null) {
                            Toast.makeText(getActivity(), "Saving failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BitmapHelper.getInstance().scanMediaFile(getActivity(), path);
                        Snackbar.make(scroll, "Image Saved", Snackbar.LENGTH_SHORT).show();
                    }

                }).create().show();
                break;
            // Single-cell taps for gridType 1. backimage1 is the left cell and sits in slot 2, so
            // tapping it shares sliceBitmaps[2]; backimage3, the right cell, shares slot 0.
            case R.id.layout1backimage1:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout1backimage2:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout1backimage3:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;
            // Two-by-three grid with three columns: backimage1 to backimage3 are the top row in
            // slots 5 to 3, backimage4 to backimage6 the bottom row in slots 2 to 0.
            case R.id.layout2backimage1:
                actionMode = 0;
                selectedIndex = 5;
                pendingShare = false;
                shareSlice(5);
                break;
            case R.id.layout2backimage2:
                actionMode = 0;
                selectedIndex = 4;
                pendingShare = false;
                shareSlice(4);
                break;
            case R.id.layout2backimage3:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout2backimage4:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout2backimage5:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout2backimage6:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;
            // Three-by-three grid: backimage5 is the centre cell in slot 4, and backimage9, the
            // bottom-right cell, is slot 0.
            case R.id.layout3backimage1:
                actionMode = 0;
                selectedIndex = 8;
                pendingShare = false;
                shareSlice(8);
                break;
            case R.id.layout3backimage2:
                actionMode = 0;
                selectedIndex = 7;
                pendingShare = false;
                shareSlice(7);
                break;
            case R.id.layout3backimage3:
                actionMode = 0;
                selectedIndex = 6;
                pendingShare = false;
                shareSlice(6);
                break;
            case R.id.layout3backimage4:
                actionMode = 0;
                selectedIndex = 5;
                pendingShare = false;
                shareSlice(5);
                break;
            case R.id.layout3backimage5:
                actionMode = 0;
                selectedIndex = 4;
                pendingShare = false;
                shareSlice(4);
                break;
            case R.id.layout3backimage6:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout3backimage7:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout3backimage8:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout3backimage9:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;

            // Three columns by four rows: backimage1 is the top-left cell in slot 11, counting
            // down to backimage12, the bottom-right cell, in slot 0.
            case R.id.layout4backimage1:
                actionMode = 0;
                selectedIndex = 11;
                pendingShare = false;
                shareSlice(11);
                break;
            case R.id.layout4backimage2:
                actionMode = 0;
                selectedIndex = 10;
                pendingShare = false;
                shareSlice(10);
                break;
            case R.id.layout4backimage3:
                actionMode = 0;
                selectedIndex = 9;
                pendingShare = false;
                shareSlice(9);
                break;
            case R.id.layout4backimage4:
                actionMode = 0;
                selectedIndex = 8;
                pendingShare = false;
                shareSlice(8);
                break;
            case R.id.layout4backimage5:
                actionMode = 0;
                selectedIndex = 7;
                pendingShare = false;
                shareSlice(7);
                break;
            case R.id.layout4backimage6:
                actionMode = 0;
                selectedIndex = 6;
                pendingShare = false;
                shareSlice(6);
                break;
            case R.id.layout4backimage7:
                actionMode = 0;
                selectedIndex = 5;
                pendingShare = false;
                shareSlice(5);
                break;
            case R.id.layout4backimage8:
                actionMode = 0;
                selectedIndex = 4;
                pendingShare = false;
                shareSlice(4);
                break;
            case R.id.layout4backimage9:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout4backimage10:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout4backimage11:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout4backimage12:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;

            // Three columns by five rows: backimage1 is slot 14 and backimage15 slot 0, the same
            // reversal as every other layout.
            case R.id.layout5backimage1:
                actionMode = 0;
                selectedIndex = 14;
                pendingShare = false;
                shareSlice(14);
                break;
            case R.id.layout5backimage2:
                actionMode = 0;
                selectedIndex = 13;
                pendingShare = false;
                shareSlice(13);
                break;
            case R.id.layout5backimage3:
                actionMode = 0;
                selectedIndex = 12;
                pendingShare = false;
                shareSlice(12);
                break;
            case R.id.layout5backimage4:
                actionMode = 0;
                selectedIndex = 11;
                pendingShare = false;
                shareSlice(11);
                break;
            case R.id.layout5backimage5:
                actionMode = 0;
                selectedIndex = 10;
                pendingShare = false;
                shareSlice(10);
                break;
            case R.id.layout5backimage6:
                actionMode = 0;
                selectedIndex = 9;
                pendingShare = false;
                shareSlice(9);
                break;
            case R.id.layout5backimage7:
                actionMode = 0;
                selectedIndex = 8;
                pendingShare = false;
                shareSlice(8);
                break;
            case R.id.layout5backimage8:
                actionMode = 0;
                selectedIndex = 7;
                pendingShare = false;
                shareSlice(7);
                break;
            case R.id.layout5backimage9:
                actionMode = 0;
                selectedIndex = 6;
                pendingShare = false;
                shareSlice(6);
                break;
            case R.id.layout5backimage10:
                actionMode = 0;
                selectedIndex = 5;
                pendingShare = false;
                shareSlice(5);
                break;
            case R.id.layout5backimage11:
                actionMode = 0;
                selectedIndex = 4;
                pendingShare = false;
                shareSlice(4);
                break;
            case R.id.layout5backimage12:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout5backimage13:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout5backimage14:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout5backimage15:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;

            // Two halves: backimage1 is the left half in slot 1, backimage2 the right half in slot
            // 0.
            case R.id.layout6backimage1:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout6backimage2:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;

            // Two by two: backimage1 is the top-left in slot 3, down to backimage4, the
            // bottom-right, in slot 0.
            case R.id.layout7backimage1:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout7backimage2:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout7backimage3:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout7backimage4:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;
            // Two columns by three rows: backimage1 is the top-left in slot 5, down to backimage6,
            // the bottom-right, in slot 0.
            case R.id.layout8backimage1:
                actionMode = 0;
                selectedIndex = 5;
                pendingShare = false;
                shareSlice(5);
                break;
            case R.id.layout8backimage2:
                actionMode = 0;
                selectedIndex = 4;
                pendingShare = false;
                shareSlice(4);
                break;
            case R.id.layout8backimage3:
                actionMode = 0;
                selectedIndex = 3;
                pendingShare = false;
                shareSlice(3);
                break;
            case R.id.layout8backimage4:
                actionMode = 0;
                selectedIndex = 2;
                pendingShare = false;
                shareSlice(2);
                break;
            case R.id.layout8backimage5:
                actionMode = 0;
                selectedIndex = 1;
                pendingShare = false;
                shareSlice(1);
                break;
            case R.id.layout8backimage6:
                actionMode = 0;
                selectedIndex = 0;
                pendingShare = false;
                shareSlice(0);
                break;
            case R.id.share:
                // Sequential share: the cursor itself is passed as the slot, so the first tap
                // shares slot 0, the bottom-right cell, and later taps move towards the top-left.
                // Each branch compares the cursor with that layout's cell count, and at the count
                // a toast reports that all were shared; for gridType 7, selectedCount 4 shows the
                // toast. A gridType above 8 matches no branch, so the tap only sets actionMode.
                actionMode = 2;
                if (gridType == 1) {
                    if (selectedCount < 3) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 2) {
                    if (selectedCount < 6) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 3) {
                    if (selectedCount < 9) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 4) {
                    if (selectedCount < 12) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 5) {
                    if (selectedCount < 15) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 6) {
                    if (selectedCount < 2) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 7) {
                    if (selectedCount < 4) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                } else if (gridType == 8) {
                    if (selectedCount < 6) {
                        shareSlice(selectedCount);
                    } else {
                        Toast.makeText(getActivity(), "Shared All Grids to Insta", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes every slice as its own JPEG in a GIANT_SQUARE folder at the root of external storage.
     * onPreExecute on the main thread shows the dialog and makes the folder, doInBackground writes
     * the files off the main thread, and onPostExecute, back on the main thread, dismisses, scans
     * and reports. A new task is created for each save, so failed starts false every time.
     */
    private class SaveImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Folder set in onPreExecute and read by both later steps.
         */
        File storageDir;
        File lastFile;
        /**
         * Set by any slice that fails; a single failure makes the whole save report failure even
         * though the other files are still written.
         */
        boolean failed;

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap bitmap;
            // Slice i is saved as Image{i}.jpg, so Image0 is the bottom-right cell and the highest
            // number the top-left; gridType 1 writes Image0 to Image2. The names are fixed, so a
            // later save overwrites an earlier one, and a save with fewer cells leaves the
            // higher-numbered files of a larger earlier save in place.
            for (int i = 0; i < sliceBitmaps.length; i++) {
                // Each slice is scaled to 520 by 520 whatever its shape, the same kind of stretch
                // the share path applies at 521.
                bitmap = Bitmap.createScaledBitmap(sliceBitmaps[i], 520, 520, true);
                lastFile = new File(storageDir, "Image" + i + ".jpg");
                // Quality 100 is the highest JPEG setting. A slice that cannot be written marks the
                // save failed, and the loop moves on to the next slice.
                try (FileOutputStream fileOutputStream = new FileOutputStream(lastFile)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) failed = true;
                    fileOutputStream.flush();
                } catch (Exception e) {
                    failed = true;
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The isShowing check means a dialog that is no longer showing is not dismissed again.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Every slice is passed to the media scan.
            for (int i = 0; i < sliceBitmaps.length; i++) {
                BitmapHelper.getInstance().scanMediaFile(getActivity(), new File(storageDir, "Image" + i + ".jpg").getPath());
            }
            // The scan above runs before this check, so the files written by a partly failed save
            // are still scanned.
            if (failed) {
                Toast.makeText(getActivity(), "Saving failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Snackbar.make(scroll, "Image Saved", Snackbar.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Making the dialog not cancelable keeps it up until onPostExecute dismisses it, so
            // the user cannot close it with the back button while files are written.
            progressDialog.setCancelable(false);
            storageDir = new File(Environment.getExternalStorageDirectory().toString() + "/GIANT_SQUARE");
            // If the folder cannot be made, each FileOutputStream in doInBackground throws on open
            // and the catch sets failed, so the user sees the failure toast.
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
        }
    }
}
