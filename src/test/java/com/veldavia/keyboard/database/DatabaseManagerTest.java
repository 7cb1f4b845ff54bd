/*
 * Tests DatabaseManager against the database it opens from the application context. Frequency
 * lookup, insert and update take the "en_US" tag, while suggestions and delete take "english";
 * Urdu uses "urdu" for both. A new word starts at 1 and updates add to it. Suggestions match by
 * prefix, rank by frequency and are capped. The class reuses one cursor field, and each lookup
 * closes the previous cursor.
 */
package com.veldavia.keyboard.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The dictionary store on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newWordIsStoredRaisedShownAndDeleted() {
        // A new word starts at frequency 1. Adding 20 gives 21.
        db.insertNewRecord("zebra's", "en_US");
        assertEquals(1, (int) db.getWordFrequency("zebra's", "en_US"));
        db.updateRecord("zebra's", 20, "en_US");
        assertEquals(21, (int) db.getWordFrequency("zebra's", "en_US"));
        assertEquals(List.of("zebra's"), db.getAllRow("zeb", "english"));
        // Delete takes the "english" tag, and afterwards the frequency lookup under "en_US" finds
        // 0.
        db.delete("zebra's", "english");
        assertEquals(0, (int) db.getWordFrequency("zebra's", "en_US"));
        assertTrue(db.getAllRow("zeb", "english").isEmpty());
    }

    @Test
    public void englishWordsShowAboveFrequencyTenAndUrduWordsAboveNothing() {
        // "thesis" has frequency exactly 10, so it is left out of the "thes" suggestions. English
        // rows need more than 10, which is also why "zed", inserted at 1, is hidden.
        assertEquals(10, (int) db.getWordFrequency("thesis", "en_US"));
        assertEquals(List.of("these"), db.getAllRow("thes", "english"));
        db.insertNewRecord("zed", "en_US");
        assertTrue(db.getAllRow("ze", "english").isEmpty());
        // "kahani" is stored with frequency 0, "kahan" with 200, "kamra" with 10.
        assertEquals(List.of("\u06a9\u06c1\u0627\u06ba"), db.getAllRow("\u06a9\u06c1\u0627", "urdu"));
        // The Urdu threshold is zero, so a word stored with 10 still appears.
        assertEquals(List.of("\u06a9\u0645\u0631\u06c1"), db.getAllRow("\u06a9\u0645", "urdu"));
    }

    @Test
    public void rowsAreAtMostTenMostFrequentFirst() {
        List<String> rows = db.getAllRow("t", "english");
        // At most ten rows are returned, in descending frequency.
        assertEquals(List.of("the", "to", "that", "this", "they", "there", "their", "time", "take", "them"), rows);
    }

    @Test
    public void eachMethodKnowsOnlyItsOwnLanguageTags() {
        // The wrong tag for each method finds nothing, and inserting under "english" is not
        // visible under "en_US".
        assertTrue(db.getAllRow("th", "en_US").isEmpty());
        assertEquals(0, (int) db.getWordFrequency("the", "english"));
        db.insertNewRecord("zulu", "english");
        db.updateRecord("the", 5, "english");
        assertEquals(0, (int) db.getWordFrequency("zulu", "en_US"));
        assertEquals(950, (int) db.getWordFrequency("the", "en_US"));
        db.insertNewRecord("\u0632\u0631", "urdu");
        assertEquals(1, (int) db.getWordFrequency("\u0632\u0631", "urdu"));
    }

    @Test
    public void eachLookupClosesTheCursorOfTheOneBefore() throws ReflectiveOperationException {
        // Reads the private cursor field by reflection to capture each lookup's cursor before the
        // next lookup replaces it.
        Field cursor = DatabaseManager.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        db.getAllRow("th", "english");
        Cursor rows = (Cursor) cursor.get(db);
        db.getWordFrequency("the", "en_US");
        Cursor frequency = (Cursor) cursor.get(db);
        db.getAllRow("th", "english");
        // Both earlier cursors must be closed once a later lookup has run.
        assertTrue(rows.isClosed());
        assertTrue(frequency.isClosed());
    }
}
