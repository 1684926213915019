/*
 * Runs the home screen. Each tile starts a flow that may first show an interstitial ad, then
 * checks runtime permissions, then opens a gallery fragment, the camera, an image picker or
 * another screen. A flow that lacks a permission stops in a check method and resumes in
 * onRequestPermissionsResult, keyed by request code. A flow that launches another app resumes in
 * onActivityResult, also keyed by request code. Gallery and camera pictures from the two photo
 * dialogs are cropped with UCrop into a cache file, and the crop result is routed by pipMode,
 * which the song and pip tiles set before opening their dialogs. The static AppSettings.clickCount
 * is shared by the counted tiles and decides when an ad plays first.
 */
package com.dorreto.quoteseditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.dorreto.quoteseditor.j.ApiClient;
import com.dorreto.quoteseditor.j.ApiService;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.autocollagemaker.activities.MirrorNewActivity;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageActivityTwo;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageFragments;
import com.dorreto.quoteseditor.autocollagemaker.gallerylib.GalleryFragment;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.MainActivity;
import com.dorreto.quoteseditor.autocollagemaker.utils.ImageUtils;
import com.dorreto.quoteseditor.l.b.BitmapDecoder;
import com.dorreto.quoteseditor.imaging.picker.ImagePickerHelper;
import com.dorreto.quoteseditor.model.versionData;
import com.dorreto.quoteseditor.model.versionModel;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.FontManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Among the home tiles, only rateLayout is registered with this activity as its click listener.
 * The other tiles get anonymous listeners in bindHomeButtons and onCreate.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tile views looked up in bindHomeButtons and onCreate. galleryButton, pictureButton and
     * cameraButton are reassigned each time showTextOnDialog builds its dialog. onClick compares
     * the clicked view with these fields by identity.
     */
    LinearLayout cameraLayout, galleryButton, pictureButton, smokeLayout, cameraButton;
    LinearLayout pipLayout, songLayout, downloadLayout, autoLayout, scrapbookLayout;
    /**
     * Created in onCreate. A result under pickRequestCode is handed to it, its callback runs
     * checkImageSize, and launchMirrorEditor reads its imagePath, so the path must be filled by
     * handleResult before either of them runs.
     */
    ImagePickerHelper pickerHelper;
    LinearLayout collageLayout, mirrorLayout, singleEditorLayout, rateLayout;
    /**
     * Target file for the camera app. It is set just before every capture intent, survives
     * recreation through onSaveInstanceState and onRestoreInstanceState, and is read when
     * captureRequestCode comes back.
     */
    Uri fileUri;

    ImageView shareIcon, rateIcon;

    /**
     * Read by onActivityResult after a crop to choose the next screen, and by the picture tile in
     * showTextOnDialog, where 3 selects the smoke list. onCreate seeds it from the launching
     * intent's ispip extra, with 0 when that extra is absent.
     */
    int pipMode = 0;
    /**
     * onActivityResult tells flows apart only by request code. The values it compares are this
     * one, pickRequestCode, the literal 1 used by the gallery choosers, and UCrop.REQUEST_CROP, so
     * these must stay distinct from one another.
     */
    int captureRequestCode = 100;
    /**
     * Names the subdirectory of the public Pictures directory that createImageFile writes into,
     * and also serves as the log tag when that directory can't be made.
     */
    String folderName = "Quote On Photo";
    /**
     * The only image type createImageFile accepts; any other argument returns null.
     */
    int imageFileType = 1;
    GalleryFragment galleryFragment;
    /**
     * These five codes route onRequestPermissionsResult to the flow that asked, so each must be
     * unique. Renumbering one only works if its check method and its branch there still share the
     * field.
     */
    int cameraPermissionRequest = 44;
    int collagePermissionRequest = 11;
    int galleryPermissionRequest = 55;
    int scrapbookPermissionRequest = 33;
    int singleEditorPermissionRequest = 22;
    int pickRequestCode = 3;
    /**
     * Replaced wholesale by the server's data list in fetchVersionInfo; if the response has no
     * data, the previous list is kept.
     */
    public List<versionData> versionList = new ArrayList<>();

    /**
     * Runs from the picker callback once pickerHelper.imagePath is set. The sampled size is
     * computed against the same 1500 limit that launchMirrorEditor passes on. Whatever it returns,
     * launchMirrorEditor follows and opens the mirror screen on that same path.
     */
    private void checkImageSize() {

        Point point = BitmapDecoder.getSampledSize(new File(pickerHelper.imagePath), ImageUtils.getMaxSize
                (this, 1, 1500.0f));
        if (point != null) {
            int width = point.x;
        }
        launchMirrorEditor();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated home
     * layout. A missing id would make the setOnClickListener call that follows throw.
     */
    private void bindHomeButtons() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        singleEditorLayout = (LinearLayout) findViewById(R.id.layout_single_editor);
        singleEditorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Every third tap shows an interstitial ad before continuing
                if (AppSettings.clickCount == 3) {

                    // Trace: at 3 this tap shows an ad and the count drops to 2. The next counted
                    // tap only raises it back to 3, and the tap after that shows an ad again. Once
                    // the count reaches 3, ads alternate with plain taps. Smoke and download reset
                    // to 1 instead.
                    AppSettings.clickCount = 2;
                    // With no network the ad is skipped, and the same permission check and gallery
                    // opening happen at once.
                    if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                        // The flow continues only inside onAdDismissed, so the permission prompt
                        // and the gallery appear after the ad closes.
                        AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                // Below API 23 permissions are granted at install, so the gallery
                                // opens directly. Otherwise the check either returns true or
                                // starts a request whose answer comes back under
                                // singleEditorPermissionRequest.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                        checkSingleEditorPermission()) {
                                    // true, false, false gives the fragment a camera option and
                                    // forces single selection.
                                    openGalleryFragment(true, false, false);

                                }

                            }
                        });
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                checkSingleEditorPermission()) {
                            openGalleryFragment(true, false, false);
                        }

                    }

                } else {
                    // Below 3 the tap only counts; no ad is shown.
                    AppSettings.clickCount++;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            checkSingleEditorPermission()) {
                        openGalleryFragment(true, false, false);

                    }
                }

            }
        });
        cameraLayout = (LinearLayout) findViewById(R.id.layout_camera);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                File file;
                // Both branches build the same capture intent. fileUri is stored before
                // startActivityForResult so the captureRequestCode result can hand fileUri's path
                // to CollageActivityTwo. Without permission, the request resumes in
                // onRequestPermissionsResult, which picks a different target file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Show camera
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    fileUri = Uri.fromFile(file);
                    startActivityForResult(intent, captureRequestCode);
                } else if (checkCameraPermission()) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    file = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    fileUri = Uri.fromFile(file);
                    startActivityForResult(intent, captureRequestCode);
                }
            }
        });
        collageLayout = (LinearLayout) findViewById(R.id.layout_college);
        collageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Same counting and ad rule as the single editor tile, with the collage permission
                // request code.
                if (AppSettings.clickCount == 3) {

                    AppSettings.clickCount = 2;

                    if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                        AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                        checkCollagePermission()) {
                                    // Collage mode: no camera option, no scrapbook, single
                                    // selection.
                                    openGalleryFragment(false, false, false);

                                }
                            }
                        });
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                checkCollagePermission()) {
                            openGalleryFragment(false, false, false);
                        }
                    }

                } else {
                    AppSettings.clickCount++;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            checkCollagePermission()) {
                        openGalleryFragment(false, false, false);

                    }

                }
            }
        });
        mirrorLayout = (LinearLayout) findViewById(R.id.layout_mirror);
        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // ACTION_PICK returns under pickRequestCode. That result goes to pickerHelper,
                // whose callback ends in the mirror editor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, pickRequestCode);
                } else if (checkGalleryPermission()) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, pickRequestCode);
                }
            }
        });
        scrapbookLayout = (LinearLayout) findViewById(R.id.layout_scrapbook);
        scrapbookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same counting and ad rule as the single editor tile, with the scrapbook
                // permission request code.
                if (AppSettings.clickCount == 3) {

                    AppSettings.clickCount = 2;
                    if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                        AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                        checkScrapbookPermission()) {
                                    // allowScrapbook true is the one case where
                                    // openGalleryFragment leaves the fragment's own selection mode
                                    // untouched.
                                    openGalleryFragment(false, true, false);
                                }
                            }
                        });
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                checkScrapbookPermission()) {
                            openGalleryFragment(false, true, false);
                        }
                    }

                } else {
                    AppSettings.clickCount++;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            checkScrapbookPermission()) {
                        openGalleryFragment(false, true, false);
                    }
                }
            }
        });
        rateLayout = (LinearLayout) findViewById(R.id.layout_rate);
        // Sends taps to this activity's onClick, whose rateLayout branch opens MainActivity on
        // every API level.
        rateLayout.setOnClickListener(this);
    }

    /**
     * Returns true whenever the system reports an active network. onResume uses the result to
     * decide whether to show the connection dialog.
     */
    @SuppressLint("WrongConstant")
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Clears the ImageUtils cache before starting, so the mirror screen starts from an empty
     * cache. isSession false and MAX_SIZE travel with the selected path as extras.
     */
    private void launchMirrorEditor() {

        int maxSize = ImageUtils.getMaxSize(HomeActivity.this, 1, 1500.0f);
        Intent intent = new Intent(getApplicationContext(), MirrorNewActivity.class);
        intent.putExtra("selectedImagePath", pickerHelper.imagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", maxSize );
        ImageUtils.clearCache(HomeActivity.this);
        startActivity(intent);

    }

/**
 * enqueue returns at once, and Retrofit delivers the callback later on the main thread, which is
 * what lets onResponse build dialogs directly.
 */
private void fetchVersionInfo() {

    ApiService api = ApiClient.getMainClient().create(ApiService.class);

    api.getVersion()
            .enqueue(new Callback<versionModel>() {
                @Override
                public void onResponse(Call<versionModel> call, Response<versionModel> response) {
                    // response.body() is null for a non-success response: an error status or a
                    // body without data offers no update.
                    versionModel model = response.body();
                    if (model == null || model.getData() == null) {
                        return;
                    }
                    // The list is kept on the activity as well as used for the dialogs below.
                    versionList = model.getData();

                    for(int i =0;i<versionList.size();i++) {

                        String versionName = versionList.get(i).getVersionName();
                        String versionSize = versionList.get(i).getVersionSize();
                        String versionDes = versionList.get(i).getVersionDes();
                        // Each entry whose versionName isn't the literal "1.4" gets its own
                        // dialog, so a response with two such entries stacks two dialogs. A
                        // matching entry, or an empty list, shows nothing.
                        if (!"1.4".equals(versionName)) {
                            final Dialog dialog = new Dialog(HomeActivity.this);
                            dialog.setContentView(R.layout.update_dialog);
                            dialog.show();
                            TextView downloadsize = dialog.findViewById(R.id.downloadsize);
                            // versionSize is shown as given, followed by " MB"; a null size prints
                            // as "null MB".
                            downloadsize.setText(versionSize + " MB");
                            TextView updatetitle = dialog.findViewById(R.id.updatetitle);
                            updatetitle.setText("Update " + HomeActivity.this.getString(R.string.app_name) + "?");
                            TextView versioncode = dialog.findViewById(R.id.versioncode);
                            versioncode.setText(versionName);
                            TextView updatemore = dialog.findViewById(R.id.updatemore);
                            // toSpanned returns null for an empty or null description, and a
                            // TextView given null shows empty text.
                            updatemore.setText(toSpanned(versionDes));
                            TextView update = dialog.findViewById(R.id.update);
                            update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String link = "market://details?id=" + getPackageName();
                                    Uri uri = Uri.parse(link);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // NO_HISTORY keeps the store page out of the back stack.
                                    // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        link = "http://play.google.com/store/apps/details?id=" + getPackageName();
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(link)));
                                    }
                                    // The dialog closes only after a launch succeeds; a throw from
                                    // the fallback leaves it open.
                                    dialog.dismiss();

                                }
                            });
                            TextView close = dialog.findViewById(R.id.nothanks);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                        }
                    }

                }

                @Override
                public void onFailure(Call<versionModel> call, Throwable t) {

                }
            });


}

    /**
     * Returns true only when camera and read-storage are both granted. Otherwise it requests just
     * the missing ones and returns false, leaving the caller's flow to resume in
     * onRequestPermissionsResult. Example: storage granted and camera denied gives the one-element
     * array [CAMERA].
     */
    private boolean checkCameraPermission() {
        // ContextCompat.checkSelfPermission(context, permission) returns a PackageManager grant constant, which is
        // compared with PERMISSION_GRANTED here.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList();
        // Storage is added before camera, so when both are missing the array is
        // [READ_EXTERNAL_STORAGE, CAMERA].
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        // Both granted: the caller goes on at once and no dialog is shown.
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    cameraPermissionRequest);
        }
        return false;
    }

    /**
     * Same test as checkCameraPermission. Only collagePermissionRequest differs, and that code is
     * what reopens the collage gallery after the user answers.
     */
    private boolean checkCollagePermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            ActivityCompat
                    .requestPermissions(HomeActivity.this,
                            (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            collagePermissionRequest);
        }
        return false;
    }

    /**
     * Same test as checkCameraPermission. A grant under galleryPermissionRequest opens an image
     * chooser whose result comes back under pickRequestCode.
     */
    private boolean checkGalleryPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            ActivityCompat
                    .requestPermissions(HomeActivity.this,
                            (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            galleryPermissionRequest);
        }
        return false;
    }

    /**
     * Same test as checkCameraPermission, keyed by scrapbookPermissionRequest so a grant reopens
     * the gallery in scrapbook mode.
     */
    private boolean checkScrapbookPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            ActivityCompat
                    .requestPermissions(HomeActivity.this,
                            (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            scrapbookPermissionRequest);
        }
        return false;
    }

    /**
     * Same test as checkCameraPermission, keyed by singleEditorPermissionRequest so a grant
     * reopens the gallery with its camera option.
     */
    private boolean checkSingleEditorPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List listPermissionsNeeded = new ArrayList();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            ActivityCompat
                    .requestPermissions(HomeActivity.this,
                            (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            singleEditorPermissionRequest);
        }
        return false;
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE only. The gallery options, the picture tile and calldownload
     * all gate on it, and requestStoragePermissions is what asks for it.
     */
    @SuppressLint("WrongConstant")
    public boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a new, not-yet-created file path under the public Pictures directory, or returns
     * null. The file itself is left for the camera app to write.
     */
    public File createImageFile(int imageType) {
        String timeStamp;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES), folderName);
        // An existing directory passes straight through. A missing one must be created, and only a
        // failed mkdirs returns null.
        if (!file.exists() && !file.mkdirs()) {
            Log.d(folderName, "Oops! Failed create " + folderName + " directory");
            return null;
        }
        // The name is "IMG_", an 8-digit date, "_", a 6-digit time and ".jpg". Two calls within
        // the same second produce the same name.
        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // With imageType 1, equal to imageFileType, a file is returned; any other value returns
        // null even though the directory was made.
        if (imageType == imageFileType) {
            return new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return null;
    }

    public Uri getOutputUri(int imageType) {
        // No file (the directory can't be created) gives no Uri.
        File file = createImageFile(imageType);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Adds a fresh gallery fragment into gallery_fragment_container and keeps it in
     * galleryFragment. onBackPressed finds it again through CollageFragments to hide it.
     */
    public void openGalleryFragment(boolean allowCamera, boolean allowScrapbook, boolean allowCollage) {
        galleryFragment = CollageFragments.addGalleryFragment(this,
                R.id.gallery_fragment_container, true, null);
        galleryFragment.setAllowCamera(allowCamera);
        galleryFragment.setAllowScrapbook(allowScrapbook);
        galleryFragment.setAllowCollage(allowCollage);
        // Only non-scrapbook modes are forced to single selection. Scrapbook keeps whatever mode
        // the fragment starts in.
        if (allowScrapbook) {
        } else {
            galleryFragment.setSelectionMode(GalleryFragment.MODE_SINGLE);
        }
    }
    /**
     * Both options lead to a UCrop crop. The crop result opens PipImageActivity only when pipMode
     * is 2, which the pip tile sets before calling this.
     */
    public void showPipDialog()
    {
        final Dialog mainDialog = new Dialog(HomeActivity.this, R.style.ios_sheet_style);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.pip_dialog);
        TextView dialog_header_text = (TextView) mainDialog.findViewById(R.id.header_text);
        dialog_header_text.setText("Choose photo");
        LinearLayout imggallery = (LinearLayout) mainDialog.findViewById (R.id.imggallery);
        LinearLayout imgcamera = (LinearLayout) mainDialog.findViewById (R.id.imgcamera);
        imggallery.setOnClickListener (new View.OnClickListener(){
            public void onClick(View v1) {
                // Cleared before either photo source is used; the same flag is cleared in
                // showTextOnDialog.
                AppState.getInstance().glideEnabled = false;
                // Missing write permission stops here with a permission request. The user must tap
                // again after granting.
                if (!HomeActivity.this.hasStoragePermission()) {
                    HomeActivity.this.requestStoragePermissions();
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    intent.putExtra("ispip",2);
                    // Request code 1 with RESULT_OK is the one case onActivityResult sends to its
                    // crop branch, which crops the chosen image into the cache.
                    HomeActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        imgcamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppState.getInstance().glideEnabled = false;
                // The request also includes storage permissions, since requestStoragePermissions
                // asks for all three.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    HomeActivity.this.requestStoragePermissions();
                    return;
                }
                // The camera result arrives as a Uri in accept. UCrop then crops it into the cache
                // file, and its result returns under UCrop.REQUEST_CROP for routing by pipMode.
                RxImagePicker.with(HomeActivity.this).requestImage(Sources.CAMERA)
                        .subscribe(new Consumer<Uri>() {
                            public void accept(Uri uri) {
                                try {
                                    // Each crop overwrites the same cache file, destination.jpg.
                                    // Only the Uri string is passed on, so the next screen reads
                                    // the file as it is at that moment.
                                    UCrop.of(uri, Uri.fromFile(new File(HomeActivity.this.getCacheDir(), "destination.jpg"))).start(HomeActivity.this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            }
        });
        mainDialog.show();
    }

    public void requestStoragePermissions() {
        // Dexter asks for read, write and camera together. onSameThread delivers the listener
        // calls on the calling thread, so the dialog below can be built there. Granting does
        // nothing further here, and the user repeats the tap.
        Dexter.withActivity(this).withPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}).withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                report.areAllPermissionsGranted();
                // Permanently denied permissions can't be asked for again, so the only route left
                // is the app's system settings page. The dialog can't be cancelled, so the user
                // must choose SETTINGS.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(HomeActivity.this);
                    alertbuilder.setTitle("Change Permissions in Settings");
                    alertbuilder.setMessage("\nClick SETTINGS to Manually Set\nPermissions to use this app");
                    alertbuilder.setCancelable(false);
                    alertbuilder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", HomeActivity.this.getPackageName(), null));
                            // Request code 1000 has no branch of its own in onActivityResult.
                            HomeActivity.this.startActivityForResult(intent, 1000);
                        }
                    });
                    alertbuilder.create().show();
                }
            }

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes on with the system prompt right away, without showing any explanation
                // first.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }


    /**
     * Empty or null input returns null rather than an empty Spanned.
     */
    public Spanned toSpanned(String html) {

        if (!TextUtils.isEmpty(html)) {
            // On API 24 and up the mode flag is required. Older releases use the one-argument
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
       else return null;
    }

    /**
     * Builds a new dialog on each call. The song tile calls it after setting pipMode, and that
     * value decides where the picture tile and a finished crop go.
     */
    public void showTextOnDialog()
    {
        final Dialog mainDialog = new Dialog(HomeActivity.this, R.style.ios_sheet_style);

        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mainDialog.setContentView(R.layout.text_on_dialog);

        TextView dialog_header_text = (TextView) mainDialog.findViewById(R.id.header_text);

        dialog_header_text.setText("Choose photo");

        galleryButton = (LinearLayout) mainDialog.findViewById (R.id.btnGallery);
        pictureButton = (LinearLayout) mainDialog.findViewById(R.id.btnpic);
        cameraButton = (LinearLayout) mainDialog.findViewById(R.id.btnCamera);

        galleryButton.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                AppState.getInstance().glideEnabled = false;
                if (!hasStoragePermission()) {
                    requestStoragePermissions();
                } else {
                    try {
                        Intent pictureIntent = new Intent();
                        pictureIntent.setType("image/*");
                        pictureIntent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser result comes back under request code 1, so onActivityResult
                        // crops the picked image next.
                        pictureIntent.putExtra("ispip",1);
                        startActivityForResult(Intent.createChooser(pictureIntent, "Select Picture"), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile needs write permission before either destination opens.
                if (!hasStoragePermission()) {
                    requestStoragePermissions();
                }
                else
                {
                    // pipMode 3 sends the tile to the smoke effect list; any other value sends it
                    // to ListOfImagesActivity.
                    if (pipMode==3) {

                        // Same alternating ad rule as the home tiles, sharing the same counter.
                        if (AppSettings.clickCount == 3) {
                            AppSettings.clickCount = 2;
                            if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                                AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                                    @Override
                                    public void onAdDismissed() {
                                        Intent intent = new Intent(HomeActivity.this, ListofSmokeEffectActivity.class);
                                        startActivity(intent);
                                        // finish removes HomeActivity from the back stack, so back
                                        // from the list doesn't return here.
                                        finish();

                                    }
                                });
                            } else {
                                Intent intent = new Intent(HomeActivity.this, ListofSmokeEffectActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            AppSettings.clickCount++;
                            Intent intent = new Intent(HomeActivity.this, ListofSmokeEffectActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    else
                    {
                        if (AppSettings.clickCount == 3) {
                            AppSettings.clickCount = 2;
                            if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                                AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                                    @Override
                                    public void onAdDismissed() {
                                        Intent intent = new Intent(HomeActivity.this, ListOfImagesActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                Intent intent = new Intent(HomeActivity.this, ListOfImagesActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            AppSettings.clickCount++;
                            Intent intent = new Intent(HomeActivity.this, ListOfImagesActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }

                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppState.getInstance().glideEnabled = false;
                // Only a denied camera permission is tested here. requestStoragePermissions then
                // asks for camera and both storage permissions at once.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    HomeActivity.this.requestStoragePermissions();
                    return;
                }
                RxImagePicker.with(HomeActivity.this).requestImage(Sources.CAMERA)
                        .subscribe(new Consumer<Uri>() {
                            public void accept(Uri uri) {
                                try {
                                    UCrop.of(uri, Uri.fromFile(new File(HomeActivity.this.getCacheDir(), "destination.jpg"))).start(HomeActivity.this);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                // The dialog closes as soon as the camera request is made. The picture comes back
                // through the subscription above.
                mainDialog.dismiss();            }
        });
        mainDialog.show();
    }
    /**
     * Without write permission the user gets the permission request instead, and must tap again
     * after granting.
     */
    public void calldownload (View v) {
        if (!hasStoragePermission()) {
            requestStoragePermissions();
        } else {

                Intent intent = new Intent(HomeActivity.this, ViewImageActivity.class);
                startActivity(intent);

        }
    }
    /**
     * Unlike the picture tile's route to the same screen, this keeps HomeActivity on the back
     * stack.
     */
    public void callsmoke (View v) {
        Intent intent = new Intent(HomeActivity.this, ListofSmokeEffectActivity.class);
        startActivity(intent);
    }
    /**
     * The routing relies on request codes staying distinct: UCrop.REQUEST_CROP,
     * captureRequestCode, pickRequestCode and the choosers' literal 1.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The else branch below runs only for RESULT_OK together with request code 1, which comes
        // from the gallery options of both photo dialogs.
        if (resultCode != RESULT_OK || requestCode != 1) {
            Uri uri;
            try {
                // UCrop.start uses REQUEST_CROP, so a successful crop arrives here. The
                // crop output is routed by pipMode: 2 opens PipImageActivity, 1 opens
                // DorreToEditor, and anything else opens the smoke effect list.
                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    // getOutput gives the Uri of the cache file UCrop wrote.
                    uri = UCrop.getOutput(data);
                    if (pipMode==2) {
                        Intent intent = new Intent(this, PipImageActivity.class);
                        intent.putExtra("imageUri", uri.toString());
                        startActivity(intent);
                    }
                  else
                  if (pipMode==1) {

                    Intent intent = new Intent(this, DorreToEditor.class);
                    intent.putExtra("imageUri", uri.toString());
                    startActivity(intent);

                }
                  else
                  {
                      Intent intent = new Intent(this, ListofSmokeEffectActivity.class);
                      startActivity(intent);
                      // Returning here skips the finish below, so HomeActivity stays under the
                      // smoke list.
                      return;
                  }
                    // Only the PipImageActivity and DorreToEditor routes close HomeActivity.
                    finish();
                    return;
                }
            } catch (Exception e) {
                // Any exception while routing the crop ends the method; none of the branches below
                // run for that result.
                e.printStackTrace();
                return;
            }
            // A failed crop: the error is read but nothing is shown.
            if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            } else if (requestCode == captureRequestCode) {
                if (resultCode == RESULT_OK) {
                    // CollageActivityTwo receives a file path rather than a Uri, taken from
                    // fileUri.getPath.
                    Intent intent = new Intent(HomeActivity.this, CollageActivityTwo.class);
                    System.out.println("CAMERA IMAGE PATH"+fileUri.getPath());
                    intent.putExtra("selected_image_path", fileUri.getPath());
                    startActivity(intent);
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
                try {
                    pickerHelper.handleResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            try {
                // The same cache file the camera crops use. The crop result returns under
                // UCrop.REQUEST_CROP and reaches the first branch.
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));
                UCrop.of(data.getData(), destinationUri).start(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onBackPressed is never called, so back never finishes HomeActivity directly. It either
     * hides the gallery or opens ExitActivity.
     */
    public void onBackPressed() {
        GalleryFragment fragment = CollageFragments.getGalleryFragment(this);
        // With no gallery fragment, or a hidden one, back leads to the exit screen: after an ad
        // when online, at once when offline.
        if (fragment == null
                || !fragment.isFragmentVisible()) {
            if (!AdsHelper.getInstance().isNetworkConnected(this)) {
                startActivity(new Intent(this, ExitActivity.class));
            } else {
                AdsHelper.getInstance().showInterstitialAdG(this, new AdsHelper.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                        startActivity(new Intent(HomeActivity.this, ExitActivity.class));
                    }
                });
            }
            return;
        }
        // A visible gallery fragment is hidden, and the home screen stays.
        fragment.hideFragment();
    }

    /**
     * Branches for collage, single editor, scrapbook, camera and mirror apply only to views
     * registered with this activity. bindHomeButtons registers rateLayout alone, so the rate
     * branch is the one tile path it drives.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        File file;

        // API 23 and up checks runtime permissions first. The older branch runs the same actions
        // directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(collageLayout==v) {
                if (checkCollagePermission()){
                    openGalleryFragment(false,false,false);
                }
            }

            if(singleEditorLayout==v) {
                if (checkSingleEditorPermission()){
                    openGalleryFragment(true,false,false);
                }
            }

            if(scrapbookLayout==v) {
                if (checkScrapbookPermission()){
                    openGalleryFragment(false,true,false);
                }
            }
            if(cameraLayout==v) {
                if (checkCameraPermission()) {
                    // Show camera
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Same fixed Pic.jpg target as the camera tile; fileUri is set before launch
                    // so the result can find it.
                    file = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    fileUri = Uri.fromFile(file);
                    startActivityForResult(intent, captureRequestCode);
                }
            }
            if(mirrorLayout==v) {
                if (checkGalleryPermission()) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, pickRequestCode);
                }
            }
            if(rateLayout==v) {
                Intent intent1 = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent1);
            }
        }
        else{
            if(collageLayout==v){
                openGalleryFragment(false,false,false);
            }
            if(singleEditorLayout==v){
                openGalleryFragment(true,false,false);
            }
            if(scrapbookLayout==v){
                openGalleryFragment(false,true,false);
            }
            if(cameraLayout==v){
                // Show camera
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                fileUri = Uri.fromFile(file);
                startActivityForResult(intent, captureRequestCode);
            }
            if(mirrorLayout==v) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, pickRequestCode);
            }
            if(rateLayout==v) {
                Intent intent1 = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent1);
            }

        }
    }


    /**
     * Order matters: the layout is set before any findViewById, and bindHomeButtons runs before
     * pickerHelper is created.
     */
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeactivity);


        // Restarts the shared ad timer on every creation. timerFinished stays false while it ticks
        // each second and turns true once AppSettings.timerDuration has elapsed.
        AppSettings.adTimer = new CountDownTimer(AppSettings.timerDuration, 1000) {
            public void onTick(long millisUntilFinished) {
                AppSettings.timerFinished = false;
            }

            public void onFinish() {
                AppSettings.timerFinished = true;
            }
        }.start();


        try {

            // The request is only queued here; any exception thrown while building it is
            // swallowed, so the screen still opens.
            fetchVersionInfo();
        }
        catch (Exception e){}

        FontManager.getInstance().init(HomeActivity.this);
        // nativeStatus is compared with equals(1), so the native ad branch runs only when it holds the
        // boxed Integer 1. Any other value hides the ad container and shows the placeholder image.
        if((AppSettings.nativeStatus).equals(1)) {
            RelativeLayout adtext = (RelativeLayout) findViewById(R.id.adtext_native);
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.fb_native);
            AdsHelper.getInstance().loadNativeAd(HomeActivity.this, adContainer, adtext);

            ImageView image_visible = (ImageView) findViewById(R.id.image_visible);
            image_visible.setVisibility(View.GONE);
        }
        else {
            RelativeLayout gone = (RelativeLayout) findViewById(R.id.gone);
            gone.setVisibility(View.GONE);

            ImageView image_visible = (ImageView) findViewById(R.id.image_visible);
            image_visible.setVisibility(View.VISIBLE);
        }
        bindHomeButtons();
        // pickerHelper is only used once a pick result arrives, so creating it after the tiles are
        // bound is early enough.
        pickerHelper = new ImagePickerHelper(HomeActivity.this);
        pickerHelper.setCallback(new ImagePickerHelper.PickerCallback() {
            public void onPicked() {
                // checkImageSize ends by calling launchMirrorEditor.
                checkImageSize();
            }
        });
        autoLayout = (LinearLayout) findViewById(R.id.auto);
        autoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



            }
        });
        songLayout= (LinearLayout) findViewById (R.id.btnSong);
        pipLayout= (LinearLayout) findViewById (R.id.btnpip);
        smokeLayout= (LinearLayout) findViewById (R.id.btnsmoke);
        downloadLayout= (LinearLayout) findViewById (R.id.btndownload);
        shareIcon= (ImageView) findViewById (R.id.ic_share);
        rateIcon= (ImageView) findViewById (R.id.rate);
        ImageView imageview = (ImageView) findViewById(R.id.image_first);
        Intent intent = getIntent();
        // Without an ispip extra pipMode is 0, which routes a crop to the smoke list and keeps the
        // picture tile away from it.
        pipMode = intent.getIntExtra("ispip",0);


        rateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Html.fromHtml returns a Spanned, and concatenation turns it into its plain text
                // after the share message and a space.
                String shareBody = getString(R.string.shareMessage)+" "+ Html.fromHtml("https://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));

            }
        });


        songLayout.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the launching intent again. With no ispip extra the default 1 applies, so
                // crops go to DorreToEditor. If the intent carried ispip, say 3, that value wins.
                pipMode =  getIntent().getIntExtra("ispip",1);

                showTextOnDialog();
            }
        });
        pipLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same lookup with default 2, so without an extra a crop opens PipImageActivity.
                pipMode =  getIntent().getIntExtra("ispip",2);

              showPipDialog();

            }
        });

        smokeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (AppSettings.clickCount == 3) {

                    // Resetting to 1 instead of 2 makes the cycle longer: 1 goes to 2, 2 goes to
                    // 3, and at 3 the ad shows. From here an ad comes every third counted tap.
                    AppSettings.clickCount = 1;
                    if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                        AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                callsmoke(view);
                            }
                        });
                    } else {
                        callsmoke(view);
                    }

                } else {
                    AppSettings.clickCount++;
                    callsmoke(view);

                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (AppSettings.clickCount == 3) {

                    // Same rule as the smoke tile: reset to 1, so an ad every third counted tap.
                    AppSettings.clickCount = 1;
                    if (AdsHelper.getInstance().isNetworkConnected(getApplicationContext())) {
                        AdsHelper.getInstance().showInterstitialAdE(HomeActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                calldownload(view);
                            }
                        });
                    } else {
                        calldownload(view);
                    }

                } else {
                    AppSettings.clickCount++;
                    calldownload(view);

                }
            }
        });

    }



    /**
     * Each request code returns to the flow whose check method asked, so each flow can continue
     * without a second tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each flow goes on only when every permission its check asked for was granted; a
        // cancelled request delivers empty arrays and grants nothing.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Each branch reopens the gallery in the mode its tile uses.
        if (requestCode == collagePermissionRequest) {
            if (granted) {
                openGalleryFragment(false, false, false);
            }
        } else if (requestCode == singleEditorPermissionRequest) {
            if (granted) {
                openGalleryFragment(true, false, false);
            }
        } else if (requestCode == scrapbookPermissionRequest) {
            if (granted) {
                openGalleryFragment(false, true, false);
            }
        } else if (requestCode == cameraPermissionRequest) {
            if (granted) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Unlike the direct camera path, which writes Pic.jpg at the storage root, this
                // path writes a timestamped file under Pictures/<folderName>, or none when that
                // directory can't be created.
                fileUri = getOutputUri(imageFileType);
                // getOutputUri is null when the Pictures subdirectory can't be made, and then no
                // camera is launched.
                if (fileUri == null) {
                    Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, captureRequestCode);
            }
        } else if (requestCode == galleryPermissionRequest) {
            if (granted) {
                // Uses a GET_CONTENT chooser, whereas the direct mirror path uses ACTION_PICK.
                // Both return under pickRequestCode to pickerHelper.
                Intent pictureIntent = new Intent();
                pictureIntent.setType("image/*");
                pictureIntent.setAction(Intent.ACTION_GET_CONTENT);
                Intent intent = Intent.createChooser(pictureIntent, "Select Picture");
                startActivityForResult(intent, pickRequestCode);
            }
        }
    }

    /**
     * Restores the camera target saved in onSaveInstanceState, so a capture that finishes after
     * recreation still finds its file.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Runs on every return to the screen, so the connection dialog can appear again each time.
     */
    protected void onResume() {
        super.onResume();
        // Every picture starts its way to the editors here: none handed on earlier may cover it.
        AppState.getInstance().file = null;


        // Only when getActiveNetworkInfo is null; any reported network skips the dialog.
        if (!isNetworkConnected()) {
            final Dialog mainDialog = new Dialog(HomeActivity.this, R.style.ios_sheet_style);
            mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mainDialog.setContentView(R.layout.main_dialog_all);
            TextView dialog_header_text = (TextView) mainDialog.findViewById(R.id.header_text);
            TextView dialog_msg = (TextView) mainDialog.findViewById(R.id.msg);
            Button dialog_btnNo = (Button) mainDialog.findViewById(R.id.no);
            Button dialog_btnYes = (Button) mainDialog.findViewById(R.id.yes);
            dialog_header_text.setText("Connection Alert !");
            dialog_msg.setText("Please check your internet connection?");
            dialog_btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                    // finish followed by starting the same intent recreates the screen. That
                    // reruns onCreate, including the ad timer and the version request.
                    finish();
                    startActivity(getIntent());

                }
            });
            dialog_btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing keeps the current screen as it is, still offline.
                    mainDialog.dismiss();

                }
            });
            mainDialog.show();
        }
    }

    /**
     * Stores the pending camera target so it survives recreation while the camera app is in front.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    /**
     * Tries the store app's market URI first, then the same page over https in a browser if no app
     * handles it.
     */
    public void openPlayStore() {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        }

    }

}
