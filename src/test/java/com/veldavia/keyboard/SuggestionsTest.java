/*
 * Tests the suggestion bar fed from the bundled dictionary tables, the frequency raised when space
 * ends a word, the suggestions switch, and the editor's own completions in fullscreen. Dictionary
 * lookups finish off the main thread, so tests wait until the bar holds more than the typed word.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;
import com.veldavia.keyboard.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** The suggestion bar, from the bundled dictionary or from the editor's completions. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    @Before
    public void setUp() {
        KeyboardFixture.resetPreferences();
    }

    @Test
    public void typedPrefixShowsTenWordsMostFrequentFirstAndATapCommitsOne() {
        KeyboardFixture kb = new KeyboardFixture();
        kb.type("th");
        // Row 0 is the typed text, so a size above 1 means the lookup's words have arrived.
        KeyboardFixture.waitFor(() -> kb.suggestionBar().size() > 1);
        // Ten dictionary words follow the prefix, highest frequency first.
        assertEquals(List.of("th", "the", "that", "this", "they", "there", "their", "them", "than", "then", "think"),
                kb.suggestionBar());
        // Position 2 is that, and tapping it replaces the typed th, so the field holds just that.
        kb.tapSuggestion(2);
        assertEquals("that", kb.text());
    }

    @Test
    public void urduPrefixOnTheUrduLayoutLooksInTheUrduTable() {
        KeyboardFixture kb = new KeyboardFixture();
        // After key -101, the same typing path reads urdu_table, which offers one word for this
        // prefix.
        kb.press(-101);
        kb.type("\u06a9\u062a");
        KeyboardFixture.waitFor(() -> kb.suggestionBar().size() > 1);
        assertEquals(List.of("\u06a9\u062a", "\u06a9\u062a\u0627\u0628"), kb.suggestionBar());
    }

    @Test
    public void spaceAfterAKnownWordRaisesItsFrequencyInTheLayoutsLanguage() {
        KeyboardFixture kb = new KeyboardFixture();
        // Each space ends the word before it, and a known word has its count raised in the table
        // of the current layout's language.
        kb.type("the zzz ");
        kb.press(-101);
        kb.type("\u06a9\u062a\u0627\u0628 ");
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // The stored counts are read back by the language codes en_US and urdu, and an unknown
        // word reads 0.
        assertEquals(951, (int) db.getWordFrequency("the", "en_US"));
        assertEquals(0, (int) db.getWordFrequency("zzz", "en_US"));
        assertEquals(241, (int) db.getWordFrequency("\u06a9\u062a\u0627\u0628", "urdu"));
    }

    @Test
    public void withSuggestionsOffTheBarIsLeftAlone() {
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue(Constants.SUGGESTIONS_KEY, false);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KeyboardFixture kb = new KeyboardFixture();
        kb.type("th");
        // With suggestions off, the bar stays empty even though AsyncTasks run at once.
        assertTrue(kb.suggestionBar().isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenAutoCompleteFieldShowsTheEditorsCompletions() {
        KeyboardFixture kb = new KeyboardFixture(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, EditorInfo.IME_NULL);
        // Input is started a second time before fullscreen mode is checked.
        kb.startInput();
        assertTrue(kb.ime.isFullscreenMode());
        kb.ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "alpha"), null, new CompletionInfo(2, 1, "beta")});
        KeyboardFixture.idle();
        // The null entry is skipped; row 0 is the empty typed text, then alpha and beta in order.
        assertEquals(List.of("", "alpha", "beta"), kb.suggestionBar());
    }
}
