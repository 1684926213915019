/*
 * Decodes the picture at PipImageActivity.imageUri once in onCreateView and keeps it in photo,
 * next to the frame resource id picked by the "position" argument. applyFrame reuses both, so it
 * must run after the view is created. It paints the frame over a mutable copy, writes the copy to
 * the cache and starts DorreToEditorPipActivity, placing the bitmap in the shared AppState first.
 */
package com.dorreto.quoteseditor.texteditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorreto.quoteseditor.DorreToEditorPipActivity;
import com.dorreto.quoteseditor.PipImageActivity;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.data.AppState;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows PipImageActivity.imageUri's photo under the frame at "position" of the host's
 * frameDrawables; applyFrame hands the framed picture to the pip editor.
 */
public class PipFragment extends Fragment {
    Bitmap photo;
    int frameId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentpip, container, false);
        // Requires a PipImageActivity host and a "position" argument; otherwise the cast throws or
        // getArguments() is null.
        frameId = ((PipImageActivity) getActivity()).frameDrawables[getArguments().getInt("position")];
        try {
            // If opening or decoding throws, the catch below only logs it and the frame is still
            // shown on its own.
            photo = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(PipImageActivity.imageUri));
            ((ImageView) view.findViewById(R.id.imgPipPhoto)).setImageBitmap(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageView) view.findViewById(R.id.imgPipFrame)).setImageResource(frameId);
        return view;
    }

    /**
     * Draws the frame over the photo at the photo's size, keeps the result in AppState and in a
     * file whose Uri the editor gets as "imageUri".
     */
    public void applyFrame() {
        try {
            // Canvas draws only into a mutable bitmap, so the photo is copied as mutable ARGB_8888
            // rather than drawn on directly.
            Bitmap framed = photo.copy(Bitmap.Config.ARGB_8888, true);
            Drawable frame = ContextCompat.getDrawable(getActivity(), frameId);
            // The frame is stretched to the copy's full size, for example 0,0 to 400,300 for a
            // 400x300 photo, whatever the drawable's own size.
            frame.setBounds(0, 0, framed.getWidth(), framed.getHeight());
            frame.draw(new Canvas(framed));
            // A fixed name in the cache directory, so each call overwrites the previous framed
            // picture.
            File file = new File(getActivity().getCacheDir(), "pipframe.jpg");
            FileOutputStream out = new FileOutputStream(file);
            framed.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            AppState.getInstance().file = null;
            AppState.getInstance().bitmap = framed;
            Intent intent = new Intent(getActivity(), DorreToEditorPipActivity.class);
            intent.putExtra("imageUri", Uri.fromFile(file).toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
