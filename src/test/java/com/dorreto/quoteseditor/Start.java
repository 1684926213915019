package com.dorreto.quoteseditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

/**
 * The program's start in its host (not a test; surefire runs it only by name, see README):
 * starts the backend stand-in, launches FirstAppActivity under Robolectric, lets the splash finish,
 * shows HomeActivity and writes what it shows to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + BackendStandIn.start());
        FirstAppActivity splash = Robolectric.buildActivity(FirstAppActivity.class).setup().get();
        // One real second for work on other threads, then 7 s of looper time so the splash's
        // delayed start of the next screen runs.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // HomeActivity is built from the intent the splash started, so it gets whatever that
        // intent carries.
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = home.getWindow().getDecorView();
        // The decor size comes from the layout done in setup. A zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target/screens/home.png");
        // Creates target/screens on the first run so the PNG can be written.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen: " + png.getAbsolutePath());
    }
}
