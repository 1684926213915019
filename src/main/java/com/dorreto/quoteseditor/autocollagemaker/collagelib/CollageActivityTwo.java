package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorreto.quoteseditor.ColorAdapter;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.fragments.FontFragmentTwo;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.l.b.BitmapDecoder;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts FontFragmentTwo on the picture of "selected_image_path" and hands it the font and colour
 * picks; the fragment's layout holds the sticker view. A scrapbook hands on "selected_image_paths": the first is the background, each
 * other one a photo sticker.
 */
public class CollageActivityTwo extends AppCompatActivity implements FontFragmentTwo.FontAdapter.FontCallback, ColorAdapter.ColorCallback {
    public static StickerView stickerView;
    FontFragmentTwo fontFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry selected_image_path; new File(null) throws.
        AppState.getInstance().file = new File(getIntent().getStringExtra("selected_image_path"));
        setContentView(R.layout.collage_activity_two);
        // The fragment comes from the layout, so this has to follow setContentView.
        fontFragment = (FontFragmentTwo) getSupportFragmentManager().findFragmentById(R.id.fontFragment);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra("selected_image_paths");
        // Without the list, only the single picture is shown.
        if (paths == null) {
            return;
        }
        // Added once the view is laid out, so that each photo is fitted inside it.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                // Relies on stickerView having been set when the layout was inflated. subList
                // skips the background, so a one-path list adds no stickers; an empty list throws
                // here.
                for (String path : paths.subList(1, paths.size())) {
                    // Each photo is decoded with a maximum size of 1024.
                    stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), BitmapDecoder.decodeFile(path, 1024))));
                }
            }
        });
    }

    @Override
    public void onFontSelected(int position) {
        fontFragment.onFontSelected(position);
    }

    @Override
    public void onColorSelected(int position) {
        fontFragment.onColorSelected(position);
    }

    @Override
    public void onBackPressed() {
        // Back is left wholly to the fragment: super is not called, so the activity closes only if
        // the fragment closes it.
        fontFragment.handleBack();
    }
}
