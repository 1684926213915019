/*
 * Checks the NoCrop square editor reached from the main screen's My Docs pick: a wide and a tall
 * JPEG are picked, SubActivity is built from the intent that follows, and its NoCrop fragment is
 * found by tag. Tests cover the square's size, editing a text entity's text, size, font and
 * removal, and saving to the GIANT_SQUARE folder.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.app;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.idle;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.jpeg;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.entity.TextEntity;
import com.dorreto.quoteseditor.editor.text.dialog.TextEditDialog;
import com.dorreto.quoteseditor.textsticker.TextAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class NoCropTest {
    private SubActivity activity;
    private NoCrop noCrop;

    @Before
    public void setUp() throws IOException, ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        SquareGridTest.enableClicks();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // My Docs starts a pick for result, which is answered with a 60 by 40 and a 40 by 60
        // picture.
        main.findViewById(R.id.btnMyDocs).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                picked(jpeg("wide.jpg", 60, 40, 1, 1), jpeg("tall.jpg", 40, 60, 1, 1)));
        // SubActivity is built from the very intent the main screen started after the pick.
        activity = Robolectric.buildActivity(SubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // The fragment is added under its class name as tag.
        noCrop = (NoCrop) activity.getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
    }

    /**
     * Each click is followed by an idle so dialogs and posted work are in place before asserting.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void instaShowsTheFirstPictureOnAScreenWideSquare() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The square is as wide and as tall as the screen.
        assertEquals(screenWidth, noCrop.mainlayout.getWidth());
        assertEquals(screenWidth, noCrop.mainlayout.getHeight());
        // The first picture keeps its 60-pixel width.
        assertEquals(60, ((BitmapDrawable) noCrop.image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void textEntityIsEditedSizedStyledAndDeleted() {
        shadowOf(activity).clickMenuItem(R.id.menu_text);
        idle();
        TextEditDialog dialog = (TextEditDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditDialog.class.getName());
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText("Giant");
        TextEntity entity = (TextEntity) noCrop.motionView.getSelectedEntity();
        assertEquals("Giant", entity.getLayer().getText());
        assertTrue(entity.getWidth() > 0);

        TextAttributes attributes = entity.getLayer().getAttributes();
        click(R.id.text_entity_font_size_increase);
        // One increase gives 0.083 and two decreases then give 0.067, so the size starts at about
        // 0.075 and moves about 0.008 per step.
        assertEquals(0.083f, attributes.getSize(), 1e-6);
        click(R.id.text_entity_font_size_decrease);
        click(R.id.text_entity_font_size_decrease);
        assertEquals(0.067f, attributes.getSize(), 1e-6);

        click(R.id.text_entity_font_change);
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the font list is chosen, and the entity's font name must equal that list
        // entry.
        fonts.getListView().performItemClick(null, 1, 1);
        assertEquals(fonts.getListView().getAdapter().getItem(1), attributes.getFontName());

        click(R.id.text_entity_cancel);
        // Cancel leaves no entity selected.
        assertNull(noCrop.motionView.getSelectedEntity());
    }

    @Test
    public void pickedBackgroundFillsTheWholeSavedSquare() {
        click(R.id.color);
        // The swatch is found by its tag, the ARGB value 0xFFE91E63, whose red is 0xE9 and blue
        // 0x63.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0xFFE91E63).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idle();
        // Saved squares go to GIANT_SQUARE in external storage, under names starting with img_.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE").listFiles(
                (dir, name) -> name.startsWith("img_"));
        Bitmap square = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(noCrop.mainlayout.getWidth(), square.getWidth());
        assertEquals(noCrop.mainlayout.getHeight(), square.getHeight());
        int corner = square.getPixel(2, 2);
        // Channels are checked within 8 to allow drift from the saved encoding.
        assertTrue(Math.abs(Color.red(corner) - 0xE9) < 8 && Math.abs(Color.blue(corner) - 0x63) < 8);
    }

    @Test
    public void saveSaysItFailedWhenTheFolderCannotBeMade() throws IOException {
        // A plain file named GIANT_SQUARE blocks the folder from being made, so saving must report
        // failure.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE")).close();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failure is shown as snackbar text, not as a toast.
        assertEquals("Saving failed", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
