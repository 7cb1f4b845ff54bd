/*
 * Tests the settings screen. Its three switches start on, and each click writes false under its
 * preference key; the keyboard already running then stops vibrating and stops replacing its
 * suggestions. The sound and dictionary rows expand and collapse. The themes, help, privacy, share
 * and rate rows start their activities, or show a toast when no market app is found. Rows are
 * located by their text through a depth-first search of the view tree.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The settings screen, its switches pushed to the running keyboard, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open(), which each test calls before using it.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() {
        KeyboardFixture.resetPreferences();
    }

    private void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the first view in the window, depth first, whose text equals the given text, or
     * null.
     */
    private View row(String text) {
        return find(settings.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text in a TextView still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A full press is sent as down then up at (1, 1), inside the view, and between them the view
     * must be dimmed to alpha 0.2.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.2f, view.getAlpha(), 0.001f);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void switchesStartOnAndArePushedToTheRunningKeyboard() {
        // Any AsyncTask runs on the calling thread, so work started by a key press is done when
        // the press returns and the bar can be read at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KeyboardFixture kb = new KeyboardFixture();
        open();
        Vibrator vibrator = (Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE);
        // Key -5 leaves the vibrator idle, while typing a letter vibrates for 25 ms.
        kb.press(-5);
        assertFalse(shadowOf(vibrator).isVibrating());
        kb.type("a");
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
        List<String> shownForA = kb.suggestionBar();
        // The bar's first row is the typed text itself.
        assertEquals("a", shownForA.get(0));

        Switch sound = settings.findViewById(R.id.soundSwitch);
        Switch vibration = settings.findViewById(R.id.vibrationSwitch);
        Switch suggestions = settings.findViewById(R.id.suggestionsSwitch);
        assertTrue(sound.isChecked() && vibration.isChecked() && suggestions.isChecked());
        sound.performClick();
        vibration.performClick();
        // Reading each key with a default of true shows that false was actually written.
        suggestions.performClick();
        PreferenceUtils preferences = PreferenceUtils.getInstance(settings);
        assertFalse(preferences.getBoolanValue(Constants.SOUND_KEY, true));
        assertFalse(preferences.getBoolanValue(Constants.VIBRATION_KEY, true));
        assertFalse(preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, true));

        // Cancelling clears the earlier vibration, so the next check sees only what typing b does.
        vibrator.cancel();
        kb.type("b");
        assertFalse(shadowOf(vibrator).isVibrating());
        // With suggestions off, the bar still holds the rows built for a, because nothing replaced
        // them.
        assertEquals(shownForA, kb.suggestionBar());
        // A new settings screen reads the stored false and shows the switch off.
        assertFalse(Robolectric.buildActivity(SettingsActivity.class).setup().get().<Switch>findViewById(R.id.vibrationSwitch).isChecked());
    }

    @Test
    public void soundAndDictionaryRowsExpandAndCollapseAndThemesRowOpensThemes() {
        open();
        View sounds = settings.findViewById(R.id.soundLayout);
        View dictionary = settings.findViewById(R.id.dictionaryLayout);
        assertEquals(View.GONE, sounds.getVisibility());
        // Each touch toggles the row: the first shows the sound layout, the second hides it again.
        touch(settings.findViewById(R.id.soundsBtn));
        assertEquals(View.VISIBLE, sounds.getVisibility());
        touch(settings.findViewById(R.id.soundsBtn));
        assertEquals(View.GONE, sounds.getVisibility());
        touch(settings.findViewById(R.id.dictionaryBtn));
        assertEquals(View.VISIBLE, dictionary.getVisibility());
        touch(settings.findViewById(R.id.themesBtn));
        assertEquals(ThemeSelectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpPrivacyShareAndRateRows() {
        open();
        row("Help").performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        row("Privacy policy").performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        row("Share").performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store details path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.veldavia.keyboard"));

        // From here startActivity fails when no activity matches the intent, so the rate row takes
        // its no-market path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row("Rate").performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Child 1 of the toolbar is taken as its back arrow.
        settings.<android.support.v7.widget.Toolbar>findViewById(R.id.toolbar).getChildAt(1).performClick();
        assertTrue(settings.isFinishing());
    }
}
