/*
 * Robolectric checks of the theme picker, the keyboard it restyles and the theme lookup table
 * behind both. Each test starts from reset preferences and a newly built ThemeSelectionActivity. A
 * tap on a card stores the theme's index and name through PreferenceUtils, and a running
 * KeyboardFixture keyboard must then show that theme's drawables. Drawables are compared by the
 * resource they were built from, not by identity.
 */
package com.veldavia.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veldavia.keyboard.Utilites.Constants;
import com.veldavia.keyboard.Utilites.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The themes screen, the keyboard it restyles, and the theme data behind them. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private ThemeSelectionActivity themes;

    @Before
    public void setUp() {
        // Preferences are cleared before the activity is built, so the grid reads the default
        // saved theme rather than one left by an earlier test.
        KeyboardFixture.resetPreferences();
        themes = Robolectric.buildActivity(ThemeSelectionActivity.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a card that is not laid out. Positions 0
     * and 2 both sit in the first row of the three-column grid, so they are always bound.
     */
    private View card(int position) {
        RecyclerView grid = themes.findViewById(R.id.recycler_view);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric's shadow records the resource id a drawable was inflated from. This lets two
     * separately created drawables be matched as the same theme asset.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void gridShowsTheElevenThemesWithThumbnailNameAndTheSavedOneChecked() {
        RecyclerView grid = themes.findViewById(R.id.recycler_view);
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView thumbnail = card(0).findViewById(R.id.themeImage);
        // The thumbnail can be set after the grid is laid out, so the test polls until it is
        // present before asserting.
        KeyboardFixture.waitFor(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
        assertEquals("Pink Love", ((TextView) card(0).findViewById(R.id.themeName)).getText().toString());
        // With preferences reset, card 0 is the one expected to be checked. Card 2 is checked
        // unticked to show that only one radio is on.
        assertTrue(((RadioButton) card(0).findViewById(R.id.radioBtn)).isChecked());
        assertFalse(((RadioButton) card(2).findViewById(R.id.radioBtn)).isChecked());
    }

    @Test
    public void tappingAThemeSavesItAndRestylesTheRunningKeyboard() {
        // The keyboard is started before the tap so that there is a live input view for the
        // selection to restyle.
        KeyboardFixture kb = new KeyboardFixture();
        card(2).findViewById(R.id.themeCardView).performClick();
        // Lets posted work, including the toast and the restyle, run before anything is read.
        KeyboardFixture.idle();
        assertTrue(((RadioButton) card(2).findViewById(R.id.radioBtn)).isChecked());
        assertFalse(((RadioButton) card(0).findViewById(R.id.radioBtn)).isChecked());
        assertEquals("Brown White Theme Selected!", ShadowToast.getTextOfLatestToast());
        PreferenceUtils preferences = PreferenceUtils.getInstance(themes);
        // Stores the index 2 under THEME_KEY. The default of -1 makes a missing write fail instead
        // of matching a real index.
        assertEquals(2, preferences.getIntValue(Constants.THEME_KEY, -1));
        assertEquals("bg_keyboard_brown", preferences.getStringValue(Constants.SELECTED_THEME, null));

        // The three views below are read from the input method's own window, so the check proves
        // the restyle reached the running keyboard and not only the preferences.
        View window = kb.ime.getWindow().getWindow().getDecorView();
        assertEquals(R.drawable.bg_keyboard_brown, resId(((ImageView) window.findViewById(R.id.keyboard_bg)).getDrawable()));
        assertEquals(R.drawable.bg_keyboard_brown, resId(window.findViewById(R.id.mainLayout).getBackground()));
        assertEquals(R.drawable.brown_setting, resId(((ImageView) window.findViewById(R.id.settingsBtn)).getDrawable()));
    }

    @Test
    public void floatingButtonTogglesTheKeyboardAndFollowsItsState() {
        FloatingActionButton fab = themes.findViewById(R.id.fab);
        KeyboardFixture kb = new KeyboardFixture();
        // While the keyboard shows, the button offers to hide it. After hideWindow its icon
        // switches to the show variant.
        assertEquals(R.drawable.ic_keyboard_hide, resId(fab.getDrawable()));
        kb.ime.hideWindow();
        assertEquals(R.drawable.ic_keyboard_show, resId(fab.getDrawable()));
        InputMethodManager imm = (InputMethodManager) themes.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft-input state is read before the click rather than assumed, and the click must
        // flip whatever it was.
        boolean visible = shadowOf(imm).isSoftInputVisible();
        fab.performClick();
        assertEquals(!visible, shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void themeDataOfAKnownAndAnUnknownThemeName() {
        // The arguments are theme name, data kind, shift case, background type, key code and IME
        // options. Here 32, the space character, gets white text while the letter 'a' gets the
        // brown text colour.
        assertEquals(R.color.whiteText, Constants.GetThemeData("bg_keyboard_brown", Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, 32, -1));
        assertEquals(R.color.browntextcolor, Constants.GetThemeData("bg_keyboard_brown", Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, 'a', -1));
        assertEquals(R.drawable.brown_space_key_bg, Constants.GetThemeData("bg_keyboard_brown", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, 32, -1));
        // A search action gives the search icon. Once IME_FLAG_NO_ENTER_ACTION is added to the
        // same options, the plain enter icon is returned instead.
        assertEquals(R.drawable.white_search, Constants.GetThemeData("bg_keyboard_brown", Constants.THEME_DATA.ICON_ENTER, null, null, -1, EditorInfo.IME_ACTION_SEARCH));
        assertEquals(R.drawable.white_enter, Constants.GetThemeData("bg_keyboard_brown", Constants.THEME_DATA.ICON_ENTER, null, null, -1,
                EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        // An unknown theme name falls back to the default text colour, key background and shift
        // icon, so a removed theme still yields usable resources.
        assertEquals(R.color.blackText, Constants.GetThemeData("gone_theme", Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, 'a', -1));
        assertEquals(R.drawable.key_background_default, Constants.GetThemeData("gone_theme", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, -1, -1));
        assertEquals(R.drawable.default_shift_3rd, Constants.GetThemeData("gone_theme", Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_FULL, null, -1, -1));
    }
}
