/*
 * Lists the pictures saved in the "Quote On Photo" folder in a two-column grid and deletes them on
 * request. loadImages fills wallpapers, newest first, and installs a new ImageAdapter that reads
 * that list directly. Tapping a cell stores its file in AppState and opens Saved_View_Activity;
 * each cell's delete control confirms in a dialog, deletes the file and calls loadImages again.
 * The selectionMode flag, when set, hides the per-cell controls, blocks opening and makes back
 * leave that mode before the activity can finish.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.model.wallpaper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ViewImageActivity extends androidx.appcompat.app.AppCompatActivity {
    ImageAdapter imageAdapter;
    /**
     * Data for the grid; loadImages clears and refills it, so positions are valid only until the
     * next reload.
     */
    ArrayList<wallpaper> wallpapers = new ArrayList<>();
    ImageView deleteButton, backButton;
    /**
     * When true, cells do not open and their delete controls are hidden; onBackPressed clears it
     * first.
     */
    boolean selectionMode = false;
    RecyclerView recyclerView;

    /**
     * Bulk delete of every entry whose isselect flag is set, opened from the delete button.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_dialog_all);
        // Same ios_sheet_style dialog and main_dialog_all layout as the per-cell delete
        // confirmation.
        TextView header = (TextView) dialog.findViewById(R.id.header_text);
        TextView mgs = (TextView) dialog.findViewById(R.id.msg);
        Button no = (Button) dialog.findViewById(R.id.no);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        header.setText("Delete Picture ?");
        mgs.setText("Are you sure to delete \nselected Picture?");

        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every selected file is deleted first; the list is reloaded once, after the loop.
                boolean deleted = false;
                // An exception on any entry returns from the handler at once, leaving the dialog
                // open and the list not reloaded.
                for (int i = 0; i < wallpapers.size(); i++) {
                    try {
                        if (wallpapers.get(i).isselect) {
                            wallpapers.get(i).getFile().delete();
                            // Set even when File.delete returns false, so a reload follows
                            // whenever any entry was selected.
                            deleted = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // After the reload, onBackPressed leaves selection mode if it is on; otherwise it
                // finishes the activity.
                if (deleted) {
                    wallpapers.clear();
                    loadImages();
                    onBackPressed();
                }
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysavedimages);
        // equals(1) boxes 1 to an Integer, so the banner is added only when bannerStatus holds the
        // Integer 1; otherwise the ad area is hidden.
        if (AppSettings.bannerStatus.equals(1)) {
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.rlBanner);
            TextView adLabel = (TextView) findViewById(R.id.adtext);
            adView.addView(AdsHelper.getInstance().createBannerAd(this, adLabel));
        } else {
            ((RelativeLayout) findViewById(R.id.rlAd)).setVisibility(View.GONE);
        }


        this.recyclerView = (RecyclerView) findViewById(R.id.Rvfilelist);
        this.deleteButton = (ImageView) findViewById(R.id.imgdelete);
        this.backButton = (ImageView) findViewById(R.id.Imgback);
        this.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Runs after the RecyclerView is bound, since loadImages sets its layout manager and
        // adapter.
        loadImages();
    }

    public void loadImages() {
        this.wallpapers.clear();
        String root = Environment.getExternalStorageDirectory().toString();
        File saveDir = new File(root  + "/Quote On Photo/");
        // listFiles returns null when the folder is missing or unreadable, which is why both uses
        // below test for null.
        saveDir.mkdirs();
        File[] listFile = saveDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so a file ending in ".PNG" or ".JPG" is not listed.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        if (listFile != null && listFile.length > 0) {
            try {
                // Arrays.asList is backed by the array, so sorting the list reorders listFile
                // itself; for f1 modified at 200 and f2 at 100, i is 1 and the comparator returns
                // -1, putting the newer f1 first, while equal times keep their order because the
                // sort is stable.
                if (listFile.length > 1) {
                    // Newest files first
                    Collections.sort(Arrays.asList(listFile), new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            int i = (f1.lastModified() > f2.lastModified() ? 1 : (f1.lastModified() == f2.lastModified() ? 0 : -1));
                            if (i < 0) {
                                return 1;
                            }
                            if (i > 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listFile != null) {
            // Every file starts unselected; selection flags from before the reload are lost.
            for (File file : listFile) {
                wallpaper wall = new wallpaper();
                wall.setFile(file);
                wall.setIsselect(false);
                this.wallpapers.add(wall);
            }
        }
        // Each call installs a fresh layout manager and adapter instead of notifying the old
        // adapter.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.imageAdapter = new ImageAdapter(this);
        this.recyclerView.setAdapter(this.imageAdapter);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        // Back first leaves selection mode and redraws the cells; only a back press outside that
        // mode finishes the activity.
        if (this.selectionMode) {
            this.selectionMode = false;
            this.deleteButton.setVisibility(View.GONE);
            this.imageAdapter.notifyDataSetChanged();
            return;
        }
        finish();
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {this.inflater = LayoutInflater.from(context);}

        @Override
        @SuppressLint({"WrongConstant"})
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            try {
                // The authority must match a FileProvider declared for this package; getUriForFile
                // throws for a file outside its configured paths, and the catch below leaves that
                // cell without an image or listeners.
                String authority = getPackageName()+".provider";
                Uri photoURI = FileProvider.getUriForFile(ViewImageActivity.this,authority,ViewImageActivity.this.wallpapers.get(position).getFile());
                Glide.with(ViewImageActivity.this).load(photoURI).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignored in selection mode; otherwise the file is handed over through
                        // AppState rather than the intent.
                        if (!ViewImageActivity.this.selectionMode) {
                            AppState.getInstance().file = wallpapers.get(position).file;
                            startActivity(new Intent(ViewImageActivity.this, Saved_View_Activity.class));
                        }
                    }
                });
                if (ViewImageActivity.this.selectionMode) {
                    holder.deleteLayout.setVisibility(View.GONE);
                } else {
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                }
                boolean isSelected = ViewImageActivity.this.wallpapers.get(position).isselect;
                holder.deleteLayout.setOnClickListener(new ImageDeleteListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens a confirmation dialog for the one picture at the position bound with this cell.
         */
        class ImageDeleteListener implements OnClickListener {
            final ImageAdapter adapter;
            final int position;

            ImageDeleteListener(ImageAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ViewImageActivity.this, R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.main_dialog_all);
                TextView header = (TextView) dialog.findViewById(R.id.header_text);
                TextView mgs = (TextView) dialog.findViewById(R.id.msg);
                Button no = (Button) dialog.findViewById(R.id.no);
                Button yes = (Button) dialog.findViewById(R.id.yes);
                header.setText("Delete Picture ?");
                mgs.setText("Are you sure to delete \nselected image?");
                yes.setOnClickListener(new ImageDeleteConfirmListener(this, dialog));
                no.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            class ImageDeleteConfirmListener implements OnClickListener {
                final ImageDeleteListener listener;
                final Dialog dialog;

                ImageDeleteConfirmListener(ImageDeleteListener listener, Dialog dialog) {
                    this.listener = listener;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {
                    try {
                        // Deletes by the position captured at bind time; loadImages then rebuilds
                        // the list and adapter, so no old position outlives the reload.
                        ViewImageActivity.this.wallpapers.get(listener.position).getFile().delete();
                        ViewImageActivity.this.loadImages();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissing again is harmless and also covers the case where the delete or
                    // reload threw.
                    dialog.dismiss();
                }
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.imageviewsaved, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the outer list, so it changes as soon as loadImages
            // clears it.
            return ViewImageActivity.this.wallpapers.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            RelativeLayout deleteLayout;

            private ImageViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.imgShape);
                this.deleteLayout = (RelativeLayout) itemView.findViewById(R.id.imgdelete);
            }
        }
    }

}
