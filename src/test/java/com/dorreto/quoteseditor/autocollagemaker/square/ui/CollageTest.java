/*
 * Opens the square-collage screens from the main screen and checks layout styles, gallery picks
 * into slots, and the main screen's panels and privacy link. Setup shares SquareGridTest's static
 * app field and helpers for pictures, picks and idling. open follows the intent the main screen
 * starts and builds that screen from it.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.app;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.idle;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.isRed;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.jpeg;
import static com.dorreto.quoteseditor.autocollagemaker.square.ui.SquareGridTest.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.BitmapHelper;
import com.dorreto.quoteseditor.autocollagemaker.square.utility.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private MainActivity main;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // SquareGridTest's shared static application field is set before its helpers run.
        app = RuntimeEnvironment.getApplication();
        SquareGridTest.enableClicks();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the button, checks the started intent targets the expected screen with
     * FacebookCollage's class name as its action, then builds that screen from that same intent.
     */
    private <T extends Activity> T open(int button, Class<T> screen) {
        main.findViewById(button).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(FacebookCollage.class.getName(), intent.getAction());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void collageStyleShowsItsLayoutOnly() {
        FacebookActivity activity = open(R.id.btnFacebook, FacebookActivity.class);
        View collage = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        collage.findViewById(R.id.style3).performClick();
        int[] layouts = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7};
        for (int id : layouts) {
            // Style 3 must show layout3 and hide the other six layouts.
            assertEquals(id == R.id.layout3 ? View.VISIBLE : View.GONE, collage.findViewById(id).getVisibility());
        }
    }

    /** Taps the slot, chooses the gallery and picks count red pictures, 9, 18, 27... pixels wide. */
    private static void pick(FacebookActivity activity, TouchImageView slot, int count) throws IOException {
        // Down and up at the same point 10 ms apart make a tap on the slot.
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // 23 is the request code the gallery pick is started with.
        assertEquals(23, pick.requestCode);
        File[] files = new File[count];
        // Picture i is 9 * (i + 1) pixels wide, so its loaded width (a third) names its place in
        // the pick: 3, 6, 9 and so on.
        for (int i = 0; i < count; i++) files[i] = jpeg("p" + i + ".jpg", 9 * (i + 1), 9, 1, 1);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked(files));
    }

    /** The slots' picture widths, loaded at a third of the picked size. */
    private static List<Integer> widths(TouchImageView... slots) {
        List<Integer> widths = new ArrayList<>();
        for (TouchImageView slot : slots) widths.add(((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth());
        return widths;
    }

    @Test
    public void slotTapPicksFromTheGalleryIntoTheSlots() throws IOException {
        FacebookActivity activity = open(R.id.btnFacebook, FacebookActivity.class);
        TouchImageView first = activity.findViewById(R.id.layout1backimage1), third = activity.findViewById(R.id.layout1backimage3);
        pick(activity, third, 2);
        // The tapped third slot gets picture 0 (9 wide, loaded 3), and the next slot, here the
        // first, gets picture 1 (18 wide, loaded 6).
        assertEquals(Arrays.asList(6, 3), widths(first, third));
        Bitmap shown = BitmapHelper.getInstance().captureView(third);
        // A capture of the third slot must be red at its centre, so the picture is drawn and not
        // only set.
        assertTrue(isRed(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    @Test
    public void picturesFillTheTappedSlotThenTheOthersInOrderUntilAllAreFull() throws IOException {
        FacebookActivity activity = open(R.id.btnFacebook, FacebookActivity.class);
        TouchImageView[] slots = ((FacebookCollage) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container)).touchImageViews;
        pick(activity, slots[0], 3);
        // Tapping slot 0 with three picks gives slots 0, 1, 2 the widths 3, 6, 9.
        assertEquals(Arrays.asList(3, 6, 9), widths(slots[0], slots[1], slots[2]));
        pick(activity, slots[1], 7);
        // Tapping slot 1 with seven picks: slot 1 gets 3, then slots 0, 2, 3, 4 get 6, 9, 12, 15
        // and replace earlier pictures; the five slots are full, so the last two picks are not
        // used.
        assertEquals(Arrays.asList(6, 3, 9, 12, 15), widths(slots));
    }

    @Test
    public void twitterCollageOpensWithItsBoundViewsAndThePanelToggles() {
        main.findViewById(R.id.btnInstagram).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.instagramView).getVisibility());
        // Back from the Instagram panel brings the main view back and hides the panel.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.instagramView).getVisibility());
        // A resolver entry is registered so the privacy link's view intent has an activity to go
        // to.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/")), browser);
        main.findViewById(R.id.privacy).performClick();
        assertEquals("https://privacy.example/", shadowOf(main).getNextStartedActivity().getDataString());

        // Pending main-thread work from the panel steps is drained before the Twitter screen is
        // opened.
        idle();
        TwitterActivity activity = open(R.id.btnTwitter, TwitterActivity.class);
        // The Twitter screen must have bound seven layouts, its motion view, style 7 and its
        // container fragment.
        assertEquals(7, activity.layout.length);
        assertNotNull(activity.motionView);
        assertNotNull(activity.style7);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
