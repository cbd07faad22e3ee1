/*
 * Reads each write back through the raw SharedPreferences files of Robolectric's application, so
 * the tests check the stored file and key and not only each helper's own getter. The id tests
 * compare lookups by name with the generated R constants.
 */
package com.obmebex.sdkall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sputils keeps bare keys as "pg" + key in "common"; ResUtils and PrivaceUtils write named
 * files and find resource ids by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sputilsPutsGetsAndRemovesKeysWithThePgPrefix() {
        assertTrue(Sputils.putSPstring("orderString", "QY1_order1", context));
        // Reading the file directly shows that the stored key is pgorderString, not orderString.
        assertEquals("QY1_order1", context.getSharedPreferences("common", Context.MODE_PRIVATE).getString("pgorderString", null));
        assertEquals("QY1_order1", Sputils.getSPstring("orderString", "none", context));
        assertTrue(Sputils.contains(context, "orderString"));

        // Removal reports true, and afterwards contains and the getter act as if the key had never
        // been put, the getter falling back to its default.
        assertTrue(Sputils.removeSPstring("orderString", context));
        assertFalse(Sputils.contains(context, "orderString"));
        assertEquals("none", Sputils.getSPstring("orderString", "none", context));
    }

    @Test
    public void resUtilsAndPrivaceUtilsPutContainAndFindIdsByName() {
        ResUtils.putSPstring(context, "res", "uid", "10001");
        PrivaceUtils.putSPstring(context, "privace", "agreed", "1");

        assertEquals("10001", context.getSharedPreferences("res", Context.MODE_PRIVATE).getString("uid", null));
        assertTrue(ResUtils.contains(context, "res", "uid"));
        // contains looks only in the named file, so the same key asked of another file is absent.
        assertFalse(ResUtils.contains(context, "privace", "uid"));
        assertTrue(PrivaceUtils.contains(context, "privace", "agreed"));
        assertFalse(PrivaceUtils.contains(context, "res", "agreed"));
        assertEquals(R.string.com_game_token, ResUtils.getIdByType(context, "string", "com_game_token"));
        assertEquals(R.string.com_game_channel, PrivaceUtils.getIdByType(context, "string", "com_game_channel"));
        // The name exists only as a string resource, so a view-id lookup for it gives 0.
        assertEquals(0, ResUtils.getViewId(context, "com_game_token"));
        // An unknown style name also gives 0 rather than an exception.
        assertEquals(0, PrivaceUtils.getStyleId(context, "no_such_style"));
    }

    @Test
    public void aNullContextThrowsWithItsMessage() {
        // Both helpers throw a NullPointerException with the same message for a null context.
        assertEquals("-----获取id的上下文为空-----",
                assertThrows(NullPointerException.class, () -> ResUtils.getIdByType(null, "id", "title")).getMessage());
        assertEquals("-----获取id的上下文为空-----",
                assertThrows(NullPointerException.class, () -> PrivaceUtils.getIdByType(null, "id", "title")).getMessage());
    }
}
