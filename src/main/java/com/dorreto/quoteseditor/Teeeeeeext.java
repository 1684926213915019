/*
 * Loads the image named by the "imagePath" intent extra on a background task, scaled to the screen
 * size. When loading succeeds it shows the image and keeps an immutable ARGB_8888 copy in
 * sharedBitmap. When it fails it shows an error toast. The imagePath field has to be read from the
 * extras before the task is created, because the task's constructor reads it. Activity results are
 * forwarded to a callback manager created in onCreate.
 */
package com.dorreto.quoteseditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.dorreto.quoteseditor.l.b.BitmapLoader;

import java.io.File;

public class Teeeeeeext extends AppCompatActivity {
    Bitmap sharedBitmap;
    private CallbackManager callbackManager;
    private ImageView shareImageView;
    private Bundle extras;
    private String imagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so flows that report through the callback manager get their
        // result.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teeeeeeext);
        this.callbackManager = CallbackManager.Factory.create();


        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            this.imagePath = this.extras.getString("imagePath");
        }
        this.shareImageView = (ImageView) findViewById(R.id.share_imageView);
        // The task constructor runs here on the UI thread; doInBackground then runs off it, and
        // onPostExecute runs back on it.
        new LoadBitmapTask().execute();
    }


    private class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        BitmapLoader bitmapLoader;
        DisplayMetrics metrics;

        public LoadBitmapTask() {
            new File(Teeeeeeext.this.imagePath);
            // Screen width and height, in pixels, are captured here and passed to the loader as
            // the target size.
            this.metrics = Teeeeeeext.this.getResources().getDisplayMetrics();
            this.bitmapLoader = new BitmapLoader();
        }

        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                // Any exception leaves the result null, and onPostExecute then shows the not-found
                // toast.
                bitmap = this.bitmapLoader.loadScaledBitmap(Teeeeeeext.this.getApplicationContext(), new int[]{this.metrics.widthPixels, this.metrics.heightPixels}, Teeeeeeext.this.imagePath);
            } catch (Exception e) {
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                Teeeeeeext.this.shareImageView.setImageBitmap(result);
                    // The copy is immutable, which is what the false argument means. It is
                    // separate from the bitmap set on the ImageView.
                    Teeeeeeext.this.sharedBitmap = result.copy(Bitmap.Config.ARGB_8888, false);
                return;
            }
            Toast.makeText(Teeeeeeext.this, Teeeeeeext.this.getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
