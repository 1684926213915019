/*
 * Shows a finished image and lets the user share it, set it as an image, or save it to external
 * storage. onCreate takes the image from AppState: a file if one exists, otherwise a bitmap. Every
 * share and save action first checks the write-storage permission. If the permission is missing,
 * the action only requests it and returns, so the user has to tap again after granting. Shares
 * reuse currentFile when it is set; otherwise they render the visible ImageView into a new
 * timestamped file and pass that file, with an option code, through shareFile to shareFileTo.
 * Saving goes through a confirm dialog and is refused when currentFile is already set.
 */
package com.dorreto.quoteseditor;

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
import java.text.SimpleDateFormat;
import java.util.Date;

public class Saved_View_Activity extends AppCompatActivity {
    LinearLayout Downloadbtn, Shareimgbtn,Instabtn,Wtsupp,fbbtn;
    ImageView Imgoutput, Imgback, Imgwallpaper;
    TextView Title;
    /**
     * Fallback image from AppState, shown only when there is no file; shares and saves read pixels
     * from Imgoutput rather than from this field.
     */
    Bitmap bitmap;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set once in onCreate from AppState. When it is non-null, shares send this file as-is and
     * saveImage reports it as already downloaded.
     */
    File currentFile;
    boolean hasSaved = false;
    boolean clickedShare = false;

