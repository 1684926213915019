/*
 * Robolectric tests that drive MainActivity and SubActivity through picking photos, cropping,
 * cutting a picture into grid cells, saving and sharing. Each test checks the intents the screens
 * start and the files written to emulated external storage. The helpers below build small JPEGs
 * whose top-left cell is red, fake the picker's result through content-resolver cursors, and run
 * tasks posted to the main looper. setUp resets two pieces of static state before every test
 * because they survive from one test to the next in the same process: ButterKnife's click switch
 * and FileProvider's root cache.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import org.robolectric.util.ReflectionHelpers;
import androidx.core.content.FileProvider;
import java.util.Map;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SquareGridTest {
    /**
     * Reassigned in setUp before every test, so picked and installInstagram, which read it, work
     * only inside a test.
     */
    static Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // Runs before any performClick below, because a click that arrives while ButterKnife's
        // static switch is off is dropped without effect.
        enableClicks();
        // FileProvider keeps the roots of the first test's storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** ButterKnife re-enables clicks through a post that an earlier test may have left unrun. */
    static void enableClicks() throws ReflectiveOperationException {
        // The field is private and static, so reflection reaches it and setBoolean takes null as
        // its target.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A JPEG in external storage, blue with a red top-left w/cols x h/rows corner. */
    static File jpeg(String name, int w, int h, int cols, int rows) throws IOException {
        // Integer division sizes the red corner. For example, jpeg("grid.jpg", 90, 60, 3, 2)
        // paints 0..30 by 0..20, which is exactly the first cell of a 3 by 2 grid. With cols and
        // rows of 1 the whole picture is red.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, w / cols, h / rows, red);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file goes in the external storage root under the given name and replaces any
            // earlier file of that name. The highest JPEG quality keeps colours near pure red and
            // blue for isRed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The picker's answer for these files: content uris whose DATA column gives the path. */
    static Intent picked(File... files) {
        ClipData clip = null;
        for (File file : files) {
            // Each file gets its own content uri, and every query on it answers the file path at
            // column 0 from any column name. Screens that read the DATA column therefore receive
            // the real path.
            Uri uri = Uri.parse("content://picker.test/" + file.getName());
            shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
                @Override public boolean moveToFirst() { return true; }
                @Override public int getColumnIndex(String column) { return 0; }
                @Override public String getString(int index) { return file.getPath(); }
                @Override public void close() { }
            });
            // The first uri creates the clip and the rest are appended, so the clip order matches
            // the argument order. With no files the intent carries a null clip.
            if (clip == null) clip = ClipData.newRawUri("", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        return result;
    }

    static boolean isRed(int pixel) {
        // JPEG compression shifts pixel values, so this uses thresholds instead of exact equality
        // to tell the red corner from the blue body.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    static void idle() {
        // Runs tasks posted to the main thread, such as results handed back after an AsyncTask
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editPicksImagesAndOpensTheCropScreen() throws IOException {
        // Granting the permission first sends the click straight to the picker instead of to a
        // permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnCollage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 23 is the request code that onActivityResult treats as a picker answer, as the recreate
        // test below also relies on.
        assertEquals(23, pick.requestCode);

        File one = jpeg("one.jpg", 60, 40, 1, 1), two = jpeg("two.jpg", 40, 60, 1, 1);
        // One landscape and one portrait file check that both paths pass through in pick order.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked(one, two));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(CropClass.class.getName(), editor.getAction());
        assertEquals(Arrays.asList(one.getPath(), two.getPath()), editor.getStringArrayListExtra("SELECTED_IMAGES"));
    }

    @Test
    public void deniedPermissionPicksOnlyAfterTheGrant() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.startAction("INSTA");
        // Without the grant, the first request started is the permission prompt with code 101, and
        // no picker follows it.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Delivers the system's answer by hand. The picker must start only after this call.
        activity.onRequestPermissionsResult(101, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(23, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickAfterTheScreenIsRecreatedStillOpensTheEditor() throws IOException {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().startAction("EDIT");
        // The result goes to the new instance created by recreate, so the editor must open with no
        // state left from the destroyed one.
        MainActivity activity = controller.recreate().get();
        activity.onActivityResult(23, Activity.RESULT_OK, picked(jpeg("one.jpg", 60, 40, 1, 1)));
        assertEquals(CropClass.class.getName(), shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void undecodableContentGivesNoPath() throws IOException {
        File text = new File(Environment.getExternalStorageDirectory(), "note.txt");
        Files.write(text.toPath(), "no picture".getBytes());
        Uri uri = Uri.fromFile(text);
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            // The cursor gives a null path and the file holds text rather than a picture, so the
            // helper has neither a path nor a picture to fall back on and must return null.
            @Override public String getString(int index) { return null; }
            @Override public void close() { }
        });
        assertNull(BitmapHelper.getInstance().getRealPathFromUri(app, uri, ".jpg"));
    }

    @Test
    public void cropOpensTheGridWithSquareCells() throws IOException {
        // A 130 by 200 picture is cropped after choosing the grid4 layout. The resulting file path
        // and the grid value 4 go to the grid screen.
        Intent intent = new Intent(app, SubActivity.class).setAction(CropClass.class.getName())
                .putStringArrayListExtra("SELECTED_IMAGES", new java.util.ArrayList<>(
                        Arrays.asList(jpeg("crop.jpg", 130, 200, 1, 1).getPath())));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        activity.findViewById(R.id.grid4).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_crop);

        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaFrag.class.getName(), grid.getAction());
        assertEquals(4, grid.getIntExtra("value", 0));
        Bitmap cropped = BitmapFactory.decodeFile(grid.getStringExtra("path"));
        // 129 by 172 is the size pinned for this layout and this input.
        assertEquals(129, cropped.getWidth());
        assertEquals(172, cropped.getHeight());
    }

    private SubActivity grid(int value, File picture) {
        // Grants storage access so saves go straight to writing files. A test that needs the
        // denied path revokes it afterwards.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, SubActivity.class).setAction(InstaFrag.class.getName())
                .putExtra("value", value).putExtra("path", picture.getPath());
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    @Test
    public void gridImagesWritesOneSquareJpegPerCell() throws IOException {
        // The 90 by 60 picture with a red 30 by 20 corner gives 6 cells when value is 2.
        SubActivity activity = grid(2, jpeg("grid.jpg", 90, 60, 3, 2));
        // Runs AsyncTask work on the calling thread, so files are written during the dialog click.
        // idle then delivers what the task posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File folder = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE");
        for (int i = 0; i < 6; i++) {
            Bitmap slice = BitmapFactory.decodeFile(new File(folder, "Image" + i + ".jpg").getPath());
            assertEquals(520, slice.getWidth());
            assertEquals(520, slice.getHeight());
            // Each slice is 520 pixels square and only Image5 has a red centre. The top-left cell
            // is therefore written last, and the numbering runs opposite to reading order.
            assertEquals(i == 5, isRed(slice.getPixel(260, 260)));
        }
    }

    @Test
    public void gridSaveAskedForPermissionResumesWhenItIsGranted() throws IOException {
        SubActivity activity = grid(6, jpeg("grid.jpg", 60, 30, 2, 1));
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Image1 exists only if the save ran again after the grant, with no second button press.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE/Image1.jpg").exists());
    }

    @Test
    public void savesCropAndShareSayTheyFailedWhenTheirFoldersCannotBeMade() throws IOException {
        for (String folder : new String[]{"GIANT_SQUARE", "temp"}) {
            // Plain files named like the two folders stop those folders from being created.
            new FileOutputStream(new File(Environment.getExternalStorageDirectory(), folder)).close();
        }
        installInstagram();
        SubActivity activity = grid(6, jpeg("grid.jpg", 60, 30, 2, 1));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both buttons lead to "Saving failed". Resetting the toasts on each pass makes sure the
        // toast checked belongs to that pass.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            ShadowToast.reset();
            activity.findViewById(R.id.save).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
            assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
        }
        activity.findViewById(R.id.layout6backimage1).performClick();
        idle();
        assertEquals("Sharing failed", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());

        Intent intent = new Intent(app, SubActivity.class).setAction(CropClass.class.getName())
                .putStringArrayListExtra("SELECTED_IMAGES", new java.util.ArrayList<>(Arrays.asList(jpeg("crop.jpg", 60, 30, 1, 1).getPath())));
        SubActivity crop = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Cropping also starts no activity while the folders are blocked.
        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    private static void installInstagram() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registers the package so that the share path finds the app installed.
        shadowOf(app.getPackageManager()).installPackage(instagram);
    }

    @Test
    public void singleImageHoldsEveryRowOfAGridTallerThanTheScreen() throws IOException {
        // The 60 by 90 picture cut as 2 columns by 3 rows gives a grid taller than it is wide. The
        // negative button saves it as one picture.
        SubActivity activity = grid(8, jpeg("grid.jpg", 60, 90, 2, 3));
        activity.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE").listFiles();
        Bitmap single = BitmapFactory.decodeFile(saved[0].getPath());
        // Height should be width times 3/2 within 2 pixels, which is 3 rows of square cells over 2
        // columns.
        assertEquals(single.getWidth() * 3 / 2, single.getHeight(), 2);
    }

    @Test
    public void cellTapSharesThatSliceToInstagram() throws IOException {
        installInstagram();
        SubActivity activity = grid(2, jpeg("grid.jpg", 90, 60, 3, 2));
        activity.findViewById(R.id.layout2backimage1).performClick();

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("tempforinsta.jpg"));
        File shared = new File(Environment.getExternalStorageDirectory(), "temp/tempforinsta.jpg");
        // The shared file has a red centre, so layout2backimage1 holds the top-left cell of the
        // picture.
        assertTrue(isRed(BitmapFactory.decodeFile(shared.getPath()).getPixel(260, 260)));
    }
}
