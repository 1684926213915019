/*
 * Runs an editing screen where the user lays text, image and sticker layers over a downloaded
 * background and layer image, then exports the result to a black-and-white screen. onCreate binds
 * the views and calls setupListeners, which wires every tab to onClick, reads background and layer
 * URLs from AppState.wallpapers, builds the list adapters and hooks sticker events. onClick opens
 * and closes the bottom panels and sets currentTool; the color list, seek bars, font list and text
 * field then call back into applyColorToSticker, onFontSelected or onTextChanged, which change
 * whatever sticker stickerView has selected. Quotes, remote stickers and cropped gallery images
 * come back through onActivityResult and become stickers or text. textColor, currentTool and the
 * shadow offsets are shared between these paths, so the most recent pick decides what a later bar
 * movement does.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import io.github.florent37.shapeofview.ShapeOfView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.data.CategoryStore;
import com.dorreto.quoteseditor.model.modelclass;
import com.dorreto.quoteseditor.view.FontManager;
import com.dorreto.quoteseditor.view.ShapedDraweeView;
import com.dorreto.quoteseditor.view.TextViewCustom;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.yalantis.ucrop.UCrop;
import androidx.core.content.ContextCompat;
import io.reactivex.functions.Consumer;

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

import org.json.JSONArray;

/**
 * Implements the listener interfaces itself, so the tab views, the font, shape and color adapters
 * and the text field all report back to this one instance. Most edits act on whatever sticker
 * stickerView has selected, and do nothing but show a warning when none is selected.
 */
public class NameArtActivity extends AppCompatActivity implements View.OnClickListener, FontAdapter.FontCallback, ShapeAdapter.ShapeAdapterCallback, ColorAdapter.ColorCallback, TextWatcher {
    /**
     * Pattern shader last chosen from the texture list; it is installed on textView's paint, not
     * on a sticker.
     */
    Shader textShader;
    TextViewCustom textView;
    SeekbarDotted shadowColorSeekBar;
    SeekBar textSpaceSeekBar;
    SeekBar textSizeSeekBar;
    SeekBar textPaddingSeekBar;
    SeekBar opacitySeekBar;
    SeekBar borderSeekBar;
    LinearLayout textEditorTab;
    LinearLayout stickerTab;
    LinearLayout textShadowTab;
    LinearLayout textStyleTab;
    LinearLayout textColorTab;
    LinearLayout textAlignTab;
    ImageView bgImage;
    LinearLayout blackWhiteTab;
    LinearLayout textBackgroundTab;
    LinearLayout textFullscreenTab;
    LinearLayout backgroundTab;
    LinearLayout frameTab;
    LinearLayout stickerLayerTab;
    RecyclerView stickerCategoryList;
    LinearLayout filterTab;
    RecyclerView thumbnailList;
    LinearLayout frameListPanel;
    RecyclerView frameList;
    LinearLayout borderTab;
    LinearLayout patternListPanel;
    HorizontalScrollView toolbarScroll;
    RelativeLayout textViewContainer;
    AutoCompleteTextView textEdit;
    ImageView doneButton;
    ImageView textDoneButton;
    ImageView downButton;
    ImageView tempShapeImage;
    LinearLayout addTextTab;
    /**
     * Names the tool that applyColorToSticker serves. "T_color", "T_bgcolor", "T_shadowcolor",
     * "T_bcolor" and "layer" each change something, while the empty starting value and "T_tcolor"
     * make color picks do nothing.
     */
    public String currentTool = "";
    LinearLayout colorPanel;
    LinearLayout changeTextTab;
    ImageView blackLeftButton;
    ImageView blackRightButton;
    ImageView noneButton;
    ImageView blackBottomButton;
    ImageView blackTopButton;
    LinearLayout textureTab;
    LinearLayout backTab;
    RecyclerView patternList;
    StickerView stickerView;
    LottieAnimationView loadingAnimation;
    RecyclerView colorList;
    SeekBar colorPickerSeekBar;
    LinearLayout textureListPanel;
    Toast toast;
    LinearLayout removeTextTab;
    CardView cardText, cardScreen, cardBw;
    CategoryStore modelStore;
    ImageView backButton;
    LinearLayout textScrollContainer;
    String[] categoryNames;
    /**
     * Last color picked from the color list. The opacity bar, the shadow-offset bar and the border
     * bar all reuse it, so they act on this color rather than on the sticker's present one.
     */
    public int textColor = Color.BLACK;
    ShapedDraweeView addBottomShape;
    ShapeOfView addLeftShape;
    ShapedDraweeView addTopShape;
    ShapedDraweeView addRightShape;
    RecyclerView shapeList;
    ImageView stickerImage, blurImage;
    File tempImageFile;
    RecyclerView stickerList;
    /**
     * Asset file names under fonts/. onFontSelected indexes this array with the adapter position,
     * so FontAdapter is built from this same array in setupListeners.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;
    /**
     * Drawable ids shown by the pattern list (adapter mode 3); a tap decodes the id at the tapped
     * position into a mirrored text shader.
     */
    public int[] patternIds = new int[]{R.drawable.p11, R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18, R.drawable.p19, R.drawable.p20, R.drawable.p21, R.drawable.p23, R.drawable.p24, R.drawable.p25, R.drawable.p26, R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30, R.drawable.p1, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10};
    /**
     * Filled in setupListeners from the "Smokebg" wallpaper entry. Index i here is paired with
     * index i of layerUrls, both at start-up and when a frame is tapped.
     */
    ArrayList<String> backgroundUrls = new ArrayList<>();
    ArrayList<String> layerUrls = new ArrayList<>();
    /**
     * State of the align cycle; because it starts at 1, the first press applies ALIGN_CENTER.
     */
    int textAlignment = 1;
    /**
     * Alpha that settab gives to every tab except the chosen one.
     */
    float dimAlpha = 0.4f;
    /**
     * Stroke width used when a border color is picked. The border bar sets it to progress / 10, so
     * the default 1.5 matches a bar position of 15.
     */
    float borderWidth = 1.5f;
    Uri selectedUri;
    /**
     * When true, the next fullscreen press makes textView fill its container and clears the flag.
     */
    boolean textFullscreenOn = true;
    /**
     * Shadow radius and offsets passed to setTextShadow; the dotted shadow bar rewrites the two
     * offsets, and the radius stays 3.
     */
    int shadowRadius = 3;
    ArrayList<modelclass> categories = new ArrayList<>();
    int shadowDx = 2;
    int shadowDy = 2;
    RecyclerView fontList;
    /**
     * Start and end colors of the color-picker bar's track. Slot 0 follows the picked color and
     * slot 1 stays white.
     */
    private int[] gradientColors = {0xFF000000, 0xFFFFFFFF};
    private FirebaseAnalytics analytics;