    @SuppressLint("WrongConstant")
    private boolean hasPermission()
    {
        // Checks the permission for the calling process or this one; every share and save entry
        // point gates on this result.
        return checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Renders the on-screen image to a new file and passes it on; a failure shares nothing and
     * says so.
     */
    public void shareImage(String opt)
    {
        // The stamp has second resolution, 15 characters in the form yyyyMMdd_HHmmss. Two shares
        // within the same second therefore build the same name, and the second write replaces the
        // first.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date myDate = new Date();
        String filename = timeStampFormat.format(myDate);

        try
        {
            // The drawing cache gives a bitmap of the view as it is drawn on screen. The copy is
            // taken before the cache is disabled, because disabling it can discard the cached
            // bitmap.
            Imgoutput.setDrawingCacheEnabled(true);

            Bitmap cache = Imgoutput.getDrawingCache();
            Bitmap copy = Bitmap.createBitmap(cache);
            Imgoutput.setDrawingCacheEnabled(false);

            // The result of mkdirs is ignored. If the folder cannot be created, the
            // FileOutputStream constructor throws and the catch below shows the failure toast.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
            file.mkdirs();
            File imageFile = new File(file, "tempImg"+filename+".jpg");

            FileOutputStream fOut = new FileOutputStream(imageFile);
            // The stream is closed before shareFile runs, so the receiving app gets a complete
            // file.
            try (fOut) {
                copy.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            shareFile(opt, imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Request code 1 is the one onRequestPermissionsResult checks. Below API 23 nothing is
     * requested, because permissions are granted at install there.
     */
    public void RequesPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 1);
        }
    }
    public void shareFile(String opt, File file)
    {
        if (!hasSaved)
        {
            hasSaved = true;

        }
        shareFileTo(opt, file);
    }
    // opt: "1" chooser, "2" WhatsApp, "3" Facebook, "4" Instagram, "7" set as
    @SuppressLint("WrongConstant")
    public void shareFileTo(String opt, File file)
    {
        // Each branch builds a content URI with the authority package name plus ".provider", which
        // has to match a FileProvider declared for the app. If the file lies outside that
        // provider's paths, getUriForFile throws and the catch logs it. An opt value outside 1, 2,
        // 3, 4 and 7 does nothing.
        if (opt.equals("1")) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                shareIntent.setType("image/png");
                // The chooser is started for a result with request code 33.
                startActivityForResult(Intent.createChooser(shareIntent, "Share File"), 33);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (opt.equals("2")) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/png");
                // setPackage limits the SEND intent to one installed app. If that app is missing,
                // startActivity throws and the catch shows the install toast. Options 3 and 4
                // follow the same pattern with other packages.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Whatsapp App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        }
        else if (opt.equals("3")) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Facebook App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        }
        else if (opt.equals("4")) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Instagram App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        }else if (opt.equals("7")) {
            try {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file.getAbsolutePath()));
                // ATTACH_DATA carries the image as data plus type, so the chooser lists apps that
                // can use it as a picture, for example a wallpaper. The read-grant flag lets the
                // chosen app open the content URI.
                Intent shareIntent = new Intent("android.intent.action.ATTACH_DATA");
                shareIntent.setDataAndType(contentUri, "image/jpg");
                shareIntent.putExtra("mimeType", "image/jpg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Set As"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void shareImageFile(String opt)
    {
        shareImage(opt);
    }
    /**
     * Option "1" opens the system chooser. The four methods below follow the same steps with codes
     * 2, 3, 4 and 7: set clickedShare, check permission, then share currentFile or render a new
     * file.
     */
    public void shareImageAll()
    {
        clickedShare = true;
        if (!hasPermission())
        {
            // The share is dropped here, not queued. Granting the permission does not resume it.
            RequesPermission();
            return;
        }
        // A file from AppState is shared directly, without re-rendering the view.
        File file = this.currentFile;
        if (file != null)
        {
            shareFile("1", file);
        }
        else
        {
            shareImageFile("1");
        }
    }
    public void shareToWhatsapp()
    {
        clickedShare = true;
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        File file = this.currentFile;
        if (file != null)
        {
            shareFile("2", file);
        }
        else
        {
            shareImageFile("2");
        }
    }
    public void shareToFacebook()
    {
        clickedShare = true;
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        File file = this.currentFile;
        if (file != null)
        {
            shareFile("3", file);
        }
        else
        {
            shareImageFile("3");
        }
    }
    public void shareToInstagram()
    {
        clickedShare = true;
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        File file = this.currentFile;
        if (file != null)
        {
            shareFile("4", file);
        }
        else
        {
            shareImageFile("4");
        }
    }
    public void setAsWallpaper()
    {
        clickedShare = true;
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        File file = this.currentFile;
        if (file != null)
        {
            shareFile("7", file);
        }
        else
        {
            shareImageFile("7");
        }
    }
    // Writes the launcher icon into the app folder as a.jpg
    public void saveImageToStorage()
    {
        // The file name is fixed, so each call overwrites the same a.jpg.
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        try
        {
            // The bitmap is decoded from the app's launcher mipmap, not taken from the displayed
            // image.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            String storagePath = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(storagePath + "/Quote On Photo/");
            myDir.mkdirs();
            String fname = "a.jpg";
            File file = new File(myDir, fname);
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The media scan makes the new file visible to gallery apps. The completion listener
            // is empty, so nothing waits on the scan.
            MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                public void onScanCompleted(String path, Uri uri) {}
            });
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // If the user dismisses the request, grantResults can be empty; reading index 0 then
        // throws and the method returns without a dialog. A grant returns quietly. A denial, for
        // example grantResults {PERMISSION_DENIED}, or any other request code falls through to the
        // alert.
        if (requestCode

                == 1) {
            int check = 0;

            try {
                check = grantResults[0];
            } catch (Exception e) {
                e.printStackTrace();

                return;
            }
            if (check == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        AlertDialog.Builder

                materialDesignAlertDialogBuilder;

        // The Material alert theme needs API 21; older devices get the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            materialDesignAlertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            materialDesignAlertDialogBuilder = new AlertDialog.Builder(this);
        }

        materialDesignAlertDialogBuilder.setTitle("Permission alert");
        materialDesignAlertDialogBuilder.setMessage("If you don't give permission you can't save or share it.");
        materialDesignAlertDialogBuilder.setPositiveButton("Give Permission", new

                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Asks again with the same request code, so the answer comes back through
                        // this method.
                        RequesPermission();
                    }
                });
        materialDesignAlertDialogBuilder.setNegativeButton("Not now", new

                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        materialDesignAlertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        materialDesignAlertDialogBuilder.show();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveviewactivity);
        // nativeStatus is compared with equals(1), so it must be a boxed Integer; a plain int constant
        // would not compile here.
        if (AppSettings.nativeStatus.equals(1)) {
            // The native ad is loaded into this container only when the setting equals 1.
            // Otherwise the whole ad area is hidden.
            RelativeLayout ad_text = findViewById(R.id.adtext_native);
            FrameLayout fb_native = findViewById(R.id.fb_native);
            AdsHelper.getInstance().loadNativeAd(this,fb_native,ad_text);
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
        }
        Imgoutput = (ImageView)findViewById(R.id.Imgoutput);
        Imgback = (ImageView)findViewById(R.id.Imgback);
        Title = (TextView)findViewById(R.id.TvTitle);
        Shareimgbtn = (LinearLayout)findViewById(R.id.Slshare);
        Wtsupp = (LinearLayout)findViewById(R.id.Slwhtsup);
        fbbtn = (LinearLayout)findViewById(R.id.Slfb);
        Instabtn = (LinearLayout)findViewById(R.id.Slinsta);
        Downloadbtn = (LinearLayout)findViewById(R.id.Sldownload);
        // This control is an ImageView, unlike the other action buttons, which are LinearLayouts.
        Imgwallpaper = (ImageView)findViewById(R.id.Slwallpaper);
        Imgback.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        Shareimgbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                shareImageAll();
            }
        });

        Imgwallpaper.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                setAsWallpaper();
            }
        });
        // Download does not save straight away; it opens the confirm sheet built in showAlert.
        Downloadbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                showAlert();
            }
        });
        Wtsupp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                shareToWhatsapp();
            }
        });
        fbbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                shareToFacebook();
            }
        });
        Instabtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                shareToInstagram();
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // Only one source is used. Without a file, the AppState bitmap is shown directly; with
            // a file, Glide loads it.
            this.currentFile = AppState.getInstance().file;
            if (this.currentFile == null)
            {
                this.bitmap = AppState.getInstance().bitmap;
                this.Imgoutput.setImageBitmap(this.bitmap);
            }
            else
            {
                // With both disk and memory caching off, Glide reads the file fresh, so a
                // rewritten file at the same path shows its current contents.
                Glide.with(this).load(this.currentFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.Imgoutput);
            }
            this.Title.setText("Save Image");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void onResume()
    {
        super.onResume();
        // Reports the screen name to analytics each time the activity resumes. Here the name is
        // "CurrentScreen: Saved_View_Activity".
        mFirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null);
    }



    @SuppressLint("WrongConstant")
    public void saveImage()
    {
        // This check comes before the permission check, so an image that already has a file never
        // triggers a permission prompt.
        if (this.currentFile != null)
        {
            Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasPermission())
        {
            RequesPermission();
            return;
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date myDate = new Date();
        String filename = timeStampFormat.format(myDate);
        try
        {
            Imgoutput.setDrawingCacheEnabled(true);
            Bitmap cache=Imgoutput.getDrawingCache();
            Bitmap copy=Bitmap.createBitmap(cache);
            Imgoutput.setDrawingCacheEnabled(false);

            // The path keeps its trailing slash and is reused as-is in the success toast.
            String imagename = Environment.getExternalStorageDirectory().toString() + "/Quote On Photo/";
            File file = new File(imagename);
            file.mkdirs();
            String fname = "Dorreto"+filename+".jpg";
            File imageFile = new File(file, fname);
            FileOutputStream fOut = new FileOutputStream(imageFile);
            try (fOut) {
                copy.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            // Scanning registers the new file so it appears in the gallery without a device
            // rescan.
            MediaScannerConnection.scanFile(this, new String[] { imageFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                public void onScanCompleted(String path, Uri uri) {}
            });
            Toast.makeText(this, "Download Completed at " + imagename, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }
    public void saveImageConfirmed()
    {
        if (!hasSaved)
        {
            hasSaved = true;
        }
        saveImage();
    }
    public void showAlert()
    {
        // The dialog uses the ios_sheet_style theme and the main_dialog_all layout, and its yes
        // and no buttons are looked up by id.
        Dialog dialog = new Dialog(this, R.style.ios_sheet_style);
        // It has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_dialog_all);
        TextView header = (TextView)dialog.findViewById(R.id.header_text);
        TextView msg = (TextView)dialog.findViewById(R.id.msg);
        Button no = (Button)dialog.findViewById(R.id.no);
        Button yes = (Button)dialog.findViewById(R.id.yes);
        header.setText("Save Picture ?");
        msg.setText("you want to save Picture?");
        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The save runs synchronously on the UI thread before the sheet is dismissed.
                saveImageConfirmed();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });
        dialog.show();
    }



    @Override
    public void onBackPressed()
    {

        // Ends the activity directly; the back button and Imgback both come here.
        finish();
    }
}
