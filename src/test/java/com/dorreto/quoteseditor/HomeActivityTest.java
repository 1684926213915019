/*
 * Exercises HomeActivity under Robolectric. Before each test, BackendStandIn is running, camera
 * and storage permissions are granted and a fresh Home is built. The tests cover the version
 * dialog fed by the server, no dialog when the version endpoint errors, when a camera permission
 * result starts a capture, the offline alert, share and rate links, the text-on-photo path through
 * uCrop into DorreToEditor, and each tile's target screen. next() pops one started intent and
 * reduces it to a comparable string, so a run of taps can be checked step by step.
 * MediaStoreShadow replaces MediaStore.scanFile for the whole class.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dorreto.quoteseditor.autocollagemaker.activities.MirrorNewActivity;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageActivityTwo;
import com.dorreto.quoteseditor.autocollagemaker.collagelib.CollageFragments;
import com.dorreto.quoteseditor.autocollagemaker.gallerylib.GalleryFragment;
import com.dorreto.quoteseditor.autocollagemaker.square.ui.MainActivity;
import com.dorreto.quoteseditor.j.ApiClient;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import backend.BackendStandIn;

/** Home: the update check, the offline alert, share and rate, text on photo, and the tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityTest.MediaStoreShadow.class)
public class HomeActivityTest {
    /** The host has no media provider: scanning a camera output file answers as a device would, with a Uri. */
    @Implements(MediaStore.class)
    public static class MediaStoreShadow {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Rebuilt by setUp for each test, so state such as started intents never carries over.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        // Grants are set on the shadow application, so they hold for every activity built
        // afterwards; single tests deny or re-grant as they need.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    String next() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Gives null when nothing is queued, the action for intents with no component (chooser,
        // camera, pick), and otherwise the target class name; each call consumes one intent.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void updateDialogOpensOnceForTheNewVersionAndLeadsToTheStore() throws Exception {
        // The version check answers asynchronously, so this polls up to 250 times, 20 ms apart,
        // idling the main looper, until some dialog shows.
        for (int i = 0; i < 250 && ShadowDialog.getShownDialogs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one dialog, so the update dialog wasn't shown twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // These values are the ones expected from BackendStandIn's version response.
        assertEquals("1.5", ((TextView) dialog.findViewById(R.id.versioncode)).getText().toString());
        assertEquals("12 MB", ((TextView) dialog.findViewById(R.id.downloadsize)).getText().toString());
        dialog.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=com.dorreto.quoteseditor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionErrorStatusOpensNoDialog() throws Throwable {
        // Appending missing/ to the live base sends the version request to a path that the backend
        // answers with an error status.
        FirstAppActivityTest.withApiAt(BackendStandIn.start() + "missing/", () -> {
            HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Reading the client's OkHttp dispatcher lets the test wait for the in-flight calls to
            // finish instead of sleeping a fixed time.
            Dispatcher calls = ((OkHttpClient) ApiClient.getMainClient().callFactory()).dispatcher();
            // Waits up to 250 × 20 ms for the running calls to drop to zero, then idles the looper
            // once so the response callback runs.
            for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The error status leaves versionList empty.
            assertTrue(second.versionList.isEmpty());
        });
    }

    @Test
    public void cameraPermissionResultCapturesOnlyWithBothGrantsAndAFolder() throws Exception {
        // The order matches the result arrays below: storage first, camera second.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With camera denied both in the result and on the application, no capture intent may
        // start.
        home.onRequestPermissionsResult(44, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(next());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pictures/Quote On Photo leads into a plain file, so that folder can't be created
        File blocker = new File(home.getCacheDir(), "blocker");
        // The link target blocker/sub can never exist because blocker is a plain file, so creating
        // the folder fails.
        assertTrue(blocker.createNewFile());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quote On Photo");
        Files.createSymbolicLink(folder.toPath(), new File(blocker, "sub").toPath());
        int[] both = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(44, asked, both);
        // Both grants alone are not enough: without the folder, no capture starts.
        assertNull(next());
        // Removing the link lets the next result create the folder and start the camera.
        assertTrue(folder.delete());
        home.onRequestPermissionsResult(44, asked, both);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next());
    }

    @Test
    public void offlineResumeShowsTheConnectionAlert() {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, activities built after this see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second Home is built so that its resume runs while offline; the one from setUp resumed
        // while a network was still active.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The match is made by header text because other dialogs may be showing too.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.header_text) != null
                && "Connection Alert !".contentEquals(((TextView) dialog.findViewById(R.id.header_text)).getText())));
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheStore() {
        home.findViewById(R.id.ic_share).performClick();
        // Share goes through a chooser; the actual send intent travels as the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dorreto.quoteseditor"));
        home.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.dorreto.quoteseditor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void textOnPhotoCropsTheGalleryPictureAndOpensTheEditor() {
        home.findViewById(R.id.btnSong).performClick();
        // The dialog's gallery button starts a chooser; the picked result then comes back under
        // request code 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next());
        Uri picked = Uri.fromFile(new File("/sdcard/picked.jpg"));
        // Feeding the picked Uri back must start uCrop with that same Uri as its input.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = Uri.fromFile(new File(home.getCacheDir(), "destination.jpg"));
        // The crop result carries its output Uri in UCrop.EXTRA_OUTPUT_URI, and Home must pass it
        // to the editor as the imageUri string extra.
        home.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(DorreToEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped.toString(), editor.getStringExtra("imageUri"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // Single editor opens the gallery fragment with its OK button hidden, scrapbook shows that
        // button, and collage just opens the gallery; back closes the fragment each time.
        home.findViewById(R.id.layout_single_editor).performClick();
        GalleryFragment gallery = CollageFragments.getGalleryFragment(home);
        assertTrue(gallery.isFragmentVisible());
        assertEquals(View.GONE, gallery.getView().findViewById(R.id.gallery_ok).getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.layout_scrapbook).performClick();
        gallery = CollageFragments.getGalleryFragment(home);
        assertEquals(View.VISIBLE, gallery.getView().findViewById(R.id.gallery_ok).getVisibility());
        home.onBackPressed();
        home.findViewById(R.id.layout_college).performClick();
        assertTrue(CollageFragments.getGalleryFragment(home).isFragmentVisible());
        home.onBackPressed();
        // The gallery tiles stay inside Home, so no activity is queued.
        assertNull(next());

        home.findViewById(R.id.layout_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next());
        // The camera result carries no data; the collage intent must point at Pic.jpg in external
        // storage.
        home.onActivityResult(100, Activity.RESULT_OK, null);
        Intent collage = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageActivityTwo.class.getName(), collage.getComponent().getClassName());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pic.jpg").getPath(),
                collage.getStringExtra("selected_image_path"));

        // A real 40×20 PNG, so the picked Uri leads to a decodable image.
        File photo = new File(home.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.findViewById(R.id.layout_mirror).performClick();
        assertEquals(Intent.ACTION_PICK, next());
        home.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(MirrorNewActivity.class.getName(), next());
        // Only one activity follows the pick.
        assertNull(next());

        // The remaining buttons each start one screen, and back on Home opens the exit screen.
        home.findViewById(R.id.layout_rate).performClick();
        assertEquals(MainActivity.class.getName(), next());
        home.findViewById(R.id.btndownload).performClick();
        assertEquals(ViewImageActivity.class.getName(), next());
        home.findViewById(R.id.btnsmoke).performClick();
        assertEquals(ListofSmokeEffectActivity.class.getName(), next());
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next());
    }
}
