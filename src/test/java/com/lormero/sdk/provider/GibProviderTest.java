package com.lormero.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * GibProvider keeps the names an app shares with its sibling apps in SQLite under
 * content://<authority>/lormero; other paths are refused.
 */
@RunWith(RobolectricTestRunner.class)
// SDK library code: it runs in any app's process, so the plain Application hosts it here
@Config(application = Application.class)
public class GibProviderTest {
    private static final String AUTHORITY = "com.shophumm.gib";

    /** An app's provider: GibProvider with the app's authority. */
    public static class AppGibProvider extends GibProvider {
        @Override
        public String initProviderName() {
            return AUTHORITY;
        }
    }

    @Test
    public void storesNamesAndRefusesOtherPaths() {
        GibProvider provider = Robolectric.setupContentProvider(AppGibProvider.class, AUTHORITY);
        Uri names = Uri.parse("content://" + AUTHORITY + "/lormero");

        ContentValues values = new ContentValues();
        values.put(GibProvider.name, "shared-id-1");
        Uri added = provider.insert(names, values);
        assertEquals("content://" + AUTHORITY + "/lormero/1", added.toString());

        try (Cursor cursor = provider.query(names, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("shared-id-1", cursor.getString(cursor.getColumnIndexOrThrow(GibProvider.name)));
            assertEquals(1, cursor.getCount());
        }
        assertEquals("vnd.android.cursor.dir/cte", provider.getType(names));

        Uri other = Uri.parse("content://" + AUTHORITY + "/other");
        assertThrows(IllegalArgumentException.class, () -> provider.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> provider.getType(other));
    }
}