    /**
     * Mirrors every edit of textEdit into the selected TextSticker and refits it. A selected
     * non-text sticker is left alone, and having no selection shows the warning toast.
     * Programmatic setText calls on textEdit also land here once loadCategories has registered the
     * watcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectWarning();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick
    public void callonback() {
        // Reached from backButton's listener set in onCreate.
        onBackPressed();
    }

    /**
     * Single dispatcher for every tab and button wired in setupListeners. It first hides all seek
     * bars and closes the open panels, then handles the pressed id. Every branch returns except
     * the fullscreen tab, which falls through to the toggle at the bottom.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View item) {
        hideSeekBars();
        // For the five color tools the color panel is hidden at once instead of animated, so the
        // case below finds it GONE and slides it up again. Pressing another color tool therefore
        // swaps the tool while the panel stays open. Any other press slides the panel away.
        if (item.getId() == R.id.llTextColor || item.getId() == R.id.llTextbackground || item.getId() == R.id.llTextshadow || item.getId() == R.id.llborder || item.getId() == R.id.lltextureshader) {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
            }
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(colorPanel);
        }
        // slideDown sets GONE only when its animation ends, so a panel started closing here still
        // reads VISIBLE in the toggle checks further down during this same call.
        if (frameListPanel.getVisibility() == View.VISIBLE) {
            slideDown(frameListPanel);
        }
        if (patternListPanel.getVisibility() == View.VISIBLE) {
            slideDown(patternListPanel);
        }

        if (cardBw.getVisibility() == View.VISIBLE) {
            slideDown(cardBw);
        }
        if (stickerList.getVisibility() == View.VISIBLE) {
            slideDown(stickerList);
        }
        if (thumbnailList.getVisibility() == View.VISIBLE) {
            slideDown(thumbnailList);
        }
        if (stickerCategoryList.getVisibility() == View.VISIBLE) {
            slideDown(stickerCategoryList);
        }
        if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(fontList);
        }

        if (shapeList.getVisibility() == View.VISIBLE) {
            slideDown(shapeList);
        }
        if (cardText.getVisibility() == View.VISIBLE) {
            slideDown(cardText);
        }
        // A zero-saturation matrix renders in grey scale. It is given to the bottom, right and top
        // shapes below, but not to the left one.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        int itemId = item.getId();

        // imgnon hides all four side shapes.
        if (itemId == R.id.imgnon) {
            addLeftShape.setVisibility(View.GONE);
            addTopShape.setVisibility(View.GONE);
            addRightShape.setVisibility(View.GONE);
            addBottomShape.setVisibility(View.GONE);
        } else if (itemId == R.id.imgtextdone) {
            // Leaves text-edit mode: the text bar is swapped back for the main toolbar, the done
            // button returns, and the current rendering of textView becomes a bitmap sticker.
            crossfadeViews(textScrollContainer, toolbarScroll);
            textViewContainer.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            addTextBitmapSticker();
        } else if (itemId == R.id.llAddText) {
            // Opens the text card. While textEdit still holds the placeholder, it becomes "Hello!"
            // and the selected text sticker gets a transparent background sized to it. Otherwise
            // textEdit is loaded from the selected sticker's text. Either setText reaches
            // onTextChanged, which writes the text back to the selected sticker.
            settab(addTextTab);
            textView.setVisibility(View.VISIBLE);
            if (!textEdit.getText().toString().equals("Double tap\nTo add text !")) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    textEdit.setText(((TextSticker) stickerView.getCurrentSticker()).getText());
                }
            } else {
                textEdit.setText("Hello!");
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // "#00000000" is fully transparent.
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColor(Color.parseColor("#00000000"));
                    gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                    textSticker.setDrawable(gradientDrawable, Color.parseColor("#00000000"));
                    stickerView.invalidate();
                }
            }
            textEdit.setFocusable(true);
            if (cardText.getVisibility() != View.VISIBLE) {
                slideUp(cardText);
            } else {
                slideDown(cardText);
            }
        } else {
            // Only the fullscreen tab skips this switch. Every other id ends in a return inside
            // it, including ids that no case names.
            if (itemId != R.id.textfullscreen) {
                switch (itemId) {
                    // Each of these four cases shows one side shape and hides the other three.
                    case R.id.imgblackbottom:
                        addLeftShape.setVisibility(View.GONE);
                        addTopShape.setVisibility(View.GONE);
                        addRightShape.setVisibility(View.GONE);
                        addBottomShape.setVisibility(View.VISIBLE);
                        addBottomShape.setColorFilter(filter);
                        return;
                    case R.id.imgblackleft:
                        addBottomShape.setVisibility(View.GONE);
                        addTopShape.setVisibility(View.GONE);
                        addRightShape.setVisibility(View.GONE);
                        addLeftShape.setVisibility(View.VISIBLE);
                        return;
                    case R.id.imgblackright:
                        addBottomShape.setVisibility(View.GONE);
                        addLeftShape.setVisibility(View.GONE);
                        addTopShape.setVisibility(View.GONE);
                        addRightShape.setVisibility(View.VISIBLE);
                        addRightShape.setColorFilter(filter);
                        return;
                    case R.id.imgblacktop:
                        addBottomShape.setVisibility(View.GONE);
                        addLeftShape.setVisibility(View.GONE);
                        addRightShape.setVisibility(View.GONE);
                        addTopShape.setVisibility(View.VISIBLE);
                        addTopShape.setColorFilter(filter);
                        return;
                    default:
                        switch (itemId) {
                            case R.id.imgdone:
                                // Export runs only when no load is in progress, judged by the
                                // loading animation being hidden.
                                if (loadingAnimation.getVisibility() == View.GONE) {
                                    try {
                                        AppState.getInstance().file = null;
                                        // The sticker view stays locked until onResume unlocks it
                                        // on return to this screen.
                                        stickerView.setLocked(true);
                                        cardScreen.setDrawingCacheEnabled(true);
                                        resultBitmap = createViewBitmap(cardScreen);
                                        // Doubles the capture with bilinear filtering; for
                                        // example, a 540 x 960 card becomes 1080 x 1920 pixels.
                                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, resultBitmap.getWidth() * 2, resultBitmap.getHeight() * 2, true);
                                        AppState.getInstance().bitmap = resultBitmap;
                                        // The black-and-white screen fills its borders from this file.
                                        File exported = new File(getCacheDir(), "nameart.png");
                                        try (FileOutputStream out = new FileOutputStream(exported)) {
                                            // PNG is lossless, so the quality value of 100 has no
                                            // effect here. The same bitmap is also kept in
                                            // AppState.
                                            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        }
                                        final Intent blackAndWhite = new Intent(NameArtActivity.this, DorreToBlackAndWhiteActivity.class).putExtra("imageUri", Uri.fromFile(exported).toString());
                                        // When AppSettings.mainStatus equals 1 and the network is
                                        // up, the next screen starts only after the interstitial
                                        // closes, and the ad timer restarts. In every other case
                                        // it starts at once.
                                        if (AppSettings.mainStatus.equals(1)) {
                                            if (AdsHelper.getInstance().isNetworkConnected(NameArtActivity.this)) {
                                                AdsHelper.getInstance().showInterstitialAdE(NameArtActivity.this, new AdsHelper.AdDismissListener() {
                                                    @Override
                                                    public void onAdDismissed() {
                                                        AppSettings.adTimer.start();
                                                        startActivity(blackAndWhite);
                                                    }
                                                });
                                            } else {
                                                startActivity(blackAndWhite);
                                            }
                                        } else {
                                            startActivity(blackAndWhite);
                                        }
                                    } catch (Exception ex) {
                                        // A failure in the capture, the scaling or the file write
                                        // is printed, and the screen stays where it is, with the
                                        // sticker view still locked.
                                        ex.printStackTrace();
                                    }
                                }
                                return;
                            case R.id.imgdown:
                                onBackPressed();
                                return;
                            default:
                                switch (itemId) {
                                    case R.id.llCahngeText:
                                        resetTabAlpha();
                                        // Request code 33 brings back a quote, which
                                        // onActivityResult places in both textView and textEdit.
                                        startActivityForResult(new Intent(this, CategoryListOfQuotes.class), 33);
                                        return;
                                    case R.id.llFilter:
                                        settab(filterTab);
                                        if (thumbnailList.getVisibility() != View.VISIBLE) {
                                            slideUp(thumbnailList);
                                        } else {
                                            slideDown(thumbnailList);
                                        }
                                        return;
                                    case R.id.llTextColor:
                                        settab(textColorTab);
                                        // The picker bar appears only with this tool and the other
                                        // fill tools; the shadow and border tools show their own
                                        // bars instead.
                                        colorPickerSeekBar.setVisibility(View.VISIBLE);
                                        if (colorPanel.getVisibility() != View.VISIBLE) {
                                            slideUp(colorPanel);
                                        } else {
                                            slideDown(colorPanel);
                                        }
                                        currentTool = "T_color";
                                        return;
                                    case R.id.llTextalign:
                                        // The casts below assume a TextSticker is selected; when
                                        // it is not, the catch absorbs the failure.
                                        try {
                                            if (stickerView.getCurrentSticker() != null) {
                                                resetTabAlpha();
                                                // cycles the alignment state 0 -> 1 -> 2 -> 0
                                                int textAlignment = this.textAlignment;
                                                if (textAlignment == 0) {
                                                    this.textAlignment = 1;
                                                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                                                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                                                    textSticker.resizeText();
                                                    stickerView.invalidate();
                                                } else if (textAlignment == 1) {
                                                    this.textAlignment = 2;
                                                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                                                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                                                    textSticker.resizeText();
                                                    stickerView.invalidate();
                                                } else if (textAlignment == 2) {
                                                    this.textAlignment = 0;
                                                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                                                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                                                    textSticker.resizeText();
                                                    stickerView.invalidate();
                                                }
                                            } else {
                                                showSelectObjectWarning();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        return;
                                    case R.id.llTextbackground:
                                        settab(textBackgroundTab);
                                        colorPickerSeekBar.setVisibility(View.VISIBLE);
                                        // The padding bar stays hidden under the background-color
                                        // tool as well.
                                        textPaddingSeekBar.setVisibility(View.GONE);
                                        if (colorPanel.getVisibility() != View.VISIBLE) {
                                            slideUp(colorPanel);
                                        } else {
                                            slideDown(colorPanel);
                                        }
                                        currentTool = "T_bgcolor";
                                        return;
                                    case R.id.llTextshadow:
                                        settab(textShadowTab);
                                        // The dotted bar chooses the shadow's offset direction,
                                        // while the color panel chooses its color.
                                        shadowColorSeekBar.setVisibility(View.VISIBLE);
                                        if (colorPanel.getVisibility() != View.VISIBLE) {
                                            slideUp(colorPanel);
                                        } else {
                                            slideDown(colorPanel);
                                        }
                                        currentTool = "T_shadowcolor";
                                        return;
                                    case R.id.llTextstyle:
                                        settab(textStyleTab);
                                        if (fontList.getVisibility() != View.VISIBLE) {
                                            slideUp(fontList);
                                        } else {
                                            slideDown(fontList);
                                        }
                                        return;
                                    case R.id.llback:
                                        onBackPressed();
                                        return;
                                    case R.id.llbackground: {
                                        resetTabAlpha();
                                        // Opens the gallery, then UCrop, writing the crop to
                                        // destination.jpg in the cache. The result returns to
                                        // onActivityResult under UCrop.REQUEST_CROP, where
                                        // addLeftShape, given the roundshadow drawable here, is
                                        // captured as a sticker. Fresco's caches are cleared
                                        // first.
                                        addLeftShape.setDrawable(R.drawable.roundshadow);
                                        Fresco.getImagePipeline().clearCaches();
                                        RxImagePicker.with(NameArtActivity.this).requestImage(Sources.GALLERY).subscribe(new Consumer<Uri>() {
                                            @Override
                                            public void accept(Uri uri) {
                                                try {
                                                    UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "destination.jpg"))).start(NameArtActivity.this);
                                                } catch (Exception ex) {
                                                    try {
                                                        ex.printStackTrace();
                                                    } catch (Exception inner) {
                                                        inner.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                        return;
                                    }
                                    default:
                                        switch (itemId) {
                                            case R.id.llblackwhite:
                                                settab(blackWhiteTab);
                                                if (cardBw.getVisibility() != View.VISIBLE) {
                                                    slideUp(cardBw);
                                                } else {
                                                    slideDown(cardBw);
                                                }
                                                return;
                                            case R.id.llborder:
                                                settab(borderTab);
                                                // The border bar sets the stroke width, and the
                                                // color panel sets the stroke color.
                                                borderSeekBar.setVisibility(View.VISIBLE);
                                                if (colorPanel.getVisibility() != View.VISIBLE) {
                                                    slideUp(colorPanel);
                                                } else {
                                                    slideDown(colorPanel);
                                                }
                                                currentTool = "T_bcolor";
                                                return;
                                            case R.id.llframe:
                                                settab(frameTab);
                                                if (frameListPanel.getVisibility() != View.VISIBLE) {
                                                    slideUp(frameListPanel);
                                                } else {
                                                    slideDown(frameListPanel);
                                                }
                                                return;
                                            default:
                                                switch (itemId) {
                                                    case R.id.llsticker:
                                                        settab(stickerTab);
                                                        // Request code 99 returns a sticker URL, which
                                                        // onActivityResult downloads with ShareImageTask.
                                                        startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
                                                        return;
                                                    case R.id.llstickerlayer:
                                                        settab(stickerLayerTab);
                                                        colorPickerSeekBar.setVisibility(View.VISIBLE);
                                                        if (colorPanel.getVisibility() != View.VISIBLE) {
                                                            slideUp(colorPanel);
                                                        } else {
                                                            slideDown(colorPanel);
                                                        }
                                                        // Under the "layer" tool a picked color paints
                                                        // stickerImage over its parent, and no sticker is
                                                        // touched.
                                                        currentTool = "layer";
                                                        return;
                                                    case R.id.lltexteditor:
                                                        try {
                                                            // Adds a placeholder text sticker unless the
                                                            // selected sticker is a text sticker still showing
                                                            // the placeholder. With nothing selected, or with a
                                                            // non-text sticker, getText or the cast throws, and
                                                            // the catch adds one anyway.
                                                            if (!((TextSticker) stickerView.getCurrentSticker()).getText().equals("Double tap\nTo add text !")) {
                                                                addTextSticker();
                                                            }
                                                        } catch (Exception ex) {
                                                            addTextSticker();
                                                            ex.printStackTrace();
                                                        }
                                                        return;
                                                    case R.id.lltextureshader:
                                                        settab(textureTab);
                                                        if (patternListPanel.getVisibility() != View.VISIBLE) {
                                                            slideUp(patternListPanel);
                                                        } else {
                                                            slideDown(patternListPanel);
                                                        }
                                                        // No branch of applyColorToSticker handles
                                                        // "T_tcolor", so color picks under this tool change
                                                        // nothing; the pattern list does the work.
                                                        currentTool = "T_tcolor";
                                                        return;
                                                    default:
                                                        return;
                                                }
                                        }
                                }
                        }
                }
            }
            // Each press flips between a text view that fills its container and one that wraps its
            // content. Gravity.CENTER centres the wrapped view.
            resetTabAlpha();
            // Because textFullscreenOn starts true, the first press sets MATCH_PARENT and clears
            // the flag; the next press restores wrapped, centered text.
            if (textFullscreenOn) {
                textFullscreenOn = false;
                textView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                textFullscreenOn = true;
                RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textViewContainer.setGravity(Gravity.CENTER);
                textView.setLayoutParams(wrapParams);
            }
        }
    }

    @Override
    public void onShapeClick(int position) {
        // Closes the top panel through onBackPressed, then clears textView's background to fully
        // transparent.
        onBackPressed();
        textView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Gives the sticker view delete, zoom and flip handles, each bound to the library's matching
     * event; the numeric constructor argument sets where the library places each icon. The view
     * gets a transparent background and starts unlocked and constrained.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[]{closeIcon, scaleIcon, flipIcon}));
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    @Override
    public void onFontSelected(int position) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectWarning();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                // Loads the typeface from assets on every selection. A missing file makes
                // createFromAsset throw, and the catch only prints it.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]);
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setTypeface(typeface);
                textSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onBackgroundUriSet(Uri selectedUri) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri;
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result, even a cancel, restores full alpha on all tabs.
        resetTabAlpha();
        // Code 33 returns a quote, 99 returns a sticker URL, and UCrop.REQUEST_CROP returns a
        // crop result. A UCrop.RESULT_ERROR is handled separately below.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            // Setting textEdit fires onTextChanged, so the quote also replaces the selected text
            // sticker's text, or shows the warning when nothing is selected.
            String quote = data.getStringExtra("quotes");
            textView.setText(quote);
            textEdit.setText(quote);
            textView.setVisibility(View.VISIBLE);
        }
        if (requestCode == 99 && resultCode == RESULT_OK) {
            // Downloads the sticker image off the main thread; ShareImageTask adds it as a sticker
            // when done.
            new ShareImageTask().execute(new String[]{data.getStringExtra("stickerurl")});
        }
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            resultUri = UCrop.getOutput(data);
            // While it is visible, the loading animation also blocks export in onClick, until the
            // capture or a load failure hides it.
            loadingAnimation.setVisibility(View.VISIBLE);
            addLeftShape.setVisibility(View.VISIBLE);
            addLeftShape.setDrawingCacheEnabled(true);
            // The capture runs 1000 ms after Glide has loaded the cropped image into
            // tempShapeImage, so addLeftShape is laid out and drawn with it when its drawing cache
            // is read. A failed load, or a shape with no drawing cache, hides the shape and the
            // loading animation without adding a sticker.
            final Runnable capture = new Runnable() {
                @Override
                public void run() {
                    addLeftShape.buildDrawingCache();
                    Bitmap shape = addLeftShape.getDrawingCache();
                    if (shape != null) {
                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Bitmap.createBitmap(shape))));
                    }
                    addLeftShape.setVisibility(View.GONE);
                    loadingAnimation.setVisibility(View.GONE);
                }
            };
            // Caching is off in memory and on disk, because every crop is written to the same
            // destination.jpg and a cached copy would show the previous crop.
            Glide.with(this).load(resultUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<Drawable>() {
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    addLeftShape.setVisibility(View.GONE);
                    loadingAnimation.setVisibility(View.GONE);
                    return false;
                }

                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The Handler is created on the UI thread, so the capture runs there.
                    // Returning false lets Glide still put the drawable into tempShapeImage.
                    new Handler().postDelayed(capture, 1000);
                    return false;
                }
            }).into(tempShapeImage);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    /**
     * Renders v into a new ARGB_8888 bitmap of its current size by drawing it onto a canvas. v
     * must be laid out: a zero width or height makes createBitmap throw, and the exception reaches
     * the caller. The finally drops any drawing cache enabled on v, even on failure.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
        } finally {
            v.destroyDrawingCache();
        }

        return bitmap;
    }

    /**
     * Last exported image, which is also handed to AppState.
     */
    private Bitmap resultBitmap;

