/*
 * Loads, trims, captures and saves bitmaps, and maps content URIs to file paths. The EXIF loaders
 * read the orientation tag and turn it into 0, 90, 180 or 270 degrees. They hand that angle to a
 * private decoder that rotates the picture and returns a mutable copy. The file helpers build
 * paths under external storage and create folders as needed, and the save methods JPEG-encode at
 * quality 100 into those paths. When the media store gives no path, getRealPathFromUri joins both
 * halves by decoding the content and saving it through saveBitmapToPath.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapHelper {

    /**
     * Crops away fully transparent borders by scanning inward from each edge for the first
     * non-transparent pixel. If every pixel is transparent all four bounds stay 0 and the result
     * is the top-left pixel.
     */
    public static Bitmap trimBitmap(Bitmap source) {
        final int imgHeight = source.getHeight();
        final int imgWidth = source.getWidth();


        int smallX = 0, largeX = 0, smallY = 0, largeY = 0; //crop points

        int i = 0, j = 0; //loop vars


        //determine smallX:
        smallXLoop: for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                if (source.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break smallXLoop;
                }
            }
        }


        //determine largeX:
        largeXLoop: for (i = imgWidth - 1; i >= 0; i--) {
            for (j = 0; j < imgHeight; j++) {
                if (source.getPixel(i, j) != Color.TRANSPARENT) {
                    largeX = i;
                    break largeXLoop;
                }
            }
        }

        //determine smallY:
        smallYLoop: for (j = 0; j < imgHeight; j++) {
            for (i = 0; i < imgWidth; i++) {
                if (source.getPixel(i, j) != Color.TRANSPARENT) {
                    smallY = j;
                    break smallYLoop;
                }
            }
        }

        //determine largeY:
        largeYLoop: for (j = imgHeight-1; j >= 0; j--) {
            for (i = 0; i < imgWidth; i++) {
                if (source.getPixel(i, j) != Color.TRANSPARENT) {
                    largeY = j;
                    break largeYLoop;
                }
            }
        }

        // Both bounds are inclusive, hence the +1. Example: a 10x10 image whose visible pixels
        // span columns 2 to 5 and rows 3 to 7 yields createBitmap(source, 2, 3, 4, 5), a 4x5 crop.
        return Bitmap.createBitmap(source, smallX, smallY, largeX-smallX+1, largeY-smallY+1);
    }

    /**
     * Created on the first getInstance call; the class has no other fields, so every method
     * behaves the same through any instance.
     */
    private static BitmapHelper instance;
    private BitmapHelper(){
    };

    public static BitmapHelper getInstance(){
        if (instance == null) {
            instance = new BitmapHelper();
        }
        return instance;
    }

    /**
     * Decodes at full size, rotates by the given degrees and returns a mutable ARGB_8888 copy.
     * Returns null if the file cannot be opened or decoded.
     */
    private Bitmap decodeAndRotate(String photoPath, int rotate)
            throws FileNotFoundException {
        Bitmap bmp = null;
        File photoFile = new File(photoPath);
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        // A sample size of 1 decodes every pixel, so memory grows with the full image size.
        options.inSampleSize = 1;
        options.inPurgeable = true;
        bmp = BitmapFactory.decodeFile(photoFile.getPath(), options);

        if (bmp == null) {
            return bmp;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix mat = new Matrix();
        mat.postRotate(rotate);

        Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, mat, false);
        // createBitmap may return the source object itself, for example when the rotation is 0, so
        // the source is recycled only when a new bitmap was made.
        if (rotateBitmap != bmp) {
            bmp.recycle();
        }
        // The copy is mutable and ARGB_8888; because the intermediate is recycled only afterwards,
        // two full-size bitmaps are held for a moment.
        Bitmap mutableBitmap = rotateBitmap.copy(Bitmap.Config.ARGB_8888, true);
        rotateBitmap.recycle();
        return mutableBitmap;
    }

    /**
     * Same steps as decodeAndRotate, except the decoder subsamples: a sampleSize of 2 turns a
     * 4000x3000 file into about 2000x1500 before rotation, and a rotation of 90 then gives
     * 1500x2000.
     */
    private Bitmap decodeSampledAndRotate(String photoPath, int rotate, int sampleSize)
            throws FileNotFoundException {
        Bitmap bmp = null;
        File photoFile = new File(photoPath);
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        bmp = BitmapFactory.decodeFile(photoFile.getPath(), options);

        if (bmp == null) {
            return bmp;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix mat = new Matrix();
        mat.postRotate(rotate);

        Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, mat, false);
        if (rotateBitmap != bmp) {
            bmp.recycle();
        }
        Bitmap mutableBitmap = rotateBitmap.copy(Bitmap.Config.ARGB_8888, true);
        rotateBitmap.recycle();
        return mutableBitmap;
    }

    /**
     * Returns null for a null path, an unreadable file, or an EXIF orientation outside normal,
     * undefined, 90, 180 or 270. Flipped and transposed orientations leave rotate at -1, so no
     * bitmap is decoded for them. When the EXIF data cannot be read the picture is not rotated.
     */
    public Bitmap loadBitmapWithExif(String photoPath) {
        if (photoPath == null) return null;

        // -1 marks the case where no supported orientation was found.
        int rotate = -1;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(photoPath);
            // A file with no orientation tag is reported as ORIENTATION_NORMAL and so gets rotate
            // 0.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate =  180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Log.i("Exif", "Exif:rotation " +rotate);
        } catch (IOException e) {
            e.printStackTrace();
            rotate = 0;
        }

        try {
            // A null from decodeAndRotate, for a file that cannot be decoded, is passed straight
            // back to the caller.
            if (rotate != -1) {
                return decodeAndRotate(photoPath, rotate);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors loadBitmapWithExif but decodes through decodeSampledAndRotate with the caller's
     * sampleSize; the same null cases apply, and an IOException while reading EXIF again falls
     * back to no rotation.
     */
    public Bitmap loadSampledBitmapWithExif(String photoPath, int sampleSize) {
        if (photoPath == null) return null;

        int rotate = -1;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(photoPath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate =  180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Log.i("Exif", "Exif:rotation " +rotate);
        } catch (IOException e) {
            e.printStackTrace();
            rotate = 0;
        }

        try {
            if (rotate != -1) {
                return decodeSampledAndRotate(photoPath, rotate, sampleSize);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only builds the path and creates its folders; the file itself is not created. The extension
     * is appended as given, so it must carry its dot, as the callers' .jpg does. With a null name,
     * two calls within the same second produce the same path.
     */
    public File createImageFile(String name, String subDirectory, String extension) {
        File storageDir;
        if (subDirectory != null) {
            storageDir = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE" + File.separator + subDirectory);
        }
        else {
            storageDir = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE");
        }
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName;
        if (name != null) {
            imageFileName = name + extension;
        }
        else {
            imageFileName = "img_" + timeStamp + extension;
        }
        return new File(storageDir.getPath() + File.separator +imageFileName);
    }

    public File createTempFile(String extension, String name) {
        // Files go into a temp folder directly under external storage, which is not the folder
        // getTempDirectory returns.
        File storageDir = new File(Environment.getExternalStorageDirectory(), "temp");

        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // The parameter order puts the extension first; name and extension are joined as given, so
        // createTempFile(".jpg", "a") gives temp/a.jpg.
        return new File (storageDir.getPath() + File.separator + name + extension);
    }

    /**
     * Returns the Pictures/GIANT_SQUARE/Temp path without creating it; callers must make the
     * folders before writing there.
     */
    public File getTempDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "GIANT_SQUARE" + File.separator + "Temp");
    }

    public Bitmap captureView(View view) {
        // The view's current size sets the bitmap size, so a view not yet laid out, with width or
        // height 0, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns null on any failure, including a null file from createImageFile.
     */
    public String saveBitmap(Bitmap bitmap, String subDirectory) {
        String filepath = null;
        try {
            File file = createImageFile(null, subDirectory, ".jpg");
            FileOutputStream outStream = new FileOutputStream(file);
            // Try-with-resources on the existing stream closes it on every path, including the
            // early return when compress fails.
            try (outStream) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) return null;
                outStream.flush();
            }
            // filepath is set only after the write completes, so any exception leaves it null.
            filepath = file.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return filepath;
    }

    /**
     * Writes JPEG at quality 100 to the given path, replacing any existing file, whatever
     * extension the path has. Returns the path, or null if the file cannot be opened, compress
     * fails or writing throws.
     */
    public String saveBitmapToPath(Bitmap bitmap, String filepath) {
        try {
            File file = new File(filepath);
            FileOutputStream outStream = new FileOutputStream(file);
            try (outStream) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) return null;
                outStream.flush();
            }
            return file.toString();

        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String saveBitmapToTemp(Bitmap bitmap, String fileName) {
        try {
            // If the temp folder cannot be made, createTempFile returns null, the FileOutputStream
            // constructor then throws, and the catch returns null.
            File file = createTempFile(".jpg", fileName);
            FileOutputStream outStream = new FileOutputStream(file);
            try (outStream) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) return null;
                outStream.flush();
            }
            return file.toString();

        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefers the MediaStore DATA column. When that is null, the content is decoded and re-saved
     * as a JPEG under GIANT_SQUARE/Images, and that path is returned if the save succeeded.
     */
    public String getRealPathFromUri(Context context, Uri contentUri, String extension) {
        String result = null;
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // A null cursor or an empty result makes the following calls throw; the catch absorbs
            // it and result stays null.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            result = cursor.getString(column_index);
            if (result == null) {
                File file = createImageFile(null, "Images", extension);
                if (file != null) {
                    // result is set to the target path first so it can be passed to
                    // saveBitmapToPath, which returns null instead if the save fails.
                    result = file.getAbsolutePath();
                    ParcelFileDescriptor parcelFileDescriptor =
                            context.getContentResolver().openFileDescriptor(contentUri, "r");
                    // The content is re-encoded as JPEG whatever the extension argument says; the
                    // extension only names the file.
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                    parcelFileDescriptor.close();
                    result = saveBitmapToPath(bitmap, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // A DATA path that points to a file no longer on disk is dropped here, so callers get
        // either an existing file or null.
        if (result != null) {
            File file = new File(result);
            if (!file.exists()) result= null;
        }
        return result;
    }

    public void scanMediaFile(Context context, String path) {
        // Asks the media scanner to index the file so galleries show it; the file URI is built
        // from the path without checking that the file exists.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
