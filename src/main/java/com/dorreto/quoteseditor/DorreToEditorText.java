/*
 * Edits a picked image into a quote picture. The image named by the "imageUri" extra becomes the
 * background, and text, shape and downloaded stickers are laid over it in a StickerView, with
 * filters, frames and greyed copies of the image as further layers. Once the background has
 * measured, a one-shot pre-draw listener copies its size to the canvas card and every overlay and
 * keeps its drawing cache as baseBitmap, so filters can only be applied after that point. The
 * text, colour, font and alignment methods all act on stickerView's current sticker and show a
 * toast when none is selected. Saving captures screenCard into the AppState singleton and hands
 * over to SaveViewActivity.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorreto.quoteseditor.f.FilterCallback;
import com.dorreto.quoteseditor.f.FilterItem;
import com.dorreto.quoteseditor.f.ThumbnailCache;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.texteditor.TextEditorFragment;
import com.dorreto.quoteseditor.view.FontManager;
import com.dorreto.quoteseditor.view.ShapedDraweeView;
import com.dorreto.quoteseditor.view.TouchConsumer;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.imageprocessors.Filter;

import com.zomato.photofilters.FilterPack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One object is the click listener for the toolbar views registered in setupListeners and also the
 * shape, font, colour, filter and TextWatcher callback, so every tool reaches the same stickerView
 * and the same shared fields.
 */
