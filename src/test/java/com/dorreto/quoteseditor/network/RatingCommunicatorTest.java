package com.dorreto.quoteseditor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RatingCommunicatorTest {
    /**
     * Filled by the two subscriber methods on the main thread while sendAndAwait idles the looper.
     */
    private final List<Object> events = new ArrayList<>();
    private String base;

    @Subscribe
    public void onResponse(ResponseEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        events.add(event);
    }

    @Before
    public void register() throws Exception {
        base = BackendStandIn.start();
        EventBusHolder.getBus().register(this);
    }

    @After
    public void unregister() {
        EventBusHolder.getBus().unregister(this);
        // Restores the backend address after tests that point it elsewhere.
        System.setProperty(BackendStandIn.PROPERTY, base);
    }

    private Object sendAndAwait() throws InterruptedException {
        // The ampersand checks that the description reaches the server with its encoding intact.
        new RatingCommunicator().sendRating("a@b.c", "1", "Nice & quick");
        // Waits up to 500 rounds of 20 ms, about 10 seconds, for the first event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void serverKeepsTheRatingAndTheAnswerIsPosted() throws Exception {
        // Counting before the send locates this rating even if earlier tests stored others.
        int before = BackendStandIn.ratings().size();
        assertTrue(sendAndAwait() instanceof ResponseEvent);
        Map<String, String> kept = BackendStandIn.ratings().get(before);
        assertEquals("a@b.c", kept.get("email"));
        assertEquals("1", kept.get("rating"));
        assertEquals("Nice & quick", kept.get("description"));
    }

    @Test
    public void noServerPostsAnErrorEvent() throws Exception {
        // Nothing listens on port 1, so the connection fails.
        System.setProperty(BackendStandIn.PROPERTY, "http://127.0.0.1:1/");
        assertTrue(sendAndAwait() instanceof ErrorEvent);
    }

    @Test
    public void errorStatusPostsAnErrorEvent() throws Exception {
        System.setProperty(BackendStandIn.PROPERTY, base + "missing/");
        assertTrue(sendAndAwait() instanceof ErrorEvent);
    }
}
