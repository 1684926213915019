/*
 * Drives a picture editor screen: the chosen image fills a background view, a sticker canvas on
 * top holds text and picture stickers, and tool buttons style them before the whole editor layout
 * is flattened into a bitmap and written to external storage. onClick routes each tool tap, first
 * closing every open bottom panel through hideallview and then toggling its own panel with slideUp
 * or slideDown. Color picks, the alpha seek bar and the shadow seek bar all funnel into
 * applyTextColor, which reads the shared mode string to decide what gets painted. Startup runs
 * onCreate, then setupListeners, then showImage, whose delayed pre-draw callback measures the
 * background, sizes every overlay to it and builds the filter thumbnails from its drawing cache.
 * onBackPressed closes the first visible panel in a fixed order and only asks to leave when none
 * is open.
 */
package com.dorreto.quoteseditor;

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
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
import com.dorreto.quoteseditor.model.modelclass;
import com.dorreto.quoteseditor.f.FilterCallback;
import com.dorreto.quoteseditor.f.FilterItem;
import com.dorreto.quoteseditor.f.ThumbnailCache;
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
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as the listener for its own tool buttons, the font and color lists, the filter thumbnails
 * and the text field, so most UI events land in methods of this one instance and share its fields.
 */
public class DorreToEditor extends AppCompatActivity implements View.OnClickListener, FontAdapter.FontCallback, ShapeAdapter.ShapeAdapterCallback, ColorAdapter.ColorCallback, FilterCallback, TextWatcher {
    boolean fullWidthText = true;
    ArrayList<modelclass> categories = new ArrayList<>();
    /**
     * Step counter for the align tool, shared by all text stickers rather than kept per sticker.
     * Each tap moves it from 1 to 2 (center), from 2 to 0 (opposite) and from 0 to 1 (normal), so
     * from the start value 1 the first tap centers the selected sticker.
     */
    int alignment = 1;
    /**
     * Stroke width for text sticker borders, set from borderSeekBar as progress / 10 (progress 15
     * gives 1.5) and reused whenever a border color is picked.
     */
    float borderWidth = 1.5f;
    ColorSeekBar stickerColorSeekBar;
    ShapedDraweeView rightEdgeImage;
    /**
     * Last color taken from the color list. setColorAlpha keeps its red, green and blue and swaps
     * in a new alpha, and the border seek bar strokes with it.
     */
    public int textColor = Color.BLACK;
    /**
     * Single-element holders for the background image's measured width and height, filled by the
     * pre-draw callback in showImage. They stay 0 until then, so filters and thumbnails built
     * earlier have no valid size to scale to.
     */
    final int[] widthRef = new int[1];
    RecyclerView patternList;
    RecyclerView shapeList;
    ShapedDraweeView topEdgeImage;
    SeekBar textSizeSeekBar;
    boolean saveRequested = false;
    RecyclerView frameList;
    SeekbarDotted shadowColorSeekBar;
    ImageView doneImage;
    SeekBar paddingSeekBar;
    LinearLayout borderLayout;
    RecyclerView stickerGrid;
    CardView bwCard;
    SeekBar opacitySeekBar;
    ImageView blackTopImage;
    TextView shapeLabel;
    /**
     * Alpha that settab gives every tool button other than the one just tapped.
     */
    float dimAlpha = 0.4f;
    AutoCompleteTextView textEdit;
    LinearLayout textAlignLayout;
    LinearLayout stickerLayout;
    ImageView blurImage;
    RecyclerView thumbnailList;
    /**
     * End colors of the gradient drawn on colorPickerSeekBar's track; index 0 becomes the picked
     * color and index 1 stays white.
     */
    private int[] gradientColors = {Color.BLACK, Color.WHITE};
    SeekBar colorPickerSeekBar;
    LinearLayout fullscreenLayout;
    ImageView stickerImage;
    ShapedDraweeView overlayImage;
    /**
     * Blur radius for text shadows; the shadow seek bar changes only shadowDx and shadowDy, never
     * this value.
     */
    int shadowRadius = 3;
    LinearLayout filterLayout;
    ImageView backImage;
    CardView textCard;
    SeekBar spaceSeekBar;
    HorizontalScrollView horizontalScroll;
    LinearLayout patternListLayout;
    LinearLayout stickerLayerLayout;
    LinearLayout textBackgroundLayout;
    ImageView noneImage;
    RecyclerView fontList;
    TextViewCustom textView;
    LinearLayout frameLayout;
    ImageView downImage;
    CategoryStore quoteStore;
    ImageView backgroundImage;
    LinearLayout frameListLayout;
    LinearLayout textEditorLayout;
    RelativeLayout editorLayout;
    LinearLayout textColorLayout;
    LinearLayout addTextLayout;
    final int[] heightRef = new int[1];
    LinearLayout colorLayout;
    /**
     * Drawing cache of the measured background image, captured in showImage. Filters and
     * thumbnails are computed from it, so it is null until that delayed callback has run.
     */
    Bitmap sourceBitmap;
    RelativeLayout textViewLayout;
    LinearLayout blackWhiteLayout;
    /**
     * Routing key for applyTextColor, set by the text color, background, shadow, border, texture
     * and layer tools. The starting value "action" and "T_tcolor" match no branch there, so a
     * color pick in those modes changes nothing on a selected sticker and only shows the toast
     * when none is selected.
     */
    public String mode = "action";
    LinearLayout textureLayout;
    StickerView stickerView;
    LinearLayout textScroll;
    ImageView blackRightImage;
    RecyclerView textList;
    LinearLayout textShadowLayout;
    LinearLayout removeTextLayout;
    int shadowDx = 2;
    /**
     * Frame choices for ImageListAdapter kind 2; position 0 is the transparent entry that hides
     * the overlay instead of showing a frame.
     */
    public int[] shapeIcons = {R.mipmap.ic_trans, R.drawable.ic_f1, R.drawable.ic_f3, R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6, R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f2};
    LinearLayout changeTextLayout;
    Shader textShader;
    SeekBar transparentSeekBar;
    ImageView blackBottomImage;
    private FirebaseAnalytics analytics;
    /**
     * Font file names under the assets fonts folder, indexed by the position FontAdapter reports
     * to onFontSelected.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;
    LinearLayout backLayout;
    int shadowDy = 2;
    RecyclerView colorList;
    /**
     * Texture choices for ImageListAdapter kind 3; position 0 removes the shader from textView
     * instead of applying a pattern.
     */
    public int[] patternIcons = {R.mipmap.ic_trans, R.drawable.p11, R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19, R.drawable.p20, R.drawable.p21, R.drawable.p23, R.drawable.p24, R.drawable.p25, R.drawable.p26, R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30, R.drawable.p1, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10};
    SeekBar borderSeekBar;
    RecyclerView stickerList;
    /**
     * Target of DownloadImageTask: written on the background thread and read again in
     * onPostExecute and its delayed callback.
     */
    File downloadedFile;
    /**
     * Built-in quotes listed by TextAdapter; tapping one puts it in textView.
     */
    public String[] quotes = {"\"Strive not to be a success, but rather to be of value.\"", "\"The two most important days in your life are the day you are born and the day you find out why.\"", "\"Believe you can and you\u2019re halfway there.\"", "\"Our lives begin to end the day we become silent about things that matter.\"", "\"Your time is limited, so don\u2019t waste it living someone else\u2019s life.\"", "\"It\u2019s not the years in your life that count. It\u2019s the life in your years.\"", "\"Ask and it will be given to you; search, and you will find; knock and the door will be opened for you.\"", "\"We are what our thoughts have made us; so take care about what you think. Words are secondary. Thoughts live; they travel far.\"", "\"Arise, Awake and Stop not until the goal is reached.\"", "\"A man is born alone and dies alone, and he experiences the good and bad consequences of his karma alone, and he goes alone to hell or the Supreme abode.\"", "\"One individual may die for an idea, but that idea will, after his death, incarnate itself in a thousand lives.\"", "\"Life is lived on its own. Other\u2019s shoulders are used only at the time of the funeral.\""};
    /**
     * Text shown in textView and the editor field at startup; replaced by the quote returned from
     * the quote list under request 33.
     */
    String defaultText = "Type here";
    /**
     * File handed over through AppState; when it is null the background shows the bitmap stored in
     * AppState instead.
     */
    File originalFile;
    LinearLayout textStyleLayout;
    Uri imageUri;
    ShapedDraweeView leftEdgeImage;
    ShapedDraweeView bottomEdgeImage;
    LinearLayout seekBarLayout;
    ImageView blackLeftImage;
    /**
     * Single toast reused by showSelectObjectToast, so repeated warnings show one toast instead of
     * piling up new ones.
     */
    Toast toast;
    LinearLayout backgroundLayout;
    ImageView textDoneImage;

