/*
 * Robolectric test for the AppState loaders, which fill the static wallpapers and
 * stickerCategories lists from BackendStandIn and report through a callback on the main thread.
 * run starts a loader and polls the main looper until the callback answers. The second half drops
 * ApiClient's cached client and points the backend setting at a closed port, so the loaders must
 * report failure. The original client and setting are restored afterwards.
 */
package com.dorreto.quoteseditor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorreto.quoteseditor.j.ApiClient;
import com.dorreto.quoteseditor.model.wallpaper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    /** Runs a loader and waits on the main looper for its callback; returns whether it failed. */
    private static boolean run(Consumer<AppState.LoadCallback> loader) throws InterruptedException {
        // Null means the callback has not run yet.
        AtomicReference<Boolean> failed = new AtomicReference<>();
        loader.accept(f -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            failed.set(f);
        });
        // Waits up to 1000 rounds of 10 ms, about 10 seconds. If no callback arrives, the null
        // result fails the test when it is unboxed.
        for (int i = 0; i < 1000 && failed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return failed.get();
    }

    private static List<String> categoriesWithTheirUrls(List<wallpaper> list, String base) throws Exception {
        List<String> names = new ArrayList<>();
        for (wallpaper category : list) {
            JSONArray images = new JSONArray(category.images);
            assertTrue(images.length() > 0);
            for (int i = 0; i < images.length(); i++) {
                assertTrue(images.getJSONObject(i).getString("url").startsWith(base));
            }
            names.add(category.getCategory());
        }
        return names;
    }

    @Test
    public void loadersFillTheirListsFromTheBackendAndReportFailureWithoutIt() throws Exception {
        String base = BackendStandIn.start();
        assertFalse(run(AppState::load));
        List<String> backgrounds = categoriesWithTheirUrls(AppState.wallpapers, base);
        assertTrue(backgrounds.contains("Smokebg") && backgrounds.contains("Smokelayer"));
        assertFalse(run(AppState::loadStickerCategories));
        assertFalse(categoriesWithTheirUrls(AppState.stickerCategories, base).isEmpty());

        // No server: the cached client is dropped and the setting points at a closed port.
        Field client = ApiClient.class.getDeclaredField("secondaryClient");
        client.setAccessible(true);
        int closedPort;
        // Port 0 asks for any free port. Closing the socket leaves a port that refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Clearing the cached client forces the next request to build a new one from the property.
        client.set(null, null);
        System.setProperty(BackendStandIn.PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            assertTrue(run(AppState::load));
            assertTrue(run(AppState::loadStickerCategories));
            // A failed load leaves the wallpaper list at its earlier size rather than emptying it.
            assertEquals(backgrounds.size(), AppState.wallpapers.size());
        } finally {
            client.set(null, null);
            System.setProperty(BackendStandIn.PROPERTY, base);
        }
    }
}
