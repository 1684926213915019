/*
 * Runs a photo editor screen that puts text stickers, image stickers, colour layers, frames, text
 * patterns and photo filters over a background picture, then saves the composed view as an image
 * file. onCreate binds the views and shows any picture handed over through AppState.
 * setupListeners then loads the picture named by the imagePath extra, sizes the canvas to it and
 * builds the filter thumbnails. Tool tabs go through onClick, which sets editMode and slides
 * panels in and out. The colour, font, seek bar and text watcher callbacks then act on the
 * StickerView's current sticker as editMode directs. Nested adapters feed the thumbnail, sample
 * text and icon lists, and two AsyncTasks download sticker images and load a screen-sized copy of
 * the picture.
 */
package com.dorreto.quoteseditor.autocollagemaker.collagelib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.dorreto.quoteseditor.ActivityStickerCategory;
import com.dorreto.quoteseditor.CategoryListOfQuotes;
import com.dorreto.quoteseditor.ColorAdapter;
import com.dorreto.quoteseditor.FontAdapter;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SaveViewActivity;
import com.dorreto.quoteseditor.SeekbarDotted;
import com.dorreto.quoteseditor.ShapeAdapter;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
import com.dorreto.quoteseditor.f.FilterCallback;
import com.dorreto.quoteseditor.f.FilterItem;
import com.dorreto.quoteseditor.f.ThumbnailCache;
import com.dorreto.quoteseditor.l.b.BitmapLoader;
import com.dorreto.quoteseditor.model.modelclass;
import com.dorreto.quoteseditor.view.FontManager;
import com.dorreto.quoteseditor.view.ShapedDraweeView;
import com.dorreto.quoteseditor.view.TextViewCustom;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DorreToEditornewww extends AppCompatActivity implements View.OnClickListener, FontAdapter.FontCallback, ShapeAdapter.ShapeAdapterCallback, ColorAdapter.ColorCallback, FilterCallback, TextWatcher {

    /**
     * Measured height and width of the background image. The pre-draw listener in loadBackground
     * writes them once; until then they stay 0. The thumbnail scaling and applyFilter read them as
     * the canvas size.
     */
    final int[] canvasHeight = new int[1];
    final int[] canvasWidth = new int[1];
    /**
     * Font file names, indexed by the font list position in onFontSelected and looked up under
     * assets/fonts/.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;
    /**
     * Sample quotes shown by textSampleList; tapping one puts it on overlayText.
     */
    public String[] quotes = new String[]{
            "\"Strive not to be a success, but rather to be of value.\"",
            "\"The two most important days in your life are the day you are born and the day you find out why.\"",
            "\"Believe you can and you\u2019re halfway there.\"",
            "\"Our lives begin to end the day we become silent about things that matter.\"",
            "\"Your time is limited, so don\u2019t waste it living someone else\u2019s life.\"",
            "\"It\u2019s not the years in your life that count. It\u2019s the life in your years.\"",
            "\"Ask and it will be given to you; search, and you will find; knock and the door will be opened for you.\"",
            "\"We are what our thoughts have made us; so take care about what you think. Words are secondary. Thoughts live; they travel far.\"",
            "\"Arise, Awake and Stop not until the goal is reached.\"",
            "\"A man is born alone and dies alone, and he experiences the good and bad consequences of his karma alone, and he goes alone to hell or the Supreme abode.\"",
            "\"One individual may die for an idea, but that idea will, after his death, incarnate itself in a thousand lives.\"",
            "\"Life is lived on its own. Other\u2019s shoulders are used only at the time of the funeral.\""
    };
    /**
     * Chooses what applyColorToSelection acts on. onClick sets it to T_color, T_bgcolor,
     * T_shadowcolor, T_bcolor, layer or T_tcolor. The starting value and T_tcolor match no branch
     * there, so a colour pick then changes nothing on a selected sticker. The sticker listener
     * also uses it as its log tag.
     */
    public String editMode = "action";
    /**
     * Base colour for alpha changes, borders and shadows; applyColorAlpha keeps its RGB and swaps
     * only the alpha.
     */
    public int textColor = Color.BLACK;
    /**
     * Frame icons for frameList, which runs in mode 2. Entry 0 is the transparent icon, and
     * ImageOptionAdapter treats it as no frame.
     */
    public int[] shapeIcons = new int[]{R.mipmap.ic_trans, R.drawable.ic_f1, R.drawable.ic_f3, R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6, R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f2};
    /**
     * Texture icons for patternList, which runs in mode 3. Entry 0 clears the text shader instead
     * of decoding a pattern.
     */
    public int[] patternIcons = new int[]{R.mipmap.ic_trans, R.drawable.p11, R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19, R.drawable.p20, R.drawable.p21, R.drawable.p23, R.drawable.p24,
            R.drawable.p25, R.drawable.p26, R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30, R.drawable.p1, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10};
    /**
     * Position in the align tab's cycle. Starting from 1, the next taps give centre, opposite and
     * normal, then repeat. It is kept once for the activity, not per sticker.
     */
    int alignMode = 1;
    /**
     * Alpha that settab gives every tool tab except the active one; resetTabAlpha puts them back
     * to 1.
     */
    float dimAlpha = 0.4f;
    /**
     * Stroke width for text borders, set from the border seek bar as progress / 10, so progress 15
     * gives 1.5.
     */
    float borderWidth = 1.5f;
    /**
     * Text restored to overlayText by the remove-text tab; a quote picked from the quote list
     * replaces it.
     */
    String defaultText = "Type here";
    boolean storagePermissionAsked = false;
    boolean fullscreenMode = true;
    /**
     * Shadow settings for text stickers. The shadow seek bar rewrites shadowDx and shadowDy, while
     * the radius stays at 3.
     */
    int shadowRadius = 3;
    /**
     * Quote categories loaded from quoteStore by initQuoteCategories. When the store returns null,
     * four defaults are seeded instead.
     */
    ArrayList<modelclass> quoteCategories = new ArrayList<>();
    int shadowDx = 2;
    int shadowDy = 2;
    /**
     * Reused by showSelectObjectToast so that repeated warnings share one toast.
     */
    Toast toast;
    /**
     * Picture file handed over through AppState, if any; onCreate loads it with Glide.
     */
    File storedImageFile;
    private FirebaseAnalytics analytics;
    /**
     * Path of the picture to edit, taken from the imagePath extra. LoadImageTask and imageUri both
     * depend on it.
     */
    private String imagePath;
    private Bundle intentExtras;
    /**
     * Colours for the background gradient of the colour picker seek bar. Index 0 becomes the
     * picked colour and index 1 stays white.
     */
    private int[] gradientColors = new int[]{Color.BLACK, Color.WHITE};

    static {
        // Native library loaded once when the class is loaded, before any filter from the filter
        // pack runs.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Tool tabs. settab and resetTabAlpha change the alpha of sixteen of them, leaving backTab,
     * backgroundTab and removeTextTab alone.
     */
    LinearLayout textBackgroundTab;
    LinearLayout textColorTab;
    LinearLayout textAlignTab;
    LinearLayout textureTab;
    LinearLayout textStyleTab;
    LinearLayout backTab;
    LinearLayout backgroundTab;
    LinearLayout borderTab;
    LinearLayout textScrollLayout;
    LinearLayout addTextTab;
    LinearLayout blackWhiteTab;
    LinearLayout frameTab;
    LinearLayout textShadowTab;
    LinearLayout removeTextTab;
    LinearLayout stickerTab;
    LinearLayout stickerLayerTab;
    LinearLayout textEditorTab;
    LinearLayout fullscreenTab;
    LinearLayout filterTab;
    LinearLayout changeTextTab;
    /**
     * Panels moved in and out by slideUp and slideDown. hideallview and onBackPressed check their
     * visibility to decide which ones to close.
     */
    LinearLayout frameListPanel;
    LinearLayout patternListPanel;
    LinearLayout seekBarPanel;
    LinearLayout colorPanel;
    SeekBar opacitySeekBar;
    SeekBar transparencySeekBar;
    SeekBar textSizeSeekBar;
    SeekBar colorPickerSeekBar;
    SeekbarDotted shadowSeekBar;
    SeekBar borderSeekBar;
    SeekBar textPaddingSeekBar;
    SeekBar textSpacingSeekBar;
    /**
     * Bitmap shader built from the chosen pattern and set on overlayText's paint.
     */
    Shader textShader;
    ColorSeekBar stickerColorBar;
    ImageView topBorderIcon;
    ImageView bottomBorderIcon;
    ImageView rightBorderIcon;
    ImageView leftBorderIcon;
    ImageView noBorderIcon;
    ImageView textDoneIcon;
    /**
     * Plain text view over the canvas; captureTextOverlay turns its drawing into a sticker.
     */
    TextViewCustom overlayText;
    ImageView doneIcon;
    /**
     * Copy of the bitmap produced by LoadImageTask.
     */
    Bitmap loadedBitmap;
    TextView shapeLabel;
    ImageView backgroundImage;
    ImageView stickerLayerImage;
    ImageView downIcon;
    ImageView blurImage;
    ImageView backIcon;
    /**
     * Five Fresco views, each sized to the canvas and given the background URI in loadBackground.
     * onClick shows one border view at a time with a grayscale filter, and the frame list shows or
     * hides overlayImage.
     */
    ShapedDraweeView overlayImage;
    ShapedDraweeView topBorderImage;
    ShapedDraweeView bottomBorderImage;
    ShapedDraweeView leftBorderImage;
    ShapedDraweeView rightBorderImage;
    RecyclerView shapeList;
    RecyclerView stickerList;
    RecyclerView thumbnailList;
    RecyclerView stickerCategoryList;
    RecyclerView colorList;
    RecyclerView textSampleList;
    RecyclerView frameList;
    RecyclerView patternList;
    RecyclerView fontList;
    RelativeLayout canvasLayout;
    RelativeLayout mainScreenLayout;
    RelativeLayout textViewContainer;
    CardView blackWhiteCard;
    CardView textCard;
    StickerView stickerView;
    /**
     * Target file of StickerDownloadTask, reused by every download and read back in its
     * onPostExecute.
     */
    File tempImageFile;
    AutoCompleteTextView textInput;
    /**
     * Created in onCreate before setupListeners, because setupListeners reaches
     * initQuoteCategories, which needs it.
     */
    CategoryStore quoteStore;
    /**
     * File URI built from the imagePath extra; applyFilter reloads the picture from it when the
     * first thumbnail is chosen.
     */
    Uri imageUri;
    /**
     * Drawing cache of the laid-out background, the source for the filter thumbnails and for every
     * filter applied.
     */
    Bitmap sourceBitmap;
    HorizontalScrollView toolScroll;

    /**
     * Recolours the track of the colour picker seek bar as a gradient from gradientColors[0] to
     * white. The progress drawable in the layout must be a LayerDrawable whose first layer is a
     * GradientDrawable, or the casts throw ClassCastException.
     */
    private void updateProgressColors() {
        LayerDrawable progressDrawable = (LayerDrawable) colorPickerSeekBar.getProgressDrawable();
        GradientDrawable backgroundDrawable = (GradientDrawable) progressDrawable.getDrawable(0);
        backgroundDrawable.setColors(gradientColors);
        colorPickerSeekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Builds one FilterItem per filter in the filter pack, all sharing a quarter-size copy of
     * sourceBitmap, and shows them in thumbnailList. The work is posted to the main thread's
     * queue, so it runs after the current call returns. A canvas of 1080 by 810 gives thumbnails
     * of 270 by 202.
     */
    private void loadFilterThumbnails() {


        final Application application = getApplication();

        new Handler().post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The thumbnails use a scaled copy, so sourceBitmap stays full size for the filters.
                Bitmap thumbSource = sourceBitmap;
                try {
                    // With a canvas size still at 0, or a null sourceBitmap, this throws, and the
                    // catch keeps thumbSource unchanged.
                    thumbSource = Bitmap.createScaledBitmap(thumbSource, canvasWidth[0] / 4, canvasHeight[0] / 4, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ThumbnailCache.reset();
                for (Filter filter : FilterPack.getFilterPack(getApplicationContext())) {
                    FilterItem item = new FilterItem();
                    item.bitmap = thumbSource;
                    item.filter = filter;
                    ThumbnailCache.add(item);
                }
                try {
                    // An empty result leaves the list without a new adapter; any exception from
                    // loading is printed and ignored.
                    List<FilterItem> thumbnails = ThumbnailCache.loadThumbnails(application);
                    if (thumbnails.size() > 0) {
                        // The activity is the FilterCallback, so a tap lands in applyFilter with
                        // the filter and its position.
                        ThumbnailAdapter adapter = new ThumbnailAdapter(thumbnails, DorreToEditornewww.this);
                        thumbnailList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    private boolean hasStoragePermission() {
        return this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the image at the URI, turns it upright from its EXIF orientation and scales it to
     * fit the screen. Example: a 4000 by 3000 picture tagged ROTATE_90 becomes 3000 by 4000. On a
     * 1080 by 1920 screen it then becomes 1080 by 1440.
     */
    private Bitmap loadRotatedBitmap(Uri contentUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);

            // A null bitmap is returned as is. Any other exception or out-of-memory error also
            // yields null, which callers pass straight to setImageBitmap.
            if (bitmap == null) return bitmap;

            int rotation = 0;
            // Only the three pure rotations are handled; any other orientation value, including
            // mirrored ones, leaves rotation at 0, and so does a path that cannot be looked up
            // or read, so the decoded picture is kept.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                // getPathFromUri can throw, for example when the DATA column is missing; this
                // catch then keeps the normal orientation.
                orientation = new ExifInterface(getPathFromUri(contentUri)).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

            // createBitmap with this matrix swaps width and height for 90 and 270 degrees.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            // Get screen dimensions
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            // Ensure the image fits within screen dimensions while maintaining aspect ratio
            bitmap = scaleBitmapToFit(bitmap, screenWidth, screenHeight);

            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the bound that limits the picture and scales the other side from the aspect ratio, so
     * small bitmaps are enlarged as well as large ones shrunk. For 4000 by 3000 into 1080 by 1920,
     * the screen ratio 0.5625 is below 1.333, so width becomes 1080 and height 810. A zero or
     * negative bound returns the bitmap unchanged.
     */
    private Bitmap scaleBitmapToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Fit the bitmap inside the given bounds, keeping its aspect ratio
        if (maxHeight > 0 && maxWidth > 0) {
            float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float maxAspectRatio = (float) maxWidth / (float) maxHeight;

            int width;
            int height;

            // If the box is wider in ratio than the picture, height is the limit; otherwise width
            // is.
            if (maxAspectRatio > aspectRatio) {
                height = maxHeight;
                width = (int) (height * aspectRatio);
            } else {
                width = maxWidth;
                height = (int) (width / aspectRatio);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return bitmap;
    }

    /**
     * Applies textColor with its alpha replaced by alphaValue (0 to 255) through
     * applyColorToSelection, so the current editMode decides where the colour lands.
     */
    public void applyColorAlpha(int alphaValue) {
        applyColorToSelection(Color.argb(alphaValue, Color.red(this.textColor),
                Color.green(this.textColor), Color.blue(this.textColor)));
    }

    /**
     * Undoes settab by bringing all sixteen tabs back to full opacity; slideDown, onBackPressed
     * and several tab handlers call it.
     */
    public void resetTabAlpha() {

        this.blackWhiteTab.setAlpha(1.0F);
        this.filterTab.setAlpha(1.0F);
        this.frameTab.setAlpha(1.0F);
        this.textEditorTab.setAlpha(1.0F);
        this.stickerTab.setAlpha(1.0F);
        this.stickerLayerTab.setAlpha(1.0F);
        this.addTextTab.setAlpha(1.0F);
        this.changeTextTab.setAlpha(1.0F);
        this.textStyleTab.setAlpha(1.0F);
        this.textColorTab.setAlpha(1.0F);
        this.textBackgroundTab.setAlpha(1.0F);
        this.textShadowTab.setAlpha(1.0F);
        this.borderTab.setAlpha(1.0F);
        this.textureTab.setAlpha(1.0F);
        this.textAlignTab.setAlpha(1.0F);
        this.fullscreenTab.setAlpha(1.0F);
    }

    /**
     * Shows the picture, then after 2 seconds waits for the next draw of backgroundImage to size
     * the whole canvas to it. When AppState enables Glide, Glide loads the picture without
     * caching. Otherwise loadRotatedBitmap decodes it here on the main thread.
     */
    public void loadBackground(Uri backgroundUri) {
        if (AppState.getInstance().glideEnabled) {
            Glide.with(this).load(backgroundUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(backgroundImage);
        } else {
            backgroundImage.setImageBitmap(loadRotatedBitmap(backgroundUri));
        }

        // Sets a TouchConsumer as the shape label's touch listener.
        this.shapeLabel.setOnTouchListener(new TouchConsumer());
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pre-draw listener measures after layout; reading the size earlier would give 0
                // for both values.
                DorreToEditornewww.this.backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so that the sizing, the cache capture and the thumbnail
                        // build happen once, not on every frame.
                        backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        canvasHeight[0] = backgroundImage.getMeasuredHeight();
                        canvasWidth[0] = backgroundImage.getMeasuredWidth();

                        canvasLayout.requestLayout();
                        // Every overlay view gets the background's measured size, so stickers,
                        // borders and frames line up with the picture.
                        ViewGroup.LayoutParams params = canvasLayout.getLayoutParams();
                        params.width = canvasWidth[0];
                        canvasLayout.getLayoutParams().height = canvasHeight[0];
                        backgroundImage.getLayoutParams().width = canvasWidth[0];
                        backgroundImage.getLayoutParams().height = canvasHeight[0];
                        stickerView.getLayoutParams().width = canvasWidth[0];
                        stickerView.getLayoutParams().height = canvasHeight[0];
                        bottomBorderImage.getLayoutParams().width = canvasWidth[0];
                        bottomBorderImage.getLayoutParams().height = canvasHeight[0];
                        leftBorderImage.getLayoutParams().width = canvasWidth[0];
                        leftBorderImage.getLayoutParams().height = canvasHeight[0];
                        rightBorderImage.getLayoutParams().width = canvasWidth[0];
                        rightBorderImage.getLayoutParams().height = canvasHeight[0];
                        topBorderImage.getLayoutParams().width = canvasWidth[0];
                        topBorderImage.getLayoutParams().height = canvasHeight[0];
                        overlayImage.getLayoutParams().width = canvasWidth[0];
                        overlayImage.getLayoutParams().height = canvasHeight[0];


                        // The drawing cache holds the picture as drawn at canvas size, which
                        // setupThumbnails and applyFilter then use.
                        backgroundImage.buildDrawingCache();
                        sourceBitmap = backgroundImage.getDrawingCache();
                        setupThumbnails();
                        // Each border view and the overlay view loads the same URI through its own
                        // Fresco controller.
                        leftBorderImage.setController(Fresco.newDraweeControllerBuilder().setUri(backgroundUri).build());
                        bottomBorderImage.setController(Fresco.newDraweeControllerBuilder().setUri(backgroundUri).build());
                        rightBorderImage.setController(Fresco.newDraweeControllerBuilder().setUri(backgroundUri).build());
                        topBorderImage.setController(Fresco.newDraweeControllerBuilder().setUri(backgroundUri).build());
                        overlayImage.setController(Fresco.newDraweeControllerBuilder().setUri(backgroundUri).build());
                        return true;
                    }
                });
            }
        }, 2000L);
    }

    @SuppressLint("WrongConstant")
    public void hideSeekBars() {
        colorPickerSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);
        borderSeekBar.setVisibility(View.GONE);
        textPaddingSeekBar.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void setStickerColor(int color) {
        if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) stickerView
                    .getCurrentSticker();
            drawableSticker.setColor(color);
            stickerView.invalidate();
        }
        seekBarPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Gives each sticker delete, zoom and horizontal-flip handles; the int arguments 0, 3 and 1
     * set where each handle sits. The view starts unlocked so stickers can be edited; saving locks
     * it and onResume unlocks it again.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon iconClose = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        iconClose.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon iconScale = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        iconScale.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon iconFlip = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        iconFlip.setIconEvent(new FlipHorizontallyEvent());
        this.stickerView.setIcons(Arrays.asList(iconClose, iconScale, iconFlip));
        this.stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
    }

    /**
     * Loads the saved categories and, when the store returns null, seeds and saves four defaults;
     * an empty list is not null, so it is kept as it is. The text watcher is attached only here,
     * after setupListeners has already put defaultText into textInput. If load or save throws, the
     * watcher is not attached and typing no longer reaches stickers.
     */
    public void initQuoteCategories() {
        try {

            quoteCategories = this.quoteStore.load(this);
            if (quoteCategories == null) {
                quoteCategories = new ArrayList<>();
                modelclass category1 = new modelclass();
                category1.setCategory("Good Morning");
                quoteCategories.add(category1);
                this.quoteStore.save(this, category1);
                modelclass category2 = new modelclass();
                category2.setCategory("Good Night");
                quoteCategories.add(category2);
                this.quoteStore.save(this, category2);
                modelclass category3 = new modelclass();
                category3.setCategory("Happy Birthday");
                quoteCategories.add(category3);
                this.quoteStore.save(this, category3);
                modelclass category4 = new modelclass();
                category4.setCategory("Congratulations");
                quoteCategories.add(category4);
                this.quoteStore.save(this, category4);
            }
            this.textInput.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShapeClick(int id) {
        this.onBackPressed();
        overlayText.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Copies overlayText's drawing cache into a new bitmap and adds it as an image sticker. The
     * cache is switched off a second later rather than at once. An out-of-memory error or any
     * exception leaves the bitmap null.
     */
    public void captureTextOverlay() {
        Bitmap bitmap = null; // Declare bitmap outside try-catch
        try {
            overlayText.setDrawingCacheEnabled(true);
            Bitmap drawingCache = overlayText.getDrawingCache();
            Bitmap tempBitmap = Bitmap.createBitmap(drawingCache); // Create copy
            if (tempBitmap != null) {
                bitmap = tempBitmap; // Use copy if valid
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayText.setDrawingCacheEnabled(false);
                }
            }, 1000L);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Add bitmap as a sticker, even if null
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    }

    @SuppressLint("WrongConstant")
    public void setStickerTransparency(int alpha) {
        if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) stickerView.getCurrentSticker();
            drawableSticker.setAlpha(alpha);
            stickerView.invalidate();
        }
        seekBarPanel.setVisibility(View.VISIBLE);

    }

    @SuppressLint("WrongConstant")
    public void showSelectObjectToast() {
        try {
            // The first call has no toast yet, so this throws and the toast is created. Later
            // calls reuse one instance instead of stacking toasts.
            this.toast.getView().isShown();
        } catch (Exception e) {
            this.toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    /**
     * Slides oldView down and, only when that animation ends, hides it and slides newView up, so
     * the two toolbars never animate at the same time.
     */
    public void switchPanels(final View oldView, final View newView) {
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        oldView.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                oldView.setVisibility(View.GONE);
                Animation slideIn = AnimationUtils.loadAnimation(DorreToEditornewww.this, R.anim.bottom_up);
                newView.startAnimation(slideIn);
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void applyColorToSelection(int color) {
        try {
            if (this.stickerView.getCurrentSticker() != null) {

                if (this.editMode.equals("T_color")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }

                    TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                    s.setTextColor(color, color);
                    s.resizeText();
                    this.stickerView.invalidate();
                } else if (this.editMode.equals("T_bgcolor")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }

                    TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                    // A new rectangle of the sticker's size is built each time, so the background
                    // follows the sticker's current bounds.
                    GradientDrawable backgroundDrawable = new GradientDrawable();
                    backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                    backgroundDrawable.setColor(color);
                    backgroundDrawable.setSize(s.getWidth(), s.getHeight());
                    s.setDrawable(backgroundDrawable, color);
                    this.stickerView.invalidate();
                } else if (this.editMode.equals("layer")) {
                    this.stickerLayerImage.setVisibility(View.VISIBLE);
                    // The colour layer covers the whole frame.
                    this.stickerLayerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    this.stickerLayerImage.setBackgroundColor(color);
                } else if (this.editMode.equals("T_shadowcolor")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }

                    TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                    // Uses the offsets last set by the shadow seek bar; for progress 15 these are
                    // dx -5 and dy 5.
                    s.setTextShadow(this.shadowRadius, this.shadowDx, this.shadowDy, color);
                    s.resizeText();
                    this.stickerView.invalidate();
                } else if (this.editMode.equals("T_bcolor")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }

                    TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                    s.setBorderColor(color);
                    // Border colour and the current borderWidth are applied together, so a colour
                    // pick keeps the width chosen on the border seek bar.
                    s.setStrokeWidth(this.borderWidth);
                    s.resizeText();
                    this.stickerView.invalidate();
                }
            } else if (this.editMode.equals("layer")) {
                this.stickerLayerImage.setVisibility(View.VISIBLE);
                this.stickerLayerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.stickerLayerImage.setBackgroundColor(color);
            } else {
                this.showSelectObjectToast();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFontSelected(int pos) {
        try {

            Typeface font;
            if (this.stickerView.getCurrentSticker() == null) {
                this.showSelectObjectToast();
            } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                font = Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fontNames[pos]);
                TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                s.setTypeface(font);
                s.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void afterTextChanged(Editable text) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void applyFilter(Filter filter, int position) {
        // Both calls clear the old picture before the new one is set.
        this.backgroundImage.setImageBitmap(null);
        this.backgroundImage.setImageResource(0);
        if (position > 0) {
            this.backgroundImage.setImageBitmap(filter.processFilter
                    (Bitmap.createScaledBitmap(sourceBitmap, canvasWidth[0], canvasHeight[0], false)));
        } else {
            this.backgroundImage.setImageBitmap(this.loadRotatedBitmap(this.imageUri));
        }

    }

    @SuppressLint("WrongConstant")
    public void hideallview(View view) {
        if (view.getId() == R.id.llTextColor || view.getId() == R.id.llTextbackground ||
                view.getId() == R.id.llTextshadow ||
                view.getId() == R.id.llborder ||
                view.getId() == R.id.lltextureshader) {
            if (this.colorPanel.getVisibility() == View.VISIBLE) {
                this.colorPanel.setVisibility(View.GONE);
            }
        } else if (this.colorPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.colorPanel);
        }

        if (this.seekBarPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.seekBarPanel);
        }

        if (this.frameListPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.frameListPanel);
        }

        if (this.patternListPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.patternListPanel);
        }

        if (this.textSampleList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textSampleList);
        }

        if (this.blackWhiteCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.blackWhiteCard);
        }

        if (this.stickerCategoryList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.stickerCategoryList);
        }

        if (this.thumbnailList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.thumbnailList);
        }

        if (this.stickerList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.stickerList);
        }

        if (this.fontList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.fontList);
        }

        if (this.shapeList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.shapeList);
        }


        if (this.textCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textCard);
        }

    }

    @SuppressLint("WrongConstant")
    public void openTextEditor() {
        TextSticker sticker = new TextSticker(this);

        sticker.setText("Double tap\nTo add text !");
        sticker.setTextColor(Color.WHITE, Color.WHITE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setMaxTextSize(20);
        sticker.resizeText();
        overlayText.setText("");
        stickerView.addSticker(sticker);
        textViewContainer.setVisibility(View.VISIBLE);
        doneIcon.setVisibility(View.GONE);
        switchPanels(toolScroll, textScrollLayout);
        addTextTab.performClick();
        if (textInput.getText().toString().equals("Double tap\nTo add text !")) {
            textInput.setText("Hello!");
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.resetTabAlpha();
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            String quoteText = data.getStringExtra("quotes");
            overlayText.setText(quoteText);
            defaultText = quoteText;
            textInput.setText(quoteText);
            overlayText.setVisibility(View.VISIBLE);
        }
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String url = data.getStringExtra("stickerurl");
            StickerDownloadTask task = new StickerDownloadTask();
            task.execute(url);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {

        this.resetTabAlpha();
        this.downIcon.setVisibility(View.GONE);
        this.hideKeyboard();
        if (this.seekBarPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.seekBarPanel);

        } else if (this.colorPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.colorPanel);
        } else if (this.patternListPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.patternListPanel);
        } else if (this.blackWhiteCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.blackWhiteCard);

        } else if (this.textSampleList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textSampleList);

        } else if (this.frameListPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.frameListPanel);

        } else if (this.stickerCategoryList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.stickerCategoryList);

        } else if (this.textCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textCard);
        } else if (this.thumbnailList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.thumbnailList);
        } else if (this.stickerList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.stickerList);
        } else if (this.fontList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.fontList);
        } else if (this.shapeList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.shapeList);
        } else if (this.textScrollLayout.getVisibility() == View.VISIBLE) {
            this.switchPanels(this.textScrollLayout, this.toolScroll);
            textViewContainer.setVisibility(View.GONE);
            doneIcon.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {

        this.hideSeekBars();
        this.hideallview(view);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        switch (view.getId()) {
            case R.id.imgdone: {
                // Save confirmation dialog. Yes locks the stickers, saves, and then stores a copy
                // of the canvas in AppState with the file cleared; No just cancels.
                final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.main_dialog_all);
                TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
                TextView bodyText = (TextView) dialog.findViewById(R.id.msg);
                Button negative = (Button) dialog.findViewById(R.id.no);
                Button positive = (Button) dialog.findViewById(R.id.yes);
                headerText.setText("Save Picture ?");
                bodyText.setText("you want to save Picture?");
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stickerView.setLocked(true);
                        stickerView.invalidate();
                        // The save runs before the AppState copy below, so both capture the canvas
                        // with the stickers already locked.
                        onSaveClicked();
                        try {
                            AppState.getInstance().file = null;
                            stickerView.setLocked(true);
                            canvasLayout.setDrawingCacheEnabled(true);
                            AppState.getInstance().bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.imgdown:
                this.onBackPressed();
                break;
            case R.id.imgnon:
                // No border: all four border views are hidden.
                this.leftBorderImage.setVisibility(View.GONE);
                this.topBorderImage.setVisibility(View.GONE);
                this.rightBorderImage.setVisibility(View.GONE);
                this.bottomBorderImage.setVisibility(View.GONE);
                break;
            case R.id.imgtextdone:
                // Leaves text mode and bakes overlayText into an image sticker.
                switchPanels(textScrollLayout, toolScroll);
                textViewContainer.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                captureTextOverlay();
                break;
            case R.id.lltexteditor:
                try {
                    // If nothing is selected, getText() on null throws, and so does the cast for a
                    // non-text sticker; the catch then opens a fresh editor. A selected text
                    // sticker still showing the placeholder does not get a second one.
                    TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                    if (!sticker.getText().equals("Double tap\nTo add text !")) {
                        openTextEditor();
                    }
                } catch (Exception e) {
                    openTextEditor();
                    e.printStackTrace();
                }
                break;
            case R.id.textfullscreen:
                this.resetTabAlpha();
                // Toggles overlayText between filling its container and wrapping its text. The
                // field starts true, so the first tap makes it fill.
                if (this.fullscreenMode) {
                    this.fullscreenMode = false;
                    overlayText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    this.fullscreenMode = true;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Centres the wrap-content text inside its container.
                    textViewContainer.setGravity(Gravity.CENTER);
                    overlayText.setLayoutParams(params);
                }

                return;
            case R.id.llCahngeText: {
                // Same steps as openTextEditor; then the quote list opens with request 33, and its
                // result lands in onActivityResult.
                TextSticker sticker = new TextSticker(this);
                sticker.setText("Double tap\nTo add text !");
                sticker.setTextColor(Color.WHITE, Color.WHITE);
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.setMaxTextSize(20);
                sticker.resizeText();
                overlayText.setText("");
                stickerView.addSticker(sticker);
                textViewContainer.setVisibility(View.VISIBLE);
                doneIcon.setVisibility(View.GONE);
                switchPanels(toolScroll, textScrollLayout);
                addTextTab.performClick();
                if (textInput.getText().toString().equals("Double tap\nTo add text !")) {
                    textInput.setText("Hello!");
                }
                startActivityForResult(new Intent(this, CategoryListOfQuotes.class), 33);

                break;
            }
            case R.id.llFilter:
                // Opens or closes the filter thumbnails, which are filled only after
                // loadBackground has measured the canvas.
                this.settab(this.filterTab);
                if (this.thumbnailList.getVisibility() != View.VISIBLE) {

                    this.slideUp(this.thumbnailList);

                } else {
                    this.slideDown(this.thumbnailList);

                }
                break;
            case R.id.llTextColor:
                this.settab(this.textColorTab);
                // Colour tabs show the colour picker seek bar and set editMode, so later colour
                // and alpha changes go to the text colour.
                this.colorPickerSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }

                this.editMode = "T_color";

                break;
            case R.id.llTextalign:
                // Each tap moves alignMode one step and applies the matching alignment: 1 goes to
                // centre, 2 to opposite, 0 to normal. An image sticker makes the cast throw after
                // alignMode has already moved on, and the catch swallows it.
                try {
                    if (this.stickerView.getCurrentSticker() == null) {
                        this.showSelectObjectToast();
                        return;
                    }

                    resetTabAlpha();
                    if (this.alignMode == 0) {
                        this.alignMode = 1;
                        TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        sticker.resizeText();
                        stickerView.invalidate();
                    } else if (this.alignMode == 1) {
                        this.alignMode = 2;
                        TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        sticker.resizeText();

                        stickerView.invalidate();
                    } else if (this.alignMode == 2) {
                        this.alignMode = 0;
                        TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                        sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        sticker.resizeText();

                        stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.llTextbackground:
                this.settab(this.textBackgroundTab);
                // Background colour uses the colour picker only; the padding seek bar is kept
                // hidden.
                this.textPaddingSeekBar.setVisibility(View.GONE);
                this.colorPickerSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }
                this.editMode = "T_bgcolor";
                break;
            case R.id.llTextshadow:
                this.settab(this.textShadowTab);
                // Shadow offsets come from the dotted seek bar and the shadow colour from the
                // colour panel.
                this.shadowSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }

                this.editMode = "T_shadowcolor";

                break;
            case R.id.llTextstyle:
                this.settab(this.textStyleTab);
                if (this.fontList.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.fontList);
                } else {
                    this.slideDown(this.fontList);
                }
                break;
            case R.id.llAddText:
                // If textInput still holds the placeholder, it becomes Hello! and the selected
                // text sticker gets a transparent background box. Otherwise the selected text
                // sticker's text is copied into the input, and the watcher writes it back
                // unchanged. Either way the text card is toggled.
                this.settab(this.addTextTab);
                this.overlayText.setVisibility(View.VISIBLE);
                if (this.textInput.getText().toString().equals("Double tap\nTo add text !")) {
                    this.textInput.setText("Hello!");
                    if (this.stickerView.getCurrentSticker() != null && this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                        GradientDrawable backgroundDrawable = new GradientDrawable();
                        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                        int transparentColor = Color.parseColor("#00000000");
                        backgroundDrawable.setColor(transparentColor);
                        backgroundDrawable.setSize(s.getWidth(), s.getHeight());
                        s.setDrawable(backgroundDrawable, transparentColor);
                        this.stickerView.invalidate();
                    }
                } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                    this.textInput.setText(s.getText());
                }
                this.textInput.setFocusable(true);
                if (this.textCard.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.textCard);
                } else {
                    this.slideDown(this.textCard);
                }
                break;
            case R.id.llback:
                this.onBackPressed();
                break;
            case R.id.llblackwhite:
                this.settab(this.blackWhiteTab);
                if (this.blackWhiteCard.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.blackWhiteCard);
                } else {
                    this.slideDown(this.blackWhiteCard);
                }
                break;
            case R.id.llborder:
                this.settab(this.borderTab);
                // Border width comes from the border seek bar and the border colour from the
                // colour panel.
                this.borderSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }
                this.editMode = "T_bcolor";

                break;
            case R.id.llframe:
                this.settab(this.frameTab);
                if (this.frameListPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.frameListPanel);
                } else {
                    this.slideDown(this.frameListPanel);
                }
                break;
            case R.id.llremovetext:
                // Puts defaultText back and hides the text view.
                this.overlayText.setText(defaultText);
                this.overlayText.setVisibility(View.GONE);
                break;
            case R.id.llsticker:
                this.settab(this.stickerTab);
                // The sticker picker returns a download address to onActivityResult under request
                // 99.
                this.startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
                break;
            case R.id.llstickerlayer:
                this.settab(this.stickerLayerTab);
                // Layer mode: colours from the picker fill stickerLayerImage over the canvas, with
                // or without a selected sticker.
                this.colorPickerSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }
                this.editMode = "layer";

                break;
            case R.id.imgblackbottom:
                // Each border icon shows only its own border view, grayscaled by the filter above,
                // and hides the other three.
                this.leftBorderImage.setVisibility(View.GONE);
                this.topBorderImage.setVisibility(View.GONE);
                this.rightBorderImage.setVisibility(View.GONE);
                this.bottomBorderImage.setVisibility(View.VISIBLE);
                this.bottomBorderImage.setColorFilter(filter);

                break;
            case R.id.imgblackleft:
                this.bottomBorderImage.setVisibility(View.GONE);
                this.topBorderImage.setVisibility(View.GONE);
                this.rightBorderImage.setVisibility(View.GONE);
                this.leftBorderImage.setVisibility(View.VISIBLE);
                this.leftBorderImage.setColorFilter(filter);

                break;
            case R.id.imgblackright:
                this.bottomBorderImage.setVisibility(View.GONE);
                this.leftBorderImage.setVisibility(View.GONE);
                this.topBorderImage.setVisibility(View.GONE);
                this.rightBorderImage.setVisibility(View.VISIBLE);
                this.rightBorderImage.setColorFilter(filter);
                break;
            case R.id.imgblacktop:
                this.bottomBorderImage.setVisibility(View.GONE);
                this.leftBorderImage.setVisibility(View.GONE);
                this.rightBorderImage.setVisibility(View.GONE);
                this.topBorderImage.setVisibility(View.VISIBLE);
                this.topBorderImage.setColorFilter(filter);
                break;
            case R.id.lltextureshader:
                this.settab(this.textureTab);
                if (this.patternListPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.patternListPanel);
                } else {
                    this.slideDown(this.patternListPanel);
                }
                // The pattern list applies the textures itself. T_tcolor matches no colour branch,
                // so colour picks meanwhile do nothing to a selected sticker.
                this.editMode = "T_tcolor";
                break;

        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editactivitynew);

        canvasLayout = findViewById(R.id.rlmainscreen);
        blackWhiteCard = findViewById(R.id.Cardbw);

        backgroundImage = findViewById(R.id.imgBg);
        overlayText = findViewById(R.id.tvText);
        doneIcon = findViewById(R.id.imgdone);
        backgroundTab = findViewById(R.id.llbackground);
        textColorTab = findViewById(R.id.llTextColor);
        textStyleTab = findViewById(R.id.llTextstyle);
        textAlignTab = findViewById(R.id.llTextalign);
        textShadowTab = findViewById(R.id.llTextshadow);
        fullscreenTab = findViewById(R.id.textfullscreen);
        textEditorTab = findViewById(R.id.lltexteditor);
        shapeLabel = findViewById(R.id.tvShape);
        stickerLayerImage = findViewById(R.id.imgSticker);

        textBackgroundTab = (LinearLayout) findViewById(R.id.llTextbackground);
        blackWhiteTab = (LinearLayout) findViewById(R.id.llblackwhite);
        stickerTab = (LinearLayout) findViewById(R.id.llsticker);
        filterTab = (LinearLayout) findViewById(R.id.llFilter);
        stickerLayerTab = (LinearLayout) findViewById(R.id.llstickerlayer);

        changeTextTab = (LinearLayout) findViewById(R.id.llCahngeText);
        borderTab = (LinearLayout) findViewById(R.id.llborder);
        textureTab = (LinearLayout) findViewById(R.id.lltextureshader);
        addTextTab = (LinearLayout) findViewById(R.id.llAddText);
        backTab = (LinearLayout) findViewById(R.id.llback);

        frameTab = (LinearLayout) findViewById(R.id.llframe);
        frameListPanel = (LinearLayout) findViewById(R.id.llframelist);
        patternListPanel = (LinearLayout) findViewById(R.id.llpatternlist);

        this.colorPanel = (LinearLayout) this.findViewById(R.id.Llcolor);
        this.removeTextTab = (LinearLayout) this.findViewById(R.id.llremovetext);
        this.leftBorderIcon = (ImageView) this.findViewById(R.id.imgblackleft);
        this.rightBorderIcon = (ImageView) this.findViewById(R.id.imgblackright);
        this.noBorderIcon = (ImageView) this.findViewById(R.id.imgnon);
        this.bottomBorderIcon = (ImageView) this.findViewById(R.id.imgblackbottom);
        this.topBorderIcon = (ImageView) this.findViewById(R.id.imgblacktop);
        this.bottomBorderImage = (ShapedDraweeView) this.findViewById(R.id.imgaddb);
        this.leftBorderImage = (ShapedDraweeView) this.findViewById(R.id.imgaddl);
        this.topBorderImage = (ShapedDraweeView) this.findViewById(R.id.imgaddt);
        this.rightBorderImage = (ShapedDraweeView) this.findViewById(R.id.imgaddr);
        this.overlayImage = (ShapedDraweeView) this.findViewById(R.id.imgadd);
        this.blurImage = (ImageView) this.findViewById(R.id.imgBgblur);
        this.mainScreenLayout = (RelativeLayout) this.findViewById(R.id.rlmainscreen);
        this.toolScroll = (HorizontalScrollView) this.findViewById(R.id.scrollView);
        this.textScrollLayout = (LinearLayout) this.findViewById(R.id.txtscrollView);
        this.fontList = (RecyclerView) this.findViewById(R.id.RvFontlist);
        this.shapeList = (RecyclerView) this.findViewById(R.id.Rvshapelist);

        this.stickerList = (RecyclerView) this.findViewById(R.id.Rvstickerlist);

        this.thumbnailList = (RecyclerView) this.findViewById(R.id.Rvthumbnails);

        this.stickerCategoryList = (RecyclerView) this.findViewById(R.id.Rvsticker_list);

        this.textSampleList = (RecyclerView) this.findViewById(R.id.Rvtext_list);
        this.frameList = (RecyclerView) this.findViewById(R.id.RvFramlist);
        this.patternList = (RecyclerView) this.findViewById(R.id.RvPatternlist);
        this.textViewContainer = (RelativeLayout) this.findViewById(R.id.Rltextview);
        this.textCard = (CardView) this.findViewById(R.id.Cardtext);
        this.textInput = (AutoCompleteTextView) this.findViewById(R.id.edttext);

        this.stickerView = (StickerView) this.findViewById(R.id.sticker_view);

        this.colorList = (RecyclerView) this.findViewById(R.id.Rvcolorlist);

        this.colorPickerSeekBar = (SeekBar) this.findViewById(R.id.seekBarColorPicker);
        this.shadowSeekBar = (SeekbarDotted) this.findViewById(R.id.seekBarshadowcolor);
        this.borderSeekBar = (SeekBar) this.findViewById(R.id.borderSeekbar);
        this.opacitySeekBar = (SeekBar) this.findViewById(R.id.sbOpacitybar);
        this.seekBarPanel = (LinearLayout) this.findViewById(R.id.llseekbar);
        this.transparencySeekBar = (SeekBar) this.findViewById(R.id.seekBartransparent);
        this.stickerColorBar = (ColorSeekBar) this.findViewById(R.id.seekBarstickercolor);
        this.textSizeSeekBar = (SeekBar) this.findViewById(R.id.seekbartextsize);
        this.textPaddingSeekBar = (SeekBar) this.findViewById(R.id.seekbartextpadding);
        this.textSpacingSeekBar = (SeekBar) this.findViewById(R.id.seekbartextspace);

        this.textDoneIcon = (ImageView) this.findViewById(R.id.imgtextdone);

        ImageView imgTemp = this.findViewById(R.id.imgtemp);
        this.downIcon = (ImageView) this.findViewById(R.id.imgdown);
        this.backIcon = (ImageView) this.findViewById(R.id.Imgback);

        try {
            // AppState may carry a file or a bitmap from the previous screen, and a file takes
            // priority. An exception leaves the view as it is until setupListeners loads the
            // picture.
            storedImageFile = AppState.getInstance().file;
            if (storedImageFile == null) {
                this.backgroundImage.setImageBitmap(AppState.getInstance().bitmap);
            } else {
                Glide.with(this).load(storedImageFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.backgroundImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DorreToEditornewww.this.onBackPressed();
            }
        });

        // Fresco is initialised here, before setupListeners gives the drawee views their
        // controllers.
        Fresco.initialize(getApplication());
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.quoteStore = new CategoryStore();
        this.setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!this.textInput.getText().toString().equals("")) {
            modelclass category = new modelclass();
            category.setCategory(this.textInput.getText().toString());
            this.quoteStore.save(this, category);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name sent to Firebase Analytics is the class's simple name with a fixed
        // prefix.
        this.analytics.setCurrentScreen(this, "CurrentScreen: " + this.getClass().getSimpleName(), null);
        this.stickerView.setLocked(false);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            if (this.stickerView.getCurrentSticker() == null) {
                this.showSelectObjectToast();
            } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker s = (TextSticker) this.stickerView.getCurrentSticker();
                s.setText(String.valueOf(charSequence));
                s.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        try {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the given tab: all sixteen tool tabs are dimmed to dimAlpha, then the passed view
     * is set back to full opacity.
     */
    public void settab(View view) {
        this.blackWhiteTab.setAlpha(this.dimAlpha);
        this.filterTab.setAlpha(this.dimAlpha);
        this.frameTab.setAlpha(this.dimAlpha);
        this.textEditorTab.setAlpha(this.dimAlpha);
        this.stickerTab.setAlpha(this.dimAlpha);
        this.stickerLayerTab.setAlpha(this.dimAlpha);
        this.addTextTab.setAlpha(this.dimAlpha);
        this.changeTextTab.setAlpha(this.dimAlpha);
        this.textStyleTab.setAlpha(this.dimAlpha);
        this.textColorTab.setAlpha(this.dimAlpha);
        this.textBackgroundTab.setAlpha(this.dimAlpha);
        this.textShadowTab.setAlpha(this.dimAlpha);
        this.borderTab.setAlpha(this.dimAlpha);
        this.textureTab.setAlpha(this.dimAlpha);
        this.textAlignTab.setAlpha(this.dimAlpha);
        this.fullscreenTab.setAlpha(this.dimAlpha);
        view.setAlpha(1.0F);
    }

    @SuppressLint("WrongConstant")
    public void slideDown(final View view) {
        downIcon.setVisibility(View.GONE);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.resetTabAlpha();
    }

    @SuppressLint("WrongConstant")
    public void slideUp(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                downIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void saveImage() {

        stickerView.invalidate();
        FontManager.getInstance().show(this);

        // Without the write permission the save hides the progress, requests the permission and
        // returns; onRequestPermissionsResult saves again once it is granted.
        if (!this.hasStoragePermission()) {
            FontManager.getInstance().hide();
            this.requestStoragePermission();
        } else {
            // The timestamp in the file name keeps each save distinct, giving names of the form
            // Dorreto<yyyyMMdd_HHmmss>.jpg.
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String format = s.format(new Date());
            try {

                // The drawing cache is enabled only around this capture.
                mainScreenLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(mainScreenLayout.getDrawingCache());
                mainScreenLayout.setDrawingCacheEnabled(false);
                String folderPath = Environment.getExternalStorageDirectory().toString() + "/Quote On Photo/";
                File imageDir = new File(folderPath);
                // mkdirs does nothing when the folder already exists; a write that still fails
                // lands in the catch below.
                imageDir.mkdirs();
                File imageFile = new File(imageDir, "Dorreto" + format + ".jpg");
                // try-with-resources closes the stream even if compress or flush throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                    fileOutputStream.flush();
                }

                // The media scanner indexes the new file; the completion callback does nothing.
                MediaScannerConnection.scanFile(DorreToEditornewww.this,
                        new String[]{imageFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                Toast.makeText(DorreToEditornewww.this, "Download Completed at " + folderPath, Toast.LENGTH_SHORT).show();
                FontManager.getInstance().hide();
                // Offline users go straight on; otherwise the next screen waits until the ad is
                // dismissed.
                if (!AdsHelper.getInstance().isNetworkConnected(DorreToEditornewww.this)) {
                    startActivity(new Intent(this, SaveViewActivity.class));
                    finish();
                } else {
                    AdsHelper.getInstance().showInterstitialAdE(DorreToEditornewww.this,
                            new AdsHelper.AdDismissListener() {
                                @Override
                                public void onAdDismissed() {
                                    AppSettings.adTimer.start();
                                    startActivity(new Intent(DorreToEditornewww.this, SaveViewActivity.class));
                                    finish();
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                FontManager.getInstance().hide();
                Toast.makeText(DorreToEditornewww.this, "Save failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the file path of a media URI through the MediaStore DATA column, falling back to
     * the URI's own path; a null URI gives null.
     */
    public String getPathFromUri(Uri contentUri) {
        if (contentUri == null)
            return null;

        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        // When the resolver has no cursor, or no row, for the URI, its path part is used directly.
        if (cursor == null)
            return contentUri.getPath();

        //Need to retrieve image path from cursor, get first element
        try (cursor) {
            // A provider without the DATA column throws IllegalArgumentException here, and
            // loadRotatedBitmap's catch absorbs it.
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            return cursor.moveToFirst() ? cursor.getString(idx) : contentUri.getPath();
        }
    }

    @SuppressLint("WrongConstant")
    public void setupThumbnails() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        llm.scrollToPosition(0);
        this.thumbnailList.setLayoutManager(llm);
        this.thumbnailList.setHasFixedSize(true);

        loadFilterThumbnails();
    }

    /**
     * Wires every click, seek bar and sticker listener. It then loads the picture named by the
     * imagePath extra twice: once as a screen-sized bitmap in LoadImageTask, and once through
     * loadBackground, which also sizes the canvas. Finally it fills the font, sticker, sample
     * text, frame, pattern and colour lists, and sets the input text before initQuoteCategories
     * attaches the watcher.
     */
    @SuppressLint("WrongConstant")
    public void setupListeners() {
        overlayText.setText(defaultText);
        this.downIcon.setOnClickListener(this);
        this.backgroundTab.setOnClickListener(this);
        this.textColorTab.setOnClickListener(this);
        this.textStyleTab.setOnClickListener(this);
        this.textAlignTab.setOnClickListener(this);
        this.textShadowTab.setOnClickListener(this);
        this.fullscreenTab.setOnClickListener(this);
        this.textEditorTab.setOnClickListener(this);
        this.textBackgroundTab.setOnClickListener(this);
        this.blackWhiteTab.setOnClickListener(this);
        this.stickerTab.setOnClickListener(this);
        this.filterTab.setOnClickListener(this);
        this.stickerLayerTab.setOnClickListener(this);
        this.doneIcon.setOnClickListener(this);
        this.addTextTab.setOnClickListener(this);
        this.backTab.setOnClickListener(this);
        this.bottomBorderIcon.setOnClickListener(this);
        this.topBorderIcon.setOnClickListener(this);
        this.leftBorderIcon.setOnClickListener(this);
        this.rightBorderIcon.setOnClickListener(this);
        this.noBorderIcon.setOnClickListener(this);
        this.changeTextTab.setOnClickListener(this);
        this.frameTab.setOnClickListener(this);
        this.removeTextTab.setOnClickListener(this);
        this.textureTab.setOnClickListener(this);
        this.borderTab.setOnClickListener(this);
        this.textDoneIcon.setOnClickListener(this);
        this.overlayText.setDrawingCacheEnabled(true);
        overlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the text view opens the add-text card as if its tab had been pressed.
                addTextTab.performClick();
            }
        });

        // Dots drawn as markers on the dotted shadow bar.
        shadowSeekBar.setDots(new int[]{9, 19, 29});
        shadowSeekBar.setDotsDrawable(R.drawable.seekbar_line);
        this.textPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Same padding on all four sides; progress 12 gives 12 pixels on each side.
                overlayText.setPadding(progressValue, progressValue, progressValue, progressValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        // Progress maps to spacing in hundredths: progress 5 gives 0.05.
                        sticker.setLetterSpacing(((float) progressValue) / 100.0f);
                        sticker.resizeText();
                        stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        // Progress is used directly as the sticker's maximum text size.
                        sticker.setMaxTextSize((float) progressValue);
                        sticker.resizeText();
                        stickerView.invalidate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Splits the bar into ranges around zero points at 10, 20 and 30, and each range
                // sends the shadow along a different diagonal. Below 10 both offsets are progress
                // - 10, so 5 gives -5, -5. Progress 15 gives dx -5, dy 5; 25 gives dx 5, dy -5; 35
                // gives 5, 5.
                if (progressValue >= 10) {

                    if (progressValue == 10 || progressValue == 20 || progressValue == 30) {
                        shadowDx = 0;
                        shadowDy = 0;
                    } else if (progressValue < 20 && progressValue > 10) {
                        shadowDx = 10 - progressValue;
                        shadowDy = progressValue - 10;
                    } else if (progressValue < 30 && progressValue > 20) {
                        shadowDx = progressValue - 20;
                        shadowDy = 20 - progressValue;
                    } else {
                        shadowDx = progressValue - 30;
                        shadowDy = progressValue - 30;
                    }


                } else {
                    shadowDx = progressValue - 10;
                    shadowDy = progressValue - 10;
                }

                // Re-applies textColor, which changes the shadow only while editMode is
                // T_shadowcolor.
                applyColorToSelection(textColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() != null) {
                        // Progress is in tenths, so 15 gives a border width of 1.5. An image
                        // sticker fails the cast, and the exception is printed.
                        borderWidth = ((float) progressValue) / 10.0f;
                        TextSticker s = (TextSticker) stickerView.getCurrentSticker();
                        s.setBorderColor(textColor);
                        s.setStrokeWidth(borderWidth);
                        s.resizeText();
                        stickerView.invalidate();
                        return;
                    }
                    showSelectObjectToast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // ImageView.setAlpha(int) takes 0 to 255 and each step here is 25, so progress 4
                // gives 100.
                blurImage.setAlpha(progressValue * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.colorPickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Progress measures transparency: 0 keeps alpha 255, 100 gives 0, and 50 gives 255
                // - 127 = 128.
                if (progressValue == 100) {
                    applyColorAlpha(0);
                } else if (progressValue == 0) {
                    applyColorAlpha(255);
                } else {
                    int alpha = 255 - ((int) ((((float) progressValue) / 100.0f) * 255.0f));
                    applyColorAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.stickerColorBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int progressValue, int lastProgressValue, int color) {
                // The colour bar tints image stickers only.
                setStickerColor(color);
            }
        });
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Progress goes straight to the sticker's alpha.
                setStickerTransparency(progressValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Looks up the background view again under the same id bound in onCreate.
        this.backgroundImage = (ImageView) this.findViewById(R.id.imgBg);
        this.intentExtras = this.getIntent().getExtras();
        if (this.intentExtras != null) {
            this.imagePath = this.intentExtras.getString("imagePath");
        }
        // The task's constructor and its background load both read imagePath, so the extra has to
        // be read before it starts.
        new LoadImageTask().execute();
        // imageUri is kept for applyFilter, which reloads the original from it for position 0.
        this.imageUri = Uri.fromFile(new File(this.imagePath));
        this.loadBackground(this.imageUri);
        try {
            FontManager.getInstance().init(this);
            this.fontList.setLayoutManager(new GridLayoutManager(this, 4));
            this.fontList.setHasFixedSize(true);
            this.fontList.setAdapter(new FontAdapter(this, this.fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.shapeList.setLayoutManager(new GridLayoutManager(this, 7));
        this.shapeList.setHasFixedSize(true);
        try {
            // The sticker strip is set up only when FontManager offers sticker drawables.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                this.stickerCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.stickerCategoryList.setHasFixedSize(true);
                // Mode 1 with drawables: tapping one adds it as an image sticker.
                this.stickerCategoryList.setAdapter(new ImageOptionAdapter(this, FontManager.getInstance().stickerDrawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.textSampleList.setLayoutManager(new GridLayoutManager(this, 1));
        this.textSampleList.setHasFixedSize(true);
        this.textSampleList.setAdapter(new TextSampleAdapter(this, this.quotes));
        this.frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameList.setHasFixedSize(true);
        // Frames use mode 2 and patterns mode 3, both driven by resource ids.
        this.frameList.setAdapter(new ImageOptionAdapter(this, this.shapeIcons, 2));
        this.patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.patternList.setHasFixedSize(true);
        this.patternList.setAdapter(new ImageOptionAdapter(this, this.patternIcons, 3));
        this.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setHasFixedSize(true);
        // Palette taps reach onColorSelected.
        this.colorList.setAdapter(new ColorAdapter(this, FontManager.colors));
        this.setupStickerIcons();
        // Set before initQuoteCategories attaches the watcher, so this text reaches no sticker and
        // triggers no select toast.
        this.textInput.setText(this.defaultText);
        this.initQuoteCategories();

        // Keeps the toolbars in step with sticker actions; most callbacks only log, using editMode
        // as the tag.
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDeleted(Sticker sticker) {
                Log.d(editMode, "onStickerDeleted");
                // When a sticker is deleted in text mode, one back step closes the top panel. If
                // the text toolbar is still showing, the main toolbar returns as well.
                if (textViewContainer.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                    if (textScrollLayout.getVisibility() == View.VISIBLE) {
                        switchPanels(textScrollLayout, toolScroll);
                        textViewContainer.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (seekBarPanel.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerMoved() {
                // Redraws while a sticker moves.
                stickerView.invalidate();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(editMode, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(editMode, "onDoubleTapped: double tap will be with two click");
                // Double-tapping a text sticker re-enters text mode with its text in the input,
                // then opens the add-text card.
                if (sticker instanceof TextSticker) {
                    resetTabAlpha();
                    textViewContainer.setVisibility(View.VISIBLE);
                    doneIcon.setVisibility(View.GONE);
                    switchPanels(toolScroll, textScrollLayout);
                    textInput.setText(((TextSticker) sticker).getText());
                    addTextTab.performClick();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(editMode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d(editMode, "onStickerClicked");
                // Tapping an image sticker closes other panels and opens the seek bar panel.
                if (sticker instanceof DrawableSticker) {
                    hideallview(seekBarPanel);
                    slideUp(seekBarPanel);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(editMode, "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(editMode, "onStickerTouchedDown");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(editMode, "onStickerAdded");
            }
        });
    }

    /**
     * Requests write access from API level M onward with request code 1, which
     * onRequestPermissionsResult matches.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save that asked for the permission runs again once it is granted.
        if (requestCode == 1 && this.hasStoragePermission()) {
            this.saveImage();
        }
    }

    @Override
    public void onColorSelected(int colorPosition) {

        this.textColor = FontManager.colors[colorPosition];
        this.gradientColors[0] = FontManager.colors[colorPosition];
        this.colorPickerSeekBar.setProgress(0);
        this.applyColorToSelection(this.gradientColors[0]);
        this.updateProgressColors();

    }

    /**
     * Records that storage permission has been asked for, then saves.
     */
    public void onSaveClicked() {

        if (!this.storagePermissionAsked) {
            this.storagePermissionAsked = true;
        }

        this.saveImage();

    }

    /**
     * Shows one filter thumbnail per FilterItem and passes the tapped item's filter and position
     * to the callback. Being static, it holds the callback instead of the activity.
     */
    public static class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FilterItem> thumbnails;
        public FilterCallback listener;

        public ThumbnailAdapter(List<FilterItem> thumbnails, FilterCallback listener) {
            Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + thumbnails.size() + " items");
            this.thumbnails = thumbnails;
            this.listener = listener;
        }

        /**
         * Fades each bound thumbnail in from transparent over 250 ms; position is not used.
         */
        private void animateThumbnail(View view, int position) {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
        }

        @Override
        public int getItemCount() {
            return this.thumbnails.size();
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
            final FilterItem item = this.thumbnails.get(position);
            ThumbnailAdapter.ThumbnailHolder thumbnailHolder = (ThumbnailAdapter.ThumbnailHolder) holder;
            thumbnailHolder.thumbnailView.setImageBitmap(item.bitmap);
            this.animateThumbnail(thumbnailHolder.thumbnailView, position);
            // position is captured at bind time, and applyFilter treats 0 as the original picture.
            thumbnailHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThumbnailAdapter.this.listener.applyFilter(item.filter, position);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ThumbnailAdapter.ThumbnailHolder(inflater.inflate(R.layout.list_thumbnail_item, parent, false));
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                this.thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }
    }

    /**
     * Lists the sample quotes. It is an inner class so a tap can write the quote into overlayText
     * and hide textSampleList at once, without animation.
     */
    public class TextSampleAdapter extends RecyclerView.Adapter<TextSampleAdapter.TextItemHolder> {
        private LayoutInflater inflater;
        public String[] texts;

        public TextSampleAdapter(Context context, String[] quotes) {
            this.inflater = LayoutInflater.from(context);
            this.texts = quotes;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(TextSampleAdapter.TextItemHolder holder, final int position) {
            holder.textItem.setText(this.texts[position]);
            holder.textItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    overlayText.setText(texts[position]);
                    textSampleList.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public TextSampleAdapter.TextItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextSampleAdapter.TextItemHolder(this.inflater.inflate(R.layout.textlistitem, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.texts.length;
        }

        class TextItemHolder extends RecyclerView.ViewHolder {
            public TextView textItem;

            private TextItemHolder(View itemView) {
                super(itemView);
                this.textItem = (TextView) itemView.findViewById(R.id.txmsg);
            }
        }
    }

    /**
     * Icon list with three modes: mode 1 adds the drawable as an image sticker, mode 2 sets a
     * frame over the canvas, mode 3 sets a texture on overlayText. Mode 1 needs the Drawable
     * constructor and the other modes the resource one, because each mode reads only its own
     * array.
     */
    public class ImageOptionAdapter extends RecyclerView.Adapter<ImageOptionAdapter.IconHolder> {
        int itemCount = 0;
        int mode = 1;
        private LayoutInflater inflater;

        public int[] resIds;
        public Drawable[] drawables;

        public ImageOptionAdapter(Context context, int[] resIds, int mode) {
            this.inflater = LayoutInflater.from(context);
            this.resIds = resIds;
            this.mode = mode;
            this.itemCount = resIds.length;

        }

        public ImageOptionAdapter(DorreToEditornewww activity, Drawable[] drawables, int mode) {
            this.inflater = LayoutInflater.from(activity);
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.mode = mode;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ImageOptionAdapter.IconHolder holder, final int position) {
            // Only mode 1 reads drawables; every other mode reads resIds.
            if (this.mode == 1) {
                holder.iconView.setImageDrawable(this.drawables[position]);
            } else {
                holder.iconView.setImageResource(this.resIds[position]);
            }

            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    DorreToEditornewww editor;
                    if (mode == 3) {
                        editor = DorreToEditornewww.this;
                        // Position 0 is the transparent icon and removes the texture.
                        if (position == 0) {
                            overlayText.invalidate();
                            DorreToEditornewww.this.overlayText.getPaint().setShader(null);
                            // Clearing the shader alone would leave the pattern's colour choice
                            // undefined, so white is set with it.
                            DorreToEditornewww.this.overlayText.setTextColor(Color.WHITE);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), resIds[position]);
                            // MIRROR tiling repeats the pattern across text larger than the image.
                            textShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                            DorreToEditornewww.this.overlayText.getPaint().setShader(textShader);
                            overlayText.invalidate();
                        }
                    } else if (mode == 1) {
                        stickerView.addSticker(new DrawableSticker(drawables[position]));
                        // After the sticker is added, back closes the sticker list.
                        onBackPressed();
                    } else {
                        editor = DorreToEditornewww.this;
                        ImageView overlayView = editor.overlayImage;
                        // Frame mode: position 0 hides the overlay and frame views. Any other
                        // position shows the overlay and puts the frame image in blurImage, whose
                        // alpha the opacity seek bar controls.
                        if (position == 0) {
                            overlayView.setVisibility(View.GONE);
                            DorreToEditornewww.this.blurImage.setVisibility(View.GONE);
                        } else {
                            overlayView.setVisibility(View.VISIBLE);
                            editor.blurImage.setImageResource(resIds[position]);
                            DorreToEditornewww.this.blurImage.setVisibility(View.VISIBLE);
                            DorreToEditornewww.this.blurImage.setOnTouchListener(new TouchConsumer());
                        }
                    }
                }
            });
        }

        @Override
        public ImageOptionAdapter.IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageOptionAdapter.IconHolder(this.inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        class IconHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;

            private IconHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(R.id.imgShape);
            }
        }
    }

    /**
     * Downloads one image address into a fixed file, shows a progress indicator meanwhile, and
     * adds the result as an image sticker. Each download overwrites the same tempImg.jpg under
     * Share Images/sent.
     */
    private class StickerDownloadTask extends AsyncTask<String, Integer, String> {
        private StickerDownloadTask() {
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                // Any exception in opening, reading or writing is dropped and null is returned,
                // which onPostExecute reports.
                URL downloadUrl = new URL(urls[0]);
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String format = s.format(new Date());
                InputStream input = new BufferedInputStream(downloadUrl.openStream());

                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(String.valueOf(sdCard) + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                dir.mkdirs();

                tempImageFile = new File(dir, "tempImg.jpg");
                OutputStream output = new FileOutputStream(tempImageFile);
                byte[] data = new byte[1024];
                long total = 0;

                // Both streams are closed when the copy ends, even after a failed read or write.
                try (input; output) {
                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += count;
                        // The percentage is computed from the server's content length; 512 of 2048
                        // bytes gives 25. An unknown or zero length publishes none.
                        if (contentLength > 0) {
                            publishProgress((int) ((100 * total) / contentLength));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // The returned path is the shared tempImageFile, which onPostExecute reads again.
                return tempImageFile.getAbsolutePath();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // A failed download hides the progress and adds no sticker.
            if (path == null) {
                FontManager.getInstance().hide();
                Toast.makeText(DorreToEditornewww.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                MediaScannerConnection.scanFile(DorreToEditornewww.this,
                        new String[]{tempImageFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // Waits 2 seconds, then hides the progress and decodes the saved file into a
                // sticker.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().hide();

                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(tempImageFile.getAbsolutePath()))));
                    }
                }, 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the progress indicator that onPostExecute later hides.
            FontManager.getInstance().show(DorreToEditornewww.this);
        }
    }

    /**
     * Decodes imagePath off the main thread at the screen's pixel size and shows it as the
     * background when done. It keeps an immutable ARGB_8888 copy in loadedBitmap. A null result,
     * including any exception while loading, gives an image-not-found toast.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        BitmapLoader imageLoader;
        DisplayMetrics metrics;

        public LoadImageTask() {
            new File(DorreToEditornewww.this.imagePath);
            // The screen size in pixels is the target size for the background load.
            this.metrics = DorreToEditornewww.this.getResources().getDisplayMetrics();
            this.imageLoader = new BitmapLoader();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            Bitmap bitmap = null;
            try {
                bitmap = this.imageLoader.loadScaledBitmap
                        (DorreToEditornewww.this.getApplicationContext(), new int[]{this.metrics.widthPixels, this.metrics.heightPixels}, DorreToEditornewww.this.imagePath);

            } catch (Exception e) {

            }
            return bitmap;
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(Bitmap bitmap) {
            if (!(bitmap == null)) {
                DorreToEditornewww.this.backgroundImage.setImageBitmap(bitmap);
                DorreToEditornewww.this.loadedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);

            } else {
                Activity activity = DorreToEditornewww.this;
                Toast.makeText(activity, activity.getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


}
