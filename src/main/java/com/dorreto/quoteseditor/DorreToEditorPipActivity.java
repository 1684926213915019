/*
 * Runs a photo editing screen that layers text and image stickers, frames, text patterns, filters
 * and grayscale side copies over a background image, then renders the composed layout to a file.
 * The image arrives as an "imageUri" extra and, through AppState, as a file or a bitmap. loadImage
 * waits, measures the background, sizes every layer to match and captures sourceBitmap for the
 * filter thumbnails. Tool tabs all go through onClick, which closes open panels with hideallview,
 * highlights its tab with settab and toggles its own panel; the editMode string set there decides
 * what applyTextStyleColor does with colors from the color list and the seek bars. Most text
 * controls edit the StickerView's selected sticker, and the back button closes one panel per press
 * before offering to leave.
 */
package com.dorreto.quoteseditor;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
import com.dorreto.quoteseditor.f.FilterCallback;
import com.dorreto.quoteseditor.f.FilterItem;
import com.dorreto.quoteseditor.f.ThumbnailCache;
import com.dorreto.quoteseditor.model.modelclass;
import com.dorreto.quoteseditor.view.FontManager;
import com.dorreto.quoteseditor.view.ShapedDraweeView;
import com.dorreto.quoteseditor.view.TextViewCustom;
import com.dorreto.quoteseditor.view.TouchConsumer;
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

/**
 * Acts as its own listener: the tab views call onClick, the font, shape, color and thumbnail
 * adapters call back into the matching methods, and loadCategories registers this activity as the
 * text field's TextWatcher.
 */
