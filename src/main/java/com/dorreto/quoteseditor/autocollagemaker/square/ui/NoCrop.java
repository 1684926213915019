/*
 * A fragment that shows one picked image uncropped, fitted into a square as wide as the screen,
 * over which the user places movable text. onCreate loads the first path from SELECTED_IMAGES as a
 * bitmap. onViewCreated then sizes the square and creates fontProvider, which every text action
 * depends on. Selecting a text entity in MotionView shows the edit panel and puts the host in
 * text-edit mode, and the panel's buttons act on whichever text entity is selected. Zoom mode and
 * entity touch are switched in opposite directions, so only one of them is active at a time. The
 * square can be saved to the gallery or shared through a dialog.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.InstaShareHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.MotionView;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.entity.MotionEntity;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.entity.TextEntity;
import com.dorreto.quoteseditor.autocollagemaker.square.zoom.ZoomageView;
import com.dorreto.quoteseditor.editor.text.adapter.FontListAdapter;
import com.dorreto.quoteseditor.editor.text.dialog.TextEditDialog;
import com.dorreto.quoteseditor.textsticker.TextAttributes;
import com.dorreto.quoteseditor.textsticker.TextSticker;
import com.dorreto.quoteseditor.editor.text.utils.FontProvider;

import petrov.kristiyan.colorpicker.ColorPicker;

import java.util.ArrayList;
import java.util.List;

public class NoCrop extends Fragment {
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    @BindView(R.id.image)
    ZoomageView image;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.zoom)
    ImageView zoom;

    /**
     * True means the next press of the resize button applies the blur outline; false means it is
     * showing and the next press restores the original.
     */
    boolean blurEnabled = true;
    /**
     * True means zoom is currently off and the next press of the zoom button turns it on; entity
     * touch is enabled in that state.
     */
    boolean zoomEnabled = true;

    /**
     * The picked image, kept unmodified so the blur toggle can always return to it.
     */
    Bitmap originalBitmap;
    int screenWidth;
    String imagePath;
    /**
     * Last background colour, offered as the starting colour whenever the background picker opens.
     */
    int backgroundColor;

    private FontProvider fontProvider;

    @BindView(R.id.main_motion_view)
    protected MotionView motionView;
    @BindView(R.id.main_motion_text_entity_edit_panel)
    protected HorizontalScrollView textEntityEditPanel;

    /**
     * Links MotionView to the text controls. A double tap on an entity opens the text editor, and
     * selecting a text entity shows the edit panel, while selecting anything else hides it.
     */
    private final MotionView.MotionViewCallback motionCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntityDoubleTap(MotionEntity entity) {
            openTextEditor();
        }

        @Override
        public void onEntitySelected(MotionEntity entity) {
            if (entity instanceof TextEntity) {
                textEntityEditPanel.setVisibility(View.VISIBLE);
                ((BaseActivity) getActivity()).setTextEditMode(true);
            } else {
                textEntityEditPanel.setVisibility(View.GONE);
                ((BaseActivity) getActivity()).setTextEditMode(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;


        // Only the first path is used, even if the list holds more. Without the key, imagePath
        // stays null when it reaches the loader.
        if (getArguments().containsKey("SELECTED_IMAGES")) {
            ArrayList<String> imagePaths = getArguments().getStringArrayList("SELECTED_IMAGES");
            imagePath = imagePaths.get(0);
        }

        originalBitmap = BitmapHelper.getInstance().loadBitmapWithExif(imagePath);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (!(getActivity() instanceof SubActivity) && !(getActivity() instanceof MainActivity)) {
        }

        View v = inflater.inflate(R.layout.auto_nocrop, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick({R.id.color, R.id.resize, R.id.zoom, R.id.text_entity_color_change,
            R.id.text_entity_font_change, R.id.text_entity_edit, R.id.text_entity_font_size_increase, R.id.text_entity_font_size_decrease, R.id.text_entity_cancel})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.color:
                showColorPicker(mainlayout, backgroundColor);
                break;

            case R.id.resize:
                // Toggle blur
                if (blurEnabled) {
                    blurEnabled = false;

                    // OUTER keeps only the blurred halo outside the image's shape, at radius 10.
                    BlurMaskFilter filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
                    Paint ptBlur = new Paint();
                    ptBlur.setMaskFilter(filter);
                    int[] offsetXY = new int[2];
                    // offsetXY receives where the extracted mask must be drawn relative to the
                    // original. It is negative when the halo reaches past the image's edges.
                    Bitmap bitmap = originalBitmap.extractAlpha(ptBlur, offsetXY);
                    // extractAlpha yields an alpha-only bitmap. A mutable ARGB_8888 copy is needed
                    // before a Canvas can draw colour onto it.
                    Bitmap bm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // setPremultiplied exists only from KitKat, and Canvas drawing needs a
                    // premultiplied bitmap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!bm.isPremultiplied())
                            bm.setPremultiplied(true);
                    }
                    Canvas c = new Canvas(bm);
                    // Drawing the original at minus the offset places it in the middle of its
                    // halo; a negative offset shifts it right and down.
                    c.drawBitmap(originalBitmap, -offsetXY[0], -offsetXY[1], null);

                    image.setImageBitmap(bm);
                } else {
                    blurEnabled = true;
                    image.setImageBitmap(originalBitmap);
                }
                break;

            case R.id.zoom:
                // turn zoom on and off
                if (zoomEnabled) {
                    zoomEnabled = false;
                    // Zoom on: the image takes pan and zoom gestures, and MotionView stops taking
                    // entity touches so the two do not compete.
                    image.setZoomable(true);
                    image.setTranslatable(true);
                    motionView.entityTouchEnabled = false;
                    ((ImageView) v).setImageResource(R.mipmap.zoomon);
                } else {
                    zoomEnabled = true;
                    image.setZoomable(false);
                    image.setTranslatable(false);
                    motionView.entityTouchEnabled = true;
                    ((ImageView) v).setImageResource(R.mipmap.zoomoff);
                }
                break;

            case R.id.text_entity_color_change:
                changeTextColor();
                break;

            case R.id.text_entity_font_change:
                showFontDialog();
                break;

            case R.id.text_entity_edit:
                openTextEditor();
                break;

            case R.id.text_entity_cancel:
                cancelTextEdit();
                break;

            case R.id.text_entity_font_size_increase:
                increaseFontSize();
                break;

            case R.id.text_entity_font_size_decrease:
                decreaseFontSize();
                break;

            default:
                break;
        }
    }

    /**
     * Needs fontProvider, which exists only after onViewCreated.
     */
    private TextSticker createDefaultTextStyle() {
        TextSticker textSticker = new TextSticker();

        TextAttributes ta = new TextAttributes();
        ta.setColor(Color.BLACK);
        // The size is a fraction of the canvas width, not pixels; 0.075 of a 1080-wide view is
        // about 81.
        ta.setSize(0.075f);

        ta.setFontName(fontProvider.getDefaultFontName());
        textSticker.setAttributes(ta);
        return textSticker;
    }

    protected void addTextEntity() {
        TextSticker sticker = createDefaultTextStyle();
        // The entity is sized from MotionView's current width and height.
        MotionEntity entity = new TextEntity(sticker, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntity(entity);

        // move the new text halfway up
        PointF point = entity.absoluteCenter();
        // Halving y moves the centre up. For example, a centre at y 540 in a 1080-high view goes
        // to 270.
        point.y = point.y * 0.5f;
        entity.moveCenterTo(point);

        motionView.invalidate();
        // Opens the editor only if MotionView reports a text entity as selected.
        openTextEditor();
    }

    /**
     * Entry point for text coming back from TextEditDialog through SubActivity.textChanged.
     * Unchanged text skips the redraw. text must not be null.
     */
    public void setEntityText(String text) {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextSticker textSticker = textEntity.getLayer();
            String oldText = textSticker.getText();
            if (!text.equals(oldText)) {
                textSticker.setText(text);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    private void openTextEditor() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            final TextEditDialog fragment = TextEditDialog.newInstance(textEntity.getLayer().getText());
            // The host must be a SubActivity, because the cast fails otherwise. SubActivity is the
            // TextEditDialog listener that sends the result back.
            fragment.show(((SubActivity) getActivity()).getSupportFragmentManager(), TextEditDialog.class.getName());
        }
    }

    /**
     * Returns null when the views are unbound (motionView cleared) or when no entity, or a
     * non-text entity, is selected. Every text action relies on this null check.
     */
    private TextEntity getSelectedTextEntity() {
        if (null != motionView) {
            MotionEntity entity = motionView.getSelectedEntity();
            if (entity instanceof TextEntity) {
                return (TextEntity) motionView.getSelectedEntity();
            }
        }
        return null;
    }

    private void changeTextColor() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            // motionView is passed as the target. showColorPicker sends the colour to the text
            // only for views that are not a RelativeLayout.
            showColorPicker(motionView, textEntity.getLayer().getAttributes().getColor());
        }
    }


    private void decreaseFontSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (null != textEntity) {
            // The size is a fraction of the view width. For example, 0.075 becomes 0.067, which is
            // about 72 px on a 1080-wide view instead of 81.
            textEntity.getLayer().getAttributes().decreaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }


    private void increaseFontSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (null != textEntity) {
            // For example, 0.075 becomes 0.083, which is about 90 px on a 1080-wide view.
            textEntity.getLayer().getAttributes().increaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    private void showFontDialog() {
        // The same list feeds the adapter and the click handler, so the clicked index maps to the
        // font that was shown.
        final List<String> fonts = fontProvider.getFontNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_font)
                .setAdapter(new FontListAdapter(getActivity(), fonts, fontProvider), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TextEntity textEntity = getSelectedTextEntity();
                        if (null != textEntity) {
                            textEntity.getLayer().getAttributes().setFontName(fonts.get(which));
                            textEntity.updateEntity();
                            motionView.invalidate();
                        }
                    }
                }).show();
    }

    /**
     * Called by SubActivity's back handling. The first back closes the text panel and deselects;
     * the next back finishes the activity.
     */
    public void handleBack() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).setTextEditMode(false);
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Removes the selected entity only. The panel's visibility is left as it is.
     */
    protected void cancelTextEdit() {
        motionView.deleteSelectedEntity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizes the square layout and shows the bitmap loaded earlier in onCreate. fontProvider is
        // created only after this line.
        applyLayoutSize();
        fontProvider = new FontProvider(getActivity());
        // Only the picker's starting value; it is not applied to mainlayout here.
        backgroundColor = ContextCompat.getColor(getActivity(), R.color.white);
        motionView.setMotionViewCallback(motionCallback);
    }

    /**
     * Needs the bound views and the bitmap loaded in onCreate. On a 1080-wide screen, both the
     * layout and the image become 1080 by 1080.
     */
    private void applyLayoutSize() {

        // Mainlayout
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        layoutParams.width = layoutParams.height = screenWidth;

        // image
        RelativeLayout.LayoutParams imageViewParam = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageViewParam.width = imageViewParam.height = screenWidth;

        mainlayout.setLayoutParams(layoutParams);
        image.setLayoutParams(imageViewParam);

        // FIT_CENTER shows the whole image inside the square, with empty bands if its aspect
        // differs.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        image.setImageBitmap(originalBitmap);
    }

    /**
     * Toggles the text panel. Opening it forces zoom off first so that touches reach the new
     * entity, then adds a text entity and enters text-edit mode.
     */
    public void showTextEditPanel() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).setTextEditMode(false);
        } else {
            zoomEnabled = true;
            image.setZoomable(false);
            image.setTranslatable(false);
            motionView.entityTouchEnabled = true;
            zoom.setImageResource(R.mipmap.zoomoff);



            addTextEntity();
            ((BaseActivity) getActivity()).setTextEditMode(true);
            textEntityEditPanel.setVisibility(View.VISIBLE);
        }
    }

    public void showSaveDialog(){
        // Deselects first so that both captures below are taken with no entity selected.
        motionView.unselectEntity();
        AlertDialog.Builder adb=new AlertDialog.Builder(getActivity());
        adb.setTitle("Save Image");
        adb.setMessage("What you want to do?");
        adb.setPositiveButton("Save to Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // saved to gallery
                Bitmap temp = BitmapHelper.getInstance().captureView(mainlayout);
                // The trimmed capture is what gets saved. A null path from saveBitmap means saving
                // failed, and the media scan is skipped.
                temp = BitmapHelper.trimBitmap(temp);
                String path = BitmapHelper.getInstance().saveBitmap(temp, null);
                if (path == null) {
                    Snackbar.make(mainlayout, "Saving failed", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                BitmapHelper.getInstance().scanMediaFile(getActivity(), path);

                Snackbar.make(mainlayout, "Image Saved", Snackbar.LENGTH_SHORT).show();
            }
        });
        adb.setNegativeButton("Share Image To Instagram", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                //Share to Instagram
                Bitmap temp = BitmapHelper.getInstance().captureView(mainlayout);
                temp = BitmapHelper.trimBitmap(temp);

                // Sharing saves the same trimmed capture as a temporary file named "tempshare" and
                // hands that result to InstaShareHelper.
                InstaShareHelper.getInstance().shareToInstagram(getActivity(), BitmapHelper.getInstance().saveBitmapToTemp(temp, "tempshare"), mainlayout);
            }
        });

        AlertDialog dialog = adb.create();
        dialog.show();
    }

    public void showColorPicker(final View view ,int initialColor) {
        final ColorPicker colorPickerDialog = new ColorPicker(
                getActivity()
        );
        // The view's type decides the mode: a RelativeLayout, such as mainlayout, means background
        // colour, and anything else means the selected text's colour.
        colorPickerDialog.setTitle((view instanceof RelativeLayout) ? "Choose Background Color" : "Choose Text Color");
              colorPickerDialog.setRoundColorButton(true);
        colorPickerDialog.setDefaultColorButton(initialColor);
        colorPickerDialog.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onChooseColor(int colorId, int color) {
                if (view instanceof RelativeLayout) {
                    // Remembered so that the next background picker opens on this colour.
                    backgroundColor = color;
                    view.setBackgroundColor(color);
                } else {
                    // The entity is looked up when the colour is chosen, so the colour goes to
                    // whatever is selected at that moment.
                    TextEntity textEntity = getSelectedTextEntity();
                    if (null != textEntity) {
                        textEntity.getLayer().getAttributes().setColor(color);
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }
                }
            }

        });
        colorPickerDialog.show();
    }
}
