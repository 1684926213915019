/*
 * Drives the exit screen's feedback against BackendStandIn. A face tap opens a feedback dialog. A
 * blank email keeps that dialog open, while a filled one closes it and posts a rating that the
 * backend records. The very-good face starts a store link instead. feedback() fills and sends one
 * dialog, and the test polls the backend's rating list because the post arrives asynchronously.
 */
package com.dorreto.quoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Taps a face, then fills the newest dialog's email and description and presses send; it
     * returns that dialog so the caller can check whether send closed it.
     */
    static Dialog feedback(ExitActivity activity, int face, String email) {
        activity.findViewById(face).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.description)).setText("nice app");
        dialog.findViewById(R.id.send).performClick();
        return dialog;
    }

    @Test
    public void feedbackNeedsAnEmailReachesTheBackendAndVeryGoodOpensTheStore() throws Exception {
        BackendStandIn.start();
        // Counting first means the check holds even if the backend already keeps ratings from
        // other tests.
        int before = BackendStandIn.ratings().size();
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertTrue(feedback(activity, R.id.bed, "").isShowing());
        assertTrue(!feedback(activity, R.id.good, "me@example.com").isShowing());
        // Polls up to 500 times, 10 ms apart, idling the main looper so callbacks can run, until a
        // new rating lands.
        for (int i = 0; i < 500 && BackendStandIn.ratings().size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra pause lets a second post arrive, if one were sent, so the exact-count check
        // below would catch it.
        Thread.sleep(200);
        assertEquals(before + 1, BackendStandIn.ratings().size());
        Map<String, String> kept = BackendStandIn.ratings().get(before);
        assertEquals("me@example.com", kept.get("email"));
        // The good face is recorded as rating "1".
        assertEquals("1", kept.get("rating"));
        assertEquals("nice app", kept.get("description"));

        activity.findViewById(R.id.verygood).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorreto.quoteseditor", store.getDataString());
    }
}
