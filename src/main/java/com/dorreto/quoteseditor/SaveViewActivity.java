/*
 * Shows an image handed over through AppState, either as a file or as a bitmap, and offers share,
 * save, wallpaper and exit actions on it. Each share-type button sets shareRequested and checks
 * write-storage permission. It then passes the existing file straight to prepareShare, or first
 * renders the ImageView's drawing cache to a temp file when there is none. prepareShare calls
 * shareFile, which builds an intent from a string code: "1" is a generic chooser, "2", "3" and "4"
 * are single-package sends, and "7" is an attach-data chooser. Saving goes through a confirmation
 * dialog, confirmSave and saveToGallery, which writes a timestamped copy and asks the media
 * scanner to index it, while permission answers come back through request code 1.
 */
package com.dorreto.quoteseditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveViewActivity extends AppCompatActivity {
    ImageView outputImage, backButton, wallpaperView;
    /**
     * Holds the AppState bitmap only when AppState has no file. In that case it is what
     * outputImage shows; otherwise it stays null.
     */
    Bitmap shownBitmap;
    LinearLayout shareLayout, downloadLayout, whatsappLayout, facebookLayout, instagramLayout;
    TextView TvTitle;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Taken from AppState in onCreate. When it is non-null, every share path passes it on directly
     * and saveToGallery writes no copy.
     */
    File shownFile;

    boolean shareRequested = false;
    /**
     * Becomes true on the first call of prepareShare or confirmSave and then stays true.
     */
    boolean shownOnce = false;


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted. Every share, wallpaper and save
     * entry point calls this before anything touches external storage.
     */
    @SuppressLint("WrongConstant")
    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Renders the on-screen image to a timestamped file under "Share Images/sent" on external
     * storage and hands it to prepareShare. A failure shares nothing and says so.
     */
    public void saveTempAndShare(String which) {
        // The yyyyMMdd_HHmmss pattern gives a 15-character stamp, so names are "tempImg" plus 15
        // characters plus ".jpg". Two shares in the same second get the same name, and the second
        // write replaces the first file.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String format = s.format(new Date());

        try {
            // The drawing cache must be enabled before getDrawingCache returns the rendered view.
            // If the view has no size yet, getDrawingCache can return null, createBitmap then
            // throws, and the catch shows the failure toast.
            outputImage.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(outputImage.getDrawingCache());
            outputImage.setDrawingCacheEnabled(false);
            //create directory to save image
            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
            // The result of mkdirs is not checked. If the folder still does not exist, the
            // FileOutputStream below throws and the catch reports the failure.
            directory.mkdirs();

            File file = new File(directory, "tempImg" + format + ".jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            // try-with-resources on an existing variable closes the stream even when compress or
            // flush throws; this form needs Java 9 or later as the language level.
            try (fOut) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            // Runs only after the stream is flushed and closed, so the receiving app reads a
            // complete image.
            prepareShare(which, file);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SaveViewActivity.this, "Share failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the app's launcher icon as "a.jpg" into the same "Quote On Photo" folder that
     * saveToGallery uses, replacing any file of that name, then has the media scanner index it.
     * Without permission it only asks for it and returns, so the call must be repeated after a
     * grant.
     */
    public void saveLauncherIcon() {
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        new SimpleDateFormat("yyyyMMdd_HHmmss");

        try {

            // If decoding yields null, the compress call below throws, and the catch only logs the
            // error.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            String path = Environment.getExternalStorageDirectory().toString();

            OutputStream fOut;
            File file = new File(path + "/Quote On Photo/");
            file.mkdirs();
            File imageFile = new File(file, "a" + ".jpg");
            fOut = new FileOutputStream(imageFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // The scan makes the file visible to gallery apps. The completion callback is empty,
            // so nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shares use the file already held in AppState when there is one. Only when shownFile is null is
     * the on-screen bitmap rendered to a temp file first.
     */
    public void shareGeneric() {
        // The flag is raised before the permission check, so it is set even when the method only
        // asks for permission and returns.
        shareRequested = true;
        if (!hasStoragePermission()) {
            // The share is not resumed when the grant arrives, because onRequestPermissionsResult
            // simply returns on success. The user must tap again.
            requestStoragePermission();
            return;
        }
        // if already saved, share the file directly; otherwise create temp share
        if (shownFile != null) {
            // Code "1" selects the system chooser branch in shareFile.
            prepareShare("1", shownFile);
        } else {
            saveOutputAndShare("1");
        }
    }

    /**
     * Same flow as shareGeneric with code "3", which shareFile sends to one fixed package only.
     */
    public void shareToFacebook() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (shownFile != null) {
            prepareShare("3", shownFile);
        } else {
            saveOutputAndShare("3");
        }
    }


    //BACK PRESS
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation sheet. The back key alone never
        // finishes this activity; only the yes button leads to Home.
        final Dialog dialog = new Dialog(SaveViewActivity.this, R.style.ios_sheet_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_dialog_all);
        TextView text = (TextView) dialog.findViewById(R.id.header_text);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg);
        Button no = (Button) dialog.findViewById(R.id.no);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        text.setText("Exit ?");
        msg_dialog.setText("Do you want to exit?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                dialog.dismiss();
                // The interstitial runs only when AppSettings.mainStatus equals the boxed value 1
                // and a network is connected. In every other case Home opens at once.
                if (AppSettings.mainStatus.equals(1)) {
                    if (AdsHelper.getInstance().isNetworkConnected(SaveViewActivity.this)) {
                        // Navigation waits for the ad to be dismissed. The timer start and the
                        // Home launch happen inside the callback, not right after this call
                        // returns.
                        AdsHelper.getInstance().showInterstitialAdE(SaveViewActivity.this, new AdsHelper.AdDismissListener() {
                            @Override
                            public void onAdDismissed() {
                                AppSettings.adTimer.start();

                                Intent intent = new Intent(SaveViewActivity.this, HomeActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so going back from Home does not
                                // land here again.
                                finish();
                            }
                        });

                    } else {
                        intent = new Intent(SaveViewActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    intent = new Intent(SaveViewActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();

                }


            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }


    /**
     * Binds views and click handlers, starts native ad loading, then shows the AppState image.
     * Every handler relies on the fields assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saveviewactivity);

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adtext_native);
        FrameLayout nativeAdContainer = (FrameLayout) findViewById(R.id.fb_native);
        AdsHelper.getInstance().loadNativeAd(SaveViewActivity.this, nativeAdContainer, adLayout);

        outputImage = (ImageView) findViewById(R.id.Imgoutput);
        backButton = (ImageView) findViewById(R.id.Imgback);

        TvTitle = (TextView) findViewById(R.id.TvTitle);
        whatsappLayout = (LinearLayout) findViewById(R.id.Slwhtsup);
        facebookLayout = (LinearLayout) findViewById(R.id.Slfb);
        instagramLayout = (LinearLayout) findViewById(R.id.Slinsta);
        shareLayout = (LinearLayout) findViewById(R.id.Slshare);
        downloadLayout = (LinearLayout) findViewById(R.id.Sldownload);
        wallpaperView = (ImageView) findViewById(R.id.Slwallpaper);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the same confirmation sheet as the system back key.
                SaveViewActivity.this.onBackPressed();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGeneric();
            }
        });

        wallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsWallpaper();
            }
        });


        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download asks for confirmation first rather than saving directly.
                showSaveDialog();
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsapp();
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });

        // Must be assigned here because onResume uses it, and onResume always runs after onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        try {


            // AppState supplies either a saved file or an in-memory bitmap. When shownFile is set,
            // shownBitmap stays null and the image is loaded through Glide instead.
            shownFile = AppState.getInstance().file;
            if (shownFile == null) {
                shownBitmap = AppState.getInstance().bitmap;
                outputImage.setImageBitmap(shownBitmap);
            } else {
                // Both the memory cache and the disk cache are skipped, so a file rewritten under
                // the same path is read fresh each time.
                Glide.with(this)
                        .load(shownFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into((outputImage));
            }
            // If anything above throws, this line is skipped and the title stays unset, but the
            // screen still opens.
            TvTitle.setText("Share Picture");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only request code 1 is used by this class. A grant just returns without retrying the action
     * that asked. An empty grantResults, as when the request is cancelled, makes the index access
     * throw, and the catch treats that as a silent return. A denial, or any other code, falls
     * through to the alert below.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } catch (Exception e) {

                e.printStackTrace();
                return;
            }
        }
        // permission denied, show an alert message to user
        AlertDialog alertDialog;
        // The Material alert theme is used only from Lollipop on, where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(SaveViewActivity.this,
                    android.R.style.Theme_Material_Dialog_Alert).create();
        } else {
            alertDialog = new AlertDialog.Builder(SaveViewActivity.this)
                    .create();
        }
        alertDialog.setTitle("Permission alert");

        alertDialog.setMessage(
                "If you don't give permission you can't save or share it.");

        // Setting positive button
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Give Permission",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks again with code 1, so another denial brings this same alert back.
                        requestStoragePermission();

                    }
                });

        // Setting Cancel Button
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Not now",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Showing Alert Message
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics on each resume, using the class's simple name.
        mFirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: " + this.getClass().getSimpleName(), null);

    }

    /**
     * Same flow as shareGeneric with code "4".
     */
    public void shareToInstagram() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (shownFile != null) {
            prepareShare("4", shownFile);
        } else {
            saveOutputAndShare("4");
        }

    }

    /**
     * Same flow as shareGeneric with code "2".
     */
    public void shareToWhatsapp() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (shownFile != null) {
            prepareShare("2", shownFile);
        } else {
            saveOutputAndShare("2");
        }

    }

    /**
     * Writes the on-screen rendering into the "Quote On Photo" folder under external storage as a
     * fixed prefix plus a timestamp, then tells the user where it went.
     */
    @SuppressLint("WrongConstant")
    public void saveToGallery() {
        // A non-null shownFile means the image already exists as a file, so no copy is written.
        if (shownFile != null) {
            Toast.makeText(SaveViewActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
        } else if (!hasStoragePermission()) {
            // Only asks for permission here. Once it is granted, the save must be confirmed again.
            requestStoragePermission();
        } else {
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String format = s.format(new Date());

            try {

                // Same capture steps as saveTempAndShare. A null cache makes createBitmap throw,
                // and the catch shows "Save failed".
                outputImage.setDrawingCacheEnabled(true);

                Bitmap b = Bitmap.createBitmap(outputImage.getDrawingCache());
                outputImage.setDrawingCacheEnabled(false);

                String path = Environment.getExternalStorageDirectory().toString();
                OutputStream fOut;

                File file = new File(path + "/Quote On Photo/");
                file.mkdirs();


                File imageFile = new File(file, "Dorreto" + format + ".jpg");
                fOut = new FileOutputStream(imageFile);
                try (fOut) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                }

                // The scan lets gallery apps list the new image. The toast below is shown without
                // waiting for the scan to complete.
                MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

                Toast.makeText(SaveViewActivity.this, "Download Completed at " + Environment.getExternalStorageDirectory().toString() + "/Quote On Photo/", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SaveViewActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reuses the exit sheet's layout with save wording. Yes runs confirmSave before dismissing,
     * and no cancels without saving.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(SaveViewActivity.this, R.style.ios_sheet_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_dialog_all);
        TextView text = (TextView) dialog.findViewById(R.id.header_text);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg);
        Button no = (Button) dialog.findViewById(R.id.no);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        text.setText("Save Picture ?");
        msg_dialog.setText("you want to save Picture?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();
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
    }

    /**
     * Below API 23 nothing is requested, since runtime permission prompts start at M. Code 1
     * routes the answer to onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Sets shownOnce on its first call and calls saveToGallery on every call.
     */
    public void confirmSave() {
        if (!shownOnce) {
            shownOnce = true;
            saveToGallery();
        } else {
            saveToGallery();
        }
    }

    /**
     * Code "7" makes shareFile send an attach-data intent through a "Set As" chooser.
     */
    public void setAsWallpaper() {
        shareRequested = true;
        if (!hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        if (shownFile != null) {
            prepareShare("7", shownFile);
        } else {
            saveOutputAndShare("7");
        }
    }


    /**
     * Every share without an existing file passes through here to saveTempAndShare with the same
     * code.
     */
    public void saveOutputAndShare(String which) {
        saveTempAndShare(which);
    }

    /**
     * Maps the code to an intent. Each branch turns the file into a content URI through
     * FileProvider, using the package name plus ".provider" as the authority, so the target app
     * reads it through the provider rather than a raw path. getUriForFile throws for a file
     * outside the provider's configured paths, and each catch absorbs that. An unknown code does
     * nothing.
     */
    @SuppressLint("WrongConstant")
    public void shareFile(String which, File file) {
        if (which.equals("1")) {
            try {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                share.setType("image/png");
                // The chooser lets the user pick any app that accepts an image/png send.
                startActivityForResult(Intent.createChooser(share, "Share File"), 33);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (which.equals("2")) {
            try {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("image/png");
                // setPackage limits delivery to that one app. If it is not installed,
                // startActivity throws and the catch shows the install toast.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(whatsappIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SaveViewActivity.this, "Whatsapp App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (which.equals("3")) {
            try {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("image/png");
                // Same single-package pattern as the code "2" branch, only with a different
                // package and toast.
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(facebookIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SaveViewActivity.this, "Facebook App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (which.equals("4")) {
            try {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent igIntent = new Intent(Intent.ACTION_SEND);
                igIntent.setType("image/png");


                // Same single-package pattern again; a missing app ends in the catch and its
                // toast.
                igIntent.setPackage("com.instagram.android");
                igIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(igIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SaveViewActivity.this, "Instagram App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (which.equals("7")) {
            try {
                Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                // ACTION_ATTACH_DATA carries the URI as data, so the read-grant flag is added for
                // the receiving app to open it. The "mimeType" extra repeats the type for
                // receivers that read it from there.
                Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaper.setDataAndType(fileUri, "image/jpg");
                wallpaper.putExtra("mimeType", "image/jpg");
                wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(wallpaper, "Set As"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every share path ends here. It sets shownOnce on first use and hands the code and file to
     * shareFile each time.
     */
    public void prepareShare(String which, File toShare) {
        if (!shownOnce) {
            shownOnce = true;
            shareFile(which, toShare);
        } else {
            shareFile(which, toShare);
        }
    }
}
