/*
 * Drives a collage editor screen with seven layout styles, where only the first style has five
 * touchable photo slots. Tapping a style icon calls selectStyle, which highlights that icon and
 * shows the matching layout. Choosing the first style also rebuilds the slot views and the bitmaps
 * array. Tapping a slot records its index in selectedImageIndex and opens a picker offering camera
 * or gallery. onActivityResult then decodes the chosen pictures into bitmaps and shows them in
 * touchImageViews. Both arrays, selectedImageIndex and cameraUri, are shared state between the tap
 * handlers and the result handler.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.InstaShareHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.PermissionHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import com.zhihu.matisse.Matisse;

public class FacebookCollage extends Fragment implements View.OnClickListener{

    View rootView;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are not usable before
     * it runs.
     */
    @BindView(R.id.mainlayout)          RelativeLayout mainlayout;
    @BindView(R.id.progress)            ProgressBar progress;
    @BindView(R.id.style1)              ImageView style1;
    @BindView(R.id.style2)              ImageView style2;
    @BindView(R.id.style3)              ImageView style3;
    @BindView(R.id.style4)              ImageView style4;
    @BindView(R.id.style5)              ImageView style5;
    @BindView(R.id.style6)              ImageView style6;
    @BindView(R.id.style7)              ImageView style7;
    /**
     * The array order layout1..layout7 is what lets selectStyle show a layout by the same index as
     * the style icon.
     */
    @BindViews({R.id.layout1,R.id.layout2,R.id.layout3,R.id.layout4,R.id.layout5,R.id.layout6,R.id.layout7})
    LinearLayout[] layout;

    /**
     * Holds one decoded picture per slot of the first style, index-aligned with touchImageViews.
     * It is replaced by a new empty array whenever the first style is selected or a full set of
     * pictures arrives.
     */
    Bitmap[] bitmaps;
    /**
     * Starts at 5, but initImageViews resets it to the number of slot views. It is passed to the
     * gallery as the number of pictures to request, and a result of exactly this many pictures
     * takes the full-replace branch.
     */
    int imageCount = 5;
    /**
     * Written by each slot's touch listener just before the picker opens, then read by both result
     * branches to know which slot to fill.
     */
    int selectedImageIndex = 0;
    /**
     * Index-aligned with style1..style7: selectStyle paints the chosen icon from this array, and
     * resetStyleIcons paints every icon from defaultIcons.
     */
    int[] selectedIcons = {
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
    };

    int[] defaultIcons = {
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
        R.mipmap.ic_launcher,
    };

    int selectedStyle = 0;
    /**
     * Stays null until initImageViews runs, so any result handling that reaches a slot needs the
     * first style to have been selected at least once.
     */
    TouchImageView[] touchImageViews;

    /**
     * Kept in a field because the camera writes into this MediaStore entry, and the result handler
     * reads the picture back from it after the camera activity returns.
     */
    Uri cameraUri;


    /**
     * Resets all icons and hides all layouts first, so exactly one icon is highlighted and one
     * layout is visible. For example, index 3 highlights style4 and shows layout4.
     */
    private void selectStyle(int index){
        resetStyleIcons();
        new ImageView[]{style1, style2, style3, style4, style5, style6, style7}[index].setImageResource(selectedIcons[index]);
        hideAllStyleLayouts();
        layout[index].setVisibility(View.VISIBLE);
        // Only the first layout has touch slots. Reselecting it drops the previous bitmap
        // references by creating new arrays.
        if(index == 0) initImageViews();
    }

    private void hideAllStyleLayouts(){
        for(LinearLayout layout : layout){
            layout.setVisibility(View.GONE);
        }
    }

    private void resetStyleIcons(){
        style1.setImageResource(defaultIcons[0]);
        style2.setImageResource(defaultIcons[1]);
        style3.setImageResource(defaultIcons[2]);
        style4.setImageResource(defaultIcons[3]);
        style5.setImageResource(defaultIcons[4]);
        style6.setImageResource(defaultIcons[5]);
        style7.setImageResource(defaultIcons[6]);
    }

    /**
     * Looks up the five slot views inside the first layout and gives each a single-touch listener
     * that stores its own index and then opens the source picker.
     */
    private void initImageViews(){
        touchImageViews = new TouchImageView[5];
        touchImageViews[0] = rootView.findViewById(R.id.layout1backimage1);
        touchImageViews[1] = rootView.findViewById(R.id.layout1backimage2);
        touchImageViews[2] = rootView.findViewById(R.id.layout1backimage3);
        touchImageViews[3] = rootView.findViewById(R.id.layout1backimage4);
        touchImageViews[4] = rootView.findViewById(R.id.layout1backimage5);

        // Deriving the count from the array keeps imageCount, bitmaps and the listener indexes the
        // same size.
        imageCount = touchImageViews.length;
        bitmaps = new Bitmap[imageCount];
        touchImageViews[0].setOnSingleTouchListener(new TouchImageView.SingleTouchListener()
        {
            @Override
            public void onSingleTouch()
            {
                selectedImageIndex = 0;
                showImageSourceDialog();
            }
        });


        touchImageViews[1].setOnSingleTouchListener(new TouchImageView.SingleTouchListener()
        {
            @Override
            public void onSingleTouch()
            {
                selectedImageIndex = 1;
                showImageSourceDialog();
            }
        });


        touchImageViews[2].setOnSingleTouchListener(new TouchImageView.SingleTouchListener()
        {
            @Override
            public void onSingleTouch()
            {
                selectedImageIndex = 2;
                showImageSourceDialog();
            }
        });

        touchImageViews[3].setOnSingleTouchListener(new TouchImageView.SingleTouchListener()
        {
            @Override
            public void onSingleTouch()
            {
                selectedImageIndex = 3;
                showImageSourceDialog();
            }
        });

        touchImageViews[4].setOnSingleTouchListener(new TouchImageView.SingleTouchListener()
        {
            @Override
            public void onSingleTouch()
            {
                selectedImageIndex = 4;
                showImageSourceDialog();
            }
        });


    }

    private void setStyleClickListeners(){
        style1.setOnClickListener(this);
        style2.setOnClickListener(this);
        style3.setOnClickListener(this);
        style4.setOnClickListener(this);
        style5.setOnClickListener(this);
        style6.setOnClickListener(this);
        style7.setOnClickListener(this);
    }




    /**
     * Request code 23 is read through Matisse as a gallery pick, and 202 is the camera request
     * started in showImageSourceDialog. Both branches assume initImageViews has already run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 23 && resultCode == Activity.RESULT_OK){
            List<Uri> uris = Matisse.obtainResult(data);

            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri: uris) {
                // Each picked Uri is turned into a file path with a ".jpg" hint, because the
                // decoding helper works from paths.
                paths.add(BitmapHelper.getInstance().getRealPathFromUri(getActivity(), uri, ".jpg"));
            }

            if(paths.size() > 0){
                // Picking exactly imageCount pictures, that is 5, replaces every slot in pick
                // order and ignores which slot was tapped.
                if(paths.size() == imageCount){
                    progress.setVisibility(View.VISIBLE);
                    // Old bitmaps are recycled before the array is replaced, so their pixel memory
                    // is released right away instead of waiting for garbage collection.
                    if(bitmaps.length>0 && bitmaps !=null){
                        for (int i=0;i<bitmaps.length;i++){
                            if(bitmaps[i] != null && !bitmaps[i].isRecycled()){
                                bitmaps[i].recycle();
                            }
                        }
                    }
                    bitmaps = new Bitmap[imageCount];
                    for (int i=0; i<imageCount; i++){
                        // The sample size 3 decodes each picture at a third of its width and
                        // height.
                        bitmaps[i] = BitmapHelper.getInstance().loadSampledBitmapWithExif(paths.get(i), 3);
                        touchImageViews[i].setImageBitmap(bitmaps[i]);
                    }
                    progress.setVisibility(View.GONE);
                } else {
                    // Otherwise the first image goes to the tapped slot and the rest fill the other
                    // slots in order, skipping the tapped slot, until every slot is full.
                    bitmaps[selectedImageIndex] = BitmapHelper.getInstance().loadSampledBitmapWithExif(paths.get(0), 3);
                    touchImageViews[selectedImageIndex].setImageBitmap(bitmaps[selectedImageIndex]);
                    paths.remove(0);
                    if(paths.size() > 0){
                        // i walks the remaining paths and slot walks the slots. Example: tapped
                        // slot 2 with 3 picks puts the first pick in slot 2, then the next two go
                        // to slots 0 and 1, and the loop stops once i reaches 2. With 6 picks, the
                        // five leftovers fill slots 0, 1, 3 and 4, and the last pick is never
                        // used.
                        for (int i=0, slot=0; i<paths.size() && slot<imageCount; slot++){
                            if (!(selectedImageIndex == slot)) {
                                bitmaps[slot] = BitmapHelper.getInstance().loadSampledBitmapWithExif(paths.get(i++), 3);
                                touchImageViews[slot].setImageBitmap(bitmaps[slot]);
                            }
                        }
                    }

                }
            }
        } else if(requestCode == 202 && resultCode == Activity.RESULT_OK){
            // A null cameraUri means no capture was started from this fragment, so the result is
            // ignored.
            if(cameraUri != null){
                bitmaps[selectedImageIndex] = BitmapHelper.getInstance().loadSampledBitmapWithExif(InstaShareHelper.getPathFromUri(getActivity(), cameraUri), 3);
                touchImageViews[selectedImageIndex].setImageBitmap(bitmaps[selectedImageIndex]);
            }
        }
    }

    public FacebookCollage() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu flag and the view binding are set up here. Click listeners wait until
        // onViewCreated, where the bound fields already exist.
        rootView = inflater.inflate(R.layout.auto_facebookcollage, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this,rootView);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyleClickListeners();
        // Selecting style 0 at start is what first creates touchImageViews and bitmaps.
        selectStyle(0);
    }

    /**
     * Builds a short Snackbar whose own text is hidden and whose content is replaced by an
     * inflated layout with Camera and Gallery buttons.
     */
    public void showImageSourceDialog() {

        final Snackbar snackbar = Snackbar.make(mainlayout, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackview = snackBarView.findViewById(R.id.snackbar_text);
        snackview.setVisibility(View.INVISIBLE);
        // The cast means this picker expects the host activity to be a FacebookActivity.
        View snackbarLayout = LayoutInflater.from(((FacebookActivity) getActivity())).inflate(R.layout.auto_snackbarlayout, null);

        TextView camera = snackbarLayout.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without storage permission the Camera button does nothing here.
                if(PermissionHelper.getInstance().checkStoragePermission(getActivity())){
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New_Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // An empty image entry is created first, so that its Uri can be handed to the
                    // camera as the output target.
                    cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    try {
                        startActivityForResult(intent, 202);
                    } catch (ActivityNotFoundException e) {
                        // If no camera app exists, the error is only printed. cameraUri keeps the
                        // new entry, but no result arrives.
                        e.printStackTrace();
                    }
                }
            }
        });

       TextView gallery = snackbarLayout.findViewById(R.id.gallery);
        // The gallery asks the hosting BaseActivity for imageCount pictures. Its result comes back
        // through onActivityResult under the Matisse branch.
        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((BaseActivity) getActivity()).openGallery(imageCount, false, true);
            }
        });

        // Adding at index 0 places the custom buttons before the Snackbar's existing children.
        snackBarView.addView(snackbarLayout, 0);
        snackbar.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks from views that are not style icons hit the default case and return early, so
        // selectedStyle and the layouts stay unchanged.
        int selectedIndex = 0;
        switch (view.getId()){
            case R.id.style1:
                selectedIndex = 0;
                break;
            case R.id.style2:
                selectedIndex = 1;
                break;
            case R.id.style3:
                selectedIndex = 2;
                break;
            case R.id.style4:
                selectedIndex = 3;
                break;
            case R.id.style5:
                selectedIndex = 4;
                break;
            case R.id.style6:
                selectedIndex = 5;
                break;
            case R.id.style7:
                selectedIndex = 6;
                break;
            default:
                return;
        }
        selectedStyle = selectedIndex;
        selectStyle(selectedIndex);
    }


}
