/*
 * Scans the public DCIM and Pictures folders for JPEG and PNG files and lists them in a grid,
 * newest first, optionally behind a camera tile. Picks are collected into picked: in single mode a
 * tap hands the pick on at once, and in multiple mode taps toggle picks until OK hands them on.
 * handOn chooses the next editor from the allow flags, then clears picked and hides the fragment,
 * so showing it again starts with no picks and a fresh scan.
 */
package com.dorreto.quoteseditor.autocollagemaker.gallerylib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorreto.quoteseditor.DorreToEditorText;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageActivityTwo;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.DorreToEditornewww;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The pictures of the device's picture folders, newest first; a pick opens the editor of the tile. */
public class GalleryFragment extends Fragment {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    static final int CAPTURE_REQUEST = 7;

    int selectionMode = MODE_MULTIPLE;
    boolean allowCamera, allowScrapbook, allowCollage;
    final List<File> pictures = new ArrayList<>();
    /**
     * Absolute paths in the order they were picked; handOn treats the first one as the main image.
     */
    final ArrayList<String> picked = new ArrayList<>();
    /**
     * Set by openCamera and read when the camera returns; the result intent's data is not used for
     * the photo.
     */
    File captureFile;
    GridView grid;
    View okButton;

    public void setAllowCamera(boolean allowCamera) {
        this.allowCamera = allowCamera;
        // Refreshes because the camera tile shifts every picture's grid position by one.
        refresh();
    }

    public void setAllowScrapbook(boolean allowScrapbook) {
        this.allowScrapbook = allowScrapbook;
    }

    public void setAllowCollage(boolean allowCollage) {
        this.allowCollage = allowCollage;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        // Refreshes so the OK button is shown only in multiple mode.
        refresh();
    }

    public boolean isFragmentVisible() {
        return isAdded() && !isHidden();
    }

    public void hideFragment() {
        getParentFragmentManager().beginTransaction().hide(this).commitNow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        grid = view.findViewById(R.id.gallery_grid);
        grid.setAdapter(new PictureAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // With the camera tile, grid position 0 is the camera and position 3 is
                // pictures[2]; without it, positions map directly.
                if (allowCamera && position == 0) {
                    openCamera();
                } else {
                    pick(pictures.get(allowCamera ? position - 1 : position).getAbsolutePath(), item);
                }
            }
        });
        okButton = view.findViewById(R.id.gallery_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked there is nothing to pass on, since handOn reads the first
                // pick.
                if (!picked.isEmpty()) {
                    handOn();
                }
            }
        });
        // Runs after grid and okButton are set. Setters called before the view exists only store
        // their values, because refresh returns early while grid is null.
        refresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the old picks are dropped and the folders are
            // rescanned.
            picked.clear();
            refresh();
        }
    }

    void refresh() {
        if (grid == null) {
            return;
        }
        pictures.clear();
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(type));
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Putting b before a sorts by last-modified time, newest first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        okButton.setVisibility(selectionMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    void collect(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercased so that names such as IMG.JPG and photo.Png match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file);
            }
        }
    }

    void pick(String path, View item) {
        if (selectionMode == MODE_SINGLE) {
            picked.clear();
            picked.add(path);
            handOn();
        } else if (picked.remove(path)) {
            item.setAlpha(1f);
        } else {
            picked.add(path);
            item.setAlpha(0.5f);
        }
    }

    void openCamera() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures folder if it is missing so the camera can write there; the
        // millisecond time gives each capture its own name.
        folder.mkdirs();
        captureFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intent, CAPTURE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this request counts, and the photo replaces any picks
        // whatever the selection mode.
        if (requestCode == CAPTURE_REQUEST && resultCode == android.app.Activity.RESULT_OK && captureFile != null) {
            picked.clear();
            picked.add(captureFile.getAbsolutePath());
            handOn();
        }
    }

    /** Camera allowed: the single editor; scrapbook: the collage of all picks; else the collage editor. */
    void handOn() {
        Intent intent;
        if (allowCamera) {
            intent = new Intent(getActivity(), DorreToEditorText.class);
            intent.putExtra("imageUri", Uri.fromFile(new File(picked.get(0))).toString());
        } else if (allowScrapbook) {
            intent = new Intent(getActivity(), CollageActivityTwo.class);
            intent.putExtra("selected_image_path", picked.get(0));
            // A copy is passed because picked is cleared just below.
            intent.putStringArrayListExtra("selected_image_paths", new ArrayList<>(picked));
        } else {
            intent = new Intent(getActivity(), DorreToEditornewww.class);
            intent.putExtra("imagePath", picked.get(0));
        }
        picked.clear();
        hideFragment();
        startActivity(intent);
    }

    class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera tile when it is allowed.
            return pictures.size() + (allowCamera ? 1 : 0);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
            if (allowCamera && position == 0) {
                view.setImageResource(R.drawable.gallery_camera);
                // Alpha is set on every bind because recycled views keep the dimming of the
                // picture they showed before.
                view.setAlpha(1f);
            } else {
                File file = pictures.get(allowCamera ? position - 1 : position);
                view.setAlpha(picked.contains(file.getAbsolutePath()) ? 0.5f : 1f);
                Glide.with(view).load(file).into(view);
            }
            return view;
        }
    }
}
