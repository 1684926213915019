/*
 * Robolectric tests for shared view code. The first test checks that FontManager's font name list
 * already matches the app's "fonts" asset folder before init, that init leaves it unchanged, and
 * that every listed font loads as a Typeface. The second test builds a ShapedDraweeView while
 * Fresco is shut down and initializes Fresco only afterwards. It then loads a 16×16 green PNG from
 * the cache directory through a controller, and checks both the listener's final-image report and
 * a drawn pixel. tearDown shuts Fresco down after each test so no pipeline state carries into the
 * next one.
 */
package com.dorreto.quoteseditor.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so it has assets and a cache
     * dir and can take a content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        Fresco.shutDown();
    }

    @Test
    public void fontNamesListTheFontAssetsAndEachOpens() throws Exception {
        AssetManager assets = activity.getAssets();
        // The list is read before init on purpose: the next assertion requires it to be filled
        // already, and the one after requires init to leave the same contents.
        String[] before = FontManager.getInstance().fontNames;
        FontManager.getInstance().init(activity);
        assertArrayEquals(assets.list("fonts"), before);
        assertArrayEquals(before, FontManager.getInstance().fontNames);
        for (String name : before) {
            // assets.list returns names relative to the folder, so each one is opened with the
            // "fonts/" prefix added back.
            assertNotNull(Typeface.createFromAsset(assets, "fonts/" + name));
        }
    }

    @Test
    public void drawee_inflatedBeforeFrescoInitialize_showsThePicture() throws Exception {
        // Shutting down first means the view is created with no Fresco initialized, which is the
        // case the test name covers.
        Fresco.shutDown();
        ShapedDraweeView view = new ShapedDraweeView(activity, Robolectric.buildAttributeSet().build());
        // With no fade, the final image is drawn at full opacity at once, so the pixel read later
        // is not blended mid-fade.
        view.getHierarchy().setFadeDuration(0);
        activity.setContentView(view, new FrameLayout.LayoutParams(16, 16));
        Fresco.initialize(activity);

        Bitmap green = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00FF00);
        File file = new File(activity.getCacheDir(), "green.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Holds "final:WxH" or "failure:<throwable>" from the listener, and null while loading is
        // still pending; the atomic reference lets the callback thread hand the value to the test
        // thread.
        AtomicReference<String> outcome = new AtomicReference<>();
        view.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(file))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        outcome.set("final:" + info.getWidth() + "x" + info.getHeight());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        outcome.set("failure:" + throwable);
                    }
                }).build());
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper so
        // posted pipeline callbacks run, and stops as soon as an outcome is set.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("final:16x16", outcome.get());
        // 1 << 30 is MeasureSpec.EXACTLY, so 16 | 1 << 30 measures the view at exactly 16 px in
        // each direction.
        view.measure(16 | 1 << 30, 16 | 1 << 30);
        view.layout(0, 0, 16, 16);
        Bitmap shown = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The centre pixel (8, 8) must be the same opaque green the source bitmap was erased with.
        assertEquals(0xFF00FF00, shown.getPixel(8, 8));
    }
}
