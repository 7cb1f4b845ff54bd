/*
 * Resolves the Android resource ids that style each keyboard theme, and holds the theme keys, key
 * codes and string keys used around the keyboard. GetThemeData does the lookup in three steps: the
 * theme key string picks a theme block, the THEME_DATA value picks an element, and for a few
 * elements a second input picks the final id. That second input is the BACKGROUND_TYPE, the
 * SHIFT_CASE, the key code or the editor's IME options. GetThemeArray builds the list of
 * selectable themes from the same THEME_BG strings the lookup switches on, so a theme added in one
 * place must be added in the other. Two helpers convert dp to pixels using the system display
 * density and report whether a connected active network exists. Every member is static, and the
 * only state kept between calls is the public static fields.
 */
package com.veldavia.keyboard.Utilites;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;

import com.veldavia.keyboard.R;
import com.veldavia.keyboard.model.Theme;

import java.util.ArrayList;

/**
 * All members are static, so callers reach them through the class name and need no instance.
 */
public class Constants {
    /**
     * Key strings for stored settings and state. They are static but not final, so any code can
     * reassign them at runtime. They are also not compile-time constants, so unlike the THEME_BG
     * values they cannot serve as switch case labels.
     */
    public static String SELECTED_THEME = "theme";
    public static String SELECTED_THEME_CANDIDATE = "candidate_theme";
    public static String LANGUAGE_PREF = "selected_lang";
    public static String THEME_KEY = "theme_key";
    public static String SUGGESTIONS_KEY = "suggstions_key";
    public static String SOUND_KEY = "sound_key";
    public static String VIBRATION_KEY = "vibration_key";
    public static String IS_KEYPAD_OPEN = "is_key_pad_open";
    public static String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Selects which element of a theme GetThemeData returns. SUGGESTION_TEXT_COLOR, KEY_TEXT_COLOR
     * and POPUP_TEXT_COLOR resolve to R.color ids, and the rest resolve to R.drawable ids, so the
     * caller must load the result with the matching resource call. Every theme block handles all
     * eleven values, so a value added here needs a case in each of the eleven blocks, or it falls
     * through to that block's default.
     */
    public enum THEME_DATA {
        SUGGESTION_TEXT_COLOR,
        KEY_TEXT_COLOR,
        ICON_SETTING,
        ICON_THEME,
        ICON_SHIFT,
        ICON_BKSPACE,
        ICON_ENTER,
        ICON_EMOJIES,
        BACKGROUND,
        POPUP_TEXT_COLOR,
        ICON_POPUP
    }

    /**
     * Chooses the shift icon variant. In every theme SMALL maps to the *_shift_1st drawable and
     * CAP_FULL to *_shift_3rd. CAP_SINGLE, and any value added later, reaches the default branch
     * and gets *_shift_2nd.
     */
    public enum SHIFT_CASE {
        SMALL,
        CAP_FULL,
        CAP_SINGLE
    }

    /**
     * Read only when THEME_DATA is BACKGROUND, so for any other element its value, even null, is
     * ignored. When it is read, a null value throws NullPointerException at the inner switch.
     */
    public enum BACKGROUND_TYPE {
        THEME_BACKGROUND,
        KEY_BACKGROUND,
        POPUP_BACKGROUND
    }