    static {
        // Loads the native library that the photo filter package's processing relies on; it runs
        // once when the class is first loaded, before applyFilter or the thumbnail builder can
        // call into it.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Each keystroke is copied into the selected TextSticker sticker. With nothing selected, the toast is
     * shown instead.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // The watcher is attached only at the end of initCategories, so every later setText on
            // textEdit, including those in onClick, addNewText and onActivityResult, also lands
            // here and rewrites the selected sticker.
            if (this.stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                textSticker.setText(String.valueOf(charSequence));
                // resizeText recomputes the sticker's layout for the new text before the redraw;
                // the same setter, resize, invalidate sequence recurs in every text sticker edit
                // in this class.
                textSticker.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        // Uses the text field's window token, so it acts on the keyboard opened for textEdit; any
        // failure is only logged.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.textEdit.getWindowToken(), 0);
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editactivity);
        // Binds every view once; all later methods use these fields without null checks, so the
        // layout must contain each of these ids.
        this.bwCard = (CardView) findViewById(R.id.Cardbw);
        this.backgroundImage = (ImageView) findViewById(R.id.imgBg);
        this.textView = (TextViewCustom) findViewById(R.id.tvText);
        this.doneImage = (ImageView) findViewById(R.id.imgdone);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.llbackground);
        this.textColorLayout = (LinearLayout) findViewById(R.id.llTextColor);
        this.textStyleLayout = (LinearLayout) findViewById(R.id.llTextstyle);
        this.textAlignLayout = (LinearLayout) findViewById(R.id.llTextalign);
        this.textShadowLayout = (LinearLayout) findViewById(R.id.llTextshadow);
        this.fullscreenLayout = (LinearLayout) findViewById(R.id.textfullscreen);
        this.textEditorLayout = (LinearLayout) findViewById(R.id.lltexteditor);
        this.shapeLabel = (TextView) findViewById(R.id.tvShape);
        this.stickerImage = (ImageView) findViewById(R.id.imgSticker);
        this.textBackgroundLayout = (LinearLayout) findViewById(R.id.llTextbackground);
        this.blackWhiteLayout = (LinearLayout) findViewById(R.id.llblackwhite);
        this.stickerLayout = (LinearLayout) findViewById(R.id.llsticker);
        this.filterLayout = (LinearLayout) findViewById(R.id.llFilter);
        this.stickerLayerLayout = (LinearLayout) findViewById(R.id.llstickerlayer);
        this.changeTextLayout = (LinearLayout) findViewById(R.id.llCahngeText);
        this.borderLayout = (LinearLayout) findViewById(R.id.llborder);
        this.textureLayout = (LinearLayout) findViewById(R.id.lltextureshader);
        this.addTextLayout = (LinearLayout) findViewById(R.id.llAddText);
        this.backLayout = (LinearLayout) findViewById(R.id.llback);
        this.frameLayout = (LinearLayout) findViewById(R.id.llframe);
        this.frameListLayout = (LinearLayout) findViewById(R.id.llframelist);
        this.patternListLayout = (LinearLayout) findViewById(R.id.llpatternlist);
        this.colorLayout = (LinearLayout) findViewById(R.id.Llcolor);
        this.removeTextLayout = (LinearLayout) findViewById(R.id.llremovetext);
        this.blackLeftImage = (ImageView) findViewById(R.id.imgblackleft);
        this.blackRightImage = (ImageView) findViewById(R.id.imgblackright);
        this.noneImage = (ImageView) findViewById(R.id.imgnon);
        this.blackBottomImage = (ImageView) findViewById(R.id.imgblackbottom);
        this.blackTopImage = (ImageView) findViewById(R.id.imgblacktop);
        this.bottomEdgeImage = (ShapedDraweeView) findViewById(R.id.imgaddb);
        this.leftEdgeImage = (ShapedDraweeView) findViewById(R.id.imgaddl);
        this.topEdgeImage = (ShapedDraweeView) findViewById(R.id.imgaddt);
        this.rightEdgeImage = (ShapedDraweeView) findViewById(R.id.imgaddr);
        this.overlayImage = (ShapedDraweeView) findViewById(R.id.imgadd);
        this.blurImage = (ImageView) findViewById(R.id.imgBgblur);
        this.editorLayout = (RelativeLayout) findViewById(R.id.rlmainscreen);
        this.horizontalScroll = (HorizontalScrollView) findViewById(R.id.scrollView);
        this.textScroll = (LinearLayout) findViewById(R.id.txtscrollView);
        this.fontList = (RecyclerView) findViewById(R.id.RvFontlist);
        this.shapeList = (RecyclerView) findViewById(R.id.Rvshapelist);
        this.stickerGrid = (RecyclerView) findViewById(R.id.Rvstickerlist);
        this.thumbnailList = (RecyclerView) findViewById(R.id.Rvthumbnails);
        this.stickerList = (RecyclerView) findViewById(R.id.Rvsticker_list);
        this.textList = (RecyclerView) findViewById(R.id.Rvtext_list);
        this.frameList = (RecyclerView) findViewById(R.id.RvFramlist);
        this.patternList = (RecyclerView) findViewById(R.id.RvPatternlist);
        this.textViewLayout = (RelativeLayout) findViewById(R.id.Rltextview);
        this.textCard = (CardView) findViewById(R.id.Cardtext);
        this.textEdit = (AutoCompleteTextView) findViewById(R.id.edttext);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.colorList = (RecyclerView) findViewById(R.id.Rvcolorlist);
        this.colorPickerSeekBar = (SeekBar) findViewById(R.id.seekBarColorPicker);
        this.shadowColorSeekBar = (SeekbarDotted) findViewById(R.id.seekBarshadowcolor);
        this.borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacitybar);
        this.seekBarLayout = (LinearLayout) findViewById(R.id.llseekbar);
        this.transparentSeekBar = (SeekBar) findViewById(R.id.seekBartransparent);
        this.stickerColorSeekBar = (ColorSeekBar) findViewById(R.id.seekBarstickercolor);
        this.textSizeSeekBar = (SeekBar) findViewById(R.id.seekbartextsize);
        this.paddingSeekBar = (SeekBar) findViewById(R.id.seekbartextpadding);
        this.spaceSeekBar = (SeekBar) findViewById(R.id.seekbartextspace);
        this.textDoneImage = (ImageView) findViewById(R.id.imgtextdone);
        ImageView imageView = (ImageView) findViewById(R.id.imgtemp);
        this.downImage = (ImageView) findViewById(R.id.imgdown);
        this.backImage = (ImageView) findViewById(R.id.Imgback);
        try {
            // The picture comes through the AppState singleton rather than the intent: a file is
            // loaded with Glide with disk and memory caching off so a reused path is read fresh,
            // otherwise a bitmap already held in memory is shown.
            this.originalFile = AppState.getInstance().file;
            if (this.originalFile == null) {
                this.backgroundImage.setImageBitmap(AppState.getInstance().bitmap);
            } else {
                Glide.with(this).load(this.originalFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.backgroundImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DorreToEditor.this.onBackPressed();
            }
        });
        // Fresco, analytics and the category store are set up before setupListeners, which later
        // builds drawee controllers in showImage and loads categories from quoteStore.
        Fresco.initialize(getApplication());
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.quoteStore = new CategoryStore();
        // Wires all listeners, fills the lists and starts loading the image named by the intent's
        // "imageUri" extra.
        setupListeners();
    }

    @SuppressLint("WrongConstant")
    private boolean hasStoragePermission() {
        // Checks the write permission held by this process, or its caller, at the moment of the
        // call.
        return checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        // Before API 23 permissions are granted at install, so there is nothing to request;
        // request code 1 identifies the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every non-empty text left in the editor field is stored as a new category when the
        // screen is destroyed, including the startup text set in setupListeners if it was never
        // changed.
        if (!this.textEdit.getText().toString().equals("")) {
            modelclass model = new modelclass();
            model.setCategory(this.textEdit.getText().toString());
            this.quoteStore.save(this, model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null);
        // Reports the screen to analytics and unlocks the sticker canvas on each return, since
        // saving locks it before taking the snapshot.
        this.stickerView.setLocked(false);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Back always clears tool highlighting, hides the down arrow and closes the keyboard,
        // whatever else it goes on to do.
        resetAlpha();
        this.downImage.setVisibility(8);
        hideKeyboard();
        ViewGroup targetLayout;
        // Panels are checked in a fixed priority and only the first visible one is closed per
        // press; 0 is View.VISIBLE and 8 is View.GONE throughout this class.
        if (this.seekBarLayout.getVisibility() == 0) {
            targetLayout = this.seekBarLayout;
        } else if (this.colorLayout.getVisibility() == 0) {
            targetLayout = this.colorLayout;
        } else if (this.patternListLayout.getVisibility() == 0) {
            targetLayout = this.patternListLayout;
        } else if (this.bwCard.getVisibility() == 0) {
            targetLayout = this.bwCard;
        } else if (this.textList.getVisibility() == 0) {
            targetLayout = this.textList;
        } else if (this.frameListLayout.getVisibility() == 0) {
            targetLayout = this.frameListLayout;
        } else if (this.stickerList.getVisibility() == 0) {
            targetLayout = this.stickerList;
        } else if (this.textCard.getVisibility() == 0) {
            targetLayout = this.textCard;
        } else if (this.thumbnailList.getVisibility() == 0) {
            targetLayout = this.thumbnailList;
        } else if (this.stickerGrid.getVisibility() == 0) {
            targetLayout = this.stickerGrid;
        } else if (this.fontList.getVisibility() == 0) {
            targetLayout = this.fontList;
        } else if (this.shapeList.getVisibility() == 0) {
            targetLayout = this.shapeList;
        } else if (this.textScroll.getVisibility() == 0) {
            // With no panel open but the text toolbar showing, back swaps to the main toolbar and
            // restores the save button without sliding anything down or asking to exit.
            switchView(this.textScroll, this.horizontalScroll);
            this.textViewLayout.setVisibility(8);
            this.doneImage.setVisibility(0);
            return;
        } else {
            // Only with nothing open does back ask whether to leave; the dialog reuses the same
            // sheet layout as the save prompt.
            final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);
            TextView textView = (TextView) dialog.findViewById(R.id.msg);
            TextView heading = (TextView) dialog.findViewById(R.id.header_text);
            Button no = (Button) dialog.findViewById(R.id.no);
            Button yes = (Button) dialog.findViewById(R.id.yes);
            heading.setText("Exit ?");
            textView.setText("Leave this page ?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // mainStatus is compared with equals, so it is a boxed value. Status 1 with a
                    // network connection shows an interstitial first and moves to HomeActivity
                    // only when it is dismissed, after restarting the shared ad timer.
                    if (AppSettings.mainStatus.equals(1)) {
                        if (AdsHelper.getInstance().isNetworkConnected(DorreToEditor.this)) {
                            AdsHelper.getInstance().showInterstitialAdE(DorreToEditor.this, new AdsHelper.AdDismissListener() {
                                @Override
                                public void onAdDismissed() {
                                    AppSettings.adTimer.start();
                                    Intent intent = new Intent(DorreToEditor.this, HomeActivity.class);
                                    DorreToEditor.this.startActivity(intent);
                                    DorreToEditor.this.finish();
                                }
                            });
                            // Returning here keeps the code below from starting HomeActivity a
                            // second time before the ad has closed.
                            return;
                        }
                        // Offline, or with any other status, the user goes straight to
                        // HomeActivity and this screen finishes.
                        intent = new Intent(DorreToEditor.this, HomeActivity.class);
                    } else {
                        intent = new Intent(DorreToEditor.this, HomeActivity.class);
                    }
                    DorreToEditor.this.startActivity(intent);
                    DorreToEditor.this.finish();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
            return;
        }
        // Reached only from the panel branches; the text toolbar and exit branches return earlier.
        slideDown(targetLayout);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Every tap first hides all seek bars and closes open panels, then the branch for the
        // tapped view reopens what it needs. Because slideDown sets GONE only when its animation
        // ends, a panel just closed by hideallview still reads VISIBLE below, so tapping the same
        // tool twice slides it down instead of up.
        hideSeekBars();
        hideallview(view);
        // Saturation 0 makes a grayscale filter for whichever edge image the black edge buttons
        // show.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(colorMatrix);
        int id = view.getId();
        // Hides all four edge images; the overlay and frame images are left as they are.
        if (id == R.id.imgnon) {
            this.leftEdgeImage.setVisibility(8);
            this.topEdgeImage.setVisibility(8);
            this.rightEdgeImage.setVisibility(8);
            this.bottomEdgeImage.setVisibility(8);
        } else if (id == R.id.imgtextdone) {
            // Leaves text editing: swaps toolbars back, restores the save button and turns a
            // snapshot of textView into a picture sticker via captureText.
            switchView(this.textScroll, this.horizontalScroll);
            this.textViewLayout.setVisibility(8);
            this.doneImage.setVisibility(0);
            captureText();
        } else if (id == R.id.llAddText) {
            settab(this.addTextLayout);
            this.textView.setVisibility(0);
            // The placeholder of a fresh sticker is swapped for "Hello!"; through the text watcher
            // that also rewrites the selected sticker, which then gets a transparent background
            // sized to its current bounds.
            if (this.textEdit.getText().toString().equals("Double tap\nTo add text !")) {
                this.textEdit.setText("Hello!");
                if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.parseColor("#00000000"));
                    gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                    textSticker.setDrawable(gradientDrawable, Color.parseColor("#00000000"));
                    this.stickerView.invalidate();
                }
            } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                // For any other text the field is loaded from the selected text sticker, so
                // editing starts from what the sticker shows.
                this.textEdit.setText(((TextSticker) this.stickerView.getCurrentSticker()).getText());
            }
            this.textEdit.setFocusable(true);
            // Toggles the text card: if hideallview just started closing it, it still reads
            // VISIBLE and slides down; otherwise it slides up.
            if (this.textCard.getVisibility() != 0) {
                slideUp(this.textCard);
            } else {
                slideDown(this.textCard);
            }
        } else if (id == R.id.llremovetext) {
            // Affects only the plain textView, not stickers: it goes back to defaultText and is
            // hidden.
            this.textView.setText(this.defaultText);
            this.textView.setVisibility(8);
        } else if (id == R.id.textfullscreen) {
            resetAlpha();
            // The flag flips on every tap. false means the text fills its parent, and true means
            // wrap-content and centered.
            if (this.fullWidthText) {
                this.fullWidthText = false;
                this.textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            this.fullWidthText = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.textViewLayout.setGravity(Gravity.CENTER);
            this.textView.setLayoutParams(params);
        } else if (id == R.id.imgblackbottom) {
            // Each black edge button shows exactly one of the four edge images, in grayscale, and
            // hides the other three.
            this.leftEdgeImage.setVisibility(8);
            this.topEdgeImage.setVisibility(8);
            this.rightEdgeImage.setVisibility(8);
            this.bottomEdgeImage.setVisibility(0);
            this.bottomEdgeImage.setColorFilter(grayFilter);
        } else if (id == R.id.imgblackleft) {
            this.bottomEdgeImage.setVisibility(8);
            this.topEdgeImage.setVisibility(8);
            this.rightEdgeImage.setVisibility(8);
            this.leftEdgeImage.setVisibility(0);
            this.leftEdgeImage.setColorFilter(grayFilter);
        } else if (id == R.id.imgblackright) {
            this.bottomEdgeImage.setVisibility(8);
            this.leftEdgeImage.setVisibility(8);
            this.topEdgeImage.setVisibility(8);
            this.rightEdgeImage.setVisibility(0);
            this.rightEdgeImage.setColorFilter(grayFilter);
        } else if (id == R.id.imgblacktop) {
            this.bottomEdgeImage.setVisibility(8);
            this.leftEdgeImage.setVisibility(8);
            this.rightEdgeImage.setVisibility(8);
            this.topEdgeImage.setVisibility(0);
            this.topEdgeImage.setColorFilter(grayFilter);
        } else if (id == R.id.imgdone) {
            // Save asks for confirmation first; nothing is captured or written until yes is
            // tapped.
            final Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);
            TextView heading = (TextView) dialog.findViewById(R.id.header_text);
            TextView message = (TextView) dialog.findViewById(R.id.msg);
            Button no = (Button) dialog.findViewById(R.id.no);
            Button yes = (Button) dialog.findViewById(R.id.yes);
            heading.setText("Save Picture ?");
            message.setText("you want to save Picture?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locks the stickers before the snapshot so they cannot be moved while the
                    // layout is captured.
                    DorreToEditor.this.stickerView.setLocked(true);
                    DorreToEditor.this.stickerView.invalidate();
                    // Clearing the file and storing a bitmap built from the editor's drawing cache
                    // hands the finished picture to the next screen through AppState; saveImage
                    // then takes its own snapshot for the file.
                    AppState.getInstance().file = null;
                    DorreToEditor.this.stickerView.setLocked(true);
                    DorreToEditor.this.editorLayout.setDrawingCacheEnabled(true);
                    AppState.getInstance().bitmap = Bitmap.createBitmap(DorreToEditor.this.editorLayout.getDrawingCache());
                    DorreToEditor.this.saveWithPermission();
                    dialog.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else if (id == R.id.imgdown) {
            onBackPressed();
        } else if (id == R.id.llCahngeText) {
            // A new text sticker is added before the quote list opens, so the quote returned under
            // request 33 can be written into the selected sticker by the text watcher.
            addNewText();
            resetAlpha();
            startActivityForResult(new Intent(this, CategoryListOfQuotes.class), 33);
        } else if (id == R.id.llFilter) {
            settab(this.filterLayout);
            // The filter strip toggles with the same still-VISIBLE check described at the start of
            // onClick.
            if (this.thumbnailList.getVisibility() != 0) {
                slideUp(this.thumbnailList);
            } else {
                slideDown(this.thumbnailList);
            }
        } else if (id == R.id.llTextColor) {
            settab(this.textColorLayout);
            // Each color tool shows its own seek bar and then sets mode; hideallview hid the color
            // panel without animation for these tools, so the check below always reopens it rather
            // than toggling it shut.
            this.colorPickerSeekBar.setVisibility(0);
            if (this.colorLayout.getVisibility() != 0) {
                slideUp(this.colorLayout);
            } else {
                slideDown(this.colorLayout);
            }
            // From here on, color list picks and the alpha seek bar recolor the selected text
            // sticker's glyphs.
            this.mode = "T_color";
        } else if (id == R.id.llTextalign) {
            try {
                if (this.stickerView.getCurrentSticker() != null) {
                    resetAlpha();
                    // Cycles normal, center, opposite using the shared alignment counter; for
                    // example alignment 2 applies ALIGN_OPPOSITE and stores 0, so the next tap
                    // applies ALIGN_NORMAL.
                    if (this.alignment == 0) {
                        this.alignment = 1;
                        // This cast assumes the selected sticker is an TextSticker. Any other type throws,
                        // and the catch below swallows it.
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        textSticker.resizeText();
                        this.stickerView.invalidate();
                    } else if (this.alignment == 1) {
                        this.alignment = 2;
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        textSticker.resizeText();
                        this.stickerView.invalidate();
                    } else if (this.alignment == 2) {
                        this.alignment = 0;
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        textSticker.resizeText();
                        this.stickerView.invalidate();
                    }
                } else {
                    showSelectObjectToast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.llTextbackground) {
            settab(this.textBackgroundLayout);
            // Text background uses the color panel and alpha seek bar but hides the padding seek
            // bar.
            this.paddingSeekBar.setVisibility(8);
            this.colorPickerSeekBar.setVisibility(0);
            if (this.colorLayout.getVisibility() != 0) {
                slideUp(this.colorLayout);
            } else {
                slideDown(this.colorLayout);
            }
            this.mode = "T_bgcolor";
        } else if (id == R.id.llTextshadow) {
            settab(this.textShadowLayout);
            // Shadow mode shows the dotted offset seek bar; color picks then set the shadow color
            // with the offsets already chosen there.
            this.shadowColorSeekBar.setVisibility(0);
            if (this.colorLayout.getVisibility() != 0) {
                slideUp(this.colorLayout);
            } else {
                slideDown(this.colorLayout);
            }
            this.mode = "T_shadowcolor";
        } else if (id == R.id.llTextstyle) {
            settab(this.textStyleLayout);
            if (this.fontList.getVisibility() != 0) {
                slideUp(this.fontList);
            } else {
                slideDown(this.fontList);
            }
        } else if (id == R.id.llback) {
            onBackPressed();
        } else if (id == R.id.llblackwhite) {
            settab(this.blackWhiteLayout);
            if (this.bwCard.getVisibility() != 0) {
                slideUp(this.bwCard);
            } else {
                slideDown(this.bwCard);
            }
        } else if (id == R.id.llborder) {
            settab(this.borderLayout);
            // Border mode shows the width seek bar; color picks then set the border color and the
            // current width together.
            this.borderSeekBar.setVisibility(0);
            if (this.colorLayout.getVisibility() != 0) {
                slideUp(this.colorLayout);
            } else {
                slideDown(this.colorLayout);
            }
            this.mode = "T_bcolor";
        } else if (id == R.id.llframe) {
            settab(this.frameLayout);
            if (this.frameListLayout.getVisibility() != 0) {
                slideUp(this.frameListLayout);
            } else {
                slideDown(this.frameListLayout);
            }
        } else if (id == R.id.llsticker) {
            settab(this.stickerLayout);
            // Sticker categories are picked in another screen; a result under request 99 carries
            // the URL that DownloadImageTask fetches.
            startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
        } else if (id == R.id.llstickerlayer) {
            settab(this.stickerLayerLayout);
            // Layer mode paints the full-size stickerImage instead of a sticker, with or without a
            // selection.
            this.colorPickerSeekBar.setVisibility(0);
            if (this.colorLayout.getVisibility() != 0) {
                slideUp(this.colorLayout);
            } else {
                slideDown(this.colorLayout);
            }
            this.mode = "layer";
        } else if (id == R.id.lltexteditor) {
            try {
                // A sticker that still shows the placeholder text is reused and no second one is
                // added. When no sticker or a non-TextSticker is selected, the exception path adds one
                // instead.
                if (!((TextSticker) this.stickerView.getCurrentSticker()).getText().equals("Double tap\nTo add text !")) {
                    addNewText();
                }
            } catch (Exception e) {
                addNewText();
                e.printStackTrace();
            }
        } else if (id == R.id.lltextureshader) {
            settab(this.textureLayout);
            if (this.patternListLayout.getVisibility() != 0) {
                slideUp(this.patternListLayout);
            } else {
                slideDown(this.patternListLayout);
            }
            this.mode = "T_tcolor";
        }
    }

    public void showImage(Uri uri) {
        // glideEnabled picks the loader: Glide with caching off, or loadBitmap, which rotates by
        // EXIF orientation and scales to the screen.
        if (AppState.getInstance().glideEnabled) {
            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.backgroundImage);
        } else {
            this.backgroundImage.setImageBitmap(loadBitmap(uri));
        }
        this.shapeLabel.setOnTouchListener(new TouchConsumer());
        // Waits 2000 ms and then registers a one-shot pre-draw listener, so the sizes read are
        // those of the laid-out image rather than of an empty view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DorreToEditor.this.backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself first so the sizing and thumbnail work run for one frame
                        // only, not on every redraw.
                        DorreToEditor.this.backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        DorreToEditor.this.heightRef[0] = DorreToEditor.this.backgroundImage.getMeasuredHeight();
                        DorreToEditor.this.widthRef[0] = DorreToEditor.this.backgroundImage.getMeasuredWidth();
                        // The editor layout, sticker canvas, edge images and overlay all get the
                        // background's measured size, so stickers and overlays cover exactly the
                        // image and the saved snapshot has that size.
                        DorreToEditor.this.editorLayout.requestLayout();
                        DorreToEditor.this.editorLayout.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.editorLayout.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.backgroundImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.backgroundImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.stickerView.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.stickerView.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.bottomEdgeImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.bottomEdgeImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.leftEdgeImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.leftEdgeImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.rightEdgeImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.rightEdgeImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.topEdgeImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.topEdgeImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        DorreToEditor.this.overlayImage.getLayoutParams().width = DorreToEditor.this.widthRef[0];
                        DorreToEditor.this.overlayImage.getLayoutParams().height = DorreToEditor.this.heightRef[0];
                        // The drawing cache bitmap belongs to the background view; sourceBitmap
                        // keeps that reference and feeds the filters and the thumbnails built
                        // next.
                        DorreToEditor.this.backgroundImage.buildDrawingCache();
                        DorreToEditor.this.sourceBitmap = DorreToEditor.this.backgroundImage.getDrawingCache();
                        DorreToEditor.this.setupThumbnailList();
                        // Each of the five drawee views gets its own controller for the same URI
                        // as the background.
                        DorreToEditor.this.leftEdgeImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                        DorreToEditor.this.bottomEdgeImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                        DorreToEditor.this.rightEdgeImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                        DorreToEditor.this.topEdgeImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                        DorreToEditor.this.overlayImage.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
            }
        }, 2000L);
    }

    @SuppressLint("WrongConstant")
    public void setupThumbnailList() {
        // Horizontal strip starting at the first thumbnail; loadThumbnails fills it on a later
        // main-thread pass.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        this.thumbnailList.setLayoutManager(layoutManager);
        this.thumbnailList.setHasFixedSize(true);
        loadThumbnails();
    }

    @SuppressLint("WrongConstant")
    public void setupListeners() {
        // Runs once from onCreate: wires every tool to onClick, attaches the seek bar and sticker
        // listeners, starts loading the image and fills the lists.
        this.textView.setText(this.defaultText);
        this.downImage.setOnClickListener(this);
        this.backgroundLayout.setOnClickListener(this);
        this.textColorLayout.setOnClickListener(this);
        this.textStyleLayout.setOnClickListener(this);
        this.textAlignLayout.setOnClickListener(this);
        this.textShadowLayout.setOnClickListener(this);
        this.fullscreenLayout.setOnClickListener(this);
        this.textEditorLayout.setOnClickListener(this);
        this.textBackgroundLayout.setOnClickListener(this);
        this.blackWhiteLayout.setOnClickListener(this);
        this.stickerLayout.setOnClickListener(this);
        this.filterLayout.setOnClickListener(this);
        this.stickerLayerLayout.setOnClickListener(this);
        this.doneImage.setOnClickListener(this);
        this.addTextLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.blackBottomImage.setOnClickListener(this);
        this.blackTopImage.setOnClickListener(this);
        this.blackLeftImage.setOnClickListener(this);
        this.blackRightImage.setOnClickListener(this);
        this.noneImage.setOnClickListener(this);
        this.changeTextLayout.setOnClickListener(this);
        this.frameLayout.setOnClickListener(this);
        this.removeTextLayout.setOnClickListener(this);
        this.textureLayout.setOnClickListener(this);
        this.borderLayout.setOnClickListener(this);
        this.textDoneImage.setOnClickListener(this);
        // captureText reads this cache when text editing ends.
        this.textView.setDrawingCacheEnabled(true);
        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the plain text view behaves like the add-text tool.
                DorreToEditor.this.addTextLayout.performClick();
            }
        });
        this.shadowColorSeekBar.setDots(new int[]{9, 19, 29});
        this.shadowColorSeekBar.setDotsDrawable(R.drawable.seekbar_line);
        this.paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Padding is the raw progress in pixels on all four sides of textView, not of a
                // sticker.
                DorreToEditor.this.textView.setPadding(progress, progress, progress, progress);
            }
        });
        this.spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Like the size seek bar below, with no selection this only shows the toast,
                    // and a selected picture sticker is left unchanged.
                    if (DorreToEditor.this.stickerView.getCurrentSticker() == null) {
                        DorreToEditor.this.showSelectObjectToast();
                    } else if (DorreToEditor.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) DorreToEditor.this.stickerView.getCurrentSticker();
                        // progress / 100 gives the spacing, so progress 50 sets 0.5.
                        textSticker.setLetterSpacing(((float) progress) / 100.0f);
                        textSticker.resizeText();
                        DorreToEditor.this.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (DorreToEditor.this.stickerView.getCurrentSticker() == null) {
                        DorreToEditor.this.showSelectObjectToast();
                    } else if (DorreToEditor.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) DorreToEditor.this.stickerView.getCurrentSticker();
                        // Progress is the maximum text size directly; resizeText then refits the
                        // sticker, so progress 30 caps the text at 30.
                        textSticker.setMaxTextSize((float) progress);
                        textSticker.resizeText();
                        DorreToEditor.this.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.shadowColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The dots at 10, 20 and 30 mark zero offset; each segment between them gives a shadow direction
                if (progress >= 10) {
                    if (progress == 10 || progress == 20 || progress == 30) {
                        DorreToEditor.this.shadowDx = 0;
                        DorreToEditor.this.shadowDy = 0;
                    } else if (progress < 20 && progress > 10) {
                        // Between 10 and 20 the offsets have opposite signs: progress 15 gives dx
                        // -5 and dy 5.
                        DorreToEditor.this.shadowDx = 10 - progress;
                        DorreToEditor.this.shadowDy = progress - 10;
                    } else if (progress < 30 && progress > 20) {
                        // Between 20 and 30 the signs swap: progress 25 gives dx 5 and dy -5.
                        DorreToEditor.this.shadowDx = progress - 20;
                        DorreToEditor.this.shadowDy = 20 - progress;
                    } else {
                        // Above 30 both offsets grow together: progress 35 gives dx 5 and dy 5.
                        DorreToEditor.this.shadowDx = progress - 30;
                        DorreToEditor.this.shadowDy = progress - 30;
                    }
                } else {
                    // Below 10 both offsets are negative: progress 4 gives dx -6 and dy -6.
                    DorreToEditor.this.shadowDx = progress - 10;
                    DorreToEditor.this.shadowDy = progress - 10;
                }
                // The offsets are only stored here; the shadow is applied through applyTextColor,
                // so it shows only while mode is "T_shadowcolor" and an TextSticker is selected.
                DorreToEditor.this.applyTextColor(DorreToEditor.this.textColor);
            }
        });
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (DorreToEditor.this.stickerView.getCurrentSticker() != null) {
                        // Width is progress / 10, so progress 25 gives 2.5; it is stored even if
                        // the cast below fails.
                        DorreToEditor.this.borderWidth = ((float) progress) / 10.0f;
                        // A selected picture sticker makes this cast throw; the catch only logs it
                        // and no toast is shown.
                        TextSticker textSticker = (TextSticker) DorreToEditor.this.stickerView.getCurrentSticker();
                        // The border takes textColor, the last color from the list, not a separate
                        // border color.
                        textSticker.setBorderColor(DorreToEditor.this.textColor);
                        textSticker.setStrokeWidth(DorreToEditor.this.borderWidth);
                        textSticker.resizeText();
                        DorreToEditor.this.stickerView.invalidate();
                        return;
                    }
                    DorreToEditor.this.showSelectObjectToast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the integer setAlpha with a 0 to 255 range, so each progress step adds 25:
                // progress 4 gives 100 and progress 10 gives 250.
                DorreToEditor.this.blurImage.setAlpha(progress * 25);
            }
        });
        this.colorPickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress fades the color: 0 is opaque (255), 100 is fully transparent (0), and
                // 40 gives 255 - 102 = 153.
                if (progress == 100) {
                    DorreToEditor.this.setColorAlpha(0);
                } else if (progress == 0) {
                    DorreToEditor.this.setColorAlpha(255);
                } else {
                    float v = ((float) progress) / 100.0f;
                    DorreToEditor.this.setColorAlpha(255 - ((int) (v * 255.0f)));
                }
            }
        });
        this.stickerColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int barPosition, int alphaPosition, int color) {
                // Colors the selected picture sticker; text stickers are left unchanged.
                DorreToEditor.this.setStickerColor(color);
            }
        });
        this.transparentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed straight through as the selected picture sticker's alpha.
                DorreToEditor.this.setStickerTransparency(progress);
            }
        });
        // Uri.parse throws on a null string, so a launch without the "imageUri" extra stops setup
        // here.
        this.imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        showImage(this.imageUri);
        try {
            // Font setup errors are caught, leaving the font list without an adapter while the
            // rest of setup continues.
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
            // The sticker strip is set up only when there are sticker drawables; it uses
            // ImageListAdapter kind 1, which reads drawables rather than resource ids.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                this.stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.stickerList.setHasFixedSize(true);
                this.stickerList.setAdapter(new ImageListAdapter(this, FontManager.getInstance().stickerDrawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.textList.setLayoutManager(new GridLayoutManager(this, 1));
        this.textList.setHasFixedSize(true);
        this.textList.setAdapter(new TextAdapter(this, this.quotes));
        this.frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameList.setHasFixedSize(true);
        // Frames use kind 2 and patterns kind 3; the kind decides what a tap in ImageListAdapter
        // does.
        this.frameList.setAdapter(new ImageListAdapter(this, this.shapeIcons, 2));
        this.patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.patternList.setHasFixedSize(true);
        this.patternList.setAdapter(new ImageListAdapter(this, this.patternIcons, 3));
        this.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setHasFixedSize(true);
        // Positions reported to onColorSelected index the same FontManager.colors array passed
        // here.
        this.colorList.setAdapter(new ColorAdapter(this, FontManager.colors));
        setupStickerIcons();
        // Set before initCategories attaches the text watcher, so this startup text does not go to
        // any sticker.
        this.textEdit.setText(this.defaultText);
        initCategories();
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onStickerClicked(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerClicked");
                // A tap on a picture sticker opens the seek bar panel for its color and
                // transparency; a single tap on a text sticker opens nothing.
                if (sticker instanceof DrawableSticker) {
                    DorreToEditor.this.hideallview(DorreToEditor.this.seekBarLayout);
                    DorreToEditor.this.slideUp(DorreToEditor.this.seekBarLayout);
                }
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    // Double tap on a text sticker switches to the text toolbar, copies its text
                    // into the field and opens the text card through the add-text click path.
                    DorreToEditor.this.resetAlpha();
                    DorreToEditor.this.textViewLayout.setVisibility(0);
                    DorreToEditor.this.doneImage.setVisibility(8);
                    DorreToEditor.this.switchView(DorreToEditor.this.horizontalScroll, DorreToEditor.this.textScroll);
                    DorreToEditor.this.textEdit.setText(((TextSticker) sticker).getText());
                    DorreToEditor.this.addTextLayout.performClick();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerDragFinished");
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onStickerDeleted(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerDeleted");
                // Deleting a sticker during text editing backs out of it; the toolbar check swaps
                // toolbars again while textScroll still reads VISIBLE during its slide-out.
                if (DorreToEditor.this.textViewLayout.getVisibility() == 0) {
                    DorreToEditor.this.onBackPressed();
                    if (DorreToEditor.this.textScroll.getVisibility() == 0) {
                        DorreToEditor.this.switchView(DorreToEditor.this.textScroll, DorreToEditor.this.horizontalScroll);
                        DorreToEditor.this.textViewLayout.setVisibility(8);
                        DorreToEditor.this.doneImage.setVisibility(0);
                    }
                }
                // A deleted picture sticker also closes its seek bar panel.
                if (DorreToEditor.this.seekBarLayout.getVisibility() == 0) {
                    DorreToEditor.this.onBackPressed();
                }
            }

            @Override
            public void onStickerMoved() {
                DorreToEditor.this.stickerView.invalidate();
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerTouchedDown");
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(DorreToEditor.this.mode, "onStickerAdded");
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any return from another screen clears tool highlighting.
        resetAlpha();
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // The chosen quote replaces defaultText and goes into textView and the editor field;
            // through the text watcher it also goes into the selected text sticker.
            String text = intent.getStringExtra("quotes");
            this.textView.setText(text);
            this.defaultText = text;
            this.textEdit.setText(text);
            this.textView.setVisibility(0);
        }
        if (requestCode == 99 && resultCode == RESULT_OK) {
            // The sticker URL is fetched off the main thread; the sticker itself is added after
            // onPostExecute's delay.
            new DownloadImageTask().execute(new String[]{intent.getStringExtra("stickerurl")});
        }
    }

    /**
     * Highlights one tool: all sixteen tool buttons drop to dimAlpha, then the tapped view returns
     * to full opacity.
     */
    public void settab(View view) {
        this.blackWhiteLayout.setAlpha(this.dimAlpha);
        this.filterLayout.setAlpha(this.dimAlpha);
        this.frameLayout.setAlpha(this.dimAlpha);
        this.textEditorLayout.setAlpha(this.dimAlpha);
        this.stickerLayout.setAlpha(this.dimAlpha);
        this.stickerLayerLayout.setAlpha(this.dimAlpha);
        this.addTextLayout.setAlpha(this.dimAlpha);
        this.changeTextLayout.setAlpha(this.dimAlpha);
        this.textStyleLayout.setAlpha(this.dimAlpha);
        this.textColorLayout.setAlpha(this.dimAlpha);
        this.textBackgroundLayout.setAlpha(this.dimAlpha);
        this.textShadowLayout.setAlpha(this.dimAlpha);
        this.borderLayout.setAlpha(this.dimAlpha);
        this.textureLayout.setAlpha(this.dimAlpha);
        this.textAlignLayout.setAlpha(this.dimAlpha);
        this.fullscreenLayout.setAlpha(this.dimAlpha);
        view.setAlpha(1.0f);
    }

    /**
     * Undoes settab by returning the same sixteen buttons to full opacity.
     */
    public void resetAlpha() {
        this.blackWhiteLayout.setAlpha(1.0f);
        this.filterLayout.setAlpha(1.0f);
        this.frameLayout.setAlpha(1.0f);
        this.textEditorLayout.setAlpha(1.0f);
        this.stickerLayout.setAlpha(1.0f);
        this.stickerLayerLayout.setAlpha(1.0f);
        this.addTextLayout.setAlpha(1.0f);
        this.changeTextLayout.setAlpha(1.0f);
        this.textStyleLayout.setAlpha(1.0f);
        this.textColorLayout.setAlpha(1.0f);
        this.textBackgroundLayout.setAlpha(1.0f);
        this.textShadowLayout.setAlpha(1.0f);
        this.borderLayout.setAlpha(1.0f);
        this.textureLayout.setAlpha(1.0f);
        this.textAlignLayout.setAlpha(1.0f);
        this.fullscreenLayout.setAlpha(1.0f);
    }

    @Override
    public void onShapeClick(int i) {
        // Closes the open panel, then clears textView's background to transparent whichever shape
        // was tapped.
        onBackPressed();
        this.textView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    public void onFontSelected(int i) {
        try {
            if (this.stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                // The typeface is read from assets as fonts/ plus the name at that position; a
                // missing file throws and is only logged.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + this.fontNames[i]);
                TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateColorPicker() {
        // Expects the track to be a LayerDrawable whose first layer is a GradientDrawable; it
        // recolors that layer from gradientColors and sets the drawable back on the bar.
        LayerDrawable layerDrawable = (LayerDrawable) this.colorPickerSeekBar.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        gradientDrawable.setColors(this.gradientColors);
        this.colorPickerSeekBar.setProgressDrawable(layerDrawable);
    }

    @Override
    public void onColorSelected(int i) {
        // Keeps the picked color for later alpha, shadow and border changes.
        this.textColor = FontManager.colors[i];
        this.gradientColors[0] = FontManager.colors[i];
        // Resetting progress to 0 fires setColorAlpha(255) only when progress was elsewhere; the
        // explicit call below applies the color when progress was already 0.
        this.colorPickerSeekBar.setProgress(0);
        applyTextColor(this.gradientColors[0]);
        updateColorPicker();
    }

    @Override
    public void applyFilter(Filter filter, int i) {
        this.backgroundImage.setImageBitmap(null);
        this.backgroundImage.setImageResource(0);
        // Position 0 of the thumbnail list is treated as the original picture: it reloads imageUri
        // through loadBitmap instead of running a filter. Other positions run the filter on
        // sourceBitmap scaled to the measured image size.
        if (i > 0) {
            this.backgroundImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(this.sourceBitmap, this.widthRef[0], this.heightRef[0], false)));
            return;
        }
        this.backgroundImage.setImageBitmap(loadBitmap(this.imageUri));
    }

    @SuppressLint("WrongConstant")
    public void hideSeekBars() {
        // Each tool that needs one of these seek bars makes it visible again after onClick calls
        // this.
        this.colorPickerSeekBar.setVisibility(8);
        this.shadowColorSeekBar.setVisibility(8);
        this.borderSeekBar.setVisibility(8);
        this.paddingSeekBar.setVisibility(8);
    }

    @SuppressLint("WrongConstant")
    public void hideallview(View view) {
        // For the five color tools the color panel is hidden at once, without animation, so
        // onClick's visibility check sees GONE and reopens it; any other view slides it down.
        if (!(view.getId() == R.id.llTextColor || view.getId() == R.id.llTextbackground || view.getId() == R.id.llTextshadow || view.getId() == R.id.llborder || view.getId() == R.id.lltextureshader)) {
            if (this.colorLayout.getVisibility() == 0) {
                slideDown(this.colorLayout);
            }
        } else if (this.colorLayout.getVisibility() == 0) {
            this.colorLayout.setVisibility(8);
        }
        // Every other open panel slides down; each stays VISIBLE until its animation ends, which
        // the toggle checks in onClick rely on.
        if (this.seekBarLayout.getVisibility() == 0) {
            slideDown(this.seekBarLayout);
        }
        if (this.frameListLayout.getVisibility() == 0) {
            slideDown(this.frameListLayout);
        }
        if (this.patternListLayout.getVisibility() == 0) {
            slideDown(this.patternListLayout);
        }
        if (this.textList.getVisibility() == 0) {
            slideDown(this.textList);
        }
        if (this.bwCard.getVisibility() == 0) {
            slideDown(this.bwCard);
        }
        if (this.stickerList.getVisibility() == 0) {
            slideDown(this.stickerList);
        }
        if (this.thumbnailList.getVisibility() == 0) {
            slideDown(this.thumbnailList);
        }
        if (this.stickerGrid.getVisibility() == 0) {
            slideDown(this.stickerGrid);
        }
        if (this.fontList.getVisibility() == 0) {
            slideDown(this.fontList);
        }
        if (this.shapeList.getVisibility() == 0) {
            slideDown(this.shapeList);
        }
        if (this.textCard.getVisibility() == 0) {
            slideDown(this.textCard);
        }
    }

    @SuppressLint("WrongConstant")
    public void addNewText() {
        // Builds a new text sticker with the placeholder text, white, centered and capped at size
        // 20.
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Double tap\nTo add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0f);
        textSticker.resizeText();
        this.textView.setText("");
        this.stickerView.addSticker(textSticker);
        // Switches to the text toolbar and runs the add-text click path, which either replaces a
        // placeholder in the field or copies the selected text sticker's text into it, and toggles
        // the text card.
        this.textViewLayout.setVisibility(0);
        this.doneImage.setVisibility(8);
        switchView(this.horizontalScroll, this.textScroll);
        this.addTextLayout.performClick();
        // If the field now holds the placeholder, it becomes "Hello!", and the text watcher writes
        // that into the selected text sticker.
        if (this.textEdit.getText().toString().equals("Double tap\nTo add text !")) {
            this.textEdit.setText("Hello!");
        }
    }

    public void captureText() {
        Bitmap bitmap = null;
        try {
            // Builds a bitmap from textView's drawing cache; the cache is switched off one second
            // later on the main thread.
            this.textView.setDrawingCacheEnabled(true);
            Bitmap captured = Bitmap.createBitmap(this.textView.getDrawingCache());
            if (captured != null) {
                bitmap = captured;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DorreToEditor.this.textView.setDrawingCacheEnabled(false);
                }
            }, 1000L);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The snapshot becomes a picture sticker, so from then on it is moved and colored like any
        // drawable sticker, not edited as text.
        this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    }

    @SuppressLint("WrongConstant")
    public void setStickerColor(int color) {
        // Only picture stickers are recolored; the seek bar panel is kept visible either way.
        if (this.stickerView.getCurrentSticker() != null && this.stickerView.getCurrentSticker() instanceof DrawableSticker) {
            ((DrawableSticker) this.stickerView.getCurrentSticker()).setColor(color);
            this.stickerView.invalidate();
        }
        this.seekBarLayout.setVisibility(0);
    }

    @SuppressLint("WrongConstant")
    public void setStickerTransparency(int alpha) {
        // Sets the alpha of the selected picture sticker; any other selection changes nothing.
        if (this.stickerView.getCurrentSticker() != null && this.stickerView.getCurrentSticker() instanceof DrawableSticker) {
            ((DrawableSticker) this.stickerView.getCurrentSticker()).setAlpha(alpha);
            this.stickerView.invalidate();
        }
        this.seekBarLayout.setVisibility(0);
    }

    public void setColorAlpha(int alpha) {
        // Rebuilds textColor with a new alpha and sends it to applyTextColor: with red textColor
        // and alpha 153 it sends argb(153, 255, 0, 0). The alpha already in textColor is ignored.
        applyTextColor(Color.argb(alpha, Color.red(this.textColor), Color.green(this.textColor), Color.blue(this.textColor)));
    }

    /**
     * Sends a color to whichever target the current mode names. Modes "T_color", "T_bgcolor",
     * "T_shadowcolor" and "T_bcolor" act only when the selected sticker is an TextSticker. Mode "layer"
     * paints stickerImage whether or not a sticker is selected. Any other mode does nothing while
     * a sticker is selected, and shows the toast when none is.
     */
    @SuppressLint("WrongConstant")
    public void applyTextColor(int color) {
        try {
            if (this.stickerView.getCurrentSticker() != null) {
                if (this.mode.equals("T_color")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                    textSticker.setTextColor(color, color);
                    textSticker.resizeText();
                    this.stickerView.invalidate();
                } else if (this.mode.equals("T_bgcolor")) {
                    if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                    // The background drawable is sized to the sticker's width and height taken
                    // when the color is applied, so it does not follow later size changes until
                    // the color is applied again.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(color);
                    gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                    textSticker.setDrawable(gradientDrawable, color);
                    this.stickerView.invalidate();
                } else if (!this.mode.equals("layer")) {
                    if (this.mode.equals("T_shadowcolor")) {
                        if (!(this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                            return;
                        }
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        // The shadow uses radius 3 and the offsets last set by the shadow seek
                        // bar.
                        textSticker.setTextShadow(this.shadowRadius, this.shadowDx, this.shadowDy, color);
                        textSticker.resizeText();
                        this.stickerView.invalidate();
                    } else if (this.mode.equals("T_bcolor") && (this.stickerView.getCurrentSticker() instanceof TextSticker)) {
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        textSticker.setBorderColor(color);
                        // Border color and width are set together, so a pick before any seek bar
                        // move uses the starting width 1.5.
                        textSticker.setStrokeWidth(this.borderWidth);
                        textSticker.resizeText();
                        this.stickerView.invalidate();
                    }
                } else {
                    // Layer mode stretches stickerImage over its parent and fills it with the
                    // color; this branch and the one below do the same, so layer works with or
                    // without a selection.
                    this.stickerImage.setVisibility(0);
                    this.stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    this.stickerImage.setBackgroundColor(color);
                }
            } else if (this.mode.equals("layer")) {
                this.stickerImage.setVisibility(0);
                this.stickerImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.stickerImage.setBackgroundColor(color);
            } else {
                showSelectObjectToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchView(final View outView, final View inView) {
        // outView animates down first; inView is shown and animated up only when that animation
        // ends, so the two never animate at the same time.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        outView.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                outView.setVisibility(View.GONE);
                inView.startAnimation(AnimationUtils.loadAnimation(DorreToEditor.this, R.anim.bottom_up));
                inView.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void slideDown(final View view) {
        // Hides the down arrow and starts the slide; the view becomes GONE only on animation end,
        // so getVisibility still returns VISIBLE until then.
        this.downImage.setVisibility(8);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(8);
            }
        });
        // Also clears tool highlighting, so closing any panel un-dims every button.
        resetAlpha();
    }

    @SuppressLint("WrongConstant")
    public void slideUp(View view) {
        // Made visible before animating so the slide is drawn; the down arrow appears once the
        // panel has finished sliding in.
        view.setVisibility(0);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DorreToEditor.this.downImage.setVisibility(0);
            }
        });
    }

    /**
     * Returns null when the picture cannot be decoded or on OutOfMemoryError. Callers then set a
     * null bitmap on the image view.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            // Decodes the full-size image through the content resolver before any rotation or
            // scaling.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (bitmap == null) {
                return bitmap;
            }
            // Only EXIF orientations 3, 6 and 8 map to a rotation. Every other value, including a
            // missing tag (default 1) or a URI with no readable file path, leaves the image unrotated.
            int orientation = 1;
            try {
                String imagePath = getRealPathFromUri(uri);
                orientation = new ExifInterface(imagePath).getAttributeInt("Orientation", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int angle = 0;
            if (orientation == 3) {
                angle = 180;
            } else if (orientation == 6) {
                angle = 90;
            } else if (orientation == 8) {
                angle = 270;
            }
            Matrix mat = new Matrix();
            mat.postRotate((float) angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            DisplayMetrics size = new DisplayMetrics();
            // The display size bounds the result, so even a large photo ends no bigger than the
            // screen.
            getWindowManager().getDefaultDisplay().getMetrics(size);
            return scaleToFit(rotatedBitmap, size.widthPixels, size.heightPixels);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Fits the bitmap inside maxWidth by maxHeight while keeping its aspect ratio. A zero or
        // negative bound returns the bitmap unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            float bmAspect = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            // Example: a 4000 x 2000 photo (aspect 2.0) on a 1080 x 1920 screen keeps width 1080
            // and gets height 540; a 1000 x 4000 photo (aspect 0.25) keeps height 1920 and gets
            // width 480.
            if (((float) maxWidth) / ((float) maxHeight) > bmAspect) {
                maxWidth = (int) (((float) maxHeight) * bmAspect);
            } else {
                maxHeight = (int) (((float) maxWidth) / bmAspect);
            }
            // Scaled with filtering, which also enlarges images smaller than the bounds up to fit
            // them.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        return bitmap;
    }

    private void loadThumbnails() {
        final Application app = getApplication();
        // Posted to a Handler on the main thread, so the thumbnails are built after the current
        // pre-draw callback returns, still on the UI thread.
        new Handler().post(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                // The thumbnails use a scaled copy, so sourceBitmap stays full size for the filters.
                Bitmap thumbSource = DorreToEditor.this.sourceBitmap;
                try {
                    // Quarter size, so 1080 x 1350 gives 270 x 337; if the sizes are still 0 the
                    // call throws and the full bitmap is used instead.
                    thumbSource = Bitmap.createScaledBitmap(thumbSource, DorreToEditor.this.widthRef[0] / 4, DorreToEditor.this.heightRef[0] / 4, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears earlier entries, then queues one item per filter in the pack, all sharing
                // the same scaled bitmap.
                ThumbnailCache.reset();
                for (Filter filter : FilterPack.getFilterPack(DorreToEditor.this.getApplicationContext())) {
                    FilterItem thumbnailItem = new FilterItem();
                    thumbnailItem.bitmap = thumbSource;
                    thumbnailItem.filter = filter;
                    ThumbnailCache.add(thumbnailItem);
                }
                try {
                    List<FilterItem> thumbs = ThumbnailCache.loadThumbnails(app);
                    // The adapter is attached only when the cache returns items, so an empty
                    // result leaves the strip without one.
                    if (thumbs.size() > 0) {
                        ThumbnailAdapter adapter = new ThumbnailAdapter(thumbs, DorreToEditor.this);
                        DorreToEditor.this.thumbnailList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lists the built-in quotes; a tap puts that quote in textView and hides the list without
     * animation.
     */
    public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextHolder> {
        private LayoutInflater inflater;
        public String[] items;

        class TextHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            private TextHolder(View view) {
                super(view);
                this.textView = (TextView) view.findViewById(R.id.txmsg);
            }
        }

        public TextAdapter(Context context, String[] items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public TextHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TextHolder(this.inflater.inflate(R.layout.textlistitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TextHolder textHolder, final int i) {
            textHolder.textView.setText(this.items[i]);
            textHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    DorreToEditor.this.textView.setText(TextAdapter.this.items[i]);
                    DorreToEditor.this.textList.setVisibility(8);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items.length;
        }
    }

    /**
     * Image strip used three ways: kind 1 shows sticker drawables, kind 2 frame resources, kind 3
     * texture resources. The resource-id constructor leaves drawables null and the drawable
     * constructor leaves resIds null, so kind 1 must come from the drawable constructor and kinds
     * 2 and 3 from the other.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {
        /**
         * Set from the length of whichever array the constructor received.
         */
        int itemCount = 0;
        int kind = 1;
        private LayoutInflater inflater;
        public int[] resIds;
        public Drawable[] drawables;

        class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            private ImageHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imgShape);
            }
        }

        public ImageListAdapter(Context context, int[] resIds, int kind) {
            this.inflater = LayoutInflater.from(context);
            this.resIds = resIds;
            this.kind = kind;
            this.itemCount = resIds.length;
        }

        public ImageListAdapter(DorreToEditor dorreToEditor, Drawable[] drawables, int kind) {
            this.inflater = LayoutInflater.from(dorreToEditor);
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.kind = kind;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageHolder(this.inflater.inflate(R.layout.shapetlistitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder imageHolder, final int i) {
            // Binding reads drawables for kind 1 and resIds for any other kind.
            if (this.kind == 1) {
                imageHolder.imageView.setImageDrawable(this.drawables[i]);
            } else {
                imageHolder.imageView.setImageResource(this.resIds[i]);
            }
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // Texture: a mirrored BitmapShader of the pattern is set on textView's paint,
                    // so the text is filled with the pattern; position 0 removes the shader and
                    // restores white text.
                    if (ImageListAdapter.this.kind == 3) {
                        if (i == 0) {
                            DorreToEditor.this.textView.invalidate();
                            DorreToEditor.this.textView.getPaint().setShader(null);
                            DorreToEditor.this.textView.setTextColor(Color.WHITE);
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(DorreToEditor.this.getResources(), ImageListAdapter.this.resIds[i]);
                        Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                        DorreToEditor.this.textShader = new BitmapShader(bitmap, tileMode, tileMode);
                        DorreToEditor.this.textView.getPaint().setShader(DorreToEditor.this.textShader);
                        DorreToEditor.this.textView.invalidate();
                    } else if (ImageListAdapter.this.kind == 1) {
                        // Sticker: adds the drawable as a new sticker, then back closes the strip.
                        DorreToEditor.this.stickerView.addSticker(new DrawableSticker(ImageListAdapter.this.drawables[i]));
                        DorreToEditor.this.onBackPressed();
                    } else {
                        // Frame: position 0 hides the overlay and frame image; other positions
                        // show the overlay and put the frame resource in blurImage.
                        if (i == 0) {
                            DorreToEditor.this.overlayImage.setVisibility(8);
                            DorreToEditor.this.blurImage.setVisibility(8);
                        } else {
                            DorreToEditor.this.overlayImage.setVisibility(0);
                            DorreToEditor.this.blurImage.setImageResource(ImageListAdapter.this.resIds[i]);
                            DorreToEditor.this.blurImage.setVisibility(0);
                            DorreToEditor.this.blurImage.setOnTouchListener(new TouchConsumer());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }
    }

    /**
     * Downloads a sticker image to a fixed file and adds it as a picture sticker; FontManager.show
     * is called before the download and hide after it.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, String> {
        private DownloadImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FontManager.getInstance().show(DorreToEditor.this);
        }

        @Override
        public String doInBackground(String... urls) {
            int count;
            byte[] data = new byte[1024];
            try {
                URL url = new URL(urls[0]);
                // This first connection is used only to read the content length; the data itself
                // is read through a second stream from openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                BufferedInputStream input = new BufferedInputStream(url.openStream());
                StringBuilder sb = new StringBuilder();
                // Always writes to tempImg.jpg in a Share Images/sent folder on external storage,
                // so each download replaces the last.
                sb.append(Environment.getExternalStorageDirectory());
                sb.append(File.separator);
                sb.append("Share Images");
                sb.append(File.separator);
                sb.append("sent");
                sb.append(File.separator);
                File folder = new File(sb.toString());
                folder.mkdirs();
                DorreToEditor.this.downloadedFile = new File(folder, "tempImg.jpg");
                FileOutputStream output = new FileOutputStream(DorreToEditor.this.downloadedFile);
                long total = 0;
                // Both streams are closed when the loop ends or throws.
                try (input; output) {
                    while (true) {
                        count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += (long) count;
                        // No progress without a content length (-1 or 0).
                        if (lenghtOfFile > 0) {
                            // Progress is the percent of the announced length: 512 of 2048 bytes
                            // gives 25.
                            publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) lenghtOfFile)))});
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Any exception, such as a bad URL or a write failure, lands in the empty catch
                // and the method returns null.
                return DorreToEditor.this.downloadedFile.getAbsolutePath();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // A failed download gives null: no file of this download is used.
            if (path == null) {
                FontManager.getInstance().hide();
                Toast.makeText(DorreToEditor.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Scanning registers the file with the media store; the scan result is ignored.
                MediaScannerConnection.scanFile(DorreToEditor.this, new String[]{DorreToEditor.this.downloadedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // Waits 2000 ms before hiding progress, decoding the file and adding it as a
                // picture sticker.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().hide();
                        Bitmap myBitmap = BitmapFactory.decodeFile(DorreToEditor.this.downloadedFile.getAbsolutePath());
                        DorreToEditor.this.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(DorreToEditor.this.getResources(), myBitmap)));
                    }
                }, 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one thumbnail per FilterItem and reports taps to the callback with the filter and its
     * position; applyFilter treats position 0 as the original picture.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public FilterCallback callback;
        private List<FilterItem> items;

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ThumbnailHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }

        public ThumbnailAdapter(List<FilterItem> list, FilterCallback filterCallback) {
            StringBuilder sb = new StringBuilder();
            sb.append("Thumbnails Adapter has ");
            sb.append(list.size());
            sb.append(" items");
            Log.v("THUMBNAILS_ADAPTER", sb.toString());
            this.items = list;
            this.callback = filterCallback;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_thumbnail_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
            final FilterItem item = this.items.get(i);
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            thumbnailHolder.imageView.setImageBitmap(item.bitmap);
            animateIn(thumbnailHolder.imageView, i);
            thumbnailHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ThumbnailAdapter.this.callback.applyFilter(item.filter, i);
                }
            });
        }

        /**
         * Each bound thumbnail starts transparent and fades in over 250 ms, including when a
         * recycled row is bound again.
         */
        private void animateIn(View view, int i) {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Permission is checked at save time. When it is missing, the progress is hidden, the request
     * is made and the save ends with no retry here, so the user must tap save again.
     */
    @SuppressLint("WrongConstant")
    public void saveImage() {
        this.stickerView.invalidate();
        FontManager.getInstance().show(this);
        if (!hasStoragePermission()) {
            FontManager.getInstance().hide();
            requestStoragePermission();
            return;
        }
        // The timestamp makes each file name unique to the second.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        try {
            // Snapshots the editor layout with background, overlays and stickers, then turns the
            // cache off again.
            this.editorLayout.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(this.editorLayout.getDrawingCache());
            this.editorLayout.setDrawingCacheEnabled(false);
            String root = Environment.getExternalStorageDirectory().toString();
            StringBuilder sb = new StringBuilder();
            sb.append(root);
            // Output goes to a Quote On Photo folder at the external storage root, created if
            // missing.
            sb.append("/Quote On Photo/");
            String dirPath = sb.toString();
            File myDir = new File(dirPath);
            myDir.mkdirs();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Dorreto");
            sb2.append(timestamp);
            sb2.append(".jpg");
            File file = new File(myDir, sb2.toString());
            FileOutputStream out = new FileOutputStream(file);
            try (out) {
                // Writes PNG data into the file; PNG is lossless, so the quality value 100 has no
                // effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            // Media scan so galleries can find the new file.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            Toast.makeText(this, "Download Completed at " + dirPath, Toast.LENGTH_SHORT).show();
            FontManager.getInstance().hide();
            // Offline the result screen opens at once; online it opens only after the interstitial
            // is dismissed.
            if (!AdsHelper.getInstance().isNetworkConnected(this)) {
                startActivity(new Intent(this, SaveViewActivity.class));
                finish();
            } else {
                AdsHelper.getInstance().showInterstitialAdE(this, new AdsHelper.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        AppSettings.adTimer.start();
                        DorreToEditor.this.startActivity(new Intent(DorreToEditor.this, SaveViewActivity.class));
                        DorreToEditor.this.finish();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while writing hides progress and shows a failure toast, and the screen
            // stays open.
            e.printStackTrace();
            FontManager.getInstance().hide();
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveWithPermission() {
        if (!this.saveRequested) {
            this.saveRequested = true;
        }
        saveImage();
    }

    /**
     * Reads the "_data" column of the first row. If the resolver returns no cursor or no row, the
     * raw URI path is returned instead, and a null URI gives null.
     */
    public String getRealPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // getColumnIndexOrThrow throws when the provider has no "_data" column; loadBitmap's
            // catch then keeps the image unrotated. The cursor is closed in either case.
            int column_index = cursor.getColumnIndexOrThrow("_data");
            return cursor.moveToFirst() ? cursor.getString(column_index) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public void initCategories() {
        try {
            // A null result from load means nothing is stored yet, so four default categories are
            // added to the list and saved one by one.
            this.categories = this.quoteStore.load(this);
            if (this.categories == null) {
                this.categories = new ArrayList<>();
                modelclass def = new modelclass();
                def.setCategory("Good Morning");
                this.categories.add(def);
                this.quoteStore.save(this, def);
                modelclass def2 = new modelclass();
                def2.setCategory("Good Night");
                this.categories.add(def2);
                this.quoteStore.save(this, def2);
                def2 = new modelclass();
                def2.setCategory("Happy Birthday");
                this.categories.add(def2);
                this.quoteStore.save(this, def2);
                def2 = new modelclass();
                def2.setCategory("Congratulations");
                this.categories.add(def2);
                this.quoteStore.save(this, def2);
            }
            // The text watcher is attached last; from here on every change to textEdit goes to the
            // selected sticker.
            this.textEdit.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupStickerIcons() {
        // Sets up the three sticker handles, each bound to its event: delete, zoom and horizontal
        // flip.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        this.stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{deleteIcon, scaleIcon, flipIcon}));
        // Transparent so the background image and overlays show through the sticker canvas.
        this.stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
    }

    @SuppressLint("WrongConstant")
    public void showSelectObjectToast() {
        try {
            // The first call has no toast yet, so the null access throws and creates one; later
            // calls show the same toast again.
            this.toast.getView().isShown();
        } catch (Exception e) {
            this.toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }
}