public class DorreToEditorPipActivity extends AppCompatActivity
        implements View.OnClickListener, FontAdapter.FontCallback, ShapeAdapter.ShapeAdapterCallback, ColorAdapter.ColorCallback, FilterCallback, TextWatcher {
    static {
        // The photo filter library's image processors call into this native library, so it has to
        // be loaded before any Filter runs.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Measured width and height of the background image, zero until the pre-draw listener in
     * loadImage fills them; loadThumbnails scales to a quarter of this size and applyFilter to the
     * full size, so both depend on loadImage having run.
     */
    final int[] canvasHeight = new int[1];
    final int[] canvasWidth = new int[1];
    RecyclerView thumbnailList;
    /**
     * Chooses what applyTextStyleColor does with an incoming color: "T_color", "T_bgcolor",
     * "T_shadowcolor", "T_bcolor" and "layer" each have a branch, while "action" and "T_tcolor"
     * reach none of them and change nothing. onClick sets it when a color-related tab is opened.
     */
    public String editMode = "action";
    /**
     * Last color picked from the color list; setBackgroundAlpha keeps its RGB and swaps in a new
     * alpha, and the shadow and border seek bars reapply it.
     */
    public int textColor = Color.BLACK;
    /**
     * File names under the assets fonts/ folder; onFontSelected loads the one at the tapped
     * position.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;
    /**
     * Frame resources for the mode-2 ShapeAdapter; tapping position 0 hides the frame layers
     * instead of showing its entry.
     */
    public int[] frameIds = {R.mipmap.ic_trans, R.drawable.ic_f1, R.drawable.ic_f3, R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6, R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f2};
    /**
     * Pattern resources for the mode-3 ShapeAdapter; tapping position 0 clears the text shader,
     * and any other position tiles its bitmap over the preview text.
     */
    public int[] patternIds = {R.mipmap.ic_trans, R.drawable.p11, R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18,
            R.drawable.p19, R.drawable.p20, R.drawable.p21,
            R.drawable.p23, R.drawable.p24, R.drawable.p25, R.drawable.p26, R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30,
            R.drawable.p1, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10};
    /**
     * Quotes listed by TextListAdapter; tapping one copies it into the preview text.
     */
    public String[] quotes = {"\"Strive not to be a success, but rather to be of value.\"", "\"The two most important days in your life are the day you are born and the day you find out why.\"", "\"Believe you can and you’re halfway there.\"", "\"Our lives begin to end the day we become silent about things that matter.\"", "\"Your time is limited, so don’t waste it living someone else’s life.\"", "\"It’s not the years in your life that count. It’s the life in your years.\"", "\"Ask and it will be given to you; search, and you will find; knock and the door will be opened for you.\"", "\"We are what our thoughts have made us; so take care about what you think. Words are secondary. Thoughts live; they travel far.\"", "\"Arise, Awake and Stop not until the goal is reached.\"", "\"A man is born alone and dies alone, and he experiences the good and bad consequences of his karma alone, and he goes alone to hell or the Supreme abode.\"", "\"One individual may die for an idea, but that idea will, after his death, incarnate itself in a thousand lives.\"", "\"Life is lived on its own. Other’s shoulders are used only at the time of the funeral.\""};

    /**
     * Written by DownloadImageTask on its background thread and read in onPostExecute to build the
     * downloaded sticker.
     */
    File tempImageFile;


    ImageView stickerImage;

    LinearLayout backTab;

    ImageView bgCenterImage;
    ShapedDraweeView bgCenterBlurImage;

    TextView shapeLabel;

    /**
     * Text preview that captureTextToSticker turns into a bitmap sticker through its drawing
     * cache; padding, the pattern shader and the fullscreen layout apply to this view, not to a
     * sticker.
     */
    TextViewCustom previewText;
    ImageView textDoneButton;
    /**
     * Fresco views that load the same Uri as the background; each black-side button shows one of
     * these four with a grayscale filter and hides the others.
     */
    ShapedDraweeView imgb;
    ShapedDraweeView imgl;
    ShapedDraweeView imgr;
    ShapedDraweeView imgt;
    /**
     * Edits the selected text sticker through onTextChanged; once loadCategories has registered
     * the watcher, every setText on this field also goes through that callback.
     */
    AutoCompleteTextView textInput;
    RecyclerView fontList;
    RecyclerView shapeList;
    RecyclerView colorList;
    RecyclerView stickerGrid;

    RecyclerView stickerList;
    RecyclerView textList;
    RecyclerView frameList;
    RecyclerView patternList;

    CardView textCard;
    RelativeLayout textViewLayout;
    HorizontalScrollView textScrollView;
    LinearLayout textScrollPanel;
    StickerView stickerView;
    LinearLayout backgroundTab;
    LinearLayout textColorTab;
    LinearLayout textStyleTab;
    LinearLayout textEditorTab;

    LinearLayout textBackgroundTab;

    LinearLayout stickerTab;
    LinearLayout stickerLayerTab;
    LinearLayout addTextTab;
    LinearLayout changeTextTab;
    LinearLayout removeTextTab;
    LinearLayout filterTab;
    LinearLayout textShadowTab;
    LinearLayout fullscreenTab;
    LinearLayout borderTab;
    LinearLayout textureTab;
    LinearLayout alignTab;
    LinearLayout blackWhiteTab;
    LinearLayout frameTab;
    ImageView blackLeftButton;
    ImageView blackRightButton;
    ImageView noneButton;
    ImageView blackBottomButton;
    ImageView blackTopButton;
    LinearLayout seekBarPanel;
    SeekBar colorSeekBar;
    SeekBar borderSeekBar;
    SeekBar opacitySeekBar;
    SeekbarDotted shadowSeekBar;
    RelativeLayout mainScreenLayout;
    ImageView blurBgImage;

    SeekBar transparencySeekBar;
    SeekBar textSizeSeekBar;
    SeekBar lineSpaceSeekBar;
    SeekBar paddingSeekBar;

    /**
     * Captured from bgCenterImage's drawing cache after measuring and used as the base for filter
     * thumbnails and filtered images; null until loadImage's listener runs.
     */
    Bitmap sourceBitmap;
    ColorSeekBar seekBarStickerColor;
    ImageView doneButton;
    ImageView backButton;
    ImageView hideButton;

    CardView cardBw;
    RelativeLayout canvasLayout;

    /**
     * Text the remove-text tab puts back; a quote picked through request 33 replaces it.
     */
    String defaultText = "Type here";

    boolean isSaved = false;
    /**
     * True while the preview text wraps its content; the fullscreen tab flips it, so the first tap
     * switches the text to match-parent.
     */
    boolean fullscreenMode = true;

    LinearLayout colorPanel;
    Shader textShader;
    /**
     * Blur radius passed with shadowDx and shadowDy to setTextShadow; the shadow seek bar changes
     * only the two offsets.
     */
    int shadowRadius = 3;

    LinearLayout frameListPanel;
    LinearLayout patternListPanel;

    CategoryStore categoryStore;
    Toast toast;
    ArrayList<modelclass> categories = new ArrayList<>();
    int shadowDx = 2;
    int shadowDy = 2;
    File cachedFile;
    /**
     * Selects the alignment the next align tap applies (0 normal, 1 center, 2 opposite) and then
     * moves on to the next index, so starting at 1 makes the first tap center the text.
     */
    int textAlignIndex = 1;
    /**
     * Opacity settab gives the tabs that are not selected.
     */
    float inactiveAlpha = 0.4f;
    /**
     * Stroke width for text borders; the border seek bar sets it to progress/10, so progress 15
     * reproduces this starting 1.5.
     */
    float borderWidth = 1.5f;
    /**
     * Two gradient stops drawn in the color seek bar's track: the picked color, set by
     * onColorSelected, fading to white.
     */
    private int[] gradientColors = {Color.BLACK, Color.WHITE};
    private String imageUriString;
    /**
     * Parsed from the "imageUri" extra; applyFilter reloads the image from it when the first
     * thumbnail is picked.
     */
    Uri imageUri;
    private FirebaseAnalytics analytics;

    /**
     * Repaints the color seek bar's track with gradientColors. It casts the progress drawable to a
     * LayerDrawable whose first layer is a GradientDrawable, so the layout's drawable has to keep
     * that structure or the casts throw.
     */
    private void updateSeekBarColors() {
        LayerDrawable layerDrawable = (LayerDrawable) colorSeekBar.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        gradientDrawable.setColors(gradientColors);
        colorSeekBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Builds one FilterItem per filter in the filter pack, all sharing one small thumbnail source,
     * and gives them to ThumbnailCache, whose returned list feeds a new ThumbnailAdapter. The work
     * is posted to a Handler on the calling thread, so it runs after the pre-draw callback that
     * called it has returned; an empty list leaves the previous adapter in place.
     */
    private void loadThumbnails() {
        final Application app = getApplication();

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                // The thumbnails use a scaled copy, so sourceBitmap stays full size for the filters.
                Bitmap thumbSource = sourceBitmap;
                try {

                    // A measured side under 4 pixels gives a zero dimension, which makes
                    // createScaledBitmap throw, and the catch keeps the full-size sourceBitmap as
                    // the source. A 1080 by 1440 canvas gives 270 by 360 thumbnails.
                    thumbSource = Bitmap.createScaledBitmap(sourceBitmap, canvasWidth[0] / 4, canvasHeight[0] / 4, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing first keeps items from an earlier image out of the cache before the new
                // ones are added.
                ThumbnailCache.reset();
                List<Filter> thumbnailFilters = FilterPack.getFilterPack(getApplicationContext());
                FilterItem filterItem;
                for (Filter filter : thumbnailFilters) {
                    filterItem = new FilterItem();
                    filterItem.bitmap = thumbSource;
                    filterItem.filter = filter;
                    ThumbnailCache.add(filterItem);
                }
                try {
                    // Exceptions from the cache or the adapter are printed and leave the thumbnail
                    // list as it was.
                    List<FilterItem> items = ThumbnailCache.loadThumbnails(app);
                    if (items.size() > 0) {
                        ThumbnailAdapter adapter = new ThumbnailAdapter(items, DorreToEditorPipActivity.this);
                        thumbnailList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is granted to this process or its caller; when it is
     * not, saveImage asks through requestStoragePermission.
     */
    @SuppressLint("WrongConstant")
    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Decodes the image at imageUri, turns it upright from its EXIF orientation and fits it to the
     * screen through scaleBitmap. Any exception, including one from an EXIF path that can't be
     * read, and any OutOfMemoryError return null; applyFilter hands that result straight to the
     * image view.
     */
    private Bitmap loadBitmapFromUri(Uri imageUri) {

        try {
            Bitmap src = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            if (src == null) {
                return null;
            }
            // getImagePath resolves a filesystem path because the ExifInterface here is built from
            // a path, not from the content Uri.
            String imagePath = getImagePath(imageUri);
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            // Undo the rotation recorded in the EXIF data
            int rotate = 0;
            // Any other orientation tag, the mirrored ones included, leaves rotate at 0, so the
            // next createBitmap uses the identity matrix.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // A 4000 by 3000 photo tagged ROTATE_90 comes out as 3000 by 4000.
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);


            // The fit target is the whole display in pixels, not the measured canvas.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            return scaleBitmap(src,
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Scales src to the largest size with its own aspect ratio that fits inside maxWidth by
     * maxHeight, enlarging small images as well as shrinking large ones. A zero or negative bound
     * returns src unchanged.
     */
    private Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = src.getWidth();
            int height = src.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // When the box is wider in proportion than the image, height is the limit: 1000 by
            // 2000 into 1080 by 1920 gives 960 by 1920. Otherwise width is the limit: 4000 by 3000
            // into the same box gives 1080 by 810.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            src = Bitmap.createScaledBitmap(src, finalWidth, finalHeight, true);
        }
        return src;
    }

    /**
     * Restores full opacity to the same sixteen tabs that settab dims; slideDown, onBackPressed
     * and onActivityResult call it, so the highlight goes away when a panel closes.
     */
    public void resetTabAlpha() {
        blackWhiteTab.setAlpha(1);
        filterTab.setAlpha(1);
        frameTab.setAlpha(1);
        textEditorTab.setAlpha(1);
        stickerTab.setAlpha(1);
        stickerLayerTab.setAlpha(1);
        addTextTab.setAlpha(1);
        changeTextTab.setAlpha(1);
        textStyleTab.setAlpha(1);
        textColorTab.setAlpha(1);
        textBackgroundTab.setAlpha(1);
        textShadowTab.setAlpha(1);
        borderTab.setAlpha(1);
        textureTab.setAlpha(1);
        alignTab.setAlpha(1);
        fullscreenTab.setAlpha(1);


    }

    /**
     * Shows the image, then after 2000 ms registers a pre-draw listener that reads bgCenterImage's
     * measured size into canvasWidth and canvasHeight and gives that size to the canvas, the
     * sticker view, the four side copies and the blurred center view. The same callback captures
     * sourceBitmap, sets up the thumbnail list and loads the Uri into every Fresco view, so
     * filters and thumbnails work only after it has fired.
     */
    public void loadImage(Uri imageUri) {
        boolean saved = AppState.getInstance().glideEnabled;
        bgCenterImage.setImageURI(imageUri);
        shapeLabel.setOnTouchListener(new TouchConsumer());

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgCenterImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it run once; otherwise it would run
                        // again before every later frame.
                        bgCenterImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        canvasHeight[0] = bgCenterImage.getMeasuredHeight();
                        canvasWidth[0] = bgCenterImage.getMeasuredWidth();
                        canvasLayout.requestLayout();
                        // The LayoutParams objects are changed in place, so the new sizes take
                        // effect at the next layout pass.
                        ViewGroup.LayoutParams resizeParams1 = canvasLayout.getLayoutParams();
                        resizeParams1.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams2 = canvasLayout.getLayoutParams();
                        resizeParams2.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams3 = bgCenterImage.getLayoutParams();
                        resizeParams3.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams4 = bgCenterImage.getLayoutParams();
                        resizeParams4.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams5 = stickerView.getLayoutParams();
                        resizeParams5.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams6 = stickerView.getLayoutParams();
                        resizeParams6.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams7 = imgb.getLayoutParams();
                        resizeParams7.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams8 = imgb.getLayoutParams();
                        resizeParams8.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams9 = imgl.getLayoutParams();
                        resizeParams9.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams10 = imgl.getLayoutParams();
                        resizeParams10.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams11 = imgr.getLayoutParams();
                        resizeParams11.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams12 = imgr.getLayoutParams();
                        resizeParams12.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams13 = imgt.getLayoutParams();
                        resizeParams13.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams14 = imgt.getLayoutParams();
                        resizeParams14.height = canvasHeight[0];
                        ViewGroup.LayoutParams resizeParams15 = bgCenterBlurImage.getLayoutParams();
                        resizeParams15.width = canvasWidth[0];
                        ViewGroup.LayoutParams resizeParams16 = bgCenterBlurImage.getLayoutParams();
                        resizeParams16.height = canvasHeight[0];
                        // sourceBitmap comes from what bgCenterImage has rendered, so filters work
                        // on the displayed image rather than on a new decode of the Uri.
                        bgCenterImage.buildDrawingCache();
                        sourceBitmap = bgCenterImage.getDrawingCache();
                        DorreToEditorPipActivity.this.setupThumbnailList();
                        imgl.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgb.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgr.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgt.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        bgCenterBlurImage.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());


                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
            }
        }, 2000);
    }

    /**
     * Hides the four seek bars that color-related tabs show one at a time (8 is View.GONE);
     * onClick calls it first so each tab ends up showing only its own bar.
     */
    @SuppressLint("WrongConstant")
    public void hideSeekBars() {
        colorSeekBar.setVisibility(8);
        shadowSeekBar.setVisibility(8);
        borderSeekBar.setVisibility(8);
        paddingSeekBar.setVisibility(8);
    }

    /**
     * Tints the selected sticker only when it is a DrawableSticker, and shows the seek bar panel
     * either way (0 is View.VISIBLE); text stickers and an empty selection keep their look.
     */
    @SuppressLint("WrongConstant")
    public void setStickerColor(int color) {
        if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker) {
            ((DrawableSticker) stickerView.getCurrentSticker()).setColor(color);
            stickerView.invalidate();
        }
        seekBarPanel.setVisibility(0);
    }

    /**
     * Gives stickers a delete, a resize and a flip handle, each bound to its library event; the
     * second constructor argument selects the corner the icon sits in. The fully transparent
     * background lets the image beneath show through.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon deleteIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon resizeIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        resizeIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon =
                new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Loads saved categories from CategoryStore; a null result is handled as a first run, which
     * seeds and saves four defaults. The text watcher is registered here, after setupListeners has
     * already set textInput's starting text, so that text never reaches onTextChanged. If the
     * store throws, the error is printed and the watcher is not registered.
     */
    public void loadCategories() {
        try {
            this.categories = this.categoryStore.load(this);
            if (this.categories == null) {
                this.categories = new ArrayList<>();
                modelclass category = new modelclass();
                category.setCategory("Good Morning");
                this.categories.add(category);
                this.categoryStore.save(this, category);
                modelclass category1 = new modelclass();
                category1.setCategory("Good Night");
                this.categories.add(category1);
                this.categoryStore.save(this, category1);
                modelclass category2 = new modelclass();
                category2.setCategory("Happy Birthday");
                this.categories.add(category2);
                this.categoryStore.save(this, category2);
                modelclass category3 = new modelclass();
                category3.setCategory("Congratulations");
                this.categories.add(category3);
                this.categoryStore.save(this, category3);
            }
            this.textInput.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the current preview text into an image sticker through the view's drawing cache, and
     * switches the cache off again after 1000 ms. If building the bitmap throws, bitmap stays null
     * and the sticker is still added around that drawable.
     */
    public void captureTextToSticker() {

        Bitmap bitmap = null;
        try {
            previewText.setDrawingCacheEnabled(true);
            Bitmap captured = Bitmap.createBitmap(previewText.getDrawingCache());
            if (captured != null) {
                bitmap = captured;
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    previewText.setDrawingCacheEnabled(false);
                }

            }, 1000);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    }

    /**
     * Any shape pick closes the top open panel and makes the preview text's background
     * transparent; position is not read.
     */
    @Override
    public void onShapeClick(int position) {

        onBackPressed();
        previewText.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Sets the selected DrawableSticker's alpha from the transparency seek bar; like
     * setStickerColor, it leaves text stickers as they are and keeps the seek bar panel shown.
     */
    @SuppressLint("WrongConstant")
    public void setStickerTransparency(int opacity) {
        if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker() instanceof DrawableSticker) {
            ((DrawableSticker) stickerView.getCurrentSticker()).setAlpha(opacity);
            stickerView.invalidate();
        }
        seekBarPanel.setVisibility(0);
    }

    /**
     * Shows "Please select object" through one reused Toast. On the first call toast is null, so
     * getView throws and the catch creates the toast; a later call whose getView throws also gets
     * a new one, and otherwise the existing toast is shown again.
     */
    @SuppressLint("WrongConstant")
    public void showSelectObjectToast() {
        try {
            this.toast.getView().isShown();
        } catch (Exception e) {
            this.toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }


    /**
     * Slides oldPanel down and, only once that animation ends, hides it and slides newPanel up, so
     * the second panel starts moving after the first is gone. It swaps the main tab strip and the
     * text tab strip.
     */
    public void switchPanels(final View oldPanel, final View newPanel) {
        Animation animSlideOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        oldPanel.startAnimation(animSlideOut);
        animSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                oldPanel.setVisibility(8);
                newPanel.startAnimation(AnimationUtils.loadAnimation(DorreToEditorPipActivity.this, R.anim.bottom_up));
                newPanel.setVisibility(0);
            }
        });
    }

    /**
     * Applies color to the selected sticker as editMode says: the text color, a rectangle
     * background the sticker's size, a shadow built from shadowRadius, shadowDx and shadowDy, or a
     * border of borderWidth. "layer" fills stickerImage instead and needs no selection. With
     * nothing selected, any other mode shows the select-object toast; an image sticker in a text
     * mode, or a mode with no branch, changes nothing.
     */
    @SuppressLint("WrongConstant")
    public void applyTextStyleColor(int color) {
        try {
            if (stickerView.getCurrentSticker() != null) {
                if (editMode.equals("T_color")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).setTextColor(color, color);
                        ((TextSticker) stickerView.getCurrentSticker()).resizeText();
                        stickerView.invalidate();
                        return;
                    }
                    return;
                } else if (editMode.equals("T_bgcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(color);
                        gd.setSize(textSticker.getWidth(), textSticker.getHeight());
                        textSticker.setDrawable(gd, color);
                        stickerView.invalidate();
                        return;
                    }
                    return;
                } else if (editMode.equals("layer")) {
                    // The image view is stretched to fill its FrameLayout parent before the color
                    // becomes its background.
                    stickerImage.setVisibility(0);
                    stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    stickerImage.setBackgroundColor(color);
                    return;
                } else if (editMode.equals("T_shadowcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).setTextShadow(this.shadowRadius, this.shadowDx, this.shadowDy, color);
                        ((TextSticker) stickerView.getCurrentSticker()).resizeText();
                        stickerView.invalidate();
                        return;
                    }
                    return;
                } else if (!editMode.equals("T_bcolor")) {
                    return;
                } else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).setBorderColor(color);
                        ((TextSticker) stickerView.getCurrentSticker()).setStrokeWidth(this.borderWidth);
                        ((TextSticker) stickerView.getCurrentSticker()).resizeText();
                        stickerView.invalidate();
                        return;
                    }
                    return;
                }
            } else if (editMode.equals("layer")) {
                stickerImage.setVisibility(0);
                stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickerImage.setBackgroundColor(color);
                return;
            } else {
                showSelectObjectToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads fonts/<name> from assets for the tapped position and applies it to the selected text
     * sticker; with nothing selected it shows the toast, and image stickers are skipped.
     */
    @Override
    public void onFontSelected(int position) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]);
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Shows the image for the tapped thumbnail. Position 0 reloads the original from imageUri
     * through loadBitmapFromUri, so EXIF rotation and the screen fit apply; any other position
     * runs the filter on sourceBitmap scaled to canvasWidth by canvasHeight. It needs loadImage's
     * listener to have set sourceBitmap and the canvas size.
     */
    @Override
    public void applyFilter(Filter filter, int position) {
        // Clearing both the bitmap and the resource drops the previous image before the new one is
        // built.
        bgCenterImage.setImageBitmap(null);
        bgCenterImage.setImageResource(0);
        if (position > 0) {
            bgCenterImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(sourceBitmap, canvasWidth[0], canvasHeight[0], false)));
        } else {
            bgCenterImage.setImageBitmap(loadBitmapFromUri(imageUri));
        }
    }

    /**
     * Closes each open panel in its list before the calling handler opens its own. For the color,
     * background, shadow, border and texture tabs the color panel is hidden at once rather than
     * animated, so the color tabs find it closed and slide it up again. The rest go through
     * slideDown, which leaves a panel VISIBLE until its animation ends, so a handler that checks
     * its own panel still sees it open and slides it down: a second tap on the same tab closes it.
     */
    @SuppressLint("WrongConstant")
    public void hideallview(View skipped) {
        if (skipped.getId() != R.id.llTextColor && skipped.getId() != R.id.llTextbackground && skipped.getId() != R.id.llTextshadow && skipped.getId() != R.id.llborder && skipped.getId() != R.id.lltextureshader) {
            if (colorPanel.getVisibility() == 0) {
                slideDown(colorPanel);
            }
        } else if (colorPanel.getVisibility() == 0) {
            colorPanel.setVisibility(8);
        }
        if (seekBarPanel.getVisibility() == 0) {
            slideDown(seekBarPanel);
        }
        if (frameListPanel.getVisibility() == 0) {
            slideDown(frameListPanel);
        }
        if (patternListPanel.getVisibility() == 0) {
            slideDown(patternListPanel);
        }
        if (textList.getVisibility() == 0) {
            slideDown(textList);
        }
        if (cardBw.getVisibility() == 0) {
            slideDown(cardBw);
        }
        if (stickerList.getVisibility() == 0) {
            slideDown(stickerList);
        }
        if (thumbnailList.getVisibility() == 0) {
            slideDown(thumbnailList);
        }
        if (stickerGrid.getVisibility() == 0) {
            slideDown(stickerGrid);
        }
        if (fontList.getVisibility() == 0) {
            slideDown(fontList);
        }
        if (shapeList.getVisibility() == 0) {
            slideDown(shapeList);
        }
        if (textCard.getVisibility() == 0) {
            slideDown(textCard);
        }
    }

    /**
     * Adds a white, centered text sticker holding the placeholder text with a maximum size of 20,
     * opens the text editing layout with the text tab strip and clicks the add-text tab to bring
     * up the input card.
     */
    @SuppressLint("WrongConstant")
    public void addNewText() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Double tap\nTo add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0f);
        textSticker.resizeText();
        previewText.setText("");
        stickerView.addSticker(textSticker);
        textViewLayout.setVisibility(0);
        doneButton.setVisibility(8);
        switchPanels(textScrollView, textScrollPanel);
        addTextTab.performClick();
        // When the new sticker is the selected one, the add-text click copies its placeholder into
        // textInput; this check then replaces it with "Hello!", which the text watcher writes back
        // to the sticker.
        if (textInput.getText().toString().equals("Double tap\nTo add text !")) {
            textInput.setText("Hello!");
        }
    }

    /**
     * Handles the quote picker and sticker picker results; any result, a cancel included, first
     * clears the tab highlight.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetTabAlpha();
        // 33 is the quote picker request. The chosen quote becomes the default text.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // Setting textInput also goes through onTextChanged, which writes the quote into the
            // selected text sticker.
            defaultText = data.getStringExtra("quotes");
            previewText.setText(defaultText);
            textInput.setText(defaultText);
            previewText.setVisibility(View.VISIBLE);
        }
        // 99 is the sticker picker request; its "stickerurl" is downloaded in the background and
        // becomes an image sticker.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("stickerurl");
            new DownloadImageTask().execute(new String[]{url});
        }
    }
    /**
     * Closes one thing per press: the first visible panel in the order checked below, else the
     * text tab strip (switching back to the main strip), else an exit dialog. The dialog's yes
     * opens HomeActivity and finishes; when AppSettings.mainStatus equals 1 and the network is up,
     * an interstitial is shown first and navigation waits for it to be dismissed.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        View openPanel = null;
        resetTabAlpha();
        hideButton.setVisibility(8);
        hideKeyboard();
        if (this.seekBarPanel.getVisibility() == 0) {
            openPanel = this.seekBarPanel;
        } else if (this.colorPanel.getVisibility() == 0) {
            openPanel = this.colorPanel;
        } else if (this.patternListPanel.getVisibility() == 0) {
            openPanel = this.patternListPanel;
        } else if (this.cardBw.getVisibility() == 0) {
            openPanel = this.cardBw;
        } else if (this.textList.getVisibility() == 0) {
            openPanel = this.textList;
        } else if (this.frameListPanel.getVisibility() == 0) {
            openPanel = this.frameListPanel;
        } else if (this.stickerList.getVisibility() == 0) {
            openPanel = this.stickerList;
        } else if (this.textCard.getVisibility() == 0) {
            openPanel = this.textCard;
        } else if (this.thumbnailList.getVisibility() == 0) {
            openPanel = this.thumbnailList;
        } else if (this.stickerGrid.getVisibility() == 0) {
            openPanel = this.stickerGrid;
        } else if (this.fontList.getVisibility() == 0) {
            openPanel = this.fontList;
        } else if (this.shapeList.getVisibility() == 0) {
            openPanel = this.shapeList;
        }
        if (openPanel != null) {
            slideDown(openPanel);
        } else if (this.textScrollPanel.getVisibility() == 0) {
            switchPanels(this.textScrollPanel, this.textScrollView);
            this.textViewLayout.setVisibility(8);
            this.doneButton.setVisibility(0);
        } else {
            final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);

            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            TextView exitHead = (TextView) dialog.findViewById(R.id.header_text);
            Button btnno = (Button) dialog.findViewById(R.id.no);
            Button btnyes = (Button) dialog.findViewById(R.id.yes);
            exitHead.setText("Exit ?");
            msg.setText("Leave this page ?");
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainIntent;
                    if (AppSettings.mainStatus.equals(1)) {
                        if (AdsHelper.getInstance().isNetworkConnected(DorreToEditorPipActivity.this)) {
                            AdsHelper.getInstance().showInterstitialAdE(DorreToEditorPipActivity.this, new AdsHelper.AdDismissListener() {
                                @Override
                                public void onAdDismissed() {
                                    AppSettings.adTimer.start();
                                    Intent intent = new Intent(DorreToEditorPipActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            return;
                        } else {
                            mainIntent = new Intent(DorreToEditorPipActivity.this, HomeActivity.class);
                        }
                    } else {
                        mainIntent = new Intent(DorreToEditorPipActivity.this, HomeActivity.class);
                    }
                    startActivity(mainIntent);
                    finish();
                }
            });
            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();

                }
            });
            dialog.show();
        }
    }

    /**
     * Handles every tab and button registered in setupListeners. It first hides the seek bars and
     * open panels, then builds a zero-saturation color filter for the grayscale side buttons.
     * Panel tabs call settab after hideallview so that slideDown's resetTabAlpha cannot undo the
     * new highlight, then toggle their panel and, for color tabs, set editMode.
     */
    @Override
    @SuppressLint({"ResourceType", "WrongConstant"})
    public void onClick(View v) {
        hideSeekBars();
        hideallview(v);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        switch (v.getId()) {
            // Each black-side button shows one of the four side copies in grayscale and hides the
            // other three; imgnon hides all four.
            case R.id.imgblackleft:
                imgb.setVisibility(8);
                imgt.setVisibility(8);
                imgr.setVisibility(8);
                imgl.setVisibility(0);
                imgl.setColorFilter(filter);
                return;
            case R.id.imgblackright:
                imgb.setVisibility(8);
                imgl.setVisibility(8);
                imgt.setVisibility(8);
                imgr.setVisibility(0);
                imgr.setColorFilter(filter);
                return;
            case R.id.imgnon:
                imgl.setVisibility(8);
                imgt.setVisibility(8);
                imgr.setVisibility(8);
                imgb.setVisibility(8);
                return;
            // Leaves the text editor: swaps back to the main tab strip, hides the text layout,
            // shows the done button and turns the preview text into an image sticker.
            case R.id.imgtextdone:
                switchPanels(textScrollPanel, textScrollView);
                textViewLayout.setVisibility(8);
                doneButton.setVisibility(0);
                captureTextToSticker();
                return;
            case R.id.llAddText:
                settab(addTextTab);
                previewText.setVisibility(0);
                // Placeholder text in the input becomes "Hello!" and the selected text sticker's
                // background is cleared; otherwise the input is loaded with the sticker's text.
                // Both setText calls go through onTextChanged.
                if (textInput.getText().toString().equals("Double tap\nTo add text !")) {
                    textInput.setText("Hello!");
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(Color.parseColor("#00000000"));
                        gd.setSize(textSticker.getWidth(), textSticker.getHeight());
                        textSticker.setDrawable(gd, Color.parseColor("#00000000"));
                        stickerView.invalidate();
                    }
                } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    textInput.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                }
                textInput.setFocusable(true);
                if (textCard.getVisibility() != 0) {
                    slideUp(textCard);
                    return;
                } else {
                    slideDown(textCard);
                    return;
                }
            case R.id.llblackwhite:
                settab(blackWhiteTab);
                if (cardBw.getVisibility() != 0) {
                    slideUp(cardBw);
                    return;
                } else {
                    slideDown(cardBw);
                    return;
                }
            // Adds a new text sticker, then opens the quote picker under request 33; the picked
            // quote comes back through onActivityResult.
            case R.id.llCahngeText:
                addNewText();
                resetTabAlpha();
                startActivityForResult(new Intent(this, CategoryListOfQuotes.class), 33);
                return;
            case R.id.llFilter:
                settab(filterTab);
                if (thumbnailList.getVisibility() != 0) {
                    slideUp(thumbnailList);
                    return;
                } else {
                    slideDown(thumbnailList);
                    return;
                }
            case R.id.llTextColor:
                settab(textColorTab);
                colorSeekBar.setVisibility(0);
                if (colorPanel.getVisibility() != 0) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                editMode = "T_color";
                return;
            case R.id.llTextalign:
                try {
                    // The cast below expects a TextSticker; a selected image sticker throws
                    // ClassCastException, which is caught and leaves the alignment unchanged.
                    if (stickerView.getCurrentSticker() != null) {
                        resetTabAlpha();
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        if (textAlignIndex == 0) {
                            textAlignIndex = 1;
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                            textSticker.resizeText();
                            stickerView.invalidate();
                        } else if (textAlignIndex == 1) {
                            textAlignIndex = 2;
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            stickerView.invalidate();
                        } else if (textAlignIndex == 2) {
                            textAlignIndex = 0;
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                            textSticker.resizeText();
                            stickerView.invalidate();
                        }
                        return;
                    }
                    showSelectObjectToast();
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Works like the text color tab, but also hides the padding bar and sets "T_bgcolor".
            case R.id.llTextbackground:
                settab(textBackgroundTab);
                paddingSeekBar.setVisibility(8);
                colorSeekBar.setVisibility(0);
                if (colorPanel.getVisibility() != 0) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                editMode = "T_bgcolor";
                return;
            case R.id.llTextshadow:
                settab(textShadowTab);
                // The dotted shadow bar's offsets reach the sticker through applyTextStyleColor,
                // and only while editMode is "T_shadowcolor".
                shadowSeekBar.setVisibility(0);
                if (colorPanel.getVisibility() != 0) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                editMode = "T_shadowcolor";
                return;
            case R.id.llTextstyle:
                settab(textStyleTab);
                if (fontList.getVisibility() != 0) {
                    slideUp(fontList);
                    return;
                } else {
                    slideDown(fontList);
                    return;
                }
            case R.id.llborder:
                settab(borderTab);
                borderSeekBar.setVisibility(0);
                if (colorPanel.getVisibility() != 0) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                editMode = "T_bcolor";
                return;
            case R.id.llframe:
                settab(frameTab);
                if (frameListPanel.getVisibility() != 0) {
                    slideUp(frameListPanel);
                    return;
                } else {
                    slideDown(frameListPanel);
                    return;
                }
            // Puts defaultText back into the preview text and hides it; stickers are left alone.
            case R.id.llremovetext:
                previewText.setText(defaultText);
                previewText.setVisibility(8);
                return;
            case R.id.llsticker:
                settab(stickerTab);
                // Opens the sticker picker under request 99; onActivityResult downloads the chosen
                // image.
                startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
                return;
            case R.id.llstickerlayer:
                settab(stickerLayerTab);
                colorSeekBar.setVisibility(0);
                if (colorPanel.getVisibility() != 0) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                // The layer mode colors stickerImage instead of a sticker, so it works with
                // nothing selected.
                editMode = "layer";
                return;
            case R.id.lltexteditor:
                try {
                    // A selected sticker that still shows the placeholder opens nothing. A sticker
                    // with other text, or no sticker (the cast or getText() throws and is caught), adds
                    // a new text sticker.
                    if (((TextSticker) stickerView.getCurrentSticker()).getText().equals("Double tap\nTo add text !")) {
                        return;
                    } else {
                        addNewText();
                        return;
                    }
                } catch (Exception e) {
                    addNewText();
                    e.printStackTrace();
                    return;
                }
            case R.id.lltextureshader:
                settab(textureTab);
                if (patternListPanel.getVisibility() != 0) {
                    slideUp(patternListPanel);
                } else {
                    slideDown(patternListPanel);
                }
                // applyTextStyleColor ignores "T_tcolor"; patterns reach the preview text directly
                // through the mode-3 ShapeAdapter.
                editMode = "T_tcolor";
                return;
            case R.id.llback:
            case R.id.imgdown:
                onBackPressed();
                return;
            case R.id.imgblacktop:
                imgb.setVisibility(8);
                imgl.setVisibility(8);
                imgr.setVisibility(8);
                imgt.setVisibility(0);
                imgt.setColorFilter(filter);
                return;
            case R.id.imgdone:
                // Asks before saving. On yes the sticker view is locked before saveImage captures
                // the layout; afterwards the layout is also stored in AppState.bitmap with
                // AppState.file cleared, the pair onCreate reads to pick its starting image.
                final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.main_dialog_all);
                TextView exitHead = (TextView) dialog.findViewById(R.id.header_text);
                TextView msg = (TextView) dialog.findViewById(R.id.msg);
                Button btnno = (Button) dialog.findViewById(R.id.no);
                Button btnyes = (Button) dialog.findViewById(R.id.yes);
                exitHead.setText("Save Picture ?");
                msg.setText("you want to save Picture?");
                btnyes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        stickerView.setLocked(true);
                        stickerView.invalidate();
                        onSaveConfirmed();
                        AppState.getInstance().file = null;
                        stickerView.setLocked(true);
                        canvasLayout.setDrawingCacheEnabled(true);
                        AppState.getInstance().bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());

                        dialog.dismiss();
                    }
                });
                btnno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                return;
            case R.id.imgblackbottom:
                imgl.setVisibility(8);
                imgt.setVisibility(8);
                imgr.setVisibility(8);
                imgb.setVisibility(0);
                imgb.setColorFilter(filter);
                return;
            case R.id.textfullscreen:
                resetTabAlpha();
                // The first tap stretches the preview text to match-parent; the next one brings
                // back wrap-content.
                if (fullscreenMode) {
                    fullscreenMode = false;
                    previewText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    return;
                }
                fullscreenMode = true;
                // The text returns to its natural size, centered.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textViewLayout.setGravity(Gravity.CENTER);
                previewText.setLayoutParams(params);
                return;
            default:
        }
    }

    /**
     * Binds the views, shows the starting image from AppState, sets up Fresco and analytics, and
     * then setupListeners wires the controls and starts loadImage from the intent extra.
     * canvasLayout and mainScreenLayout are looked up by the same id, so both refer to one view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editactivity);
        canvasLayout = (RelativeLayout) findViewById(R.id.rlmainscreen);
        cardBw = (CardView) findViewById(R.id.Cardbw);
        bgCenterImage = (ImageView) findViewById(R.id.imgBg);
        previewText = (TextViewCustom) findViewById(R.id.tvText);
        doneButton = (ImageView) findViewById(R.id.imgdone);
        backgroundTab = (LinearLayout) findViewById(R.id.llbackground);

        textColorTab = (LinearLayout) findViewById(R.id.llTextColor);
        textStyleTab = (LinearLayout) findViewById(R.id.llTextstyle);
        alignTab = (LinearLayout) findViewById(R.id.llTextalign);
        textShadowTab = (LinearLayout) findViewById(R.id.llTextshadow);
        fullscreenTab = (LinearLayout) findViewById(R.id.textfullscreen);
        textEditorTab = (LinearLayout) findViewById(R.id.lltexteditor);

        shapeLabel = (TextView) findViewById(R.id.tvShape);
        stickerImage = (ImageView) findViewById(R.id.imgSticker);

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
        colorPanel = (LinearLayout) findViewById(R.id.Llcolor);
        removeTextTab = (LinearLayout) findViewById(R.id.llremovetext);
        blackLeftButton = (ImageView) findViewById(R.id.imgblackleft);
        blackRightButton = (ImageView) findViewById(R.id.imgblackright);
        noneButton = (ImageView) findViewById(R.id.imgnon);
        blackBottomButton = (ImageView) findViewById(R.id.imgblackbottom);
        blackTopButton = (ImageView) findViewById(R.id.imgblacktop);
        imgb = (ShapedDraweeView) findViewById(R.id.imgaddb);
        imgl = (ShapedDraweeView) findViewById(R.id.imgaddl);
        imgt = (ShapedDraweeView) findViewById(R.id.imgaddt);
        imgr = (ShapedDraweeView) findViewById(R.id.imgaddr);
        bgCenterBlurImage = (ShapedDraweeView) findViewById(R.id.imgadd);
        blurBgImage = (ImageView) findViewById(R.id.imgBgblur);
        mainScreenLayout = (RelativeLayout) findViewById(R.id.rlmainscreen);
        textScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        textScrollPanel = (LinearLayout) findViewById(R.id.txtscrollView);
        fontList = (RecyclerView) findViewById(R.id.RvFontlist);
        shapeList = (RecyclerView) findViewById(R.id.Rvshapelist);
        stickerGrid = (RecyclerView) findViewById(R.id.Rvstickerlist);
        thumbnailList = (RecyclerView) findViewById(R.id.Rvthumbnails);
        stickerList = (RecyclerView) findViewById(R.id.Rvsticker_list);
        textList = (RecyclerView) findViewById(R.id.Rvtext_list);
        frameList = (RecyclerView) findViewById(R.id.RvFramlist);
        patternList = (RecyclerView) findViewById(R.id.RvPatternlist);
        textViewLayout = (RelativeLayout) findViewById(R.id.Rltextview);
        textCard = (CardView) findViewById(R.id.Cardtext);
        textInput = (AutoCompleteTextView) findViewById(R.id.edttext);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        colorList = (RecyclerView) findViewById(R.id.Rvcolorlist);
        colorSeekBar = (SeekBar) findViewById(R.id.seekBarColorPicker);
        shadowSeekBar = (SeekbarDotted) findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacitybar);
        seekBarPanel = (LinearLayout) findViewById(R.id.llseekbar);
        transparencySeekBar = (SeekBar) findViewById(R.id.seekBartransparent);
        seekBarStickerColor = (ColorSeekBar) findViewById(R.id.seekBarstickercolor);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbartextsize);
        paddingSeekBar = (SeekBar) findViewById(R.id.seekbartextpadding);
        lineSpaceSeekBar = (SeekBar) findViewById(R.id.seekbartextspace);
        textDoneButton = (ImageView) findViewById(R.id.imgtextdone);
        ImageView imgTemp = (ImageView) findViewById(R.id.imgtemp);
        hideButton = (ImageView) findViewById(R.id.imgdown);
        backButton = (ImageView) findViewById(R.id.Imgback);

        try {

            cachedFile = AppState.getInstance().file;

            // A non-null AppState file takes precedence over the stored bitmap.
            if (cachedFile == null) {

                Bitmap bitmap = AppState.getInstance().bitmap;
                bgCenterImage.setImageBitmap(bitmap);
            } else {
                // Skipping both caches makes Glide decode the file's current contents.
                Glide.with(this)
                        .load(cachedFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(bgCenterImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DorreToEditorPipActivity.this.onBackPressed();
            }
        });
        // Fresco is set up here, before loadImage builds drawee controllers at least 2000 ms
        // later.
        Fresco.initialize(getApplication());
        analytics = FirebaseAnalytics.getInstance(this);
        categoryStore = new CategoryStore();
        setupListeners();


    }

    /**
     * Saves any text left in the input as a new category through CategoryStore, so the next
     * loadCategories returns it; empty text is not saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!textInput.getText().toString().equals("")) {
            modelclass category = new modelclass();
            category.setCategory(textInput.getText().toString());
            categoryStore.save(this, category);
        }
    }

    /**
     * Reports the screen to analytics and unlocks the sticker view, undoing the lock set when a
     * save is confirmed.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null);
        stickerView.setLocked(false);
    }

    /**
     * Writes each edit of textInput into the selected text sticker and resizes it; with nothing
     * selected it shows the select-object toast, and image stickers are skipped.
     */
    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setText(String.valueOf(query));
                textSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard opened for textInput; failures are only printed.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the composed screen as a PNG, named Dorreto<yyyyMMdd_HHmmss>.jpg, into "Quote On
     * Photo" on external storage. It then indexes the file and opens the saved-image screen.
     * Without permission it only asks, and the user has to save again.
     */
    @SuppressLint("WrongConstant")
    public void saveImage() {
        stickerView.invalidate();
        FontManager.getInstance().show(this);
        // FontManager's show and hide frame the save, and each exit path, the permission request
        // and the catch included, calls hide.
        if (!hasStoragePermission()) {
            FontManager.getInstance().hide();
            requestStoragePermission();
        } else {
            @SuppressLint("SimpleDateFormat") String TimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                mainScreenLayout.setDrawingCacheEnabled(true);
                // The layout is rendered through its drawing cache, and the bitmap is taken before
                // the cache is switched off.
                Bitmap bitmap = Bitmap.createBitmap(mainScreenLayout.getDrawingCache());
                mainScreenLayout.setDrawingCacheEnabled(false);

                String dirPath = Environment.getExternalStorageDirectory().toString() + "/Quote On Photo/";
                File dir = new File(dirPath);
                dir.mkdirs();
                File outFile = new File(dir, "Dorreto" + TimeStamp + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }

                // Scanning adds the new file to the media index; the completion callback is empty.
                MediaScannerConnection.scanFile(this, new String[]{outFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                Toast.makeText(this, "Download Completed at " + dirPath, Toast.LENGTH_SHORT).show();
                FontManager.getInstance().hide();


                // When online, opening SaveViewActivity waits until the interstitial is dismissed;
                // offline it happens at once. Both paths finish this activity.
                if (AdsHelper.getInstance().isNetworkConnected(this)) {
                    AdsHelper.getInstance().showInterstitialAdE(this, new AdsHelper.AdDismissListener() {
                        @Override
                        public void onAdDismissed() {
                            AppSettings.adTimer.start();
                            startActivity(new Intent(DorreToEditorPipActivity.this, SaveViewActivity.class));
                            finish();
                        }
                    });
                } else {
                    startActivity(new Intent(this, SaveViewActivity.class));
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                FontManager.getInstance().hide();
                Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Dims the sixteen editing tabs to inactiveAlpha and sets v back to full opacity, which marks
     * the tapped tab.
     */
    public void settab(View v) {
        this.blackWhiteTab.setAlpha(this.inactiveAlpha);
        this.filterTab.setAlpha(this.inactiveAlpha);
        this.frameTab.setAlpha(this.inactiveAlpha);
        this.textEditorTab.setAlpha(this.inactiveAlpha);
        this.stickerTab.setAlpha(this.inactiveAlpha);
        this.stickerLayerTab.setAlpha(this.inactiveAlpha);
        this.addTextTab.setAlpha(this.inactiveAlpha);
        this.changeTextTab.setAlpha(this.inactiveAlpha);
        this.textStyleTab.setAlpha(this.inactiveAlpha);
        this.textColorTab.setAlpha(this.inactiveAlpha);
        this.textBackgroundTab.setAlpha(this.inactiveAlpha);
        this.textShadowTab.setAlpha(this.inactiveAlpha);
        this.borderTab.setAlpha(this.inactiveAlpha);
        this.textureTab.setAlpha(this.inactiveAlpha);
        this.alignTab.setAlpha(this.inactiveAlpha);
        this.fullscreenTab.setAlpha(this.inactiveAlpha);
        v.setAlpha(1.0f);
    }

    /**
     * Runtime permission requests exist only from API 23 (M), so older versions skip the request;
     * the request code is 1.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Takes the tapped color from FontManager.colors, stores it as textColor and the first
     * gradient stop, resets the opacity bar to 0 (opaque), applies the color and repaints the bar.
     * If the bar was elsewhere, setProgress(0) fires its listener, which already applies the new
     * color at alpha 255 before the direct call does the same.
     */
    @Override
    public void onColorSelected(int position) {
        int[] colors = FontManager.colors;
        this.textColor = colors[position];
        this.gradientColors[0] = colors[position];
        this.colorSeekBar.setProgress(0);
        applyTextStyleColor(this.gradientColors[0]);
        updateSeekBarColors();
    }

    /**
     * Sets isSaved and runs saveImage; the flag changes only the first time, but saveImage runs on
     * each call.
     */
    public void onSaveConfirmed() {
        if (!this.isSaved) {
            this.isSaved = true;
        }
        saveImage();
    }

    /**
     * Combines opacity with textColor's red, green and blue and sends the result through
     * applyTextStyleColor, so the alpha lands wherever editMode points; opacity 153 on pure red
     * gives 0x99FF0000.
     */
    public void setBackgroundAlpha(int opacity) {
        applyTextStyleColor(Color.argb(opacity, Color.red(this.textColor), Color.green(this.textColor), Color.blue(this.textColor)));
    }

    /**
     * Reads the file path from the "_data" column. When the resolver returns no cursor or no row,
     * it falls back to the Uri's own path. A null Uri returns null.
     */
    public String getImagePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // try-with-resources on the open cursor closes it on both return paths.
        try (cursor) {
            int column_index = cursor.getColumnIndexOrThrow("_data");
            return cursor.moveToFirst() ? cursor.getString(column_index) : uri.getPath();
        }
    }


    /**
     * Sets up a horizontal list, starting at position 0, for the filter thumbnails, then fills it
     * through loadThumbnails.
     */
    @SuppressLint("WrongConstant")
    public void setupThumbnailList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setHasFixedSize(true);
        loadThumbnails();
    }

    /**
     * Wires the tabs and seek bars, reads the "imageUri" extra and starts loadImage, fills the
     * font, shape, sticker, quote, frame, pattern and color lists, has loadCategories register the
     * text watcher, and installs the sticker operation listener. An empty "imageUri" finishes the
     * activity.
     */
    @SuppressLint("WrongConstant")
    public void setupListeners() {
        previewText.setText(defaultText);
        hideButton.setOnClickListener(this);
        backgroundTab.setOnClickListener(this);
        textColorTab.setOnClickListener(this);
        textStyleTab.setOnClickListener(this);
        alignTab.setOnClickListener(this);
        textShadowTab.setOnClickListener(this);
        fullscreenTab.setOnClickListener(this);
        textEditorTab.setOnClickListener(this);
        textBackgroundTab.setOnClickListener(this);
        blackWhiteTab.setOnClickListener(this);
        stickerTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        stickerLayerTab.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addTextTab.setOnClickListener(this);
        backTab.setOnClickListener(this);
        blackBottomButton.setOnClickListener(this);
        blackTopButton.setOnClickListener(this);
        blackLeftButton.setOnClickListener(this);
        blackRightButton.setOnClickListener(this);
        noneButton.setOnClickListener(this);
        changeTextTab.setOnClickListener(this);
        frameTab.setOnClickListener(this);
        removeTextTab.setOnClickListener(this);
        textureTab.setOnClickListener(this);
        borderTab.setOnClickListener(this);
        textDoneButton.setOnClickListener(this);
        previewText.setDrawingCacheEnabled(true);
        // Tapping the preview text works like tapping the add-text tab.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextTab.performClick();
            }
        });
        // Dots are drawn at progress 9, 19 and 29.
        shadowSeekBar.setDots(new int[]{9, 19, 29});
        shadowSeekBar.setDotsDrawable(R.drawable.seekbar_line);
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Pads the preview text by the same progress value on all four sides.
                previewText.setPadding(progress, progress, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        lineSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        DorreToEditorPipActivity.this.showSelectObjectToast();
                    } else if (DorreToEditorPipActivity.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        // Letter spacing is progress/100, so 25 gives 0.25.
                        textSticker.setLetterSpacing(((float) progress) / 100.0f);
                        textSticker.resizeText();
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
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        DorreToEditorPipActivity.this.showSelectObjectToast();
                    } else if (DorreToEditorPipActivity.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        // The slider value becomes the sticker's maximum text size as it stands,
                        // and resizeText lays the text out again.
                        textSticker.setMaxTextSize((float) progress);
                        textSticker.resizeText();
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
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each stretch of ten steps moves the shadow offset in another direction
                if (progress >= 10) {
                    // Progress 10, 20 and 30 center the shadow. Below 10 both offsets are p-10 (5
                    // gives -5,-5); 11 to 19 give dx=10-p, dy=p-10 (15 gives -5,5); 21 to 29 give
                    // dx=p-20, dy=20-p (25 gives 5,-5); above 30 both are p-30 (35 gives 5,5).
                    if (progress == 10 || progress == 20 || progress == 30) {
                        DorreToEditorPipActivity.this.shadowDx = 0;
                        DorreToEditorPipActivity.this.shadowDy = 0;
                    } else if (progress >= 20 || progress <= 10) {
                        if (progress >= 30 || progress <= 20) {
                            DorreToEditorPipActivity.this.shadowDx = progress - 30;
                            DorreToEditorPipActivity.this.shadowDy = progress - 30;
                        } else {
                            DorreToEditorPipActivity.this.shadowDx = progress - 20;
                            DorreToEditorPipActivity.this.shadowDy = 20 - progress;
                        }
                    } else {
                        DorreToEditorPipActivity.this.shadowDx = 10 - progress;
                        DorreToEditorPipActivity.this.shadowDy = progress - 10;
                    }
                } else {
                    DorreToEditorPipActivity.this.shadowDx = progress - 10;
                    DorreToEditorPipActivity.this.shadowDy = progress - 10;
                }
                // The new offsets reach a sticker only while editMode is "T_shadowcolor"; in other
                // modes this call reapplies textColor to whatever that mode targets.
                DorreToEditorPipActivity.this.applyTextStyleColor(DorreToEditorPipActivity.this.textColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (DorreToEditorPipActivity.this.stickerView.getCurrentSticker() != null) {
                        // The width is progress/10 (15 gives 1.5) and the border takes textColor;
                        // a selected image sticker fails the cast, and the exception is caught.
                        DorreToEditorPipActivity.this.borderWidth = ((float) progress) / 10.0f;
                        TextSticker textSticker = (TextSticker) DorreToEditorPipActivity.this.stickerView.getCurrentSticker();
                        textSticker.setBorderColor(DorreToEditorPipActivity.this.textColor);
                        textSticker.setStrokeWidth(DorreToEditorPipActivity.this.borderWidth);
                        textSticker.resizeText();
                        DorreToEditorPipActivity.this.stickerView.invalidate();
                        return;
                    }
                    DorreToEditorPipActivity.this.showSelectObjectToast();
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
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ImageView.setAlpha(int) takes 0 to 255 and each step adds 25, so progress 4
                // gives 100.
                DorreToEditorPipActivity.this.blurBgImage.setAlpha(progress * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs against alpha: 0 is opaque (255), 100 is clear (0), and in between
                // alpha is 255 minus progress percent of 255, truncated, so 40 gives 255-102=153.
                if (progress == 100) {
                    DorreToEditorPipActivity.this.setBackgroundAlpha(0);
                } else if (progress == 0) {
                    DorreToEditorPipActivity.this.setBackgroundAlpha(255);
                } else {
                    DorreToEditorPipActivity.this.setBackgroundAlpha(255 - ((int) ((((float) progress) / 100.0f) * 255.0f)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarStickerColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int barPosition, int alphaPosition, int color) {
                DorreToEditorPipActivity.this.setStickerColor(color);
            }
        });
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setStickerTransparency(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            imageUriString = bundle.getString("imageUri");

            // An empty string closes the activity at once; any other value is parsed and loaded.
            if (imageUriString.equals("")) {
                Toast.makeText(this, " ", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                imageUri = Uri.parse(imageUriString);
                loadImage(imageUri);
                Toast.makeText(this, "" + imageUri, Toast.LENGTH_SHORT).show();
            }

        }
        try {
            FontManager.getInstance().init(this);
            fontList.setLayoutManager(new GridLayoutManager(this, 4));
            fontList.setHasFixedSize(true);
            fontList.setAdapter(new FontAdapter(this, fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shapeList.setLayoutManager(new GridLayoutManager(this, 7));
        shapeList.setHasFixedSize(true);
        try {
            // The sticker strip is built only when FontManager supplies drawables; mode 1 makes a
            // tap add the image as a sticker.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                stickerList.setHasFixedSize(true);
                stickerList.setAdapter(new ShapeAdapter(this, FontManager.getInstance().stickerDrawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textList.setLayoutManager(new GridLayoutManager(this, 1));
        textList.setHasFixedSize(true);
        textList.setAdapter(new TextListAdapter(this, quotes));
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameList.setHasFixedSize(true);
        // Modes 2 and 3 make ShapeAdapter treat taps as frame and pattern choices.
        frameList.setAdapter(new ShapeAdapter(this, frameIds, 2));
        patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternList.setHasFixedSize(true);
        patternList.setAdapter(new ShapeAdapter(this, patternIds, 3));
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new ColorAdapter(this, FontManager.colors));
        setupStickerIcons();
        textInput.setText(defaultText);
        loadCategories();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDeleted(Sticker sticker) {
                Log.d(editMode, "onStickerDeleted");
                // Deleting a sticker while the text editor is open closes the top panel and, if
                // the text tab strip is still showing, switches back to the main strip; an open
                // seek bar panel is closed as well.
                if (textViewLayout.getVisibility() == 0) {
                    onBackPressed();
                    if (textScrollPanel.getVisibility() == 0) {
                        switchPanels(textScrollPanel, textScrollView);
                        textViewLayout.setVisibility(8);
                        doneButton.setVisibility(0);
                    }
                }
                if (seekBarPanel.getVisibility() == 0) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerMoved() {
                stickerView.invalidate();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(DorreToEditorPipActivity.this.editMode, "onStickerDragFinished");
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(editMode, "onDoubleTapped: double tap will be with two click");
                // Double-tapping a text sticker opens the text editor loaded with that sticker's
                // text.
                if (sticker instanceof TextSticker) {
                    resetTabAlpha();
                    DorreToEditorPipActivity.this.textViewLayout.setVisibility(0);
                    DorreToEditorPipActivity.this.doneButton.setVisibility(8);
                    DorreToEditorPipActivity.this.switchPanels(DorreToEditorPipActivity.this.textScrollView, DorreToEditorPipActivity.this.textScrollPanel);
                    DorreToEditorPipActivity.this.textInput.setText(((TextSticker) sticker).getText());
                    addTextTab.performClick();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(DorreToEditorPipActivity.this.editMode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d(editMode, "onStickerClicked");
                // A tap on an image sticker closes the other panels and slides up the seek bar
                // panel; setStickerColor and setStickerTransparency then act on that sticker.
                if (sticker instanceof DrawableSticker) {
                    hideallview(seekBarPanel);
                    slideUp(seekBarPanel);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(DorreToEditorPipActivity.this.editMode, "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(DorreToEditorPipActivity.this.editMode, "onStickerTouchedDown");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(DorreToEditorPipActivity.this.editMode, "onStickerAdded");
            }
        });
    }

    /**
     * Downloads a sticker image to Share Images/sent/tempImg.jpg, overwriting the previous file.
     * A failure hides the progress dialog and says so. Once done, a sticker is added from that file.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, String> {

        /**
         * Returns the saved file's absolute path, or null after any exception.
         */
        @Override
        public String doInBackground(String... sUrl) {
            int count;
            OutputStream output;
            byte[] data;
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // This first connection supplies only the length for progress; the bytes are read
                // from url.openStream().
                int fileLength = connection.getContentLength();
                String currentDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                InputStream input = new BufferedInputStream(url.openStream());
                String path = String.valueOf(Environment.getExternalStorageDirectory());
                String separator = File.separator;
                File dir = new File(path + separator + "Share Images" + separator + "sent" + separator);
                dir.mkdirs();
                tempImageFile = new File(dir, "tempImg.jpg");
                output = new FileOutputStream(tempImageFile);
                data = new byte[1024];
                long total = 0;
                // Both streams close when the loop ends or throws; a thrown exception makes the
                // task return null.
                try (input; output) {
                    while (true) {
                        int read = input.read(data);
                        count = read;
                        if (read == -1) {
                            break;
                        }
                        total += (long) count;
                        // Percent = 100*total/length; for example, 512 of 2048 bytes gives 25. An
                        // unknown or zero length publishes none.
                        if (fileLength > 0) {
                            publishProgress(new Integer[]{(int) ((100 * total) / ((long) fileLength))});
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return tempImageFile.getAbsolutePath();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the progress indicator that onPostExecute hides on success and on failure.
            FontManager.getInstance().show(DorreToEditorPipActivity.this);
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // A null path means the download failed.
            if (path == null) {
                FontManager.getInstance().hide();
                Toast.makeText(DorreToEditorPipActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                MediaScannerConnection.scanFile(DorreToEditorPipActivity.this, new String[]{tempImageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // The sticker is added 2000 ms after the scan request, decoding tempImageFile on
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().hide();

                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(tempImageFile.getAbsolutePath()))));

                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Animates v out and sets it to GONE only when the animation ends, so until then v still
     * reports VISIBLE, which the toggle checks in onClick rely on. The hide button is hidden and
     * tab highlights are cleared right away.
     */
    public void slideDown(final View v) {
        hideButton.setVisibility(8);

        Animation animSlideOut = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        v.startAnimation(animSlideOut);
        animSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(8);
            }
        });
        resetTabAlpha();
    }

    /**
     * Makes v visible at once, animates it in and shows the hide button when the animation ends;
     * that button leads to onBackPressed.
     */
    @SuppressLint("WrongConstant")
    public void slideUp(View v) {
        v.setVisibility(0);

        Animation animSlideIn = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        v.startAnimation(animSlideIn);
        animSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideButton.setVisibility(0);
            }
        });
    }

    /**
     * One adapter for three lists, chosen by mode: 1 shows Drawables and adds the tapped one as a
     * sticker, 2 shows frame resource ids and 3 shows pattern resource ids. Mode 1 goes with the
     * Drawable constructor and the other modes with the id constructor, since onBindViewHolder
     * reads only the array that belongs to its mode.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
        /**
         * Set from the length of whichever array the constructor received.
         */
        int itemCount = 0;
        private LayoutInflater inflater;
        public int[] ids;
        int mode = 1;
        public Drawable[] drawables;

        public ShapeAdapter(Context context, int[] idArray, int m) {
            this.inflater = LayoutInflater.from(context);
            this.ids = idArray;
            this.mode = m;
            this.itemCount = idArray.length;
        }

        public ShapeAdapter(DorreToEditorPipActivity activity, Drawable[] da, int m) {
            this.inflater = LayoutInflater.from(activity);
            this.itemCount = da.length;
            this.drawables = da;
            this.mode = m;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeViewHolder(this.inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            if (mode == 1) {
                holder.shapeImage.setImageDrawable(this.drawables[position]);
            } else {
                holder.shapeImage.setImageResource(this.ids[position]);
            }
            holder.shapeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    // Position 0 removes the shader and turns the preview text white; other
                    // positions tile the pattern, mirrored on both axes, through the text's paint.
                    if (mode == 3) {
                        if (position == 0) {
                            previewText.invalidate();
                            previewText.getPaint().setShader(null);
                            previewText.setTextColor(Color.WHITE);
                            return;
                        }
                        textShader = new BitmapShader(BitmapFactory.decodeResource(DorreToEditorPipActivity.this.getResources(), ids[position]), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(textShader);
                        previewText.invalidate();
                    } else if (mode == 1) {
                        stickerView.addSticker(new DrawableSticker(drawables[position]));
                        onBackPressed();
                    } else if (position == 0) {
                        bgCenterBlurImage.setVisibility(8);
                        blurBgImage.setVisibility(8);
                    } else {
                        bgCenterBlurImage.setVisibility(0);
                        blurBgImage.setImageResource(ids[position]);
                        blurBgImage.setVisibility(0);
                        blurBgImage.setOnTouchListener(new TouchConsumer());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;

            private ShapeViewHolder(View itemView) {
                super(itemView);
                this.shapeImage = (ImageView) itemView.findViewById(R.id.imgShape);
            }
        }
    }

    /**
     * Lists the quotes; a tap puts the quote into previewText and hides the list at once, without
     * slideDown's animation.
     */
    public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
        private LayoutInflater inflater;
        public String[] texts;

        public TextListAdapter(Context context, String[] da) {
            this.inflater = LayoutInflater.from(context);
            this.texts = da;
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(this.inflater.inflate(R.layout.textlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, final int position) {
            holder.textView.setText(this.texts[position]);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    previewText.setText(TextListAdapter.this.texts[position]);
                    textList.setVisibility(8);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.texts.length;
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            private TextViewHolder(View itemView) {
                super(itemView);
                this.textView = (TextView) itemView.findViewById(R.id.txmsg);
            }
        }
    }

    /**
     * Shows one thumbnail per FilterItem and reports taps to listener.applyFilter with the item's
     * filter and position; applyFilter treats position 0 as the unfiltered original whatever its
     * filter is.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public FilterCallback listener;
        private List<FilterItem> items;

        public ThumbnailAdapter(List<FilterItem> items, FilterCallback listener) {
            Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + items.size() + " items");
            this.items = items;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
            return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, final int position) {
            Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
            final FilterItem filterData = this.items.get(position);
            ThumbnailViewHolder holder = (ThumbnailViewHolder) view;
            holder.thumbnail.setImageBitmap(filterData.bitmap);
            // Runs on each bind, so recycled rows fade in again when scrolled back into view.
            animateIn(holder.thumbnail, position);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.applyFilter(filterData.filter, position);
                }
            });

        }

        /**
         * Fades the view from transparent to opaque over 250 ms; position is not read.
         */
        private void animateIn(View view, int position) {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ThumbnailViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }
    }

}