    static {
        // Loads the native library when the class is first initialized; if the library can't be
        // found, an UnsatisfiedLinkError stops the class from loading.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Keeps textColor's red, green and blue and swaps in the given alpha, then applies the result
     * through applyColorToSticker. For example, 0xFFFF0000 with alpha 128 becomes 0x80FF0000, a
     * half-transparent red for the current tool.
     */
    public void applyOpacity(int alpha) {
        int newColor = Color.argb(alpha, Color.red(textColor),
                Color.green(textColor), Color.blue(textColor));
        applyColorToSticker(newColor);
    }

    /**
     * Recolors the first layer of the picker's track with gradientColors. This needs the bar's
     * progress drawable to be a LayerDrawable whose layer 0 is a GradientDrawable; otherwise the
     * casts throw out of onColorSelected.
     */
    private void refreshColorBar() {
        LayerDrawable layer = (LayerDrawable) colorPickerSeekBar.getProgressDrawable();
        GradientDrawable seekDrawable = (GradientDrawable) layer.getDrawable(0);
        seekDrawable.setColors(gradientColors);
        colorPickerSeekBar.setProgressDrawable(layer);
    }

    /**
     * Routes a color to the property named by currentTool. Without a selected sticker, it only
     * shows the warning. The text tools need a TextSticker and return quietly otherwise, while
     * "layer" ignores the sticker's type. Only the text branches reach the invalidate at the end.
     */
    @SuppressLint("WrongConstant")
    public void applyColorToSticker(int color) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectWarning();
                return;
            } else if (currentTool.equals("T_color")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();

                textSticker.setTextColor(color, color);
                textSticker.resizeText();
            } else if (currentTool.equals("T_bgcolor")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setColor(color);
                // The background rectangle takes the sticker's size at the moment of the pick.
                gradientDrawable.setSize(textSticker.getWidth(), textSticker.getHeight());
                textSticker.setDrawable(gradientDrawable, color);
            } else if (currentTool.equals("layer")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                stickerImage.setVisibility(View.VISIBLE);
                stickerImage.setLayoutParams(params);
                stickerImage.setBackgroundColor(color);
                return;
            } else if (currentTool.equals("T_shadowcolor")) {
                if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                // Uses the stored radius with the offsets last set by the dotted shadow bar.
                textSticker.setTextShadow(shadowRadius, shadowDx, shadowDy, color);
                textSticker.resizeText();
            } else if (currentTool.equals("T_bcolor") && (stickerView.getCurrentSticker() instanceof TextSticker)) {
                TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                textSticker.setBorderColor(color);
                textSticker.setStrokeWidth(borderWidth);
                textSticker.resizeText();
            } else {
                return;
            }
            stickerView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores full alpha on the same 17 tabs that settab dims, which clears the highlight.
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
        textAlignTab.setAlpha(1);
        textFullscreenTab.setAlpha(1);
        backgroundTab.setAlpha(1);
    }

    /**
     * Highlights one tab: all 17 toolbar tabs are dimmed to dimAlpha, then the given view is
     * raised back to 1.
     */
    public void settab(View tab) {
        blackWhiteTab.setAlpha(dimAlpha);
        filterTab.setAlpha(dimAlpha);
        frameTab.setAlpha(dimAlpha);
        textEditorTab.setAlpha(dimAlpha);
        stickerTab.setAlpha(dimAlpha);
        stickerLayerTab.setAlpha(dimAlpha);
        addTextTab.setAlpha(dimAlpha);
        changeTextTab.setAlpha(dimAlpha);
        textStyleTab.setAlpha(dimAlpha);
        textColorTab.setAlpha(dimAlpha);
        textBackgroundTab.setAlpha(dimAlpha);
        textShadowTab.setAlpha(dimAlpha);
        borderTab.setAlpha(dimAlpha);
        textureTab.setAlpha(dimAlpha);
        textAlignTab.setAlpha(dimAlpha);
        textFullscreenTab.setAlpha(dimAlpha);
        backgroundTab.setAlpha(dimAlpha);
        tab.setAlpha(1);
    }

    @SuppressLint("WrongConstant")
    public void slideDown(final View view) {
        downButton.setVisibility(View.GONE);
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        resetTabAlpha();
    }

    @SuppressLint("WrongConstant")
    public void slideUp(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                NameArtActivity.this.downButton.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        resetTabAlpha();
        downButton.setVisibility(View.GONE);
        hideKeyboard();
        if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(colorPanel);
        } else if (patternListPanel.getVisibility() == View.VISIBLE) {
            slideDown(patternListPanel);
        } else if (cardBw.getVisibility() == View.VISIBLE) {
            slideDown(cardBw);
        } else if (frameListPanel.getVisibility() == View.VISIBLE) {
            slideDown(frameListPanel);
        } else if (stickerList.getVisibility() == View.VISIBLE) {
            slideDown(stickerList);
        } else if (cardText.getVisibility() == View.VISIBLE) {
            slideDown(cardText);
        } else if (thumbnailList.getVisibility() == View.VISIBLE) {
            slideDown(thumbnailList);
        } else if (stickerCategoryList.getVisibility() == View.VISIBLE) {
            slideDown(stickerCategoryList);
        } else if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(fontList);
        } else if (shapeList.getVisibility() == View.VISIBLE) {
            slideDown(shapeList);
        } else if (textScrollContainer.getVisibility() == View.VISIBLE) {
            crossfadeViews(textScrollContainer, toolbarScroll);
            textViewContainer.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            final Dialog dialog = new Dialog(NameArtActivity.this, R.style.ios_sheet_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.main_dialog_all);
            TextView exitmssg = (TextView) dialog.findViewById(R.id.msg);
            TextView popup_text = (TextView) dialog.findViewById(R.id.header_text);
            popup_text.setText("Exit ?");
            Button mNo = (Button) dialog.findViewById(R.id.no);
            Button mYes = (Button) dialog.findViewById(R.id.yes);
            exitmssg.setText("Leave this page ?");
            // Yes follows the same ad rule as export: with AppSettings.mainStatus equal to 1 and a
            // connection, the dialog closes and the activity finishes only after the interstitial
            // is dismissed.
            mYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.mainStatus.equals(1)) {
                        if (AdsHelper.getInstance().isNetworkConnected(NameArtActivity.this)) {
                            AdsHelper.getInstance().showInterstitialAdE(NameArtActivity.this, new AdsHelper.AdDismissListener() {
                                @Override
                                public void onAdDismissed() {
                                    AppSettings.adTimer.start();
                                    dialog.cancel();
                                    finish();
                                }
                            });
                        } else {
                            dialog.cancel();
                            finish();
                        }
                    } else {
                        dialog.cancel();
                        finish();
                    }
                }
            });
            mNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smokeeditor);
        cardScreen = (CardView) findViewById(R.id.cardScreen);
        cardBw = (CardView) findViewById(R.id.Cardbw);
        bgImage = (ImageView) findViewById(R.id.imgBg);
        textView = (TextViewCustom) findViewById(R.id.tvText);
        doneButton = (ImageView) findViewById(R.id.imgdone);

        backgroundTab = (LinearLayout) findViewById(R.id.llbackground);
        textColorTab = (LinearLayout) findViewById(R.id.llTextColor);
        textStyleTab = (LinearLayout) findViewById(R.id.llTextstyle);
        textAlignTab = (LinearLayout) findViewById(R.id.llTextalign);
        textShadowTab = (LinearLayout) findViewById(R.id.llTextshadow);
        textFullscreenTab = (LinearLayout) findViewById(R.id.textfullscreen);
        textEditorTab = (LinearLayout) findViewById(R.id.lltexteditor);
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
        addBottomShape = (ShapedDraweeView) findViewById(R.id.imgaddb);
        addLeftShape = (ShapeOfView) findViewById(R.id.imgaddl);
        addTopShape = (ShapedDraweeView) findViewById(R.id.imgaddt);
        addRightShape = (ShapedDraweeView) findViewById(R.id.imgaddr);
        tempShapeImage = (ImageView) findViewById(R.id.tempshape);
        blurImage = (ImageView) findViewById(R.id.imgBgblur);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rlmainscreen);
        toolbarScroll = (HorizontalScrollView) findViewById(R.id.scrollView);
        textScrollContainer = (LinearLayout) findViewById(R.id.txtscrollView);
        fontList = (RecyclerView) findViewById(R.id.RvFontlist);
        shapeList = (RecyclerView) findViewById(R.id.Rvshapelist);
        stickerCategoryList = (RecyclerView) findViewById(R.id.Rvstickerlist);
        thumbnailList = (RecyclerView) findViewById(R.id.Rvthumbnails);
        stickerList = (RecyclerView) findViewById(R.id.Rvsticker_list);
        frameList = (RecyclerView) findViewById(R.id.RvFramlist);
        patternList = (RecyclerView) findViewById(R.id.RvPatternlist);
        textViewContainer = (RelativeLayout) findViewById(R.id.Rltextview);
        cardText = (CardView) findViewById(R.id.Cardtext);
        textEdit = (AutoCompleteTextView) findViewById(R.id.edttext);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        colorList = (RecyclerView) findViewById(R.id.Rvcolorlist);
        colorPickerSeekBar = (SeekBar) findViewById(R.id.seekBarColorPicker);
        shadowColorSeekBar = (SeekbarDotted) findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacitybar);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbartextsize);
        textPaddingSeekBar = (SeekBar) findViewById(R.id.seekbartextpadding);
        textSpaceSeekBar = (SeekBar) findViewById(R.id.seekbartextspace);
        textDoneButton = (ImageView) findViewById(R.id.imgtextdone);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.lotti);
        downButton = (ImageView) findViewById(R.id.imgdown);

        backButton = (ImageView) findViewById(R.id.Imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callonback();
            }
        });

        Fresco.initialize(getApplication());

        analytics = FirebaseAnalytics.getInstance(this);

        modelStore = new CategoryStore();

        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves whatever textEdit holds as a new category when leaving the screen, so
        // loadCategories finds it on a later visit; empty text is not saved.
        if (!textEdit.getText().toString().equals("")) {
            modelclass category = new modelclass();
            category.setCategory(textEdit.getText().toString());
            modelStore.save(this, category);
        }
    }

    @SuppressLint("WrongConstant")
    public void setupListeners() {
        downButton.setOnClickListener(this);
        backgroundTab.setOnClickListener(this);
        textColorTab.setOnClickListener(this);
        textStyleTab.setOnClickListener(this);
        textAlignTab.setOnClickListener(this);
        textShadowTab.setOnClickListener(this);
        textFullscreenTab.setOnClickListener(this);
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
        textView.setDrawingCacheEnabled(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text view acts like a press on the add-text tab.
                addTextTab.performClick();
            }
        });
        shadowColorSeekBar.setDots(new int[]{9, 19, 29});
        shadowColorSeekBar.setDotsDrawable(R.drawable.seekbar_line);
        textPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Padding equals the progress in pixels on all four sides of textView, not of a
                // sticker.
                textView.setPadding(progress, progress, progress, progress);
            }
        });
        textSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectWarning();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        // Progress 25 gives a letter spacing of 0.25.
                        textSticker.setLetterSpacing(((float) progress) / 100.0f);
                        textSticker.resizeText();
                        stickerView.invalidate();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectWarning();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        // The progress value is used directly as the sticker's maximum text size.
                        textSticker.setMaxTextSize(progress);
                        textSticker.resizeText();
                        stickerView.invalidate();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        shadowColorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // maps the dotted seekbar position to a shadow offset direction
                if (progress >= 10) {
                    // Each band of ten is one diagonal: progress 5 gives offsets (-5, -5), 15
                    // gives (-5, 5), 25 gives (5, -5) and 35 gives (5, 5), while 10, 20 and 30
                    // give no offset. Progress 0 gives (-10, -10).
                    if (progress != 10 && progress != 20 && progress != 30) {
                        if (progress < 20 && progress > 10) {
                            shadowDx = 10 - progress;
                            shadowDy = progress - 10;
                        } else if (progress < 30 && progress > 20) {
                            shadowDx = progress - 20;
                            shadowDy = 20 - progress;
                        } else {
                            shadowDx = progress - 30;
                            shadowDy = shadowDx;
                        }
                    } else {
                        shadowDx = 0;
                        shadowDy = 0;
                    }
                } else {
                    shadowDx = progress - 10;
                    shadowDy = shadowDx;
                }
                // Reapplies textColor through the active currentTool, so the new offsets take
                // effect only while the shadow tool is current. Under another tool, textColor is
                // reapplied to that tool's property instead.
                applyColorToSticker(textColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    if (stickerView.getCurrentSticker() != null) {
                        // Progress 15 gives width 1.5. The border takes textColor, and a selected
                        // non-text sticker makes the cast throw into the catch.
                        borderWidth = ((float) progress) / 10.0f;
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        textSticker.setBorderColor(textColor);
                        textSticker.setStrokeWidth(borderWidth);
                        textSticker.resizeText();
                        stickerView.invalidate();
                    } else {
                        showSelectObjectWarning();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ImageView.setAlpha(int) takes 0 to 255 and each step adds 25, so progress 4
                // gives 100.
                blurImage.setAlpha(progress * 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorPickerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The bar runs from opaque to clear: 0 gives alpha 255, 40 gives 255 - 102 = 153,
                // and 100 gives 0. The formula in the last branch yields the same two end values.
                if (progress == 100) {
                    applyOpacity(0);
                } else if (progress == 0) {
                    applyOpacity(255);
                } else {
                    applyOpacity(255 - ((int) ((((float) progress) / 100.0f) * 255.0f)));
                }
            }
        });
        for (int i = 0; i < AppState.wallpapers.size(); ++i) {
            // Only the "Smokebg" and "Smokelayer" entries are read. Each holds a JSON array whose
            // objects' url strings are appended in order. A malformed entry is printed and
            // skipped, and any urls added before the failure stay in the list.
            if (AppState.wallpapers.get(i).category.equals("Smokebg")) {
                try {
                    JSONArray jsonarray = new JSONArray(AppState.wallpapers.get(i).images);
                    for (int j = 0; j < jsonarray.length(); ++j) {
                        backgroundUrls.add(jsonarray.getJSONObject(j).getString("url"));
                    }
                    frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    frameList.setHasFixedSize(true);
                    // Mode 2 makes the adapter read backgroundUrls directly; the list passed here
                    // supplies only the row count.
                    frameList.setAdapter(new ShapeAdapter(this, backgroundUrls, 2));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (AppState.wallpapers.get(i).category.equals("Smokelayer")) {
                try {
                    JSONArray jsonarray = new JSONArray(AppState.wallpapers.get(i).images);
                    for (int j = 0; j < jsonarray.length(); ++j) {
                        layerUrls.add(jsonarray.getJSONObject(j).getString("url"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            // The start-up background and layer use the position extra, default 0. An index past
            // either list throws and is caught, and that image is left unset.
            Glide.with(this).load(backgroundUrls.get(getIntent().getIntExtra("position", 0))).diskCacheStrategy(DiskCacheStrategy.ALL).into(bgImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The layer skips the memory cache and animation; both load outcomes hide the loading
            // animation.
            Glide.with(this).load(layerUrls.get(getIntent().getIntExtra("position", 0))).apply(new RequestOptions().dontAnimate().skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingAnimation.setVisibility(View.GONE);
                    return false;
                }

                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    onBackgroundUriSet(selectedUri);
                    loadingAnimation.setVisibility(View.GONE);
                    return false;
                }
            }).into(blurImage);
        } catch (Exception ex) {
            loadingAnimation.setVisibility(View.GONE);
            ex.printStackTrace();
        }
        try {
            FontManager.getInstance().init(this);
            fontList.setLayoutManager(new GridLayoutManager(this, 4));
            fontList.setHasFixedSize(true);
            fontList.setAdapter(new FontAdapter(this, fontNames));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        shapeList.setLayoutManager(new GridLayoutManager(this, 7));
        shapeList.setHasFixedSize(true);
        try {
            // The sticker list is built only when FontManager has sticker drawables; in mode 1 its
            // adapter adds the tapped drawable as a sticker.
            if (FontManager.getInstance().stickerDrawables.length > 0) {
                stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                stickerList.setHasFixedSize(true);
                stickerList.setAdapter(new ShapeAdapter(this, FontManager.getInstance().stickerDrawables, 1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        patternList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternList.setHasFixedSize(true);
        // In mode 3, a tap installs the tapped pattern as textView's shader.
        patternList.setAdapter(new ShapeAdapter(this, patternIds, 3));

        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        // Row positions index FontManager.colors, which onColorSelected reads with the same
        // position.
        colorList.setAdapter(new ColorAdapter(this, FontManager.colors));
        setupStickerIcons();
        loadCategories();
        // Simulates a frame-tab press, which runs through onClick and toggles the frame list.
        frameTab.performClick();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerMoved() {
                stickerView.invalidate();
            }

            @SuppressLint("WrongConstant")
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(currentTool, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    resetTabAlpha();
                    textViewContainer.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    crossfadeViews(toolbarScroll, textScrollContainer);
                    textEdit.setText(((TextSticker) sticker).getText());
                    addTextTab.performClick();
                }
            }

            @SuppressLint("WrongConstant")
            public void onStickerDeleted(Sticker sticker) {
                Log.d(currentTool, "onStickerDeleted");
                if (textViewContainer.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                    if (textScrollContainer.getVisibility() == View.VISIBLE) {
                        crossfadeViews(textScrollContainer, toolbarScroll);
                        textViewContainer.setVisibility(View.GONE);
                        doneButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onStickerDragFinished(Sticker sticker) {
                Log.d(currentTool, "onStickerDragFinished");
            }

            public void onStickerTouchedDown(Sticker sticker) {
                Log.d(currentTool, "onStickerTouchedDown");
            }

            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(currentTool, "onStickerZoomFinished");
            }

            public void onStickerAdded(Sticker sticker) {
                Log.d(currentTool, "onStickerAdded");
            }

            public void onStickerClicked(Sticker sticker) {
                Log.d(currentTool, "onStickerClicked");
            }

            public void onStickerFlipped(Sticker sticker) {
                Log.d(currentTool, "onStickerFlipped");
            }
        });
    }

    /**
     * One adapter for three lists, chosen by mode. Mode 1 shows Drawables and adds the tapped one
     * as a sticker; mode 2 shows background URLs and loads the tapped background and layer; mode 3
     * shows drawable ids and applies the tapped pattern to textView. Each constructor fills a
     * different source, so mode must match the constructor used.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
        int mode = 1;
        private LayoutInflater inflater;
        public int[] drawableIds;
        public Drawable[] drawables;
        /**
         * Row count fixed at construction; later growth of the source list is not picked up.
         */
        int itemCount = 0;

        class ShapeHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            ProgressBar progressBar;

            private ShapeHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imgShape);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            }
        }

        private NameArtActivity getActivity() {
            return NameArtActivity.this;
        }

        public ShapeAdapter(Context context, int[] drawableIds, int mode) {
            inflater = LayoutInflater.from(context);
            this.drawableIds = drawableIds;
            this.mode = mode;
            itemCount = drawableIds.length;
        }

        public ShapeAdapter(NameArtActivity activity, Drawable[] drawables, int mode) {
            inflater = LayoutInflater.from(activity);
            itemCount = drawables.length;
            this.drawables = drawables;
            this.mode = mode;
        }

        /**
         * Only the list's size is kept, and rows read the activity's backgroundUrls, so urls must
         * be that same list for rows and count to agree.
         */
        public ShapeAdapter(NameArtActivity activity, ArrayList<String> urls, int mode) {
            inflater = LayoutInflater.from(activity);
            this.mode = mode;
            itemCount = urls.size();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(final ShapeHolder holder, final int position) {
            // In mode 2 drawableIds is null, so the array access throws, and the catch loads the
            // URL at the same position from backgroundUrls with Glide, hiding the row's progress
            // bar on either outcome. Mode 3 rows take the resource directly.
            if (mode == 1) {
                holder.imageView.setImageDrawable(drawables[position]);
            } else {
                try {
                    holder.imageView.setImageResource(drawableIds[position]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Glide.with(NameArtActivity.this).load(backgroundUrls.get(position)).apply(new RequestOptions().dontAnimate().skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
                }
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    if (mode == 3) {
                        // Each tap decodes the resource again. MIRROR tiling repeats the pattern,
                        // reflected in both directions, across the text.
                        Bitmap patternBitmap = BitmapFactory.decodeResource(getActivity().getResources(), drawableIds[position]);
                        textShader = new BitmapShader(patternBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        textView.getPaint().setShader(textShader);
                        textView.invalidate();
                    } else if (mode == 1) {
                        getActivity().stickerView.addSticker(new DrawableSticker(drawables[position]));
                        // Closes the first visible panel in onBackPressed's order, which is the
                        // sticker list unless another panel is open.
                        onBackPressed();
                    } else {
                        // Loads the background and the layer at the same index, so layerUrls needs
                        // at least as many entries as backgroundUrls.
                        Glide.with(getActivity()).load(backgroundUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(bgImage);
                        Glide.with(NameArtActivity.this).load(layerUrls.get(position)).apply(new RequestOptions().dontAnimate().skipMemoryCache(true)).listener(new RequestListener<Drawable>() {
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadingAnimation.setVisibility(View.GONE);
                                return false;
                            }

                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                onBackgroundUriSet(selectedUri);
                                loadingAnimation.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(blurImage);
                    }
                }
            });
        }

        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * Reads the saved categories. When the store returns null, four defaults are seeded and each
     * is saved, then the names are copied into categoryNames. The text watcher is registered last,
     * inside the try, so an exception anywhere above leaves textEdit unconnected to stickers.
     */
    public void loadCategories() {
        try {
            categories = modelStore.load(this);
            if (categories == null) {
                categories = new ArrayList<>();
                modelclass category = new modelclass();
                category.setCategory("Good Morning");
                categories.add(category);
                modelStore.save(this, category);
                category = new modelclass();
                category.setCategory("Good Night");
                categories.add(category);
                modelStore.save(this, category);
                category = new modelclass();
                category.setCategory("Happy Birthday");
                categories.add(category);
                modelStore.save(this, category);
                category = new modelclass();
                category.setCategory("Congratulations");
                categories.add(category);
                modelStore.save(this, category);
            }
            categoryNames = new String[categories.size()];
            for (int i = 0; i < categories.size(); ++i) {
                categoryNames[i] = categories.get(i).getCategory();
            }
            textEdit.addTextChangedListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies textView's drawing cache into a separate bitmap and adds it as a DrawableSticker, so
     * later text edits leave that sticker unchanged. A null cache makes createBitmap throw, the
     * catch absorbs it, and no sticker is added. The cache stays enabled for one more second
     * before it is turned off.
     */
    public void addTextBitmapSticker() {
        Bitmap bitmap = null;
        try {
            textView.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(textView.getDrawingCache());
            if (bitmap == null) {
                bitmap = null;
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    textView.setDrawingCacheEnabled(false);
                }
            }, 1000);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If the capture failed, no sticker is added.
        if (bitmap != null) {
            stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        }
    }

    /**
     * Adds a white, centered placeholder text sticker with maximum size 20 and enters text-edit
     * mode. The add-text press then runs onClick. If that press loads the placeholder into
     * textEdit, the check below swaps it for "Hello!", and onTextChanged passes the new text on to
     * the selected sticker.
     */
    public void addTextSticker() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Double tap\nTo add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0f);
        textSticker.resizeText();
        stickerView.addSticker(textSticker);
        textViewContainer.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
        crossfadeViews(toolbarScroll, textScrollContainer);
        addTextTab.performClick();
        if (textEdit.getText().toString().equals("Double tap\nTo add text !")) {
            textEdit.setText("Hello!");
        }
    }

    @Override
    public void onColorSelected(int position) {
        textColor = FontManager.colors[position];
        gradientColors[0] = FontManager.colors[position];
        colorPickerSeekBar.setProgress(0);
        applyColorToSticker(gradientColors[0]);
        refreshColorBar();
    }

    /**
     * Hides the four tool bars; onClick calls this first so that each tool shows only its own bar.
     */
    public void hideSeekBars() {
        colorPickerSeekBar.setVisibility(View.GONE);
        shadowColorSeekBar.setVisibility(View.GONE);
        borderSeekBar.setVisibility(View.GONE);
        textPaddingSeekBar.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showSelectObjectWarning() {
        try {
            toast.getView().isShown();
        } catch (Exception ex) {
            toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null);
        stickerView.setLocked(false);
    }

    /**
     * Downloads one image URL to external storage and, on success, adds it as a sticker two
     * seconds later. FontManager's show and hide bracket the work as a progress indicator. The
     * saved path comes back both as the returned string and through tempImageFile.
     */
    private class ShareImageTask extends AsyncTask<String, Integer, String> {
        private ShareImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FontManager.getInstance().show(NameArtActivity.this);
        }

        public String doInBackground(String... urls) {
            try {
                // Each download overwrites the same tempImg.jpg in the Share Images/sent folder,
                // creating the folders when needed. Any exception returns null, which
                // onPostExecute treats as a failure.
                URL url = new URL(urls[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Date now = new Date();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date = fmt.format(now);
                InputStream input = new BufferedInputStream(url.openStream());
                File shareDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                shareDir.mkdirs();
                tempImageFile = new File(shareDir, "tempImg.jpg");
                OutputStream output = new FileOutputStream(tempImageFile);
                byte[] data = new byte[1024];
                long total = 0;
                // Both streams close on every exit from this block, including the return in the
                // end-of-stream branch, which flushes first.
                try (input; output) {
                    while (true) {
                        int count = input.read(data);
                        if (count != -1) {
                            total += (long) count;
                            // This is a whole-number percentage of the reported content length. For
                            // example, 512 of 2048 bytes gives 25. An unknown or zero length publishes none.
                            if (lenghtOfFile > 0) {
                                publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) lenghtOfFile)))});
                            }
                            output.write(data, 0, count);
                        } else {
                            output.flush();
                            return tempImageFile.getAbsolutePath();
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure it hides the progress and shows a toast. On success it asks the media
            // scanner to index the file, then after 2000 ms hides the progress and decodes the
            // file into a new DrawableSticker.
            if (s == null) {
                FontManager.getInstance().hide();
                Toast.makeText(NameArtActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                MediaScannerConnection.scanFile(NameArtActivity.this, new String[]{tempImageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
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
     * Slides current out with bottom_down; only when that animation ends is current hidden and
     * next slid in with bottom_up, so the two never animate at the same time. It swaps the main
     * toolbar and the text bar when text editing starts or ends.
     */
    public void crossfadeViews(final View current, final View next) {
        Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        current.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                current.setVisibility(View.GONE);
                next.startAnimation(AnimationUtils.loadAnimation(NameArtActivity.this, R.anim.bottom_up));
                next.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
