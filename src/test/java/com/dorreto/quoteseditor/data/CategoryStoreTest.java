/*
 * Robolectric test checking that CategoryStore returns null when nothing has been saved.
 * Categories saved through one instance must load back, in save order, from a fresh instance.
 */
package com.dorreto.quoteseditor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorreto.quoteseditor.model.modelclass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryStoreTest {
    @Test
    public void nothingKeptIsNullAndSavesLoadBackInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty store gives null, not an empty list.
        assertNull(new CategoryStore().load(context));
        CategoryStore store = new CategoryStore();
        for (String name : new String[]{"Good Morning", "Good Night"}) {
            modelclass category = new modelclass();
            category.setCategory(name);
            store.save(context, category);
        }
        // A new instance reads the categories back, so they must come from storage rather than
        // from the saving instance's fields.
        List<modelclass> kept = new CategoryStore().load(context);
        assertEquals(2, kept.size());
        assertEquals("Good Morning", kept.get(0).getCategory());
        assertEquals("Good Night", kept.get(1).getCategory());
    }
}
