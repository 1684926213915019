/*
 * Runs an editing screen for a collage picture. It shows a background photo taken from AppState,
 * builds filter thumbnails from it, and lets the user add, style and remove stickers on the
 * StickerView that it publishes in CollageActivityTwo.stickerView. Every toolbar tap reaches
 * onClick, which first hides the seek bars and the open panels, then dims all toolbar entries but
 * the chosen one and slides in the matching panel; handleBack closes panels one at a time or
 * offers to leave. Colour picks, seek bars and typed text all act on the sticker currently
 * selected in that shared view, and currentAction decides which property a colour goes to. Quotes
 * and sticker URLs return from other activities through onActivityResult, and the done button
 * copies the card into AppState before opening SaveViewActivity.
 */
package com.dorreto.quoteseditor.autocollagemaker.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.dorreto.quoteseditor.ActivityStickerCategory;
import com.dorreto.quoteseditor.CategoryListOfQuotes;
import com.dorreto.quoteseditor.ColorAdapter;
import com.dorreto.quoteseditor.HomeActivity;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SaveViewActivity;
import com.dorreto.quoteseditor.SeekbarDotted;
import com.dorreto.quoteseditor.ShapeAdapter;
import com.dorreto.quoteseditor.f.FilterCallback;
import com.dorreto.quoteseditor.f.FilterItem;
import com.dorreto.quoteseditor.f.ThumbnailCache;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.DorreToEditornewww;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageActivityTwo;
import com.dorreto.quoteseditor.model.modelclass;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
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
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FontFragmentTwo extends Fragment implements View.OnClickListener, com.dorreto.quoteseditor.FontAdapter.FontCallback,
        ShapeAdapter.ShapeAdapterCallback, ColorAdapter.ColorCallback, FilterCallback, TextWatcher {

    ImageView backImage;
    /**
     * Shared by every showNoStickerToast call. It stays null until the first call, where getView
     * throws on the null field and the catch builds the Toast; later calls show that same object
     * again.
     */
    Toast toast;
    ImageView backgroundImage, stickerImage, doneImage, blackTopImage, blackBottomImage, blackLeftImage, blurImage,
            blackRightImage, noneImage, downImage, textDoneImage;
    LinearLayout backgroundLayout, textColorLayout, changeTextLayout, textStyleLayout,
            textAlignLayout, textBackgroundLayout, textShadowLayout, stickerLayout, frameLayout, frameListLayout,
            patternListLayout, stickerLayerLayout, editTextLayout, filterLayout, panelTextStyleLayout, addTextLayout,
            backLayout, colorLayout, removeTextLayout, blackWhiteLayout, borderLayout, stickerSeekBarLayout,
            fullscreenLayout, textToolbarLayout;
    /**
     * carRect is the card that the add-text button shows and hides. handleBack and hideOtherPanels
     * close it like the other panels.
     */
    CardView screenCard, blackWhiteCard, carRect;
    RelativeLayout editTextViewLayout;
    RecyclerView stickerList, thumbnailList, fontList, stickerTextList, shapesList, textList,
            frameList, patternList, colorList;
    /**
     * Last colour taken from the palette, black until a pick. applyColorAlpha keeps its red, green
     * and blue and swaps in a new alpha, and the border seek bar paints text borders with it.
     */
    public int selectedColor = Color.BLACK;
    /**
     * Only one of the four edge images is shown at a time, chosen by the black-side buttons in
     * onClick. addImageOverlay is shown or hidden by the frame list.
     */
    ShapedDraweeView addImageOverlay, addBottomImage, addLeftImage, addRightImage, addTopImage;
    /**
     * Set from AppState in onCreateView. When it is non-null the background came from this file,
     * imgUri points at it, and downloadImage answers "Already downloaded" instead of writing a
     * file.
     */
    File destination;
    /**
     * Written by DownloadImageTask on its worker thread and read back on the main thread in
     * onPostExecute, so a new download overwrites the file the previous one used.
     */
    File tempImageFile;
    SeekBar colorPickerSeekBar, textSizeSeekBar, textSpaceSeekBar, borderSeekBar, opacitySeekBar,
            transparentSeekBar, textPaddingSeekBar;
    ColorSeekBar stickerColorSeekBar;
    HorizontalScrollView toolbarScroll;
    /**
     * The background's drawing cache, captured once the first picture has been laid out. The
     * filter thumbnails and every positive applyFilter call read from it, so it must be set before
     * a filter is chosen.
     */
    Bitmap sourceBitmap;
    /**
     * Pattern shader last put on textView's paint by the pattern list; position 0 of that list
     * clears the paint's shader again.
     */
    Shader textShader;
    CategoryStore quoteRepository;
    /**
     * Stays null when the background came from AppState.bitmap instead of a file. applyFilter at
     * position 0 reloads the photo from it.
     */
    Uri imgUri;
    /**
     * Asset file names under "fonts/". A position in the font grid indexes this array, both when
     * the item is drawn and in onFontSelected.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;
    AutoCompleteTextView autoCompleteTextView;
    TextViewCustom textView;
    SeekbarDotted shadowColorSeekBar;
    /**
     * Filled by setupTextAutocomplete from quoteRepository, or seeded with four categories when
     * nothing was stored.
     */
    ArrayList<modelclass> categoryArrayList = new ArrayList<>();
    /**
     * Index 0 is the empty entry. In ImageListAdapter mode 2, position 0 hides the overlay, and
     * every other index is drawn into blurImage.
     */
    public int[] frameResources = {
            R.mipmap.ic_trans,
            R.drawable.ic_f1,
            R.drawable.ic_f3,
            R.drawable.ic_f4,
            R.drawable.ic_f5,
            R.drawable.ic_f6,
            R.drawable.ic_f7,
            R.drawable.ic_f8,
            R.drawable.ic_f2
    };
    /**
     * Index 0 is the empty entry. In ImageListAdapter mode 3, position 0 removes the text shader
     * and sets the text back to white; every other index becomes a mirrored bitmap shader on
     * textView.
     */
    public int[] patternResources = {
            R.mipmap.ic_trans,
            R.drawable.p11,
            R.drawable.p13,
            R.drawable.p14,
            R.drawable.p15,
            R.drawable.p16,
            R.drawable.p17,
            R.drawable.p18,
            R.drawable.p19,
            R.drawable.p20,
            R.drawable.p21,
            R.drawable.p23,
            R.drawable.p24,
            R.drawable.p25,
            R.drawable.p26,
            R.drawable.p27,
            R.drawable.p28,
            R.drawable.p29,
            R.drawable.p30,
            R.drawable.p1,
            R.drawable.p3,
            R.drawable.p4,
            R.drawable.p5,
            R.drawable.p6,
            R.drawable.p7,
            R.drawable.p8,
            R.drawable.p9,
            R.drawable.p10
    };
    /**
     * Rows of textList. Tapping one copies it into textView through TextAdapter.
     */
    public String[] quotes = {"\"Strive not to be a success, but rather to be of value.\"",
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
            "\"Life is lived on its own. Other\u2019s shoulders are used only at the time of the funeral.\""};
    /**
     * Set by the colour-related toolbar buttons and read by applyColorToSticker: "T_color" colours
     * the text, "T_bgcolor" fills the background, "layer" paints stickerImage, "T_shadowcolor"
     * sets the shadow and "T_bcolor" the border. Any other value, such as the starting "action" or
     * the "T_tcolor" the pattern button sets, matches no branch. It also serves as the log tag in
     * the sticker listener.
     */
    public String currentAction = "action";
    /**
     * Text that remove-text puts back into textView. A quote chosen in the quote list replaces it.
     */
    String defaultText = "Type here";
    /**
     * Alignment cycle state. Starting at 1, the first align tap moves to 2 and centres, the next
     * moves to 0 and aligns opposite, the next moves to 1 and aligns normal, and the cycle
     * repeats.
     */
    int alignMode = 1;
    /**
     * Opacity given by dimPanelsExcept to every toolbar entry except the one tapped.
     */
    float dimAlpha = 0.4f;
    /**
     * Text border stroke width. The border seek bar sets it to progress / 10, so progress 15 gives
     * this starting value of 1.5.
     */
    float borderWidth = 1.5f;
    /**
     * Shadow radius and x/y offsets passed to setTextShadow. The colour panel changes only the
     * shadow colour; these three stay fixed.
     */
    int shadowRadius = 3;
    int shadowDx = 2;
    int shadowDy = 2;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * One-element arrays let the anonymous pre-draw listener write the values while the fields
     * stay final. They hold the background view's size when its picture first drew, and
     * applyFilter scales the source to this size.
     */
    final int[] canvasHeight = new int[1];
    final int[] canvasWidth = new int[1];
    /**
     * Set to true by onSaveConfirmed.
     */
    boolean isSaved = false;


    /**
     * Decodes the image at uri, turns it upright from its EXIF orientation and fits it to the
     * screen. It returns null when decoding gives no bitmap or when any exception or
     * OutOfMemoryError occurs.
     */
    private Bitmap loadRotatedBitmap(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            if (bitmap == null) {
                return null;
            }

            // EXIF is read from a file path, so the URI is first resolved through the media
            // "_data" column. A path that cannot be looked up or read leaves the orientation
            // normal, so the decoded picture is kept.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                orientation = new ExifInterface(getRealPathFromUri(uri)).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the three rotation tags turn the picture. Every other orientation value, the
            // mirrored ones included, leaves 0 degrees.
            int rotationDegrees = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }

            // postRotate on an identity matrix gives a pure rotation. createBitmap applies it and
            // swaps width and height for 90 and 270; the final true asks for filtered, smooth
            // sampling. A 0-degree matrix still yields a new bitmap.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            Bitmap rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true
            );

            // The default display's pixel size is the box the picture has to fit in.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return scaleBitmap(rotatedBitmap, metrics.widthPixels, metrics.heightPixels);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales bitmap to the largest size that fits inside the target box with the same aspect
     * ratio; it can scale up as well as down. If either target side is 0 or less, the bitmap is
     * returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (targetHeight > 0 && targetWidth > 0) {
            float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            // If the box is relatively wider than the picture, height is the limit; otherwise
            // width is. A 1000x2000 picture (ratio 0.5) in a 1080x1920 box (0.5625) becomes
            // 960x1920. A 4000x3000 picture (1.333) in the same box becomes 1080x810.
            if ((float) targetWidth / targetHeight > aspectRatio) {
                targetWidth = (int) ((float) targetHeight * aspectRatio);
            } else {
                targetHeight = (int) ((float) targetWidth / aspectRatio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        return bitmap;
    }

    // Captures the text view as a bitmap and adds it as a sticker
    public void captureTextView() {
        // bitmap stays null if the copy fails, and the sticker is added after the try in either
        // case.
        Bitmap bitmap = null;
        try {
            this.textView.setDrawingCacheEnabled(true);
            // Bitmap.createBitmap copies the drawing cache, so the sticker keeps its own pixels
            // after the cache is switched off and rebuilt.
            Bitmap copy = Bitmap.createBitmap(textView.getDrawingCache());
            if (copy != null) {
                bitmap = copy;
            }

            // The cache is turned off a second later on the main thread's Handler. setupListeners
            // turns it on at start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FontFragmentTwo.this.textView.setDrawingCacheEnabled(false);
                }
            }, 1000);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The capture becomes a new DrawableSticker on the shared sticker view, so the captured
        // text can then be moved and scaled like any other sticker.
        CollageActivityTwo.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    }

    /**
     * downloadImage and saveDefaultImage both check this before writing to external storage, and
     * they request the permission when it is missing.
     */
    @SuppressLint("WrongConstant")
    private boolean hasStoragePermission() {
        return getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Expects the picker's progress drawable to be a LayerDrawable whose first layer is a
     * GradientDrawable; any other drawable makes these casts throw. It repaints that gradient from
     * gradientColors.
     */
    private void updateProgressColors() {
        LayerDrawable layerDrawable = (LayerDrawable) this.colorPickerSeekBar.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        gradientDrawable.setColors(this.gradientColors);
        this.colorPickerSeekBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Two gradient stops for the alpha seek bar's track. onColorSelected replaces the first one.
     */
    private int[] gradientColors = {Color.BLACK, Color.WHITE};

    @Override
    public void onColorSelected(int position) {
        int[] colors = FontManager.colors;
        this.selectedColor = colors[position];
        // The first gradient stop follows the chosen colour and the second stays white, so
        // the alpha bar shows a fade from that colour.
        this.gradientColors[0] = colors[position];
        this.colorPickerSeekBar.setProgress(0);
        applyColorToSticker(this.gradientColors[0]);
        updateProgressColors();
    }


    @Override
    public void onFontSelected(int position) {
        try {
            if (CollageActivityTwo.stickerView.getCurrentSticker() == null) {
                showNoStickerToast();
            } else if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontNames[position]);
                TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                CollageActivityTwo.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen in order: views are looked up, the background is loaded, the filter
        // thumbnails wait for the first draw, listeners are wired, and a placeholder text sticker
        // is added when needed.
        View inflate = inflater.inflate(R.layout.auto_fragment_font_two, container, false);
        // The sticker view lives in this layout's card, so that the saved picture holds the stickers.
        CollageActivityTwo.stickerView = (StickerView) inflate.findViewById(R.id.sticker_view);

        screenCard = (CardView) inflate.findViewById(R.id.cardScreen);
        blackWhiteCard = (CardView) inflate.findViewById(R.id.Cardbw);
        backgroundImage = (ImageView) inflate.findViewById(R.id.imgBg);
        textView = (TextViewCustom) inflate.findViewById(R.id.tvText);
        doneImage = (ImageView) inflate.findViewById(R.id.imgdone);

        backgroundLayout = (LinearLayout) inflate.findViewById(R.id.llbackground);
        textColorLayout = (LinearLayout) inflate.findViewById(R.id.llTextColor);
        textStyleLayout = (LinearLayout) inflate.findViewById(R.id.llTextstyle);
        textAlignLayout = (LinearLayout) inflate.findViewById(R.id.llTextalign);
        textShadowLayout = (LinearLayout) inflate.findViewById(R.id.llTextshadow);
        fullscreenLayout = (LinearLayout) inflate.findViewById(R.id.textfullscreen);
        editTextLayout = (LinearLayout) inflate.findViewById(R.id.lltexteditor);
        TextView tvShape = (TextView) inflate.findViewById(R.id.tvShape);
        stickerImage = (ImageView) inflate.findViewById(R.id.imgSticker);
        textBackgroundLayout = (LinearLayout) inflate.findViewById(R.id.llTextbackground);
        blackWhiteLayout = (LinearLayout) inflate.findViewById(R.id.llblackwhite);
        stickerLayout = (LinearLayout) inflate.findViewById(R.id.llsticker);
        filterLayout = (LinearLayout) inflate.findViewById(R.id.llFilter);
        stickerLayerLayout = (LinearLayout) inflate.findViewById(R.id.llstickerlayer);
        changeTextLayout = (LinearLayout) inflate.findViewById(R.id.llCahngeText);
        borderLayout = (LinearLayout) inflate.findViewById(R.id.llborder);
        panelTextStyleLayout = (LinearLayout) inflate.findViewById(R.id.lltextureshader);
        addTextLayout = (LinearLayout) inflate.findViewById(R.id.llAddText);
        backLayout = (LinearLayout) inflate.findViewById(R.id.llback);
        frameLayout = (LinearLayout) inflate.findViewById(R.id.llframe);
        frameListLayout = (LinearLayout) inflate.findViewById(R.id.llframelist);
        patternListLayout = (LinearLayout) inflate.findViewById(R.id.llpatternlist);
        colorLayout = (LinearLayout) inflate.findViewById(R.id.Llcolor);
        removeTextLayout = (LinearLayout) inflate.findViewById(R.id.llremovetext);
        blackLeftImage = (ImageView) inflate.findViewById(R.id.imgblackleft);
        blackRightImage = (ImageView) inflate.findViewById(R.id.imgblackright);
        noneImage = (ImageView) inflate.findViewById(R.id.imgnon);
        blackBottomImage = (ImageView) inflate.findViewById(R.id.imgblackbottom);
        blackTopImage = (ImageView) inflate.findViewById(R.id.imgblacktop);


        addBottomImage = (ShapedDraweeView) inflate.findViewById(R.id.imgaddb);
        addLeftImage = (ShapedDraweeView) inflate.findViewById(R.id.imgaddl);
        addTopImage = (ShapedDraweeView) inflate.findViewById(R.id.imgaddt);
        addRightImage = (ShapedDraweeView) inflate.findViewById(R.id.imgaddr);
        addImageOverlay = (ShapedDraweeView) inflate.findViewById(R.id.imgadd);
        blurImage = (ImageView) inflate.findViewById(R.id.imgBgblur);

        RelativeLayout mainScreenLayout = (RelativeLayout) inflate.findViewById(R.id.rlmainscreen);
        toolbarScroll = (HorizontalScrollView) inflate.findViewById(R.id.scrollView);
        textToolbarLayout = (LinearLayout) inflate.findViewById(R.id.txtscrollView);
        fontList = (RecyclerView) inflate.findViewById(R.id.RvFontlist);
        shapesList = (RecyclerView) inflate.findViewById(R.id.Rvshapelist);
        stickerList = (RecyclerView) inflate.findViewById(R.id.Rvstickerlist);
        thumbnailList = (RecyclerView) inflate.findViewById(R.id.Rvthumbnails);
        stickerTextList = (RecyclerView) inflate.findViewById(R.id.Rvsticker_list);
        textList = (RecyclerView) inflate.findViewById(R.id.Rvtext_list);
        frameList = (RecyclerView) inflate.findViewById(R.id.RvFramlist);
        patternList = (RecyclerView) inflate.findViewById(R.id.RvPatternlist);
        editTextViewLayout = (RelativeLayout) inflate.findViewById(R.id.Rltextview);
        carRect = (CardView) inflate.findViewById(R.id.Cardtext);
        autoCompleteTextView = (AutoCompleteTextView) inflate.findViewById(R.id.edttext);
        colorList = (RecyclerView) inflate.findViewById(R.id.Rvcolorlist);
        colorPickerSeekBar = (SeekBar) inflate.findViewById(R.id.seekBarColorPicker);
        shadowColorSeekBar = (SeekbarDotted) inflate.findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = (SeekBar) inflate.findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) inflate.findViewById(R.id.sbOpacitybar);
        stickerSeekBarLayout = (LinearLayout) inflate.findViewById(R.id.llseekbar);
        transparentSeekBar = (SeekBar) inflate.findViewById(R.id.seekBartransparent);
        stickerColorSeekBar = (ColorSeekBar) inflate.findViewById(R.id.seekBarstickercolor);
        textSizeSeekBar = (SeekBar) inflate.findViewById(R.id.seekbartextsize);

        textPaddingSeekBar = (SeekBar) inflate.findViewById(R.id.seekbartextpadding);

        textSpaceSeekBar = (SeekBar) inflate.findViewById(R.id.seekbartextspace);
        textDoneImage = (ImageView) inflate.findViewById(R.id.imgtextdone);
        ImageView tempImage = (ImageView) inflate.findViewById(R.id.imgtemp);
        downImage = (ImageView) inflate.findViewById(R.id.imgdown);
        backImage = (ImageView) inflate.findViewById(R.id.Imgback);
        // The background comes from AppState: a stored file is loaded with Glide, skipping both
        // its disk and memory caches so the current file contents are read; without a file, the
        // stored bitmap is shown directly.
        try {
            destination = AppState.getInstance().file;
            if (destination == null) {
                backgroundImage.setImageBitmap(AppState.getInstance().bitmap);
            } else {
                imgUri = Uri.fromFile(destination);
                Glide.with(getActivity()).load(destination).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(backgroundImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the background shows its picture at its measured size, that full-size picture is
        // the filters' source and the thumbnails are built from it.
        backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Glide fills the view asynchronously, so until a drawable exists the listener
                // returns true to let drawing go on and stays registered for the next frame.
                if (backgroundImage.getDrawable() == null) {
                    return true;
                }
                // Removed at once so the size capture and thumbnail build run only for the first
                // picture.
                backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                canvasWidth[0] = backgroundImage.getWidth();
                canvasHeight[0] = backgroundImage.getHeight();
                // The drawing cache renders the view at its on-screen size, and that cache is the
                // bitmap the filters start from.
                backgroundImage.buildDrawingCache();
                sourceBitmap = backgroundImage.getDrawingCache();
                // Emptying the cache first keeps thumbnails of an earlier picture out of the list.
                // Every filter in the pack is paired with the same source bitmap.
                ThumbnailCache.reset();
                for (Filter filter : FilterPack.getFilterPack(getActivity())) {
                    FilterItem item = new FilterItem();
                    item.bitmap = sourceBitmap;
                    item.filter = filter;
                    ThumbnailCache.add(item);
                }
                thumbnailList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The fragment is passed as the callback, so a tapped thumbnail ends up in
                // applyFilter with its filter and position.
                thumbnailList.setAdapter(new DorreToEditornewww.ThumbnailAdapter(ThumbnailCache.loadThumbnails(getActivity()), FontFragmentTwo.this));
                return true;
            }
        });
        // A tap on the back image calls callonback.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callonback();
            }
        });


        Fresco.initialize(getActivity().getApplication());


        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        quoteRepository = new CategoryStore();
        setupListeners();
        try {
            // A new placeholder is added unless the selected sticker already shows the placeholder
            // text. With no sticker selected, or a non-text sticker, the cast or the call throws
            // and the catch adds the placeholder as well.
            if (!((TextSticker) CollageActivityTwo.stickerView.getCurrentSticker()).getText().equals("Double tap\nTo add text !")) {
                addDefaultText();

            }

        } catch (Exception e) {
            addDefaultText();
            e.printStackTrace();
        }
        return inflate;
    }

    /**
     * The back image's click listener calls this, and its body is empty, so that tap has no
     * effect.
     */
    @OnClick
    public void callonback() {
    }


    /**
     * Runs before the done dialog captures the card; it marks the screen as saved and starts
     * downloadImage.
     */
    public void onSaveConfirmed() {
        if (!this.isSaved) {
            this.isSaved = true;
        }
        downloadImage();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Toolbar entries go back to full opacity for any result, including a cancelled one.
        resetPanelAlpha();
        // Request 33 returns a quote and 99 returns a sticker URL; cancelled results are ignored.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // The quote goes to three places: textView, defaultText so that remove-text brings it
            // back, and the text field, whose watcher also writes it into the selected text
            // sticker.
            String quote = intent.getStringExtra("quotes");
            this.textView.setText(quote);
            this.defaultText = quote;
            this.autoCompleteTextView.setText(quote);
            this.textView.setVisibility(View.VISIBLE);
        }
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // The download runs off the main thread. The task's pre and post steps, on the main
            // thread, show and hide FontManager and add the sticker.
            new DownloadImageTask().execute(intent.getStringExtra("stickerurl"));
        }
    }

    @SuppressLint("WrongConstant")
    public void setStickerAlpha(int alpha) {
        if (CollageActivityTwo.stickerView.getCurrentSticker() != null
                && (CollageActivityTwo.stickerView.getCurrentSticker() instanceof DrawableSticker)) {
            ((DrawableSticker) CollageActivityTwo.stickerView.getCurrentSticker()).setAlpha(alpha);
            CollageActivityTwo.stickerView.invalidate();
        }

        stickerSeekBarLayout.setVisibility(View.VISIBLE);

    }

    @SuppressLint("WrongConstant")
    public void addDefaultText() {
        TextSticker textSticker = new TextSticker(getActivity());
        textSticker.setText("Double tap\nTo add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0f);
        textSticker.resizeText();
        // textView is emptied, so only the sticker shows the placeholder.
        textView.setText("");
        CollageActivityTwo.stickerView.addSticker(textSticker);
        editTextViewLayout.setVisibility(View.VISIBLE);
        doneImage.setVisibility(View.GONE);
        switchWithAnimation(this.toolbarScroll, this.textToolbarLayout);
        // performClick runs onClick's add-text branch: panels and seek bars close, the toolbar
        // dims around add-text, and carRect is toggled.
        this.addTextLayout.performClick();
        if (this.autoCompleteTextView.getText().toString().equals("Double tap\nTo add text !")) {
            this.autoCompleteTextView.setText("Hello!");
        }
    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.autoCompleteTextView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void downloadImage() {
        // Every branch hides the progress indicator again; a failed save also says so.
        FontManager.getInstance().show(getActivity());
        if (destination != null) {
            FontManager.getInstance().hide();
            Toast.makeText(getActivity(), "Already downloaded", Toast.LENGTH_SHORT).show();
        } else if (!hasStoragePermission()) {
            FontManager.getInstance().hide();
            requestStoragePermission();
        } else {
            // The yyyyMMdd_HHmmss timestamp makes each name unique per second. Two saves in the
            // same second would write to the same file.
            String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                // The cache is copied before it is turned off, so the copy outlives the view's
                // cache.
                this.backgroundImage.setDrawingCacheEnabled(true);
                Bitmap picture = Bitmap.createBitmap(this.backgroundImage.getDrawingCache());
                this.backgroundImage.setDrawingCacheEnabled(false);
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory().toString());
                sb.append("/Quote On Photo/");
                String folderPath = sb.toString();
                File folder = new File(folderPath);
                // The result of mkdirs is ignored; an existing folder is fine, and a folder that
                // cannot be made makes the FileOutputStream throw into the catch below.
                folder.mkdirs();
                File file = new File(folder, "Dorreto" + format + ".png");
                // try-with-resources closes the stream on success and on failure. PNG is lossless,
                // so the quality 100 has no effect on its output.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                // Scanning makes the new file visible to media apps; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Toast.makeText(getActivity(), "Download Completed at " + folderPath, Toast.LENGTH_SHORT).show();
                FontManager.getInstance().hide();
            } catch (Exception e) {
                e.printStackTrace();
                FontManager.getInstance().hide();
                Toast.makeText(getActivity(), "Save failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the launcher icon into the same folder as "a.jpg", overwriting that file on each
     * call, and has it scanned. Without the storage permission it only asks for it.
     */
    public void saveDefaultImage() {
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        new SimpleDateFormat("yyyyMMdd_HHmmss");
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().toString());
            sb.append("/Quote On Photo/");
            String folderPath = sb.toString();
            File folder = new File(folderPath);
            folder.mkdirs();
            File file = new File(folder, "a.jpg");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null uri.
     */
    public String getRealPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Asks the content provider for the "_data" column. If no cursor or no row comes back, the
        // URI's own path is used instead.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor on every return. getColumnIndexOrThrow throws when
        // the provider has no "_data" column, and that exception goes to the caller;
        // loadRotatedBitmap catches it and keeps normal orientation.
        try (cursor) {
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            return cursor.moveToFirst() ? cursor.getString(dataColumn) : uri.getPath();
        }
    }

    @SuppressLint("WrongConstant")
    public void handleBack() {
        // Opacity, the down arrow and the keyboard are reset before the checks, whichever branch
        // runs.
        resetPanelAlpha();
        downImage.setVisibility(View.GONE);
        hideKeyboard();

        ViewGroup visiblePanel;
        if (this.stickerSeekBarLayout.getVisibility() == View.VISIBLE) {
            visiblePanel = this.stickerSeekBarLayout;
        } else if (this.colorLayout.getVisibility() == View.VISIBLE) {
            visiblePanel = this.colorLayout;
        } else if (this.patternListLayout.getVisibility() == View.VISIBLE) {
            visiblePanel = this.patternListLayout;
        } else if (this.blackWhiteCard.getVisibility() == View.VISIBLE) {
            visiblePanel = this.blackWhiteCard;
        } else if (this.textList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.textList;
        } else if (this.frameListLayout.getVisibility() == View.VISIBLE) {
            visiblePanel = this.frameListLayout;
        } else if (this.stickerTextList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.stickerTextList;
        } else if (this.carRect.getVisibility() == View.VISIBLE) {
            visiblePanel = this.carRect;
        } else if (this.thumbnailList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.thumbnailList;
        } else if (this.stickerList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.stickerList;
        } else if (this.fontList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.fontList;
        } else if (this.shapesList.getVisibility() == View.VISIBLE) {
            visiblePanel = this.shapesList;
        } else {
            if (this.textToolbarLayout.getVisibility() == View.VISIBLE) {
                switchWithAnimation(this.textToolbarLayout, this.toolbarScroll);
                this.editTextViewLayout.setVisibility(View.GONE);
                this.doneImage.setVisibility(View.VISIBLE);
                return;
            }
            // Without a title, the dialog shows only the custom layout.
            final Dialog dialog = new Dialog(getActivity(), R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);
            TextView messageText = (TextView) dialog.findViewById(R.id.msg);
            ((TextView) dialog.findViewById(R.id.header_text)).setText("Exit ?");
            Button noButton = (Button) dialog.findViewById(R.id.no);
            Button yesButton = (Button) dialog.findViewById(R.id.yes);
            messageText.setText("Leave this page ?");
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Yes opens HomeActivity and finishes the host activity, so back from home
                    // does not return to this editor.
                    Intent intent = new Intent(FontFragmentTwo.this.getActivity(), HomeActivity.class);
                    FontFragmentTwo.this.startActivity(intent);
                    FontFragmentTwo.this.getActivity().finish();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
            return;
        }
        // hideWithAnimation also hides the down arrow and restores the toolbar opacity.
        hideWithAnimation(visiblePanel);
    }

    /**
     * Uses request code 1. Below Android M the permission is granted at install time, so no
     * request is made.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * oldView slides down; only when that animation ends does it become GONE while newView slides
     * up and becomes VISIBLE, so the two never show at once.
     */
    public void switchWithAnimation(final View oldView, final View newView) {
        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        oldView.startAnimation(slideOut);

        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                oldView.setVisibility(View.GONE);
                newView.startAnimation(AnimationUtils.loadAnimation(FontFragmentTwo.this.getActivity(), R.anim.bottom_up));
                newView.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void showWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        view.startAnimation(slideIn);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                FontFragmentTwo.this.downImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        hideSeekBars();
        // Panels closed by hideWithAnimation stay VISIBLE until their animation ends, so a toggle
        // branch below still sees its own open panel and closes it. A colour button instead finds
        // colorLayout already GONE and always reopens it.
        hideOtherPanels(view);
        // Saturation 0 turns the chosen edge image grey.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        int id = view.getId();
        switch (id) {
            // Each black-side button shows exactly one edge image and hides the other three;
            // imgnon hides all four.
            case R.id.imgblackbottom:
                addLeftImage.setVisibility(View.GONE);
                addTopImage.setVisibility(View.GONE);
                addRightImage.setVisibility(View.GONE);
                addBottomImage.setVisibility(View.VISIBLE);
                addBottomImage.setColorFilter(colorMatrixColorFilter);

                break;

            case R.id.imgblackleft:
                addBottomImage.setVisibility(View.GONE);
                addTopImage.setVisibility(View.GONE);
                addRightImage.setVisibility(View.GONE);
                addLeftImage.setVisibility(View.VISIBLE);
                addLeftImage.setColorFilter(colorMatrixColorFilter);

                break;
            case R.id.imgblackright:
                addBottomImage.setVisibility(View.GONE);
                addLeftImage.setVisibility(View.GONE);
                addTopImage.setVisibility(View.GONE);
                addRightImage.setVisibility(View.VISIBLE);
                addRightImage.setColorFilter(colorMatrixColorFilter);

                break;
            case R.id.imgblacktop:
                addBottomImage.setVisibility(View.GONE);
                addLeftImage.setVisibility(View.GONE);
                addRightImage.setVisibility(View.GONE);
                addTopImage.setVisibility(View.VISIBLE);
                addTopImage.setColorFilter(colorMatrixColorFilter);

                break;
            case R.id.imgdone: {
                // Confirmation dialog before saving. Yes saves, captures the card and leaves for
                // SaveViewActivity; No only cancels the dialog.
                final Dialog dialog = new Dialog(getActivity(), R.style.ios_sheet_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.main_dialog_all);
                TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
                TextView messageText = (TextView) dialog.findViewById(R.id.msg);
                Button noButton = (Button) dialog.findViewById(R.id.no);
                Button yesButton = (Button) dialog.findViewById(R.id.yes);
                headerText.setText("Save Picture ?");
                messageText.setText("you want to save Picture?");
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // downloadImage runs first; it may toast or request permission, but the
                        // capture below happens in any case.
                        onSaveConfirmed();

                        try {
                            // Clearing AppState's file means the next screen takes the bitmap
                            // below, not a file.
                            AppState.getInstance().file = null;
                            // The sticker view is locked before screenCard's cache is copied into
                            // AppState.bitmap; onResume unlocks it again.
                            CollageActivityTwo.stickerView.setLocked(true);
                            screenCard.setDrawingCacheEnabled(true);
                            AppState.getInstance().bitmap = Bitmap.createBitmap(screenCard.getDrawingCache());
                            FontFragmentTwo.this.startActivity(new Intent(FontFragmentTwo.this.getActivity(), SaveViewActivity.class));
                            FontFragmentTwo.this.getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.imgdown:
                handleBack();
                break;
            case R.id.imgnon:
                addLeftImage.setVisibility(View.GONE);
                addTopImage.setVisibility(View.GONE);
                addRightImage.setVisibility(View.GONE);
                addBottomImage.setVisibility(View.GONE);
                break;
            case R.id.imgtextdone:
                // Returns to the main toolbar and turns the entered text into a bitmap sticker
                // through captureTextView.
                switchWithAnimation(textToolbarLayout, toolbarScroll);
                editTextViewLayout.setVisibility(View.GONE);
                doneImage.setVisibility(View.VISIBLE);
                captureTextView();

                break;
            case R.id.lltexteditor:
                // Same placeholder rule as at start: a new placeholder is added unless the
                // selected sticker already shows it.
                try {
                    if (!((TextSticker) CollageActivityTwo.stickerView.getCurrentSticker()).getText().equals("Double tap\nTo add text !")) {
                        addDefaultText();
                    }
                } catch (Exception e) {
                    addDefaultText();
                    e.printStackTrace();
                }
                break;
            case R.id.llAddText://Edit text button
                dimPanelsExcept(addTextLayout);


                textView.setVisibility(View.VISIBLE);
                // When the field still holds the placeholder, it becomes "Hello!", which the
                // watcher also writes into the selected text sticker. That sticker then gets a
                // transparent rectangle background sized to it. Otherwise the field is filled from
                // the selected text sticker.
                if (this.autoCompleteTextView.getText().toString().equals("Double tap\nTo add text !")) {
                    this.autoCompleteTextView.setText("Hello!");
                    if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setColor(Color.parseColor("#00000000"));
                        gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                        textSticker.setDrawable(gradientDrawable, Color.parseColor("#00000000"));
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } else if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                    this.autoCompleteTextView.setText(((TextSticker) CollageActivityTwo.stickerView.getCurrentSticker()).getText());
                }
                this.autoCompleteTextView.setFocusable(true);
                // Toggles the entry card; a second tap on add-text closes it.
                if (carRect.getVisibility() != View.VISIBLE) {
                    showWithAnimation(carRect);
                } else {
                    hideWithAnimation(carRect);
                }
                break;
            case R.id.llback:
                handleBack();
                break;
            case R.id.llremovetext:
                // Only textView is reset and hidden; the stickers are untouched.
                this.textView.setText(defaultText);
                this.textView.setVisibility(View.GONE);
                break;
            case R.id.llsticker:
                dimPanelsExcept(stickerLayout);
                // Opens the sticker picker with request 99; onActivityResult downloads the
                // returned URL.
                startActivityForResult(new Intent(getActivity(), ActivityStickerCategory.class), 99);

                break;


            case R.id.llstickerlayer:
                // The colour panel opens with the alpha bar, and "layer" makes colours fill
                // stickerImage, even when no sticker is selected.
                dimPanelsExcept(stickerLayerLayout);
                colorPickerSeekBar.setVisibility(View.VISIBLE);
                if (colorLayout.getVisibility() != View.VISIBLE) {

                    showWithAnimation(colorLayout);

                } else {

                    hideWithAnimation(colorLayout);
                }
                currentAction = "layer";

                break;
            case R.id.llCahngeText:

                // Opacity is reset instead of dimmed because the quote list opens in another
                // activity; its result comes back as request 33.
                resetPanelAlpha();
                startActivityForResult(new Intent(getActivity(), CategoryListOfQuotes.class), 33);


                break;


            case R.id.llFilter:

                dimPanelsExcept(filterLayout);
                // The filter thumbnails were built in the pre-draw listener; here their list is
                // only shown or hidden.
                if (thumbnailList.getVisibility() != View.VISIBLE) {
                    showWithAnimation(thumbnailList);
                } else {
                    hideWithAnimation(thumbnailList);
                }

                break;


            case R.id.llborder:
                dimPanelsExcept(borderLayout);
                // The border bar sets the stroke width, while the colour panel under it sets the
                // border colour through "T_bcolor".
                borderSeekBar.setVisibility(View.VISIBLE);

                if (colorLayout.getVisibility() != View.VISIBLE) {

                    showWithAnimation(colorLayout);

                } else {

                    hideWithAnimation(colorLayout);
                }
                currentAction = "T_bcolor";
                break;

            case R.id.llblackwhite:
                dimPanelsExcept(blackWhiteLayout);
                if (blackWhiteCard.getVisibility() != View.VISIBLE) {
                    showWithAnimation(blackWhiteCard);

                } else {
                    hideWithAnimation(blackWhiteCard);
                }
                break;


            case R.id.llframe:
                dimPanelsExcept(frameLayout);
                if (frameListLayout.getVisibility() != View.VISIBLE) {
                    showWithAnimation(frameListLayout);

                } else {
                    hideWithAnimation(frameListLayout);
                }
                break;


            case R.id.lltextureshader:
                // Opens the pattern list. The "T_tcolor" action set below matches no branch of
                // applyColorToSticker.
                dimPanelsExcept(panelTextStyleLayout);


                if (patternListLayout.getVisibility() != View.VISIBLE) {
                    showWithAnimation(patternListLayout);

                } else {
                    hideWithAnimation(patternListLayout);
                }
                currentAction = "T_tcolor";

                break;


            case R.id.llTextColor:
                dimPanelsExcept(textColorLayout);
                colorPickerSeekBar.setVisibility(View.VISIBLE);

                if (colorLayout.getVisibility() != View.VISIBLE) {

                    showWithAnimation(colorLayout);

                } else {

                    hideWithAnimation(colorLayout);
                }
                currentAction = "T_color";

                break;
            case R.id.llTextstyle:
                dimPanelsExcept(textStyleLayout);


                if (fontList.getVisibility() != View.VISIBLE) {
                    showWithAnimation(fontList);

                } else {
                    hideWithAnimation(fontList);
                }
                break;


            case R.id.llTextshadow:
                dimPanelsExcept(textShadowLayout);
                shadowColorSeekBar.setVisibility(View.VISIBLE);

                if (colorLayout.getVisibility() != View.VISIBLE) {

                    showWithAnimation(colorLayout);

                } else {

                    hideWithAnimation(colorLayout);
                }
                currentAction = "T_shadowcolor";
                break;


            case R.id.llTextbackground:
                dimPanelsExcept(textBackgroundLayout);
                // The padding bar is hidden again here; hideSeekBars already hid it above.
                this.textPaddingSeekBar.setVisibility(View.GONE);
                colorPickerSeekBar.setVisibility(View.VISIBLE);

                if (colorLayout.getVisibility() != View.VISIBLE) {

                    showWithAnimation(colorLayout);

                } else {

                    hideWithAnimation(colorLayout);
                }
                currentAction = "T_bgcolor";



                break;

            case R.id.llTextalign:
                // Each tap moves alignMode one step and applies that alignment to the selected
                // sticker cast as a TextSticker. With nothing selected, the no-sticker toast shows
                // and the mode stays.
                try {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() != null) {

                        resetPanelAlpha();


                        if (this.alignMode == 0) {
                            this.alignMode = 1;
                            TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                            textSticker.resizeText();
                            CollageActivityTwo.stickerView.invalidate();
                        } else if (this.alignMode == 1) {
                            this.alignMode = 2;
                            TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            CollageActivityTwo.stickerView.invalidate();
                        } else if (this.alignMode == 2) {
                            this.alignMode = 0;
                            TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                            textSticker.resizeText();
                            CollageActivityTwo.stickerView.invalidate();
                        }
                    } else {
                        showNoStickerToast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.textfullscreen:
                resetPanelAlpha();

                // The field starts true, so the first tap switches to wrap-content and centres the
                // text.
                if (this.isFullscreen) {
                    this.isFullscreen = false;
                    // The MATCH_PARENT branch fills the parent; only the WRAP_CONTENT branch sets
                    // centre gravity on the text layout.
                    this.textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    this.isFullscreen = true;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    this.editTextViewLayout.setGravity(Gravity.CENTER);
                    this.textView.setLayoutParams(layoutParams);
                }
                break;
            default:
                break;

        }
    }

    @SuppressLint("WrongConstant")
    public void setupListeners() {
        textView.setText(defaultText);

        // The fragment is the click listener for all these toolbar entries and buttons, so they
        // all go to onClick's switch.
        downImage.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        textStyleLayout.setOnClickListener(this);
        textAlignLayout.setOnClickListener(this);
        textShadowLayout.setOnClickListener(this);
        fullscreenLayout.setOnClickListener(this);
        editTextLayout.setOnClickListener(this);
        textBackgroundLayout.setOnClickListener(this);
        blackWhiteLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        stickerLayerLayout.setOnClickListener(this);
        doneImage.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        blackBottomImage.setOnClickListener(this);
        blackTopImage.setOnClickListener(this);
        blackLeftImage.setOnClickListener(this);
        blackRightImage.setOnClickListener(this);
        noneImage.setOnClickListener(this);
        changeTextLayout.setOnClickListener(this);

        frameLayout.setOnClickListener(this);
        removeTextLayout.setOnClickListener(this);
        panelTextStyleLayout.setOnClickListener(this);
        borderLayout.setOnClickListener(this);


        textDoneImage.setOnClickListener(this);
        textView.setDrawingCacheEnabled(true);
        // Tapping the text itself acts as the add-text button.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FontFragmentTwo.this.addTextLayout.performClick();
            }
        });


        this.shadowColorSeekBar.setDots(new int[]{9, 19, 29});
        this.shadowColorSeekBar.setDotsDrawable(R.drawable.seekbar_line);

        this.textPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same padding in pixels on all four sides, so progress 8 gives 8 px all
                // round.
                textView.setPadding(progress, progress, progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() == null) {
                        FontFragmentTwo.this.showNoStickerToast();
                    } else if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        // Progress over 100 is the letter spacing, so progress 25 gives 0.25. The
                        // text is re-fitted afterwards.
                        textSticker.setLetterSpacing(progress / 100.0f);
                        textSticker.resizeText();
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() == null) {
                        FontFragmentTwo.this.showNoStickerToast();
                    } else if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        // Progress becomes the sticker's maximum text size; resizeText then fits
                        // the text again.
                        textSticker.setMaxTextSize(progress);
                        textSticker.resizeText();
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() != null) {

                        // borderWidth is stored only when a sticker is selected, so the colour
                        // panel's "T_bcolor" later reuses the last width. Progress 20 gives 2.0.
                        FontFragmentTwo.this.borderWidth = progress / 10.0f;
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        textSticker.setBorderColor(FontFragmentTwo.this.selectedColor);
                        textSticker.setStrokeWidth(FontFragmentTwo.this.borderWidth);
                        textSticker.resizeText();
                        CollageActivityTwo.stickerView.invalidate();
                    } else {
                        FontFragmentTwo.this.showNoStickerToast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step adds 25 to blurImage's 0-255 alpha, so progress 4 gives 100.
                blurImage.setAlpha(progress * 25);


            }
        });
        this.colorPickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Higher progress means more transparent: 0 gives alpha 255, 100 gives 0, and
                // between them 255 minus the scaled value, so progress 40 gives 255 - 102 = 153.
                if (progress == 100) {
                    FontFragmentTwo.this.applyColorAlpha(0);
                } else if (progress == 0) {
                    FontFragmentTwo.this.applyColorAlpha(255);
                } else {
                    FontFragmentTwo.this.applyColorAlpha(255 - (int) (progress / 100.0f * 255.0f));
                }
            }

        });

        this.stickerColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int barPosition, int alphaPosition, int color) {

                // Every colour from this bar goes to setStickerColor, which tints only
                // DrawableStickers.
                FontFragmentTwo.this.setStickerColor(color);
            }
        });
        this.transparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FontFragmentTwo.this.setStickerAlpha(progress);
            }
        });


        try {
            FontManager.getInstance().init(getActivity());
            // Fonts are laid out four to a row. The nested FontAdapter takes its callback from the
            // activity given to it.
            this.fontList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            this.fontList.setHasFixedSize(true);
            this.fontList.setAdapter(new FontAdapter(getActivity(), this.fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shapesList.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        this.shapesList.setHasFixedSize(true);

        try {
            // The sticker text list gets a layout only when FontManager has sticker drawables; no
            // adapter is set for it here.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                this.stickerTextList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                this.stickerTextList.setHasFixedSize(true);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.textList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        this.textList.setHasFixedSize(true);
        this.textList.setAdapter(new TextAdapter(getActivity(), this.quotes));
        this.frameList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.frameList.setHasFixedSize(true);
        // Mode 2 makes the frame list drive the overlay, and mode 3 makes the pattern list drive
        // the text shader.
        this.frameList.setAdapter(new ImageListAdapter(getActivity(), this.frameResources, 2));
        this.patternList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.patternList.setHasFixedSize(true);
        this.patternList.setAdapter(new ImageListAdapter(getActivity(), this.patternResources, 3));

        this.colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setHasFixedSize(true);
        this.colorList.setAdapter(new ColorAdapter(getActivity(), FontManager.colors));

        setupStickerIcons();
        // The field is filled before setupTextAutocomplete adds the watcher, so this first text
        // does not reach any sticker.
        this.autoCompleteTextView.setText(this.defaultText);
        setupTextAutocomplete();
        CollageActivityTwo.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDeleted(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerDeleted");
                // Deleting a sticker while the text editor is open closes the top panel and, if
                // the text toolbar is still up, swaps back to the main toolbar.
                if (FontFragmentTwo.this.editTextViewLayout.getVisibility() == View.VISIBLE) {
                    FontFragmentTwo.this.handleBack();
                    if (FontFragmentTwo.this.textToolbarLayout.getVisibility() == View.VISIBLE) {
                        FontFragmentTwo.this.switchWithAnimation(FontFragmentTwo.this.textToolbarLayout, FontFragmentTwo.this.toolbarScroll);
                        FontFragmentTwo.this.editTextViewLayout.setVisibility(View.GONE);
                        FontFragmentTwo.this.doneImage.setVisibility(View.VISIBLE);
                    }
                }
                // The sticker seek bar panel belongs to the deleted sticker, so it is closed too.
                if (FontFragmentTwo.this.stickerSeekBarLayout.getVisibility() == View.VISIBLE) {
                    FontFragmentTwo.this.handleBack();
                }
            }

            @Override
            public void onStickerMoved() {
                CollageActivityTwo.stickerView.invalidate();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onDoubleTapped: double tap will be with two click");


                // Double-tapping a text sticker opens the text toolbar with the sticker's text in
                // the field. Writing that same text back through the watcher leaves it unchanged,
                // and add-text then opens the entry card.
                if (sticker instanceof TextSticker) {

                    resetPanelAlpha();
                    editTextViewLayout.setVisibility(View.VISIBLE);
                    doneImage.setVisibility(View.GONE);
                    switchWithAnimation(FontFragmentTwo.this.toolbarScroll, FontFragmentTwo.this.textToolbarLayout);

                    autoCompleteTextView.setText(((TextSticker) sticker).getText());
                    FontFragmentTwo.this.addTextLayout.performClick();

                }


            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerClicked");
                // A tapped image sticker closes the other panels and shows its alpha and colour
                // seek bars.
                if (sticker instanceof DrawableSticker) {
                    hideOtherPanels(stickerSeekBarLayout);
                    showWithAnimation(stickerSeekBarLayout);
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerTouchedDown");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(FontFragmentTwo.this.currentAction, "onStickerAdded");
            }
        });
    }

    /**
     * Gives each sticker a delete, a zoom and a horizontal flip handle. The view gets a
     * transparent background, is unlocked, and is constrained.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getActivity(), R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        CollageActivityTwo.stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon));
        CollageActivityTwo.stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        CollageActivityTwo.stickerView.setLocked(false);
        CollageActivityTwo.stickerView.setConstrained(true);
    }

    /**
     * onPreExecute shows FontManager on the main thread, doInBackground saves the image at the
     * given URL and returns its path or null, and onPostExecute turns the saved file into a
     * sticker.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... urls) {
            try {
                // The first connection supplies only the content length; the bytes are read
                // through a second stream from url.openStream.
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(Environment.getExternalStorageDirectory()));
                sb.append(File.separator);
                sb.append("Share Images");
                sb.append(File.separator);
                sb.append("sent");
                sb.append(File.separator);
                File file = new File(sb.toString());
                file.mkdirs();
                // The file name is fixed, so each download replaces the previous tempImg.jpg.
                FontFragmentTwo.this.tempImageFile = new File(file, "tempImg.jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(FontFragmentTwo.this.tempImageFile);
                byte[] buffer = new byte[1024];
                long total = 0;
                // Both streams are closed when the loop returns or throws. A read of -1 means end
                // of stream: the data is flushed and the path returned.
                try (bufferedInputStream; fileOutputStream) {
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read != -1) {
                            total += read;
                            // This is the percentage downloaded so far. With 512 of 2048 bytes read it
                            // publishes (100 * 512) / 2048 = 25. The math is done in long so 100 *
                            // total does not overflow int for large files. An unknown or zero
                            // length publishes none.
                            if (contentLength > 0) {
                                publishProgress((int) ((100 * total) / contentLength));
                            }
                            fileOutputStream.write(buffer, 0, read);
                        } else {
                            fileOutputStream.flush();
                            return FontFragmentTwo.this.tempImageFile.getAbsolutePath();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached only when an exception was thrown above; the null makes onPostExecute report
            // failure.
            return null;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // A failed download hides the progress and adds no sticker.
            if (path == null) {
                FontManager.getInstance().hide();
                Toast.makeText(FontFragmentTwo.this.getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                MediaScannerConnection.scanFile(FontFragmentTwo.this.getActivity(),
                        new String[]{FontFragmentTwo.this.tempImageFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // The sticker is added two seconds later, decoded from the saved file. FontManager
                // is hidden at that point and not earlier.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().hide();
                        CollageActivityTwo.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(FontFragmentTwo.this.getResources(),
                                BitmapFactory.decodeFile(FontFragmentTwo.this.tempImageFile.getAbsolutePath()))));
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FontManager.getInstance().show(FontFragmentTwo.this.getActivity());
        }
    }

    /**
     * Loads the stored categories. When none are stored, four defaults are both listed and saved
     * one by one. Only then is the fragment registered as the text field's watcher, so an
     * exception thrown earlier leaves the field without it.
     */
    public void setupTextAutocomplete() {
        try {

            this.categoryArrayList = this.quoteRepository.load(getActivity());
            if (this.categoryArrayList == null) {
                this.categoryArrayList = new ArrayList<>();
                modelclass dataCategory = new modelclass();
                dataCategory.setCategory("Good Morning");
                this.categoryArrayList.add(dataCategory);
                this.quoteRepository.save(getActivity(), dataCategory);
                modelclass dataCategory2 = new modelclass();
                dataCategory2.setCategory("Good Night");
                this.categoryArrayList.add(dataCategory2);
                this.quoteRepository.save(getActivity(), dataCategory2);
                modelclass dataCategory3 = new modelclass();
                dataCategory3.setCategory("Happy Birthday");
                this.categoryArrayList.add(dataCategory3);
                this.quoteRepository.save(getActivity(), dataCategory3);
                modelclass dataCategory4 = new modelclass();

                dataCategory4.setCategory("Congratulations");
                this.categoryArrayList.add(dataCategory4);
                this.quoteRepository.save(getActivity(), dataCategory4);

            }
            this.autoCompleteTextView.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for font names. Each row shows its name in its own typeface and reports taps
     * through callback.
     */
    public static class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        private String[] fonts;
        public FontCallback callback;

        public interface FontCallback {
            void onFontSelected(int position);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            private FontViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(R.id.app_name);
            }
        }

        public FontAdapter(Context context, String[] fonts) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.fonts = fonts;
            // The callback comes from casting context, so the context must implement this nested
            // FontCallback, or the constructor throws ClassCastException.
            try {
                this.callback = (FontCallback) context;
            } catch (ClassCastException unused) {
                throw new ClassCastException("CategoryListOfQuotes must implement AdapterCallback.");
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FontViewHolder(this.inflater.inflate(R.layout.fontview, viewGroup, false));
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(FontViewHolder fontViewHolder, final int position) {
            AssetManager assets = this.context.getAssets();
            // A typeface is created from assets on every bind, for each visible row.
            fontViewHolder.label.setTypeface(Typeface.createFromAsset(assets, "fonts/" + this.fonts[position]));
            fontViewHolder.label.setVisibility(View.VISIBLE);
            // Position 1 is drawn at size 13 and every other font at 25.
            if (position == 1) {
                fontViewHolder.label.setTextSize(13.0f);
            } else {
                fontViewHolder.label.setTextSize(25.0f);
            }
            fontViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FontAdapter.this.callback.onFontSelected(position);
                    } catch (ClassCastException unused) {
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array shows an empty grid instead of throwing.
            if (this.fonts == null) {
                return 0;
            }
            return this.fonts.length;
        }
    }

    /**
     * Adapter for the quote list. It is an inner class, so a tap can write the quote into the
     * fragment's textView.
     */
    public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
        private LayoutInflater inflater;
        public String[] texts;

        public TextAdapter(Context context, String[] textList) {
            this.inflater = LayoutInflater.from(context);

            this.texts = textList;
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TextViewHolder(this.inflater.inflate(R.layout.textlistitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TextViewHolder textViewHolder, final int position) {
            textViewHolder.label.setText(this.texts[position]);
            textViewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // The quote replaces textView's text, and the list is hidden at once, without
                    // the slide-down animation.
                    TextAdapter.this.getFragment().textView.setText(TextAdapter.this.texts[position]);

                    FontFragmentTwo.this.textList.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.texts.length;
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            private TextViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(R.id.txmsg);
            }
        }

        final FontFragmentTwo getFragment() {
            return FontFragmentTwo.this;
        }
    }

    @SuppressLint("WrongConstant")
    public void resetPanelAlpha() {
        this.blackWhiteLayout.setAlpha(1.0f);
        this.filterLayout.setAlpha(1.0f);
        this.frameLayout.setAlpha(1.0f);
        this.editTextLayout.setAlpha(1.0f);
        this.stickerLayout.setAlpha(1.0f);
        this.stickerLayerLayout.setAlpha(1.0f);
        this.addTextLayout.setAlpha(1.0f);
        this.changeTextLayout.setAlpha(1.0f);
        this.textStyleLayout.setAlpha(1.0f);
        this.textColorLayout.setAlpha(1.0f);
        this.textBackgroundLayout.setAlpha(1.0f);
        this.textShadowLayout.setAlpha(1.0f);
        this.borderLayout.setAlpha(1.0f);
        this.panelTextStyleLayout.setAlpha(1.0f);
        this.textAlignLayout.setAlpha(1.0f);

        this.fullscreenLayout.setAlpha(1.0f);

    }

    /**
     * All sixteen entries are dimmed first and the selected one is then set back to 1, so it stays
     * bright even when it is one of the sixteen.
     */
    public void dimPanelsExcept(View selectedView) {
        this.blackWhiteLayout.setAlpha(this.dimAlpha);
        this.filterLayout.setAlpha(this.dimAlpha);
        this.frameLayout.setAlpha(this.dimAlpha);
        this.editTextLayout.setAlpha(this.dimAlpha);
        this.stickerLayout.setAlpha(this.dimAlpha);
        this.stickerLayerLayout.setAlpha(this.dimAlpha);
        this.addTextLayout.setAlpha(this.dimAlpha);
        this.changeTextLayout.setAlpha(this.dimAlpha);
        this.textStyleLayout.setAlpha(this.dimAlpha);
        this.textColorLayout.setAlpha(this.dimAlpha);
        this.textBackgroundLayout.setAlpha(this.dimAlpha);
        this.textShadowLayout.setAlpha(this.dimAlpha);
        this.borderLayout.setAlpha(this.dimAlpha);
        this.panelTextStyleLayout.setAlpha(this.dimAlpha);
        this.textAlignLayout.setAlpha(this.dimAlpha);

        this.fullscreenLayout.setAlpha(this.dimAlpha);

        selectedView.setAlpha(1.0f);
    }

    @SuppressLint("WrongConstant")
    public void hideSeekBars() {
        this.colorPickerSeekBar.setVisibility(View.GONE);

        this.shadowColorSeekBar.setVisibility(View.GONE);
        this.borderSeekBar.setVisibility(View.GONE);
        this.textPaddingSeekBar.setVisibility(View.GONE);

    }

    /**
     * Toggled by the fullscreen button; starts true.
     */
    boolean isFullscreen = true;

    @SuppressLint("WrongConstant")
    public void hideOtherPanels(View clickedLayout) {
        if (!(clickedLayout.getId() == R.id.llTextColor || clickedLayout.getId() == R.id.llTextbackground || clickedLayout.getId() == R.id.llTextshadow || clickedLayout.getId() == R.id.llborder || clickedLayout.getId() == R.id.lltextureshader)) {
            if (this.colorLayout.getVisibility() == View.VISIBLE) {
                hideWithAnimation(this.colorLayout);
            }
        } else if (this.colorLayout.getVisibility() == View.VISIBLE) {
            this.colorLayout.setVisibility(View.GONE);
        }
        if (this.stickerSeekBarLayout.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.stickerSeekBarLayout);
        }
        if (this.frameListLayout.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.frameListLayout);
        }
        if (this.patternListLayout.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.patternListLayout);
        }
        if (this.textList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.textList);
        }
        if (this.blackWhiteCard.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.blackWhiteCard);
        }
        if (this.stickerTextList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.stickerTextList);
        }
        if (this.thumbnailList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.thumbnailList);
        }
        if (this.stickerList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.stickerList);
        }
        if (this.fontList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.fontList);
        }
        if (this.shapesList.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.shapesList);
        }
        if (this.carRect.getVisibility() == View.VISIBLE) {
            hideWithAnimation(this.carRect);
        }
    }

    @SuppressLint("WrongConstant")
    public void hideWithAnimation(final View view) {

        downImage.setVisibility(View.GONE);

        Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        view.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        resetPanelAlpha();
    }

    @SuppressLint("WrongConstant")
    public void setStickerColor(int color) {
        if (CollageActivityTwo.stickerView.getCurrentSticker() != null
                && (CollageActivityTwo.stickerView.getCurrentSticker() instanceof DrawableSticker)) {
            ((DrawableSticker) CollageActivityTwo.stickerView.getCurrentSticker()).setColor(color);
            CollageActivityTwo.stickerView.invalidate();
        }

        stickerSeekBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShapeClick(int position) {
        handleBack();
        this.textView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * The mode picks what a tap does: 1 adds drawables[position] as a sticker, 3 puts a pattern
     * shader on the text, and any other value, as the frame list's 2, sets the frame overlay.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ShapeViewHolder> {
        public Drawable[] drawables;
        int itemCount = 0;
        int mode = 1;
        private LayoutInflater inflater;
        public int[] resourceIds;

        public ImageListAdapter(Context context, int[] resourceIds, int mode) {
            this.inflater = LayoutInflater.from(context);
            this.resourceIds = resourceIds;
            this.mode = mode;
            // The item count is fixed from resourceIds when the adapter is built, including in
            // mode 1.
            this.itemCount = resourceIds.length;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ShapeViewHolder(this.inflater.inflate(R.layout.shapetlistitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder shapeViewHolder, final int position) {
            if (this.mode == 1) {
                // Mode 1 draws items from drawables; the other modes draw from resource ids.
                shapeViewHolder.image.setImageDrawable(this.drawables[position]);
            } else {
                shapeViewHolder.image.setImageResource(this.resourceIds[position]);
            }
            shapeViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    if (ImageListAdapter.this.mode == 3) {
                        FontFragmentTwo fontFragmentTwo = ImageListAdapter.this.getFragment();

                        // Position 0 removes the shader and turns the text white again.
                        if (position == 0) {
                            fontFragmentTwo.textView.invalidate();
                            FontFragmentTwo.this.textView.getPaint().setShader(null);
                            FontFragmentTwo.this.textView.setTextColor(Color.WHITE);
                            return;
                        }
                        Bitmap pattern = BitmapFactory.decodeResource(fontFragmentTwo.getResources(), ImageListAdapter.this.resourceIds[position]);
                        // MIRROR tiling on both axes repeats the pattern, flipped at each edge,
                        // across text bigger than the bitmap.
                        FontFragmentTwo.this.textShader = new BitmapShader(pattern, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        FontFragmentTwo.this.textView.getPaint().setShader(FontFragmentTwo.this.textShader);
                        FontFragmentTwo.this.textView.invalidate();
                    } else if (ImageListAdapter.this.mode == 1) {


                        // The drawable becomes a sticker and the panel closes through handleBack.
                        CollageActivityTwo.stickerView.addSticker(new DrawableSticker(ImageListAdapter.this.drawables[position]));
                        FontFragmentTwo.this.handleBack();
                    } else {
                        ImageView overlayImage = ImageListAdapter.this.getFragment().addImageOverlay;
                        // Position 0 hides both the overlay and blurImage. Other positions show
                        // the frame in blurImage, whose TouchConsumer listener receives its
                        // touches.
                        if (position == 0) {
                            overlayImage.setVisibility(View.GONE);
                            FontFragmentTwo.this.blurImage.setVisibility(View.GONE);
                        } else {
                            overlayImage.setVisibility(View.VISIBLE);
                            ImageListAdapter.this.getFragment().blurImage.setImageResource(ImageListAdapter.this.resourceIds[position]);
                            FontFragmentTwo.this.blurImage.setVisibility(View.VISIBLE);
                            FontFragmentTwo.this.blurImage.setOnTouchListener(new TouchConsumer());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            private ShapeViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.imgShape);
            }
        }

        final FontFragmentTwo getFragment() {
            return FontFragmentTwo.this;
        }


    }

    /**
     * Keeps selectedColor's red, green and blue with the given alpha, so alpha 153 on opaque black
     * gives 0x99000000 before it is applied.
     */
    public void applyColorAlpha(int alpha) {


        applyColorToSticker(Color.argb(alpha, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
    }

    @SuppressLint("WrongConstant")
    public void showNoStickerToast() {
        try {
            this.toast.getView().isShown();
        } catch (Exception unused) {
            this.toast = Toast.makeText(getActivity(), "Please select object 3232", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }


    @SuppressLint("WrongConstant")
    public void applyColorToSticker(int color) {
        try {
            if (CollageActivityTwo.stickerView.getCurrentSticker() != null) {
                if (this.currentAction.equals("T_color")) {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        textSticker.setTextColor(color, color);
                        textSticker.resizeText();
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } else if (this.currentAction.equals("T_bgcolor")) {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        // A new filled rectangle, sized to the sticker's current width and height,
                        // becomes the text background each time.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        gradientDrawable.setColor(color);
                        gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                        textSticker.setDrawable(gradientDrawable, color);
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } else if (this.currentAction.equals("layer")) {
                    this.stickerImage.setVisibility(View.VISIBLE);
                    // The colour layer fills its parent.
                    this.stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    this.stickerImage.setBackgroundColor(color);
                } else if (this.currentAction.equals("T_shadowcolor")) {
                    if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                        // Only the colour changes; the radius and offsets come from the fixed
                        // shadow fields.
                        textSticker.setTextShadow(this.shadowRadius, this.shadowDx, this.shadowDy, color);
                        textSticker.resizeText();
                        CollageActivityTwo.stickerView.invalidate();
                    }
                } else if (this.currentAction.equals("T_bcolor") && (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker)) {
                    TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                    textSticker.setBorderColor(color);
                    textSticker.setStrokeWidth(this.borderWidth);
                    textSticker.resizeText();
                    CollageActivityTwo.stickerView.invalidate();
                }
            } else if (this.currentAction.equals("layer")) {
                this.stickerImage.setVisibility(View.VISIBLE);
                this.stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.stickerImage.setBackgroundColor(color);
            } else {
                showNoStickerToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.firebaseAnalytics.setCurrentScreen(getActivity(), "CurrentScreen: " + getClass().getSimpleName(), null);
        CollageActivityTwo.stickerView.setLocked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!this.autoCompleteTextView.getText().toString().equals("")) {
            modelclass dataCategory = new modelclass();
            dataCategory.setCategory(this.autoCompleteTextView.getText().toString());
            this.quoteRepository.save(getActivity(), dataCategory);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            if (CollageActivityTwo.stickerView.getCurrentSticker() == null) {
                showNoStickerToast();
            } else if (CollageActivityTwo.stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) CollageActivityTwo.stickerView.getCurrentSticker();
                textSticker.setText(String.valueOf(charSequence));
                textSticker.resizeText();
                CollageActivityTwo.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void applyFilter(Filter filter, int position) {
        // Clearing both the bitmap and the resource first means a null result below leaves the
        // view empty, not showing the previous filter.
        this.backgroundImage.setImageBitmap(null);
        this.backgroundImage.setImageResource(0);
        if (position > 0) {
            // A positive position filters a scaled copy of sourceBitmap, at the canvas's width
            // and height. Position 0 reloads the unfiltered photo
            // from imgUri.
            this.backgroundImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(this.sourceBitmap, this.canvasWidth[0], this.canvasHeight[0], false)));
        } else {
            this.backgroundImage.setImageBitmap(loadRotatedBitmap(this.imgUri));
        }
    }

    static {
        // Loads the photo-filter library's native code when the class is first initialised, before
        // any Filter.processFilter call.
        System.loadLibrary("NativeImageProcessor");
    }
}
