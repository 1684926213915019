/*
 * Robolectric test that calls ApiService through ApiClient's main and secondary clients against
 * BackendStandIn. It checks that the choice and version answers fill RecyclerData and
 * versionModel, that the sticker and background lists parse, and that a listed picture can be
 * fetched and decoded.
 */
package com.dorreto.quoteseditor.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.dorreto.quoteseditor.model.RecyclerData;
import com.dorreto.quoteseditor.model.versionModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.start();
    }

    private ApiService api() {
        return ApiClient.getMainClient().create(ApiService.class);
    }

    @Test
    public void choiceFillsRecyclerDataAndVersionFillsVersionModel() throws Exception {
        RecyclerData choice = api().getChoices().execute().body();
        assertEquals(Integer.valueOf(1), choice.getPackage_splash_status());
        assertEquals("stand-in-banner", choice.getPackage_banner());
        // The version call goes through the secondary client rather than the main one.
        versionModel version = ApiClient.getSecondaryClient().create(ApiService.class).getVersion().execute().body();
        assertEquals(Integer.valueOf(1), version.getStatus());
        assertEquals("12", version.getData().get(0).getVersionSize());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stickerAndBackgroundListsParseAndTheirPicturesLoad() throws Exception {
        List<Map<String, Object>> stickers = (List<Map<String, Object>>) api().getStickers().execute().body();
        assertTrue(stickers.size() > 1);
        List<Map<String, Object>> backgrounds = (List<Map<String, Object>>) api().getBackgrounds().execute().body();
        // The two start values differ, so the final assertion fails if either category is missing
        // from the list.
        int smokeBackgrounds = -1, smokeLayers = -2;
        for (Map<String, Object> category : backgrounds) {
            int count = ((List<?>) category.get("images")).size();
            if (category.get("category").equals("Smokebg")) smokeBackgrounds = count;
            if (category.get("category").equals("Smokelayer")) smokeLayers = count;
        }
        assertEquals(smokeBackgrounds, smokeLayers);
        Map<String, String> picture = ((List<Map<String, String>>) stickers.get(0).get("images")).get(0);
        try (InputStream in = new URL(picture.get("url")).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
