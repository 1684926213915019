/*
 * Shows one picture in a background ImageView and in four shaped drawee views (left, top, right,
 * bottom), and lets the user show one shaped view in grayscale or none of them. onCreate binds the
 * views, loads the picture from the "imageUri" extra and from AppState, and routes the six buttons
 * to onClick, which switches visibility by view id. Done leads through onDone to saveBitmap, which
 * writes the background view as a PNG, records the file in AppState and moves on to
 * SaveViewActivity, at once or after an interstitial ad when online.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.ShapedDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DorreToBlackAndWhiteActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener{
    boolean done = false;
    /**
     * Path that the delayed task posted by showImage removes, together with its media-store entry,
     * when a file exists there.
     */
    String tempFilePath = "";
    ImageView backView,blackRightView,blackLeftView,blackBottomView,blackTopView,noneView,doneView;
    ImageView backgroundImage;
    ShapedDraweeView addLeftView;
    ShapedDraweeView addTopView;
    ShapedDraweeView addRightView;
    ShapedDraweeView addBottomView;
    /**
     * Copied from AppState.file in onCreate; while it is non-null, saveBitmap shows "Already
     * downloaded" and writes nothing.
     */
    File downloadedFile;
    Uri imageUri;
    private String imageUriString;

    @SuppressLint({"WrongConstant"})
    private boolean hasWritePermission() {
        return checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"WrongConstant"})
    public void saveBitmap() {
        if (this.downloadedFile!=null) {
            Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();
        } else if (!hasWritePermission()) {
            requestWritePermission();
        } else {
            // The pattern gives digits for year, month and day, an underscore, then hour, minute
            // and second, so each save gets a new file name unless two happen within the same
            // second.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                // getDrawingCache returns a bitmap only while the cache is enabled, so the bitmap
                // is built from it before the cache is switched off again.
                this.backgroundImage.setDrawingCacheEnabled(true);
                Bitmap snapshot = Bitmap.createBitmap(this.backgroundImage.getDrawingCache());
                this.backgroundImage.setDrawingCacheEnabled(false);
                // Files go to the "Quote On Photo" folder at the root of external storage, the
                // same folder ViewImageActivity lists.
                String root = Environment.getExternalStorageDirectory().toString()+"/Quote On Photo/";
                File saveDir = new File(root);
                saveDir.mkdirs();
                File file = new File(saveDir, "Dorreto"+timestamp + ".png");
                // try-with-resources closes the stream even if compress throws; the quality 100
                // has no effect on PNG, which is lossless.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
                // Scanning registers the new file with the media store so galleries list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Toast.makeText(this, "Download Completed at " + root, Toast.LENGTH_SHORT).show();
                // Stored in shared AppState before moving on; a later start of this activity reads
                // it back into downloadedFile and then refuses another save.
                AppState.getInstance().file = file;

                // Offline, SaveViewActivity opens at once; online, it opens only when the
                // interstitial's dismiss listener fires, and this activity finishes in both cases.
                if (!AdsHelper.getInstance().isNetworkConnected(this)) {
                    startActivity(new Intent(this, SaveViewActivity.class));
                    finish();
                } else {
                    AdsHelper.getInstance().showInterstitialAdE(this, new AdsHelper.AdDismissListener() {
                        @Override
                        public void onAdDismissed() {
                            startActivity(new Intent(DorreToBlackAndWhiteActivity.this, SaveViewActivity.class));
                            finish();
                        }
                    });
                }

            } catch (Exception e) {
                // A failure in capture, folder creation, write or scan ends here with a "Save
                // failed" toast, and the activity stays open.
                e.printStackTrace();
                Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        // Saturation 0 removes all color, so the filter turns a shaped view grayscale; it is built
        // on every click, though only the four side cases use it.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // Each side case hides the other three shaped views before showing its own, so after any
        // side tap exactly one of them is visible.
        switch (v.getId()) {
            case R.id.imgblackbottom: {
                this.addLeftView.setVisibility(View.GONE);
                this.addTopView.setVisibility(View.GONE);
                this.addRightView.setVisibility(View.GONE);
                this.addBottomView.setVisibility(View.VISIBLE);
                this.addBottomView.setColorFilter(filter);
                return;
            }
            case R.id.imgblackleft: {
                this.addBottomView.setVisibility(View.GONE);
                this.addTopView.setVisibility(View.GONE);
                this.addRightView.setVisibility(View.GONE);
                this.addLeftView.setVisibility(View.VISIBLE);
                this.addLeftView.setColorFilter(filter);
                return;
            }
            case R.id.imgblackright: {
                this.addBottomView.setVisibility(View.GONE);
                this.addLeftView.setVisibility(View.GONE);
                this.addTopView.setVisibility(View.GONE);
                this.addRightView.setVisibility(View.VISIBLE);
                this.addRightView.setColorFilter(filter);
                return;
            }
            case R.id.imgblacktop: {
                this.addBottomView.setVisibility(View.GONE);
                this.addLeftView.setVisibility(View.GONE);
                this.addRightView.setVisibility(View.GONE);
                this.addTopView.setVisibility(View.VISIBLE);
                this.addTopView.setColorFilter(filter);
                return;
            }
            case R.id.imgdone: {
                onDone();
                return;
            }
            case R.id.imgnon: {
                this.addLeftView.setVisibility(View.GONE);
                this.addTopView.setVisibility(View.GONE);
                this.addRightView.setVisibility(View.GONE);
                this.addBottomView.setVisibility(View.GONE);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the extras are read because showImage writes into all five image
        // views.
        setContentView(R.layout.layout_bw);
        CardView cardScreen = (CardView) findViewById(R.id.cardScreen);
        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.Cardbw);
        this.backgroundImage = (ImageView) findViewById(R.id.imgBg);
        this.doneView = (ImageView) findViewById(R.id.imgdone);
        this.addLeftView = (ShapedDraweeView) findViewById(R.id.imgaddl);
        this.addTopView = (ShapedDraweeView) findViewById(R.id.imgaddt);
        this.addRightView = (ShapedDraweeView) findViewById(R.id.imgaddr);
        this.addBottomView = (ShapedDraweeView) findViewById(R.id.imgaddb);
        this.blackLeftView = (ImageView) findViewById(R.id.imgblackleft);
        this.blackRightView = (ImageView) findViewById(R.id.imgblackright);
        this.noneView = (ImageView) findViewById(R.id.imgnon);
        this.blackBottomView = (ImageView) findViewById(R.id.imgblackbottom);
        this.blackTopView = (ImageView) findViewById(R.id.imgblacktop);
        this.backView = (ImageView) findViewById(R.id.Imgback);

        // NameArtActivity hands its exported picture on as "imageUri"; an intent without extras
        // skips this block.
        Bundle extras=getIntent().getExtras();
        if (extras!=null) {
            imageUriString = extras.getString("imageUri");
            // An empty value closes the activity, but finish only takes effect after onCreate
            // returns, so the rest of this method still runs.
            if (imageUriString.equals("")) {
                Toast.makeText(this," ",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A non-empty value is parsed and loaded into the background and the four shaped
                // views; the toast shows the URI text.
                imageUri = Uri.parse(imageUriString);
                showImage(imageUri);
                Toast.makeText(this,""+imageUri,Toast.LENGTH_SHORT).show();
            }

        }

        try {

            // When a saved file exists in AppState it is loaded into the background with Glide;
            // otherwise the bitmap held in AppState is shown directly.
            downloadedFile = AppState.getInstance().file;
            if (downloadedFile==null) {
                Bitmap bitmap = AppState.getInstance().bitmap;
                backgroundImage.setImageBitmap(bitmap);
            } else {
                // Both Glide caches are skipped so a file rewritten under the same name is read
                // from disk again rather than served from a cached copy.
                Glide.with(this).load(downloadedFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(backgroundImage);

            }
        } catch (Exception readFileError) {
            readFileError.printStackTrace();
        }

        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.blackBottomView.setOnClickListener(this);
        this.blackTopView.setOnClickListener(this);
        this.blackLeftView.setOnClickListener(this);
        this.blackRightView.setOnClickListener(this);
        this.noneView.setOnClickListener(this);
        this.doneView.setOnClickListener(this);

        // This is the second call when a URI was passed.
        showImage(imageUri);
    }

    public void requestWritePermission() {
        // Below Android M the permission is granted at install time, so nothing is requested;
        // saveBitmap does not wait for the answer, so after granting the user has to tap done
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    public void onDone() {
        if (!this.done) {
            this.done = true;
        }
        saveBitmap();
    }

    public void showImage(Uri uri) {
        // The same URI goes to all five views; each shaped view gets its own controller, since a
        // Fresco controller is attached to one view at a time.
        this.backgroundImage.setImageURI(uri);
        this.addLeftView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
        this.addRightView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
        this.addTopView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
        this.addBottomView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());

        // The no-argument Handler posts to the looper of the current thread, here the main thread,
        // and runs the task after 1000 ms.
        try {
            // Removes the temporary file, if there is one, after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    File fdelete = new File(DorreToBlackAndWhiteActivity.this.tempFilePath);
                    if (fdelete.exists()) {
                        // After deleting, the path is scanned again so the media store drops its
                        // entry, and a "deleted" toast appears when that scan completes.
                        fdelete.delete();
                        MediaScannerConnection.scanFile(DorreToBlackAndWhiteActivity.this, new String[]{fdelete.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            @SuppressLint({"WrongConstant"})
                            public void onScanCompleted(String path, Uri uri) {
                                Toast.makeText(DorreToBlackAndWhiteActivity.this, "deleted", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the launcher icon into the same folder as "a.jpg", overwriting it on each call; like
     * saveBitmap, it only requests the permission when it is missing and writes nothing in that
     * case.
     */
    public void saveLauncherIcon() {
        if (!hasWritePermission()) {
            requestWritePermission();
        } else {
            new SimpleDateFormat("yyyyMMdd_HHmmss");
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
                String root = Environment.getExternalStorageDirectory().toString();
                File saveDir = new File(root+"/Quote On Photo/");
                saveDir.mkdirs();
                File file = new File(saveDir, "a" + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