public class DorreToEditorText extends AppCompatActivity implements View.OnClickListener, ShapeAdapter.ShapeAdapterCallback, FontAdapter.FontCallback, ColorAdapter.ColorCallback, FilterCallback, TextWatcher {
    static {
        // Runs once when the class is first initialised and loads the native image processing
        // library before any Filter of the pack is processed; if the library cannot be found, an
        // UnsatisfiedLinkError stops the class from initialising.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Assigned in onCreate; onResume reports the current screen name through it.
     */
    private FirebaseAnalytics analytics;
    /**
     * Drawing cache of bgImage, taken in loadBackground's delayed pre-draw listener; it stays null
     * until then, and both the filter thumbnails and applyFilter start from it.
     */
    Bitmap baseBitmap;
    /**
     * Panel toggled by the black-and-white button; onClick and onBackPressed slide it down first
     * whenever it is open.
     */
    CardView bwCard;
    ImageView bgImage;
    ImageView bgBlurImage;
    /**
     * Full-size layer over the canvas that the "layer" colour type fills with a plain colour.
     */
    ImageView stickerLayerImage;

    LinearLayout bwButtonLayout;
    LinearLayout emojiButtonLayout;
    LinearLayout stickerButtonLayout;
    LinearLayout backgroundButtonLayout;
    LinearLayout frameButtonLayout;
    LinearLayout frameListLayout;
    LinearLayout filterButtonLayout;
    LinearLayout textEditorButtonLayout;
    LinearLayout stickerLayerLayout;

    /**
     * Frame-mode image: the frame picker shows it for any entry but the first and hides it for the
     * first; like the four edge images below, loadBackground sizes it and loads the background URI
     * into it.
     */
    ShapedDraweeView addImage;
    /**
     * The four edge images are shown one at a time by the imgblack buttons, each greyed with a
     * zero-saturation filter, and imgnon hides all four.
     */
    ShapedDraweeView addBottomImage;
    ShapedDraweeView addLeftImage;
    ShapedDraweeView addRightImage;
    ShapedDraweeView addTopImage;

    HorizontalScrollView toolScrollView;

    ImageView backButton;
    ImageView blackBottomView;
    ImageView blackLeftView;
    ImageView blackRightView;
    ImageView blackTopView;
    ImageView doneButton;
    ImageView downButton;
    ImageView noneButton;
    RecyclerView stickerGrid;
    RecyclerView shapeList;
    RecyclerView stickerList;
    RecyclerView thumbnailList;
    RecyclerView framesList;

    /**
     * Drives bgBlurImage's alpha through the listener set in setupListeners.
     */
    SeekBar opacitySeekBar;
    TextView shapeTextView;
    FrameLayout textEditorFrame;
    /**
     * The one file every download writes to: doInBackground assigns it and the delayed runnable in
     * onPostExecute decodes it, so each download reuses the same tempImg.jpg path.
     */
    File tempImageFile;
    CardView screenCard;
    StickerView stickerView;
    /**
     * Selects the branch in applyColorToSticker. The default "action" matches none of its
     * branches, so a colour pick changes nothing until this is set to one of the known values. It
     * is also the log tag in the sticker listener.
     */
    public String colorType = "action";
    Uri imageUri;
    Toast toast;
    /**
     * Entry 0 is the "no frame" choice: OptionAdapter in mode 2 hides the frame layers for
     * position 0 and shows any other entry over the picture.
     */
    public int[] frameIcons = {R.mipmap.ic_trans, R.drawable.ic_f1, R.drawable.ic_f3, R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6, R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f2};

    /**
     * File names under the assets "fonts/" folder, indexed by applyFont.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;

    /**
     * Only slot 0 is written, by onColorSelected, and it carries the chosen colour into
     * applyColorToSticker.
     */
    public int[] strokeColors = new int[]{Color.BLACK, Color.WHITE};

     /**
      * Indexed by the position onShapeClick receives; the shape grid has seven columns, one per
      * entry, so all of them fit in one row.
      */
     public int[] shapeIcons = new int[]{
            R.drawable.ic_butterfly, R.drawable.ic_like, R.drawable.ic_apple, R.drawable.ic_certificate_shape, R.drawable.ic_coffee_cup, R.drawable.ic_star, R.drawable.ic_stats
    };
    /**
     * Last picked colour; applyTextProperty's "border" branch uses it as the stroke colour.
     */
    public int textColor = Color.BLACK;
    /**
     * The shadow offsets and radius are not changed in the code here; only the shadow colour
     * varies, in applyColorToSticker's "T_shadowcolor" branch.
     */
    public int shadowDx = 2;
    public int shadowDy  = 2;
    /**
     * Step of cycleTextAlignment, shared by all stickers rather than kept per sticker. Starting at
     * 1 makes the first call centre the text.
     */
    int alignmentMode = 1;
    /**
     * Stroke width for text borders; applyTextProperty sets it to progress / 10, so the start
     * value 1.5 matches a progress of 15.
     */
    float borderWidth = 1.5f;
    int shadowRadius = 3;

    /**
     * Downloads a sticker image from the URL returned for request 99 and adds it to the canvas as
     * a DrawableSticker. The FontManager overlay shown in onPreExecute is hidden either in the
     * failure branch or when the delayed sticker add runs.
     */
    private class ShareImageTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FontManager.getInstance().show(DorreToEditorText.this);
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // A failed download gives null: no file of this download is used.
            if (path == null) {
                FontManager.getInstance().hide();
                Toast.makeText(DorreToEditorText.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The scan completion listener does nothing, so the sticker add below is timed
                // independently of when scanning finishes.
                MediaScannerConnection.scanFile(DorreToEditorText.this, new String[]{tempImageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {}
                });
                // The decode happens 2000 ms later on the UI thread, not straight after the scan.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FontManager.getInstance().hide();
                        // The file is decoded by path, at full size and on the UI thread, at the
                        // moment this runnable runs.
                        DorreToEditorText.this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(DorreToEditorText.this.getResources(), BitmapFactory.decodeFile(tempImageFile.getAbsolutePath()))));
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the first URL is read. Any exception, from connecting through writing, is swallowed
         * and null is returned, which onPostExecute turns into the "Download failed" toast.
         */
        @Override
        public String doInBackground(String... aUrls) {
            try {
                // This first connection supplies only the content length; the bytes come from a
                // second request made with openStream below.
                URLConnection conn = new URL(aUrls[0]).openConnection();
                conn.connect();
                // This can be -1 or 0 when the server sends no length; progress is then not published.
                int lenghtOfFile = conn.getContentLength();
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                InputStream input = new BufferedInputStream(new URL(aUrls[0]).openStream());
                // Files go to "Share Images/sent" under the external storage root; mkdirs returns
                // false when the folder already exists, and that result is not checked, so an
                // existing folder is simply reused.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                dir.mkdirs();
                // A fixed name, so each download overwrites the file of the one before.
                tempImageFile = new File(dir, "tempImg.jpg");

                OutputStream output = new FileOutputStream(tempImageFile);
                byte[] data = new byte[1024];
                long total = 0L;
                // Resources declared before the try are still closed when the block exits, output
                // first and then input, even if a read or write throws.
                try (input; output) {
                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += (long) count;
                        if (lenghtOfFile > 0) {
                            // The byte count is multiplied as a long before dividing, giving a
                            // whole percent: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                            publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) lenghtOfFile)))});
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Absolute path of the written file; onPostExecute uses it only for the null
                // check, as the decode reads tempImageFile.
                return tempImageFile.getAbsolutePath();
            } catch (Exception e) { }
            return null;
        }
    }

    /**
     * Lists one thumbnail per filter; a tap reports the filter and its adapter position to the
     * FilterCallback, and applyFilter treats position 0 as "show the original image" rather than
     * running that filter.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public FilterCallback listener;
        private List<FilterItem> items;

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailImage;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                this.thumbnailImage = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }

        public ThumbnailAdapter(List<FilterItem> items, FilterCallback listener) {
            // A null list throws here, before either field is set.
            Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + items.size() + " items");
            this.items = items;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FilterItem item = this.items.get(position);
            Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            thumbnailHolder.thumbnailImage.setImageBitmap(item.bitmap);
            // Runs on every bind, so a thumbnail recycled while scrolling fades in again.
            animateIn(thumbnailHolder.thumbnailImage, position);
            thumbnailHolder.thumbnailImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Passes the position captured at bind time, which applyFilter compares with
                    // 0.
                    listener.applyFilter(item.filter, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        // Fades the thumbnail in from transparent
        private void animateIn(View view, int position) {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
        }
    }

    /**
     * Closes at most one panel per press, checked in a fixed order: black-and-white card, frame
     * list, emoji stickers, filter thumbnails, sticker grid, shape list. With none open, an open
     * text editor gives way to the toolbar; otherwise an exit dialog asks before finishing.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed()
    {
        // downButton is hidden on every press; only slideUp shows it again, once a panel finishes
        // sliding up.
        downButton.setVisibility(View.GONE);
        if (bwCard.getVisibility() == View.VISIBLE) {
            slideDown(bwCard);
        }
        else if (frameListLayout.getVisibility() == View.VISIBLE) {
            slideDown(frameListLayout);
        }
        else if (stickerList.getVisibility() == View.VISIBLE) {
            slideDown(stickerList);
        }
        else if (thumbnailList.getVisibility() == View.VISIBLE) {
            slideDown(thumbnailList);
        }
        else if (stickerGrid.getVisibility() == View.VISIBLE) {
            slideDown(stickerGrid);
        }else  if(shapeList.getVisibility() == View.VISIBLE){
            slideDown(shapeList);
        }
        else
        {
            // Leaving the editor restores doneButton, which openTextEditor hid.
            if (textEditorFrame.getVisibility() == View.VISIBLE) {
                switchView(textEditorFrame, toolScrollView);
                doneButton.setVisibility(View.VISIBLE);
                return;
            }
            final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            ((TextView) dialog.findViewById(R.id.header_text)).setText("Exit ?");
            Button no = (Button) dialog.findViewById(R.id.no);
            Button yes = (Button) dialog.findViewById(R.id.yes);
            msg.setText("Leave this page ?");
            // "Yes" finishes the activity without saving anything.
            yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    finish();
                }
            });
            no.setOnClickListener(new OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }


    /**
     * Lets the back image view registered in onCreate reuse the back key handling.
     */
    public void callonback(){
        onBackPressed();
    }

    /**
     * Posts to a Handler made on the calling thread, so the filter work runs later on that
     * thread's looper, the UI thread when called from loadBackground's listener. Every FilterItem
     * of the pack starts with the same baseBitmap, and ThumbnailCache turns them into the list
     * shown by ThumbnailAdapter.
     */
    private void loadFilterThumbnails(){
        final Application app = getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Bitmap filterBitmap = baseBitmap;
                ThumbnailCache.reset();
                for (Filter filter : FilterPack.getFilterPack(getApplicationContext())) {
                    FilterItem item = new FilterItem();
                    item.bitmap = filterBitmap;
                    item.filter = filter;
                    ThumbnailCache.add(item);
                }
                try {
                    List<FilterItem> thumbnails = ThumbnailCache.loadThumbnails(app);
                    // An empty result leaves thumbnailList without a new adapter; any exception
                    // while building thumbnails is only logged.
                    if (thumbnails.size() > 0) {
                        ThumbnailAdapter adapter = new ThumbnailAdapter(thumbnails, DorreToEditorText.this);
                        thumbnailList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        handler.post(r);
    }

    /**
     * Used when Glide is off: reads the full image through MediaStore, turns it upright from its
     * EXIF orientation and shrinks it to fit the screen. It returns null on OutOfMemoryError or
     * any exception, and loadBackground then sets a null bitmap.
     */
    private Bitmap loadFittedBitmap(final Uri imageUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            if (bitmap == null) {
                return bitmap;
            }
            // EXIF is read from a file path, so a URI without a resolvable path keeps the bitmap
            // unrotated.
            int orientation = android.media.ExifInterface.ORIENTATION_NORMAL;
            try {
                android.media.ExifInterface ei = new android.media.ExifInterface(getRealPathFromUri(imageUri));
                orientation = ei.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int rotate = 0;
            // Only the three plain rotations are handled; mirrored and transposed orientations
            // fall through with rotate 0.
            switch (orientation) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            // With rotate 0 the bitmap still goes through createBitmap, with an unrotated matrix.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            //resize bitmap if necessary
            if (bitmap.getWidth() > screenWidth && bitmap.getHeight() > screenHeight) {
                // Example on a 1080 x 1920 screen: a 3000 x 4000 photo exceeds both, and
                // scaleToFit(1080, 1920) gives 1080 x 1440.
                bitmap = scaleToFit(bitmap, screenWidth, screenHeight);
            } else if (bitmap.getHeight() > screenHeight) {
                // Example: an 800 x 2400 image is too tall only, and scaleToFit(800, 1920) gives
                // 640 x 1920, so the width shrinks along with the height.
                bitmap = scaleToFit(bitmap, bitmap.getWidth(), screenHeight);
            } else if (bitmap.getWidth() > screenWidth) {
                bitmap = scaleToFit(bitmap, screenWidth, bitmap.getHeight());
            }
            // A bitmap that already fits the screen in both directions is returned at its own
            // size; nothing is enlarged.
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales to the largest size inside widthMax x heightMax that keeps the aspect ratio: a box
     * wider than the image's ratio keeps the height and derives the width, otherwise the reverse.
     * Example: 2000 x 1000 (ratio 2) into 1080 x 1920, where 0.5625 is not above 2, so height =
     * 1080 / 2 = 540, giving 1080 x 540. A zero or negative bound returns the bitmap unchanged.
     */
    private Bitmap scaleToFit(Bitmap bitmap, int widthMax, int heightMax) {
        if (heightMax > 0 && widthMax > 0) {
            float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            int newHeight = heightMax;
            int newWidth = widthMax;
            if ((((float) newWidth) / ((float) newHeight)) > aspectRatio) {
                newWidth = (int) (((float) newHeight) * aspectRatio);
            } else {
                newHeight = (int) (((float) newWidth) / aspectRatio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return bitmap;
    }



    /**
     * Reuses one Toast: while toast is null, getView throws and the catch creates it, and later
     * calls show that same toast again. Any other exception from the check also replaces it.
     */
    @SuppressLint({"WrongConstant"})
    public void showSelectObjectToast() {
        try {
            if (toast.getView().isShown()) {}
        }
        catch (Exception e){
            toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Hides doneButton, puts a new TextEditorFragment with the given text as its "text" argument
     * into fltexteditor, and swaps the toolbar for that frame. onBackPressed and onStickerDeleted
     * reverse the swap and show doneButton again.
     */
    @SuppressLint({"WrongConstant"})
    public void openTextEditor(String text)
    {
        doneButton.setVisibility(View.GONE);
        Fragment fragment = new TextEditorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fltexteditor, fragment);
        transaction.commit();
        switchView(toolScrollView, textEditorFrame);
    }

    /**
     * outView disappears at once while inView slides up with bottom_up.
     */
    @SuppressLint({"WrongConstant"})
    public void switchView(View outView, View inView) {
            outView.setVisibility(View.GONE);
            inView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
            inView.setVisibility(View.VISIBLE);
    }

   /**
    * Routes by colorType: "T_color" sets the text colour, "T_bgcolor" a plain rectangle
    * background, "T_shadowcolor" the shadow, "T_bcolor" the border, and "layer" the full-size
    * colour layer. The selection check comes first, so even "layer" only toasts when no sticker is
    * selected. The text branches return quietly for non-text stickers, and unknown types change
    * nothing.
    */
   @SuppressLint({"WrongConstant"})
    public void applyColorToSticker(int selectedColor, String colorType) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
                return;
            }

            GradientDrawable gd;
            if (colorType.equals("T_color")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)){
                    return;
                }
                TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                textSticker.setTextColor(selectedColor, selectedColor);
                textSticker.resizeText();
                stickerView.invalidate();
            } else if (colorType.equals("T_bgcolor")) {

                if (!(stickerView.getCurrentSticker() instanceof TextSticker)){
                    return;
                }
                TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setColor(selectedColor);
                // The rectangle takes the sticker's current width and height.
                gd.setSize(textSticker.getWidth(), textSticker.getHeight());
                textSticker.setDrawable(gd, selectedColor);
                stickerView.invalidate();
            } else if (colorType.equals("layer")) {
                stickerLayerImage.setVisibility(View.VISIBLE);
                stickerLayerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickerLayerImage.setBackgroundColor(selectedColor);
            } else if (colorType.equals("T_shadowcolor")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)){
                    return;
                }
                TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                // Shadow radius and offsets come from the fields; only the colour comes from the
                // picker.
                textSticker.setTextShadow(shadowRadius, shadowDx, shadowDy, selectedColor);
                textSticker.resizeText();
                stickerView.invalidate();
            } else if (colorType.equals("T_bcolor")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                textSticker.setBorderColor(selectedColor);
                // Reuses the current borderWidth, so a width chosen earlier through
                // applyTextProperty carries over to the new colour.
                textSticker.setStrokeWidth(borderWidth);
                textSticker.resizeText();
                stickerView.invalidate();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * Shape Adapter CallBack
     * */
    @Override
    public void onShapeClick(int position)
    {
        // onBackPressed runs first to slide the open shape list down; if no panel is open it
        // instead leaves the text editor or opens the exit dialog. The shape is then added as a
        // drawable sticker from shapeIcons.
        onBackPressed();
        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(DorreToEditorText.this, shapeIcons[position])));
    }

    /**
     * These two TextWatcher methods are empty; only onTextChanged acts.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the view, then an id above 0 scales baseBitmap to the measured image size and shows
     * the filtered result, while id 0 reloads the original URI straight into bgImage. The scaling
     * needs imageWidth[0] and imageHeight[0] above 0, which only loadBackground's listener sets.
     */
    @Override
    public void applyFilter(Filter filter, int id) {
        bgImage.setImageBitmap(null);
        bgImage.setImageResource(0);
        if (id > 0) {
            bgImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(baseBitmap, imageWidth[0], imageHeight[0], false)));
        } else {
            bgImage.setImageURI(imageUri);
        }
    }

    /**
     * Request 99 comes from the sticker button and carries "stickerurl" for ShareImageTask;
     * request 33 carries a "quotes" string for the selected text sticker. Only RESULT_OK results
     * are used, and both expect data to be present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33 && resultCode == RESULT_OK) {
            applyQuoteText(data.getStringExtra("quotes"));
        }
        if (requestCode == 99 && resultCode == RESULT_OK) {
            new ShareImageTask().execute(new String[]{data.getStringExtra("stickerurl")});
        }
    }


    /**
     * Adds a white, centred text sticker holding the placeholder that the text button compares
     * against, with a maximum text size of 20, gives it a fully transparent rectangle background
     * sized to it, and then opens the editor with empty text.
     */
    @SuppressLint({"WrongConstant"})
    public void addDefaultText(){
        TextSticker sticker;
            sticker = new TextSticker(this);
            String aText = "Double tap\nTo add text !";
            sticker.setText(aText);
            sticker.setTextColor(Color.WHITE, Color.WHITE);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.setMaxTextSize(20.0f);
            sticker.resizeText();
        stickerView.addSticker(sticker);
        GradientDrawable gd;
        gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor("#00000000"));
        gd.setSize(sticker.getWidth(), sticker.getHeight());
        sticker.setDrawable(gd, Color.parseColor("#00000000"));
        stickerView.invalidate();
        openTextEditor("");
    }

    /**
     * Every open panel starts sliding down first. A panel becomes GONE only when its animation
     * ends, so the toggle cases below still see VISIBLE for a panel just told to close and slide
     * it down again instead of reopening it, while a button for a closed panel slides that panel
     * up as the others go down.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v)
    {
        if (frameListLayout.getVisibility() == View.VISIBLE){
            slideDown(frameListLayout);
        }
        if (bwCard.getVisibility() == View.VISIBLE) {
            slideDown(bwCard);
        }
        if (stickerList.getVisibility() == View.VISIBLE){
            slideDown(stickerList);
        }
        if (thumbnailList.getVisibility() == View.VISIBLE) {
            slideDown(thumbnailList);
        }
        if (stickerGrid.getVisibility() == View.VISIBLE) {
            slideDown(stickerGrid);
        }
        if (shapeList.getVisibility() == View.VISIBLE) {
            slideDown(shapeList);
        }
        // Zero saturation is what turns the edge images grey.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(matrix);
        switch (v.getId()) {
            default:
                break;
// With no sticker selected getText throws on null, and with a non-text sticker the cast throws;
// both land in the catch and add the default text. A selected text sticker leads to a new one only
// when its text differs from the placeholder, so an untouched placeholder is not stacked twice.
case R.id.lltexteditor:
            try {
                TextSticker tempSticker = (TextSticker) stickerView.getCurrentSticker();
                String s = tempSticker.getText();
                if(!s.equals("Double tap\nTo add text !")){
                    addDefaultText();
                }

            } catch (Exception e) {
                addDefaultText();
                e.printStackTrace();
            }
            break;

case R.id.imgdone:
    // Confirms before saving; "No" only closes the dialog.
    final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.main_dialog_all);
    final TextView msg = (TextView) dialog.findViewById(R.id.msg);
    ((TextView) dialog.findViewById(R.id.header_text)).setText("Save Image ?");
    Button no = (Button) dialog.findViewById(R.id.no);
    Button yes = (Button) dialog.findViewById(R.id.yes);

    msg.setText("Are you sure to save this image?");
    yes.setOnClickListener(new OnClickListener() {
        public void onClick(View paramAnonymousView) {

            dialog.cancel();
            try {
                // Before the capture, selection handles are hidden by stickerView.setLocked(true) so they
                // do not appear in the saved bitmap. The copy is made because the drawing cache
                // can be reused or freed by the view.
                AppState.getInstance().file=null;
                stickerView.setLocked(true);
                screenCard.setDrawingCacheEnabled(true);
                AppState.getInstance().bitmap=  Bitmap.createBitmap(screenCard.getDrawingCache());
                // The capture is in AppState.bitmap and AppState.file has been cleared before
                // SaveViewActivity starts; this activity then finishes.
                Intent intent = new Intent(DorreToEditorText.this, SaveViewActivity.class);
                startActivity(intent);
                finish();
            }
            catch (Exception e){
                e.printStackTrace();
            }


        }
    });
    no.setOnClickListener(new OnClickListener() {
        public void onClick(View paramAnonymousView) {
            dialog.cancel();

        }
    });
    dialog.show();
   break;
// Each edge button shows its own edge image greyed and hides the other three, so at most one edge
// image shows at a time.
case R.id.imgblackbottom:

    addTopImage.setVisibility(View.GONE);
    addLeftImage.setVisibility(View.GONE);
    addRightImage.setVisibility(View.GONE);
    addBottomImage.setVisibility(View.VISIBLE);
    addBottomImage.setColorFilter(grayFilter);
            break;
case R.id.imgblackleft:

    addTopImage.setVisibility(View.GONE);
    addBottomImage.setVisibility(View.GONE);
    addRightImage.setVisibility(View.GONE);
    addLeftImage.setVisibility(View.VISIBLE);
    addLeftImage.setColorFilter(grayFilter);
    break;
case R.id.imgblackright:

                addTopImage.setVisibility(View.GONE);
    addBottomImage.setVisibility(View.GONE);
    addLeftImage.setVisibility(View.GONE);
    addRightImage.setVisibility(View.VISIBLE);
    addRightImage.setColorFilter(grayFilter);
                break;
case R.id.imgblacktop:

    addLeftImage.setVisibility(View.GONE);
    addBottomImage.setVisibility(View.GONE);
    addRightImage.setVisibility(View.GONE);
    addTopImage.setVisibility(View.VISIBLE);
    addTopImage.setColorFilter(grayFilter);
    break;
// onClick has already started closing any open panel; onBackPressed still sees it VISIBLE until
// its animation ends and slides it again. For llback with nothing open, it leaves the editor or
// shows the exit dialog.
case R.id.imgdown:
    onBackPressed();
                break;

case R.id.llback:
                onBackPressed();
                break;

case R.id.imgnon:
    addRightImage.setVisibility(View.GONE);
    addTopImage.setVisibility(View.GONE);
    addBottomImage.setVisibility(View.GONE);
    addLeftImage.setVisibility(View.GONE);
                break;

case R.id.llblackwhite:
                if (bwCard.getVisibility() != View.VISIBLE) {
                    slideUp(bwCard);
                    break;
                }
                slideDown(bwCard);
                break;

case R.id.llemoji:
                if (stickerList.getVisibility() != View.VISIBLE) {
                    slideUp(stickerList);
                    break;
                }
                slideDown(stickerList);
                break;

case R.id.llsticker:
        // Request code 99; onActivityResult downloads the returned sticker URL.
        Intent intent = new Intent(this, ActivityStickerCategory.class);
        startActivityForResult(intent, 99);
                    break;

case R.id.llFilter:
                if (thumbnailList.getVisibility() != View.VISIBLE) {
                    slideUp(thumbnailList);
                    break;
                }
                slideDown(thumbnailList);
    break;
case R.id.llframe:
                if (frameListLayout.getVisibility() != View.VISIBLE) {
                    slideUp(frameListLayout);
                    break;
                }
                slideDown(frameListLayout);
                break;
        }
    }
    /**
     * Puts delete, zoom and flip icons on the selected sticker, the second BitmapStickerIcon
     * argument choosing each icon's corner, and leaves stickerView transparent and unlocked.
     */
    public void setupStickerIcons()
    {
        BitmapStickerIcon close = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        close.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon bScale = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        bScale.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon bFlip = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        bFlip.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{close, bScale, bFlip}));
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        // onResume also calls setLocked(false), which reverses the setLocked(true) the save path
        // sets before capture.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }
    /**
     * Binds every view before setupListeners, which registers clicks, reads the "imageUri" extra
     * and starts loadBackground. Fresco is initialised before that call, as loadBackground's
     * listener later gives the drawee views Fresco controllers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.texteditactivity);
        screenCard = (CardView) findViewById(R.id.cardScreen);
        bwCard = (CardView) findViewById(R.id.Cardbw);
        bgImage = (ImageView) findViewById(R.id.imgBg);
        doneButton = (ImageView) findViewById(R.id.imgdone);
        backgroundButtonLayout = (LinearLayout) findViewById(R.id.llbackground);
        textEditorButtonLayout = (LinearLayout) findViewById(R.id.lltexteditor);
        shapeTextView = (TextView) findViewById(R.id.tvShape);
        stickerLayerImage = (ImageView) findViewById(R.id.imgSticker);
        bwButtonLayout = (LinearLayout) findViewById(R.id.llblackwhite);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.llsticker);
        emojiButtonLayout = (LinearLayout) findViewById(R.id.llemoji);
        filterButtonLayout = (LinearLayout) findViewById(R.id.llFilter);
        stickerLayerLayout = (LinearLayout) findViewById(R.id.llstickerlayer);
        frameButtonLayout = (LinearLayout) findViewById(R.id.llframe);
        frameListLayout = (LinearLayout) findViewById(R.id.llframelist);
        blackLeftView = (ImageView) findViewById(R.id.imgblackleft);
        blackRightView = (ImageView) findViewById(R.id.imgblackright);
        noneButton = (ImageView) findViewById(R.id.imgnon);
        blackBottomView = (ImageView) findViewById(R.id.imgblackbottom);
        blackTopView = (ImageView) findViewById(R.id.imgblacktop);
        addBottomImage = (ShapedDraweeView) findViewById(R.id.imgaddb);
        addLeftImage = (ShapedDraweeView) findViewById(R.id.imgaddl);
        addTopImage = (ShapedDraweeView) findViewById(R.id.imgaddt);
        addRightImage = (ShapedDraweeView) findViewById(R.id.imgaddr);
        addImage = (ShapedDraweeView) findViewById(R.id.imgadd);
        bgBlurImage = (ImageView) findViewById(R.id.imgBgblur);
        RelativeLayout rlmainscreen = (RelativeLayout) findViewById(R.id.rlmainscreen);
        toolScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        shapeList = (RecyclerView) findViewById(R.id.Rvshapelist);
        stickerGrid = (RecyclerView) findViewById(R.id.Rvstickerlist);
        thumbnailList = (RecyclerView) findViewById(R.id.Rvthumbnails);
        stickerList = (RecyclerView) findViewById(R.id.Rvsticker_list);
        framesList = (RecyclerView) findViewById(R.id.RvFramlist);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacitybar);
        ImageView tempView = (ImageView) findViewById(R.id.imgtemp);
        downButton = (ImageView) findViewById(R.id.imgdown);
        textEditorFrame = (FrameLayout) findViewById(R.id.fltexteditor);
        backButton = (ImageView) findViewById(R.id.Imgback);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                callonback();
            }
        });
        Fresco.initialize(getApplication());

        //Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        setupListeners();
    }

    /**
     * Reports the screen name to Firebase Analytics each time the activity comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        String name = "CurrentScreen: " + this.getClass().getSimpleName();
        analytics.setCurrentScreen(this, name, null /* class override */);
         stickerView.setLocked(false);
    }

    /**
     * Mode 1 shows drawables and adds a tapped one as a sticker; mode 2 shows resource ids and
     * picks a frame. The mode comes from the type argument, not from which constructor ran, so
     * mode 1 needs the Drawable constructor and mode 2 the int one, or the array it reads is null.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {
        public int[] ids;
        public Drawable[] drawables;
        private LayoutInflater inflater;
        int itemCount = 0;
        int mode = 1;


        public OptionAdapter(Context ctx, int[] images, int type) {
            inflater = LayoutInflater.from(ctx);
            ids = images;
            mode = type;
            itemCount = images.length;
        }
        public OptionAdapter(DorreToEditorText edt, Drawable[] images, int type) {
            inflater = LayoutInflater.from(edt);
            itemCount = images.length;
            drawables = images;
            mode = type;
        }
        @Override
        public OptionHolder onCreateViewHolder(ViewGroup viewGroup, int i) { return new OptionHolder(inflater.inflate(R.layout.shapetlistitem, viewGroup, false)); }

        @Override
        public void onBindViewHolder(OptionHolder templateHolder, final int i) {
            if (mode == 1) {
                templateHolder.shapeImage.setImageDrawable(drawables[i]);
            } else {
                templateHolder.shapeImage.setImageResource(ids[i]);
            }
            templateHolder.shapeImage.setOnClickListener(new OnClickListener() {
                @SuppressLint({"WrongConstant"})
                public void onClick(View v) {
                    // After the sticker is added, onBackPressed slides the emoji list down.
                    if (mode == 1) {
                        stickerView.addSticker(new DrawableSticker(drawables[i]));
                        onBackPressed();
                        return;
                    }
                    // Position 0 is the "no frame" entry and hides the frame layers; any other
                    // position shows addImage and puts that frame resource into bgBlurImage.
                    if (i == 0) {
                        addImage.setVisibility(View.GONE);
                        bgBlurImage.setVisibility(View.GONE);
                        return;
                    }
                    addImage.setVisibility(View.VISIBLE);
                    bgBlurImage.setImageResource(ids[i]);
                    bgBlurImage.setVisibility(View.VISIBLE);
                    bgBlurImage.setOnTouchListener(new TouchConsumer());
                }
            });
        }

        @Override
        public int getItemCount() { return itemCount; }

        class OptionHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;

            private OptionHolder(View itemView) {
                super(itemView);
                shapeImage = (ImageView) itemView.findViewById(R.id.imgShape);
            }
        }
    }

    /**
     * Copies the whole current text into the selected text sticker on each change; with nothing
     * selected it toasts, and a non-text sticker is left as it is.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setText(String.valueOf(s));
                textSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a content URI to a file path through the "_data" column. When the query returns
     * null or has no row, the URI's own path is used.
     */
    public String getRealPathFromUri(Uri mCapturedImageURI) {
        // A null URI gives null; the ExifInterface in loadFittedBitmap then throws and its catch
        // keeps the normal orientation.
        if (mCapturedImageURI == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(mCapturedImageURI, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return mCapturedImageURI.getPath();
        }
        try {
            // Throws IllegalArgumentException when the provider has no "_data" column; the finally
            // still closes the cursor, and loadFittedBitmap's catch keeps the image unrotated.
            int idx = cursor.getColumnIndexOrThrow("_data");
            return cursor.moveToFirst() ? cursor.getString(idx) : mCapturedImageURI.getPath();
        } finally {
            cursor.close();
        }
    }



    /**
     * Sets a horizontal layout at position 0 and then fills the list from baseBitmap;
     * loadBackground calls this right after baseBitmap is taken.
     */
    @SuppressLint({"WrongConstant"})
    public void setupThumbnails() {
        LinearLayoutManager aLayoutManager = new LinearLayoutManager(this);
        aLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aLayoutManager.scrollToPosition(0);
        thumbnailList.setLayoutManager(aLayoutManager);
        thumbnailList.setHasFixedSize(true);
        loadFilterThumbnails();
    }

    /**
     * One-element arrays so the anonymous pre-draw listener can write the measured size; both stay
     * 0 until it runs, and applyFilter scales to them.
     */
    final int[] imageHeight = new int[1];
    final int[] imageWidth = new int[1];
    /**
     * Needs all views bound by onCreate. Registers the listeners, loads the background from the
     * "imageUri" extra, fills the shape, emoji and frame lists, and configures stickerView.
     * Without that extra Uri.parse gets null and throws.
     */
    @SuppressLint({"WrongConstant"})
    public void setupListeners() {
        downButton.setOnClickListener(this);
        backgroundButtonLayout.setOnClickListener(this);
        textEditorButtonLayout.setOnClickListener(this);
        bwButtonLayout.setOnClickListener(this);
        stickerButtonLayout.setOnClickListener(this);
        filterButtonLayout.setOnClickListener(this);
        emojiButtonLayout.setOnClickListener(this);
        stickerLayerLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        blackBottomView.setOnClickListener(this);
        blackTopView.setOnClickListener(this);
        blackLeftView.setOnClickListener(this);
        blackRightView.setOnClickListener(this);
        noneButton.setOnClickListener(this);
        frameButtonLayout.setOnClickListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ImageView's int setAlpha takes 0 to 255: progress 4 gives 100 and progress 10
                // gives 250.
                bgBlurImage.setAlpha(progress * 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        loadBackground(imageUri);
        shapeList.setLayoutManager(new GridLayoutManager(this, 7));
        shapeList.setHasFixedSize(true);
        shapeList.setAdapter(new ShapeAdapter(this, shapeIcons));
        try {
            // An empty array leaves the emoji list without an adapter, and a failure while reading
            // the drawables is only logged.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                stickerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                stickerList.setHasFixedSize(true);
                stickerList.setAdapter(new OptionAdapter(this, FontManager.getInstance().stickerDrawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        framesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        framesList.setHasFixedSize(true);
        framesList.setAdapter(new OptionAdapter(this, frameIcons, 2));
        setupStickerIcons();
        // Events are logged with colorType as the tag. Deleting a sticker closes an open text
        // editor and brings back doneButton, and double-tapping a text sticker opens the editor
        // with its text.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker sticker) {
                Log.d(colorType, "onStickerAdded");
            }

            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(colorType, "onStickerTouchedDown");
            }

            public void onStickerDeleted(Sticker sticker) {
                Log.d(colorType, "onStickerDeleted");
                if (textEditorFrame.getVisibility() == View.VISIBLE) {
                    switchView(textEditorFrame, toolScrollView);
                    doneButton.setVisibility(View.VISIBLE);
                }
            }

            public void onStickerDragFinished(Sticker sticker) {
                Log.d(colorType, "onStickerDragFinished");
            }

            public void onStickerZoomFinished(Sticker currentSticker) {
                Log.d(colorType, "onStickerZoomFinished");
            }

            public void onStickerFlipped(Sticker sticker) {
                Log.d(colorType, "onStickerFlipped");
            }

            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(colorType, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    openTextEditor(((TextSticker) sticker).getText());
                }
            }

            public void onStickerClicked(Sticker sticker) {

            }


            public void onStickerMoved() {
                // Redraws the canvas while a sticker moves.
                stickerView.invalidate();
            }


        });
    }
    /**
     * Hides downButton at once but sets the panel GONE only when bottom_down ends, which is why
     * visibility checks made in the meantime still see the panel as VISIBLE.
     */
    @SuppressLint({"WrongConstant"})
    public void slideDown(final View v) {
        downButton.setVisibility(View.GONE);
        final Animation slide = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        v.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint({"WrongConstant"})
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }
    /**
     * The panel becomes VISIBLE before it animates, and downButton appears only when bottom_up
     * ends.
     */
    @SuppressLint({"WrongConstant"})
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                downButton.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Moves the shared alignmentMode one step and applies the alignment for the mode it started
     * in: 1 gives centre and moves to 2, 2 gives opposite and moves to 0, 0 gives normal and moves
     * to 1. The mode changes before the cast, so a ClassCastException from a non-text sticker is
     * logged with the mode already advanced.
     */
    public void cycleTextAlignment() {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
                return;
            }

            if (alignmentMode == 0)
            {
                alignmentMode = 1;
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                textSticker.resizeText();
                stickerView.invalidate();
            } else  if (alignmentMode == 1)
            {
                alignmentMode = 2;
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textSticker.resizeText();
                stickerView.invalidate();
            } else  if (alignmentMode == 2)
            {
                alignmentMode = 0;
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                textSticker.resizeText();
                stickerView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Typeface from "fonts/" plus fontNames[index] and sets it on the selected text
     * sticker; an index out of range or a missing asset throws and is only logged, and non-text
     * stickers are left as they are.
     */
    public void applyFont(int selectedFontIndex) {
        Typeface newFont;
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
                return;
            }
            if (stickerView.getCurrentSticker() instanceof TextSticker){
                newFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[selectedFontIndex]);
                TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                textSticker.setTypeface(newFont);
                textSticker.resizeText();
                stickerView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * propertyName picks one branch: "letterspace" divides progress by 100, so 50 gives 0.5;
     * "textsize" uses progress as the maximum text size; "border" divides by 10 into borderWidth,
     * so 15 gives 1.5, and strokes in textColor. Other names do nothing, and a return inside a
     * branch leaves the whole method.
     */
    public void applyTextProperty(float progress, String propertyName) {

        // Letter spacing
        if (propertyName.equals("letterspace")) {
            try {
                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                    return;
                }
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    textSticker.setLetterSpacing(progress / 100);
                    textSticker.resizeText();
                    stickerView.invalidate();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(propertyName.equals("textsize")){
            try {
                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                    return;
                }
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    textSticker.setMaxTextSize(progress);
                    textSticker.resizeText();
                    stickerView.invalidate();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Border Width
        if (propertyName.equals("border")) {
            try {
                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                    return;
                }
                // borderWidth is stored before the cast, so with a non-text sticker the width
                // still changes for the later T_bcolor branch while the cast failure is only
                // logged.
                borderWidth = progress / 10;
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setBorderColor(textColor);
                textSticker.setStrokeWidth(borderWidth);
                textSticker.resizeText();
                stickerView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the image through Glide with both caches skipped when AppState enables it, and through
     * loadFittedBitmap otherwise. Two seconds later a pre-draw listener goes on bgImage: it copies
     * bgImage's measured size to screenCard, stickerView and the five drawee layers so that all of
     * them line up with the picture, keeps the drawing cache as baseBitmap, builds the filter
     * thumbnails and loads the same URI into the drawee layers.
     */
    public void loadBackground(final Uri imageUri) {
        if (AppState.getInstance().glideEnabled) {
            Glide.with(this).load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(bgImage);
        } else {
            bgImage.setImageBitmap(loadFittedBitmap(imageUri));
        }
        shapeTextView.setOnTouchListener(new TouchConsumer());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bgImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {

                        // Removing itself first makes the body run only once.
                        bgImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageHeight[0] = bgImage.getMeasuredHeight();
                        imageWidth[0] = bgImage.getMeasuredWidth();
                        // requestLayout comes before the params change; the new sizes take effect
                        // in the next layout pass.
                        screenCard.requestLayout();
                        screenCard.getLayoutParams().width = imageWidth[0];
                        screenCard.getLayoutParams().height = imageHeight[0];
                        bgImage.getLayoutParams().width = imageWidth[0];
                        bgImage.getLayoutParams().height = imageHeight[0];
                        stickerView.getLayoutParams().width = imageWidth[0];
                        stickerView.getLayoutParams().height = imageHeight[0];
                        addBottomImage.getLayoutParams().width = imageWidth[0];
                        addBottomImage.getLayoutParams().height = imageHeight[0];
                        addLeftImage.getLayoutParams().width = imageWidth[0];
                        addLeftImage.getLayoutParams().height = imageHeight[0];
                        addRightImage.getLayoutParams().width = imageWidth[0];
                        addRightImage.getLayoutParams().height = imageHeight[0];
                        addTopImage.getLayoutParams().width = imageWidth[0];
                        addTopImage.getLayoutParams().height = imageHeight[0];
                        addImage.getLayoutParams().width = imageWidth[0];
                        addImage.getLayoutParams().height = imageHeight[0];

                        bgImage.buildDrawingCache();
                        // Kept as the view returns it, without the copy the save path makes.
                        baseBitmap = bgImage.getDrawingCache();
                        setupThumbnails();
                        addLeftImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        addBottomImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        addRightImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        addTopImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        addImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        // Returning true lets the frame in progress draw.
                        return true;
                    }
                });
            }
        },2000);
    }

    @Override
    public void onColorSelected(int selectedColor) {
        // selectedColor is an index into FontManager.colors, not a color value.
        textColor = FontManager.colors[selectedColor];
        // Slot 0 then carries the same colour into applyColorToSticker, and textColor stays as the
        // stroke colour for later border changes.
        strokeColors[0] = FontManager.colors[selectedColor];
        // colorType names the property chosen in TextEditorFragment (T_color, T_bgcolor, T_shadowcolor
        // or T_bcolor); its colour list shows only after one of those buttons is tapped.
        applyColorToSticker(strokeColors[0], colorType);
    }

    /**
     * Passes the picked index straight to applyFont.
     */
    @Override
    public void onFontSelected(int selectFontIndex) {
        applyFont(selectFontIndex);

    }


    /**
     * Sets the quote returned for request 33 as the selected text sticker's text; a null string
     * becomes the text "null" through String.valueOf, and a non-text sticker is left as it is.
     */
    public void applyQuoteText(String text) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setText(String.valueOf(text));
                textSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
