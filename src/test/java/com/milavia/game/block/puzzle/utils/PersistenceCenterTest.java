/*
 * Tests PersistenceCenter's string storage on the Robolectric application. A stored value reads
 * back, and a key never stored gives DEFAULT_STRING_V. Writes with an empty key, an empty value or
 * a null context return false.
 */
package com.milavia.game.block.puzzle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavia.game.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.reset();
    }

    @Test
    public void storedStringComesBackAndMissingKeyGivesEmpty() {
        assertTrue(PersistenceCenter.setString(app, "best_score", "1200"));

        assertEquals("1200", PersistenceCenter.getString(app, "best_score"));
        // "level" is never stored, so its read falls back to DEFAULT_STRING_V.
        assertEquals(PersistenceCenter.DEFAULT_STRING_V, PersistenceCenter.getString(app, "level"));
    }

    @Test
    public void emptyKeysValuesAndNoContextAreRefused() {
        assertFalse(PersistenceCenter.setString(app, "", "1200"));
        assertFalse(PersistenceCenter.setString(app, "best_score", ""));
        assertFalse(PersistenceCenter.setString(null, "best_score", "1200"));
        // An empty key reads as null, not as the default.
        assertNull(PersistenceCenter.getString(app, ""));
        // best_score from the other test is not seen, since each Robolectric test gets a fresh
        // application, and the refused writes stored nothing.
        assertEquals(PersistenceCenter.DEFAULT_STRING_V, PersistenceCenter.getString(app, "best_score"));
    }
}
