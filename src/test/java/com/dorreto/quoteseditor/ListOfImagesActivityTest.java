/*
 * Runs ListOfImagesActivity against BackendStandIn, which is started once for the class. The first
 * category row must read Colours. Tapping its first thumbnail downloads the picture, starts uCrop
 * for a result on the saved file and hands the crop output to DorreToEditor. A later tap on a URL
 * the backend lacks must show a failure toast and start nothing. ScannerShadow answers each scan
 * at once, so code waiting on the scan callback can go on. waitFor polls with the main looper,
 * because the lists and the download fill in asynchronously.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.data.AppState;
import com.yalantis.ucrop.UCrop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** The online backgrounds, served by the backend stand-in; a tap downloads, crops and opens the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListOfImagesActivityTest.ScannerShadow.class)
public class ListOfImagesActivityTest {

    /** A device's media scanner answers each scan with the file's Uri; Robolectric's never answers. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back synchronously, once per path, each time with that path's file Uri.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.start();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper between checks; the
     * final assert makes a timeout fail with the condition still unmet.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tapDownloadsThePictureCropsItAndOpensTheEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListOfImagesActivity activity = Robolectric.buildActivity(ListOfImagesActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.Rvcategory);
        // Rows appear only after the category list arrives and is laid out.
        waitFor(() -> categories.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = categories.findViewHolderForAdapterPosition(0);
        assertEquals("Colours", ((TextView) row.itemView.findViewById(R.id.tvCatName)).getText().toString());

        // Each row holds its own list of thumbnails, filled separately, so it needs its own wait.
        RecyclerView strip = row.itemView.findViewById(R.id.Rvimg);
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShape).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The crop request comes only after the download; peek leaves it queued for the get below.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        File downloaded = new File(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        // The download must land at Share Images/sent/tempImg.jpg and match, byte for byte, the
        // file the backend serves.
        assertTrue(downloaded.getPath().endsWith("Share Images/sent/tempImg.jpg"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/android_stuff/DorreToEditor/images/bg_red.png")),
                Files.readAllBytes(downloaded.toPath()));

        Uri cropped = Uri.fromFile(new File(activity.getCacheDir(), "destination.jpg"));
        // receiveResult routes the result back to the activity under the crop request's own code.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(DorreToEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped.toString(), editor.getStringExtra("imageUri"));
        // Starting the editor from this screen also leaves AppState.glideEnabled switched on.
        assertTrue(AppState.getInstance().glideEnabled);

        // A failed download crops nothing, not even the file an earlier one left, and says so.
        shadow.clearNextStartedActivities();
        ((ListOfImagesActivity.ImageUrlAdapter) strip.getAdapter()).urls.set(0, BackendStandIn.start() + "missing.jpg");
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgShape).performClick();
        // The failing download reports asynchronously, so the test waits for the toast before
        // checking that nothing started.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadow.getNextStartedActivity());
    }
}
