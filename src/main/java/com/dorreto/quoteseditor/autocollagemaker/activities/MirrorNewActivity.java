/*
 * Decodes the image path from the intent and scales it so its longer side is at most MAX_SIZE. It
 * then mirrors the image and shows it, and Done hands the mirrored bitmap to SaveViewActivity
 * through the shared AppState rather than the intent.
 */
package com.dorreto.quoteseditor.autocollagemaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SaveViewActivity;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.l.b.BitmapDecoder;

/** Shows the picked photo, scaled to MAX_SIZE, with its left half reflected onto the right. */
public class MirrorNewActivity extends AppCompatActivity {

    Bitmap mirrored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        int maxSize = getIntent().getIntExtra("MAX_SIZE", 1500);
        Bitmap source = BitmapDecoder.decodeFile(getIntent().getStringExtra("selectedImagePath"), maxSize);
        // With no bitmap decoded, the screen closes at once.
        if (source == null) {
            finish();
            return;
        }
        // This never enlarges: 3000x2000 with MAX_SIZE 1500 gives scale 0.5 and 1500x1000, while
        // 1000x800 keeps scale 1. Math.max keeps each side at least one pixel.
        float scale = Math.min(1f, (float) maxSize / Math.max(source.getWidth(), source.getHeight()));
        mirrored = mirror(Bitmap.createScaledBitmap(source,
                Math.max(1, (int) (source.getWidth() * scale)), Math.max(1, (int) (source.getHeight() * scale)), true));
        ((ImageView) findViewById(R.id.mirror_image)).setImageBitmap(mirrored);
        findViewById(R.id.mirror_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.getInstance().file = null;
                AppState.getInstance().bitmap = mirrored;
                startActivity(new Intent(MirrorNewActivity.this, SaveViewActivity.class));
            }
        });
    }

    static Bitmap mirror(Bitmap source) {
        int width = source.getWidth(), half = width / 2;
        // A mutable ARGB_8888 copy is needed for the canvas to draw on, and the source is left as
        // it was.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        // Together the scale and shift map x to width - x, a horizontal flip within the same
        // bounds.
        flip.postTranslate(width, 0);
        // Only the right half receives the flipped image: for width 5, half is 2, so columns 3 and
        // 4 take columns 1 and 0, and the middle column keeps its pixels.
        canvas.clipRect(width - half, 0, width, source.getHeight());
        canvas.drawBitmap(source, flip, null);
        return result;
    }
}
