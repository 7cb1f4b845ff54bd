/*
 * Drives the keyboard's views through KeyboardFixture: the popup opened by key -10000, a long
 * press opening a key's popup keyboard, the hint characters drawn on keys, and the settings and
 * themes icons in the suggestion bar. Popups are found through Robolectric's record of the latest
 * popup window shown in the application.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.veldavia.keyboard.customkeyboardview.MyImageButton;
import com.veldavia.keyboard.customkeyboardview.MyKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The emoji popup, the key popups and the suggestion bar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardViewsTest {

    @Before
    public void setUp() {
        // Runs before each test so each fixture starts from the preference defaults.
        KeyboardFixture.resetPreferences();
    }

    private static PopupWindow latestPopup() {
        // Only the most recently shown popup is returned, so each test reads it right after the
        // action that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void emojiKeyOpensThePopupOverTheBannerThatCommitsAndDeletes() {
        KeyboardFixture kb = new KeyboardFixture();
        View banner = kb.ime.getAdView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        kb.type("a");
        // Typing a first puts text before the cursor, so the later delete can be seen removing
        // only what the popup committed.
        kb.press(-10000);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // While the popup is showing, the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());

        ViewGroup content = (ViewGroup) popup.getContentView();
        // Child 1 of the popup's content is the grid of items and child 0 is the button that
        // deletes, as the clicks below rely on.
        GridView grid = (GridView) content.getChildAt(1);
        // Clicking positions 0 and 1 commits two characters after the a, each a surrogate pair two
        // chars long.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        KeyboardFixture.idle();
        assertEquals("a\uD83D\uDE00\uD83D\uDE02", kb.text());
        // One delete removes the whole last pair, not a single char of it.
        content.getChildAt(0).performClick();
        KeyboardFixture.idle();
        assertEquals("a\uD83D\uDE00", kb.text());

        // Dismissing the popup brings the banner back.
        popup.dismiss();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void longPressOnAKeyWithPopupCharactersOpensThePopupKeyboard() {
        KeyboardFixture kb = new KeyboardFixture();
        MyKeyboardView view = kb.ime.getKeyboardView();
        // Key 0 is the q key, which carries 1 as a popup character.
        Keyboard.Key q = view.getKeyboard().getKeys().get(0);
        long down = SystemClock.uptimeMillis();
        // The down event lands at the key's centre and no up follows, so the press is still held.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, q.x + q.width / 2f, q.y + q.height / 2f, 0));
        // Advancing the looper clock by a second lets the long-press timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        MyKeyboardView popupKeyboard = popup.getContentView().findViewById(android.R.id.keyboardView);
        assertEquals("1", popupKeyboard.getKeyboard().getKeys().get(0).label.toString());
        View close = popup.getContentView().findViewById(android.R.id.closeButton);
        assertTrue(close instanceof MyImageButton);
        close.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void keysWithPopupCharactersShowAHint() {
        KeyboardFixture kb = new KeyboardFixture();
        List<String> drawn = new ArrayList<>();
        // Every string passed to drawText is recorded instead of drawn.
        kb.ime.getKeyboardView().draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // q carries 1 and p carries 0; z carries *.
        assertTrue(drawn.containsAll(List.of("q", "1", "p", "0", "z", "*")));
        // Letter labels are drawn in lower case, so no Q appears.
        assertFalse(drawn.contains("Q"));
    }

    @Test
    public void suggestionBarIconsOpenSettingsAndThemes() {
        KeyboardFixture kb = new KeyboardFixture();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        kb.ime.getWindow().findViewById(R.id.settingsBtn).performClick();
        Intent settings = app.getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // An activity started from the service's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        kb.ime.getWindow().findViewById(R.id.themesBtn).performClick();
        assertEquals(ThemeSelectionActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