    // Resolves the resource id of a theme element; unknown theme names use the default theme.
    public static int GetThemeData(String KEY_THEME, THEME_DATA THEME_DATA, SHIFT_CASE SHIFT_CASE, BACKGROUND_TYPE BACKGROUND_TYPE, int KeyCode, int IMEOption) {
        // A switch on a String compares with equals, so the match is exact and case-sensitive. A
        // null KEY_THEME throws NullPointerException here. Any string that matches none of the ten
        // cases, including THEME_BG.DEFAULT_THEME, is handled by the default block at the end.
        switch (KEY_THEME) {
            // Of the theme blocks, only this one returns a real drawable for THEME_BACKGROUND, and
            // only its element-level fallback returns a colour id (R.color.white) instead of -1.
            case THEME_BG.PINK_LOVE_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.darkpink;
                    case KEY_TEXT_COLOR:
                        return R.color.white;
                    case ICON_SETTING:
                        return R.drawable.pink_setting;
                    case ICON_THEME:
                        return R.drawable.pink_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return R.drawable.bg_keyboard_pink;
                            case KEY_BACKGROUND:
                                // Key codes are compared by value. The nine shift, enter,
                                // backspace, comma, question mark, dot, number, language and emoji
                                // codes share one drawable, the space bar has its own, and every
                                // other code, including letter keys, gets the home key drawable. A
                                // key code added to keyCodes gets the home key style unless it is
                                // added to this condition and to the matching ones in the other
                                // blocks.
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.pink_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.pink_space_key_bg;
                                else
                                    return R.drawable.pink_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.pink_popup_btn;
                            // Not reachable with the three current BACKGROUND_TYPE values. -1 is
                            // never a valid resource id, so it cannot be taken for one.
                            default:
                                return -1;
                        }
                    // A null SHIFT_CASE throws NullPointerException here. All other SHIFT_CASE
                    // values go to the default case.
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        // The mask keeps the action bits (IME_MASK_ACTION, 0xff) plus the
                        // IME_FLAG_NO_ENTER_ACTION bit, and drops every other flag. For example,
                        // IME_ACTION_SEARCH (3) combined with IME_FLAG_NO_EXTRACT_UI (0x10000000)
                        // masks to 3 and picks the search icon. With IME_FLAG_NO_ENTER_ACTION set,
                        // the result becomes 0x40000003, matches no case, and falls to the plain
                        // enter icon.
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            // NEXT and GO share one icon, and DONE shares its icon with the
                            // default. So NONE, UNSPECIFIED, PREVIOUS and any flagged value all
                            // show the enter drawable.
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    // Reached only if THEME_DATA gains a value without a case here. This block
                    // then returns a colour id, where the others return -1.
                    default:
                        return R.color.white;
                }
            // Uses white icon and text resources with green suggestion text and its own parrot_*
            // key and popup drawables.
            case THEME_BG.PARROT_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.greendark;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.parrot_setting;
                    case ICON_THEME:
                        return R.drawable.white_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                // Returns 0 rather than a drawable id. Android never assigns 0 to
                                // a resource, so the value cannot collide with a real id. Every
                                // block except the pink love theme returns it.
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.parrot_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.parrot_space_key_bg;
                                else
                                    return R.drawable.parrot_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.parrot_popup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Unlike most themes, the key text colour here depends on the key code as well as the
            // theme.
            case THEME_BG.BROWN_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.browntextcolor;
                    case KEY_TEXT_COLOR:
                        // This list is the same nine function codes used for key backgrounds plus
                        // SPACE_BAR. So a space bar key (32) gets whiteText, while any code
                        // outside the list, such as a letter, gets browntextcolor. Keep it in step
                        // with the background condition below if the set of function keys changes.
                        if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS || KeyCode == keyCodes.SPACE_BAR)
                            return R.color.whiteText;
                        else
                            return R.color.browntextcolor;
                    case ICON_SETTING:
                        return R.drawable.brown_setting;
                    case ICON_THEME:
                        return R.drawable.brown_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.brown_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.brown_space_key_bg;
                                else
                                    return R.drawable.brown_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.brown_popup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        // Popup text reuses the brown text colour, so popup keys match the letter
                        // keys rather than the white function keys.
                        return R.color.browntextcolor;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Uses the white setting and theme icons instead of themed ones, and a popup drawable
            // named outside this theme's own key_background_red_blood_* set.
            case THEME_BG.RED_BLOOD_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.white;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.white_setting;
                    case ICON_THEME:
                        return R.drawable.white_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.key_background_red_blood_shift;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.key_background_red_blood_space;
                                else
                                    return R.drawable.key_background_red_blood;
                            case POPUP_BACKGROUND:
                                // The popup background comes from a drawable named outside this
                                // theme's key_background_red_blood_* set.
                                return R.drawable.popup_btn_dark_maroon;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Suggestion and key text are both whiteText, but popup text uses R.color.purpul, so
            // popup keys differ in colour from the main keys.
            case THEME_BG.PURPUL_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.whiteText;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.purple_setting;
                    case ICON_THEME:
                        return R.drawable.purpule_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.purpul_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.purpul_space_key_bg;
                                else
                                    return R.drawable.purpul_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.purpul_popup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        // This is the only block whose popup text resolves to R.color.purpul.
                        return R.color.purpul;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Reuses the purple theme's setting and theme icons, while its key and popup
            // backgrounds come from separate cyan drawables.
            case THEME_BG.Cyan_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.white;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.purple_setting;
                    case ICON_THEME:
                        return R.drawable.purpule_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.cyan_tattoo_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.cyan_tattoo_space_key_bg;
                                else
                                    return R.drawable.cyan_tattoo_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.cayan_pupup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // The key background ignores function keys and only separates the space bar. Shift,
            // enter, backspace and the other function codes look the same as letter keys here.
            case THEME_BG.PINK_HEART_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.pinkhearttext;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.pink_heart_setting_btn;
                    case ICON_THEME:
                        return R.drawable.pink_heart_theme_btn;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                // The space bar returns pink_heart_space_btn; every other code,
                                // function keys included, returns pink_heart_home_key_bg.
                                if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.pink_heart_space_btn;
                                else
                                    return R.drawable.pink_heart_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.pink_heart_popup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // All icons and text resolve to the white set. Only the key and popup backgrounds are
            // specific to this theme.
            case THEME_BG.DARK_BLACK_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.white;
                    case KEY_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_SETTING:
                        return R.drawable.white_setting;
                    case ICON_THEME:
                        return R.drawable.white_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.dark_black_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.dark_black_space_key_bg;
                                else
                                    return R.drawable.dark_black_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.dark_black_pupup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // The only non-default theme with its own coloured icon set: yellow_* drawables for
            // settings, theme, emoji, shift, backspace and enter. Suggestion, key and popup text
            // are yellow.
            case THEME_BG.YELLOW_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.yellow;
                    case KEY_TEXT_COLOR:
                        // The space bar gets black text and every other key gets yellow. Function
                        // keys are not singled out here, just as they are not in the background
                        // switch below.
                        if (KeyCode == keyCodes.SPACE_BAR)
                            return R.color.black;
                        else
                            return R.color.yellow;
                    case ICON_SETTING:
                        return R.drawable.yellow_setting;
                    case ICON_THEME:
                        return R.drawable.yellow_bursh;
                    case ICON_EMOJIES:
                        return R.drawable.yellow_smile;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.key_background_yellow_space;
                                else
                                    return R.drawable.key_background_yellow;
                            case POPUP_BACKGROUND:
                                // The popup background reuses the normal key drawable, so popup
                                // keys look like ordinary keys.
                                return R.drawable.key_background_yellow;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.yellow_shift_1st;
                            case CAP_FULL:
                                return R.drawable.yellow_shift_3rd;
                            default:
                                return R.drawable.yellow_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.yellow_backspace;
                    case ICON_ENTER:
                        // Follows the same masked action mapping as the other themes, but NEXT and
                        // GO resolve to yellow_next_slim rather than a *_next drawable.
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.yellow_next_slim;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.yellow_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.yellow_next_slim;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.yellow_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.yellow_send;
                            default:
                                return R.drawable.yellow_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.yellow;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Text and icons resolve to the white set. The key backgrounds come from a drawable
            // set whose prefix differs from this theme's name, while the popup uses
            // spring_green_popup_btn.
            case THEME_BG.SPRING_GREEN_THEME:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.white;
                    case KEY_TEXT_COLOR:
                        return R.color.white;
                    case ICON_SETTING:
                        return R.drawable.white_setting;
                    case ICON_THEME:
                        return R.drawable.white_theme;
                    case ICON_EMOJIES:
                        return R.drawable.white_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                if (KeyCode == keyCodes.SHIFT_KEY || KeyCode == keyCodes.ENTER_KEY || KeyCode == keyCodes.BACK_SPACE || KeyCode == keyCodes.COMMA_KEY || KeyCode == keyCodes.Q_MARK || KeyCode == keyCodes.DOT_KEY || KeyCode == keyCodes.NUM_KEYS || KeyCode == keyCodes.LANG_KEY || KeyCode == keyCodes.EMOJIS)
                                    return R.drawable.apple_ios_shift_key_bg;
                                else if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.apple_ios_space_key_bg;
                                else
                                    return R.drawable.apple_ios_home_key_bg;
                            case POPUP_BACKGROUND:
                                return R.drawable.spring_green_popup_btn;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.white_shift_1st;
                            case CAP_FULL:
                                return R.drawable.white_shift_3rd;
                            default:
                                return R.drawable.white_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.white_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.white_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.white_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.white_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.white_send;
                            default:
                                return R.drawable.white_enter;
                        }
                    case POPUP_TEXT_COLOR:
                        return R.color.whiteText;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
            // Handles THEME_BG.DEFAULT_THEME, which has no case of its own, and any unrecognised
            // theme string. It uses dark text and the default_* icon set.
            default:
                switch (THEME_DATA) {
                    case SUGGESTION_TEXT_COLOR:
                        return R.color.blackText;
                    case KEY_TEXT_COLOR:
                        return R.color.blackText;
                    case ICON_SETTING:
                        return R.drawable.default_setting;
                    case ICON_THEME:
                        return R.drawable.default_theme;
                    case ICON_EMOJIES:
                        return R.drawable.default_emoji;
                    case BACKGROUND:
                        switch (BACKGROUND_TYPE) {
                            case THEME_BACKGROUND:
                                return 0;
                            case KEY_BACKGROUND:
                                // As in the pink heart and yellow blocks, only the space bar is
                                // distinguished; function keys share the letter key background.
                                if (KeyCode == keyCodes.SPACE_BAR)
                                    return R.drawable.key_background_default_space;
                                else
                                    return R.drawable.key_background_default;
                            case POPUP_BACKGROUND:
                                return R.drawable.popup_btn_whiteblack;
                            default:
                                return -1;
                        }
                    case ICON_SHIFT:
                        switch (SHIFT_CASE) {
                            case SMALL:
                                return R.drawable.default_shift_1st;
                            case CAP_FULL:
                                return R.drawable.default_shift_3rd;
                            default:
                                return R.drawable.default_shift_2nd;
                        }
                    case ICON_BKSPACE:
                        return R.drawable.default_backspace;
                    case ICON_ENTER:
                        switch (IMEOption & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                            case EditorInfo.IME_ACTION_NEXT:
                                return R.drawable.default_next;
                            case EditorInfo.IME_ACTION_DONE:
                                return R.drawable.default_enter;
                            case EditorInfo.IME_ACTION_GO:
                                return R.drawable.default_next;
                            case EditorInfo.IME_ACTION_SEARCH:
                                return R.drawable.default_search;
                            case EditorInfo.IME_ACTION_SEND:
                                return R.drawable.default_send;
                            default:
                                return R.drawable.default_enter;
                        }
                    // The default theme's popup text is white, the opposite of its black key text,
                    // which suits a popup drawable different from the key drawable.
                    case POPUP_TEXT_COLOR:
                        return R.color.white;
                    case ICON_POPUP:
                        return R.drawable.purpule_popup_close;
                    default:
                        return -1;
                }
        }
    }

    /**
     * Two text colour kinds. GetThemeData does not read this enum; it chooses text colours through
     * THEME_DATA.
     */
    public enum TEXT_COLOR {
        KEY_TEXT_COLOR,
        POP_TEXT_COLOR
    }

    /**
     * Fields of an interface are implicitly public static final, which makes these compile-time
     * constants that GetThemeData can use as case labels. The values must stay distinct, because
     * two equal strings would be duplicate case labels and fail to compile. They are also the
     * theme keys placed in each Theme by GetThemeArray.
     */
    public interface THEME_BG {
        String PINK_LOVE_THEME = "bg_keyboard_pink";
        String PARROT_THEME = "bg_keyboard_parrot";
        String BROWN_THEME = "bg_keyboard_brown";
        String YELLOW_THEME = "bg_yellow_keyboard";
        String RED_BLOOD_THEME = "bg_keyboard_red_blood";
        String PURPUL_THEME = "bg_keyboard_purpul";
        String Cyan_THEME = "bg_keyboard_cyan";
        String PINK_HEART_THEME = "bg_keyboard_pinkheart";
        String DARK_BLACK_THEME = "bg_keyboard_dark_black";
        String SPRING_GREEN_THEME = "bg_keyboard_ios";
        /**
         * No case in GetThemeData matches this value. It reaches the default block through the
         * switch's default branch, just as any unknown string does.
         */
        String DEFAULT_THEME = "bg_keyboard_default";
    }

    /**
     * Implicitly static final int constants, compared with == against the key code passed to
     * GetThemeData. SPACE_BAR, DOT_KEY, Q_MARK and ENTER_KEY equal the character codes of space,
     * '.', '?' and newline, while the negative values cannot clash with any character code. Each
     * value must differ from the others, or two keys would be styled as one.
     */
    public interface keyCodes {
        int EMOJIS = -10000;
        int LANG_KEY = -101;
        int BACK_SPACE = -5;
        int ENTER_KEY = 10;
        int NUM_KEYS = -2;
        int SHIFT_KEY = -1;
        int COMMA_KEY = 30;
        int Q_MARK = 63;
        int DOT_KEY = 46;
        int SPACE_BAR = 32;
    }


    /**
     * Builds a new list on each call, so callers may change it without touching the list any other
     * caller got. It holds eleven entries, one per THEME_BG value, each pairing a preview
     * drawable, the theme key string and a display name.
     */
    public static ArrayList<Theme> GetThemeArray() {
        ArrayList<Theme> KeyBordThemeArary = new ArrayList<>();
        // The second argument is the key that GetThemeData switches on. A new entry whose key has
        // no case there still works, but it is styled as the default theme.
        KeyBordThemeArary.add(new Theme(R.drawable.pink_theme_mokup, THEME_BG.PINK_LOVE_THEME, "Pink Love"));
        KeyBordThemeArary.add(new Theme(R.drawable.green_theme_mokup, THEME_BG.PARROT_THEME, "Parrot Black"));
        KeyBordThemeArary.add(new Theme(R.drawable.brown_theme_mokup, THEME_BG.BROWN_THEME, "Brown White"));
        KeyBordThemeArary.add(new Theme(R.drawable.yellow_theme_mokup, THEME_BG.YELLOW_THEME, "Yellow Black"));
        KeyBordThemeArary.add(new Theme(R.drawable.redblood_theme_mokup, THEME_BG.RED_BLOOD_THEME, "Red Blood"));
        KeyBordThemeArary.add(new Theme(R.drawable.purple_theme_mokup, THEME_BG.PURPUL_THEME, "Dark Purpul"));
        KeyBordThemeArary.add(new Theme(R.drawable.cyan_theme_mokup, THEME_BG.Cyan_THEME, "Cyan"));
        KeyBordThemeArary.add(new Theme(R.drawable.pink_heart_theme_mokup, THEME_BG.PINK_HEART_THEME, "Pink Heart"));
        KeyBordThemeArary.add(new Theme(R.drawable.dark_black_theme_mokup, THEME_BG.DARK_BLACK_THEME, "Dark Black"));
        KeyBordThemeArary.add(new Theme(R.drawable.spring_green_theme_mokup, THEME_BG.SPRING_GREEN_THEME, "Spring Green"));
        // The default theme goes last, after the ten themed entries.
        KeyBordThemeArary.add(new Theme(R.drawable.default_theme_mokup, THEME_BG.DEFAULT_THEME, "Default"));
        return KeyBordThemeArary;
    }

    /**
     * Uses Resources.getSystem(), so the density is the device's physical display density and not
     * any per-app configuration. The result is a whole number of pixels, returned as a float.
     */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // densityDpi / 160f scales from the 160 dpi baseline. For example, 10 dp at 480 dpi gives
        // 10 × 3 = 30, and 3 dp at 240 dpi gives 4.5, which Math.round takes up to 5. The int from
        // Math.round widens back to float on return.
        return Math.round(dp * (metrics.densityDpi / 160f));
    }

    /**
     * Reports true only when the platform has an active default network and it is connected.
     * Calling getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no default network exists, for example in airplane mode, which the
        // null check on the next line covers.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is active but still connecting yields false, because isConnected requires
        // an established connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
